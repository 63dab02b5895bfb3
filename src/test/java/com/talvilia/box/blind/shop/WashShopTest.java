/*
 * Drives the mall through Robolectric: MainActivity with its WashMenuFragment tab, the category,
 * search and flash-sale lists, and WashGoodsDetailsActivity with the spec picker, favourite and
 * share controls. Tests seed users or change catalogue entries on the server store, tap views, and
 * check rendered text, started Intents, posted RxBus events and the user's server lists. Every
 * change to the shared seed is reverted in finally. openedGoods is static so WashCartFavTest can
 * reuse it.
 */
package com.talvilia.box.blind.shop;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.function.integral.wash.WashGoodsDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.wash.WashMenuFragment;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.function.integral.wash.search.WashSearchActivity;
import com.talvilia.box.blind.ui.function.integral.wash.seckill.WashSeckillActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sort.DialogWashSort;
import com.talvilia.box.blind.ui.function.integral.wash.sort.WashCategoryActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.sc.LunBoBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mall: its tab (WashMenuFragment, MainActivity page 5), its lists and the goods details with the spec picker. */
public class WashShopTest extends ShopSupport {
    private MainActivity main;
    private WashMenuFragment mall;
    private View root;
    private WashGoodsDetailsActivity details;

    /**
     * The mall tab is entered by tapping its tab button. The wait for five goods names means the
     * first load has finished.
     */
    private void open() {
        main = start(MainActivity.class, intent(MainActivity.class));
        tap(main.getWindow().getDecorView(), R.id.main_tab_menu_integral2);
        mall = fragment(main, WashMenuFragment.class);
        root = mall.getView();
        waitFor(() -> names().size() == 5);
    }

    private List<String> names() {
        return texts(root, R.id.item_wash_virtual_name);
    }

    private int page() {
        return ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem();
    }

    @Test
    public void homeShowsBannerCategoriesFlashSaleAndGoods() {
        open();
        assertEquals(5, page());
        assertTrue(shown(root, R.id.view_integral_banner_1));
        waitFor(() -> texts(root, R.id.item_wash_paixu_tv).equals(Arrays.asList("服饰", "家清")));
        assertFalse(shown(root, R.id.entry_progress_bar));
        waitFor(() -> shown(root, R.id.wash_seckill_ll));
        assertEquals("29.9", text(root, R.id.wash_seckill_price));
        assertEquals("9.9", text(root, R.id.wash_seckill_price2));
        // The third flash-sale cell is hidden because the flash-sale block shows only two goods.
        assertFalse(shown(root, R.id.wash_seckill_pic_ll3));
        assertEquals(Arrays.asList("纯棉短袖T恤", "连帽卫衣", "洗衣凝珠 52颗", "除菌洗衣液 2kg", "厨房湿巾 80抽"), names());
        assertEquals("59", texts(root, R.id.item_wash_virtual_price).get(0));
    }

    @Test
    public void pullReloadsAndTheListPagesOnAtItsEnd() throws Exception {
        open();
        JsonArray seed = server.store.seed.getAsJsonArray("washGoods");
        JsonObject[] added = new JsonObject[6];
        for (int i = 0; i < added.length; i++) {
            // Six deep copies of the first seed goods are added, each renamed so it can be told
            // apart.
            seed.add(added[i] = seed.get(0).getAsJsonObject().deepCopy());
            added[i].addProperty("Name", "新品" + i);
        }
        try {
            pull(root, R.id.integral_srl);
            // Five goods plus six copies make 11, and the last copy, "新品5", must come last.
            waitFor(() -> mall.getPresenter().getAdapter().getCount() == 11);
            assertEquals("新品5", mall.getPresenter().getAdapter().getItem(10).getName());
        } finally {
            for (JsonObject g : added) {
                seed.remove(g);
            }
        }
    }

    @Test
    public void bannerCategoriesFlashSaleGoodsSearchCartAndPointsOpenTheirPlaces() {
        open();
        // The category screen receives the level-1 name itself as the "goodstype" extra.
        tapText(root.findViewById(R.id.view_integral_paixu_rv), "家清");
        assertEquals("家清", waitStarted(WashCategoryActivity.class).getStringExtra("goodstype"));
        tap(root, R.id.wash_seckill_ll);
        assertNotNull(waitStarted(WashSeckillActivity.class));
        tap(root, R.id.wash_seckill_pic_ll2);
        assertEquals("g5", WashShopTest.openedGoods());
        tapText(root, "连帽卫衣");
        assertEquals("g2", WashShopTest.openedGoods());
        tap(root, R.id.view_integral_search);
        assertNotNull(waitStarted(WashSearchActivity.class));
        tap(root, R.id.view_integral_rlue_score);
        assertNotNull(waitStarted(LoginMenuActivity.class));
        user("13840000001", 0);
        tap(root, R.id.view_integral_rlue_score);
        assertEquals(0, waitStarted(WashCartActivity.class).getIntExtra("todo", -1));
        // The points-shop button sends the pager back to page 0.
        tap(root, R.id.wash_menu_btn_jfsc);
        assertEquals(0, page());

        post("EVENT_MAIN_INTEGRAL", 11);
        List<EventBusEntity> events = events();
        tapTagged(root.findViewById(R.id.view_integral_banner_1), LunBoBean.class);
        EventBusEntity jump = last(events, "EVENT_ADV_TIAOZHUAN");
        // A mall banner jump must carry code 10 and the key for the points shop; the home tab then
        // moves the pager to page 0.
        assertEquals(10, jump.getCode());
        assertEquals("main_integral_menu", ((AdvIntegralBean) jump.getData()).getTiaozhuan());
        // the home tab routes it to the points shop
        waitFor(() -> page() == 0);
    }

    @Test
    public void cellCartButtonPicksASpecAndAddsIt() {
        UserDataBean u = user("13840000002", 0);
        open();
        List<EventBusEntity> events = events();
        // The cell's own cart button opens the spec picker without opening the details.
        tap(rowOf(root, "连帽卫衣"), R.id.item_wash_btn_cart);
        View picker = picker(main);
        tapText(picker, "藏青");
        tap(picker, R.id.spec_select_submit);
        waitToast("已加入购物车");
        assertNotNull(last(events, "EVENT_GENGXIN_CART"));
        // "藏青" is the second colour, so the cart line is stored with leaf id "g2-0-1".
        assertEquals("g2-0-1", server.store.list(u.getId(), "cart").get(0).getAsJsonObject().get("Gattrid").getAsString());
    }

    @Test
    public void cartChangesReloadTheFlashSaleAndALogoutEverything() {
        open();
        // Status 0 takes g5 off sale, and the cart event alone must reload the flash-sale block so
        // its cell disappears.
        seed("washGoods", "g5").addProperty("Status", 0);
        try {
            post("EVENT_GENGXIN_CART", 0);
            waitFor(() -> !shown(root, R.id.wash_seckill_pic_ll2));
            // The cart event leaves the goods list at five names.
            assertEquals(5, names().size());
            post("EVENT_LOGOUT", 0);
            // Logout reloads the list, which then shows four names.
            waitFor(() -> names().size() == 4);
        } finally {
            seed("washGoods", "g5").addProperty("Status", 1);
        }
    }

    private void waitNames(View root, String... names) {
        waitFor(() -> texts(root, R.id.item_wash_virtual_name).equals(Arrays.asList(names)));
        // settle() runs after the names match, so the screen's remaining answers do not land after
        // the next tap.
        settle(); // the screen's other answers (its category rows) arrive before the next tap
    }

    /**
     * Returns the id of the goods in the "wgb" extra of the next details Intent.
     */
    static String openedGoods() {
        return ((WashGoodsBean) waitStarted(WashGoodsDetailsActivity.class).getSerializableExtra("wgb")).getId();
    }

    private WashCategoryActivity category(String level1) {
        WashCategoryActivity a = start(WashCategoryActivity.class, intent(WashCategoryActivity.class).putExtra("goodstype", level1));
        // More than one name means the category's first list has loaded.
        waitFor(() -> texts(a.getWindow().getDecorView(), R.id.item_wash_virtual_name).size() > 1);
        return a;
    }

    /** Opens the details as the lists do: the goods are fetched by id first. */
    private View details(String gid, int todo) {
        WashSeckillActivity from = start(WashSeckillActivity.class, intent(WashSeckillActivity.class));
        BaseApplication.getInstance().requestScGoodsDetails(from, gid, false, todo, 0);
        details = follow(WashGoodsDetailsActivity.class);
        return details.getWindow().getDecorView();
    }

    @Test
    public void categoryFiltersByBothLevelsAndSorts() {
        View root = category("家清").getWindow().getDecorView();
        waitNames(root, "洗衣凝珠 52颗", "除菌洗衣液 2kg", "厨房湿巾 80抽");
        View level2 = root.findViewById(R.id.view_wash_erji_rv);
        // The level-2 list starts with an "all" entry followed by the category's sub-groups.
        waitFor(() -> texts(level2, R.id.item_wash_category_left_name).equals(Arrays.asList("全部", "洗衣", "厨房")));
        View sorts = root.findViewById(R.id.view_wash_paixu_rv);
        assertEquals(Arrays.asList("热门", "销量", "价格"), texts(sorts, R.id.item_wash_paixu_tv));
        tapText(level2, "厨房");
        waitNames(root, "厨房湿巾 80抽");
        tapText(level2, "全部");
        waitNames(root, "洗衣凝珠 52颗", "除菌洗衣液 2kg", "厨房湿巾 80抽");
        tapText(sorts, "价格");
        // Sorting by price lists the cheapest goods first.
        waitNames(root, "厨房湿巾 80抽", "除菌洗衣液 2kg", "洗衣凝珠 52颗");
        // the row marks the direction once redrawn; the next tap turns it round
        waitFor(() -> !shown(rowOf(sorts, "价格"), R.id.item_wash_paixu_down));
        tapText(sorts, "价格");
        waitNames(root, "洗衣凝珠 52颗", "除菌洗衣液 2kg", "厨房湿巾 80抽");
        tapText(sorts, "销量");
        waitNames(root, "厨房湿巾 80抽", "除菌洗衣液 2kg", "洗衣凝珠 52颗");
        // the sort stays when level 1 changes
        tapText(root.findViewById(R.id.view_wash_yiji_rv), "服饰");
        // After the level-1 switch the active sort still applies to the new list.
        waitNames(root, "连帽卫衣", "纯棉短袖T恤");

        tap(root, R.id.view_wash_yiji_all);
        // Picking from the "all" dialog closes it and changes the level-1 category.
        tapText(waitShowing(DialogWashSort.class), "家清");
        assertNull(showing(DialogWashSort.class));
        waitNames(root, "厨房湿巾 80抽", "除菌洗衣液 2kg", "洗衣凝珠 52颗");
    }

    @Test
    public void categoryGoodsCartSearchBannerAndCartEvents() {
        // The first banner of the mall navigation gets a "close_" prefixed Url, which is reset to
        // "" in finally.
        JsonObject nav = server.store.seed.getAsJsonObject("washNav").getAsJsonArray("轮播2Android").get(0).getAsJsonObject();
        nav.addProperty("Url", "close_wash_seckill");
        try {
            WashCategoryActivity a = category("服饰");
            View root = a.getWindow().getDecorView();
            tapText(root, "连帽卫衣");
            assertEquals("g2", openedGoods());
            tap(root, R.id.view_integral_rlue_score);
            assertNotNull(waitStarted(LoginMenuActivity.class));
            user("13850000001", 0);
            tap(root, R.id.view_integral_rlue_score);
            assertNotNull(waitStarted(WashCartActivity.class));
            tap(root, R.id.wash_menu_btn_search);
            assertNotNull(waitStarted(WashSearchActivity.class));
            // g2 is taken off sale on the server; the cart event must reload the category so only
            // the T-shirt stays.
            seed("washGoods", "g2").addProperty("Status", 0);
            post("EVENT_GENGXIN_CART", 0);
            waitNames(root, "纯棉短袖T恤");
            // a "close_" banner leaves the category for what follows
            List<EventBusEntity> events = events();
            tapTagged(root.findViewById(R.id.view_integral_banner_1), LunBoBean.class);
            // The jump carries the Url without its "close_" prefix, and the category activity
            // finishes.
            assertEquals("wash_seckill", ((AdvIntegralBean) last(events, "EVENT_ADV_TIAOZHUAN").getData()).getTiaozhuan());
            assertTrue(a.isFinishing());
        } finally {
            nav.addProperty("Url", "");
            seed("washGoods", "g2").addProperty("Status", 1);
        }
    }

    @Test
    public void searchFindsByKeywordAndAddsToTheCart() {
        UserDataBean u = user("13850000002", 0);
        WashSearchActivity a = start(WashSearchActivity.class, intent(WashSearchActivity.class));
        View root = a.getWindow().getDecorView();
        EditText ed = root.findViewById(R.id.integral_search_ed);
        ed.setText("洗衣");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitNames(root, "洗衣凝珠 52颗", "除菌洗衣液 2kg");
        tapText(root, "除菌洗衣液 2kg");
        assertEquals("g4", openedGoods());
        // The search row has its own cart button; submitting the picker with its default spec adds
        // one line.
        tap(rowOf(root, "除菌洗衣液 2kg"), R.id.item_wash_btn_cart);
        tap(picker(a), R.id.spec_select_submit);
        waitFor(() -> server.store.list(u.getId(), "cart").size() == 1);
    }

    @Test
    public void flashSaleListsSaleGoods() {
        WashSeckillActivity a = start(WashSeckillActivity.class, intent(WashSeckillActivity.class));
        View root = a.getWindow().getDecorView();
        // Both flash-sale goods show their sale prices, and the first row also shows its struck
        // price.
        waitFor(() -> texts(root, R.id.item_seckill_menu_price).equals(Arrays.asList("29.9", "9.9")));
        assertEquals("¥49.9", texts(root, R.id.item_seckill_menu_price2).get(0));
        tapText(root, "厨房湿巾 80抽");
        assertEquals("g5", openedGoods());
    }

    @Test
    public void detailsShowInfoTagsAndTheFlashSaleBlock() {
        View root = details("g1", 0);
        assertEquals("1/2", text(root, R.id.wash_details_page));
        assertEquals("59", text(root, R.id.wash_details_seckill_info_money));
        // The sold count is read from the seed, so the check holds for whatever value the
        // catalogue has.
        assertEquals("已售" + seed("washGoods", "g1").get("Sellnumall").getAsInt() + "件",
                text(root, R.id.wash_details_seckill_info_num));
        waitFor(() -> texts(root, R.id.item_wash_biaoqian_tv).equals(Arrays.asList("包邮", "7天无理由")));
        // g1 is not a flash sale, so its sale block is hidden; g4 shows it with its price and a
        // countdown.
        assertFalse(shown(root, R.id.wash_details_seckill_info));
        View sale = details("g4", 0);
        assertTrue(shown(sale, R.id.wash_details_seckill_info));
        assertEquals("30", text(sale, R.id.wash_ms_price));
        waitFor(() -> text(sale, R.id.wash_ms_time_shi).equals("01"));
    }

    /**
     * Identifies the heart icon by the resource its drawable was created from.
     */
    private static int heart(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.wash_details_fav_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteNeedsALoginAndToggles() {
        View root = details("g1", 0);
        // Without a login, the favourite button opens the login screen and adds nothing.
        tap(root, R.id.wash_details_fav_ll);
        assertNotNull(waitStarted(LoginMenuActivity.class));
        UserDataBean u = user("13860000001", 0);
        tap(root, R.id.wash_details_fav_ll);
        // Each tap toggles the favourite; the icon colour and the server list must agree after
        // each tap.
        waitFor(() -> heart(root) == R.mipmap.ic_wash_fav_red);
        assertEquals(1, server.store.list(u.getId(), "favorites").size());
        tap(root, R.id.wash_details_fav_ll);
        waitFor(() -> heart(root) == R.mipmap.ic_wash_fav_hui);
        assertEquals(0, server.store.list(u.getId(), "favorites").size());
    }

    @Test
    public void pickerChoosesASpecAndAddsItToTheCart() {
        UserDataBean u = user("13860000002", 0);
        View root = details("g1", 0);
        List<EventBusEntity> events = events();
        tap(root, R.id.seckill_details_gwc_btn);
        View picker = picker(details);
        // Submitting before a colour is chosen only shows a toast naming the missing spec.
        tap(picker, R.id.spec_select_submit);
        assertEquals("请选择 颜色", toast());
        tapText(picker, "黑色");
        tapText(picker, "XL");
        assertEquals("已选：黑色 XL", text(picker, R.id.spec_select_desc));
        assertEquals("¥59", text(picker, R.id.spec_select_price));
        tap(picker, R.id.spec_select_plus);
        tap(picker, R.id.spec_select_submit);
        waitToast("已加入购物车");
        assertNotNull(last(events, "EVENT_GENGXIN_CART"));
        JsonObject line = server.store.list(u.getId(), "cart").get(0).getAsJsonObject();
        // "黑色" and "XL" pick indexes 1 and 2 below g1-0, giving leaf "g1-0-1-2"; the plus tap
        // raises the quantity from 1 to 2.
        assertEquals("g1-0-1-2", line.get("Gattrid").getAsString());
        assertEquals(2, line.get("Num").getAsInt());
    }

    @Test
    public void specsWithoutStockCannotBePicked() {
        user("13860000003", 0);
        // With g2's stock at 0, tapping a colour is refused with a toast and the summary still
        // asks for one; the stock goes back to 50 in finally.
        seed("washGoods", "g2").addProperty("Stock", 0);
        try {
            tap(details("g2", 0), R.id.seckill_details_gwc_btn);
            tapText(picker(details), "藏青");
            assertEquals("该规格已无库存！", toast());
            assertEquals("请选择 颜色", text(picker(details), R.id.spec_select_desc));
        } finally {
            seed("washGoods", "g2").addProperty("Stock", 50);
        }
    }

    @Test
    public void buyNowTakesAtMostOneOfAFlashSaleToTheOrder() {
        user("13860000004", 0);
        tap(details("g4", 0), R.id.seckill_details_buy_btn);
        View picker = picker(details);
        assertEquals("立即购买", text(picker, R.id.spec_select_submit));
        // For flash-sale goods, plus keeps the quantity at 1.
        tap(picker, R.id.spec_select_plus);
        assertEquals("1", text(picker, R.id.spec_select_num));
        tap(picker, R.id.spec_select_submit);
        View order = follow(WashOrderConfirmActivity.class).getWindow().getDecorView();
        assertEquals("除菌洗衣液 2kg", text(order, R.id.wash_order_confirm_goods_one_name));
        // The order shows the flash-sale price of 29.9, not the regular one.
        assertEquals("29.9", text(order, R.id.wash_order_confirm_buy_money));
    }

    @Test
    public void cartShareSupportAndCompareImage() {
        seed("washGoods", "g1").addProperty("Duibiimg", "img:duibi");
        try {
            user("13860000005", 0);
            View root = details("g1", 0);
            tap(root, R.id.wash_details_cart_ll);
            assertEquals(33, waitStarted(WashCartActivity.class).getIntExtra("todo", -1));
            // Set only for this test, the compare image makes the compare button open the photo
            // viewer.
            tap(root, R.id.seckill_details_bj_btn);
            assertNotNull(waitStarted(PhotoProViewActivity.class));
            tap(root, R.id.wash_details_share);
            View share = waitShowing(DialogShare.class);
            assertEquals("分享给好友", text(share, R.id.dialog_share_title));
            // A SHARE_WX event reporting success must close the share dialog.
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData("分享成功").setData2("webpage14"));
            assertNull(showing(DialogShare.class));
            // EVENT_WASH_RED shows the support badge, and opening support clears it.
            post("EVENT_WASH_RED", 1);
            assertTrue(shown(root, R.id.wash_details_kf_red));
            tap(root, R.id.wash_details_kf_ll);
            assertFalse(shown(root, R.id.wash_details_kf_red));
            assertFalse(shown(details("g1", 33), R.id.wash_details_cart_ll));
        } finally {
            seed("washGoods", "g1").addProperty("Duibiimg", "");
        }
    }
}

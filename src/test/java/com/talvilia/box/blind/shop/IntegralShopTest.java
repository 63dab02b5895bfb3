/*
 * Drives the points-shop screens through Robolectric: MainActivity with its IntegralFragment tab,
 * the category, search and flash-sale lists, and IntegralDetailsActivity with its exchange dialog.
 * Each test may first seed a user or a catalogue entry on the server store. It then opens a
 * screen, taps views, and checks either what is rendered or which Intent the app fired next, read
 * through waitStarted. Tests that change the shared seed data put it back in a finally block, so
 * the catalogue is the same for every test. The fields are filled by open() and details(...), and
 * only those calls make them usable.
 */
package com.talvilia.box.blind.shop;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogIntegralExchange;
import com.talvilia.box.blind.ui.dialog.DialogScoreRule;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.IntegralCategoryActivity;
import com.talvilia.box.blind.ui.function.integral.IntegralFragment;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.integral.details.IntegralDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.search.IntegralSearchActivity;
import com.talvilia.box.blind.ui.function.integral.seckill.SeckillMenuActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.record.integral.IntegralRecordMenuActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The points shop: its tab (IntegralFragment, MainActivity page 0), its lists and the goods details. */
public class IntegralShopTest extends ShopSupport {
    /**
     * The host activity; page() reads its ViewPager, so it is only valid after open().
     */
    private MainActivity main;
    private IntegralFragment shop;
    private View root;
    /**
     * Set by details(int, int) so a test can check the details activity itself, for example
     * whether the close event finished it.
     */
    private IntegralDetailsActivity details;

    /**
     * Starts MainActivity and selects the points tab through the app's own event instead of a tap.
     * It then takes the fragment once its view exists and waits until the goods adapter holds at
     * least one item, so rows() and row() see loaded data. Calling it again, as the rules test
     * does, replaces all three fields with a fresh activity.
     */
    private void open() {
        main = start(MainActivity.class, intent(MainActivity.class));
        post("EVENT_MAIN_INTEGRAL", 22);
        shop = fragment(main, IntegralFragment.class);
        root = shop.getView();
        // Without this wait, the score, tab and grid assertions could run against an empty
        // adapter, because the goods arrive asynchronously.
        waitFor(() -> shop.getPresenter().getAdapter().getCount() > 0);
    }

    private int page() {
        return ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem();
    }

    /** The grid's rows: goods type, or the box shown. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (IntegralBean b : shop.getPresenter().getAdapter().getAllData()) {
            out.add(b.is_flag() ? "box:" + b.getName() : String.valueOf(b.getGoodstype()));
        }
        return out;
    }

    /**
     * Scrolls first so that a view holder is bound for the position. It then waits until the
     * holder exists and no layout is pending before returning its item view. Without the scroll, a
     * position below the visible part would have no holder and the wait could not pass.
     */
    private View row(int position) {
        RecyclerView rv = shop.getListView().getRecyclerView();
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null && !rv.isLayoutRequested());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads one extra from the next Intent fired for that screen. getExtras().get returns it
     * untyped, so callers cast it to Integer or to the bean they expect.
     */
    private static Object opened(Class<?> screen, String extra) {
        return waitStarted(screen).getExtras().get(extra);
    }

    @Test
    public void homeShowsScoreBarrageTabsBoxesAndTheGoodsGrid() {
        user("13810000001", 500);
        open();
        // The score label must show exactly the points user() stored, here 500.
        assertEquals("500", text(root, R.id.integral_my_score));
        // The barrage line is checked only for shape: a count of at least 1 with no leading zero,
        // because the count comes from the server.
        waitFor(() -> text(root, R.id.view_integral_dav_tv).matches("已有[1-9]\\d*人兑换好物"));
        // Only the first three category tabs are pinned; any further tabs may follow.
        assertEquals(Arrays.asList("推荐", "数码", "潮玩"), texts(root.findViewById(R.id.view_integral_paixu_rv), R.id.item_integral_paixu_tv).subList(0, 3));
        assertEquals("潮玩手办盒", texts(root.findViewById(R.id.view_integral_box_rv), R.id.item_integral_box_tv).get(0));
        // virtual goods, the flash-sale row, then two category rows and two box rows in turn
        assertEquals(Arrays.asList("102", "101", "100", "1", "2", "box:潮玩手办盒", "box:数码好物盒", "3", "4",
                "box:新人福利三连", "box:美妆惊喜盒", "5", "6", "box:碎片拼图盒", "box:潮玩手办盒", "9"), rows());
        // Row 0 is the first virtual-goods row (type "102" in the list above).
        assertEquals("视频会员月卡", text(row(0), R.id.item_integral_virtual_name));
        // Row 7 is the category row of goods type "3", so its background must be created from
        // ic_category_3; the drawable is matched by the resource it came from.
        assertEquals(R.mipmap.ic_category_3, shadowOf(((ImageView) row(7).findViewById(R.id.item_integral_category_bg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullRebuildsTheGrid() throws Exception {
        open();
        // Goods 199 of type 2 with 777 points is added only on the server, so it can appear only
        // if the pull really reloads the grid.
        JsonObject added = new JsonObject();
        added.addProperty("Id", 199);
        added.addProperty("Goodstype", 2);
        added.addProperty("Score", 777);
        server.store.seed.getAsJsonArray("integralGoods").add(added);
        try {
            pull(root, R.id.integral_srl);
            // Row 4 is the goods-type "2" row in the order asserted by the home test, so after the
            // reload its price2 views must hold just the new 777 entry.
            waitFor(() -> texts(row(4), R.id.item_integral_price2).equals(Arrays.asList("777")));
        } finally {
            // Removing the entry restores the shared catalogue even when the wait fails.
            server.store.seed.getAsJsonArray("integralGoods").remove(added);
        }
    }

    @Test
    public void bannerJumpIsPostedAndRouted() {
        open();
        // The event list is taken before the tap so that last() can find the jump that the tap
        // posts.
        List<EventBusEntity> events = events();
        AdvIntegralBean page = tapTagged(root.findViewById(R.id.view_integral_banner_1), AdvIntegralBean.class);
        EventBusEntity jump = last(events, "EVENT_ADV_TIAOZHUAN");
        assertEquals(2, jump.getCode());
        // The event must carry the very bean that was tagged on the tapped banner page, not a
        // copy.
        assertSame(page, jump.getData());
        // the home tab routes this banner's key ("main_integral_sc_menu") to the mall tab
        waitFor(() -> page() == 5);
    }

    @Test
    public void boxesGoodsCategoriesAndFlashSaleOpenTheirScreens() {
        open();
        // A tap on the box strip and a tap on a box row of the grid must each open
        // BoxDetailsActivity with their own box; here the box strip yields box type 2.
        tapText(root.findViewById(R.id.view_integral_box_rv), "数码好物盒");
        assertEquals(2, ((MangHeBoxBean) opened(BoxDetailsActivity.class, "mangHeBoxBean")).getBoxtype());
        // Row 5 is the first box row of the grid ("box:潮玩手办盒"), which carries box type 1.
        row(5).performClick();
        assertEquals(1, ((MangHeBoxBean) opened(BoxDetailsActivity.class, "mangHeBoxBean")).getBoxtype());
        // Row 3 is the goods-type "1" row; its second picture cell opens goods 102 in the details
        // screen.
        row(3).findViewById(R.id.item_integral_pic_ll2).performClick();
        assertEquals(102, ((IntegralBean) opened(IntegralDetailsActivity.class, "integralBean")).getId());
        tapText(root.findViewById(R.id.view_integral_paixu_rv), "潮玩");
        assertEquals(2, opened(IntegralCategoryActivity.class, "goodstype"));
        // Row 7 is the goods-type "3" row, and tapping the row itself opens the category with that
        // type.
        row(7).performClick();
        assertEquals(3, opened(IntegralCategoryActivity.class, "goodstype"));
        // Row 2 is the flash-sale row ("100"), which opens the flash-sale list.
        row(2).performClick();
        assertNotNull(waitStarted(SeckillMenuActivity.class));
    }

    @Test
    public void searchHistoryWithLoginAndMallButtons() {
        open();
        tap(root, R.id.view_integral_search);
        assertNotNull(waitStarted(IntegralSearchActivity.class));
        // With no user logged in, the record button opens the login screen with code 1 instead of
        // the record screen.
        tap(root, R.id.integral_record);
        assertEquals(1, opened(LoginMenuActivity.class, "code"));
        user("13810000002", 0);
        tap(root, R.id.integral_record);
        assertNotNull(waitStarted(IntegralRecordMenuActivity.class));
        // The mall button switches MainActivity's pager to page 5 and must also show the mall's
        // tab button.
        tap(root, R.id.view_integral_wash);
        assertEquals(5, page());
        assertTrue(shown(main.getWindow().getDecorView(), R.id.main_tab_menu_integral2));
    }

    @Test
    public void rulesShowUntilAcceptedAndReopenOnTap() {
        open();
        // The rules dialog appears on its own on the first open.
        View rules = waitShowing(DialogScoreRule.class);
        // The agree row is ticked before the confirm button; the dialog must then be gone.
        tap(rules, R.id.register_account_agree_ll);
        tap(rules, R.id.dialog_score_rule_btn);
        assertNull(showing(DialogScoreRule.class));
        // A second open() builds a new activity, so the rule's acceptance must outlive the first
        // screen for the dialog to stay away.
        open();
        assertNull(showing(DialogScoreRule.class));
        // Tapping the rule view still reopens the dialog after it has been accepted.
        tap(root, R.id.view_integral_rlue_score);
        assertNotNull(waitShowing(DialogScoreRule.class));
    }

    @Test
    public void eventsDropAnExpiredBoxAndUpdateTheScore() {
        user("13810000003", 500);
        open();
        // EVENT_HOME_SANLIAN with code 3 must remove the "新人福利三连" box from both the box strip and
        // the grid. The strip's third entry then becomes the box that used to follow it.
        post("EVENT_HOME_SANLIAN", 3);
        waitFor(() -> withText(root.findViewById(R.id.view_integral_box_rv), "新人福利三连") == null);
        assertEquals("美妆惊喜盒", texts(root.findViewById(R.id.view_integral_box_rv), R.id.item_integral_box_tv).get(2));
        assertFalse(rows().contains("box:新人福利三连"));

        // The new score is stored only in the local user data; the event alone makes the fragment
        // redraw it.
        UserDataManager.newInstance().setUserInfo(UserDataManager.newInstance().getUserInfo().setScore(320));
        post("EVENT_MINE_USER_INFO", 0);
        assertEquals("320", text(root, R.id.integral_my_score));
        // After logout the score label falls back to "0".
        post("EVENT_LOGOUT", 0);
        assertEquals("0", text(root, R.id.integral_my_score));
    }

    /**
     * Waits until the visible category-name views hold exactly these names, in this order.
     */
    static void waitNames(View root, String... names) {
        waitFor(() -> texts(root, R.id.item_integral_category_name).equals(Arrays.asList(names)));
    }

    private static IntegralBean openedGoods(Class<?> screen, int todo) {
        Intent i = waitStarted(screen);
        assertEquals(todo, i.getIntExtra("todo", -1));
        return (IntegralBean) i.getSerializableExtra("integralBean");
    }

    /** Opens the details as the lists do: the goods are fetched by id first. */
    private View details(int id, int todo) {
        SeckillMenuActivity from = start(SeckillMenuActivity.class, intent(SeckillMenuActivity.class));
        BaseApplication.getInstance().requestGoodsDetailsIntegral(from, id, false, todo);
        details = follow(IntegralDetailsActivity.class);
        return details.getWindow().getDecorView();
    }

    @Test
    public void categoryIsTitledByItsTabSortsByPointsAndSwitchesTabs() {
        View root = start(IntegralCategoryActivity.class, intent(IntegralCategoryActivity.class).putExtra("goodstype", 1))
                .getWindow().getDecorView();
        // Goods type 1 lists two goods, and the screen title is taken from the name of that type's
        // tab.
        waitNames(root, "定制帆布包", "卡通抱枕");
        assertEquals("数码", text(root, R.id.beam_title_text));
        // The first tap only has to set the label to ascending; the second must turn it to
        // descending and reverse the two goods.
        tap(root, R.id.integral_category_sort_score);
        waitFor(() -> text(root, R.id.integral_category_sort_score).equals("积分 ↑"));
        tap(root, R.id.integral_category_sort_score);
        waitNames(root, "卡通抱枕", "定制帆布包");
        assertEquals("积分 ↓", text(root, R.id.integral_category_sort_score));

        tapText(root.findViewById(R.id.view_integral_paixu_rv), "潮玩");
        waitNames(root, "不锈钢餐具");
        assertEquals("潮玩", text(root, R.id.beam_title_text));
        // The "all" panel picks another category. Choosing one must close the tab strip and reload
        // the list.
        tap(root, R.id.view_integral_paixu_all);
        tapText(root.findViewById(R.id.view_integral_paixu_all_rv), "美妆");
        assertFalse(shown(root, R.id.view_integral_paixu_ll));
        waitNames(root, "护手霜");
        tapText(root, "护手霜");
        assertEquals(104, openedGoods(IntegralDetailsActivity.class, 0).getId());
    }

    @Test
    public void categoryLoadsTheNextPageAtTheEnd() {
        // Ten goods of type 6 are appended to the shared seed and removed again in finally.
        JsonArray seed = server.store.seed.getAsJsonArray("integralGoods");
        JsonObject[] added = new JsonObject[10];
        for (int i = 0; i < added.length; i++) {
            added[i] = new JsonObject();
            added[i].addProperty("Goodstype", 6);
            added[i].addProperty("Name", "袜子" + i);
            seed.add(added[i]);
        }
        try {
            IntegralCategoryActivity a = start(IntegralCategoryActivity.class, intent(IntegralCategoryActivity.class).putExtra("goodstype", 6));
            // The ten added goods plus the one type-6 entry already seeded make 11 items. The
            // count is reached only if the list also loaded the items that follow the first load.
            waitFor(() -> a.getPresenter().getAdapter().getCount() == 11);
            // The last goods added, "袜子9", must be the last item, at index 10, so the loaded items
            // keep the server's order.
            assertEquals("袜子9", a.getPresenter().getAdapter().getItem(10).getName());
        } finally {
            for (JsonObject g : added) {
                seed.remove(g);
            }
        }
    }

    @Test
    public void searchFindsGoodsByName() {
        IntegralSearchActivity a = start(IntegralSearchActivity.class, intent(IntegralSearchActivity.class));
        View root = a.getWindow().getDecorView();
        EditText ed = root.findViewById(R.id.integral_search_ed);
        ed.setText("帆布");
        // Firing the search IME action runs the search, just as the keyboard key would.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitNames(root, "定制帆布包");
        // After a search with text, the clear label is visible.
        assertTrue(shown(root, R.id.integral_search_ed_clear_tv));
        // Clearing hides both the clear icon and its label.
        tap(root, R.id.integral_search_ed_clear);
        assertFalse(shown(root, R.id.integral_search_ed_clear));
        assertFalse(shown(root, R.id.integral_search_ed_clear_tv));
        // Pressing search with the field empty must keep the previous results.
        tap(root, R.id.integral_search_right);
        // nothing typed: the last results stay
        assertEquals(Collections.singletonList("定制帆布包"), texts(root, R.id.item_integral_category_name));
        ed.setText("话费");
        tap(root, R.id.integral_search_right);
        waitNames(root, "10元话费");
        tapText(root, "10元话费");
        assertEquals(110, openedGoods(IntegralDetailsActivity.class, 0).getId());
        tap(root, R.id.integral_search_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void flashSaleAndVirtualGoodsAreBoughtWithMoneyAfterLogin() {
        View list = start(SeckillMenuActivity.class, intent(SeckillMenuActivity.class)).getWindow().getDecorView();
        // The list must show the one flash-sale price, ¥19.8, before its row is tapped.
        waitFor(() -> texts(list, R.id.item_seckill_menu_price2).equals(Collections.singletonList("¥19.8")));
        tapText(list, "秒杀·无线鼠标");
        // The details activity is built from the Intent the tap fired, so it gets the extras the
        // list set.
        View root = start(IntegralDetailsActivity.class, waitStarted(IntegralDetailsActivity.class)).getWindow().getDecorView();
        // The original price is shown with two decimals.
        assertEquals("原价¥19.80", text(root, R.id.integral_details_seckill_info_money2));
        // Without a login, buying opens the login screen.
        tap(root, R.id.seckill_details_buy_btn);
        assertNotNull(waitStarted(LoginMenuActivity.class));
        user("13820000004", 0);
        tap(root, R.id.seckill_details_buy_btn);
        assertEquals(1, openedGoods(OrderConfirmActivity.class, 3).get_buyCount());
        // virtual goods are bought for a phone number
        View virtual = details(111, 0);
        assertFalse(shown(virtual, R.id.integral_details_btn));
        tap(virtual, R.id.integral_details_btn2);
        View dialog = waitShowing(DialogIntegralExchange.class);
        ((EditText) dialog.findViewById(R.id.dialog_exchange_phone_ed)).setText("13912345678");
        tap(dialog, R.id.dialog_exchange_right22);
        assertEquals("13912345678", openedGoods(OrderConfirmActivity.class, 3).get_hfPhone());
    }

    @Test
    public void detailsShowTheGoodsAndExchangeWithEnoughPoints() {
        // The user has 500 points and goods 101 costs 300, so the exchange is allowed.
        user("13820000001", 500);
        View root = details(101, 0);
        // The image pager starts at "1/2" for this goods' two pictures.
        assertEquals("1/2", text(root, R.id.integral_details_page));
        assertEquals("300", text(root, R.id.integral_details_info2_score));
        assertTrue(shown(root, R.id.integral_details_explain));
        tap(root, R.id.integral_details_btn);
        View dialog = waitShowing(DialogIntegralExchange.class);
        // The phone row is hidden for goods that are not top-ups.
        assertFalse(shown(dialog, R.id.dialog_exchange_phone_rl));
        assertEquals("我的积分：500", text(dialog, R.id.dialog_exchange_score_mi));
        tap(dialog, R.id.dialog_exchange_right);
        assertEquals(101, openedGoods(OrderConfirmActivity.class, 1).getId());
        assertNull(showing(DialogIntegralExchange.class));
    }

    @Test
    public void exchangeIsOffWithoutEnoughPointsOrStock() {
        // 100 points are below the price of 300, so the button shows "积分不足" and is disabled.
        user("13820000002", 100);
        View root = details(101, 0);
        assertEquals("积分不足", text(root, R.id.integral_details_btn));
        assertFalse(root.findViewById(R.id.integral_details_btn).isEnabled());
        // Stock 0 is set on the shared entry and put back to 100 in finally, so later tests still
        // see goods 101 in stock.
        seed("integralGoods", 101).addProperty("Stock", 0);
        try {
            // The details are fetched again so that the screen reads the changed stock.
            root = details(101, 0);
            assertEquals("已兑完", text(root, R.id.integral_details_btn));
            assertFalse(shown(root, R.id.integral_details_btn2));
        } finally {
            seed("integralGoods", 101).addProperty("Stock", 100);
        }
    }

    @Test
    public void topUpNeedsAPhoneAndTakesTheCoupon() {
        // The coupon is given to the user before the details are opened, so the screen can show
        // what it is worth.
        UserDataBean u = user("13820000003", 1000);
        server.store.list(u.getId(), "coupons").add(IntegralOrderTest.coupon());
        View root = details(110, 0);
        waitFor(() -> shown(root, R.id.integral_details_hftv));
        assertEquals("兑换券可抵¥5", text(root, R.id.integral_details_hftv));
        tap(root, R.id.integral_details_btn);
        View dialog = waitShowing(DialogIntegralExchange.class);
        EditText phone = dialog.findViewById(R.id.dialog_exchange_phone_ed);
        // A seven-digit number is rejected with a toast, and no order opens.
        phone.setText("1391234");
        tap(dialog, R.id.dialog_exchange_right);
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13912345678");
        tap(dialog, R.id.dialog_exchange_right);
        // An eleven-digit number goes through, and the order carries both the phone and the user's
        // coupon.
        IntegralBean order = openedGoods(OrderConfirmActivity.class, 1);
        assertEquals("13912345678", order.get_hfPhone());
        assertEquals("话费抵扣券", order.get_coupon().getTitle());
    }

    @Test
    public void viewOnlyHidesBuyingAndTheCloseEventFinishes() {
        View root = details(101, 1);
        assertFalse(shown(root, R.id.integral_details_btn_ll));
        // EVENT_INTEGRAL_CLOSE must finish the details activity that the details(...) call stored.
        post("EVENT_INTEGRAL_CLOSE", 0);
        assertTrue(details.isFinishing());
    }
}

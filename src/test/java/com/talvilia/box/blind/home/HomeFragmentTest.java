/*
 * Drives the home tab of MainActivity. Each test seeds data or logs in through the inherited
 * helpers, then calls openHome, which finds the live HomeFragment and waits until its list holds
 * at least three box names. Tests act either by clicking real views or by posting EventBusEntity
 * messages on RxBus. They read the outcome from nextStarted or waitStarted (the next launched
 * Intent), from waitShowing (dialogs) and from last(events, msg) on the list that events()
 * returns. row and kinds turn the list's child views into names, so assertions can find a row by
 * name.
 */
package com.talvilia.box.blind.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.*;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.hd.DialogPump;
import com.talvilia.box.blind.ui.function.hd.DialogTeHuiHD;
import com.talvilia.box.blind.ui.function.hd.confine.ConfineMenuActivity;
import com.talvilia.box.blind.ui.function.game.llgl.GameLlglActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoMenuActivity;
import com.talvilia.box.blind.ui.function.hd.foc.FocMenuActivity;
import com.talvilia.box.blind.ui.function.home.HomeFragment;
import com.talvilia.box.blind.ui.function.home.WxFuliActivity;
import com.talvilia.box.blind.ui.function.home.details.*;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.home.patch.PatchBoxActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.*;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;

import java.util.*;

import static org.junit.Assert.*;

/** The home tab: box list, banners, menus, dialogs and the jumps it routes. */
public class HomeFragmentTest extends HomeAreaSupport {

    /**
     * Set by openHome from the fragment manager. It and the two views below stay null until
     * openHome has run, so every helper that reads them needs openHome first.
     */
    private HomeFragment home;
    private View root;
    /**
     * The home_connect_ll container of box rows and banners. kinds and row both walk its children
     * in getChildAt order, so an index in kinds is a child index here.
     */
    private ViewGroup list;

    /**
     * A started MainActivity does not have the fragment ready at once. The first wait polls the
     * fragment manager until a HomeFragment with an inflated view exists. The second wait holds
     * back until three box names are bound, so tests never read a half-filled list.
     */
    private void openHome() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null) {
                    // If more than one HomeFragment were attached, the last one with a view wins.
                    home = (HomeFragment) f;
                }
            }
            return home != null;
        });
        root = home.getView();
        list = root.findViewById(R.id.home_connect_ll);
        waitFor(() -> texts(list, R.id.item_home_box_name).size() >= 3);
    }

    /**
     * Returns null instead of throwing when no child has that name, which lets tests assert that a
     * row is gone.
     */
    private View row(String name) {
        int i = kinds().indexOf(name);
        return i < 0 ? null : list.getChildAt(i);
    }

    /** The list's children: a box name, or the kind of banner. */
    private List<String> kinds() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // The order of checks matters. A child tagged "three" wins, then each banner id in
            // turn, and only a child with none of these is read as a box name. For example, a
            // child holding item_home_game_banner yields "game".
            out.add("three".equals(c.getTag()) ? "three" : c.findViewById(R.id.item_home_foc_banner) != null ? "foc"
                    : c.findViewById(R.id.item_home_confine_banner) != null ? "confine"
                    : c.findViewById(R.id.item_home_game_banner) != null ? "game" : text(c, R.id.item_home_box_name));
        }
        return out;
    }

    /**
     * Posts EVENT_ADV_TIAOZHUAN with an AdvIntegralBean whose tiaozhuan is the given key. The
     * tests then check which screen starts or which event is posted for that key.
     */
    private static void jump(String key) {
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADV_TIAOZHUAN").setData(new AdvIntegralBean().setTiaozhuan(key)));
    }

    /**
     * Reads the box type from the MangHeBoxBean extra. A null intent, or a missing extra, ends in
     * a NullPointerException, so a test that expected no start fails loudly here.
     */
    private static int boxOf(Intent detailsIntent) {
        return ((MangHeBoxBean) detailsIntent.getSerializableExtra("mangHeBoxBean")).getBoxtype();
    }

    @Test
    public void listShowsHeaderCardsAndRows() {
        openHome();
        assertEquals("潮玩手办盒", text(root, R.id.view_home_header_box_left_name));
        assertEquals("数码好物盒", text(root, R.id.view_home_header_box_right_name));
        assertEquals(Arrays.asList("新人福利三连", "美妆惊喜盒", "碎片拼图盒"), texts(list, R.id.item_home_box_name));
        assertEquals("39.9", text(row("美妆惊喜盒"), R.id.view_home_header_box_left_money));
        assertFalse(visible(row("美妆惊喜盒"), R.id.item_home_box_coupon));
        assertEquals("三连开低至9.9元/个", text(row("新人福利三连"), R.id.item_home_box_desc));
        // The pump countdown starts at 23:59:59, so matching the prefix "23:59:5" leaves a few
        // seconds of slack before the wait reads it.
        waitFor(() -> text(row("新人福利三连"), R.id.item_home_box_pump_time).startsWith("23:59:5"));
    }

    @Test
    public void loginReloadsTheListWithTheUsersCoupon() {
        openHome();
        loggedIn("13900000101");
        // equal_uid false on EVENT_MINE_USER_INFO is what makes the list reload for the user now
        // logged in. The coupon amount is matched with \d+ rather than fixed, since it depends on
        // that user's coupon.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MINE_USER_INFO").setEqual_uid(false));
        waitFor(() -> visible(row("美妆惊喜盒"), R.id.item_home_box_coupon));
        assertTrue(text(row("美妆惊喜盒"), R.id.item_home_box_coupon).matches("领券立减\\d+元"));
    }

    @Test
    public void reloadPlacesBannersAboveTheirBoxes() {
        openHome();
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_HOME_BOX"));
        // Each banner sits just above the box it belongs to: game and foc before the newcomer row,
        // the "three" child after it, and confine before 美妆惊喜盒.
        List<String> expected = Arrays.asList("game", "foc", "新人福利三连", "three", "confine", "美妆惊喜盒", "碎片拼图盒");
        waitFor(() -> kinds().equals(expected));
    }

    @Test
    public void expiredPumpRowRemovesItself() {
        // An Endin of 5 on box 3 is chosen so that idle(6) runs past it. After that the row
        // removes itself and EVENT_HOME_SANLIAN is posted with code 3.
        seedBox(3).addProperty("Endin", 5);
        // events() is taken before openHome so it also records what the tab posts while loading.
        List<EventBusEntity> events = events();
        openHome();
        idle(6);
        assertNull(row("新人福利三连"));
        assertEquals(3, last(events, "EVENT_HOME_SANLIAN").getCode());
        assertFalse(kinds().contains("three"));
    }

    @Test
    public void emptyCatalogueShowsTheEmptyView() {
        server.store.seed.add("boxes", JsonParser.parseString("[" + seedBox(5) + "]")); // only a box the list leaves out
        // Started directly rather than through openHome, which would keep waiting for three box
        // names that never come.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> visible(main, R.id.home_empty));
    }

    @Test
    public void headerBannerMenusAndNoticeRoute() {
        openHome();
        BannerViewPager banner = root.findViewById(R.id.view_home_header_banner);
        // Waiting for both banner pages, the third menu and the notice means no click lands on a
        // view whose data has not arrived.
        waitFor(() -> banner.getData().size() == 2 && visible(root, R.id.view_home_header_menu_3) && visible(root, R.id.view_home_gg));
        root.findViewById(R.id.view_home_header_menu_2).performClick();
        assertNotNull(nextStarted(ConfineMenuActivity.class));
        root.findViewById(R.id.view_home_header_menu_3).performClick();
        assertNotNull(nextStarted(FocMenuActivity.class));
        // The first banner page routes to the same confine menu as menu 2.
        clickFirstPage(banner);
        assertNotNull(nextStarted(ConfineMenuActivity.class));
    }

    @Test
    public void specialOffersListNeedsLogin() {
        openHome();
        // Menu 1 opens the special-offers dialog rather than an activity. The same first item
        // sends to login while logged out, and to the confine menu once loggedIn has run.
        root.findViewById(R.id.view_home_header_menu_1).performClick();
        DialogTeHuiHD offers = waitShowing(DialogTeHuiHD.class);
        RecyclerView rv = offers.findViewById(R.id.tehui_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        clickItem(rv, 0);
        assertNotNull(nextStarted(LoginMenuActivity.class));
        loggedIn("13900000102");
        clickItem(rv, 0);
        assertNotNull(nextStarted(ConfineMenuActivity.class));
    }

    @Test
    public void welfareEntryOpensTheWelfarePage() {
        openHome();
        waitFor(() -> visible(root, R.id.view_home_wxfl));
        root.findViewById(R.id.view_home_wxfl).performClick();
        Intent page = nextStarted(WxFuliActivity.class);
        assertEquals(1, page.getIntExtra("todo", 0));
        assertTrue(page.getStringExtra("url").endsWith("/img/wxfuli"));
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WEEK_BLESS_WXFL"));
        assertNotNull(nextStarted(WxFuliActivity.class));
        assertFalse(visible(start(WxFuliActivity.class, page), R.id.wxfl_box_buff_iv));
    }

    @Test
    public void tapsOpenTheBox() {
        openHome();
        root.findViewById(R.id.view_home_header_box_left_rl).performClick();
        // The left header card opens box type 1 and the 美妆惊喜盒 row type 4. While logged out, both
        // the puzzle row and a row's buy button send the user to login instead.
        assertEquals(1, boxOf(nextStarted(BoxDetailsActivity.class)));
        row("美妆惊喜盒").performClick();
        assertEquals(4, boxOf(nextStarted(BoxDetailsActivity.class)));
        row("碎片拼图盒").performClick();
        assertNotNull(nextStarted(LoginMenuActivity.class));
        row("美妆惊喜盒").findViewById(R.id.item_home_buy_btn).performClick();
        assertNotNull(nextStarted(LoginMenuActivity.class));
    }

    @Test
    public void quickBuyPaysThenOpensTheBoxes() {
        // The user logs in before events() and openHome, so the list is loaded for that user from
        // the start.
        String uid = loggedIn("13900000103").getId();
        List<EventBusEntity> events = events();
        openHome();
        row("美妆惊喜盒").findViewById(R.id.item_home_buy_btn).performClick();
        // box_price_san_ll is the three-box option. The confirm screen is then created from the
        // recorded intent with start(), so it can be driven here.
        click(waitShowing(DialogBoxMore.class), R.id.box_price_san_ll);
        Intent order = nextStarted(BoxPayConfirmActivity.class);
        assertEquals("1 3 3", order(order)); // from home, DialogBoxMore, 3 boxes
        BoxPayConfirmActivity pay = start(BoxPayConfirmActivity.class, order);
        // The agreement row is clicked before submit, and only after both does the test wait for
        // the wap pay dialog.
        pay.findViewById(R.id.register_account_agree_ll).performClick();
        pay.findViewById(R.id.box_pay_confirm_submit).performClick();
        DialogPayWap wap = waitShowing(DialogPayWap.class);
        payAll(uid);
        click(wap, R.id.dialog_pay_wap_submit);
        Intent draw = waitStarted(BoxLoadingActivity.class);
        assertEquals(1, draw.getIntExtra("todo", 0));
        assertEquals(3, draw.getIntExtra("type", 0));
        assertEquals(4, ((ArrayList<CabinetBean>) draw.getSerializableExtra("cabinetBeans")).size()); // 3 bought + 1 given
        // A completed payment finishes the confirm screen. It also posts a cabinet refresh and
        // EVENT_MAIN_CONSUME with code2 of 1.
        assertTrue(pay.isFinishing());
        assertNotNull(last(events, "EVENT_GENGXIN_CABINET"));
        assertEquals(1, last(events, "EVENT_MAIN_CONSUME").getCode2());
    }

    @Test
    public void boxJumpsOpenTheNamedRandomOrPatchBox() {
        loggedIn("13900000104");
        openHome();
        // EVENT_TO_BOX_POS with code 2 opens the box of type 2.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(2));
        assertEquals(2, boxOf(nextStarted(BoxDetailsActivity.class)));
        jump("vs1_boxtype_99"); // no such box: the second box instead
        assertEquals(2, boxOf(nextStarted(BoxDetailsActivity.class)));
        // This key leads to PatchBoxActivity, with box type 7 in its patchBox extra, instead of
        // the details screen.
        jump("home_menu_box_patch");
        assertEquals(7, ((MangHeBoxBean) nextStarted(PatchBoxActivity.class).getSerializableExtra("patchBox")).getBoxtype());
        Set<Integer> picked = new HashSet<>();
        // home_menu_3 picks a box at random, so forty tries are made and the set of types seen is
        // compared. A try that starts nothing is skipped. With even picks among three boxes, the
        // chance of missing one is about 3 × (2/3)^40, under one in three million.
        for (int i = 0; i < 40; i++) {
            jump("home_menu_3");
            Intent next = nextStarted(BoxDetailsActivity.class);
            if (next != null) {
                picked.add(boxOf(next));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 4)), picked); // never the patch box or the newcomer pump box
    }

    @Test
    public void jumpKeysRouteToTheirPlaces() {
        List<EventBusEntity> events = events();
        openHome();
        // While logged out, consume_menu goes to login and posts no EVENT_MAIN_CONSUME. After
        // loggedIn, each key maps to a box, an event carrying a code, or a screen.
        jump("consume_menu");
        assertNotNull(nextStarted(LoginMenuActivity.class));
        assertNull(last(events, "EVENT_MAIN_CONSUME"));
        loggedIn("13900000105");
        jump("cck_redraw_4");
        assertEquals(4, boxOf(nextStarted(BoxDetailsActivity.class)));
        jump("agent_menu");
        assertNotNull(last(events, "EVENT_MINE_AGEMT"));
        jump("pool_car_free");
        assertEquals(0, last(events, "EVENT_MAIN_CAR").getCode());
        jump("main_integral_sc_menu");
        assertEquals(11, last(events, "EVENT_MAIN_INTEGRAL").getCode());
        jump("one_chop");
        assertNotNull(nextStarted(CutDaoMenuActivity.class));
        jump("details_zhuanpan");
        assertTrue(waitStarted(GameLlglActivity.class).getStringExtra("url").contains("zhuanpan")); // the wheel game
    }

    @Test
    public void pumpDialogStepsThroughItsEntries() {
        List<EventBusEntity> events = events();
        openHome();
        click(waitShowing(DialogSpecialNoteTip.class), R.id.dialog_special_note_btn); // the note first, then the offer
        DialogPump pump = waitShowing(DialogPump.class);
        // A background click follows the current entry. The first close moves on to the next entry
        // instead of closing. The second close dismisses the dialog and posts EVENT_TEHUIHUODONG
        // with code 2.
        click(pump, R.id.dialog_pump_bg);
        assertNotNull(nextStarted(FocMenuActivity.class));
        click(pump, R.id.dialog_pump_close);
        assertTrue(pump.isShowing());
        click(pump, R.id.dialog_pump_bg);
        assertNotNull(nextStarted(ConfineMenuActivity.class));
        click(pump, R.id.dialog_pump_close);
        assertFalse(pump.isShowing());
        assertEquals(2, last(events, "EVENT_TEHUIHUODONG").getCode());
    }

    @Test
    public void closingThePumpDialogGrantsTheRetentionReward() {
        String uid = loggedIn("13900000106").getId();
        // washReceived 1 on the user's state is the setup under which two closes of the pump
        // dialog lead to the retention dialog.
        state(uid).addProperty("washReceived", 1);
        openHome();
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TEHUIHUODONG").setCode(1));
        DialogPump pump = waitShowing(DialogPump.class);
        click(pump, R.id.dialog_pump_close);
        click(pump, R.id.dialog_pump_close);
        DialogRetention reward = waitShowing(DialogRetention.class);
        assertEquals("积分+100", text(reward, R.id.dialog_retention_name));
        click(reward, R.id.dialog_retention_btn);
        assertEquals("奖励领取成功", toast());
        // The gain is measured against the seed's newUserScore, the score a new user starts with,
        // so the reward must add exactly 100.
        assertEquals(100, server.store.user(uid).get("Score").getAsInt() - server.store.seed.get("newUserScore").getAsInt());
    }

    @Test
    public void phoneBillBannerRoutesItsJump() {
        List<EventBusEntity> events = events();
        openHome();
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_NEWS_USER"));
        DialogCommonBanner bill = waitShowing(DialogCommonBanner.class);
        // Clicking the image closes the dialog and posts EVENT_MAIN_INTEGRAL.
        click(bill, R.id.dialog_common_banner_iv);
        assertFalse(bill.isShowing());
        assertNotNull(last(events, "EVENT_MAIN_INTEGRAL"));
    }

    @Test
    public void tipButtonShowsTheSpecialNote() {
        openHome();
        // The special note may already be up from the startup sequence, so it is dismissed first.
        // Otherwise the final assertion could pass without home_tip2 doing anything.
        DialogSpecialNoteTip open = showing(DialogSpecialNoteTip.class);
        if (open != null) {
            open.dismiss();
        }
        root.findViewById(R.id.home_tip2).performClick();
        assertNotNull(showing(DialogSpecialNoteTip.class));
    }
}

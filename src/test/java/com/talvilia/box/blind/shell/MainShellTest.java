/*
 * Drives MainActivity under Robolectric through ShellBase, checking the shell that sits around the
 * tabs. Each test first seeds the server store, shared preferences or the login state, and may put
 * a wake-up link in the intent. It then starts the screen and waits for a view, toast, started
 * intent or collected RxBus event to reach the expected state. Logged-out and logged-in runs are
 * often compared in one test. Calling main twice with the same link gives a fresh activity that
 * reads the link again, which lets a test check what changes the second time.
 */
package com.talvilia.box.blind.shell;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogSpecialNoteTip;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.SplashActivity;
import com.talvilia.box.blind.ui.function.game.llgl.GameLlglActivity;
import com.talvilia.box.blind.ui.function.hd.DialogHuodong;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeMenuDialogActivity;
import com.talvilia.box.blind.ui.function.hd.dao.OneChopDialogActivity;
import com.talvilia.box.blind.ui.function.integral.wash.WashGoodsDetailsActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolCarFreeDetailsActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.SPHelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's shell around the tabs: dots, tip bar, notices and coupons, links, back key, logout. */
public class MainShellTest extends ShellBase {

    /**
     * Builds one entry of the user's reddot list in the server store, carrying the two fields the
     * tab icons are checked against.
     */
    private static JsonObject dot(int style, int read) {
        JsonObject o = new JsonObject();
        o.addProperty("Style", style);
        o.addProperty("Read", read);
        return o;
    }

    /**
     * Reads a TextView's text inside a given row or view, so coupon rows can be checked one by
     * one.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Starts Main with the link as its wakeUpBean extra; start registers the activity so ShellBase
     * destroys it after the test.
     */
    private MainActivity main(WakeUpBean link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("wakeUpBean", link);
        return start(MainActivity.class, intent);
    }

    @Test
    public void tabDotsFollowTheServerAndTheGameTabClearsItsOwn() {
        // Logged out with no dots stored, the car icon shows and the game icon stays hidden.
        MainActivity out = start(MainActivity.class);
        assertEquals(View.VISIBLE, out.main_tab_menu_car_iv.getVisibility());
        assertEquals(View.GONE, out.main_tab_menu_game_iv.getVisibility());

        UserDataBean user = loggedIn("13800001001");
        // The test keeps this array and, at the end, watches it change after the click, so it must
        // be the same array the server reads and writes.
        JsonArray dots = server.store.list(user.getId(), "reddot");
        dots.add(dot(10, 2));
        dots.add(dot(11, 1));
        MainActivity main = start(MainActivity.class);
        // The dots come back from a request, so the game icon only becomes visible after the
        // answer; the car icon is checked after that wait so it isn't read too early.
        waitFor(() -> main.main_tab_menu_game_iv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.main_tab_menu_car_iv.getVisibility());

        main.findViewById(R.id.main_tab_menu_game).performClick();
        // The click hides the icon at once, while the server update of the second entry (style 11)
        // is only awaited; it is checked as "no longer 1" because its new value isn't asserted.
        assertEquals(View.GONE, main.main_tab_menu_game_iv.getVisibility());
        waitFor(() -> dots.get(1).getAsJsonObject().get("Read").getAsInt() != 1);
    }

    @Test
    public void tipBarShowsTodaysTitleAndATapRoutesItAndHidesItForTheDay() {
        loggedIn("13800001002");
        MainActivity main = start(MainActivity.class);
        // The tip needs a server answer, so the bar is awaited before its title is read.
        waitFor(() -> main.main_adv_tips_rl.getVisibility() == View.VISIBLE);
        assertEquals("今日福利：新人首单立减", ((TextView) main.findViewById(R.id.main_adv_tips_title)).getText().toString());

        main.findViewById(R.id.main_adv_tips_btn).performClick();
        // The tap doesn't open a screen itself; it posts EVENT_ADV_TIAOZHUAN with code 8 and the
        // tip's target consume_menu, and hides the bar.
        assertEquals(8, event("EVENT_ADV_TIAOZHUAN").getCode());
        assertEquals("consume_menu", ((AdvIntegralBean) event("EVENT_ADV_TIAOZHUAN").getData()).getTiaozhuan());
        assertEquals(View.GONE, main.main_adv_tips_rl.getVisibility());

        // A fresh Main in the same run keeps the bar hidden; settle lets its requests finish first
        // so a late answer can't show the bar after the check.
        MainActivity again = start(MainActivity.class);
        settle();
        assertEquals(View.GONE, again.main_adv_tips_rl.getVisibility());
    }

    @Test
    public void loggedOutTipTapAsksForLogin() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.main_adv_tips_rl.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_adv_tips_btn).performClick();
        // Logged out, the same tap opens login with code 1 instead of posting the routing event.
        assertEquals(1, started(LoginMenuActivity.class).getIntExtra("code", -1));
    }

    /**
     * Shared by the notice tests: it waits for the day's notice, clears the collected events so
     * later checks only see what closing it causes, then closes it.
     */
    private void closeTheDaysNotice() {
        settle();
        waitFor(() -> showing(DialogSpecialNoteTip.class) != null);
        events.clear();
        showing(DialogSpecialNoteTip.class).findViewById(R.id.dialog_special_note_btn).performClick();
        assertFalse(DialogSpecialNoteTip.isOpen());
    }

    @Test
    public void theDaysNoticeLeadsToThePendingActivityCouponsWhichAreClaimed() {
        UserDataBean user = loggedIn("13800001003");
        start(MainActivity.class);
        closeTheDaysNotice();
        // With act1 not yet in activityClaimed, closing the notice brings up the activity dialog,
        // whose list loads two coupon rows.
        waitFor(() -> showing(DialogHuodong.class) != null);
        RecyclerView rows = showing(DialogHuodong.class).findViewById(R.id.dialog_huodong_rv);
        waitFor(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        assertEquals("新人立减券", text(first, R.id.item_coupon_name));
        assertEquals("满20元可用", text(first, R.id.item_coupon_txt));
        // a three-day countdown row, and a row with its validity dates
        waitFor(() -> text(first, R.id.item_coupon_time).matches("(3天 00:00:00|2天 23:59:\\d\\d) 后结束"));
        // The countdown pattern above accepts 3天 00:00:00 or 2天 23:59:ss because a tick can land
        // before the text is read; the second row is matched as two yyyy.MM.dd HH:mm stamps joined
        // by " - ".
        String day = "\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d";
        assertTrue(text(second, R.id.item_coupon_time).matches(day + " - " + day));
        // The claim is checked only after EVENT_HOME_BOX arrives; by then act1 must be stored as
        // claimed and the special-offer event must not have fired.
        waitFor(() -> event("EVENT_HOME_BOX") != null);
        assertEquals("act1", server.store.list(user.getId(), "activityClaimed").get(0).getAsString());
        assertNull(event("EVENT_TEHUIHUODONG"));
    }

    @Test
    public void withNothingPendingTheNoticeLeadsToTheSpecialOffer() {
        UserDataBean user = loggedIn("13800001009");
        // Marking act1 claimed beforehand leaves nothing pending, so closing the notice posts
        // EVENT_TEHUIHUODONG with code 1 and shows no activity dialog.
        server.store.list(user.getId(), "activityClaimed").add("act1");
        start(MainActivity.class);
        closeTheDaysNotice();
        waitFor(() -> event("EVENT_TEHUIHUODONG") != null);
        assertEquals(1, event("EVENT_TEHUIHUODONG").getCode());
        assertNull(showing(DialogHuodong.class));
    }

    @Test
    public void freeDrawPanelOpensForLoggedInUsersAndAsksOthersToLogIn() {
        MainActivity out = start(MainActivity.class);
        // The button may not exist right after start, so the test waits until findViewById finds
        // it.
        waitFor(() -> out.findViewById(R.id.mine_sign_iv) != null);
        out.findViewById(R.id.mine_sign_iv).performClick();
        assertEquals(1, started(LoginMenuActivity.class).getIntExtra("code", -1));

        loggedIn("13800001004");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.mine_sign_iv) != null);
        main.findViewById(R.id.mine_sign_iv).performClick();
        // Logged in, the same tap opens the free-draw panel; here started returning at all is the
        // check.
        started(ConsumeMenuDialogActivity.class);
    }

    @Test
    public void sharedCarLinkWaitsForLoginKeepsTheInviteCodeAndThenOpensTheCar() {
        // Logged out, a link with a car id and an invite code opens login with code 11 instead of
        // the car.
        main(new WakeUpBean().setBancheid("c101").setYqm("Y777"));
        Intent toLogin = started(LoginMenuActivity.class);
        assertEquals(11, toLogin.getIntExtra("code", -1));

        // Login is started from the exact intent Main sent, so the invite code it shows must have
        // travelled in that intent.
        LoginMenuActivity login = start(LoginMenuActivity.class, toLogin);
        assertEquals("Y777", ((EditText) login.findViewById(R.id.login_yqm_ed)).getText().toString());
        String phone = "13800001005";
        ((EditText) login.findViewById(R.id.login_phone_ed)).setText(phone);
        login.findViewById(R.id.login_code_btn).performClick();
        // The SMS code is read back from the server store once the request reaches it, taking the
        // place of the text the user would read.
        waitFor(() -> server.store.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.login_code_ed)).setText(server.store.smsCodes.get(phone));
        login.findViewById(R.id.register_account_agree_ll).performClick();
        login.findViewById(R.id.login_btn).performClick();

        // After login the held-back link goes on to the car screen with car c101, and the server
        // has stored Y777 as the code this new user used.
        PoolCarFreeDetailsActivity car = startNext(PoolCarFreeDetailsActivity.class);
        assertEquals("Y777", server.store.userByMobile(phone).get("Usedyqcode").getAsString());
        assertEquals("c101", ((PoolCarBean) car.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void pointsCodeLinkOpensTheFreeDrawPanelOrLoginFirst() {
        // nextId gives a fresh value, so this code doesn't match any other record in the store.
        WakeUpBean link = new WakeUpBean().setFxyqsmh("U" + server.store.nextId());
        main(link);
        assertEquals(13, started(LoginMenuActivity.class).getIntExtra("code", -1));

        // The mobile is made unique the same way: nextId 42 would give 13820000042, that is 1382
        // plus seven zero-padded digits.
        loggedIn(String.format("1382%07d", server.store.nextId()));
        main(link);
        started(ConsumeMenuDialogActivity.class);
    }

    @Test
    public void linkToACarThatIsGoneSaysWhy() {
        loggedIn("13800001010");
        main(new WakeUpBean().setBancheid("no-such-car"));
        // The car lookup fails with code 1103, shown in the toast; peek leaves the started queue
        // as it is, and null there means the link opened no screen.
        waitFor(() -> "操作失败（错误码：1103）".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void friendsBargainLinkAddsHelpOnceAndSaysSoTheSecondTime() {
        // The owner's bargain record y1 goes straight into the store, with the owner already
        // listed in Helpers.
        JsonObject owner = server.store.newUser("13800001006", "");
        String ownerId = owner.get("Id").getAsString();
        JsonObject rec = new JsonObject();
        rec.addProperty("Id", "D" + ownerId);
        rec.addProperty("Yidaoid", "y1");
        rec.addProperty("Uid", ownerId);
        rec.addProperty("Daonumnow", 6000);
        JsonArray helpers = new JsonArray();
        helpers.add(ownerId);
        // Gson's add keeps this same JsonArray inside rec, so helpers shows whatever the server
        // later writes into the record.
        rec.add("Helpers", helpers);
        server.store.list(ownerId, "daos").add(rec);
        UserDataBean friend = loggedIn("13800001007");
        WakeUpBean link = new WakeUpBean().setYidaoid("y1").setUid(ownerId);

        main(link);
        started(OneChopDialogActivity.class);
        // The id is wrapped in quotes so it only matches a whole array element, not a longer id
        // that contains it.
        assertTrue(helpers.toString().contains("\"" + friend.getId() + "\""));

        // Opening the same link a second time is refused, with the foundation_error_361 message as
        // the toast.
        main(link);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.foundation_error_361)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void washGoodsLinkOpensTheGoodsWithoutLogin() {
        // No login is set up: the wash goods link opens the goods page anyway, passing goods g1 as
        // the wgb extra.
        main(new WakeUpBean().setWash_gid("g1"));
        Intent goods = started(WashGoodsDetailsActivity.class);
        assertEquals("纯棉短袖T恤", ((WashGoodsBean) goods.getSerializableExtra("wgb")).getName());
    }

    @Test
    public void installDataWithWashOpensTheWashTab() {
        // The wash flag is set before start, so Main switches its pager to page 5 with the
        // integral2 tab showing.
        SPHelp.setUserParam("wash", "1");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.main_vp.getCurrentItem() == 5);
        assertTrue(main.findViewById(R.id.main_tab_menu_integral2).isShown());
    }

    @Test
    public void unreadSupportMessagesAreAnnounced() {
        start(MainActivity.class);
        // The unread-count broadcast is sent by hand; Main passes the count on as the code of
        // EVENT_WASH_RED.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sobot_unreadCountBrocast").putExtra("noReadCount", 3));
        waitFor(() -> event("EVENT_WASH_RED") != null);
        assertEquals(3, event("EVENT_WASH_RED").getCode());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = start(MainActivity.class);
        // Two back presses come straight after each other; the first only shows the exit toast,
        // and the second finishes Main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.app_tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void gameBallFromADrawOpensTheWheel() {
        loggedIn("13800001008");
        MainActivity main = start(MainActivity.class);
        ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Each post is checked right away with no wait, so Main handles it during the post; code2
        // 2 adds nothing, while code2 1 appends a ball as the content's last child, labelled with
        // the code 3.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GAME_BALL").setCode(3).setCode2(2));
        assertEquals(before, content.getChildCount());
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GAME_BALL").setCode(3).setCode2(1));
        TextView ball = (TextView) content.getChildAt(before);
        assertEquals(main.getString(R.string.foundation_game_ball, 3), ball.getText().toString());

        // Clicking the ball opens the game page with a URL containing zhuanpan and takes the ball
        // off the content.
        ball.performClick();
        assertTrue(started(GameLlglActivity.class).getStringExtra("url").contains("zhuanpan"));
        assertNull(ball.getParent());
    }

    @Test
    public void languageChangeRestartsThroughTheSplash() {
        MainActivity main = start(MainActivity.class);
        // A language change restarts the app through the splash and finishes Main.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_LANGUAGE"));
        started(SplashActivity.class);
        assertTrue(main.isFinishing());
    }
}

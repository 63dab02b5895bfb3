/*
 * Drives the main screen's mine tab against the fake server and checks what it shows and starts.
 * Each test seeds users or per-user lists on the server and logs a user in with the support
 * helpers. It then opens the tab and reads views by id, taps them, and checks which activity was
 * started, which toast or dialog appeared, or what the server stored. Steps that depend on a
 * server answer poll with waitFor instead of asserting at once.
 */
package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.SPHelp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen: header, counters and dots, entries, codes, share, agent panel. */
public class MineTabTest extends MineTestSupport {
    /**
     * The tab's root view, set by openTab; text, shown and tap all read it, so each test must call
     * openTab first.
     */
    private View tab;

    private void openTab() {
        tab = openMineTab();
    }

    /**
     * Casts to TextView, so an id naming any other kind of view fails with a ClassCastException.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return tab.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
    }

    @Test
    public void headerShowsTheUserAndIsReloadedOnReturn() {
        UserDataBean me = login("13900000001");
        openTab();
        // A logged-in user gets the login header and not the logged-out one.
        assertTrue(shown(R.id.mine_login_rl));
        assertFalse(shown(R.id.mine_logout_rl));
        assertEquals("用户0001", text(R.id.mine_nickName));
        assertEquals("500", text(R.id.mine_score));

        // These edits change only the server's copy, so the tab can show them only after it
        // fetches the profile again.
        user(me).addProperty("Nickname", "小盒子");
        user(me).addProperty("Score", 650);
        // Pausing and resuming the main screen stands in for coming back to it, which is when the
        // header is reloaded.
        resume(main);
        // The reload answers later, so poll for the new nickname before checking the score.
        waitFor(() -> text(R.id.mine_nickName).equals("小盒子"));
        assertEquals("650", text(R.id.mine_score));
        // posted is filled by the RxBus subscription the support class opens before each test.
        assertTrue(posted.contains("EVENT_MINE_USER_INFO"));
    }

    @Test
    public void loggedOutTheTabAsksForLoginButForSettingsMallAndReadouts() {
        // The value stored under this key is expected to show in mine_qd2 once mine_qekf is
        // tapped.
        SPHelp.setUserParam("test_hq", "渠道A");
        openTab();
        assertTrue(shown(R.id.mine_logout_rl));
        assertFalse(shown(R.id.mine_login_rl));
        tap(R.id.mine_coupon);
        assertEquals("LoginMenuActivity", started());
        tap(R.id.mine_setting);
        assertEquals("SettingCommonActivity", started());
        tap(R.id.mine_qekf);
        assertEquals("渠道A", text(R.id.mine_qd2));
        tap(R.id.mine_wash_jfsc);
        // Tapping the mall entry while logged out leaves the main pager on its first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());

        // the agent recruiting banner is shown to logged-out users; its page asks for login too
        ViewGroup pager = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.mine_agent_banner)).getChildAt(0);
        // The banner's pages arrive after the tab opens, so wait for the first one before tapping
        // it.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals("LoginMenuActivity", started());
    }

    @Test
    public void countersAndDotsFollowTheServerAndAreClearedByLogout() throws Exception {
        UserDataBean me = login("13900000002");
        // Seeded before the tab opens, because the tab loads these lists when it is shown.
        server.store.list(me.getId(), "cabinet").add(json("{Orderno:'C1',Boxtype:1,Goodsid:11}"));
        server.store.list(me.getId(), "boxes").add(json("{Boxtype:1,Notopencount:2}"));
        // The two reddot records are expected to light only the fahuo and xiaoxi dots; the shouhuo
        // and kefu dots stay hidden.
        server.store.list(me.getId(), "reddot").add(json("{Style:1,Read:1}"));
        server.store.list(me.getId(), "reddot").add(json("{Style:7,Read:1}"));
        openTab();
        // Every counter and dot is checked in one poll, because each arrives from its own request.
        waitFor(() -> text(R.id.mine_manghe_count).equals("2") && text(R.id.mine_cabinet_count).equals("1")
                && text(R.id.mine_coupon_count).equals("2") && text(R.id.mine_redraw_card_count).equals("1")
                && shown(R.id.mine_fahuo_iv) && shown(R.id.mine_xiaoxi_iv));
        assertFalse(shown(R.id.mine_shouhuo_iv));
        assertFalse(shown(R.id.mine_kefu_iv));

        tap(R.id.mine_setting);
        // The settings screen is actually built here so that its logout button can be clicked.
        Activity settings = openStarted();
        settings.findViewById(R.id.setting_logout).performClick();
        // Taps the positive button of the logout dialog and waits for it to close.
        confirm();
        assertFalse(UserDataManager.newInstance().getUserInfo().isLoginStatus());
        // The tab is never reopened, so these checks show that logout clears the counters and dots
        // on the tab already open.
        assertEquals("0", text(R.id.mine_manghe_count));
        assertEquals("0", text(R.id.mine_coupon_count));
        assertFalse(shown(R.id.mine_fahuo_iv));
        assertFalse(shown(R.id.mine_xiaoxi_iv));
        assertTrue(shown(R.id.mine_logout_rl));
    }

    @Test
    public void entriesOpenTheirScreens() {
        login("13900000003");
        openTab();
        // ids and screens are parallel arrays: tapping ids[i] must start screens[i], so an entry
        // added to one needs its partner at the same index.
        int[] ids = {R.id.mine_personal_ll, R.id.presonal_yqm_rl, R.id.mine_score_ll, R.id.mine_score_ll2, R.id.mine_score_ll3,
                R.id.mine_wash_fav, R.id.mine_redraw_card, R.id.mine_record, R.id.mine_xiaoxi, R.id.mine_kefu, R.id.mine_coupon,
                R.id.mine_shouhuo};
        String[] screens = {"PersonalActivity", "AgentYqmActivity", "IntegralRecordMenuActivity", "CabinetMenuActivity",
                "MangHeCountActivity", "WashFavActivity", "RedrawCardMenuActivity", "MangHeRecordActivity", "NotifyMenuActivity",
                "FeedBackActivity", "CouponMenuActivity", "OrderMenuActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            // started consumes the intent, so each iteration sees only the activity its own tap
            // started.
            assertEquals(screens[i], started());
        }
        waitFor(() -> shown(R.id.mine_sign_iv)); // the free-draw gift is on
        tap(R.id.mine_sign_iv);
        assertEquals("ConsumeMenuDialogActivity", started());
    }

    @Test
    public void installInviteCodeIsBoundOnceAndTheRowThenStaysShut() {
        // The inviter is logged in first only so that it exists on the server with a Yqcode; the
        // next login replaces it on the device.
        UserDataBean inviter = login("13900000004");
        SPHelp.setUserParam("SP_AGREE_CODE", user(inviter).get("Yqcode").getAsString());
        UserDataBean me = login("13900000005");
        openTab();
        waitFor(() -> text(R.id.personal_yqm).equals("已绑定邀请人"));
        assertEquals(inviter.getId(), user(me).get("Agentup").getAsString());
        // Once bound, the stored code is emptied; the default "x" would come back if the key were
        // missing, so this checks for an empty value, not absence.
        assertEquals("", SPHelp.getUserParam("SP_AGREE_CODE", "x"));
        // Clears earlier starts so the assertNull below sees only what the tap on the bound row
        // starts.
        forgetStarted();
        tap(R.id.presonal_yqm_rl);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void gameCodeRedeemsOnceAndClosesItsDialog() {
        UserDataBean me = login("13900000006");
        openTab();
        tap(R.id.mine_game_ex);
        Dialog game = dialog();
        EditText code = game.findViewById(R.id.game_ex_code_ed);
        // An unknown code gets an error toast and the dialog stays open for another try.
        code.setText("NOSUCHCODE");
        game.findViewById(R.id.game_ex_code_btn).performClick();
        waitToast("操作失败（错误码：1103）");
        assertTrue(game.isShowing());

        // The valid code adds 200 to a new user's 500, which is why 700 is expected both on screen
        // and on the server.
        code.setText("MANGHE888");
        game.findViewById(R.id.game_ex_code_btn).performClick();
        waitToast("兑换成功，获得200积分");
        assertFalse(game.isShowing());
        waitFor(() -> text(R.id.mine_score).equals("700"));
        assertEquals(700, user(me).get("Score").getAsInt());
    }

    @Test
    public void shareWithoutWeChatSaysSo() {
        login("13900000007");
        openTab();
        // The test environment has no WeChat app installed, so sharing to it only shows a toast.
        tap(R.id.mine_share_iv);
        assertEquals("分享给好友", ((TextView) dialog().findViewById(R.id.dialog_share_title)).getText().toString());
        dialog().findViewById(R.id.dialog_share_wx).performClick();
        waitToast("未安装微信，无法分享");
    }

    @Test
    public void agentPanelShowsTheTeamProgressAndOpensClaimAtTheTarget() {
        // The agent gets a team member with one credited payment, and the agent then logs in again
        // so the tab shows the agent's own panel.
        UserDataBean agent = login("13900000008");
        user(agent).addProperty("Agent", 2);
        UserDataBean member = login("13900000009");
        user(member).addProperty("Agentup", agent.getId());
        server.store.list(member.getId(), "payments").add(json("{amount:6000,credited:1,paid:true}"));
        login("13900000008");
        openTab();
        assertTrue(shown(R.id.mine_agent));
        // For an agent the recruiting banner gives way to the agent panel.
        assertFalse(shown(R.id.mine_agent_banner));
        // The stored amount of 6000 is expected to read as 60.00.
        waitFor(() -> text(R.id.view_agent_baifen).equals("本期团队消费 60.00元"));
        assertEquals("3.00元", text(R.id.view_agent_money));
        tap(R.id.view_agent_yes_lq);
        assertEquals("AgentSqActivity", started());

        // the home banner "agent_menu" arrives as this event
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MINE_AGEMT"));
        assertEquals("AgentMenuActivity", started());
    }
}

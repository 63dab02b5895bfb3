/*
 * Tests the agent screens by building a small referral tree on the server. member() logs a new
 * user in, sets their Agentup to an upline and can add a paid payment. Because member() leaves the
 * new member logged in, tests log the upline in again before opening a screen. The local text and
 * shown helpers accept missing views, so waits can poll screens whose header is still loading.
 * Payment amounts are in fen, so 6000 shows as 60 yuan.
 */
package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.agent.AgentDetailsActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentMenuActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentQrcodeActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentRecordActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentSqActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agent centre: home, applying, invite code and poster, team details, claiming earnings and their record. */
public class AgentTest extends MineTestSupport {

    private static Intent intent(Class<?> cls) {
        // Builds an explicit intent on the Robolectric application context.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The text of the view ("" while the list's header is not there yet). */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A missing view gives "" instead of a NullPointerException.
        return v == null ? "" : v.getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also checks ancestors, so a view inside a hidden parent counts as not shown.
        return v != null && v.isShown();
    }

    /** A user invited by the upline who has paid this much (fen). */
    private static UserDataBean member(String mobile, UserDataBean upline, int paid) {
        UserDataBean m = login(mobile);
        user(m).addProperty("Agentup", upline.getId());
        // With paid 0 no payment is added, so the member counts toward the team but adds no spend.
        if (paid > 0) {
            server.store.list(m.getId(), "payments").add(json("{amount:" + paid + ",credited:1,paid:true}"));
        }
        return m;
    }

    @Test
    public void homeShowsTheCodeAndTeamAndAnApplicationRedrawsTheStatus() {
        UserDataBean me = login("13700000001");
        member("13700000002", me, 0);
        // member() left the member logged in, so the test's own user is logged in again here.
        login("13700000001");
        openMineTab();
        Activity home = open(AgentMenuActivity.class, intent(AgentMenuActivity.class));
        String code = user(me).get("Yqcode").getAsString();
        // The shown code must equal the Yqcode stored for the user, and the count 1 is the one
        // member added above.
        waitFor(() -> text(home, R.id.agent_user_code).equals(code) && text(home, R.id.agent_member_num).equals("1"));
        assertEquals("代理招募", text(home, R.id.view_agent_title));
        assertTrue(shown(home, R.id.view_agent_status));

        home.findViewById(R.id.agent_user_code_copy).performClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Applying sets Agent to 1 on the server and replaces view_agent_status with
        // view_agent_status2.
        home.findViewById(R.id.view_agent_status).performClick();
        waitToast("申请成功");
        assertEquals(1, user(me).get("Agent").getAsInt());
        waitFor(() -> shown(home, R.id.view_agent_status2));
        assertFalse(shown(home, R.id.view_agent_status));
    }

    @Test
    public void posterEncodesTheInviteAndOpensItsScreen() throws Exception {
        UserDataBean me = login("13700000003");
        Activity home = open(AgentMenuActivity.class, intent(AgentMenuActivity.class));
        home.findViewById(R.id.agent_btn_1).performClick();
        Intent poster = startedIntent();
        assertEquals(AgentQrcodeActivity.class.getName(), poster.getComponent().getClassName());
        // The poster image is written to the path before the screen starts, so its file already
        // has content.
        assertTrue(new File(poster.getStringExtra("path")).length() > 0);
        Activity qr = open(AgentQrcodeActivity.class, poster);
        assertEquals("邀请码：" + user(me).get("Yqcode").getAsString(), text(qr, R.id.agent_qrcode_code));
    }

    @Test
    public void teamDetailsShowEarningsMembersAndPageSubMembers() {
        UserDataBean me = login("13700000004");
        user(me).addProperty("Agent", 2);
        UserDataBean m = member("13700000005", me, 6000);
        user(m).addProperty("Nickname", "一号成员");
        member("13700000006", m, 0);
        member("13700000007", m, 0);
        login("13700000004");
        Activity details = open(AgentDetailsActivity.class, intent(AgentDetailsActivity.class));
        // Both values trace from the one 6000-fen payment: team spend is 60.00, and at the shown
        // 5% rate the earnings are 6000 × 5% = 300 fen, shown as 3.00.
        waitFor(() -> text(details, R.id.view_agent_td_money).equals("60.00") && text(details, R.id.view_agent_title).equals("我的团队"));
        assertEquals("3.00", text(details, R.id.view_agent_money));
        assertEquals("1", text(details, R.id.view_agent_member_num));
        assertEquals("5%", text(details, R.id.view_agent_d_rate));
        assertEquals("2万元以上", text(details, R.id.view_agent_a_price));
        RecyclerView list = ((AgentDetailsActivity) details).getListView().getRecyclerView();
        // Scrolling brings the member row on screen before its text is waited for.
        list.scrollToPosition(1);
        waitText(details, "一号成员");
        String s = screen(details);
        // Sub-members without a nickname appear as 用户 plus the last four digits of their mobile,
        // e.g. 13700000006 becomes 用户0006.
        assertTrue(s, s.contains("消费 60元") && s.contains("成员 2人") && s.contains("用户0006") && s.contains("用户0007"));

        // the sub-members' "more" link asks for their next page; there is none, so it goes
        View more = withText(details.getWindow().getDecorView(), "查看更多");
        more.performClick();
        waitFor(() -> withText(details.getWindow().getDecorView(), "查看更多") == null);

        // started() gives the simple class name of the last launched screen.
        details.findViewById(R.id.agent_details_title).performClick();
        assertEquals("WebViewCommonActivity", started());
        details.findViewById(R.id.agent_details_record).performClick();
        assertEquals("AgentRecordActivity", started());
    }

    @Test
    public void nonAgentDetailsShowTheInviterAndAnEmptyTeam() {
        UserDataBean up = login("13700000008");
        user(up).addProperty("Nickname", "我的上级");
        member("13700000009", up, 0);
        // The member from member() is still logged in here, so the screen shows 我的上级 as the
        // inviter and an empty team.
        Activity details = open(AgentDetailsActivity.class, intent(AgentDetailsActivity.class));
        waitFor(() -> shown(details, R.id.view_agent_father_rl) && shown(details, R.id.agent_member_ll));
        assertEquals("我的上级", text(details, R.id.view_agent_fa_name));
        details.findViewById(R.id.view_agent_status).performClick();
        waitToast("申请成功");
    }

    @Test
    public void claimIsRefusedBelowTheTargetThenAppliedAndRecorded() {
        UserDataBean me = login("13700000010");
        user(me).addProperty("Agent", 2);
        Activity sq = open(AgentSqActivity.class, intent(AgentSqActivity.class));
        waitFor(() -> shown(sq, R.id.agent_sq_btn));
        sq.findViewById(R.id.agent_sq_btn).performClick();
        // With no paid member, the claim is refused with error code 1102.
        waitToast("操作失败（错误码：1102）");

        member("13700000011", me, 6000);
        login("13700000010");
        // A new screen is opened after the member is added, and it shows +60元 to claim. After
        // claiming, the shown amount becomes +3元, the share at 5%, and the record list has the
        // same entry.
        Activity sq2 = open(AgentSqActivity.class, intent(AgentSqActivity.class));
        waitFor(() -> text(sq2, R.id.agent_sq_shouyi).equals("+60元"));
        sq2.findViewById(R.id.agent_sq_btn).performClick();
        waitToast("申请成功");
        waitFor(() -> shown(sq2, R.id.agent_sq_record));
        assertFalse(shown(sq2, R.id.agent_sq_btn));
        assertEquals("+3元", text(sq2, R.id.agent_sq_shouyi));

        Activity record = open(AgentRecordActivity.class, intent(AgentRecordActivity.class));
        waitText(record, "+3元");
    }
}

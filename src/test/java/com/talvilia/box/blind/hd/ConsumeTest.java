/*
 * Tests the free-draw panel opened from the mine tab's sign button, using users and payments
 * written straight into the server's store. phone draws numbers from nextId so each test gets new
 * users, and boughtToday adds a paid purchase dated now. shown waits for a showing dialog of a
 * given type, and page finds a fragment's view in the panel. The first test has a friend spend 50
 * yuan, so the free box is offered and claimed with an SMS code. The second checks the showcased
 * boxes, the pick dialog shown when nothing was bought, and the share dialog once something was.
 */
package com.talvilia.box.blind.hd;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeFriendsFragment;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeMenuDialogActivity;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeRewardFragment;
import com.talvilia.box.blind.ui.function.hd.consume.DialogConsumeLq;
import com.talvilia.box.blind.ui.function.hd.consume.DialogConsumeMslq;
import com.talvilia.box.blind.ui.function.hd.consume.DialogConsumeQxf;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.kymjs.rxvolley.rx.RxBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The free-draw panel (消费有礼): claiming the free box, sharing or picking a box, its boxes, friends and rewards. */
public class ConsumeTest extends HdTestBase {

    private static String phone() {
        // Pads the next id to 7 digits after 1375, giving an 11-digit number; for example, id 42
        // gives 13750000042.
        return String.format("1375%07d", server.store.nextId());
    }

    /** The panel as the user opens it: the mine tab's sign button. */
    private ActivityController<ConsumeMenuDialogActivity> panel() {
        MainActivity main = open(MainActivity.class, null);
        // The mine tab's sign button may not exist right after the activity starts, so the test
        // waits for it first.
        waitLong(() -> main.findViewById(R.id.mine_sign_iv) != null);
        main.findViewById(R.id.mine_sign_iv).performClick();
        // The controller is returned so a test can pause and resume the panel, which makes it load
        // its data again.
        return controller(ConsumeMenuDialogActivity.class, started(ConsumeMenuDialogActivity.class));
    }

    /** A box the user paid for today, as the stand-in keeps it once paid. */
    private static void boughtToday(String uid, int boxtype, int fen) {
        // amount is in fen: 5000 is the 50 yuan that meets the target, and 1990 shows as 19.9 on
        // the panel.
        server.store.list(uid, "payments").add(o("dealno", "ZF" + server.store.nextId(), "paid", true, "Style", 102,
                "Boxtype", boxtype, "Count", 1, "amount", fen, "Createt", now(), "credited", now()));
    }

    private static <D extends Dialog> D shown(Class<D> type) {
        Dialog[] found = new Dialog[1];
        // Scans every shown dialog and keeps the last one of the type that is still showing, so a
        // newer dialog beats an older, closed one.
        waitLong(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                found[0] = type.isInstance(d) && d.isShowing() ? d : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static void type(Dialog d, int id, String value) {
        ((TextView) d.findViewById(id)).setText(value);
    }

    /**
     * Returns the first fragment of the type, or null if the panel holds none.
     */
    private static android.view.View page(ConsumeMenuDialogActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theFreeBoxIsClaimedWithTheSmsCodeAndListedInTheRewards() {
        String mobile = phone();
        String me = loggedIn(mobile).getId();
        JsonObject friend = server.store.newUser(phone(), "");
        // Setting Agentup to this user's id makes the new user count as a friend whose spending
        // counts toward the target.
        friend.addProperty("Agentup", me);
        boughtToday(friend.get("Id").getAsString(), 1, 5000);
        ActivityController<ConsumeMenuDialogActivity> c = panel();
        ConsumeMenuDialogActivity a = c.get();

        // the friend's spending reaches the target: the friends tab shows it and the free box is offered
        waitLong(() -> texts(page(a, ConsumeFriendsFragment.class)).containsAll(
                asList(friend.get("Nickname").getAsString(), "潮玩手办盒", "消费50元")));
        assertEquals("今日已消费50元，目标50元", text(a, R.id.consume_menu_moeny));
        shown(DialogConsumeMslq.class).findViewById(R.id.consume_mslq_btn3).performClick();
        DialogConsumeLq lq = shown(DialogConsumeLq.class);
        // A 7-digit number is refused before any code is sent: the toast appears and the server
        // stores no code for it.
        type(lq, R.id.counsume_lq_ed1, "1381234");
        lq.findViewById(R.id.counsume_lq_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.smsCodes.containsKey("1381234"));
        type(lq, R.id.counsume_lq_ed1, mobile);
        lq.findViewById(R.id.counsume_lq_btn).performClick();
        // Claiming before asking for a code is refused with a toast.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());

        lq.findViewById(R.id.counsume_lq_code).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(lq, R.id.counsume_lq_ed2, server.store.smsCodes.get(mobile));
        lq.findViewById(R.id.counsume_lq_btn).performClick();
        waitFor(() -> "恭喜您，领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lq.isShowing());
        // The claim gives the user one unopened box of type 3, the free box.
        assertEquals(1, server.store.list(me, "boxes").get(0).getAsJsonObject().get("Notopencount").getAsInt());
        assertEquals(3, server.store.list(me, "boxes").get(0).getAsJsonObject().get("Boxtype").getAsInt());

        // the rewards tab, once the user comes back to the panel
        a.findViewById(R.id.consume_menu_award_rl).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.consume_menu_vp)).getCurrentItem());
        assertTrue(a.findViewById(R.id.consume_menu_award_line).isShown());
        // Pausing and resuming acts like the user coming back, so the rewards page loads and lists
        // the claimed box.
        c.pause().resume();
        waitLong(() -> texts(page(a, ConsumeRewardFragment.class)).contains("新人福利三连"));
    }

    @Test
    public void aUserWhoBoughtTodaySharesAndOthersPickABox() {
        String me = loggedIn(phone()).getId();
        ActivityController<ConsumeMenuDialogActivity> c = panel();
        ConsumeMenuDialogActivity a = c.get();

        // the showcased boxes, the free box and a prize strip of the first
        RecyclerView prizes = a.findViewById(R.id.consume_menu_prize_rv);
        waitLong(() -> prizes.getAdapter().getItemCount() > 0);
        assertEquals("19.9", text(a, R.id.consume_menu_box_price));
        assertEquals("29.9", text(a, R.id.consume_menu_box_price2));
        assertEquals("消费达标即可免费领取「新人福利三连」", text(a, R.id.consume_menu_desc3));
        assertEquals("9.9", text(a, R.id.consume_menu_box_price3));
        int[] boxes = {R.id.consume_menu_box_iv, R.id.consume_menu_box_iv2, R.id.consume_menu_box_iv3};
        int[] types = {1, 2, 3};
        for (int i = 0; i < boxes.length; i++) {
            a.findViewById(boxes[i]).performClick();
            // Each showcased image posts EVENT_TO_BOX_POS with the code of its box: 1, 2 and 3 in
            // turn.
            assertEquals(types[i], posted("EVENT_TO_BOX_POS").getCode());
        }

        // nothing bought today: the button offers boxes to buy
        a.findViewById(R.id.consume_menu_btn_qxf).performClick();
        DialogConsumeQxf pick = shown(DialogConsumeQxf.class);
        assertTrue(texts(pick.getWindow().getDecorView()).containsAll(asList("潮玩手办盒", "数码好物盒", "美妆惊喜盒", "¥39.9")));
        pick.findViewById(R.id.consume_qxf_box_rl3).performClick();
        // The third row in the pick dialog posts box 4 and closes the dialog.
        assertEquals(4, posted("EVENT_TO_BOX_POS").getCode());
        assertFalse(pick.isShowing());

        // bought a box, back on the panel: the button shares to friends
        boughtToday(me, 1, 1990);
        c.pause().resume();
        // After the 19.9 purchase and a resume, the spent amount reads 19.9 of 50, and the same
        // button now opens the share dialog.
        waitLong(() -> text(a, R.id.consume_menu_moeny).equals("今日已消费19.9元，目标50元"));
        a.findViewById(R.id.consume_menu_btn_qxf).performClick();
        DialogShare share = shown(DialogShare.class);
        assertEquals("分享给好友", text(share, R.id.dialog_share_title));
        share.findViewById(R.id.dialog_share_wx).performClick();
        // The WeChat button posts SHARE_WX with data2 webpage13. The test then posts a SHARE_WX
        // event itself, carrying the share text, and the dialog must close.
        assertEquals("webpage13", posted("SHARE_WX").getData2());
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData(a.getString(R.string.wx_share_tv1)).setData2("webpage13"));
        assertFalse(share.isShowing());

        a.findViewById(R.id.consume_menu_btn_cancel).performClick();
        // Cancel finishes the panel and posts EVENT_MAIN_MAIN with code 1.
        assertTrue(a.isFinishing());
        assertEquals(1, posted("EVENT_MAIN_MAIN").getCode());
    }
}

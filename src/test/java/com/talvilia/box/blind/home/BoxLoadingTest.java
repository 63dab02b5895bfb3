/*
 * Drives the draw screen that opening boxes leads to. draw() records owned boxes, opens them from
 * a details screen as a user would, and creates the BoxLoadingActivity that was asked for. Results
 * appear as dialogs once rolling ends; idle() advances that time in 100 ms steps, or the stop view
 * skips it. Tests then read the dialogs, toasts, RxBus events collected by events(), and the
 * user's cabinet in server.store. Leaving a result runs a chain of incentive dialog, then
 * retention notice, so armed() must see both answers before leave() is called.
 */
package com.talvilia.box.blind.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.*;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** The draw screen: rolling, the results, redraws, the incentive bonus, retention tasks, hand-offs. */
public class BoxLoadingTest extends HomeAreaSupport {

    /**
     * The details screen opened by the latest draw(), read by draw's wait.
     */
    private BoxDetailsActivity details;

    /** Opens count owned boxes of box 1 from its details screen, as the user does. */
    private BoxLoadingActivity draw(String uid, int count) {
        ownBoxes(uid, 1, count);
        details = start(BoxDetailsActivity.class, intent(BoxDetailsActivity.class)
                .putExtra("mangHeBoxBean", box(1)));
        // Waiting for the count text confirms the owned boxes have loaded before the click;
        // clicking earlier would find nothing to open.
        waitFor(() -> text(details, R.id.home_open_box_size).equals(count + "个待开启"));
        details.findViewById(R.id.home_open_box_rl).performClick();
        // A single box opens directly; more than one asks first through DialogBoxOpenSize.
        if (count > 1) {
            click(waitShowing(DialogBoxOpenSize.class), R.id.dialog_open_size_all);
        }
        return start(BoxLoadingActivity.class, waitStarted(BoxLoadingActivity.class));
    }

    /** Waits for the answers that decide how leaving goes: the incentive state and the retention task. */
    private static void armed(BoxLoadingActivity a) {
        // Reads the two private fields by reflection. Both stay null until their answers arrive,
        // and leaving earlier would skip the dialogs the leave chain depends on.
        waitFor(() -> field(a, "dialogBoxIncentive") != null && field(a, "retention") != null);
    }

    /** Leaves the result: the incentive dialog takes the first close (its button dismisses it). */
    private static void leave(Dialog result) {
        click(result, R.id.box_result_back);
        // showing() returns null when the incentive dialog is not up, so click() fails here with a
        // NullPointerException rather than going on silently.
        click(showing(DialogBoxIncentive.class), R.id.incentive_btn);
        click(result, R.id.box_result_back);
    }

    /**
     * The cabinet's last entry is the item the newest draw added. An empty cabinet makes get(-1)
     * throw.
     */
    private static String lastDrawn(String uid) {
        JsonArray cabinet = server.store.list(uid, "cabinet");
        return cabinet.get(cabinet.size() - 1).getAsJsonObject().get("Goodsname").getAsString();
    }

    @Test
    public void singleDrawRollsThenShowsThePrize() {
        String uid = loggedIn("13900000401").getId();
        BoxLoadingActivity a = draw(uid, 1);
        assertNull(showing(DialogBoxResultOne.class));
        // Both halves of the back press are sent so that a handler on either event would run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing()); // back does nothing while drawing
        // Five seconds of rolling end with the one-prize dialog.
        idle(5);
        DialogBoxResultOne result = showing(DialogBoxResultOne.class);
        assertEquals(lastDrawn(uid), text(result, R.id.box_result_name));
    }

    @Test
    public void multiDrawRevealsEachThenTheGrid() {
        String uid = loggedIn("13900000402").getId();
        // With three boxes, 5 s of rolling shows a single item image. After 15 s more, the grid
        // holds all three.
        draw(uid, 3);
        idle(5);
        assertTrue(showing(DialogBoxResultImg.class) != null);
        idle(15); // two more rounds of 5 s, each item shown about 1 s
        DialogBoxResultMany grid = showing(DialogBoxResultMany.class);
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.box_result_rv)).getAdapter().getItemCount());
    }

    @Test
    public void freeDrawShowsItsResult() {
        String uid = loggedIn("13900000403").getId();
        List<EventBusEntity> events = events();
        BoxDetailsActivity d = start(BoxDetailsActivity.class, intent(BoxDetailsActivity.class)
                .putExtra("mangHeBoxBean", box(1)));
        d.findViewById(R.id.box_details_free).performClick();
        BoxLoadingActivity a = start(BoxLoadingActivity.class, waitStarted(BoxLoadingActivity.class));
        // Stop skips the rolling, so the result dialog is already showing when the next line runs.
        a.findViewById(R.id.box_loading_stop).performClick();
        DialogBoxResultFree result = showing(DialogBoxResultFree.class);
        assertEquals(lastDrawn(uid), text(result, R.id.box_result_name));
        // The result button closes the screen. A free draw posts no EVENT_RETENTION_LQ.
        click(result, R.id.box_result_btn);
        assertTrue(a.isFinishing());
        assertNull(last(events, "EVENT_RETENTION_LQ"));
    }

    @Test
    public void redrawCardGivesANewDraw() {
        String uid = loggedIn("13900000404").getId();
        List<EventBusEntity> events = events();
        BoxLoadingActivity a = draw(uid, 1);
        // The first draw's order number is kept to prove the redraw is a different draw.
        String first = server.store.list(uid, "cabinet").get(0).getAsJsonObject().get("Orderno").getAsString();
        a.findViewById(R.id.box_loading_stop).performClick();
        DialogBoxResultOne result = showing(DialogBoxResultOne.class);
        // The redraw button appears only after the user's card count arrives; here it is one card.
        waitFor(() -> visible(result, R.id.box_result_btn_redraw));
        assertEquals("1", text(result, R.id.box_result_btn_redraw_num));
        click(result, R.id.box_result_btn_redraw);
        Intent again = waitStarted(BoxLoadingActivity.class);
        // Type 2 marks a redraw. The draw screen finishes, posts the card and cabinet update
        // events, and the cabinet still has one entry, so the redraw replaces the first item
        // rather than adding one.
        assertEquals(2, again.getIntExtra("type", 0));
        assertNotEquals(first, ((CabinetBean) again.getSerializableExtra("boxOpenBean")).getOrderno());
        assertTrue(a.isFinishing());
        assertTrue(last(events, "EVENT_REDRAW_CARD") != null && last(events, "EVENT_GENGXIN_CABINET") != null);
        assertEquals(1, server.store.list(uid, "cabinet").size());
    }

    @Test
    public void paidRedrawGivesANewDrawOncePaid() {
        String uid = loggedIn("13900000405").getId();
        BoxLoadingActivity a = draw(uid, 1);
        a.findViewById(R.id.box_loading_stop).performClick();
        click(showing(DialogBoxResultOne.class), R.id.box_result_btn_plus);
        DialogccPlus plus = waitShowing(DialogccPlus.class);
        click(plus, R.id.dialog_ccplus_submit);
        // Cancelling the payment gives a toast, and the plus dialog stays usable.
        click(waitShowing(DialogPayWap.class), R.id.dialog_pay_wap_cancel);
        assertEquals("支付取消", toast());
        click(plus, R.id.dialog_ccplus_submit); // a cancelled payment does not block the next try
        DialogPayWap wap = waitShowing(DialogPayWap.class);
        // The cancelled try left payment record 0, so the second try's record sits at index 1.
        assertEquals(106, server.store.list(uid, "payments").get(1).getAsJsonObject().get("Style").getAsInt());
        payAll(uid);
        click(wap, R.id.dialog_pay_wap_submit);
        Intent again = waitStarted(BoxLoadingActivity.class);
        assertEquals(2, again.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void incentiveBonusIsClaimedBeforeLeaving() {
        String uid = loggedIn("13900000406").getId();
        // Nine boxes of type 1 were opened before this draw. With that count, the incentive dialog
        // has a bonus to claim after it.
        state(uid).addProperty("opened_1", 9);
        BoxLoadingActivity a = draw(uid, 1);
        a.findViewById(R.id.box_loading_stop).performClick();
        DialogBoxResultOne result = showing(DialogBoxResultOne.class);
        waitFor(() -> field(a, "dialogBoxIncentive") != null);
        // Back first shows the bonus instead of closing.
        click(result, R.id.box_result_back);
        assertFalse(a.isFinishing());
        DialogBoxIncentive bonus = showing(DialogBoxIncentive.class);
        click(bonus, R.id.incentive_btn);
        // The bonus name fills in after claiming, and it matches the newest cabinet entry, so the
        // claimed item lands in the cabinet.
        waitFor(() -> !text(bonus, R.id.incentive_goods_name).isEmpty());
        assertEquals(lastDrawn(uid), text(bonus, R.id.incentive_goods_name));
    }

    @Test
    public void retentionTasksListAndNoticeOnLeaving() {
        String uid = loggedIn("13900000407").getId();
        List<EventBusEntity> events = events();
        BoxLoadingActivity a = draw(uid, 1);
        a.findViewById(R.id.box_loading_stop).performClick();
        DialogBoxResultOne result = showing(DialogBoxResultOne.class);
        RecyclerView tasks = result.findViewById(R.id.box_result_rv_task);
        // The task list fills from its own answer, and its row views bind later still, so both are
        // waited for.
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        waitFor(() -> tasks.findViewHolderForAdapterPosition(0) != null);
        assertEquals("再开3个盒即可获得", text(tasks.findViewHolderForAdapterPosition(0).itemView, R.id.item_retention_need));
        armed(a);
        leave(result);
        assertFalse(a.isFinishing());
        DialogRetention notice = showing(DialogRetention.class);
        // The leave notice puts the card line first, then the first task's text, joined by a
        // newline.
        assertEquals("再开3个盒子即可领取重抽卡\n再开3个盒即可获得", text(notice, R.id.dialog_retention_desc));
        click(notice, R.id.dialog_retention_btn);
        // Closing the notice finishes the screen and posts EVENT_RETENTION_LQ for the details
        // screen behind it.
        assertTrue(a.isFinishing());
        assertNotNull(last(events, "EVENT_RETENTION_LQ"));
    }

    @Test
    public void tenBoxDrawHandsTheGameBallBack() {
        String uid = loggedIn("13900000408").getId();
        // Seeds the jili_1 counter at 1 before the ten-box draw.
        state(uid).addProperty("jili_1", 1);
        List<EventBusEntity> events = events();
        BoxLoadingActivity a = draw(uid, 10);
        a.findViewById(R.id.box_loading_stop).performClick();
        RecyclerView grid = showing(DialogBoxResultMany.class).findViewById(R.id.box_result_rv);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount()); // more than 6 items: 4 columns
        armed(a);
        leave(showing(DialogBoxResultMany.class));
        assertFalse(a.isFinishing());
        click(showing(DialogRetention.class), R.id.dialog_retention_btn); // the reward of the first task
        assertTrue(a.isFinishing());
        EventBusEntity ball = last(events, "EVENT_GAME_BALL"); // one game for ten boxes, back on the details screen (todo 3)
        // Code and code2 of the game event are joined into one string, checked in a single assert.
        assertEquals("1 3", ball.getCode() + " " + ball.getCode2());
    }
}

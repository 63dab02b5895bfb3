/*
 * Opens the paid car screen for seeded car c201 as a fresh user and checks the round number from
 * the server's record, the seat tips, eight seats, the rule dialog and the way back to the list.
 * Another test moves the server's round counter so the last round equals the user's id. A third
 * pays for a seat through the payment dialogs and checks that the server records the ride. openCar
 * fills the shared screen field.
 */
package com.talvilia.box.blind.poolcar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.function.poolcar.payment.PoolCarPaymentDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.payment.PoolCarPaymentSeatFragment;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paid car screen (Style 1): its round and seats, and a seat paid for through Alipay. */
public class PoolCarPaidTest extends PoolTestBase {

    private PoolCarPaymentDetailsActivity screen;

    private PoolCarPaymentSeatFragment openCar(String id, UserDataBean u) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolCarPaymentDetailsActivity.class)
                .putExtra("todo", 1).putExtra("data", car(id, u));
        screen = open(PoolCarPaymentDetailsActivity.class, intent);
        return fragment(screen, PoolCarPaymentSeatFragment.class);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidCarShowsItsRoundSeatsAndRules() {
        UserDataBean u = user();
        PoolCarPaymentSeatFragment page = openCar("c201", u);
        // The label is built as 第N车次 from the server's Checi, so Checi 7 reads 第7车次; the wait
        // covers the car's load.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.pool_free_train_number)
                .equals("第" + serverCar("c201").get("Checi").getAsInt() + "车次"));
        assertEquals("满8人即可发车，人满自动开奖", text(screen.getWindow().getDecorView(), R.id.pool_seat_tips));
        assertEquals("×1", text(screen.getWindow().getDecorView(), R.id.pool_free_ewai_num));
        RecyclerView seats = page.getView().findViewById(R.id.pool_free_seat_rv);
        waitFor(() -> seats.getAdapter().getItemCount() == 8);
        assertEquals(screen.getString(R.string.pool_tv23), text(page.getView(), R.id.car_pool_free_fache_tv));

        // The rule link opens a dialog with pool_tv37. The list link posts EVENT_MAIN_CAR with
        // code 1 and finishes the screen.
        screen.findViewById(R.id.pool_seat_rule).performClick();
        assertEquals(screen.getString(R.string.pool_tv37), text(dialogWith(R.id.dialog_pool_car_free_rule_tv).getWindow().getDecorView(),
                R.id.dialog_pool_car_free_rule_tv));
        screen.findViewById(R.id.pool_free_train_list_ll).performClick();
        assertTrue(posted("EVENT_MAIN_CAR", 1));
        assertTrue(screen.isFinishing());
    }

    /**
     * renumber sets Checi to the user id plus one, so id 42 makes the last round 42. Waiting for
     * either code first means a wrong 1 fails the assert instead of timing out.
     */
    @Test
    public void theLastRoundIsNotTheUsersWhenItsNumberHoldsTheirId() {
        UserDataBean u = user();
        renumber("c201", Integer.parseInt(u.getId()));
        openCar("c201", u);
        waitFor(() -> posted("EVENT_POOL_SEAT_HIS", 0) || posted("EVENT_POOL_SEAT_HIS", 1));
        assertTrue(posted("EVENT_POOL_SEAT_HIS", 0));
    }

    @Test
    public void aSeatIsPaidForAndTheUserBoards() {
        UserDataBean u = user();
        PoolCarPaymentSeatFragment page = openCar("c201", u);
        RecyclerView seats = page.getView().findViewById(R.id.pool_free_seat_rv);
        waitFor(() -> seats.getAdapter().getItemCount() == 8);
        // The pay dialog shows ¥19.9. paysAll runs before the submit, so the first submit
        // succeeds, and the box screen gets type 5.
        page.car_pool_free_add_pool.performClick();
        Dialog pay = dialogWith(R.id.dialog_spesa_pay_btn);
        assertEquals("¥19.9", text(pay.getWindow().getDecorView(), R.id.dialog_spesa_pay_price));
        pay.findViewById(R.id.dialog_spesa_pay_btn).performClick();

        Dialog wap = dialogWith(R.id.dialog_pay_wap_submit);
        paysAll(u);
        wap.findViewById(R.id.dialog_pay_wap_submit).performClick();
        Intent box = next(BoxLoadingActivity.class);
        assertEquals(5, box.getIntExtra("type", 0));
        open(BoxLoadingActivity.class, box).finish();

        // The ride is checked in the server's own list for the user as well as through the toast;
        // the share button shows once the polled seats hold the user.
        waitFor(() -> "上车成功，请耐心等待发车哦".equals(ShadowToast.getTextOfLatestToast()));
        boolean seated = false;
        for (JsonElement ride : server.store.list(u.getId(), "poolrides")) {
            seated |= ride.getAsJsonObject().get("Cheid").getAsString().equals("c201");
        }
        assertTrue(seated);
        // the seats, polled, now hold the user
        waitFor(() -> page.car_pool_free_share.isShown());
    }
}

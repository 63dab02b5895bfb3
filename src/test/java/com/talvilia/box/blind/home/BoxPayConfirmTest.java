package com.talvilia.box.blind.home;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.home.details.BoxPayConfirmActivity;
import com.talvilia.box.blind.ui.model.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Confirming and paying a box order. */
public class BoxPayConfirmTest extends HomeAreaSupport {

    private BoxPayConfirmActivity confirm(int boxtype, int type, int count) {
        Intent i = intent(BoxPayConfirmActivity.class)
                .putExtra("count", count).putExtra("type", type).putExtra("todo", 0).putExtra("mangHeBoxBean", box(boxtype));
        return start(BoxPayConfirmActivity.class, i);
    }

    /**
     * Returns the wap dialog only once it shows, since the order is made through a server answer.
     */
    private static DialogPayWap submit(BoxPayConfirmActivity a) {
        a.findViewById(R.id.box_pay_confirm_submit).performClick();
        return waitShowing(DialogPayWap.class);
    }

    @Test
    public void showsTheOrderPriceAndUsableCoupons() {
        loggedIn("13900000301");
        BoxPayConfirmActivity a = confirm(1, 1, 1);
        assertEquals("潮玩手办盒", text(a, R.id.box_pay_confirm_goods_name));
        assertEquals("¥19.90", text(a, R.id.box_pay_confirm_goods_price));
        assertEquals("19.9", text(a, R.id.box_pay_confirm_money));
        // The usable-coupon count comes from its own answer, so it is waited for.
        waitFor(() -> "1张可用".equals(text(a, R.id.box_pay_confirm_coupon_tv3)));
        // Adding one gives count 2 and money 39.8, which is 2 × 19.9.
        a.findViewById(R.id.box_pay_confirm_add).performClick();
        assertEquals("2", text(a, R.id.box_pay_confirm_num));
        assertEquals("39.8", text(a, R.id.box_pay_confirm_money));
        BoxPayConfirmActivity ten = confirm(1, 3, 10);
        // At a count of 10, adding leaves the count at 10. The money stays 199.00 × 0.85 = 169.15.
        ten.findViewById(R.id.box_pay_confirm_add).performClick();
        assertEquals("10", text(ten, R.id.box_pay_confirm_num));
        assertEquals("169.15", text(ten, R.id.box_pay_confirm_money)); // 199.00 at 8.5折
        // Type 8 hides the coupon row and shows the offer row instead.
        BoxPayConfirmActivity pump = confirm(3, 8, 3);
        assertTrue(!visible(pump, R.id.box_pay_confirm_coupon_rl) && visible(pump, R.id.box_pay_confirm_pump_rl));
        assertEquals("-¥19.80", text(pump, R.id.box_pay_confirm_pump_tv1)); // 3 x 9.90 for 9.90
    }

    @Test
    public void paidOrderIsReportedAndTheScreenCloses() {
        String uid = loggedIn("13900000303").getId();
        List<EventBusEntity> events = events();
        BoxPayConfirmActivity a = confirm(4, 1, 1);
        a.findViewById(R.id.register_account_agree_ll).performClick();
        DialogPayWap wap = submit(a);
        // Submitting also asks the system to view a payment link, read here straight off the
        // application's started intents.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        click(wap, R.id.dialog_pay_wap_submit); // not paid yet
        waitFor(() -> toast() != null);
        assertFalse(a.isFinishing());
        assertNull(last(events, "EVENT_BOX_BUY_SUCCESS"));
        // Once paid, the second submit posts the buy event and closes the screen. The server now
        // holds one box entry with 2 unopened.
        payAll(uid);
        click(wap, R.id.dialog_pay_wap_submit);
        waitFor(() -> last(events, "EVENT_BOX_BUY_SUCCESS") != null);
        EventBusEntity b = last(events, "EVENT_BOX_BUY_SUCCESS"); // type 1, 1 bought + 1 given, from todo 0, box 4
        assertEquals("1 2 0 4", b.getCode() + " " + b.getCode2() + " " + b.getCode3() + " " + ((MangHeBoxBean) b.getData()).getBoxtype());
        assertTrue(a.isFinishing());
        assertEquals(2, server.store.list(uid, "boxes").get(0).getAsJsonObject().get("Notopencount").getAsInt());
    }

    @Test
    public void cancellingClosesOnlyWhenACouponIsUsed() {
        String uid = loggedIn("13900000304").getId();
        BoxPayConfirmActivity a = confirm(1, 1, 1);
        a.findViewById(R.id.register_account_agree_ll).performClick();
        click(submit(a), R.id.dialog_pay_wap_cancel);
        assertEquals("支付取消", toast());
        assertFalse(a.isFinishing());
        // The coupon list is loaded again after the cancel before a coupon is applied.
        waitFor(() -> "1张可用".equals(text(a, R.id.box_pay_confirm_coupon_tv3)));
        CouponBean coupon = null;
        // The loop keeps the last coupon whose Style1 is 1. If none matched, coupon stays null and
        // the getId() below fails.
        for (JsonElement e : server.store.list(uid, "coupons")) {
            if (e.getAsJsonObject().get("Style1").getAsInt() == 1) {
                coupon = new Gson().fromJson(e, CouponBean.class);
            }
        }
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_COUPON_BOX").setData(coupon)); // picked in the coupon list
        assertEquals("-¥2.00", text(a, R.id.box_pay_confirm_coupon_tv1));
        // 19.9 less the 2.00 coupon shows 17.9. The second order carries the coupon's id as
        // Tickid.
        assertEquals("17.9", text(a, R.id.box_pay_confirm_money));
        DialogPayWap wap = submit(a);
        assertEquals(coupon.getId(), server.store.list(uid, "payments").get(1).getAsJsonObject()
                .getAsJsonObject("req").get("Tickid").getAsInt());
        // With a coupon applied, cancelling closes the screen.
        click(wap, R.id.dialog_pay_wap_cancel);
        assertTrue(a.isFinishing());
    }
}

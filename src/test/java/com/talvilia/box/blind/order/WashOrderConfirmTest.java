/*
 * Tests of the wash shop's checkout, reached the way the app reaches it. checkout fills the user's
 * cart on the server, opens the cart screen and follows its settle button to the
 * WashOrderConfirmActivity that the cart starts. payDialog ticks the agreement and pays up to the
 * point where the web pay dialog shows. The tests then mark the payment paid or leave it unpaid,
 * and check the toasts, the deal's item status, the cart, the gift reminder and the screen that
 * follows.
 */
package com.talvilia.box.blind.order;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.DialogWashCommodity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Checkout of the wash shop: WashOrderConfirmActivity as the cart's 结算 opens it. */
public class WashOrderConfirmTest extends OrderTestBase {

    /** The cart's 结算 with just these {gid, attrid, num} lines put in the cart (it lists the last put first). */
    static WashOrderConfirmActivity checkout(Object... lines) {
        // The method is static, so it reads the user from UserDataManager. It empties that user's
        // cart in server.store so that only the given lines are in it.
        server.store.list(UserDataManager.newInstance().getUserInfo().getId(), "cart").asList().clear();
        // Each {gid, attrid, num} triple goes through addgoodscart, and each request must return
        // code 0.
        for (int i = 0; i < lines.length; i += 3) {
            String line = String.format("{\"Gid\":\"%s\",\"Attrid\":\"%s\",\"Num\":%d}", lines[i], lines[i + 1], lines[i + 2]);
            Request put = new Request.Builder().url(server.baseUrl() + "/scapi/user/addgoodscart")
                    .header("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                    .post(RequestBody.create(MediaType.parse("application/json"), line)).build();
            try (Response r = new OkHttpClient().newCall(put).execute()) {
                assertEquals(0, JsonParser.parseString(r.body().string()).getAsJsonObject().get("code").getAsInt());
            } catch (IOException e) {
                // The helper declares no checked exceptions, so an I/O failure is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }
        ActivityController<WashCartActivity> cart = Robolectric.buildActivity(WashCartActivity.class).setup();
        // Waits until the cart shows one row per triple, lines.length / 3.
        waitFor(() -> texts(root(cart.get()), R.id.item_wash_cart_goods_name).size() == lines.length / 3);
        // The two cart clicks, wash_cart_choice_ll then wash_cart_choice_fahuo, lead to the cart
        // starting the checkout.
        click(cart.get(), R.id.wash_cart_choice_ll);
        click(cart.get(), R.id.wash_cart_choice_fahuo);
        WashOrderConfirmActivity a = startNext(WashOrderConfirmActivity.class);
        // Once the checkout is started, the cart is taken through pause, stop and destroy.
        cart.pause().stop().destroy();
        waitFor(() -> !(dialog() != null && dialog().isShowing())); // the default address is fetched
        return a;
    }

    /** Pay: adddeal, then the web pay dialog comes up once the pay page was opened. */
    static DialogPayWap payDialog(WashOrderConfirmActivity a) {
        // Ticks the agreement first, since pay without it is refused, as
        // payNeedsAnAddressAndTheAgreement shows.
        click(a, R.id.register_account_agree_ll);
        click(a, R.id.wash_order_confirm_pay);
        waitFor(() -> showing(DialogPayWap.class));
        return (DialogPayWap) dialog();
    }

    @Test
    public void paidOrderSucceedsAndTheGiftReminderHoldsTheClose() throws Exception {
        address("李四", "13911112222", "上海市浦东新区样例路8号", true);
        WashOrderConfirmActivity a = checkout("g1", "g1-0-0-0", 2);
        assertEquals("李四", text(a, R.id.wash_order_confirm_name));
        assertTrue(shown(a, R.id.wash_order_confirm_def));
        assertEquals("纯棉短袖T恤", text(a, R.id.wash_order_confirm_goods_one_name));
        // Two pieces of g1 total 118.
        assertEquals("118", text(a, R.id.wash_order_confirm_buy_money));

        DialogPayWap pay = payDialog(a);
        // The payment made by payDialog is marked paid before submit.
        String did = lastPayment().get("dealno").getAsString();
        pay(did);
        click(pay, R.id.dialog_pay_wap_submit);
        waitFor(() -> toasted("购买成功"));

        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        // The first item of the paid deal reads Status 202.
        assertEquals(202, dealItem(did, 0).get("Status").getAsInt());
        assertEquals(0, list("cart").size()); // the ordered lines left the cart
        // 118 yuan paid >= the 99 yuan of the shop's gift: the reminder shows before the screen closes
        Dialog retention = dialog();
        assertTrue(retention instanceof DialogRetention && retention.isShowing());
        // The screen stays open behind the reminder and finishes only when its button is pressed.
        assertFalse(a.isFinishing());
        click(retention, R.id.dialog_retention_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void abandonedPaymentClosesAndOpensTheWashOrders() {
        address("李四", "13911112222", "上海市浦东新区样例路8号", true);
        WashOrderConfirmActivity a = checkout("g3", "g3-0-0", 1);
        DialogPayWap pay = payDialog(a);

        // An unpaid first check gives 订单未支付 and keeps the checkout open.
        click(pay, R.id.dialog_pay_wap_submit);
        waitFor(() -> toasted("订单未支付"));
        assertFalse(a.isFinishing());
        click(pay, R.id.dialog_pay_wap_submit); // a second unpaid check gives up
        waitFor(() -> toasted("支付取消"));

        assertTrue(a.isFinishing());
        Intent orders = nextStarted(OrderMenuActivity.class);
        assertEquals(1, orders.getIntExtra("todo", 0));
        assertEquals(1, orders.getIntExtra("type", 0));
        assertEquals(100, dealItem(lastPayment().get("dealno").getAsString(), 0).get("Status").getAsInt());
    }

    @Test
    public void payNeedsAnAddressAndTheAgreement() {
        WashOrderConfirmActivity a = checkout("g3", "g3-0-0", 1);
        // Without any address the add prompt shows, and pay is refused before the agreement is
        // even checked.
        assertTrue(shown(a, R.id.wash_order_confirm_addr_add));
        click(a, R.id.wash_order_confirm_pay);
        assertEquals("请选择收货地址", toast());

        // A new checkout is needed after adding the default, because the address is fetched only
        // when the checkout opens.
        address("李四", "13911112222", "上海市浦东新区样例路8号", true);
        a = checkout("g3", "g3-0-0", 1);
        click(a, R.id.wash_order_confirm_pay);
        assertEquals("请认真阅读并同意条款", toast());
        // Neither refusal creates a deal.
        assertEquals(0, list("washdeals").size());
    }

    @Test
    public void severalGoodsShowInTheSheetAndTheTipLeadsBackToTheShop() {
        WashOrderConfirmActivity a = checkout("g3", "g3-0-0", 1, "g3", "g3-0-1", 2);
        // Two g3 lines with counts 1 and 2 collapse into the many-goods strip, whose count reads
        // 3, the total number of pieces.
        assertTrue(shown(a, R.id.wash_order_confirm_goods_many_ll));
        assertEquals(String.format(str(R.string.order_confirm_tv19), "3"), text(a, R.id.wash_order_confirm_goods_many_num));

        click(a, R.id.wash_order_confirm_goods_many_ll);
        Dialog sheet = dialog();
        assertTrue(sheet instanceof DialogWashCommodity);
        waitFor(() -> texts(root(sheet), R.id.item_wash_commodity_name).size() == 2);
        String n = str(R.string.integral_wash_tv31);
        // The sheet lists the line put last first, so the counts read 2 then 1.
        assertEquals(Arrays.asList(n + 2, n + 1), texts(root(sheet), R.id.item_wash_commodity_num));
        sheet.dismiss();

        // one piece (39.90) is under the 99 yuan of the shop's gift: the tip tells what is missing
        WashOrderConfirmActivity one = checkout("g3", "g3-0-0", 1);
        waitFor(() -> shown(one, R.id.wash_cart_tips_ll));
        // 59.1 = 99 - 39.9 is the amount missing; the second format argument is 10.
        assertEquals(String.format(str(R.string.integral_wash_tv62), "59.1", "10"), text(one, R.id.wash_cart_tips));
        // The tip's button posts EVENT_INTEGRAL_CLOSE and finishes the checkout.
        click(one, R.id.wash_cart_btn);
        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        assertTrue(one.isFinishing());
    }
}

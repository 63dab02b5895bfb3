/*
 * Tests of the points shop's order page in its exchange, purchase and bargain modes, each started
 * directly with an intent. The intent's extra is an IntegralBean or an ordernos value. goods
 * builds the bean from the catalogue seed, and open waits for the loading dialog to close.
 * payInTheDialog marks the newest payment paid before pressing the pay dialog's submit. Results
 * are checked on the server side: the user's Score, the orders list, and the Style and request of
 * the last payment record.
 */
package com.talvilia.box.blind.order;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogYoufei;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.mine.address.AddressMenuActivity;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.IntegralBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The points shop's order page (OrderConfirmActivity): exchange (todo 1), cabinet shipment (2), purchase (3), bargain (7). */
public class OrderConfirmTest extends OrderTestBase {

    /** A points-shop goods as its details page holds it (from the stand-in's catalogue). */
    private static IntegralBean goods(int id) {
        // Looks up the seed entry by Id and rewrites every value starting with "img: into a URL
        // under the server's /img/ path before Gson maps it. An unknown id fails the test.
        for (JsonElement e : server.store.seed.getAsJsonArray("integralGoods")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return new Gson().fromJson(e.toString().replace("\"img:", "\"" + server.baseUrl() + "/img/"), IntegralBean.class);
            }
        }
        throw new AssertionError("no goods " + id);
    }

    private static OrderConfirmActivity open(int todo, java.io.Serializable extra) {
        // The extra key is chosen by type: an IntegralBean goes under "integralBean", anything
        // else under "ordernos".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("todo", todo)
                .putExtra(extra instanceof IntegralBean ? "integralBean" : "ordernos", extra);
        OrderConfirmActivity a = start(OrderConfirmActivity.class, i);
        waitFor(() -> !(dialog() != null && dialog().isShowing())); // the default address with its postage
        return a;
    }

    /** The web pay dialog of the payment just made, paid, then "paid" tapped. */
    private void payInTheDialog() {
        // lastPayment is the newest record, so it is the payment this page just created. pay must
        // run before submit, or the check behind submit finds it unpaid, as the unpaid test below
        // shows.
        waitFor(() -> showing(DialogPayWap.class));
        pay(lastPayment().get("dealno").getAsString());
        click(dialog(), R.id.dialog_pay_wap_submit);
    }

    private void home(boolean isDefault) {
        address("孙七", "13600000000", "成都市武侯区一号", isDefault);
    }

    private String order(String key) {
        // Reads the first order only, so the tests call it once a single order exists.
        return list("orders").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void goodsAreExchangedForPoints() {
        // With no address at all, the exchange is refused with a toast before any order is made.
        OrderConfirmActivity a = open(1, goods(101));
        click(a, R.id.order_confirm_right);
        assertEquals("请选择收货地址", toast());

        // A second page is opened after the default exists, because open waits for the default
        // address only while the page loads. register_account_agree_ll ticks the agreement that
        // submit requires.
        home(true);
        OrderConfirmActivity b = open(1, goods(101));
        click(b, R.id.register_account_agree_ll);
        assertEquals("孙七", text(b, R.id.order_confirm_name));
        assertEquals("定制帆布包", text(b, R.id.order_confirm_goods_one_name));
        click(b, R.id.order_confirm_right);
        waitFor(() -> toasted("兑换成功"));
        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        assertTrue(b.isFinishing());
        // Written as 500 - 300: the user's starting points minus the points price of goods 101.
        assertEquals(500 - 300, score());
        assertEquals(1, list("orders").size());
    }

    @Test
    public void postageOfAnExchangeIsPaidFirst() {
        home(true);
        // Goods 102 carries postage, so submit first shows DialogYoufei. Its right button leads to
        // the web pay dialog, and the exchange finishes only after that payment.
        OrderConfirmActivity a = open(1, goods(102));
        click(a, R.id.register_account_agree_ll);
        click(a, R.id.order_confirm_right);
        Dialog postage = dialog();
        assertTrue(postage instanceof DialogYoufei && postage.isShowing());
        click(postage, R.id.dialog_youfei_right);
        payInTheDialog();
        waitFor(() -> toasted("兑换成功"));

        // The postage payment is recorded with Style 109; the purchase below records 101 and the
        // bargain 108.
        assertEquals(109, lastPayment().get("Style").getAsInt());
        assertTrue(a.isFinishing());
        // 500 - 450 points go on goods 102, on top of the postage paid through the pay dialog.
        assertEquals(500 - 450, score());
        assertEquals("卡通抱枕", order("Goodsname"));
    }

    @Test
    public void phoneCreditNeedsNoAddressAndTakesTheCoupon() {
        // Score is raised to 1000 before opening. The coupon gets a fresh id in the user's coupons
        // and is also attached to the bean, along with the phone number to top up.
        server.store.user(user.getId()).addProperty("Score", 1000);
        JsonObject c = JsonParser.parseString("{Id:" + server.store.nextId() + ",Title:'话费抵扣券',Style1:2,Quota:100}").getAsJsonObject();
        list("coupons").add(c);
        IntegralBean credit = goods(110).set_hfPhone("13812345678").set_coupon(new Gson().fromJson(c, CouponBean.class));

        OrderConfirmActivity a = open(1, credit);
        click(a, R.id.register_account_agree_ll);
        // A phone credit is not shipped, so the address row is INVISIBLE, and this test creates no
        // address.
        assertEquals(android.view.View.INVISIBLE, v(a, R.id.order_confirm_addr_rl).getVisibility());
        assertEquals("13812345678", text(a, R.id.order_confirm_virtual_phone));
        assertEquals("话费抵扣券", text(a, R.id.order_confirm_huafei_tv));
        click(a, R.id.order_confirm_right);
        waitFor(() -> toasted("兑换成功"));
        // 1000 - 900 + 100 = 200: goods 110 costs 900 points, and the coupon's Quota of 100 comes
        // off it.
        assertEquals(1000 - 900 + 100, score());
        assertEquals("13812345678", order("Phonenumber"));
    }

    @Test
    public void goodsAreBoughtInTheChosenCount() {
        home(true);
        OrderConfirmActivity a = open(3, goods(102).set_buyCount(1));
        click(a, R.id.register_account_agree_ll);
        assertEquals("1", text(a, R.id.order_confirm_buy_count));
        assertEquals("47", text(a, R.id.order_confirm_buy_money)); // 39 + 8 postage

        click(a, R.id.order_confirm_buy_add);
        waitFor(() -> "2".equals(text(a, R.id.order_confirm_buy_count)));
        // Two pieces give 2 × 39 + 8 = 86, so postage is counted once per order, not per piece.
        assertEquals("86", text(a, R.id.order_confirm_buy_money));
        // Going down to 1 and back up to 2 exercises both buttons before paying for 2.
        click(a, R.id.order_confirm_buy_reduce);
        waitFor(() -> "1".equals(text(a, R.id.order_confirm_buy_count)));
        click(a, R.id.order_confirm_buy_add);
        waitFor(() -> "2".equals(text(a, R.id.order_confirm_buy_count)));

        click(a, R.id.order_confirm_pay);
        payInTheDialog();
        waitFor(() -> toasted("购买成功"));
        assertTrue(a.isFinishing());
        assertEquals(101, lastPayment().get("Style").getAsInt());
        assertEquals("2", order("Count"));
    }

    @Test
    public void anUnpaidPaymentIsReportedAndCancellingClosesOnlyABargainsPage() {
        home(true);
        OrderConfirmActivity buy = open(3, goods(101).set_buyCount(1));
        click(buy, R.id.register_account_agree_ll); // agreed once, the bargain's page below comes ticked
        // The payment is never marked paid, so submit gives the error toast while the pay dialog
        // stays up. Cancel then closes it with 支付取消, and the purchase page stays open.
        click(buy, R.id.order_confirm_pay);
        waitFor(() -> showing(DialogPayWap.class));
        Dialog pay = dialog();
        click(pay, R.id.dialog_pay_wap_submit);
        waitFor(() -> toasted("订单支付错误，请联系客服"));
        click(pay, R.id.dialog_pay_wap_cancel);
        assertTrue(toasted("支付取消"));
        assertFalse(pay.isShowing());
        assertFalse(buy.isFinishing());

        // a bargained item (todo 7), as the bargain page opens it once the bargain is done
        server.store.list(user.getId(), "daos").add(JsonParser.parseString("{Id: k1, Yidaoid: y4, Daonumnow: 10000}"));
        OrderConfirmActivity bargain = open(7, new IntegralBean().setImageout(server.baseUrl() + "/img/jf102").setName("卡通抱枕")
                .set_kydDealNO("K1").set_kydId("k1").setId(102).set_buyCount(1).set_price(585));
        // set_price(585) is shown as ￥5.85, so the bargain price is held in hundredths.
        assertEquals("￥5.85", text(bargain, R.id.order_confirm_goods_one_price));
        click(bargain, R.id.order_confirm_pay);
        // dialog() != pay makes sure the pay dialog waited for is this page's, not the one left
        // from the purchase.
        waitFor(() -> showing(DialogPayWap.class) && dialog() != pay);
        assertEquals(108, lastPayment().get("Style").getAsInt());
        // The bargain's id travels in the pay request as Kanyidaoid.
        assertEquals("k1", lastPayment().getAsJsonObject("req").get("Kanyidaoid").getAsString());
        click(dialog(), R.id.dialog_pay_wap_cancel);
        // Cancelling the pay dialog finishes the bargain page, unlike the purchase page above.
        assertTrue(bargain.isFinishing());
    }

    @Test
    public void theAddressPickedForTheOrderComesWithItsPostage() {
        home(false);
        OrderConfirmActivity a = open(3, goods(102).set_buyCount(1));
        // The only address is not the default, so nothing is preset and the money is 39 with no
        // postage.
        assertEquals("39", text(a, R.id.order_confirm_buy_money));
        click(a, R.id.order_confirm_addr_rl);
        AddressMenuActivity book = startNext(AddressMenuActivity.class);
        waitFor(() -> texts(root(book), R.id.item_address_name).size() == 1);
        tapRow(root(book), R.id.item_address_name, "孙七");

        waitFor(() -> "孙七".equals(text(a, R.id.order_confirm_name)));
        // The stored address has Youfei 0, yet the posted one carries 800, and the total becomes
        // 47 = 39 + 8, so Youfei is in hundredths.
        assertEquals(800, ((AddressBean) posted("EVENT_ADDRESS_CHOICE").getData()).getYoufei());
        assertEquals("47", text(a, R.id.order_confirm_buy_money));
        assertTrue(book.isFinishing());
    }
}

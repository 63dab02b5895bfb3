/*
 * Opens OrderConfirmActivity for points goods or cabinet items seeded in the server store, then
 * checks the outcome in the toast, the bus events and the server's score, payments, cabinet or
 * orders. Each order goes through the agreement tick, the confirm or pay button, and any postage
 * or wallet dialog. open sets screen and root, and every later tap in the same test goes through
 * them. Paid flows follow one order: the pay tap makes the app create a payment record, the test
 * marks that record paid in the store, and only then taps the dialog's check button.
 */
package com.talvilia.box.blind.shop;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogCommodity;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogYoufei;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.mine.address.AddressMenuActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The points shop's order page: exchange (todo 1), cabinet shipment (2), cash purchase (3), cut-price payment (7). */
public class IntegralOrderTest extends ShopSupport {
    private OrderConfirmActivity screen;
    private View root;

    /**
     * The top-up test's expected score adds back 500, the same figure as this coupon's Quota; the
     * store record and the page's bean are both built from it.
     */
    static JsonObject coupon() {
        JsonObject c = new JsonObject();
        c.addProperty("Id", 7001);
        c.addProperty("Title", "话费抵扣券");
        c.addProperty("Style1", 2);
        c.addProperty("Quota", 500);
        return c;
    }

    /**
     * Reads the seeded integralGoods record with this id and converts it into the bean the page
     * takes.
     */
    private static IntegralBean goods(int id) {
        return JsonManager.jsonToBean(seed("integralGoods", id).toString(), IntegralBean.class);
    }

    private void open(int todo, Serializable extra, boolean withAddress) {
        screen = start(OrderConfirmActivity.class, intent(OrderConfirmActivity.class).putExtra("todo", todo)
                .putExtra(todo == 2 ? "ordernos" : "integralBean", extra));
        root = screen.getWindow().getDecorView();
        waitFor(() -> !withAddress || text(root, R.id.order_confirm_name).equals("张三"));
    }

    /**
     * Reads the score from the server's record, not from the local user, so it reflects what the
     * server charged.
     */
    private static int score(UserDataBean u) {
        return server.store.user(u.getId()).get("Score").getAsInt();
    }

    /**
     * Returns the newest payment record, which is the one the latest pay tap created.
     */
    private static JsonObject payment(UserDataBean u) {
        JsonArray all = server.store.list(u.getId(), "payments");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** The wallet page the app opened is paid; then the app's "paid" button is tapped. */
    private static void payAndCheck(UserDataBean u) {
        // The record is marked paid before the tap because the check happens on the tap; the
        // postage test shows that tapping on an unpaid record gives an error toast.
        View wap = waitShowing(DialogPayWap.class);
        payment(u).addProperty("paid", true);
        tap(wap, R.id.dialog_pay_wap_submit);
    }

    /**
     * Returns a user with the given score and an address, for flows that ship goods.
     */
    private static UserDataBean buyer(String mobile, int score) {
        UserDataBean u = user(mobile, score);
        address(u);
        return u;
    }

    @Test
    public void exchangeWithoutPostageSpendsThePoints() {
        UserDataBean u = buyer("13830000001", 500);
        List<EventBusEntity> events = events();
        open(1, goods(101), true);
        tap(root, R.id.register_account_agree_ll);
        tap(root, R.id.order_confirm_right);
        waitToast("兑换成功");
        assertTrue(screen.isFinishing());
        assertNotNull(last(events, "EVENT_INTEGRAL_CLOSE"));
        // 500 minus 300 leaves 200, so goods 101 costs 300 points.
        assertEquals(200, score(u));
    }

    @Test
    public void exchangeRefusedByTheServerKeepsThePage() {
        UserDataBean u = buyer("13830000008", 500);
        // The score is cut to 100 after setup, so the page opens normally and only the server's
        // exchange call refuses, with code 1102.
        server.store.user(u.getId()).addProperty("Score", 100);
        open(1, goods(101), true);
        tap(root, R.id.register_account_agree_ll);
        tap(root, R.id.order_confirm_right);
        waitToast("操作失败（错误码：1102）");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void topUpIsExchangedToThePhoneWithTheCoupon() {
        UserDataBean u = user("13830000009", 1000);
        server.store.list(u.getId(), "coupons").add(coupon());
        CouponBean cb = JsonManager.jsonToBean(coupon().toString(), CouponBean.class);
        // A phone top-up needs no address: the page hides the address row and shows the phone and
        // the coupon title instead.
        open(1, goods(110).set_hfPhone("13912345678").set_coupon(cb), false);
        tap(root, R.id.register_account_agree_ll);
        assertFalse(shown(root, R.id.order_confirm_addr_rl));
        assertEquals("13912345678", text(root, R.id.order_confirm_virtual_phone));
        assertEquals("话费抵扣券", text(root, R.id.order_confirm_huafei_tv));
        tap(root, R.id.order_confirm_right);
        waitToast("兑换成功");
        // 1000 minus the 900-point price, plus the coupon's 500, leaves 600.
        assertEquals(1000 - 900 + 500, score(u));
    }

    @Test
    public void exchangeWithPostageIsDoneOnceThePostageIsPaid() {
        UserDataBean u = buyer("13830000002", 500);
        open(1, goods(102), true);
        tap(root, R.id.register_account_agree_ll);
        tap(root, R.id.order_confirm_right);
        View postage = waitShowing(DialogYoufei.class);
        assertEquals("运费：¥8.00", text(postage, R.id.dialog_youfei_money));
        tap(postage, R.id.dialog_youfei_right);
        // This first wallet tap comes before the record is paid, so the app shows a payment error
        // and takes no points; the record's Style of 109 is checked as the server stored it.
        tap(waitShowing(DialogPayWap.class), R.id.dialog_pay_wap_submit);
        waitToast("订单支付错误，请联系客服");
        assertEquals(109, payment(u).get("Style").getAsInt());
        assertEquals(500, score(u));
        payAndCheck(u);
        waitToast("兑换成功");
        // Paying then completes the exchange: the score goes from 500 to 50, a 450-point price for
        // goods 102.
        assertEquals(50, score(u));
    }

    @Test
    public void cabinetGoodsAreShipped() {
        UserDataBean u = buyer("13830000003", 0);
        ArrayList<CabinetBean> items = new ArrayList<>();
        for (String no : new String[]{"CB1", "CB2"}) {
            JsonObject c = new JsonObject();
            c.addProperty("Orderno", no);
            c.addProperty("Goodsname", "手办" + no);
            server.store.list(u.getId(), "cabinet").add(c);
            items.add(JsonManager.jsonToBean(c.toString(), CabinetBean.class));
        }
        List<EventBusEntity> events = events();
        // The items are sent under ordernos and are also stored on the server, so that shipping
        // can empty the cabinet list.
        open(2, items, true);
        tap(root, R.id.register_account_agree_ll);
        assertEquals("共2件", text(root, R.id.order_confirm_goods_many_num));
        tap(root, R.id.order_confirm_goods_many_ll);
        // Tapping the many-goods row opens a list dialog, and its second row names the second
        // item.
        assertEquals("手办CB2", texts(waitShowing(DialogCommodity.class), R.id.item_commodity_name).get(1));
        tap(root, R.id.order_confirm_right);
        waitToast("发货成功");
        assertNotNull(last(events, "EVENT_GENGXIN_CABINET"));
        assertEquals(0, server.store.list(u.getId(), "cabinet").size());
    }

    @Test
    public void cashPurchaseCountsPostageAndPays() {
        UserDataBean u = buyer("13830000004", 0);
        List<EventBusEntity> events = events();
        open(3, goods(102).set_buyCount(1), true);
        tap(root, R.id.register_account_agree_ll);
        // The total is 47 for one unit and 86 for two, so each unit adds 39; the remaining 8 is
        // charged once, matching the 8.00 postage shown for goods 102.
        assertEquals("47", text(root, R.id.order_confirm_buy_money));
        tap(root, R.id.order_confirm_buy_add);
        waitFor(() -> text(root, R.id.order_confirm_buy_money).equals("86"));
        // Waiting on the count confirms the reduce tap took effect, so the payment is for a single
        // unit.
        tap(root, R.id.order_confirm_buy_reduce);
        waitFor(() -> text(root, R.id.order_confirm_buy_count).equals("1"));
        tap(root, R.id.order_confirm_buy_pay_type_zfb2_rl);
        tap(root, R.id.order_confirm_pay);
        payAndCheck(u);
        waitToast("购买成功");
        assertEquals(3, last(events, "EVENT_INTEGRAL_CLOSE").getCode());
        // The payment request carries Thirdpay 10004 after the zfb2 option was picked, and exactly
        // one order is stored.
        assertEquals(10004, payment(u).getAsJsonObject("req").get("Thirdpay").getAsInt());
        assertEquals(1, server.store.list(u.getId(), "orders").size());
    }

    @Test
    public void anAddressIsChosenElsewhereAndNeeded() {
        user("13830000006", 500);
        open(1, goods(101), false);
        tap(root, R.id.order_confirm_right);
        // With no address, the confirm tap stops at a toast.
        assertEquals("请选择收货地址", toast());
        tap(root, R.id.order_confirm_addr_rl);
        // The address picker is opened with the goods id 101 as its gid extra.
        assertEquals(101, waitStarted(AddressMenuActivity.class).getIntExtra("gid", 0));
        // Each choice arrives on the bus and is applied during the post; code -1 with id 5 removes
        // the shown address, and the page falls back to its add-address prompt.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADDRESS_CHOICE").setCode(1).setData(new AddressBean().setId(5).setName("李四")));
        assertEquals("李四", text(root, R.id.order_confirm_name));
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADDRESS_CHOICE").setCode(-1).setData(5));
        assertTrue(shown(root, R.id.order_confirm_addr_add));
    }

    @Test
    public void termsMustBeAgreedBeforePaying() {
        UserDataBean u = buyer("13830000007", 0);
        open(3, goods(102).set_buyCount(1), true);
        // The agreement row is never ticked, so the pay tap stops at a toast and no payment record
        // is created.
        tap(root, R.id.order_confirm_pay);
        assertEquals("请认真阅读并同意条款", toast());
        assertEquals(0, server.store.list(u.getId(), "payments").size());
    }
}

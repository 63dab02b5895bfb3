package com.talvilia.box.blind.order;

import android.app.Dialog;
import android.content.Intent;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.integral.wash.order.DialogWashCommodity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Checkout of the wash shop: WashOrderConfirmActivity as BaseApplication.requestScOrderComfirm opens it. */
public class WashOrderConfirmTest extends OrderTestBase {

    /** The goods page's "buy" (or the cart's "checkout") with these {gid, attrid, num} lines. */
    static WashOrderConfirmActivity checkout(Object... lines) {
        ArrayList<OrderConfirmBean> items = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 3) {
            items.add(new OrderConfirmBean().setGid((String) lines[i]).setAttrid((String) lines[i + 1])
                    .setAttrId((String) lines[i + 1]).setNum((Integer) lines[i + 2]));
        }
        BaseApplication.getInstance().requestScOrderComfirm(host(), items, new ArrayList<>(), "");
        WashOrderConfirmActivity a = startNext(WashOrderConfirmActivity.class);
        waitFor(() -> !(dialog() != null && dialog().isShowing())); // the default address is fetched
        return a;
    }

    /** Pay: adddeal, then the web pay dialog comes up once the pay page was opened. */
    static DialogPayWap payDialog(WashOrderConfirmActivity a) {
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
        assertEquals("118", text(a, R.id.wash_order_confirm_buy_money));

        DialogPayWap pay = payDialog(a);
        String did = lastPayment().get("dealno").getAsString();
        pay(did);
        click(pay, R.id.dialog_pay_wap_submit);
        waitFor(() -> toasted("购买成功"));

        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        assertEquals(202, dealItem(did, 0).get("Status").getAsInt());
        // 118 yuan paid >= the 99 yuan of the shop's gift: the reminder shows before the screen closes
        Dialog retention = dialog();
        assertTrue(retention instanceof DialogRetention && retention.isShowing());
        assertFalse(a.isFinishing());
        click(retention, R.id.dialog_retention_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void abandonedPaymentClosesAndOpensTheWashOrders() {
        address("李四", "13911112222", "上海市浦东新区样例路8号", true);
        WashOrderConfirmActivity a = checkout("g3", "g3-0-0", 1);
        DialogPayWap pay = payDialog(a);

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
        assertTrue(shown(a, R.id.wash_order_confirm_addr_add));
        click(a, R.id.wash_order_confirm_pay);
        assertEquals("请选择收货地址", toast());

        address("李四", "13911112222", "上海市浦东新区样例路8号", true);
        a = checkout("g3", "g3-0-0", 1);
        click(a, R.id.register_account_agree_ll);
        click(a, R.id.wash_order_confirm_pay);
        assertEquals("请认真阅读并同意条款", toast());
        assertEquals(0, list("washdeals").size());
    }

    @Test
    public void severalGoodsShowInTheSheetAndTheTipLeadsBackToTheShop() {
        WashOrderConfirmActivity a = checkout("g3", "g3-0-0", 1, "g3", "g3-0-1", 2);
        assertTrue(shown(a, R.id.wash_order_confirm_goods_many_ll));
        assertEquals(String.format(str(R.string.order_confirm_tv19), "3"), text(a, R.id.wash_order_confirm_goods_many_num));

        click(a, R.id.wash_order_confirm_goods_many_ll);
        Dialog sheet = dialog();
        assertTrue(sheet instanceof DialogWashCommodity);
        waitFor(() -> texts(root(sheet), R.id.item_wash_commodity_name).size() == 2);
        String n = str(R.string.integral_wash_tv31);
        assertEquals(Arrays.asList(n + 1, n + 2), texts(root(sheet), R.id.item_wash_commodity_num));
        sheet.dismiss();

        // one piece (39.90) is under the 99 yuan of the shop's gift: the tip tells what is missing
        WashOrderConfirmActivity one = checkout("g3", "g3-0-0", 1);
        waitFor(() -> shown(one, R.id.wash_cart_tips_ll));
        assertEquals(String.format(str(R.string.integral_wash_tv62), "59.1", "10"), text(one, R.id.wash_cart_tips));
        click(one, R.id.wash_cart_btn);
        assertTrue(posted("EVENT_INTEGRAL_CLOSE") != null);
        assertTrue(one.isFinishing());
    }
}

/*
 * Checks the order menu screen, which splits one user's orders into to-ship, shipped and done
 * lists. withOrders seeds two orders on the fake server and opens the menu. list then finds each
 * state's OrderListFragment among the child fragments, and shown reads its visible texts. The
 * tests poll those texts while the lists load. They also tap rows and buttons to check the
 * clipboard, confirming receipt, the goods and tracking screens, and the customer-service dot.
 */
package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.order.OrderListFragment;
import com.talvilia.box.blind.ui.function.mine.order.OrderLogisticsActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders: the three states, copying the tracking number, receipt, goods and tracking pages. */
public class OrderTest extends MineTestSupport {
    /**
     * The order menu opened by withOrders; list and shown search its fragments, so withOrders must
     * run first.
     */
    private Activity menu;

    /** One order waiting for shipment and one shipped two hours ago. */
    private UserDataBean withOrders(String mobile) {
        UserDataBean me = login(mobile);
        // Seconds, not milliseconds, because the Updatet and Shipt values below are written in
        // seconds.
        long now = System.currentTimeMillis() / 1000;
        // The first order has State 1, so it belongs in the to-ship list.
        server.store.list(me.getId(), "orders").add(json("{Id:1,Orderno:'MH1',Goodsid:11,Goodsname:'待发手办',Boxtype:1,Oldscore:990,"
                + "Count:1,Ordertype:0,State:1,Updatet:" + now + "}"));
        // State 2 puts this order in the shipped list; 7300 seconds back is just over two hours.
        // The test expects its Oldscore of 1990 to read as ￥19.90.
        server.store.list(me.getId(), "orders").add(json("{Id:2,Orderno:'MH2',Goodsid:12,Goodsname:'星空独角兽',Boxtype:1,Oldscore:1990,"
                + "Count:1,Ordertype:2,State:2,Updatet:" + (now - 7300) + ",Shipt:" + (now - 7300)
                + ",Logisticscompany:'顺丰速运',Logisticsnumber:'SF0000000002'}"));
        menu = open(OrderMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderMenuActivity.class)
                .putExtra("todo", 0).putExtra("type", 1));
        return me;
    }

    /** The list of the given state (1 to ship, 2 shipped, 3 done). */
    private OrderListFragment list(int state) {
        // The per-state lists are children of the menu's own fragments, so both fragment managers
        // are walked.
        for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof OrderListFragment && ((OrderListFragment) c).getType() == state) {
                    return (OrderListFragment) c;
                }
            }
        }
        // Null when no list of that state is attached yet.
        return null;
    }

    private String shown(int state) {
        // Returns an empty string while the list or its view is missing, so a polling check simply
        // keeps waiting.
        return list(state) == null || list(state).getView() == null ? "" : texts(list(state).getView());
    }

    @Test
    public void ordersAreListedByStateAndAConfirmedReceiptMovesOneToDone() {
        UserDataBean me = withOrders("13400000001");
        // Both lists load on their own, so the wait covers both.
        waitFor(() -> shown(2).contains("星空独角兽") && shown(1).contains("待发手办"));
        String shipped = shown(2);
        assertTrue(shipped, shipped.contains("订单号：MH2") && shipped.contains("顺丰速运:SF0000000002")
                && shipped.contains("快件已到达【上海转运中心】") && shipped.contains("￥19.90"));
        // Each order must appear in its own state's list only.
        assertFalse(shipped.contains("待发手办"));
        assertFalse(shown(1).contains("顺丰速运"));
        // The customer-service bar is hidden on the page opened with these extras and is shown
        // once the mall page is chosen below.
        assertFalse(menu.findViewById(R.id.order_menu_kf_rl).isShown());

        // row waits until the list has no pending adapter updates, so the row view is the one on
        // screen.
        View row = row(list(2).getView(), "星空独角兽");
        row.findViewById(R.id.item_order_copy).performClick();
        ClipboardManager cm = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF0000000002", cm.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.item_order_logistics_btn_shouhuo).performClick();
        confirm();
        // After the confirmed receipt the shipped list drops the order and the server marks it
        // State 3.
        waitFor(() -> !shown(2).contains("星空独角兽"));
        // Index 1 is the second order added, MH2.
        assertEquals(3, server.store.list(me.getId(), "orders").get(1).getAsJsonObject().get("State").getAsInt());
        // The done list is refreshed by hand, as a pull to refresh would do.
        list(3).getPresenter().onRefresh(); // pull to refresh
        waitFor(() -> shown(3).contains("快件已签收，感谢使用顺丰速运"));

        // the mall page has the customer service, whose unread dot follows EVENT_WASH_RED
        menu.findViewById(R.id.order_menu_rl2).performClick();
        assertTrue(menu.findViewById(R.id.order_menu_kf_rl).isShown());
        // Code 2 on this event is expected to show the unread dot.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WASH_RED").setCode(2));
        assertTrue(menu.findViewById(R.id.order_menu_kf_red).isShown());
        // This event is expected to finish the menu.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ORDER_MENU_CLOSE"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aRowOpensItsGoodsAndTrackingShowsTheTimeline() throws Exception {
        withOrders("13400000003");
        waitFor(() -> shown(2).contains("星空独角兽"));
        View row = row(list(2).getView(), "星空独角兽");
        // Tapping the row itself opens the goods detail; the tracking button below opens the
        // tracking screen.
        row.performClick();
        assertEquals("BoxOpenGoodslDetailsActivity", started());

        row.findViewById(R.id.item_order_logistics_btn_wuliu).performClick();
        // The tracking screen is built for real so that its timeline and copy button can be
        // checked.
        Activity track = openStarted();
        waitText(track, "快件已发往【杭州转运中心】");
        String s = screen(track);
        // The order of indexOf results checks that the newer event is listed above the older one.
        assertTrue(s, s.contains("顺丰速运") && s.indexOf("快件已到达【上海转运中心】") < s.indexOf("【杭州仓】商家已发货，顺丰速运已揽收"));
        track.findViewById(R.id.order_logistics_copy).performClick();
        ClipboardManager cm = (ClipboardManager) track.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF0000000002", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aMallItemWithoutTrackingShowsThePlaceholder() {
        UserDataBean me = login("13400000002");
        // A mall item whose Expressno is empty.
        server.store.list(me.getId(), "washdeals").add(json("{Deal:{},Items:[{Data:{Id:'W1',Expressno:''}}]}"));
        Activity track = open(OrderLogisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderLogisticsActivity.class)
                .putExtra("todo", 1).putExtra("itemId", "W1").putExtra("compay", "").putExtra("number", ""));
        // With no tracking number the screen shows the placeholder text.
        waitText(track, "暂无物流信息");
    }
}

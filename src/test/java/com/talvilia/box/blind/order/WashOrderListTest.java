/*
 * Robolectric tests for the wash orders page under "my orders". `openWashOrders` starts
 * `OrderMenuActivity` and switches to the wash tab, whose `WashOrderMenuFragment` holds one
 * `WashOrderListFragment` per type. `list` and `tab` look these up on demand, since pages appear
 * only after the pagers build them. The tests seed deals, then check each tab's cards, paging,
 * confirming receipt with its reward, and the tracking and details screens a card opens.
 */
package com.talvilia.box.blind.order;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderListFragment;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderMenuFragment;
import com.talvilia.box.blind.ui.function.mine.order.OrderLogisticsActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wash orders page of "my orders" (OrderMenuActivity, top tab 2): WashOrderMenuFragment and its four lists. */
@Config(qualifiers = "h1600dp") // room for a few cards
public class WashOrderListTest extends OrderTestBase {
    /**
     * Set by `openWashOrders`; `list` reads it, so every test opens the page first.
     */
    private OrderMenuActivity orders;

    /** Mine → "my orders", then the wash shop's top tab. */
    private void openWashOrders() {
        orders = start(OrderMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderMenuActivity.class)
                .putExtra("todo", 0).putExtra("type", 0));
        // `order_menu_rl2` is the wash shop's top tab.
        click(orders, R.id.order_menu_rl2);
        // Waiting for the type-4 list means all four pages exist before any test looks one up.
        waitFor(() -> list(4) != null); // the pagers made their pages
    }

    /** The list of one tab (type 1 all, 2 unpaid, 3 to receive, 4 finished). */
    private WashOrderListFragment list(int type) {
        // Looks through every fragment of `WashOrderMenuFragment`. It returns null until a list of
        // that type has created its view, which makes it usable inside `waitFor`.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof WashOrderMenuFragment) {
                for (Fragment l : f.getChildFragmentManager().getFragments()) {
                    // Each child fragment here is cast to `WashOrderListFragment` before its type
                    // is read.
                    if (((WashOrderListFragment) l).getType() == type && l.getView() != null) {
                        return (WashOrderListFragment) l;
                    }
                }
            }
        }
        return null;
    }

    private View tab(int type) {
        return list(type).getView();
    }

    /**
     * The text a card's `item_wash_order_time` view shows for a deal; tests find cards by this
     * text.
     */
    private static String no(String did) {
        return String.format(str(R.string.mine_order_tv5), did);
    }

    @Test
    public void eachTabListsItsOrders() throws Exception {
        String unpaid = deal(false, "g3", "g3-0-0", 1);
        // The later deal is listed first on the all tab.
        String shipped = deal(true, "g1", "g1-0-0-0", 2, "g3", "g3-0-1", 1);
        openWashOrders();

        waitFor(() -> texts(tab(1), R.id.item_wash_order_time).size() == 2);
        assertEquals(Arrays.asList(no(shipped), no(unpaid)), texts(tab(1), R.id.item_wash_order_time));
        View card = rowWith(tab(1), R.id.item_wash_order_time, no(shipped));
        assertEquals("￥157.90", text(card, R.id.item_wash_order_goods_score));
        // The card's count is the sum of item quantities, 2 + 1 = 3.
        assertEquals(String.format(str(R.string.mine_order_tv7), "3"), text(card, R.id.item_wash_order_goods_num2));
        assertEquals(Arrays.asList("纯棉短袖T恤", "洗衣凝珠 52颗"), texts(card, R.id.item_wash_order_goods_name));
        assertEquals(Arrays.asList("x2", "x1"), texts(card, R.id.item_wash_order_goods_num));
        // Both paid items show status `tv53`, while the unpaid order's single item shows `tv51`.
        assertEquals(Collections.nCopies(2, str(R.string.integral_wash_tv53)), texts(card, R.id.item_wash_order_goods_status));
        assertEquals(Collections.singletonList(str(R.string.integral_wash_tv51)),
                texts(rowWith(tab(1), R.id.item_wash_order_time, no(unpaid)), R.id.item_wash_order_goods_status));

        // The unpaid tab holds only the unpaid deal, the to-receive tab only the shipped one, and
        // the finished tab is empty.
        waitFor(() -> texts(tab(2), R.id.item_wash_order_time).equals(Collections.singletonList(no(unpaid))));
        waitFor(() -> texts(tab(3), R.id.item_wash_order_time).equals(Collections.singletonList(no(shipped))));
        assertEquals(0, texts(tab(4), R.id.item_wash_order_time).size());
    }

    @Test
    public void moreOrdersLoadWhenTheListEnds() throws Exception {
        for (int i = 0; i < 11; i++) {
            deal(false, "g3", "g3-0-0", 1);
        }
        openWashOrders();
        WashOrderListFragment list = list(2);
        // The first load brings in one page of 10 of the 11 deals.
        waitFor(() -> list.getPresenter().getAdapter().getCount() >= 10); // a page holds 10
        // Scrolling to the last loaded row triggers the next page, which adds the 11th deal.
        list.getListView().getRecyclerView().scrollToPosition(list.getPresenter().getAdapter().getCount() - 1);
        waitFor(() -> list.getPresenter().getAdapter().getCount() == 11);
    }

    @Test
    public void confirmingReceiptRefreshesTheListAndShowsTheReward() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        openWashOrders();
        waitFor(() -> texts(tab(1), R.id.item_wash_order_time).size() == 1);
        View card = rowWith(tab(1), R.id.item_wash_order_time, no(did));
        // The receipt button is taken from this deal's card, then the confirmation prompt is
        // accepted.
        click(card, R.id.item_wash_order_logistics_btn_shouhuo);
        confirmAlert();

        waitFor(() -> showing(DialogRetention.class));
        assertEquals(300, dealItem(did, 0).get("Status").getAsInt());
        // The reward dialog names the points granted.
        assertEquals("积分+100", text(dialog(), R.id.dialog_retention_name));
        click(dialog(), R.id.dialog_retention_btn);
        assertTrue(toasted("奖励领取成功"));
        // Taking the reward changes the user's score to 600.
        assertEquals(600, score());

        // The all tab reloads: the item now shows status `tv54` and has no receipt button.
        waitFor(() -> texts(tab(1), R.id.item_wash_order_goods_status).equals(Collections.singletonList(str(R.string.integral_wash_tv54))));
        assertFalse(shown(rowWith(tab(1), R.id.item_wash_order_time, no(did)), R.id.item_wash_order_logistics_btn_shouhuo));
        // The to-receive tab refreshes too, and the received deal drops out of it.
        waitFor(() -> texts(tab(3), R.id.item_wash_order_time).isEmpty()); // its own refresh answers too
    }

    @Test
    public void aShippedItemShowsItsTrackingAndTheCardOpensTheDetails() throws Exception {
        String did = deal(true, "g3", "g3-0-0", 1);
        JsonObject item = dealItem(did, 0);
        // The tracking number stored on the item is what the card shows and copies.
        String number = item.get("Expressno").getAsString();
        openWashOrders();
        waitFor(() -> texts(tab(1), R.id.item_wash_order_time).size() == 1);
        View card = rowWith(tab(1), R.id.item_wash_order_time, no(did));
        assertEquals("顺丰速运:" + number, text(card, R.id.item_wash_order_courier_no));

        click(card, R.id.item_wash_order_copy);
        assertEquals(number, clipboard());

        click(card, R.id.item_wash_order_logistics_btn_wuliu);
        OrderLogisticsActivity tracking = startNext(OrderLogisticsActivity.class);
        // The tracking screen is opened with the item's `Id`, not the deal id.
        assertEquals(item.get("Id").getAsString(), tracking.getIntent().getStringExtra("itemId"));
        waitFor(() -> texts(root(tracking), R.id.item_order_logistics_context).size() > 0);
        assertEquals(number, text(tracking, R.id.order_logistics_kddh));

        // Tapping the card itself, rather than a button, opens the details for that deal.
        tapRow(tab(1), R.id.item_wash_order_time, no(did)); // the card: the order's details
        assertEquals(did, text(startNext(WashOrderDetailsActivity.class), R.id.wash_order_details_oid));
    }
}

/*
 * Tests the mall cart and favourites screens. Each test adds lines to the logged-in user's server
 * lists with add, starts the screen, and waits for the names it shows. It then taps choice,
 * quantity, delete and settle controls and checks both the rendered totals and the server lists.
 * The cart tests share openCart, which seeds three lines and sets the cart and root fields.
 */
package com.talvilia.box.blind.shop;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.integral.wash.fav.WashFavActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mall cart and favourites. */
public class WashCartFavTest extends ShopSupport {
    private WashCartActivity cart;
    private View root;

    /** A cart line or favourite of the spec leaf attrid ("g1-0-..."), 99 yuan struck, 59 paid. */
    private static void add(UserDataBean u, String list, String id, String attrid, String name, int num, String... specs) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Gid", attrid.split("-")[0]);
        o.addProperty("Gattrid", attrid);
        o.addProperty("Gname", name);
        o.addProperty("Num", num);
        o.addProperty("Price", 9900);
        o.addProperty("Rprice", 5900);
        JsonArray attrs = new JsonArray();
        for (String s : specs) {
            JsonObject a = new JsonObject();
            a.addProperty("Name", s);
            attrs.add(a);
        }
        o.add("Gattr", attrs);
        server.store.list(u.getId(), list).add(o);
    }

    private void waitNames(int id, String... names) {
        waitFor(() -> texts(root, id).equals(Arrays.asList(names)));
    }

    /**
     * The lines are added as C3, C2, C1 but must be shown as C1, C2, C3, so the screen lists them
     * in reverse of the server order.
     */
    private UserDataBean openCart(String mobile) {
        UserDataBean u = user(mobile, 0);
        add(u, "cart", "C3", "gone", "下架商品", 1);
        add(u, "cart", "C2", "g3-0-0", "洗衣凝珠 52颗", 2);
        add(u, "cart", "C1", "g1-0-0-0", "纯棉短袖T恤", 1, "白色", "M");
        cart = start(WashCartActivity.class, intent(WashCartActivity.class));
        root = cart.getWindow().getDecorView();
        waitNames(R.id.item_wash_cart_goods_name, "纯棉短袖T恤", "洗衣凝珠 52颗", "下架商品");
        return u;
    }

    @Test
    public void cartShowsLinesTotalsTheChosenOnesAndSettles() {
        UserDataBean u = openCart("13870000001");
        // The header counts three lines, including the "gone" one.
        assertEquals("共3件", text(root, R.id.wash_cart_mh_num));
        assertEquals("规格:白色,M", texts(root, R.id.item_wash_cart_goods_spec).get(0));
        assertEquals("59.00", texts(root, R.id.item_wash_cart_goods_price).get(0));
        // Only two quantity views are visible, so the "gone" line shows no quantity control.
        assertEquals(Arrays.asList("1", "2"), texts(root, R.id.box_pay_confirm_num));

        // Choosing only the T-shirt gives 59 paid and 40 saved, as 99 minus 59.
        tap(rowOf(root, "纯棉短袖T恤"), R.id.item_wash_cart_choice_iv);
        assertEquals("¥59", text(root, R.id.wash_cart_choice_bottom_price));
        assertEquals("已优惠¥40", text(root, R.id.wash_cart_youhui));
        waitFor(() -> text(root, R.id.wash_cart_tips).equals("再买¥40可获赠价值¥10的好礼"));
        tap(root, R.id.wash_cart_choice_ll);
        // "Choose all" gives 177 = 59 + 2 × 59 and settles 2 lines, so the "gone" line is left
        // out.
        assertEquals("¥177", text(root, R.id.wash_cart_choice_bottom_price));
        assertEquals("结算(2)", text(root, R.id.wash_cart_choice_fahuo));
        tap(rowOf(root, "纯棉短袖T恤"), R.id.box_pay_confirm_add);
        // One more T-shirt makes 4 × 59 = 236. Index 2 on the server is C1, the line added last,
        // which now holds 2.
        waitFor(() -> text(root, R.id.wash_cart_choice_bottom_price).equals("¥236"));
        assertEquals(2, server.store.list(u.getId(), "cart").get(2).getAsJsonObject().get("Num").getAsInt());

        tap(root, R.id.wash_cart_choice_fahuo);
        OrderConfirmBean order = (OrderConfirmBean) waitStarted(WashOrderConfirmActivity.class).getSerializableExtra("orderConfirmBean");
        // The order carries the ids of the chosen lines, C1 and C2.
        assertEquals(Arrays.asList("C1", "C2"), order.getGoodsCarts());
    }

    @Test
    public void cartDeletesChosenLinesOpensGoodsReloadsAndCloses() {
        UserDataBean u = openCart("13870000002");
        // The manage toggle turns the bottom bar into a delete bar.
        tap(root, R.id.wash_cart_gl);
        tap(rowOf(root, "下架商品"), R.id.item_wash_cart_choice_iv);
        assertEquals("删除(1)", text(root, R.id.wash_cart_choice_del));
        tap(root, R.id.wash_cart_choice_del);
        waitNames(R.id.item_wash_cart_goods_name, "纯棉短袖T恤", "洗衣凝珠 52颗");
        // Deleting removes the line on the server too, and the toggle text returns to its default.
        assertEquals(2, server.store.list(u.getId(), "cart").size());
        assertEquals("管理", text(root, R.id.wash_cart_gl));

        tapText(root, "洗衣凝珠 52颗");
        assertEquals("g3", WashShopTest.openedGoods());
        // A line added only on the server appears after EVENT_GENGXIN_CART, at the top as the
        // newest.
        add(u, "cart", "C4", "g2-0-0", "连帽卫衣", 1);
        post("EVENT_GENGXIN_CART", 0);
        waitNames(R.id.item_wash_cart_goods_name, "连帽卫衣", "纯棉短袖T恤", "洗衣凝珠 52颗");
        tap(root, R.id.wash_cart_btn);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void favouritesOpenAvailableGoodsAndDeleteChosenOnes() {
        UserDataBean u = user("13880000001", 0);
        add(u, "favorites", "F1", "g1", "纯棉短袖T恤", 1);
        add(u, "favorites", "F2", "gone", "旧款", 1);
        root = start(WashFavActivity.class, intent(WashFavActivity.class)).getWindow().getDecorView();
        waitNames(R.id.item_wash_fav_goods_name, "纯棉短袖T恤", "旧款");
        assertEquals("共2件", text(root, R.id.wash_fav_mh_num));
        // The "gone" favourite shows its status mark, and tapping it must start no screen.
        assertTrue(shown(rowOf(root, "旧款"), R.id.item_wash_fav_goods_act));
        tapText(root, "旧款");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tapText(root, "纯棉短袖T恤");
        assertEquals("g1", WashShopTest.openedGoods());

        tap(root, R.id.wash_fav_gl);
        tap(rowOf(root, "旧款"), R.id.item_wash_fav_choice_iv);
        // In manage mode the bottom label counts chosen favourites instead of a price.
        assertEquals("已选1件", text(root, R.id.wash_fav_choice_bottom_price));
        tap(root, R.id.wash_fav_choice_del);
        waitNames(R.id.item_wash_fav_goods_name, "纯棉短袖T恤");
        assertEquals(1, server.store.list(u.getId(), "favorites").size());
    }
}

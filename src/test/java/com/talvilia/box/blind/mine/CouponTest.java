package com.talvilia.box.blind.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.coupon.CouponMenuActivity;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My coupons: the two tabs, "use now", and picking one for a box payment. */
public class CouponTest extends MineTestSupport {

    /** The new user's two gift coupons (points mall; 2 yuan off from 19.90), plus two used ones and a timed one. */
    private Activity coupons(String mobile, int todo, CouponBean order) {
        UserDataBean me = login(mobile);
        // Uset 1 puts ids 91 and 93 in the spent tab. Endt is in seconds, and 2000000000 is far
        // enough ahead not to expire.
        server.store.list(me.getId(), "coupons").add(json("{Id:91,Title:'旧券',Style1:1,Style2:0,Uset:1,Quota:100,Minpay:0,Createt:1,Endt:2000000000}"));
        server.store.list(me.getId(), "coupons").add(json("{Id:93,Title:'十连折扣券',Style1:4,Style2:0,Uset:1,Quota:8500,Minpay:0,Createt:1,Endt:2000000000}"));
        // Now in seconds plus 7200 keeps the timed coupon valid for two hours, which gives it the
        // 后结束 countdown the wait looks for.
        server.store.list(me.getId(), "coupons").add(json("{Id:92,Title:'限时券',Style1:1,Style2:1,Quota:300,Minpay:5000,Createt:1,Endt:"
                + (System.currentTimeMillis() / 1000 + 7200) + "}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponMenuActivity.class);
        intent.putExtra("todo", todo).putExtra("couponBean", order);
        Activity a = open(CouponMenuActivity.class, intent);
        waitFor(() -> screen(a).contains("开盒立减券") && screen(a).contains("后结束"));
        return a;
    }

    @Test
    public void tabsListUsableAndSpentCouponsWithTheirCounts() {
        Activity a = coupons("13600000001", 1, null);
        // The 3 usable coupons are the two gifts plus the timed one. The 2 spent are the two Uset
        // rows.
        assertEquals("可使用 3", ((TextView) a.findViewById(R.id.card_copon_menu_tv1)).getText().toString());
        waitFor(() -> ((TextView) a.findViewById(R.id.card_copon_menu_tv2)).getText().toString().equals("已失效 2"));
        String s = screen(a);
        assertTrue(s, s.contains("积分商城券") && s.contains("满19.9元可用") && s.contains("限时券"));

        a.findViewById(R.id.card_copon_menu_rl2).performClick();
        waitText(a, "已使用");
        assertTrue(screen(a).contains("旧券"));
        // Style1 4 with Quota 8500 is shown as 10连抽享8.5折.
        assertTrue(screen(a).contains("10连抽享8.5折"));
    }

    @Test
    public void useNowGoesToThePointsMallOrToTheCouponsBox() {
        Activity a = coupons("13600000002", 1, null);
        row(a, "积分商城券").findViewById(R.id.item_coupon_go).performClick();
        // The mall coupon posts EVENT_MAIN_INTEGRAL and not EVENT_MAIN_HOME. The box coupon below
        // posts EVENT_TO_BOX_POS with code -1 plus EVENT_MAIN_HOME. Both finish the screen.
        assertTrue(posted.contains("EVENT_MAIN_INTEGRAL"));
        assertFalse(posted.contains("EVENT_MAIN_HOME"));
        assertTrue(a.isFinishing());

        // Reopened from the same intent, since the first screen has finished.
        Activity b = open(CouponMenuActivity.class, a.getIntent());
        waitText(b, "开盒立减券");
        row(b, "开盒立减券").findViewById(R.id.item_coupon_go).performClick();
        assertEquals(-1, event("EVENT_TO_BOX_POS").getCode());
        assertTrue(posted.contains("EVENT_MAIN_HOME"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void aBoxPaymentPicksOnlyACouponItsOrderMeets() {
        CouponBean order = new CouponBean().setId(0);
        // The order is 1990 for one box of type 1. The timed coupon's Minpay of 5000 is above
        // that, so it is refused. The mall coupon is refused as not usable on boxes.
        order._money = 1990;
        order._buyCount = 1;
        order._boxType = 1;
        Activity a = coupons("13600000003", 2, order);
        row(a, "限时券").performClick();
        assertEquals("不满足满减条件", toast());
        assertNull(event("EVENT_CHANGE_COUPON_BOX"));
        row(a, "积分商城券").performClick();
        assertEquals("盲盒不可使用该优惠券", toast());
        assertNull(event("EVENT_CHANGE_COUPON_BOX"));

        row(a, "开盒立减券").performClick();
        CouponBean picked = (CouponBean) event("EVENT_CHANGE_COUPON_BOX").getData();
        assertEquals("开盒立减券", picked.getTitle());
        assertEquals(2, event("EVENT_CHANGE_COUPON_BOX").getCode());
        assertTrue(a.isFinishing());
    }
}

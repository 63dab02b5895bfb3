/*
 * Checks the limited box (Boxtype 6) and the subsidy box (Boxtype 5): their list screens, their
 * banners on the home page, and their daily purchase limits, all against the server's seed data.
 * Two helpers change server state for a single test. endingIn rewrites a seed box's Endin seconds
 * for one run, and usedUpLimits records the day's purchase counts. Tests open a screen and wait
 * for seeded text to appear. They then check the box type on the started intent, toasts, rows
 * removed when a countdown runs out, and the events the banners post.
 */
package com.talvilia.box.blind.hd;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.hd.confine.ConfineMenuActivity;
import com.talvilia.box.blind.ui.function.hd.foc.DialogFocRule;
import com.talvilia.box.blind.ui.function.hd.foc.FocMenuActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The limited (限定高返) and subsidy (盲盒补贴) boxes: their lists, home banners and purchase limits. */
public class ConfineFocTest extends HdTestBase {

    /**
     * Toast text shown when a box's purchases for the day have reached its limit.
     */
    private static final String FULL = "活动次数已满，明日再来哦";

    /** Runs the test with the box's seed ending in the given seconds. */
    private static void endingIn(int boxtype, int seconds, Runnable test) {
        // Keeps the last seed box whose Boxtype matches; if none matches, box stays null and
        // reading Endin throws a NullPointerException.
        JsonObject box = null;
        for (JsonElement e : server.store.seed.getAsJsonArray("boxes")) {
            box = e.getAsJsonObject().get("Boxtype").getAsInt() == boxtype ? e.getAsJsonObject() : box;
        }
        // The old Endin is put back in finally, so later tests see the seed value even if this one
        // fails; nested calls restore in reverse order.
        int before = box.get("Endin").getAsInt();
        box.addProperty("Endin", seconds);
        try {
            test.run();
        } finally {
            box.addProperty("Endin", before);
        }
    }

    /** The user's counters as if the subsidy box was bought once and the limited box twice today. */
    private static void usedUpLimits(UserDataBean user) {
        // bought_5 = 1 and bought_6 = 2 fill both limits, which the lists show as 1/1 for the
        // subsidy box and 2/2 for the limited box.
        server.store.list(user.getId(), "state").add(o("bought_5", 1, "bought_6", 2));
    }

    private static int boxOf(android.content.Intent details) {
        // The list row puts the box on the details intent as the mangHeBoxBean extra; its Boxtype
        // tells which box was opened.
        return ((MangHeBoxBean) details.getSerializableExtra("mangHeBoxBean")).getBoxtype();
    }

    @Test
    public void confineListShowsTheWeeksHeaderItsBoxAndPrizes() {
        ConfineMenuActivity a = open(ConfineMenuActivity.class, null);
        waitFor(() -> shows(a, "周末限定盒"));
        assertEquals("周六限定 · 仅开放一天", text(a, R.id.view_confine_menu_top_name));
        assertEquals("稀有款概率提升", text(a, R.id.view_confine_menu_top_desc));
        assertEquals("限购2次", text(a, R.id.item_confine_box_buy_limit));
        assertEquals("已购0/2", text(a, R.id.item_confine_box_buy_limit2));
        assertEquals("39.9", text(a, R.id.item_confine_box_price));
        assertFalse(a.findViewById(R.id.item_confine_box_price2).isShown()); // themed row: no struck-through price
        // Waits for the countdown's hours field to reach 47, the value that follows from the
        // seeded end time.
        waitFor(() -> "47".equals(text(a, R.id.item_confine_time_shi)));

        RecyclerView prizes = a.findViewById(R.id.item_confine_goods_rv);
        waitFor(() -> prizes.getChildCount() == 2);
        prizes.getChildAt(0).performClick();
        MangHeBoxDetailsBean goods = (MangHeBoxDetailsBean) started(BoxOpenGoodslDetailsActivity.class).getSerializableExtra("goods");
        // A prize row opens the goods details for a prize of the limited box.
        assertEquals(6, goods.getBoxtype());

        rowOf(a.findViewById(R.id.item_confine_box_name), a.findViewById(R.id.confine_menu_box_ll)).performClick();
        assertEquals(6, boxOf(started(BoxDetailsActivity.class)));
    }

    /** The row (direct child of list) that holds view. */
    private static View rowOf(View view, ViewGroup list) {
        // Climbs one parent at a time until the parent is list, so the click lands on the row's
        // own listener and not on an inner view.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aBoxWhoseLimitIsUsedUpIsGreyedAndRefused() {
        UserDataBean me = loggedIn("13700000301");
        usedUpLimits(me);
        FocMenuActivity foc = open(FocMenuActivity.class, null);
        waitFor(() -> shows(foc, "一元薅羊毛"));
        assertEquals("已抢1/1", text(foc, R.id.item_foc_menu_box_buy_limit2));
        // With the limit used up, the price is drawn in the grey colour.
        assertEquals(ContextCompat.getColor(foc, R.color.color_gary_8a),
                ((android.widget.TextView) foc.findViewById(R.id.item_foc_menu_box_price)).getCurrentTextColor());
        ((ViewGroup) foc.findViewById(R.id.foc_menu_box_ll)).getChildAt(0).performClick();
        assertEquals(FULL, ShadowToast.getTextOfLatestToast());

        ConfineMenuActivity confine = open(ConfineMenuActivity.class, null);
        waitFor(() -> shows(confine, "已购2/2"));
        rowOf(confine.findViewById(R.id.item_confine_box_name), confine.findViewById(R.id.confine_menu_box_ll)).performClick();
        assertEquals(FULL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void focListMarksTodayAndItsBoxOpensForPurchase() {
        FocMenuActivity a = open(FocMenuActivity.class, null);
        waitFor(() -> shows(a, "一元薅羊毛"));
        // Calendar numbers Sunday 1 and Monday 2, while the list numbers Monday 1 through Sunday
        // 7. For example, Wednesday is Calendar 4, so today is 3 and only the third row should
        // have the yew colour; the rest are orange.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int today = d == Calendar.SUNDAY ? 7 : d - 1;
        RecyclerView days = a.findViewById(R.id.foc_menu_date_rv);
        waitFor(() -> days.getChildCount() == 7);
        for (int i = 0; i < 7; i++) {
            int color = ((GradientDrawable) days.getChildAt(i).findViewById(R.id.item_foc_date_name).getBackground()).getColor().getDefaultColor();
            assertEquals("day " + (i + 1), ContextCompat.getColor(a, i + 1 == today ? R.color.color_yew_ffeb : R.color.color_orange_ff), color);
        }
        assertEquals("已抢0/1", text(a, R.id.item_foc_menu_box_buy_limit2));
        assertEquals("1", text(a, R.id.item_foc_menu_box_price));
        // The countdown text starts with its prefix and then the remaining time.
        assertTrue(text(a, R.id.item_foc_menu_box_time).startsWith("距结束 "));

        ((ViewGroup) a.findViewById(R.id.foc_menu_box_ll)).getChildAt(0).performClick();
        assertEquals(5, boxOf(started(BoxDetailsActivity.class)));

        a.findViewById(R.id.foc_menu_rule).performClick();
        // The rule button opens DialogFocRule, and its close button must dismiss it.
        dialog(DialogFocRule.class).findViewById(R.id.dialog_foc_rule_close).performClick();
        assertFalse(showing(DialogFocRule.class));
    }

    @Test
    public void aFocRowWhoseTimeRunsOutIsRemovedAndTheListReloaded() {
        // The subsidy box is made to end in 60 seconds; moving the main looper 61 seconds on lets
        // its countdown run out.
        endingIn(5, 60, () -> {
            FocMenuActivity a = open(FocMenuActivity.class, null);
            ViewGroup list = a.findViewById(R.id.foc_menu_box_ll);
            waitFor(() -> list.getChildCount() == 1);
            View row = list.getChildAt(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // A null parent shows the countdown removed the row. The wait that follows needs a
            // different child, so a reloaded row counts and the old one does not.
            assertNull(row.getParent());
            waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0) != row);
        });
    }

    /**
     * Home with both banners bound. HomeFragmentPresenter asks for their lists beside the box list, and a list that
     * answers after the box list misses the first build; the app's reload (EVENT_HOME_BOX) places it.
     */
    private MainActivity homeWithBanners() {
        MainActivity main = open(MainActivity.class, null);
        int[] steps = {0};
        // Every hundredth poll posts EVENT_HOME_BOX so the app rebuilds the home list, which
        // places a banner list that arrived late. The wait ends once both banner boxes show their
        // names.
        waitLong(() -> {
            if (++steps[0] % 100 == 0) {
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_HOME_BOX"));
            }
            return shows(main, "周末限定盒") && shows(main, "一元薅羊毛");
        });
        return main;
    }

    @Test
    public void homeBannersShowBothBoxesAndTheirButtonsOpenThem() {
        MainActivity main = homeWithBanners();
        main.findViewById(R.id.view_confine_box_btn_rl).performClick();
        // Each banner button opens the details of its own box: 6 for the limited banner, 5 for the
        // subsidy banner.
        assertEquals(6, boxOf(started(BoxDetailsActivity.class)));
        main.findViewById(R.id.item_foc_menu_box_btn).performClick();
        assertEquals(5, boxOf(started(BoxDetailsActivity.class)));
    }

    @Test
    public void aHomeBannerWhoseTimeRunsOutLeavesAndAsksForNewData() {
        // Both boxes end in 60 seconds; the nested endingIn calls restore both Endin values
        // afterwards, inner one first.
        endingIn(6, 60, () -> endingIn(5, 60, () -> {
            MainActivity main = homeWithBanners(); // both bound: their clocks run
            View confine = main.findViewById(R.id.item_home_confine_banner);
            View foc = main.findViewById(R.id.item_home_foc_banner);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // When the countdowns run out, the banners post their refresh events and are taken off
            // the window.
            assertNotNull(posted("EVENT_HOME_BOX_CONFINE"));
            assertNotNull(posted("EVENT_HOME_BOX"));
            assertFalse(confine.isAttachedToWindow());
            assertFalse(foc.isAttachedToWindow());
        }));
    }
}

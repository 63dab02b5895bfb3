/*
 * Checks the home and box pop-ups: each test opens a screen, waits for a dialog to show and taps
 * through it. It then checks posted events, the user's store lists and which views are shown. home
 * clears the daily notice before a test looks further. shown searches all shown dialogs, not only
 * the latest one as showing does.
 */
package com.talvilia.box.blind.hd;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogSpecialNoteTip;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.hd.DialogHuodong;
import com.talvilia.box.blind.ui.function.hd.DialogTeHuiHD;
import com.talvilia.box.blind.ui.function.hd.confine.ConfineMenuActivity;
import com.talvilia.box.blind.ui.function.hd.jinli.DialogJinLi;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pop-ups: activity coupons, the home image sequence, the special offers and the lucky-carp draw. */
public class PopupTest extends HdTestBase {

    /** The showing dialog of that type, if any. */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // Returns the first showing dialog of that type in the shown list, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    /** Home as it starts, with the day's notice (特别说明) read and closed once it shows. */
    private MainActivity home() {
        MainActivity main = open(MainActivity.class, null);
        // Home's start is slow, hence waitLong; the notice is closed with its button before
        // anything else is looked for.
        waitLong(() -> shown(DialogSpecialNoteTip.class) != null);
        shown(DialogSpecialNoteTip.class).findViewById(R.id.dialog_special_note_btn).performClick();
        return main;
    }

    @Test
    public void pendingActivityRewardsShowAsCouponsAndAreClaimed() {
        UserDataBean me = loggedIn("13700000601");
        MainActivity main = home();
        // dialogHuodong is a field of home, polled until it is set and showing.
        waitLong(() -> main.dialogHuodong != null && main.dialogHuodong.isShowing());
        DialogHuodong d = main.dialogHuodong;
        waitLong(() -> texts(d.getWindow().getDecorView()).contains("满10元可用"));
        java.util.List<String> shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.contains("新人立减券"));
        assertTrue(shown.contains("盲盒优惠券"));
        RecyclerView rows = d.findViewById(R.id.dialog_huodong_rv);
        // The first coupon's countdown is filled in later, as text ending in " 后结束".
        waitLong(() -> ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.item_coupon_time)).getText().toString().endsWith(" 后结束"));

        // No tap claims the coupons here: the test waits for EVENT_HOME_BOX and for at least two
        // coupons in the user's store list, then closes the dialog.
        waitLong(() -> posted("EVENT_HOME_BOX") != null && server.store.list(me.getId(), "coupons").size() >= 2);
        d.findViewById(R.id.dialog_huodong_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void theSpecialOffersListJumpsToAnOfferOnceLoggedIn() {
        // No one is logged in at first, so the first offer tap leads to login; after loggedIn the
        // same tap reaches the offer screen.
        MainActivity main = home();
        main.findViewById(R.id.view_home_header_menu_1).performClick();
        waitLong(() -> shown(DialogTeHuiHD.class) != null);
        RecyclerView offers = shown(DialogTeHuiHD.class).findViewById(R.id.tehui_rv);
        waitLong(() -> offers.getChildCount() == 3); // two offers and "more"
        // The third row is the "more" entry, which hides item_tehui_iv2.
        assertFalse(offers.getChildAt(2).findViewById(R.id.item_tehui_iv2).isShown());

        offers.getChildAt(0).performClick();
        started(LoginMenuActivity.class);
        loggedIn("13700000602");
        offers.getChildAt(0).performClick();
        started(ConfineMenuActivity.class);
    }

    @Test
    public void theLuckyCarpDrawTurnsOverThePickedCardWithItsCoupon() {
        loggedIn("13700000603");
        // The first seeded box, converted to the bean the details screen expects.
        String box = server.store.seed.getAsJsonArray("boxes").get(0).toString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxDetailsActivity.class)
                .putExtra("mangHeBoxBean", JsonManager.jsonToBean(box, MangHeBoxBean.class));
        BoxDetailsActivity a = open(BoxDetailsActivity.class, i);
        waitFor(() -> showing(DialogJinLi.class)); // the server's draw is on: its entry opens the draw by itself
        assertTrue(a.findViewById(R.id.box_details_jinli_ll).isShown());
        DialogJinLi draw = (DialogJinLi) dialog(DialogJinLi.class);
        // Picking card 22 reveals its coupon. The wait for flag_anim to turn false makes sure the
        // flip has ended before the test checks that the card image is hidden.
        draw.findViewById(R.id.dialog_jinli_img_22).performClick();
        waitFor(() -> "锦鲤返现券".equals(text(draw, R.id.dialog_jinli_zk_2)));
        waitFor(() -> draw.findViewById(R.id.dialog_jinli_reward_2).isShown() && !draw.flag_anim);
        assertFalse(draw.findViewById(R.id.dialog_jinli_img_22).isShown());

        // Tapping the background closes the draw.
        draw.findViewById(R.id.dialog_jinli_rl).performClick();
        assertFalse(draw.isShowing());
        waitFor(() -> !a.findViewById(R.id.box_details_jinli_ll).isShown()); // drawn: the server offers no more
    }
}

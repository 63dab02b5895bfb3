/*
 * Opens dialogs from Main's tabs and checks what they show and what their buttons start. Each test
 * starts Main through mainWith, which waits for the needed view, finds the dialog through showing,
 * and reads toasts, started intents and the server store. The bundle test edits a seeded box price
 * and puts it back in a finally block; the rules test starts Main three times, relying on the
 * user's choice surviving between starts.
 */
package com.talvilia.box.blind.shell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.dialog.DialogBoxMore;
import com.talvilia.box.blind.ui.dialog.DialogGameCode;
import com.talvilia.box.blind.ui.dialog.DialogScoreRule;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxPayConfirmActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dialogs that Main's tabs open: points rules, bundle sizes, game exchange code, invite share. */
public class DialogsTest extends ShellBase {

    /**
     * Starts Main and waits until the given view exists, since Main's tabs build their views after
     * start.
     */
    private MainActivity mainWith(int view) {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.findViewById(view) != null);
        return main;
    }

    @Test
    public void pointsRulesShowAtEachStartUntilTheUserTicksNotAgain() {
        // The rules dialog appears on the first start; pressing its button alone only closes it,
        // so the second start shows it again.
        mainWith(R.id.view_integral_rlue_score);
        waitFor(() -> showing(DialogScoreRule.class) != null);
        showing(DialogScoreRule.class).findViewById(R.id.dialog_score_rule_btn).performClick();

        mainWith(R.id.view_integral_rlue_score);
        waitFor(() -> showing(DialogScoreRule.class) != null);
        DialogScoreRule rules = showing(DialogScoreRule.class);
        // Ticking the agree row before the button stops the dialog; the third start settles and
        // finds none showing.
        rules.findViewById(R.id.register_account_agree_ll).performClick();
        rules.findViewById(R.id.dialog_score_rule_btn).performClick();

        mainWith(R.id.view_integral_rlue_score);
        settle();
        assertNull(showing(DialogScoreRule.class));
    }

    /** The buy button of the home row that shows this box name. */
    private static View buyButtonOf(View v, String name) {
        // A buy button is matched by walking up its ancestors to the nearest one holding a
        // box-name view; that name alone decides, so a button in another row returns null.
        if (v.getId() == R.id.item_home_buy_btn) {
            // The walk ends when a parent is not a View, as at the view root.
            for (View p = (View) v.getParent(); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                TextView rowName = p.findViewById(R.id.item_home_box_name);
                if (rowName != null) {
                    return name.equals(rowName.getText().toString()) ? v : null;
                }
            }
        }
        // Any other view is searched depth-first through its children, returning the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = buyButtonOf(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bundleSizesShowTheirPriceAndOnlyRealSavings() {
        JsonObject box = null; // 美妆惊喜盒, 39.90 each
        // The last seeded box with this name wins; if none matches, box stays null and the next
        // line throws.
        for (JsonElement b : server.store.seed.getAsJsonArray("boxes")) {
            box = "美妆惊喜盒".equals(b.getAsJsonObject().get("Name").getAsString()) ? b.getAsJsonObject() : box;
        }
        // Priceten is in hundredths: 35900 makes ten cost 359 against 10 × 39.9 = 399, a saving of
        // 40.
        box.addProperty("Priceten", 35900);
        try {
            loggedIn("13800006003");
            MainActivity main = mainWith(R.id.item_home_buy_btn);
            // settle lets the box list load so that this box's row and buy button exist.
            settle();
            buyButtonOf(main.findViewById(android.R.id.content), "美妆惊喜盒").performClick();
            DialogBoxMore sizes = showing(DialogBoxMore.class);
            assertEquals("39.9", text(sizes, R.id.box_price_more_1));
            assertEquals("119.7", text(sizes, R.id.box_price_more_3));
            // Three cost exactly 3 × 39.9 = 119.7 with no discount, so box_price_more_333 is
            // expected GONE, while the ten-pack's saving of 40 is shown.
            assertEquals(View.GONE, sizes.findViewById(R.id.box_price_more_333).getVisibility());
            assertEquals("359", text(sizes, R.id.box_price_more_10));
            assertEquals("¥399", text(sizes, R.id.box_price_more_1010));
            assertEquals("立减¥40", text(sizes, R.id.box_price_more_101010));
            assertTrue(sizes.findViewById(R.id.box_price_more_101010).isShown());

            // The ten-pack row opens the pay confirmation with count 10.
            sizes.findViewById(R.id.box_price_shi_ll).performClick();
            assertEquals(10, started(BoxPayConfirmActivity.class).getIntExtra("count", -1));
        } finally {
            // The seed price is put back so the change does not outlive this test.
            box.addProperty("Priceten", 39900);
        }
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void gameCodeNeedsACodeAndCreditsAValidOne() {
        UserDataBean user = loggedIn("13800006001");
        mainWith(R.id.mine_game_ex).findViewById(R.id.mine_game_ex).performClick();
        DialogGameCode dialog = showing(DialogGameCode.class);
        EditText code = dialog.findViewById(R.id.game_ex_code_ed);
        // With the field empty, the tap shows the field's own hint as the toast.
        dialog.findViewById(R.id.game_ex_code_btn).performClick();
        assertEquals(code.getHint().toString(), ShadowToast.getTextOfLatestToast());

        // A valid code closes the dialog and credits 200 points; the server's record is expected
        // to hold the code in upper case.
        code.setText("manghe888");
        dialog.findViewById(R.id.game_ex_code_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("兑换成功，获得200积分", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.list(user.getId(), "cdkeys").toString().contains("MANGHE888"));
    }

    @Test
    public void inviteShareOffersWeChatAndSaysWhenItIsMissing() {
        loggedIn("13800006002");
        MainActivity main = mainWith(R.id.mine_share_iv);
        // No WeChat is installed under Robolectric, so the pyq option toasts that and Main stays
        // open, while a SHARE_WX event still records transaction webpage1 in its data2.
        main.findViewById(R.id.mine_share_iv).performClick();
        DialogShare share = showing(DialogShare.class);
        assertEquals(main.getString(R.string.share_tv3), ((TextView) share.findViewById(R.id.dialog_share_title)).getText().toString());
        share.findViewById(R.id.dialog_share_pyq).performClick();
        assertEquals(main.getString(R.string.foundation_wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals("webpage1", event("SHARE_WX").getData2());
        assertFalse(main.isFinishing());
    }
}

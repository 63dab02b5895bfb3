/*
 * Walks the first start under Robolectric. SplashActivity shows a consent dialog; agreeing starts
 * SplashAdvActivity, which on a first start shows a guide whose close button starts MainActivity.
 * Declining finishes the splash, and the dialog comes back on the next start. Robolectric does not
 * launch started activities by itself, so nextStarted reads the intent the application recorded
 * and the test builds the next activity from it. A last test checks that Main opens on pager page
 * 2 and that each bottom button selects its page.
 */
package com.talvilia.box.blind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.SplashActivity;
import com.talvilia.box.blind.ui.function.SplashAdvActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: consent, splash, guide, and Main's bottom tabs. */
public class StartTest extends AppTestBase {

    /**
     * The one-element array lets the lambda hand the intent out. getNextStartedActivity removes
     * each intent it returns, so one start is never returned twice.
     */
    private static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void acceptedConsentLeadsThroughSplashAndGuideToMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The consent dialog is already showing once setup has run.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.dialog_splash_agree).performClick();

        Intent splash = nextStarted();
        assertEquals(SplashAdvActivity.class.getName(), splash.getComponent().getClassName());
        Activity adv = Robolectric.buildActivity(SplashAdvActivity.class, splash).setup().get();
        // a first start shows the guide once the splash wait is over; skipping it opens Main
        waitFor(() -> adv.findViewById(R.id.guide_page_close).isShown());
        adv.findViewById(R.id.guide_page_close).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the next start asks no more
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Getting the very same dialog object means this start showed no new dialog: the consent
        // is asked only once.
        assertEquals(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedConsentClosesTheAppAndAsksAgainNextTime() {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.dialog_splash_disagree).performClick();
        assertTrue(first.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog object proves the consent was asked again rather than the old dialog
        // being found.
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void mainOpensOnHomeAndEachBottomButtonShowsItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.main_vp);
        // Page 2 is home. Each row of the table maps a bottom button id to the page it should
        // select; home comes last, so the pager ends where it started.
        assertEquals(2, pages.getCurrentItem());

        int[][] tabs = {{R.id.main_tab_menu_car, 1}, {R.id.main_tab_menu_game, 4}, {R.id.main_tab_menu_integral2, 5},
                {R.id.main_tab_menu_mine, 3}, {R.id.main_tab_menu_home, 2}};
        for (int[] tab : tabs) {
            RadioButton button = main.findViewById(tab[0]);
            assertTrue(button.isShown());
            button.performClick();
            assertEquals(tab[1], pages.getCurrentItem());
        }
    }
}

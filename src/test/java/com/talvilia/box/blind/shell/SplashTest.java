package com.talvilia.box.blind.shell;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.SplashAdvActivity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash after consent: its picture, the saved session, the skip button and the first-run guide. */
public class SplashTest extends ShellBase {

    private SplashAdvActivity splash(int todo) {
        return start(SplashAdvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashAdvActivity.class).putExtra("todo", todo));
    }

    /**
     * Each preference stores its own key as its value; together they mark the first start and the
     * guide as already done.
     */
    private static void returningUser() {
        SPHelp.setUserParam("SP_INALL_FIRST", "SP_INALL_FIRST");
        SPHelp.setUserParam("SP_GUIDE_PAGE", "SP_GUIDE_PAGE");
    }

    /**
     * Returns -1 while the view holds no bitmap, so a wait on a width keeps polling until a bitmap
     * is set.
     */
    private static int shownWidth(ImageView img) {
        Drawable d = img.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void splashShowsTheServersPictureElseTheBundledOne() {
        returningUser();
        ImageView img = splash(0).findViewById(R.id.splash_img);
        waitFor(() -> shownWidth(img) == 120); // the stand-in's pictures are 120 px square

        // Removing the splash seed leaves the server with no pictures; finally puts it back so
        // later tests find it even if this one fails.
        JsonElement pictures = server.store.seed.remove("splash");
        try {
            ImageView bundled = splash(0).findViewById(R.id.splash_img);
            // The expected colour is read from the bundled resource itself, at the same pixel that
            // is later compared.
            int colour = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.ic_splash_bg).getPixel(1, 1);
            waitFor(() -> shownWidth(bundled) > 0);
            // The extra half second gives any late download time to replace the bundled picture
            // before its pixel is compared.
            runFor(500);
            assertEquals(colour, ((BitmapDrawable) bundled.getDrawable()).getBitmap().getPixel(1, 1));
        } finally {
            server.store.seed.add("splash", pictures);
        }
    }

    @Test
    public void savedSessionIsRefreshedKeepingItsTokens() {
        UserDataBean saved = loggedIn("13800002001");
        // The server copy changes after login, so only a refresh during the splash can bring the
        // new nickname and score into the local user.
        server.store.user(saved.getId()).addProperty("Nickname", "新昵称");
        server.store.user(saved.getId()).addProperty("Score", 321);
        returningUser();
        splash(0);
        started(MainActivity.class);

        UserDataBean now = UserDataManager.newInstance().getUserInfo();
        assertTrue(now.isLoginStatus());
        assertEquals("新昵称", now.getNickname());
        assertEquals(321, now.getScore());
        // The refreshed user keeps the server id as uid and both tokens exactly as saved.
        assertEquals(saved.getId(), now.getUid());
        assertEquals(saved.getAccess_token(), now.getAccess_token());
        assertEquals(saved.getRefresh_token(), now.getRefresh_token());
    }

    @Test
    public void sessionTheServerNoLongerKnowsEndsLoggedOut() {
        returningUser();
        UserDataBean revoked = loggedIn("13800002002");
        // Once both tokens are removed from the server, the saved session is unknown; the splash
        // still goes to Main, but logged out.
        server.store.accessTokens.remove(revoked.getAccess_token());
        server.store.refreshTokens.remove(revoked.getRefresh_token());
        splash(0);
        started(MainActivity.class);
        assertFalse(UserDataManager.newInstance().getUserInfo().isLoginStatus());

        UserDataBean gone = loggedIn("13800002003");
        // Second case: the tokens are still valid but the user record is deleted, and it ends
        // logged out the same way.
        server.store.users.remove(gone.getId());
        splash(0);
        started(MainActivity.class);
        assertFalse(UserDataManager.newInstance().getUserInfo().isLoginStatus());
    }

    @Test
    public void returningUserSkipsTheSplashAtOnceButAFirstStartCannot() {
        returningUser();
        SplashAdvActivity first = splash(1);
        assertFalse(first.findViewById(R.id.splash_back).isShown());
        destroy(first);

        SplashAdvActivity again = splash(0);
        assertTrue(again.findViewById(R.id.splash_back).isShown());
        // Clearing the started queue first makes the next intent the one the skip tap produced.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        again.findViewById(R.id.splash_back).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // the splash's own 2 s wait, still running when it is gone, opens nothing more
        destroy(again);
        // 2.5 s is longer than that wait, so a late start would already be in the queue.
        runFor(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guidePagesStepByButtonOrPictureAndTheLastOneOpensMain() {
        // Only the first-start flag is set, so the guide pages show instead of the plain splash.
        SPHelp.setUserParam("SP_INALL_FIRST", "SP_INALL_FIRST");
        SplashAdvActivity splash = splash(0);
        View next = splash.findViewById(R.id.guide_page_next);
        waitFor(next::isShown);
        ViewPager pages = splash.findViewById(R.id.splash_vp);
        MyViewPagerAdapter adapter = (MyViewPagerAdapter) pages.getAdapter();

        // Pages move with the next button (0 to 1) and by tapping a page's picture (1 to 2); each
        // page's views are reached through the adapter's getItem.
        next.performClick();
        assertEquals(1, pages.getCurrentItem());
        adapter.getItem(1).getView().findViewById(R.id.guide_page_img).performClick();
        assertEquals(2, pages.getCurrentItem());
        // Reaching page 3 hides the next button; the close button is hidden too, and no screen has
        // started yet.
        next.performClick();
        waitFor(() -> !next.isShown());
        assertFalse(splash.findViewById(R.id.guide_page_close).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The start button sits on page 3's own view; tapping it opens Main and saves
        // SP_GUIDE_PAGE with the same value returningUser writes.
        View start = adapter.getItem(3).getView().findViewById(R.id.guide_page_start);
        assertTrue(start.isShown());
        start.performClick();
        assertNotNull(started(MainActivity.class));
        assertEquals("SP_GUIDE_PAGE", SPHelp.getUserParam("SP_GUIDE_PAGE", ""));
    }
}

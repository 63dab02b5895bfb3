/*
 * Drives the prize cabinet screen under Robolectric against the test server, whose store the tests
 * read and edit directly. Each test logs a user in, seeds that user's server-side cabinet list
 * through won, then opens the cabinet from Main's mine tab and acts on rows and bars. Assertions
 * check both the screen and the server store, so a test sees what the app sent as well as what it
 * shows. won reads the user field, so every test that seeds goods assigns user first; the
 * logged-out test seeds nothing and leaves it null.
 */
package com.talvilia.box.blind.shell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.cabinet.CabinetFragment;
import com.talvilia.box.blind.ui.function.cabinet.CabinetMenuActivity;
import com.talvilia.box.blind.ui.function.cabinet.ZhihuanConfirmActivity;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeMenuDialogActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.integral.details.IntegralDetailsActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prize cabinet: list, selection, shipping, swapping for points, goods pages, logout. */
public class CabinetTest extends ShellBase {
    /**
     * Set from loggedIn at the start of each logged-in test; won files its records under this
     * user's id, so it must be set before any won call.
     */
    private UserDataBean user;

    /** A won goods in the user's cabinet on the server. */
    private JsonObject won(int oldscore, int boxtype, int goodsid, int ordertype) {
        JsonObject o = new JsonObject();
        // Each call takes a fresh id from the store, so order number, name and image differ from
        // every other seeded record.
        int id = server.store.nextId();
        o.addProperty("Id", id);
        o.addProperty("Orderno", "MH" + id);
        o.addProperty("Goodsname", "奖品" + id);
        o.addProperty("Image", "img:goods" + goodsid);
        o.addProperty("Rank", 1);
        o.addProperty("Oldscore", oldscore);
        // Score is a tenth of Oldscore by integer division: 800 gives 80, the points the swap test
        // expects to be credited.
        o.addProperty("Score", oldscore / 10);
        o.addProperty("Boxtype", boxtype);
        o.addProperty("Goodsid", goodsid);
        o.addProperty("Ordertype", ordertype);
        // Opent is in whole seconds since the epoch, narrowed to int.
        o.addProperty("Opent", (int) (System.currentTimeMillis() / 1000));
        // Appending puts the newest record last on the server; the screen lists it first, and the
        // tests' row indices depend on that order.
        server.store.list(user.getId(), "cabinet").add(o);
        return o;
    }

    /** Main's "my prizes" entry on the mine tab opens the cabinet. */
    private CabinetMenuActivity openFromMain() {
        MainActivity main = start(MainActivity.class);
        // Main builds its tabs after it starts, so the entry view is waited for before the click.
        waitFor(() -> main.findViewById(R.id.mine_score_ll2) != null);
        main.findViewById(R.id.mine_score_ll2).performClick();
        // The click only records an intent; startNext brings up the CabinetMenuActivity it asks
        // for, and loaded waits for its first page.
        return loaded(startNext(CabinetMenuActivity.class));
    }

    /** Once the list's page is up, its first requests are on their way: let them answer. */
    private CabinetMenuActivity loaded(CabinetMenuActivity cabinet) {
        waitFor(() -> cabinet.findViewById(R.id.easy_recycler) != null);
        // Without this settle, counts and labels read right after opening would still be empty.
        settle();
        return cabinet;
    }

    private static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.easy_recycler)).getRecyclerView();
    }

    private static int count(CabinetMenuActivity a) {
        // Takes the first fragment as the CabinetFragment and returns its adapter's item count,
        // which includes rows not yet bound to views.
        return ((CabinetFragment) a.getSupportFragmentManager().getFragments().get(0)).getPresenter().getAdapter().getCount();
    }

    private static View row(Activity a, int i) {
        RecyclerView rv = list(a);
        // RecyclerView binds rows lazily, so the position is scrolled to and its holder waited for
        // before the row's view is used.
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cabinetListsTheWonGoodsPageByPageInEitherOrder() {
        user = loggedIn("13800003001");
        UserDataManager.newInstance().setUserInfo(user.setScore(555)); // as the splash's profile refresh leaves it
        // Seeds the usual red dots, then adds a style-8 dot marked read; the test expects opening
        // the cabinet to reset its Read to 0 on the server.
        JsonArray dots = server.store.list(user.getId(), "reddot");
        dots.addAll(server.store.seedArray("reddot"));
        JsonObject dot = new JsonObject();
        dot.addProperty("Style", 8);
        dot.addProperty("Read", 1);
        dots.add(dot);
        JsonObject newest = null;
        // i*7 % 12 visits each of 0..11 once because 7 and 12 share no factor, so Oldscore takes
        // every value from 100 to 1200 in scrambled order; the last call, i = 11, gives 77 % 12 =
        // 5, so newest holds 600.
        for (int i = 0; i < 12; i++) {
            newest = won((i * 7 % 12 + 1) * 100, 1, 11, 0);
        }
        CabinetMenuActivity cabinet = openFromMain();

        assertEquals("共12件", text(cabinet, R.id.cabinet_mh_num));
        assertEquals("555", text(cabinet, R.id.cabinet_my_score));
        assertEquals(0, dot.get("Read").getAsInt());
        assertEquals(newest.get("Goodsname").getAsString(), text(row(cabinet, 0), R.id.item_cabinet_name));
        // Only the first page of 10 rows is loaded at first; scrolling to position 10 makes the
        // list ask for the remaining 2.
        assertEquals(10, count(cabinet));
        list(cabinet).scrollToPosition(10);
        waitFor(() -> count(cabinet) == 12);

        // The second sort option is expected to order by value, highest first, so the 1200 and
        // 1100 goods come first and show as ¥12 and ¥11.
        cabinet.findViewById(R.id.cabinet_px_type2).performClick();
        settle();
        assertEquals("¥12", text(row(cabinet, 0), R.id.item_cabinet_price));
        assertEquals("¥11", text(row(cabinet, 1), R.id.item_cabinet_price));
    }

    @Test
    public void selectionCountsAndSumsAndShipsTheChosenGoods() {
        user = loggedIn("13800003002");
        won(100, 1, 11, 0);
        won(250, 1, 12, 0);
        won(1000, 1, 13, 0);
        CabinetMenuActivity cabinet = openFromMain();

        // Rows run newest first: row 0 is 1000, row 1 is 250, row 2 is 100. Choosing rows 0 and 2
        // sums 1000 + 100 = 1100, shown as ¥11.
        row(cabinet, 0).findViewById(R.id.item_cabinet_choice_ll).performClick();
        row(cabinet, 2).findViewById(R.id.item_cabinet_choice_ll).performClick();
        assertEquals("2", text(cabinet, R.id.cabinet_choice_bottom_num));
        assertEquals("¥11", text(cabinet, R.id.cabinet_choice_bottom_price));

        // Select-all adds row 1, so 1350 shows as ¥13.5; a second tap on it clears every choice
        // back to 0.
        cabinet.findViewById(R.id.cabinet_choice_ll).performClick();
        assertEquals("3", text(cabinet, R.id.cabinet_choice_bottom_num));
        assertEquals("¥13.5", text(cabinet, R.id.cabinet_choice_bottom_price));
        cabinet.findViewById(R.id.cabinet_choice_ll).performClick();
        assertEquals("0", text(cabinet, R.id.cabinet_choice_bottom_num));
        assertEquals("¥0", text(cabinet, R.id.cabinet_choice_bottom_price));

        // Only the 250 goods is chosen, and the ship button hands it to OrderConfirmActivity as
        // the ordernos extra, a list of CabinetBean.
        row(cabinet, 1).findViewById(R.id.item_cabinet_choice_ll).performClick();
        cabinet.findViewById(R.id.cabinet_choice_fahuo).performClick();
        @SuppressWarnings("unchecked")
        ArrayList<CabinetBean> ship = (ArrayList<CabinetBean>) started(OrderConfirmActivity.class).getSerializableExtra("ordernos");
        assertEquals(1, ship.size());
        assertEquals(250, ship.get(0).getOldscore());
    }

    @Test
    public void swapForPointsIsRefusedForLockedGoodsAndOtherwiseCreditsThePoints() {
        user = loggedIn("13800003003");
        // The server-side balance starts at 100 so the credit can be checked later as 100 + 80 =
        // 180.
        server.store.user(user.getId()).addProperty("Score", 100);
        JsonObject swapped = won(800, 1, 11, 0);
        // Ordertype 1 marks the goods the swap is expected to refuse; added last, it sits at row
        // 0.
        won(500, 1, 12, 1);
        CabinetMenuActivity cabinet = openFromMain();

        row(cabinet, 0).findViewById(R.id.item_cabinet_choice_ll).performClick();
        row(cabinet, 1).findViewById(R.id.item_cabinet_choice_ll).performClick();
        // With the locked goods among the choices, the swap shows error 345 and starts no
        // activity.
        cabinet.findViewById(R.id.cabinet_choice_zhihuan).performClick();
        assertEquals(cabinet.getString(R.string.foundation_error_345), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        row(cabinet, 0).findViewById(R.id.item_cabinet_choice_ll).performClick(); // the locked one (newest first)
        cabinet.findViewById(R.id.cabinet_choice_zhihuan).performClick();
        // Only the 800 goods is chosen now, so the confirm page counts one item and totals it as
        // ¥8.
        ZhihuanConfirmActivity confirm = startNext(ZhihuanConfirmActivity.class);
        assertEquals("共1件", text(confirm, R.id.zhihuan_confirm_num));
        assertEquals("¥8", text(confirm, R.id.zhihuan_confirm_price));
        confirm.findViewById(R.id.zhihuan_confirm_submit).performClick();
        // The confirm page finishes once the server answers; settle then lets the cabinet refresh
        // its list and labels.
        waitFor(confirm::isFinishing);
        settle();

        // The server drops the swapped record and adds its Score of 80 to 100; the local profile
        // and the cabinet's labels are expected to follow.
        assertFalse(server.store.list(user.getId(), "cabinet").contains(swapped));
        assertEquals(180, server.store.user(user.getId()).get("Score").getAsInt());
        assertEquals(180, UserDataManager.newInstance().getUserInfo().getScore());
        assertEquals("180", text(cabinet, R.id.cabinet_my_score));
        assertEquals("共1件", text(cabinet, R.id.cabinet_mh_num));
    }

    @Test
    public void aRowOpensItsGoodsPageByKind() {
        user = loggedIn("13800003004");
        won(990, 1, 11, 0);
        won(3000, 0, 101, 0);
        CabinetMenuActivity cabinet = openFromMain();

        row(cabinet, 0).performClick();
        assertEquals(1, started(IntegralDetailsActivity.class).getIntExtra("todo", -1));
        row(cabinet, 1).performClick();
        started(BoxOpenGoodslDetailsActivity.class);
    }

    @Test
    public void freeDrawEntryOpensThePanel() {
        user = loggedIn("13800003005");
        CabinetMenuActivity cabinet = openFromMain();
        View entry = cabinet.findViewById(R.id.cabinet_consume_iv);
        // isShown needs the view and all its ancestors visible, so this checks the logged-in
        // layout really shows the free-draw entry.
        assertTrue(entry.isShown());
        entry.performClick();
        started(ConsumeMenuDialogActivity.class);
    }

    @Test
    public void loggedOutCabinetIsEmptyWithoutItsBars() {
        // Starts the cabinet directly with nobody logged in; user stays null and nothing is
        // seeded.
        CabinetMenuActivity cabinet = loaded(start(CabinetMenuActivity.class));
        // Logged out, the bottom bar is INVISIBLE and keeps its space, while the top bar and the
        // free-draw entry are GONE.
        assertEquals(View.INVISIBLE, cabinet.findViewById(R.id.cabinet_choice_bottom_rl).getVisibility());
        assertEquals(View.GONE, cabinet.findViewById(R.id.cabinet_choice_top_rl).getVisibility());
        assertEquals(View.GONE, cabinet.findViewById(R.id.cabinet_consume_iv).getVisibility());
        assertEquals(0, count(cabinet));
    }

    @Test
    public void aRejectedSessionLogsOutClosesTheScreensAboveMainAndEmptiesTheCabinet() {
        user = loggedIn("13800003006");
        won(800, 1, 11, 0);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.mine_score_ll2) != null);
        main.findViewById(R.id.mine_score_ll2).performClick();
        // The path of openFromMain is spelled out so that main stays in hand and its survival can
        // be checked after the logout.
        CabinetMenuActivity cabinet = loaded(startNext(CabinetMenuActivity.class));
        row(cabinet, 0).findViewById(R.id.item_cabinet_choice_ll).performClick();
        cabinet.findViewById(R.id.cabinet_choice_zhihuan).performClick();
        ZhihuanConfirmActivity confirm = startNext(ZhihuanConfirmActivity.class);

        // Removing both tokens leaves the session no way to refresh, so the submit's request is
        // refused.
        server.store.accessTokens.remove(user.getAccess_token());
        server.store.refreshTokens.remove(user.getRefresh_token());
        confirm.findViewById(R.id.zhihuan_confirm_submit).performClick();

        // The refusal is expected to open login with code 1, toast error 401, log the local user
        // out and finish every screen above Main; the finished cabinet still has its score and
        // bars reset.
        assertEquals(1, started(LoginMenuActivity.class).getIntExtra("code", -1));
        assertEquals(confirm.getString(R.string.foundation_error_401), ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataManager.newInstance().getUserInfo().isLoginStatus());
        assertTrue(confirm.isFinishing());
        assertTrue(cabinet.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals("0", text(cabinet, R.id.cabinet_my_score));
        assertEquals(View.GONE, cabinet.findViewById(R.id.cabinet_consume_iv).getVisibility());
        assertEquals(View.GONE, cabinet.findViewById(R.id.cabinet_choice_top_rl).getVisibility());
    }
}

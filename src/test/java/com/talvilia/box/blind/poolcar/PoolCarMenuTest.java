/*
 * Drives the car tab of MainActivity under Robolectric against the test server. Each test logs a
 * user in (or not) and moves to a sub page by posting the same EVENT_MAIN_CAR bus event the home
 * menu posts. It then taps rows, buttons and dialogs and checks which screen starts next, the
 * extras it carries and the bus events posted. The helpers build on one another: mainOnCarTab sets
 * the shared main field, list finds a page's RecyclerView in it, rows reads the adapter's data,
 * and indexOf waits for a car id to load before giving its position.
 */
package com.talvilia.box.blind.poolcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.fragment.BeamListFragment;
import com.google.gson.JsonElement;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolCarFreeDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.menu.FreeCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.menu.MineCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.menu.SpesaCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.payment.PoolCarPaymentDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.WakeUpBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car tab of Main: its three lists (free, paid and special, mine) and what their rows open. */
public class PoolCarMenuTest extends PoolTestBase {

    /**
     * Set by mainOnCarTab and read by list and the tests, so mainOnCarTab has to run first in any
     * test that uses them.
     */
    private MainActivity main;

    /**
     * Waits until the car pager is inflated, since an earlier post would find no pager to move.
     * The pager checks follow the post with no wait, so they pass only if the switch has happened
     * by the time post returns. The tests pair sub tabs 0, 1 and 2 with the free, paid-and-special
     * and mine lists.
     */
    private MainActivity mainOnCarTab(int subTab) {
        main = open(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.pool_car_menu_vp) != null);
        // what the home menu's pool car actions post
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(subTab));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertEquals(subTab, ((ViewPager) main.findViewById(R.id.pool_car_menu_vp)).getCurrentItem());
        return main;
    }

    /**
     * fragment waits until a fragment of this class has a view, searching child fragments as well,
     * and the RecyclerView is unwrapped from its list view.
     */
    private RecyclerView list(Class<? extends BeamListFragment<?, PoolCarBean>> cls) {
        return fragment(main, cls).getListView().getRecyclerView();
    }

    /**
     * The cast is unchecked because the adapter is only typed as RecyclerView.Adapter; every car
     * list here is taken to be a RecyclerArrayAdapter of PoolCarBean.
     */
    @SuppressWarnings("unchecked")
    private static List<PoolCarBean> rows(RecyclerView rv) {
        return ((RecyclerArrayAdapter<PoolCarBean>) rv.getAdapter()).getAllData();
    }

    /**
     * Lists fill from the server after the screen opens, so the id is waited for first. The scan
     * after it has no end bound because the wait has just seen the id; with rows c101 and c102, id
     * c102 gives 1.
     */
    private static int indexOf(RecyclerView rv, String id) {
        waitFor(() -> {
            for (PoolCarBean c : rows(rv)) {
                if (c.getId().equals(id)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            if (rows(rv).get(i).getId().equals(id)) {
                return i;
            }
        }
    }

    /**
     * Page 2 is opened directly. One wait covers both the loaded rows and the counter text
     * pool_tv47 filled with their count, since the text may lag the rows.
     */
    @Test
    public void carTabOpensOnTheAskedSubTabAndCountsMyCars() {
        user();
        mainOnCarTab(2);
        TextView mine = main.findViewById(R.id.pool_car_menu_mine_tv);
        RecyclerView rv = list(MineCarListFragment.class);
        waitFor(() -> rows(rv).size() > 0 && mine.getText().toString().equals(main.getString(R.string.pool_tv47, rows(rv).size() + "")));

        // The free header moves the car pager to 0 and shows its underline; the mine list's row is
        // tapped afterwards through row, which scrolls to it and waits for its holder.
        main.findViewById(R.id.pool_car_menu_free_rl).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pool_car_menu_vp)).getCurrentItem());
        assertTrue(main.findViewById(R.id.pool_car_menu_free_line).isShown());
        // a row's picture shows its box on the home tab
        row(rv, indexOf(rv, "c301")).findViewById(R.id.item_pool_car_menu_mine_img).performClick();
        // posted scans every event heard since the test began, so earlier events do not hide this
        // one.
        assertTrue(posted("EVENT_TO_BOX_POS", 2));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }

    /**
     * Waiting for c101 first lets the exact size check run on a loaded list. The row must show the
     * car's name and a "/5" text.
     */
    @Test
    public void freeCarsAreListedAndARowOpensItsCar() {
        user();
        mainOnCarTab(0);
        RecyclerView rv = list(FreeCarListFragment.class);
        int at = indexOf(rv, "c101");
        assertEquals(2, rows(rv).size());
        View row = row(rv, at);
        List<String> shown = texts(row);
        assertTrue(shown.contains("免费拼车·潮玩专线"));
        assertTrue(shown.contains("/5"));

        // A logged-in tap starts the free car screen with the row's car as the data extra and
        // posts EVENT_POOL_SEAT_CLOSE with code 0.
        row.performClick();
        Intent car = next(PoolCarFreeDetailsActivity.class);
        assertEquals("c101", ((PoolCarBean) car.getSerializableExtra("data")).getId());
        assertTrue(posted("EVENT_POOL_SEAT_CLOSE", 0));
    }

    /**
     * No user() call, so nobody is logged in; the tap starts LoginMenuActivity with code 1 instead
     * of a car screen.
     */
    @Test
    public void loggedOutARowAsksForLogin() {
        mainOnCarTab(0);
        RecyclerView rv = list(FreeCarListFragment.class);
        row(rv, indexOf(rv, "c102")).performClick();
        assertEquals(1, next(LoginMenuActivity.class).getIntExtra("code", 0));
    }

    /**
     * indexOf is called only for its wait, so the sort tap comes after c301 has loaded. The wait
     * for c202 on top shows the sort has applied; after that, box prices must not fall from one
     * row to the next: 1, 9.9, 9.9 passes and 9.9, 1 fails.
     */
    @Test
    public void paidAndSpecialCarsSortByPriceAndOpenTheirOwnScreens() {
        user();
        mainOnCarTab(1);
        RecyclerView rv = list(SpesaCarListFragment.class);
        indexOf(rv, "c301");
        RecyclerView sort = fragment(main, SpesaCarListFragment.class).pool_car_paixu_rv;
        row(sort, 1).performClick();
        waitFor(() -> rows(rv).get(0).getId().equals("c202"));
        List<PoolCarBean> cars = rows(rv);
        for (int i = 1; i < cars.size(); i++) {
            assertTrue(cars.get(i - 1).getBoxprice() <= cars.get(i).getBoxprice());
        }
        assertTrue(texts(row(rv, 0)).contains("付费拼车·一元专线"));

        // Paid and special cars share this list but start different screens, each with its own car
        // as data; next fails if the started class differs.
        row(rv, indexOf(rv, "c201")).performClick();
        assertEquals("c201", ((PoolCarBean) next(PoolCarPaymentDetailsActivity.class).getSerializableExtra("data")).getId());
        row(rv, indexOf(rv, "c301")).performClick();
        assertEquals("c301", ((PoolCarBean) next(PoolSpesaDetailsActivity.class).getSerializableExtra("data")).getId());
    }

    /**
     * c302 shows pool_tv53 filled with "1". Its button asks first in an AlertDialog with message
     * pool_tv54, and only the positive button starts the car.
     */
    @Test
    public void charterBySeatStartsWithATicketAndWithoutOneSendsToTheFreeCars() {
        UserDataBean u = user();
        mainOnCarTab(2);
        RecyclerView rv = list(MineCarListFragment.class);
        View c302 = row(rv, indexOf(rv, "c302"));
        assertTrue(texts(c302).contains(main.getString(R.string.pool_tv53, "1")));
        c302.findViewById(R.id.item_pool_car_menu_mine_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.pool_tv54), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent started = next(PoolSpesaDetailsActivity.class);
        PoolCarBean car = (PoolCarBean) started.getSerializableExtra("data");
        assertEquals(u.getId(), car.getChezhang());
        assertEquals(3, started.getIntExtra("todo", 0));
        assertEquals("发车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(posted("EVENT_POOL_SEAT_CLOSE", 0));

        // back on the list: the started car is there, and without a ticket the row asks to get one
        returnTo(main);
        // returnTo pauses and resumes main; the waits below rely on that to bring the new car and
        // c302's changed row into the list.
        indexOf(rv, car.getId());
        // indexOf inside the lambda runs its own wait each time the outer wait polls; getChekanum
        // must reach 0 before the button is tapped again.
        waitFor(() -> rows(rv).get(indexOf(rv, "c302")).getChekanum() == 0);
        row(rv, indexOf(rv, "c302")).findViewById(R.id.item_pool_car_menu_mine_btn).performClick();
        // With none left, the dialog's join button sends the car pager to page 0, the free cars.
        dialogWith(R.id.dialog_pool_car_join_btn).findViewById(R.id.dialog_pool_car_join_btn).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pool_car_menu_vp)).getCurrentItem());
    }

    /**
     * The first submit comes before paysAll, so the payment is still unpaid and the app shows
     * foundation_error_code with 1101. Once paysAll marks every payment of the user paid, the same
     * submit goes through.
     */
    @Test
    public void specialCharterIsPaidForThenItsStartedCarOpens() {
        UserDataBean u = user();
        mainOnCarTab(2);
        RecyclerView rv = list(MineCarListFragment.class);
        row(rv, indexOf(rv, "c301")).findViewById(R.id.item_pool_car_menu_mine_btn).performClick();
        Dialog pay = dialogWith(R.id.dialog_spesa_pay_btn);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("特约包车·数码专线"));
        pay.findViewById(R.id.dialog_spesa_pay_btn).performClick();

        Dialog wap = dialogWith(R.id.dialog_pay_wap_submit);
        wap.findViewById(R.id.dialog_pay_wap_submit).performClick();
        waitFor(() -> main.getString(R.string.foundation_error_code, 1101).equals(ShadowToast.getTextOfLatestToast()));
        paysAll(u);
        wap.findViewById(R.id.dialog_pay_wap_submit).performClick();

        // The box screen comes first with type 4. The started car screen is looked for only after
        // that screen is opened and finished, and its car has cheidcpy c301 and the user as
        // chezhang.
        Intent box = next(BoxLoadingActivity.class);
        assertEquals(4, box.getIntExtra("type", 0));
        open(BoxLoadingActivity.class, box).finish();
        Intent started = next(PoolSpesaDetailsActivity.class);
        PoolCarBean car = (PoolCarBean) started.getSerializableExtra("data");
        assertEquals(u.getId(), car.getChezhang());
        assertEquals("c301", car.getCheidcpy());
        assertEquals("发车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedCarLinkOpensTheCarOnceLoggedIn() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("wakeUpBean", new WakeUpBean().setBancheid("c102"));
        open(MainActivity.class, link);
        assertEquals(11, next(LoginMenuActivity.class).getIntExtra("code", 0));
        user();
        // what the login screen posts once logged in
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_LOGIN_ACCOUNT").setCode(11));
        Intent car = next(PoolCarFreeDetailsActivity.class);
        assertEquals("c102", ((PoolCarBean) car.getSerializableExtra("data")).getId());
        assertEquals(2, car.getIntExtra("todo", 0));
    }

    /**
     * The user starts an own car from c301 by calling the server directly with Newche 1; its id
     * comes back under ok.id.
     */
    @Test
    public void aWaitingCarLeavesMyListWhenItsTimeIsUp() {
        UserDataBean u = user();
        String own = call("user/addkaichebykaicheka", u.getAccess_token(), "Cheid", "\"c301\"", "Newche", 1)
                .getAsJsonObject("ok").get("id").getAsString();
        mainOnCarTab(2);
        RecyclerView rv = list(MineCarListFragment.class);
        View ownRow = row(rv, indexOf(rv, own));
        assertTrue(texts(ownRow).contains("特约包车·数码专线"));
        // the owner's goods line opens that goods
        ownRow.findViewById(R.id.item_pool_car_menu_mine_gll).performClick();
        assertEquals(24, ((MangHeBoxDetailsBean) next(BoxOpenGoodslDetailsActivity.class).getSerializableExtra("goods")).getId());
        // The seed record is changed in place under the lock that serverCar and renumber also
        // take. _endt is in seconds, so the value is now plus 2.
        synchronized (server.store) { // its wait is made to end in two seconds
            for (JsonElement c : server.store.seed.getAsJsonObject("pool").getAsJsonArray("cars")) {
                if (c.getAsJsonObject().get("Id").getAsString().equals(own)) {
                    c.getAsJsonObject().addProperty("_endt", System.currentTimeMillis() / 1000 + 2);
                }
            }
        }
        // returnTo makes main come back; the wait passes once no row has the own id. The last
        // check means the adapter counts exactly its data rows after the removal.
        returnTo(main);
        waitFor(() -> {
            for (PoolCarBean c : rows(rv)) {
                if (c.getId().equals(own)) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(rows(rv).size(), rv.getAdapter().getItemCount());
    }
}

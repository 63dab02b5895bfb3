package com.talvilia.box.blind.poolcar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaSeatFragment;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The special car screen (Style 2/3): starting an own car with a ticket or by paying, and its rewards. */
public class PoolCarSpecialTest extends PoolTestBase {

    private PoolSpesaDetailsActivity screen;

    /**
     * Overloads open with an Intent alone. Because screen is replaced here, later checks on screen
     * look at the newest special screen.
     */
    private PoolSpesaSeatFragment open(Intent intent) {
        screen = open(PoolSpesaDetailsActivity.class, intent);
        return fragment(screen, PoolSpesaSeatFragment.class);
    }

    private PoolSpesaSeatFragment openCar(String id, UserDataBean u) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PoolSpesaDetailsActivity.class)
                .putExtra("todo", 1).putExtra("data", car(id, u)));
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Before any tap, the ticket line must read 车票1张 and the button must offer to start. The prize
     * strip fills as the screen loads, so its first child is waited for.
     */
    @Test
    public void aTicketStartsAnOwnCarWhoseRewardsShowWhenItLeaves() {
        UserDataBean u = user();
        PoolSpesaSeatFragment page = openCar("c301", u);
        waitFor(() -> text(page.getView(), R.id.pool_spesa_ka_num).equals("车票1张"));
        assertEquals(screen.getString(R.string.pool_spesa_btn_fache), text(page.getView(), R.id.car_pool_free_btn_tv));
        // the best goods of the car's box roll by (box 2 has one of rank 4 or 5); a tap opens it
        waitFor(() -> page.pool_free_prize_rv.getChildCount() > 0);
        page.pool_free_prize_rv.getChildAt(0).performClick();
        assertEquals(24, ((MangHeBoxDetailsBean) next(BoxOpenGoodslDetailsActivity.class).getSerializableExtra("goods")).getId());
        page.car_pool_free_add_pool.performClick();
        waitFor(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        Intent started = next(PoolSpesaDetailsActivity.class);
        assertEquals(3, started.getIntExtra("todo", 0));
        String own = ((PoolCarBean) started.getSerializableExtra("data")).getId();
        // From here on, screen is the second screen, so the name label is read there.
        PoolSpesaSeatFragment mine = open(started);
        waitFor(() -> mine.car_pool_free_share.isShown());
        assertEquals("特约包车·数码专线", text(screen.getWindow().getDecorView(), R.id.pool_spesa_name));
        assertEquals(screen.getString(R.string.pool_tv35), text(mine.getView(), R.id.car_pool_free_fache_tv));

        // fill has new users join with tickets, since Style is not 0. It stops when the server
        // marks the car done, its round changes, or 20 joins are made.
        fill(own);
        // the car has left: the rewards of the round, the user's own first, then the owner's, then everyone's
        Dialog rewards = dialogWith(R.id.dialog_pool_spesa_prize_rv);
        // The loop keeps the last entry of the user's poolprizes. The dialog must hold one row per
        // reward in re1, re2 and re3, so 1 + 1 + 6 gives 8 rows, with the user's label on row 0
        // and the owner's on the first row after re1.
        JsonObject round = null;
        for (JsonElement p : server.store.list(u.getId(), "poolprizes")) {
            round = p.getAsJsonObject();
        }
        int rows = round.getAsJsonArray("re1").size() + round.getAsJsonArray("re2").size() + round.getAsJsonArray("re3").size();
        RecyclerView list = rewards.findViewById(R.id.dialog_pool_spesa_prize_rv);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        assertTrue(texts(row(list, 0)).contains(screen.getString(R.string.pool_spesa_prize_mine)));
        assertTrue(texts(row(list, round.getAsJsonArray("re1").size())).contains(screen.getString(R.string.pool_spesa_prize_chezhang)));
    }

    /**
     * As on the paid screen, with Checi moved to the user id plus one, EVENT_POOL_SEAT_HIS is
     * posted with code 0.
     */
    @Test
    public void theLastRoundIsNotTheUsersWhenItsNumberHoldsTheirId() {
        UserDataBean u = user();
        renumber("c301", Integer.parseInt(u.getId()));
        openCar("c301", u);
        waitFor(() -> posted("EVENT_POOL_SEAT_HIS", 0) || posted("EVENT_POOL_SEAT_HIS", 1));
        assertTrue(posted("EVENT_POOL_SEAT_HIS", 0));
    }

    @Test
    public void withoutATicketTheCarIsPaidForAndTheScreenShowsTheStartedCar() {
        UserDataBean u = user();
        call("user/addkaichebykaicheka", u.getAccess_token(), "Cheid", "\"c302\"", "Newche", 1);
        PoolSpesaSeatFragment page = openCar("c301", u);
        waitFor(() -> text(page.getView(), R.id.car_pool_free_btn_tv).equals(screen.getString(R.string.pool_spesa_btn_fache)));
        page.car_pool_free_add_pool.performClick();
        dialogWith(R.id.dialog_spesa_pay_btn).findViewById(R.id.dialog_spesa_pay_btn).performClick();
        Dialog wap = dialogWith(R.id.dialog_pay_wap_submit);
        paysAll(u);
        wap.findViewById(R.id.dialog_pay_wap_submit).performClick();
        // The box screen is opened and finished without checking its type. Then the same page,
        // with no new screen, shows the started car's pool_tv35 text and share button.
        open(BoxLoadingActivity.class, next(BoxLoadingActivity.class)).finish();

        waitFor(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen.getString(R.string.pool_tv35).equals(text(page.getView(), R.id.car_pool_free_fache_tv)));
        assertTrue(page.car_pool_free_share.isShown());
        // The list link here posts EVENT_MAIN_CAR with code 2, the mine page.
        screen.findViewById(R.id.pool_free_train_list_ll).performClick();
        assertTrue(posted("EVENT_MAIN_CAR", 2));
    }
}

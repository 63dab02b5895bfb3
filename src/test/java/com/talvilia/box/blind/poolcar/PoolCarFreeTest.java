/*
 * Robolectric tests for the free car screen `PoolCarFreeDetailsActivity`. Each test creates a user
 * and opens a car by id with `openCar`, then acts on the screen, its seat and history fragments,
 * and its dialogs. It checks the results against the server store (`serverCar`, `server.store`
 * lists such as `poolrides` and `poolprizes`) and against posted bus events. `u` must be set
 * before `openCar`, because the car extra is built for that user.
 */
package com.talvilia.box.blind.poolcar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.details.IntegralDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.comm.PoolHistoryFragment;
import com.talvilia.box.blind.ui.function.poolcar.comm.SeatFreeHisAdapter;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolCarFreeDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolFreeSeatFragment;
import com.talvilia.box.blind.ui.function.poolcar.record.PoolCarRecordMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The free car screen: its round and seats, joining, sharing, the prize when it leaves, the last round, the box. */
public class PoolCarFreeTest extends PoolTestBase {

    /**
     * Set at the start of every test; `openCar` and the store lookups use it.
     */
    private UserDataBean u;
    /**
     * Set by `openCar`; `text` and `seats` read from it.
     */
    private PoolCarFreeDetailsActivity screen;

    private PoolCarFreeDetailsActivity openCar(String id) {
        // The car travels in the `data` extra, built by `car(id, u)` for this user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolCarFreeDetailsActivity.class)
                .putExtra("todo", 0).putExtra("data", car(id, u));
        screen = open(PoolCarFreeDetailsActivity.class, intent);
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private RecyclerView seats() {
        // The seat list of the car's current round, inside `PoolFreeSeatFragment`.
        return fragment(screen, PoolFreeSeatFragment.class).getView().findViewById(R.id.pool_free_seat_rv);
    }

    @Test
    public void aFreeCarShowsItsRoundSeatsAndRewards() {
        u = user();
        openCar("c101");
        // The round number shown comes from the stored car's `Checi`, so the test reads it from
        // the store instead of hard-coding it.
        waitFor(() -> text(R.id.pool_free_train_number).equals("第" + serverCar("c101").get("Checi").getAsInt() + "车次"));
        assertEquals("满5人即可发车，人满自动开奖", text(R.id.pool_seat_tips));
        assertEquals("潮玩手办盒", text(R.id.pool_free_ewai_box_1_name));
        assertEquals("新人福利三连", text(R.id.pool_free_ewai_box_2_name));
        // c101 shows five seat rows.
        waitFor(() -> seats().getAdapter().getItemCount() == 5);
        PoolFreeSeatFragment page = fragment(screen, PoolFreeSeatFragment.class);
        // The size label shows how many seats the stored car has in `_seats`.
        waitFor(() -> ((TextView) page.getView().findViewById(R.id.pool_free_train_size)).getText().toString()
                .equals("" + serverCar("c101").getAsJsonArray("_seats").size()));
        // `car_pool_free_add_pool` is the join button, and it is visible before the user joins.
        assertTrue(page.car_pool_free_add_pool.isShown());

        screen.findViewById(R.id.pool_seat_rule).performClick();
        assertEquals(screen.getString(R.string.pool_tv16),
                ((TextView) dialogWith(R.id.dialog_pool_car_free_rule_tv).findViewById(R.id.dialog_pool_car_free_rule_tv)).getText().toString());

        // the extra reward's goods, then back to the car lists
        screen.findViewById(R.id.pool_free_ewai_img).performClick();
        // Tapping the extra reward's picture opens that goods in `IntegralDetailsActivity`.
        next(IntegralDetailsActivity.class);
        screen.findViewById(R.id.pool_free_train_list_ll).performClick();
        // The car list button posts `EVENT_MAIN_CAR` with 0 and closes the screen.
        assertTrue(posted("EVENT_MAIN_CAR", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joiningTakesASeatAndTheSeatIsSharedToWeChat() {
        u = user();
        openCar("c101");
        PoolFreeSeatFragment page = fragment(screen, PoolFreeSeatFragment.class);
        waitFor(() -> seats().getAdapter().getItemCount() == 5);
        // After joining, the join button gives way to the share button, and `EVENT_MAIN_CAR_DOT`
        // is posted with 2.
        page.car_pool_free_add_pool.performClick();
        waitFor(() -> "上车成功，请耐心等待发车哦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.car_pool_free_share.isShown());
        assertFalse(page.car_pool_free_add_pool.isShown());
        assertTrue(posted("EVENT_MAIN_CAR_DOT", 2));
        boolean seated = false;
        // ORs over every ride, so one ride on c101 is enough.
        for (JsonElement ride : server.store.list(u.getId(), "poolrides")) {
            seated |= ride.getAsJsonObject().get("Cheid").getAsString().equals("c101");
        }
        assertTrue(seated);

        page.car_pool_free_share.performClick();
        Dialog share = dialogWith(R.id.dialog_share_wx);
        assertEquals("分享给好友", ((TextView) share.findViewById(R.id.dialog_share_title)).getText().toString());
        share.findViewById(R.id.dialog_share_wx).performClick();
        // no WeChat here: the share is reported failed and the sheet stays
        assertTrue(share.isShowing());
        // what WeChat's answer posts once a share went through
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX")
                .setData(screen.getString(R.string.wx_share_tv1)).setData2("webpage8"));
        assertFalse(share.isShowing());
    }

    @Test
    public void aCrowdedCarQueuesTheJoinAndItsVideoButtonStillSeatsTheUser() {
        u = user();
        openCar("c102");
        PoolFreeSeatFragment page = fragment(screen, PoolFreeSeatFragment.class);
        // c102 shows six seat rows and has a queue, so joining opens the queue dialog instead of
        // seating at once.
        waitFor(() -> seats().getAdapter().getItemCount() == 6);
        page.car_pool_free_add_pool.performClick();
        Dialog queue = dialogWith(R.id.crowding_desc);
        assertEquals("前面还有2人在排队", ((TextView) queue.findViewById(R.id.crowding_desc)).getText().toString());
        assertEquals("看视频免排队", ((TextView) queue.findViewById(R.id.crowding_btn_tv)).getText().toString());
        assertTrue(((RecyclerView) queue.findViewById(R.id.crowding_rv)).getAdapter().getItemCount() > 0); // their avatars, looping

        // the video can't play here: the user is seated at once
        queue.findViewById(R.id.crowding_btn).performClick();
        waitFor(() -> "上车成功，请耐心等待发车哦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(queue.isShowing());
        assertTrue(page.car_pool_free_share.isShown());
        // The first stored ride of this user is on c102.
        assertEquals("c102", server.store.list(u.getId(), "poolrides").get(0).getAsJsonObject().get("Cheid").getAsString());
    }

    @Test
    public void whenTheCarLeavesItsPrizeIsShownAndGoesToTheCabinet() {
        u = user();
        // Seats the user on c102 through the server call; the car id is sent as a quoted JSON
        // string, and an `err` of 0 means it went through.
        assertEquals(0, call("user/addKaiChe", u.getAccess_token(), "Cheid", "\"c102\"").get("err").getAsInt());
        // The round number is read before the car fills, so the test can expect `round + 1`
        // afterwards.
        int round = serverCar("c102").get("Checi").getAsInt();
        openCar("c102");
        // The share button shows once the screen sees the user seated, and only then is the car
        // filled.
        waitFor(() -> fragment(screen, PoolFreeSeatFragment.class).car_pool_free_share.isShown());
        fill("c102");

        // the screen notices the round has left: it shows the next one and the user's prize
        Dialog prize = dialogWith(R.id.dialog_pool_prize_btn);
        assertEquals("第" + (round + 1) + "车次", text(R.id.pool_free_train_number));
        // Keeps the prizes of the last `poolprizes` entry; the dialog must name its first
        // `Rename`.
        JsonArray won = null;
        for (JsonElement p : server.store.list(u.getId(), "poolprizes")) {
            won = p.getAsJsonObject().getAsJsonArray("prizes");
        }
        assertEquals(won.get(0).getAsJsonObject().get("Rename").getAsString(),
                ((TextView) prize.findViewById(R.id.dialog_pool_prize_name)).getText().toString());
        // the round that left is now the last one, the user's seat in it
        SeatFreeHisAdapter last = (SeatFreeHisAdapter) ((RecyclerView) fragment(screen, PoolHistoryFragment.class).getView()
                .findViewById(R.id.pool_free_seat_rv)).getAdapter();
        waitFor(() -> {
            // Iterates a snapshot of `data` while `waitFor` polls, and succeeds once any seat
            // carries the user's id.
            for (PoolUserBean seat : new ArrayList<>(last.data)) {
                if (seat.getUid().equals(u.getId())) {
                    return true;
                }
            }
            return false;
        });
        // Seeing the user in that round posts `EVENT_POOL_SEAT_HIS` with 1.
        assertTrue(posted("EVENT_POOL_SEAT_HIS", 1));
        prize.findViewById(R.id.dialog_pool_prize_btn).performClick();
        // The prize button posts `EVENT_MAIN_CABINET` with 0 and closes the screen.
        assertTrue(posted("EVENT_MAIN_CABINET", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastRoundShowsWhoWonWhat() {
        u = user();
        openCar("c101");
        screen.findViewById(R.id.pool_free_train_last_ll).performClick();
        // The last round button moves the pager to page 1, the history page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.car_pool_free_vp)).getCurrentItem());
        RecyclerView strip = fragment(screen, PoolHistoryFragment.class).getView().findViewById(R.id.pool_free_seat_rv);
        waitFor(() -> strip.getAdapter().getItemCount() == 5);
        // the extra reward's winner comes first, marked
        assertTrue(((SeatFreeHisAdapter) strip.getAdapter()).data.get(0).is_ew());
        assertFalse(((SeatFreeHisAdapter) strip.getAdapter()).data.get(1).is_ew());
        // Tapping a winner's row opens the goods they won.
        row(strip, 1).performClick();
        next(BoxOpenGoodslDetailsActivity.class);
    }

    @Test
    public void theLastRoundIsNotTheUsersWhenItsNumberHoldsTheirId() {
        u = user();
        // its number has the user's id in it, the user was not seated
        renumber("c101", Integer.parseInt(u.getId()));
        openCar("c101");
        // Waits for either value, then requires 0, so a match on the number alone counts as a
        // failure.
        waitFor(() -> posted("EVENT_POOL_SEAT_HIS", 0) || posted("EVENT_POOL_SEAT_HIS", 1));
        assertTrue(posted("EVENT_POOL_SEAT_HIS", 0));
    }

    @Test
    public void theBoxDialogListsItsOddsAndGoodsBestFirst() {
        u = user();
        openCar("c101");
        // Waits for the screen to load the car before opening the box dialog.
        waitFor(() -> text(R.id.pool_seat_tips).length() > 0);
        screen.findViewById(R.id.pool_free_lv).performClick();
        Dialog box = dialogWith(R.id.pool_box_goods_rv);
        RecyclerView goods = box.findViewById(R.id.pool_box_goods_rv);
        waitFor(() -> goods.getAdapter().getItemCount() == 5);
        // The first and fifth odds fields read "60" and "1".
        assertEquals("60", ((TextView) box.findViewById(R.id.view_box_details_bf1)).getText().toString());
        assertEquals("1", ((TextView) box.findViewById(R.id.view_box_details_bf5)).getText().toString());
        waitFor(() -> "共1款".equals(((TextView) box.findViewById(R.id.view_box_details_num5)).getText().toString()));
        // The first goods row carries the `box_goods_lv5` label, and tapping it opens the goods
        // with id 15.
        assertTrue(texts(row(goods, 0)).contains(screen.getString(R.string.box_goods_lv5)));
        row(goods, 0).performClick();
        assertEquals(15, ((MangHeBoxDetailsBean) next(BoxOpenGoodslDetailsActivity.class).getSerializableExtra("goods")).getId());
    }

    @Test
    public void theRecordListsTheUsersRides() {
        u = user();
        // Seats the user on c101 first, so the record has a ride to list.
        assertEquals(0, call("user/addKaiChe", u.getAccess_token(), "Cheid", "\"c101\"").get("err").getAsInt());
        openCar("c101");
        screen.findViewById(R.id.pool_free_record).performClick();
        PoolCarRecordMenuActivity record = openNext(PoolCarRecordMenuActivity.class);
        RecyclerView rv = ((EasyRecyclerView) record.findViewById(R.id.easy_recycler)).getRecyclerView();
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The first record row shows the round number of the user's first stored ride.
        assertTrue(texts(row(rv, 0)).contains("第" + server.store.list(u.getId(), "poolrides").get(0).getAsJsonObject().get("Checi").getAsInt() + "车次"));
    }
}

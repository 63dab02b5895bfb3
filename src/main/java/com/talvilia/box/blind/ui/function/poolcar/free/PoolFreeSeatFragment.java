/*
 * Shows the seats of a free pool car as a five-column grid of avatars. From this screen the user
 * can join the car, share it, or leave for the main car screen, and short chat bubbles float over
 * the seats. Data arrives through RxBus events subscribed in onCreate. EVENT_POOL_SEAT feeds
 * setData, which fills the adapter and picks the join or share button. Other events close the
 * share dialog, show chat bubbles or resume joining after a video. Joining goes through the
 * presenter's getPmdData, which either joins at once via addPoolCar or calls back showDialog to
 * show a waiting-queue dialog.
 */
package com.talvilia.box.blind.ui.function.poolcar.free;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.game.llgl.InsertScreen;
import com.talvilia.box.blind.ui.function.poolcar.menu.DialogPoolCarCrowding;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import java.util.List;
import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(PoolFreeSeatFragmentPresenter.class)
public class PoolFreeSeatFragment extends BeamFragment<PoolFreeSeatFragmentPresenter> implements View.OnClickListener {

    /**
     * Holds the RxBus subscription made in onCreate so that onDestroy can release it; while it
     * stays subscribed, the handler keeps touching this fragment's views.
     */
    Subscription subscribe;
    private RelativeLayout pool_free_seat_rl;
    private RecyclerView pool_free_seat_rv;
    private TextView pool_free_train_size;
    private TextView pool_free_train_size_all;

    SeatFreeAdapter seatFreeAdapter;
    /**
     * The car last delivered by setData. It stays null until the first EVENT_POOL_SEAT event, so
     * the click, share and chat paths check it first.
     */
    PoolCarBean data;

    public View car_pool_free_share, car_pool_free_add_pool;
    public ImageView car_pool_free_btn_iv;

    DialogPoolCarCrowding dialogPoolCarCrowding;
    WeChatPayForUtil weChatPayForUtil;
    DialogShare dialogShare;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pool_seat;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only if onCreate subscribed and the subscription is still live.
        // InsertScreen is reached through a shared instance, so it is also torn down here.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        InsertScreen.Inst().destory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                // Both payloads are cast without checks, so the sender must put a PoolCarBean in
                // data and a PoolCarUserBean in data2.
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT")) {
                    setData("", (PoolCarBean) eventBusEntity.getData(), (PoolCarUserBean) eventBusEntity.getData2());
                }
                if (eventBusEntity.getMsg().equals("SHARE_WX")) {
                    // Closes the share dialog only when data equals the wx_share_tv1 string and
                    // data2 is exactly webpage8; null payloads are skipped.
                    if (eventBusEntity.getData() != null && eventBusEntity.getData2() != null && eventBusEntity.getData().toString().equals(getString(R.string.wx_share_tv1))) {
                        if (eventBusEntity.getData2().equals("webpage8")) {
                            if (dialogShare != null && dialogShare.isShowing()) {
                                dialogShare.dismiss();
                            }
                        }
                    }
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_DUIHUA")) {
                    // A bubble needs a loaded car and at least two riders, because suiji must find
                    // a seat other than the last one it used.
                    if (eventBusEntity.getData() != null && data != null && pool_pe > 1) {
                        int pos = suiji();
                        getChatView(pos, eventBusEntity.getData().toString());
                    }
                }
                if (eventBusEntity.getMsg().equals("EVENT_CSJ_VIDEO_STATE")) {
                    // Only code2 of -2 is handled, the same -2 that showDialog passes to
                    // InsertScreen.Inst().Init. Code -1 closes the queue dialog and joins at once;
                    // any other code asks the server again with style 0.
                    if (eventBusEntity.getCode2() == -2) {
                        PoolCarBean poolInFreeCarBean = (PoolCarBean) eventBusEntity.getData();
                        if (eventBusEntity.getCode() == -1) {
                            closeDialog();
                            getPresenter().addPoolCar(poolInFreeCarBean);
                        } else {
                            getPresenter().getPmdData(poolInFreeCarBean, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared state for suiji: last_pos is the seat of the previous chat bubble (0 at start), and
     * pool_pe is the rider count set by setData.
     */
    private Random random = new Random();
    int last_pos;
    int pool_pe;

    /**
     * Draws seat indices in [0, pool_pe) until one differs from last_pos. For example, with
     * pool_pe 3 and last_pos 1 it returns 0 or 2. pool_pe must be at least 2 for such an index to
     * exist.
     */
    public int suiji() {
        int pos = random.nextInt(pool_pe);
        if (pos != last_pos) {
            return pos;
        }
        return suiji();
    }

    @Override
    public void initView() {
        super.initView();
        pool_free_seat_rl = get(R.id.pool_free_seat_rl);
        pool_free_seat_rv = get(R.id.pool_free_seat_rv);
        pool_free_train_size = get(R.id.pool_free_train_size);
        pool_free_train_size_all = get(R.id.pool_free_train_size_all);
        car_pool_free_share = get(R.id.car_pool_free_share);
        car_pool_free_btn_iv = get(R.id.car_pool_free_btn_iv);
        car_pool_free_add_pool = get(R.id.car_pool_free_add_pool);
        // setData fills this adapter later, so it has to exist before the first EVENT_POOL_SEAT
        // event is handled.
        initSeatAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // Fetches the share title and link ahead of time; shareDialog reads the stored title and
        // uses a default string when none is stored.
        getPresenter().getAgentUserCode();
    }

    /**
     * unhave true means the user already has a seat: setData passes haveMe, and addPoolCar passes
     * true after a successful join. True shows the share button and hides join; false does the
     * reverse.
     */
    public void changeBtn(boolean unhave) {
        if (unhave) {
            car_pool_free_btn_iv.setImageResource(R.mipmap.pool_btn_3);
            car_pool_free_add_pool.setVisibility(View.GONE);
            car_pool_free_share.setVisibility(View.VISIBLE);
        } else {
            car_pool_free_btn_iv.setImageResource(R.mipmap.pool_btn_1);
            car_pool_free_share.setVisibility(View.GONE);
            car_pool_free_add_pool.setVisibility(View.VISIBLE);
        }
    }

    private void initSeatAdapter() {
        seatFreeAdapter = new SeatFreeAdapter(getContext());
        pool_free_seat_rv.setHasFixedSize(true);
        pool_free_seat_rv.setNestedScrollingEnabled(false);
        // Five columns per row; the row and column math in getChatView assumes the same width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        pool_free_seat_rv.setLayoutManager(gridLayoutManager);
        pool_free_seat_rv.setAdapter(seatFreeAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Send-off, share and join buttons; each id is handled in onClick.
        int[] ids = new int[]{R.id.car_pool_free_fache, R.id.car_pool_free_share, R.id.car_pool_free_add_pool};
        setOnClickListener(this, ids);
    }

    public void setData(String from, PoolCarBean carBean, PoolCarUserBean userBean) {
        // Ignores the update unless both beans are present, so the previous car and grid stay on
        // screen.
        if (carBean != null && userBean != null) {
            data = carBean;
            // Shows occupancy as riders over capacity, e.g. 3 and /10 for three riders in a
            // ten-seat car.
            pool_free_train_size_all.setText("/" + data.getPlayernum());
            pool_free_train_size.setText("" + userBean.getUser().size());
            // The rider count bounds suiji and gates chat bubbles.
            pool_pe = userBean.getUser().size();
            seatFreeAdapter.setHorizontalDataList(userBean.getUser(), data);
            // haveMe is computed by setHorizontalDataList just above, so this call must come after
            // it.
            changeBtn(seatFreeAdapter.haveMe);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_pool_free_add_pool:
                if (data == null) {
                    return;
                }
                // Style 1 marks a tap-to-join request; the presenter then either joins directly or
                // opens the queue dialog.
                getPresenter().getPmdData(data, 1);
                break;
            case R.id.car_pool_free_fache:
                // Posts EVENT_MAIN_CAR with code 2, then closes this screen's activity.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(2));
                getActivity().finish();
                break;
            case R.id.car_pool_free_share:
                shareDialog();
                break;
        }

    }

    /***
     * Shows a chat bubble next to the seat at the given grid position (5 seats per row), then fades it out.
     *
     * @param finish    seat index in the grid
     * @param something text shown in the bubble
     */
    public void getChatView(int finish, String something) {
        RelativeLayout.LayoutParams lp_poolchat = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View poolchat = LayoutInflater.from(getContext()).inflate(R.layout.view_pool_chat, pool_free_seat_rl, false);
        View poolchat_left = poolchat.findViewById(R.id.view_pool_chat_left);
        View poolchat_right = poolchat.findViewById(R.id.view_pool_chat_right);

        // Row and column in the five-wide grid, with seats 72dp apart; the top margin places the
        // bubble 29dp into its row. For example, seat 7 gives row 1, column 2 and a topMargin of
        // 101dp.
        int hang = finish / 5;
        int zhong = finish % 5;
        lp_poolchat.topMargin = JUtils.dip2px(hang * 72 + 29);

        // Columns 0 to 2 anchor to the left edge and show the left tail view, with small nudges
        // for the first two columns. Seat 7 gives 0 + 20 + 144 = 164dp.
        if (zhong < 3) {
            int x = (zhong == 0 ? -4 : (zhong == 1 ? -1 : 0)) + 20 + zhong * 72;
            poolchat_left.setVisibility(View.VISIBLE);
            poolchat_right.setVisibility(View.GONE);
            lp_poolchat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_poolchat.leftMargin = JUtils.dip2px(x);
        } else {
            // Columns 3 and 4 anchor to the right edge with the right tail view: column 4 gets
            // 20dp and column 3 gets 20 + 72 = 92dp.
            int x = 20 + zhong % 2 * 72;
            poolchat_left.setVisibility(View.GONE);
            poolchat_right.setVisibility(View.VISIBLE);
            lp_poolchat.rightMargin = JUtils.dip2px(x);
            lp_poolchat.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        poolchat.setLayoutParams(lp_poolchat);
        pool_free_seat_rl.addView(poolchat);
        // Recorded so that the next suiji call picks a different seat.
        last_pos = finish;
        TextView poolchat_tv = poolchat.findViewById(R.id.view_pool_chat_tv);
        poolchat_tv.setText(something);

        // The bubble is removed from the layout when its fade ends, so repeated bubbles do not
        // pile up.
        alphaAnimHide(pool_free_seat_rl, poolchat, 1050);
    }

    /**
     * Waits 2050ms, then fades v from full to half opacity over fade_time ms and keeps it at half
     * until it is removed from fl_label_star at the end. With 1050, a bubble lasts about 3.1
     * seconds. A null argument or a zero fade_time leaves the view in place.
     */
    public static void alphaAnimHide(RelativeLayout fl_label_star, View v, long fade_time) {
        if (v == null || fl_label_star == null || fade_time == 0) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setStartOffset(2050);
        alphaAnimation.setDuration(fade_time);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //淡出开始透明度为1
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_label_star.removeView(v);
            }
        });
        v.startAnimation(alphaAnimation);
    }

    /**
     * Creates the share helper once, on the first share tap, and reuses it afterwards.
     */
    public void initWcpfu() {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(getContext());
        }
    }

    public void shareDialog() {
        // The dialog is built once and reused. Its callbacks read data at share time, so later
        // setData calls still change the shared link.
        if (dialogShare == null) {
            dialogShare = new DialogShare(getContext(), new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int wxScene) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_pool_car_free_title();
                    // The title comes from what getAgentUserCode stored, or the default string if
                    // empty. The link uses an empty id when no car is loaded, and the description
                    // is the user's nickname in brackets followed by the default text. The final 1
                    // here versus 0 in WXSceneSession is the only difference between the two
                    // callbacks.
                    weChatPayForUtil.share(wxScene, BaseApplication.getInstance().share_url_pool_car(data == null ? "" : data.getId()), TextUtils.isEmpty(title) ? getString(R.string.share_pool_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 1);
                }

                @Override
                public void WXSceneSession(int wxScene) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_pool_car_free_title();
                    weChatPayForUtil.share(wxScene, BaseApplication.getInstance().share_url_pool_car(data == null ? "" : data.getId()), TextUtils.isEmpty(title) ? getString(R.string.share_pool_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 0);
                }
            }, true, 8);
        }
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }


    /**
     * Called by the presenter when the server says the user must wait, with pos set to the request
     * style. A non-empty queue list shows the crowding dialog at index; an empty list opens the
     * details screen instead.
     */
    public void showDialog(int pos, PoolCarBean poolCar, List<PmdBean> pmdBeanList, int index) {
        if (dialogPoolCarCrowding == null) {
            dialogPoolCarCrowding = new DialogPoolCarCrowding(getContext(), new DialogPoolCarCrowding.Listener() {
                @Override
                public void close() {
                    closeDialog();
                }

                @Override
                public void btn() {
                    // Hands -2 and the dialog's car to InsertScreen; the EVENT_CSJ_VIDEO_STATE
                    // branch in onCreate acts only on code2 -2 with a PoolCarBean as data.
                    InsertScreen.Inst().Init(1, dialogPoolCarCrowding.getData(), -2, getActivity(), "YOUR_AD_SLOT_ID", 2);
                }
            });
        }
        dialogPoolCarCrowding.setDataUI(pos, poolCar);
        if (pmdBeanList.size() > 0) {
            dialogPoolCarCrowding.setData(pmdBeanList, index);
            dialogPoolCarCrowding.show();
        } else {
            PoolCarFreeDetailsActivity.luanchActivity(getView().getContext(), 0, poolCar);
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden. Called before a direct
     * join so the queue dialog does not stay open.
     */
    public void closeDialog() {
        if (dialogPoolCarCrowding != null && dialogPoolCarCrowding.isShowing()) {
            dialogPoolCarCrowding.dismiss();
        }
    }

}

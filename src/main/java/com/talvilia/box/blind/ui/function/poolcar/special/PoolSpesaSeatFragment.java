/*
 * Drives the seat page of the special car screen from RxBus events. EVENT_POOL_SEAT redraws the
 * seats and the join button through setData, and EVENT_POOL_SEAT_PRIZE reloads the goods strip
 * through the presenter. EVENT_POOL_SEAT_DUIHUA floats a chat bubble over a random occupied seat,
 * and EVENT_POOL_SPESA_PAY_CLOSE closes the pay sheet. setData must run first, since join, the pay
 * flow and sharing read the data and newche it sets. Payment goes outward: the pay sheet's submit
 * posts a RequestPay as EVENT_POOL_SPESA_PAY. The subscription lives from onCreate to onDestroy.
 */
package com.talvilia.box.blind.ui.function.poolcar.special;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.home.details.BoxGoodsAdapter;
import com.talvilia.box.blind.ui.function.poolcar.free.SeatFreeAdapter;
import com.talvilia.box.blind.ui.function.poolcar.menu.DialogPoolCarJoin;
import com.talvilia.box.blind.ui.function.poolcar.payment.PoolCarPaymentSeatFragment;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.view.AutoPollRecyclerView;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

/**
 * First page of the special car screen: the seats of the shown car (EVENT_POOL_SEAT), the owner, a
 * rolling strip of the car box's rank 4/5 goods (EVENT_POOL_SEAT_PRIZE), chat bubbles, and the
 * button that boards this car or starts a new one of its kind (with a car ticket when the user has
 * one, else paid through DialogSpesaPay and EVENT_POOL_SPESA_PAY), or shares it once seated.
 */
@RequiresPresenter(PoolSpesaSeatFragmentPresenter.class)
public class PoolSpesaSeatFragment extends BeamFragment<PoolSpesaSeatFragmentPresenter> implements View.OnClickListener {

    private RelativeLayout pool_free_seat_rl;
    private RecyclerView pool_free_seat_rv;
    private TextView pool_free_train_size;
    private TextView pool_free_train_size_all;
    private ImageView spesa_driver;
    private TextView car_pool_free_fache_tv;
    private TextView car_pool_free_btn_tv;
    private TextView pool_spesa_ka_num;
    public View car_pool_free_share;
    public ImageView car_pool_free_btn_iv;
    public View car_pool_free_add_pool;
    /**
     * Rank 4/5 goods of the car's box, filled by the presenter.
     */
    public AutoPollRecyclerView pool_free_prize_rv;
    public BoxGoodsAdapter prizeGoodsAdapter;

    SeatFreeAdapter seatFreeAdapter;
    /**
     * The car last drawn by setData. It is null until the first EVENT_POOL_SEAT, and join returns
     * early while it is.
     */
    PoolCarBean data;
    /**
     * 1 = the button starts a new car, 0 = it boards the shown one.
     */
    int newche;

    Subscription subscribe;
    DialogSpesaPay dialogSpesaPay;
    DialogPoolCarJoin dialogPoolCarJoin;
    WeChatPayForUtil weChatPayForUtil;
    DialogShare dialogShare;

    private Random random = new Random();
    /**
     * Seat of the last chat bubble. It starts at 0, so the first bubble also avoids seat 0.
     */
    int last_pos;
    /**
     * Number of occupied seats from the last setData; the range suiji draws from.
     */
    int pool_pe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pool_seat_spesa;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription starts in onCreate, before the views exist, which is why setData
        // returns while seatFreeAdapter is still null. Each message check below is independent of
        // the others.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SPESA_PAY_CLOSE")) {
                    closeDialog();
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT")) {
                    // getData carries the car and getData2 its passengers; the casts assume the
                    // poster sent those types.
                    setData((PoolCarBean) eventBusEntity.getData(), (PoolCarUserBean) eventBusEntity.getData2());
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_PRIZE")) {
                    // code = the box type of the car's first reward box.
                    getPresenter().requestData(eventBusEntity.getCode());
                }
                if (eventBusEntity.getMsg().equals("SHARE_WX")) {
                    // Only a share report whose data and data2 match this page's values closes the
                    // share sheet; other shares leave it open.
                    if (eventBusEntity.getData() != null && eventBusEntity.getData2() != null
                            && eventBusEntity.getData().toString().equals(getString(R.string.wx_share_tv1))
                            && eventBusEntity.getData2().equals("webpage8")) {
                        if (dialogShare != null && dialogShare.isShowing()) {
                            dialogShare.dismiss();
                        }
                    }
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_DUIHUA")) {
                    // Needs two occupants, so that suiji can pick a seat other than last_pos.
                    if (eventBusEntity.getData() != null && data != null && pool_pe > 1) {
                        getChatView(suiji(), eventBusEntity.getData().toString());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops RxBus from calling into this fragment after destruction. The
        // pay sheet is closed too, so its window does not outlive the page.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        closeDialog();
    }

    @Override
    public void initView() {
        super.initView();
        pool_free_seat_rl = get(R.id.pool_free_seat_rl);
        pool_free_seat_rv = get(R.id.pool_free_seat_rv);
        pool_free_train_size = get(R.id.pool_free_train_size);
        pool_free_train_size_all = get(R.id.pool_free_train_size_all);
        spesa_driver = get(R.id.spesa_driver);
        car_pool_free_fache_tv = get(R.id.car_pool_free_fache_tv);
        car_pool_free_btn_tv = get(R.id.car_pool_free_btn_tv);
        pool_spesa_ka_num = get(R.id.pool_spesa_ka_num);
        car_pool_free_share = get(R.id.car_pool_free_share);
        car_pool_free_btn_iv = get(R.id.car_pool_free_btn_iv);
        car_pool_free_add_pool = get(R.id.car_pool_free_add_pool);
        pool_free_prize_rv = get(R.id.pool_free_prize_rv);

        seatFreeAdapter = new SeatFreeAdapter(getContext());
        pool_free_seat_rv.setHasFixedSize(true);
        pool_free_seat_rv.setNestedScrollingEnabled(false);
        // Five columns: getChatView's pos / 5 and pos % 5 rely on it.
        pool_free_seat_rv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        pool_free_seat_rv.setAdapter(seatFreeAdapter);

        prizeGoodsAdapter = new BoxGoodsAdapter(getContext(), new BoxGoodsAdapter.PrizeGoodsListener() {
            @Override
            public void prizeItem(MangHeBoxDetailsBean item) {
                // Opens the goods details only while the fragment is attached, since the call
                // needs an activity.
                if (getActivity() != null) {
                    BaseApplication.getInstance().requestGoodsDetailsBox(getActivity(), item.getBoxtype(), item.getId(), false);
                }
            }
        });
        pool_free_prize_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pool_free_prize_rv.setHasFixedSize(true);
        pool_free_prize_rv.setNestedScrollingEnabled(false);
        pool_free_prize_rv.setTIME_AUTO_POLL(1);
        pool_free_prize_rv.setAdapter(prizeGoodsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().getAgentUserCode();
        // The strip starts with the car the screen already holds; EVENT_POOL_SEAT_PRIZE follows
        // the later loads.
        PoolCarBean car = getActivity() instanceof PoolSpesaDetailsActivity ? ((PoolSpesaDetailsActivity) getActivity()).data : null;
        // Only the first reward box is used. A car with no boxes leaves the strip empty until an
        // EVENT_POOL_SEAT_PRIZE arrives.
        if (car != null && car.getRdblindbox() != null && car.getRdblindbox().size() > 0) {
            getPresenter().requestData(car.getRdblindbox().get(0).getBoxtype());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.car_pool_free_fache, R.id.car_pool_free_share, R.id.car_pool_free_add_pool);
    }

    public void setData(PoolCarBean car, PoolCarUserBean users) {
        // Any missing part skips the whole redraw, so the page keeps the previous car rather than
        // mixing two.
        if (car == null || users == null || seatFreeAdapter == null) return;
        this.data = car;
        // The adapter is filled first because changeBtn at the end reads haveMe from it after this
        // update.
        seatFreeAdapter.setHorizontalDataList(users.getUser(), car);
        pool_pe = users.getUser().size();
        pool_free_train_size.setText("" + pool_pe);
        pool_free_train_size_all.setText("/" + car.getPlayernum());
        Glide.with(getContext()).asBitmap().load(car.getChezhangimg())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.pool_dirver2).error(R.mipmap.pool_dirver2))
                .into(spesa_driver);
        // Compares the car's owner id with the logged-in user's id; a null owner is never the
        // user.
        boolean isMe = car.getChezhang() != null && car.getChezhang().equals(UserDataManager.newInstance().getUserInfo().getId());
        car_pool_free_fache_tv.setText(getString(isMe ? R.string.pool_tv35 : R.string.pool_tv23));
        // A car without an owner yet, a full or failed car (and a ticket car that is already
        // departing) can't be boarded: the button then starts a new car of this kind.
        boolean noOwner = TextUtils.isEmpty(car.getChezhang());
        boolean full = pool_pe >= car.getPlayernum();
        boolean closed = car.getChestyle() == 2 || (car.getStyle() == 3 && car.getChestyle() == 3);
        // For example, a car with 10 of 10 seats filled is full, so newche is 1 and the button
        // reads pool_spesa_btn_fache. An owned car with 6 of 10 seats and chestyle 1 gives 0 and
        // pool_spesa_btn_shangche.
        newche = noOwner || full || closed ? 1 : 0;
        car_pool_free_btn_tv.setText(getString(newche == 1 ? R.string.pool_spesa_btn_fache : R.string.pool_spesa_btn_shangche));
        pool_spesa_ka_num.setText(String.format(getString(R.string.pool_tv53), car.getChekanum() + ""));
        // The ticket count is hidden at zero, and the same count decides in join whether tickets
        // or payment are used.
        pool_spesa_ka_num.setVisibility(car.getChekanum() > 0 ? View.VISIBLE : View.GONE);
        changeBtn(seatFreeAdapter.haveMe);
    }

    /**
     * True when the user already holds a seat: share instead of join.
     */
    public void changeBtn(boolean have) {
        if (have) {
            car_pool_free_btn_iv.setImageResource(R.mipmap.pool_btn_3);
            car_pool_free_add_pool.setVisibility(View.GONE);
            car_pool_free_share.setVisibility(View.VISIBLE);
        } else {
            car_pool_free_btn_iv.setImageResource(R.mipmap.pool_btn_1);
            car_pool_free_share.setVisibility(View.GONE);
            car_pool_free_add_pool.setVisibility(View.VISIBLE);
        }
    }

    private void join() {
        if (data == null) return;
        // The branches run in order. Any ticket wins, even on a charter-by-seat car. Without
        // tickets, a style 3 car only shows the join dialog, and everything else goes to the pay
        // sheet.
        if (data.getChekanum() > 0) {
            // 1 starts a new car with a ticket, 0 boards this one with a ticket.
            getPresenter().requestAddfacheka(data, newche);
        } else if (data.getStyle() == 3) {
            // Charter by seat runs on car tickets only.
            if (dialogPoolCarJoin == null) {
                // Created once and reused on later taps.
                dialogPoolCarJoin = new DialogPoolCarJoin(getContext());
            }
            dialogPoolCarJoin.show();
        } else {
            setSpesaPay(data);
        }
    }

    public void setSpesaPay(PoolCarBean car) {
        // The sheet and its listener are built once. The listener reads newche and
        // dialogSpesaPay.data2 at submit time, so they reflect the latest setData and setSpesaPay
        // rather than the values when the sheet was built.
        if (dialogSpesaPay == null) {
            dialogSpesaPay = new DialogSpesaPay(getContext(), new DialogSpesaPay.Listener() {
                @Override
                public void submit(int paxtype) {
                    // With no car there is no order: a sheet opened with null stops here, before
                    // any progress dialog shows.
                    if (dialogSpesaPay.data2 == null) return;
                    ((BeamBaseActivity) getActivity()).getExpansion().showProgressDialog(getString(R.string.app_common_request_tv1));
                    ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
                    ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
                    // The progress dialog is made uncancellable above and the button is disabled
                    // here, so a second tap can't post a second order. setSpesaPay re-enables the
                    // button on the next open.
                    dialogSpesaPay.setBtn(false);
                    // Each order is for one seat (count 1) of this car; paxtype 1 sends thirdpay
                    // 10003 and any other value sends 10004.
                    RequestPay pay = new RequestPay().setFaChe(newche).setShangcheid(dialogSpesaPay.data2.getId())
                            .setUid(UserDataManager.newInstance().getUserInfo().getId())
                            .setThirdpay(paxtype == 1 ? 10003 : 10004)
                            .setChannel(BaseApplication.getInstance().getChannelName())
                            .setBoxtype(dialogSpesaPay.data2.getBoxtype()).setCount(1)
                            .setPayfrom(2)
                            .setStyle(107);
                    // The special screen's presenter places the order.
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SPESA_PAY").setData(pay));
                }

                @Override
                public void cancel() {
                    // The sheet doesn't close itself, so this dismiss is what makes its close view
                    // work.
                    dialogSpesaPay.dismiss();
                }
            });
        }
        // A second open while the sheet shows is ignored, so the car and the disabled button of an
        // order in progress aren't replaced.
        if (dialogSpesaPay.isShowing()) return;
        dialogSpesaPay.setData2(car);
        dialogSpesaPay.setBtn(true);
        dialogSpesaPay.show();
    }

    public void closeDialog() {
        if (dialogSpesaPay != null && dialogSpesaPay.isShowing()) {
            dialogSpesaPay.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_pool_free_fache:
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(2));
                getActivity().finish();
                break;
            case R.id.car_pool_free_share:
                shareDialog();
                break;
            case R.id.car_pool_free_add_pool:
                join();
                break;
        }
    }

    /**
     * A random occupied seat other than last_pos; needs pool_pe >= 2.
     */
    public int suiji() {
        // Retries by recursion until the draw differs from last_pos. With pool_pe 2 and last_pos
        // 0, each draw has an even chance, so it takes two draws on average to return 1.
        int pos = random.nextInt(pool_pe);
        return pos == last_pos ? suiji() : pos;
    }

    /**
     * A chat bubble over seat pos of the 5-column grid, gone after about 3 s.
     */
    public void getChatView(int pos, String text) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_pool_chat, pool_free_seat_rl, false);
        View left = v.findViewById(R.id.view_pool_chat_left);
        View right = v.findViewById(R.id.view_pool_chat_right);
        // Gives column w and row pos / 5. For example, pos 7 is row 1, column 2, so topMargin is 1
        // * 72 + 29 = 101 dp and leftMargin is 20 + 2 * 72 = 164 dp, with the left variant shown.
        int w = pos % 5;
        layoutParams.topMargin = JUtils.dip2px(pos / 5 * 72 + 29);
        if (w < 3) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = JUtils.dip2px(20 + w * 72 + (w == 0 ? -4 : w == 1 ? -1 : 0));
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            // Columns 3 and 4 anchor to the right edge instead: w % 2 puts column 3 at 92 dp and
            // column 4 at 20 dp from the right.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = JUtils.dip2px(20 + (w % 2) * 72);
        }
        v.setLayoutParams(layoutParams);
        pool_free_seat_rl.addView(v);
        // Remembered so the next suiji picks a different seat.
        last_pos = pos;
        TextView tv = v.findViewById(R.id.view_pool_chat_tv);
        tv.setText(text);
        PoolCarPaymentSeatFragment.alphaAnimHide(pool_free_seat_rl, v, 1050);
    }

    public void shareDialog() {
        // Built once and reused; only the title text is refreshed before each show.
        if (dialogShare == null) {
            dialogShare = new DialogShare(getContext(), new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int addNum) {
                    // Scene 1 is the timeline and 0 the chat session, as share receives them.
                    share(addNum, 1);
                }

                @Override
                public void WXSceneSession(int addNum) {
                    share(addNum, 0);
                }
            }, true, 8);
        }
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }

    private void share(int addNum, int scene) {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(getContext());
        }
        // A blank configured title falls back to share_pool_title. The description puts the user's
        // nickname in 【】 brackets before share_def_desc, and the link carries the car id.
        String title = BaseApplication.getInstance().getShareBean().get_pool_car_free_title();
        weChatPayForUtil.share(addNum,
                BaseApplication.getInstance().share_url_pool_car(data == null ? "" : data.getId()),
                TextUtils.isEmpty(title) ? getString(R.string.share_pool_title) : title,
                "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), scene);
    }
}

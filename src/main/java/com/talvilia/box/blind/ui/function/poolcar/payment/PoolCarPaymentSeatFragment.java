/*
 * Shows the seat grid of one pool car and lets the user join, share, or go back to the main car
 * screen. The fragment subscribes to the app bus in onCreate and unsubscribes in onDestroy. An
 * "EVENT_POOL_SEAT" message carries the car and its users into setData, which fills the
 * five-column grid, the driver avatar and the counts, and records how many seats are taken. Chat
 * messages then pop up as bubbles over a randomly chosen seat and fade away. Joining opens a
 * payment dialog whose submit posts a payment request back on the bus, and sharing reads the title
 * the presenter stored in the app's share bean.
 */
package com.talvilia.box.blind.ui.function.poolcar.payment;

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
import com.talvilia.box.blind.ui.function.poolcar.free.SeatFreeAdapter;
import com.talvilia.box.blind.ui.function.poolcar.special.DialogSpesaPay;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(PoolCarPaymentSeatFragmentPresenter.class)
public class PoolCarPaymentSeatFragment extends BeamFragment<PoolCarPaymentSeatFragmentPresenter>
        implements View.OnClickListener {

    /**
     * Container that getChatView adds chat bubbles to; each bubble is removed from it when its
     * fade ends.
     */
    private RelativeLayout pool_free_seat_rl;
    private RecyclerView pool_free_seat_rv;

    private TextView pool_free_train_size;
    private TextView pool_free_train_size_all;
    public View car_pool_free_share;
    public ImageView car_pool_free_btn_iv;
    public View car_pool_free_add_pool;
    private ImageView spesa_driver;
    private TextView car_pool_free_fache_tv;
    SeatFreeAdapter seatFreeAdapter;
    /**
     * Car last passed to setData. It stays null until the first seat event, and both the join path
     * and the bubble path check it.
     */
    PoolCarBean data;

    /**
     * Bus subscription opened in onCreate and held so that onDestroy can end it, which stops
     * events from reaching a destroyed fragment.
     */
    Subscription subscribe;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.subscribe != null && !this.subscribe.isUnsubscribed()) {
            this.subscribe.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe = RxBus.getDefault()
                .take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {
                        // A pay-close message dismisses the join dialog only if it is showing; see
                        // closeDialog.
                        if (eventBusEntity.getMsg().equals("EVENT_POOL_SPESA_PAY_CLOSE")) {
                            closeDialog();
                        }
                        if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT")) {
                            // data and data2 must hold the car and its user list, because any
                            // other payload types fail these casts.
                            setData("", ((PoolCarBean) eventBusEntity.getData()), (PoolCarUserBean) eventBusEntity.getData2());
                        }

                        if (eventBusEntity.getMsg().equals("SHARE_WX")) {
                            if (eventBusEntity.getData() != null && eventBusEntity.getData2() != null) {
                                // The share dialog closes only when both the share label and the
                                // "webpage8" tag match, so other share results leave it open.
                                if (eventBusEntity.getData().toString().equals(getString(R.string.wx_share_tv1))) {
                                    if (eventBusEntity.getData2().equals("webpage8")) {//如果是捞车位分享
                                        if (dialogShare != null && dialogShare.isShowing()) {
                                            dialogShare.dismiss();
                                        }
                                    }
                                }
                            }
                        }

                        if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_DUIHUA")) {
                            if (eventBusEntity.getData() != null) {
                                if (data != null) {
                                    // Requires at least two taken seats, because suiji must find a
                                    // seat different from last_pos, and with a single seat it
                                    // would keep redrawing without end.
                                    if (pool_pe > 1) {
                                        int suiji = suiji();
                                        getChatView(suiji, eventBusEntity.getData().toString());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Picks a random seat index in [0, pool_pe) that differs from last_pos, redrawing until it
     * does. For example, with pool_pe 4 and last_pos 2, it keeps drawing until it gets 0, 1 or 3.
     * pool_pe must be above 1, and nextInt throws when pool_pe is 0.
     */
    public int suiji() {
        int i = random.nextInt(pool_pe);
        if (i == last_pos) {
            int k = suiji();
            return k;
        }
        return i;
    }


    private Random random = new Random();

    /**
     * Seat of the latest chat bubble, set in getChatView. It starts at 0, so the first bubble
     * never lands on seat 0.
     */
    int last_pos;
    /**
     * Number of users on the car, set by setData; it is the upper bound of suiji's draw.
     */
    int pool_pe;


    @Override
    public void initView() {
        super.initView();
        pool_free_seat_rl = (RelativeLayout) get(R.id.pool_free_seat_rl);
        pool_free_seat_rv = (RecyclerView) get(R.id.pool_free_seat_rv);
        pool_free_train_size = (TextView) get(R.id.pool_free_train_size);
        pool_free_train_size_all = (TextView) get(R.id.pool_free_train_size_all);
        car_pool_free_share = get(R.id.car_pool_free_share);
        car_pool_free_btn_iv = (ImageView) get(R.id.car_pool_free_btn_iv);
        car_pool_free_add_pool = get(R.id.car_pool_free_add_pool);
        spesa_driver = (ImageView) get(R.id.spesa_driver);
        car_pool_free_fache_tv = (TextView) get(R.id.car_pool_free_fache_tv);
        initSeatAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the request for the share title and invite code. Until it answers, the share
        // dialog falls back to a default title.
        getPresenter().getAgentUserCode();
    }

    /**
     * true means the current user already has a seat, so the join button is swapped for share and
     * the button image changes. false restores the join button.
     */
    public void changeBtn(boolean scan) {
        if (scan) {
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
        // Five columns, matching the pos / 5 and pos % 5 arithmetic that getChatView uses to place
        // bubbles over seats.
        GridLayoutManager items = new GridLayoutManager(getContext(), 5);
        pool_free_seat_rv.setLayoutManager(items);
        pool_free_seat_rv.setAdapter(seatFreeAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.car_pool_free_fache, R.id.car_pool_free_share,
                R.id.car_pool_free_add_pool});
    }

    public void setData(String str, PoolCarBean data, PoolCarUserBean data1) {
        // Both arguments are required; if either is null, nothing changes, including the stored
        // car.
        if (data == null) return;
        if (data1 == null) return;
        this.data = data;
        seatFreeAdapter.setHorizontalDataList(data1.getUser(), data);
        pool_free_train_size_all.setText("/" + data.getPlayernum());
        Glide.with(getContext()).asBitmap().load(data.getChezhangimg())
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.mipmap.pool_dirver2).error(R.mipmap.pool_dirver2)).into(spesa_driver);
        pool_free_train_size.setText("" + data1.getUser().size());
        // Taken-seat count that suiji draws from; it also decides whether chat bubbles appear at
        // all.
        pool_pe = data1.getUser().size();
        // When the current user is the chezhang, the action text reads pool_tv35; otherwise it
        // reads pool_tv23.
        boolean isMe = data.getChezhang().equals(UserDataManager.newInstance().getUserInfo().getId());
        car_pool_free_fache_tv.setText(getString(isMe ? R.string.pool_tv35 : R.string.pool_tv23));
        // Reads haveMe only after setHorizontalDataList has been given the new users, so the
        // buttons reflect this car.
        changeBtn(seatFreeAdapter.haveMe);
    }


    DialogSpesaPay dialogSpesaPay;

    /**
     * The dialog and its listener are built only on the first call, so submit always uses the type
     * from that call; later calls only swap the car and re-enable the button. The early return
     * while the dialog is showing keeps a second tap from resetting it mid-payment.
     */
    public void setSpesaPay(final int type, PoolCarBean data) {
        if (dialogSpesaPay == null) {
            dialogSpesaPay = new DialogSpesaPay(getContext(), new DialogSpesaPay.Listener() {
                @Override
                public void submit(final int type1) {
                    // data2 is the car set by setData2; without it, no request is built.
                    if (dialogSpesaPay.data2 == null) return;
                    ((BeamBaseActivity) getActivity()).getExpansion().showProgressDialog(
                            getString(R.string.app_common_request_tv1));
                    ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getActivity()).getExpansion())
                            .mProgressDialog.setCancelable(false);
                    ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getActivity()).getExpansion())
                            .mProgressDialog.setCanceledOnTouchOutside(false);
                    // The progress dialog above cannot be cancelled, and the pay button is
                    // disabled here, so one tap yields one request until show is called again and
                    // re-enables the button.
                    dialogSpesaPay.setBtn(false);
                    // type1 equal to 1 selects one third-party pay code, and any other value
                    // selects the second. The request is not sent from here; it goes out on the
                    // bus as "EVENT_POOL_SPESA_PAY", and an "EVENT_POOL_SPESA_PAY_CLOSE" message
                    // later closes this dialog.
                    RequestPay data = new RequestPay().setFaChe(type).setShangcheid(dialogSpesaPay.data2.getId())
                            .setUid(UserDataManager.newInstance().getUserInfo().getId())
                            .setThirdpay(type1 == 1 ? 10003 : 10004)
                            .setChannel(BaseApplication.getInstance().getChannelName())
                            .setBoxtype(dialogSpesaPay.data2.getBoxtype()).setCount(1)
                            .setPayfrom(2)
                            .setStyle(107);
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SPESA_PAY").setData(data));
                }

                @Override
                public void cancel() {
                    dialogSpesaPay.dismiss();
                }
            });
        }
        if (dialogSpesaPay.isShowing()) return;
        dialogSpesaPay.setData2(data);
        dialogSpesaPay.setBtn(true);
        dialogSpesaPay.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void closeDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (dialogSpesaPay != null && dialogSpesaPay.isShowing()) {
            dialogSpesaPay.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_pool_free_fache:
                // Posts the main-car event with code 2 before finishing the host activity, so the
                // message is sent while this screen still exists.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(2));
                getActivity().finish();

                break;
            case R.id.car_pool_free_share:
                shareDialog();
                break;
            case R.id.car_pool_free_add_pool:
                if (data == null) return;
                // Only cars with style 1 open the payment dialog; for other styles the tap does
                // nothing.
                if (data.getStyle() == 1) {
                    setSpesaPay(0, data);
                }
                break;
        }
    }

    /**
     * Places a chat bubble over seat pos of the five-column grid. Row pos / 5 sets the top margin
     * at 72 dp per row plus 29 dp, and column pos % 5 picks the side. Columns 0 to 2 anchor left
     * with margins of 16, 91 and 164 dp and show the left variant; columns 3 and 4 anchor right
     * with 92 and 20 dp and show the right variant. For pos 7, the top margin is 72 + 29 = 101 dp
     * and the column is 2, so the left margin is 20 + 144 = 164 dp.
     */
    public void getChatView(int pos, String text) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_pool_chat,
                pool_free_seat_rl, false);
        View v1 = v.findViewById(R.id.view_pool_chat_left);
        View v2 = v.findViewById(R.id.view_pool_chat_right);
        // Integer division, so seats 0 to 4 share a top margin of 29 dp and seats 5 to 9 share 101
        // dp.
        int h = pos / 5 * 72 + 29;
        int w = pos % 5;
        layoutParams.topMargin = JUtils.dip2px(h);
        if (w < 3) {
            int v_w = 0;
            if (w == 0) {
                v_w = -4;
            } else if (w == 1) {
                v_w = -1;
            }
            // Left-side offsets: column 0 gives 20 - 4 = 16 dp, column 1 gives 20 + 72 - 1 = 91
            // dp, and column 2 gives 20 + 144 = 164 dp.
            w = 20 + (w) * 72 + v_w;
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = JUtils.dip2px(w);

        } else {
            // The right side counts from the far edge: column 3 gives 20 + 72 = 92 dp, and column
            // 4 gives 20 dp.
            w = 20 + (w % 2) * 72;
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = JUtils.dip2px(w);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        v.setLayoutParams(layoutParams);
        pool_free_seat_rl.addView(v);
        // Stored so that the next suiji draw picks a different seat.
        last_pos = pos;
        TextView view_pool_chat_tv = v.findViewById(R.id.view_pool_chat_tv);
        view_pool_chat_tv.setText(text);
        // The bubble stays fully visible for 2050 ms, then fades over 1050 ms and is removed.
        alphaAnimHide(pool_free_seat_rl, v, 1050);
    }

    /**
     * After a 2050 ms delay, fades view from full to half opacity over time ms, then removes it
     * from fa when the animation ends; fillAfter holds the half opacity until removal. A null
     * argument or a zero time returns without animating and leaves the view in place.
     */
    public static void alphaAnimHide(final RelativeLayout fa, final View view, long time) {
        if (view == null || fa == null || time == 0) return;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setStartOffset(2050);
        alphaAnimation.setDuration(time);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                fa.removeView(view);
            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * Creates the share helper on first use; both share callbacks call this before sharing.
     */
    public void initWcpfu() {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(getContext());
        }
    }


    WeChatPayForUtil weChatPayForUtil;
    DialogShare dialogShare;

    /**
     * The dialog is built once, and its callbacks read the data field when tapped, so they use
     * whichever car is current at that moment, or an empty id if none has arrived. The title comes
     * from the share bean the presenter fills and falls back to share_pool_title when empty. The
     * last share argument is 1 for the timeline callback and 0 for the session callback.
     */
    public void shareDialog() {
        if (dialogShare == null) {
            dialogShare = new DialogShare(getContext(), new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int addNum) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_pool_car_free_title();
                    weChatPayForUtil.share(addNum,
                            BaseApplication.getInstance()
                                    .share_url_pool_car(data == null ? "" : data.getId()),
                            TextUtils.isEmpty(title) ? getString(R.string.share_pool_title) :
                                    title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 1);
                }

                @Override
                public void WXSceneSession(int addNum) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_pool_car_free_title();
                    weChatPayForUtil.share(addNum,
                            BaseApplication.getInstance()
                                    .share_url_pool_car(data == null ? "" : data.getId()),
                            TextUtils.isEmpty(title) ? getString(R.string.share_pool_title) :
                                    title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 0);
                }
            }, true, 8);
        }
        // The title text is set again on every open, not only when the dialog is created.
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pool_seat_payment;
    }

}

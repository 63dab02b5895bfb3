/*
 * Shows one blind box from the intent (price, owned count, tier rates and discount) and turns taps
 * into either opening owned boxes or buying more, with the count and whereFrom code chosen by the
 * box's viewstyle. Server work goes through getPresenter(), and public setters such as
 * setloadResult, initpmdData, setJinliTime, buffStart and initdialog_wl render the results. RxBus
 * events refresh data, close the screen or, after a purchase, open the bought boxes. mangHeBoxBean
 * is shared state that most renders and actions read, and buySuccess changes its count. Timers, a
 * subscription, an animator and an SVGA callback are started here and released in onDestroy.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogBoxMore;
import com.talvilia.box.blind.ui.dialog.DialogBoxOpenSize;
import com.talvilia.box.blind.ui.dialog.DialogBoxWL;
import com.talvilia.box.blind.ui.function.common.BannerZhenPinAdapter;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.hd.jinli.DialogJinLi;
import com.talvilia.box.blind.ui.function.home.BuyCountAdapter;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.home.patch.PatchBoxActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.redraw.RedrawCardMenuActivity;
import com.talvilia.box.blind.ui.model.BoxwlBean;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.JinLiBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.talvilia.box.blind.ui.view.AutoPollRecyclerView;
import com.talvilia.box.blind.ui.view.AutoScrollRecyclerView;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The annotation fixes the presenter type that getPresenter() returns; its request methods are
 * called from initData, onResume, the RxBus handler and the click handlers.
 */
@RequiresPresenter(BoxDetailsActivityPresenter.class)
public class BoxDetailsActivity extends BeamToolBarActivity<BoxDetailsActivityPresenter> {

    /**
     * Switches the three status views by flag: 3 shows loading, 0 empty and 2 error; any other
     * value, e.g. 1, hides all three.
     */
    public void setloadResult(int flag) {
        get(R.id.home_loading).setVisibility(flag == 3 ? View.VISIBLE : View.GONE);
        get(R.id.home_empty).setVisibility(flag == 0 ? View.VISIBLE : View.GONE);
        get(R.id.home_err).setVisibility(flag == 2 ? View.VISIBLE : View.GONE);
    }

    private int todo;
    /**
     * The box on display, read from the intent in getExtra. Only getOpen and the free-take click
     * check it for null before use, and buySuccess raises its count locally.
     */
    public MangHeBoxBean mangHeBoxBean;

    public static void luanchActivity(Context context, int whereFrom, MangHeBoxBean mangHeBoxBean) {
        if (mangHeBoxBean.getIsblockpac() != 1 && mangHeBoxBean.getBoxtype() != 7) {
            Intent intent = new Intent(context, BoxDetailsActivity.class);
            intent.putExtra("todo", whereFrom);
            intent.putExtra("mangHeBoxBean", mangHeBoxBean);
            context.startActivity(intent);
        } else {
            if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                PatchBoxActivity.luanchActivity(context, whereFrom, mangHeBoxBean);
            } else {
                LoginMenuActivity.luanchActivity(context, 1);
            }
        }
    }

    /**
     * Dialogs are created on first use and then reused; each show path refreshes them with current
     * data first.
     */
    DialogBoxWL dialogBoxWL;
    private DialogBoxOpenSize dialogBoxOpenSize;
    DialogJinLi dialogJinLi;
    DialogRetention retention;
    private AutoScrollRecyclerView item_home_box_buy_dav2;
    private TextView item_home_box_buy_tv, box_details_jinli_time, redraw_card_num;
    private View box_details_jinli_ll, redraw_card_num_rl, redraw_card_tv2, redraw_card_tv3;
    TextView box_details_buff_num;//进度条
    /**
     * The first bar shows the real buff progress, while the second only carries a rendered tip
     * thumb at a scaled position; initSeekBar disables both so they cannot be dragged.
     */
    private SeekBar box_details_buff_seekbar, box_details_buff_seekbar2;//进度条
    ImageView home_open_box_iv, home_five;
    private ImageView box_details_sound;
    TextView home_open_box_price, home_open_box_price2, home_open_box_size, box_details_off, view_box_details_name;
    View home_ten, box_details_buff_rl;

    DialogBoxMore dialogBoxMore;

    SVGAImageView box_foc_svga;
    View box_foc_svga_cl;
    TextView view_box_details_bf1, view_box_details_bf2, view_box_details_bf3, view_box_details_bf4, view_box_details_bf5;//概率
    public TextView box_details_tips_san;
    View view_box_details_rl1, view_box_details_rl2, view_box_details_rl3, view_box_details_rl4, view_box_details_rl5;
    TextView view_box_details_more;//更多按钮
    BoxGoodsAdapter goodsAdapter;
    public AutoPollRecyclerView view_box_details_rv;//商品备选
    public BannerViewPager view_box_details_banner;
    BuyCountAdapter adapter;
    /**
     * Opened in onCreate and kept so onDestroy can unsubscribe and stop events reaching a finished
     * activity.
     */
    Subscription subscribe;
    /**
     * buff_seekbar_timer steps the progress bar, buff_thumb_timer cycles the thumb icon and
     * buff_tips_timer blinks the tip bar; each is cancelled and replaced on restart, and all three
     * are cancelled in onDestroy.
     */
    private Timer buff_seekbar_timer, buff_thumb_timer, buff_tips_timer;
    /**
     * Short delay before the SVGA intro, started by zdy.
     */
    public CountDownTimer zdyDownTimer;

    /**
     * progress_now is the target and progress the value stepped toward it by buffStart's timer; a
     * target over 100 makes the bar wrap and fill again.
     */
    int progress_now = 0,//目标值~~~~~~~~~
            progress = 0;//当前进度
    /**
     * SVGA stage: takes the stage number once an asset has started playing, 1 for the first clip
     * and 2 for the second, then 3 when the chain has ended.
     */
    int flg_svga = 0;//动画为1的时候播放2动画，同时为3的时候播放结束
    int cck_num;

    /**
     * Releases everything that could still call back into this screen: handler messages,
     * countdowns, timers, the bus subscription, the SVGA callback, the icon animator and the
     * open-count dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The more-dialog's child view posts to its own handler; clearing that queue stops pending
        // work once the activity is gone.
        if (dialogBoxMore != null && dialogBoxMore.box_price_more_mj != null) {
            dialogBoxMore.box_price_more_mj.mHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (zdyDownTimer != null)
            zdyDownTimer.cancel();
        if (buff_seekbar_timer != null)
            buff_seekbar_timer.cancel();
        if (buff_thumb_timer != null)
            buff_thumb_timer.cancel();
        if (buff_tips_timer != null)
            buff_tips_timer.cancel();
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        // Dropping the callback keeps onFinished from loading the next clip or touching views
        // after destroy.
        if (box_foc_svga != null)
            box_foc_svga.setCallback(null);
        if (rotation != null)
            rotation.cancel();
        closeDialog();
    }

    /**
     * Dismisses the open-count dialog only when it exists and is showing, so it can be called
     * repeatedly.
     */
    public void closeDialog() {
        if (dialogBoxOpenSize != null && dialogBoxOpenSize.isShowing()) {
            dialogBoxOpenSize.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_details);
        // Each message is tested separately rather than by else-if, but the names are all
        // different, so at most one branch acts on an event.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity busEntity) {
                if (busEntity.getMsg().equals("EVENT_TO_BOX_POS")) {
                    finish();
                }
                if (busEntity.getMsg().equals("EVENT_HOME_BOX_FOC") || busEntity.getMsg().equals("EVENT_HOME_BOX_CONFINE")) {
                    getPresenter().requestData();
                }
                if (busEntity.getMsg().equals("EVENT_BOX_BUY_SUCCESS")) {
                    // A code3 of 1 skips the success path. Otherwise code carries the purchase's
                    // whereFrom and code2 the bought count; EVENT_MAIN_CONSUME is posted first,
                    // then buySuccess adds the count and may open the boxes right away.
                    if (busEntity.getCode3()!=1) {
                        int whereFrom = busEntity.getCode();
                        int number = busEntity.getCode2();
                        RxBus.getDefault().post(new EventBusEntity<>()
                                .setMsg("EVENT_MAIN_CONSUME").setCode2(1));
                        buySuccess(whereFrom, number);
                    }
                }
                if (busEntity.getMsg().equals("EVENT_BOX_MANY_CLOSE")) {
                   closeDialog();
                }
                if (busEntity.getMsg().equals("EVENT_MAIN_CABINET")) {
                    finish();
                }
                if (busEntity.getMsg().equals("EVENT_RETENTION_LQ")) {
                    getPresenter().retentionReward();
                }
                if (busEntity.getMsg().equals("EVENT_RETENTION_TIPS")) {
                    // The event data is turned into the tip text; retentionTipStart ignores it
                    // when empty.
                    retentionTipStart(busEntity.getData().toString());
                }
                if (busEntity.getMsg().equals("EVENT_REDRAW_CARD")) {
                    getPresenter().redrawcard();
                }
                if (busEntity.getMsg().equals("EVENT_GAME_BALL")) {
                    // Only a positive code together with code2 equal to 3 shows the game ball;
                    // other combinations are ignored.
                    if (busEntity.getCode()>0&&busEntity.getCode2() == 3) {
                        BaseApplication.getInstance().showGameBall(BoxDetailsActivity.this, busEntity.getCode(), busEntity.getCode2());
                    }
                }
            }
        });
    }

    /**
     * Guard for box actions; true means the caller must stop. It returns true when no box is
     * loaded, or when the user is logged out, in which case the login screen is opened first.
     * False lets the action go on.
     */
    public boolean getOpen() {
        if (mangHeBoxBean == null)
            return true;
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(this, 1);
            return true;
        }
        return false;
    }

    /**
     * Multi-box result: hands all opened cabinets, copied into a new list, to BoxLoadingActivity,
     * then dismisses the open-count dialog if it is still showing.
     */
    public void initDialogMany(
            MangHeBoxBean mangHeBoxBean,
            List<CabinetBean> cabinetBeans, ArrayList<MangHeBoxDetailsBean> mangHeBoxBeans, BuffEntity buffEntity
    ) {
        BoxLoadingActivity.luanchActivity(BoxDetailsActivity.this,3, 3, new ArrayList<>(cabinetBeans), mangHeBoxBean, mangHeBoxBeans,buffEntity);
        if (dialogBoxOpenSize != null && dialogBoxOpenSize.isShowing()) {
            dialogBoxOpenSize.dismiss();
        }
    }

    /**
     * Main open button. If exactly 1 box is owned, it is opened directly. If more are owned, the
     * count picker is shown and its submit opens the chosen number. With none owned, one is bought
     * with whereFrom 1, which buySuccess opens after purchase. Example: count 4 shows the picker,
     * the user picks 2, and requestBoxfufei(box, 2) follows.
     */
    public void openBox() {
        if (getOpen())
            return;
        if (mangHeBoxBean.getCount() > 0) {
            if (mangHeBoxBean.getCount() == 1) {
                getPresenter().requestBoxfufei(mangHeBoxBean, 1);
            } else {
                // The picker is built once; setData below refreshes it with the current box each
                // time.
                if (dialogBoxOpenSize == null) {
                    dialogBoxOpenSize = new DialogBoxOpenSize(this, new DialogBoxOpenSize.BoxSizeListener() {
                        @Override
                        public void submit(MangHeBoxBean mangHeBoxBean, int size) {
                            dialogBoxOpenSize.dismiss();
                            getPresenter().requestBoxfufei(mangHeBoxBean, size);
                        }

                        @Override
                        public void cancel() {
                            dialogBoxOpenSize.dismiss();
                        }
                    });
                }
                dialogBoxOpenSize.setData(mangHeBoxBean);
                dialogBoxOpenSize.show();
            }
        } else {
            buyBox(1, 1);
        }
    }

    /**
     * Every purchase goes through the payment confirm screen; the whereFrom sent along decides in
     * buySuccess whether the bought boxes are opened at once.
     */
    public void buyBox(int whereFrom, int num_buy) {
        BoxPayConfirmActivity.luanchActivity(this, 0, whereFrom, num_buy, mangHeBoxBean);
    }

    /**
     * Adds the bought count to the local box and redraws the button, then opens the same number
     * for whereFrom 1 to 6 or 8. Example: count 0, 3 bought via whereFrom 2, count becomes 3, then
     * requestBoxfufei(box, 3). Any other whereFrom, such as 0 or 7, only updates the count.
     */
    private void buySuccess(int whereFrom, int num_buy) {
        mangHeBoxBean.setCount(mangHeBoxBean.getCount() + num_buy);
        setboxdata();
        if (whereFrom == 1
                || whereFrom == 2
                || whereFrom == 3
                || whereFrom == 4
                || whereFrom == 8
                || whereFrom == 5
                || whereFrom == 6
        ) {
            getPresenter().requestBoxfufei(mangHeBoxBean, num_buy);
        }
    }

    /**
     * Single-box result: passes the one cabinet and the whereBack code to BoxLoadingActivity.
     */
    public void initResultBox(int whereBack, CabinetBean cabinetBean, MangHeBoxBean mangHeBoxBean,
                              ArrayList<MangHeBoxDetailsBean> mangHeBoxBeans, BuffEntity buffEntity) {
        BoxLoadingActivity.luanchActivity(this, 3,whereBack,cabinetBean, mangHeBoxBean, mangHeBoxBeans, buffEntity);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        mangHeBoxBean = (MangHeBoxBean) getIntent().getSerializableExtra("mangHeBoxBean");
    }

    /**
     * Countdown for the jinli panel; created in setJinliTime and cancelled there or in onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * Sets up the horizontal ticker on the first call, then feeds it data on every call. The
     * decoration and scroll listener capture the list from that first call, so later calls change
     * the adapter data but not the list those callbacks read.
     */
    public void initpmdData(List<PmdBean> pmdBeans) {
        if (adapter == null) {
            adapter = new BuyCountAdapter(this);
            item_home_box_buy_dav2.setNestedScrollingEnabled(false);
            item_home_box_buy_dav2.setHasFixedSize(false);
            item_home_box_buy_dav2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            item_home_box_buy_dav2.setAdapter(adapter);
            item_home_box_buy_dav2.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // A negative right offset of 12dp makes items overlap; only the child at
                    // position size+1 keeps its normal edge.
                    if (parent.getChildLayoutPosition(view) != pmdBeans.size() + 1) {
                        outRect.right = JUtils.dip2px(-12);
                    }
                }
            });
            item_home_box_buy_dav2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This is the last visible position, whatever the variable name says. With
                    // looping the position can exceed the list, so modulo picks the bean: with 5
                    // beans, position 7 gives bean 2. lastpos stops the text being rewritten while
                    // the same item stays last.
                    int firstVisibleItemPosition =
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (pmdBeans.size() > 0 && adapter.lastpos != firstVisibleItemPosition) {
                        adapter.lastpos = firstVisibleItemPosition;
                        PmdBean pmdBean = pmdBeans.get(firstVisibleItemPosition % pmdBeans.size());
                        item_home_box_buy_tv.setText(getString(R.string.integral_tv18, pmdBean.getName(), pmdBean.getGoodLv()));
                    }
                }
            });
        }
        // Looping, touch blocking and auto-scroll are enabled only when there is data; an empty
        // list leaves the ticker still.
        if (pmdBeans.size() > 0) {
            item_home_box_buy_dav2.setLoopEnabled(true);
            item_home_box_buy_dav2.setCanTouch(false);
            item_home_box_buy_dav2.openAutoScroll(8, false);
        }
        adapter.setHorizontalDataList(pmdBeans);
    }

    /**
     * Shows the jinli panel when status is positive and ddo is 2; otherwise it cancels any
     * countdown and hides the panel. A countdown runs only when time is over 2 seconds: time 60
     * starts at 59999 ms, ticks each second with the formatted remainder, and hides the panel when
     * it finishes. performClick then opens the jinli dialog through onClick, which first requires
     * login.
     */
    public void setJinliTime(JinLiBean jinLiBean, int time, int status) {
        if (status > 0 && jinLiBean.getDdo() == 2) {
            if (time > 2) {
                countDownTimer = new CountDownTimer(time * 1000 - 1, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        box_details_jinli_time.setText(TimeUtils.changeTimeDef(millisUntilFinished) + " " + getString(R.string.integral_tv7));
                    }

                    @Override
                    public void onFinish() {
                        box_details_jinli_time.setText("");
                        box_details_jinli_ll.setVisibility(View.GONE);
                    }
                };
                countDownTimer.start();
            }
            box_details_jinli_ll.setVisibility(View.VISIBLE);
            box_details_jinli_ll.performClick();
        } else {
            if (countDownTimer != null)
                countDownTimer.cancel();
            box_details_jinli_ll.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is made once and all three of its buttons only dismiss it; each call refreshes it
     * with bean and ddo before showing.
     */
    public void initRetention(int ddo, RetentionTaskBean bean) {
        if (retention == null) {
            retention = new DialogRetention(BoxDetailsActivity.this, new DialogRetention.Listener() {
                @Override
                public void lingqu() {
                    retention.dismiss();
                }

                @Override
                public void submit() {
                    retention.dismiss();
                }

                @Override
                public void cancel() {
                    retention.dismiss();
                }
            });
        }
        retention.setData(bean, ddo);
        retention.show();
    }

    public TextView box_details_tips_retetion;
    public View box_details_tips_retetion_ll;

    /**
     * Ignores empty text. Any running fade is cancelled before a new 5 s fade starts, so a new tip
     * begins fully visible.
     */
    public void retentionTipStart(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        box_details_tips_retetion.setText(msg);
        box_details_tips_retetion_ll.setVisibility(View.VISIBLE);
        if (box_details_tips_retetion_ll.getAnimation() != null)
            box_details_tips_retetion_ll.getAnimation().cancel();
        alphaAnimHide(box_details_tips_retetion_ll, 5000);
    }

    /**
     * Fades the view from opaque to transparent over time ms. fillAfter keeps it transparent
     * afterwards, while its visibility stays VISIBLE. A null view or zero time does nothing.
     */
    public static void alphaAnimHide(View view, long time) {
        if (view == null || time == 0)
            return;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(time);
        alphaAnimation.setFillAfter(true);//设置不恢复
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        // Pads the top bar by the status bar height so its content starts below the status bar.
        int statusBarHeight = JUtils.getStatusBarHeight();
        get(R.id.box_details_bar_ll).setPadding(0, statusBarHeight, 0, 0);
        redraw_card_num_rl = get(R.id.redraw_card_num_rl);
        redraw_card_num = get(R.id.redraw_card_num);
        redraw_card_tv2 = get(R.id.redraw_card_tv2);
        redraw_card_tv3 = get(R.id.redraw_card_tv3);
        box_details_jinli_ll = get(R.id.box_details_jinli_ll);
        box_details_jinli_time = get(R.id.box_details_jinli_time);

        box_details_tips_san = get(R.id.box_details_tips_san);
        box_details_tips_retetion_ll = get(R.id.box_details_tips_retetion_ll);
        box_details_tips_retetion = get(R.id.box_details_tips_retetion);

        box_details_off = get(R.id.box_details_off);
        view_box_details_name = get(R.id.view_box_details_name);
        item_home_box_buy_dav2 = get(R.id.item_home_box_buy_dav2);
        item_home_box_buy_tv = get(R.id.item_home_box_buy_tv);
        box_details_sound = get(R.id.box_details_sound);
        home_ten = get(R.id.home_ten);
        home_five = get(R.id.home_five);
        home_open_box_price = get(R.id.home_open_box_price);
        home_open_box_price2 = get(R.id.home_open_box_price2);
        home_open_box_iv = get(R.id.home_open_box_iv);
        home_open_box_size = get(R.id.home_open_box_size);
        view_box_details_banner = get(R.id.view_box_details_banner);
        view_box_details_rv = get(R.id.view_box_details_rv);
        view_box_details_bf1 = get(R.id.view_box_details_bf1);
        view_box_details_bf2 = get(R.id.view_box_details_bf2);
        view_box_details_bf3 = get(R.id.view_box_details_bf3);
        view_box_details_bf4 = get(R.id.view_box_details_bf4);
        view_box_details_bf5 = get(R.id.view_box_details_bf5);

        view_box_details_rl1 = get(R.id.view_box_details_rl1);
        view_box_details_rl2 = get(R.id.view_box_details_rl2);
        view_box_details_rl3 = get(R.id.view_box_details_rl3);
        view_box_details_rl4 = get(R.id.view_box_details_rl4);
        view_box_details_rl5 = get(R.id.view_box_details_rl5);

        view_box_details_more = get(R.id.view_box_details_more);
        box_details_buff_rl = get(R.id.box_details_buff_rl);
        box_details_buff_num = get(R.id.box_details_buff_num);
        box_details_buff_seekbar = get(R.id.box_details_buff_seekbar);
        box_details_buff_seekbar2 = get(R.id.box_details_buff_seekbar2);
        // Must come after the seekbars and buff views above are bound, because it configures them.
        initSeekBar();
    }

    /**
     * Builds the goods strip and the banner. Tapping any goods item opens the goods screen for the
     * whole box rather than for the tapped item. The banner loops and auto-plays every 2000 ms
     * with a 500 ms slide.
     */
    public void initAdapter() {
        goodsAdapter = new BoxGoodsAdapter(this, new BoxGoodsAdapter.PrizeGoodsListener() {
            @Override
            public void prizeItem(MangHeBoxDetailsBean mangHeBoxDetailsBean) {
                BoxDetailsGoodsActivity.luanchActivity(BoxDetailsActivity.this, 0, mangHeBoxBean);
            }
        });
        view_box_details_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view_box_details_rv.setHasFixedSize(true);//固定大小
        view_box_details_rv.setNestedScrollingEnabled(false);//禁止RecyclerView滑动
        view_box_details_rv.setTIME_AUTO_POLL(1);//设置轮播间隔时间
        view_box_details_rv.setAdapter(goodsAdapter);
        view_box_details_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(2000)
                .setScrollDuration(500)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // The clicked page's bean is read from the view tag; with no tag the click
                        // does nothing.
                        MangHeBoxDetailsBean mangHeBoxDetailsBean = (MangHeBoxDetailsBean) clickedView.getTag();
                        if (mangHeBoxDetailsBean != null) {
                            BaseApplication.getInstance().requestGoodsDetailsBox(BoxDetailsActivity.this, mangHeBoxDetailsBean.getBoxtype(), mangHeBoxDetailsBean.getId(), false);
                        }
                    }
                })
                .setAdapter(new BannerZhenPinAdapter())
                .create();
        view_box_details_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxDetailsGoodsActivity.luanchActivity(BoxDetailsActivity.this, 0, mangHeBoxBean);
            }
        });
    }

    /**
     * Order matters: the adapters come first, then the box info and owned count are drawn from
     * mangHeBoxBean, which must already be set from the intent. A stored music value of 0 means
     * on, so changeBgMusic(0) starts it; otherwise only the off icon is shown. The presenter
     * requests then fire, and zdy schedules the SVGA intro.
     */
    @Override
    public void initData() {
        super.initData();
        initAdapter();
        setBoxInfo();
        setboxdata();
        if (mangHeBoxBean.getViewstyle() == 1)
            LhjUtlis.setOpenInstallPoint("15", 1);

        if ((int) SPHelp.getUserParam("SP_MUSIC_BGM", 0) == 0) {
            changeBgMusic(0);
        } else {
            box_details_sound.setImageResource(R.mipmap.ic_sound_off);
        }
        getPresenter().requestData();
        getPresenter().be_sure_to_hit();
        getPresenter().getPmdData();
        getPresenter().retentionReward();
        zdy();
    }

    /**
     * Chains two SVGA clips. When stage 1 finishes, the second asset is loaded; when stage 2
     * finishes, the stage becomes 3 and the overlay is hidden. Finishing at stage 0 or 3 does
     * nothing.
     */
    SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            if (flg_svga == 1) {
                getsvga(2, "foc_open_2.svga");
            } else if (flg_svga == 2) {
                flg_svga = 3;
                box_foc_svga_cl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int i, double v) {

        }

    };

    /**
     * Views are bound here rather than in initView. The callback is attached on every call, but a
     * clip plays only for viewstyle 4, so other styles never show the overlay.
     */
    public void starSvga() {
        box_foc_svga = get(R.id.box_foc_svga);
        box_foc_svga_cl = get(R.id.box_foc_svga_cl);
        box_foc_svga.setClearsAfterDetached(false);//是否清除动画
        box_foc_svga.setClearsAfterStop(false);//是否清除动画
        box_foc_svga.setCallback(svgaCallback);
        if (mangHeBoxBean.getViewstyle() == 4) {
            getsvga(1, "foc_open_1.svga");
        }
    }

    /**
     * Shows the overlay and decodes an asset. The loop argument is the stage stored in flg_svga
     * once playback starts, while each clip plays a single loop. A decode error hides the overlay
     * and leaves the stage as it was, which ends the chain.
     */
    public void getsvga(int loop, String url) {
        box_foc_svga_cl.setVisibility(View.VISIBLE);
        SVGAParser.Companion.shareParser().decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                box_foc_svga.setVideoItem(svgaVideoEntity);
                box_foc_svga.setLoops(1);
                box_foc_svga.startAnimation();
                flg_svga = loop;
            }

            @Override
            public void onError() {
                box_foc_svga_cl.setVisibility(View.GONE);
            }
        }, null);//从assets文件夹读取
    }

    /**
     * Restarts a 1050 ms one-shot delay and then runs starSvga, so the intro begins about a second
     * after initData; a repeat call cancels the earlier delay.
     */
    public void zdy() {
        if (zdyDownTimer != null)
            zdyDownTimer.cancel();
        zdyDownTimer = new CountDownTimer(1050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                starSvga();
            }
        }.start();
    }

    /**
     * flag_wl is set again on each resume, so the back-key dialog can be offered after an earlier
     * cancel. Jinli, owned count and buff are refetched each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        flag_wl = true;
        getPresenter().jinliDetails();
        getPresenter().requestBoxCount(0);
        getPresenter().boxBuff();
    }

    /**
     * Chooses the buy panel by viewstyle. Styles 1 and 2 show rl2 with priceview. Style 4 shows
     * rl3 and styles 5 and 6 show rl4, both with priceone and a limit label when buylimitnum is
     * positive. Any other style hides all three panels and shows the five and ten buttons, with a
     * different five icon for style 3.
     */
    public void setBoxInfo() {
        if (mangHeBoxBean.getViewstyle() == 1 || mangHeBoxBean.getViewstyle() == 2) {
            home_open_box_price2.setText(String.format(getString(R.string.home_box_details_tv31), CurrencyUtil.changeFL2YDouble4(mangHeBoxBean.getPriceview())));
            findViewById(R.id.home_open_box_rl2).setVisibility(View.VISIBLE);
            findViewById(R.id.home_open_box_rl3).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl4).setVisibility(View.GONE);
            home_five.setVisibility(View.INVISIBLE);
            home_ten.setVisibility(View.INVISIBLE);
        } else if (mangHeBoxBean.getViewstyle() == 4) {
            findViewById(R.id.home_open_box_rl2).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl4).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl3).setVisibility(View.VISIBLE);
            TextView home_open_box_foc = findViewById(R.id.home_open_box_foc);
            TextView home_open_box_price3 = findViewById(R.id.home_open_box_price3);
            home_open_box_price3.setText(String.format(getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(mangHeBoxBean.getPriceone())));
            if (mangHeBoxBean.getBuylimitnum() > 0) {
                home_open_box_foc.setText(String.format(getString(R.string.foc_tv25), "" + mangHeBoxBean.getBuylimitnum()));
                home_open_box_foc.setVisibility(View.VISIBLE);
            } else {
                home_open_box_foc.setVisibility(View.GONE);
            }
            home_five.setVisibility(View.INVISIBLE);
            home_ten.setVisibility(View.INVISIBLE);
        } else if (mangHeBoxBean.getViewstyle() == 5 || mangHeBoxBean.getViewstyle() == 6) {
            findViewById(R.id.home_open_box_rl2).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl3).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl4).setVisibility(View.VISIBLE);
            TextView home_open_box_confine = findViewById(R.id.home_open_box_confine);
            TextView home_open_box_price4 = findViewById(R.id.home_open_box_price4);
            home_open_box_price4.setText(String.format(getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(mangHeBoxBean.getPriceone())));
            if (mangHeBoxBean.getBuylimitnum() > 0) {
                home_open_box_confine.setText(String.format(getString(R.string.foc_tv25), "" + mangHeBoxBean.getBuylimitnum()));
                home_open_box_confine.setVisibility(View.VISIBLE);
            } else {
                home_open_box_confine.setVisibility(View.GONE);
            }
            home_five.setVisibility(View.INVISIBLE);
            home_ten.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.home_open_box_rl2).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl3).setVisibility(View.GONE);
            findViewById(R.id.home_open_box_rl4).setVisibility(View.GONE);
            home_five.setImageResource(mangHeBoxBean.getViewstyle() == 3 ?
                    R.mipmap.ic_box_details_five2 : R.mipmap.ic_box_details_five);
            home_five.setVisibility(View.VISIBLE);
            home_ten.setVisibility(View.VISIBLE);
        }
        // The five label follows the five button's visibility.
        findViewById(R.id.home_five_tv).setVisibility(home_five.getVisibility());
        view_box_details_name.setText(mangHeBoxBean.getName());
        home_open_box_price2.setText(String.format(getString(R.string.home_box_details_tv31), CurrencyUtil.changeFL2YDouble4(mangHeBoxBean.getPriceview())));
        // The discount label shows only when the discount ratio is strictly between 0 and 1; its
        // text is built from off times 10.
        double aFloat = CurrencyUtil.discountLv(mangHeBoxBean.getOff());
        if (aFloat > 0 && aFloat < 1) {
            String zk = CurrencyUtil.changeFL2YDouble4((long) (mangHeBoxBean.getOff() * 10));
            box_details_off.setText(String.format(getString(R.string.collage_tv2), zk));
            box_details_off.setVisibility(View.VISIBLE);
        } else {
            box_details_off.setVisibility(View.GONE);
        }
        // Five tier rates, with percent signs stripped and a missing tier shown as 0. Example:
        // ["1%","5%"] sets bf1 to 1, bf2 to 5 and bf3 to bf5 to 0, shows rl1 and rl2, and leaves
        // rl3 to rl5 as they were. rate must be non-null.
        ArrayList<String> rate = mangHeBoxBean.getRate();
        view_box_details_bf5.setText(String.format(getString(R.string.home_box_details_tv6), (rate.size() > 4 ? rate.get(4).replaceAll("%", "") : 0) + ""));
        view_box_details_bf4.setText(String.format(getString(R.string.home_box_details_tv5), (rate.size() > 3 ? rate.get(3).replaceAll("%", "") : 0) + ""));
        view_box_details_bf3.setText(String.format(getString(R.string.home_box_details_tv4), (rate.size() > 2 ? rate.get(2).replaceAll("%", "") : 0) + ""));
        view_box_details_bf2.setText(String.format(getString(R.string.home_box_details_tv3), (rate.size() > 1 ? rate.get(1).replaceAll("%", "") : 0) + ""));
        view_box_details_bf1.setText(String.format(getString(R.string.home_box_details_tv2), (rate.size() > 0 ? rate.get(0).replaceAll("%", "") : 0) + ""));
        if (rate.size() > 0) {
            changeRateUI(rate.get(0), view_box_details_rl1);
        }
        if (rate.size() > 1) {
            changeRateUI(rate.get(1), view_box_details_rl2);
        }
        if (rate.size() > 2) {
            changeRateUI(rate.get(2), view_box_details_rl3);
        }
        if (rate.size() > 3) {
            changeRateUI(rate.get(3), view_box_details_rl4);
        }
        if (rate.size() > 4) {
            changeRateUI(rate.get(4), view_box_details_rl5);
        }
    }

    /**
     * Hides a tier row for empty text, "0" or "0%"; any other text, including "0.0%", shows it.
     */
    public void changeRateUI(String s, View view) {
        if (!TextUtils.isEmpty(s) && !s.equals("0") && !s.equals("0%")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each listed view routes its taps to onClick below.
        setOnClickListener(this, R.id.box_details_rule, R.id.box_details_sound, R.id.home_open_box_rl, R.id.box_details_free, R.id.home_ten, R.id.home_five,
                R.id.box_foc_svga_cl, R.id.box_details_jinli_ll, R.id.redraw_card_num_rl,
                R.id.home_open_box_rl2, R.id.home_open_box_rl3, R.id.home_open_box_rl4, R.id.box_details_buff_rule, R.id.box_details_back
        );
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.toolView.setVisibility(View.GONE);
    }

    /**
     * Same login guard as getOpen without the box check: true means the login screen was opened
     * and the caller must stop.
     */
    public boolean getLogin() {
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(this, 1);
            return true;
        }
        return false;
    }

    public void setrewardData(int cck_num, int todo) {
        if (todo == 0)
            this.cck_num = cck_num;
        if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            redraw_card_num_rl.setVisibility(View.VISIBLE);
        } else {
            redraw_card_num_rl.setVisibility(View.GONE);
        }
        redraw_card_num.setText(cck_num > 0 ? String.format(getString(R.string.ccc_tv1), cck_num + "") : getString(R.string.ccc_tv2));
        if (mangHeBoxBean.getCount() > 0) {
            redraw_card_tv2.setVisibility(View.GONE);
            redraw_card_tv3.setVisibility(cck_num > 0 ? View.VISIBLE : View.GONE);
        } else {
            redraw_card_tv2.setVisibility(cck_num > 0 ? View.VISIBLE : View.GONE);
            redraw_card_tv3.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the open button from the owned count. Count 3 shows the open icon and count text and
     * hides the price; count 0 shows the buy icon and the price instead. The redraw card row is
     * refreshed last.
     */
    public void setboxdata() {
        int count = mangHeBoxBean.getCount();
        home_open_box_iv.setImageResource(count > 0 ? R.mipmap.ic_box_details_btn_k : R.mipmap.ic_box_details_btn);
        String s = String.format(getString(R.string.home_tv16), count + "");
        home_open_box_size.setText(count > 0 ? s : "");
        home_open_box_price.setText(count > 0 ? "" : String.format(getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble(mangHeBoxBean.getPrice())));
        home_open_box_size.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        home_open_box_price.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
        setrewardData(cck_num, 1);
    }

    /**
     * While logged in, the back key fetches the wl data and returns without calling super, so the
     * default back handling is skipped and the screen does not close here. When logged out, back
     * behaves normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(initboxwl())
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_details_rule:
                WebViewCommonActivity.luanchActivity(this, 3);
                break;
            // Same rule as the back key: when logged in, the screen is not finished here.
            case R.id.box_details_back:
                if(initboxwl())
                    return;
                finish();
                break;
            case R.id.box_details_free://免费拿
                if (mangHeBoxBean == null)
                    return;
                getPresenter().requestBoxFree(mangHeBoxBean);
                break;
            case R.id.box_details_sound://音乐:0开，1关
                // Flips the stored preference: 0 (on) becomes 1 (off), and 1 becomes 0.
                changeBgMusic((int) SPHelp.getUserParam("SP_MUSIC_BGM", 0) == 0 ? 1 : 0);
                break;
            case R.id.box_details_buff_rule:
                getPresenter().getIntegralBanner(877);
                break;
            case R.id.redraw_card_num_rl:
                if (getLogin())
                    return;
                RedrawCardMenuActivity.luanchActivity(this, 2, null);
                break;
            case R.id.box_details_jinli_ll://金鲤
                if (getLogin())
                    return;
                if (dialogJinLi == null) {
                    dialogJinLi = new DialogJinLi(BoxDetailsActivity.this, new DialogJinLi.Listener() {
                        @Override
                        public void btn(int key) {
                            dialogJinLi.flag_request = true;
                            getPresenter().jinliResult(key);
                        }

                        @Override
                        public void close() {
                            if (!dialogJinLi.flag_request && !dialogJinLi.flag_anim)
                                dialogJinLi.dismiss();
                        }
                    }, true);
                }
                dialogJinLi.no_open();
                dialogJinLi.show();
                break;
            case R.id.home_open_box_rl://开柜
                openBox();
                break;
            case R.id.home_five:
                if (getOpen())
                    return;
                // Five button: style 3 buys 5 with whereFrom 4, and other styles buy 3 with
                // whereFrom 2; buySuccess opens the boxes after purchase for both codes.
                if (mangHeBoxBean.getViewstyle() == 3) {
                    buyBox(4, 5);
                } else {
                    buyBox(2, 3);
                }
                break;
            case R.id.home_open_box_rl2:
                if (getOpen())
                    return;
                // Style 1 logs point "14" and, with fewer than 3 boxes, calls getpump instead of
                // buying. Other styles with fewer than 3 buy 3 with whereFrom 8. Any style with 3
                // or more owned opens 3 directly.
                if (mangHeBoxBean.getViewstyle() == 1) {
                    LhjUtlis.setOpenInstallPoint("14", 1);
                    if (mangHeBoxBean.getCount() < 3) {
                        getPresenter().getpump();
                    } else {
                        getPresenter().requestBoxfufei(mangHeBoxBean, 3);
                    }
                } else {
                    if (mangHeBoxBean.getCount() < 3) {
                        buyBox(8, 3);
                    } else {
                        getPresenter().requestBoxfufei(mangHeBoxBean, 3);
                    }
                }
                break;
            case R.id.home_open_box_rl3:
                if (getOpen())
                    return;
                if (mangHeBoxBean.getCount() > 0) {
                    getPresenter().requestBoxfufei(mangHeBoxBean, 1);
                } else {
                    // When the used count reaches the limit, a toast is shown and the screen
                    // closes; a limit of 0 with 0 used also counts as reached.
                    if (mangHeBoxBean.getBuylimitnumnow() >= mangHeBoxBean.getBuylimitnum()) {
                        JUtils.Toast("活动次数已满，明日再来哦");
                        finish();
                        return;
                    }
                    buyBox(5, 1);
                }
                break;
            case R.id.home_open_box_rl4:
                if (getOpen())
                    return;
                if (mangHeBoxBean.getCount() > 0) {
                    // Opens every owned box in one request.
                    getPresenter().requestBoxfufei(mangHeBoxBean, mangHeBoxBean.getCount());
                } else {
                    if (mangHeBoxBean.getBuylimitnumnow() >= mangHeBoxBean.getBuylimitnum()) {
                        JUtils.Toast("活动次数已满，明日再来哦");
                        finish();
                        return;
                    }
                    // Style 6 buys 1 box; other styles buy buynum.
                    buyBox(6, mangHeBoxBean.getViewstyle() == 6 ? 1 : mangHeBoxBean.getBuynum());
                }
                break;
            case R.id.home_ten:
                if (getOpen())
                    return;
                // The ticket count comes from the dialog and is bought with whereFrom 3.
                if (dialogBoxMore == null) {
                    dialogBoxMore = new DialogBoxMore(BoxDetailsActivity.this, new DialogBoxMore.Listener() {
                        @Override
                        public void submit(MangHeBoxBean box, int ticket) {
                            buyBox(3, ticket);
                        }
                    });
                }
                dialogBoxMore.setData(mangHeBoxBean);
                dialogBoxMore.show();
                break;
        }
    }

    /**
     * Set true in onResume and false when the wl dialog is cancelled; while it is false,
     * initdialog_wl finishes the screen instead of showing the dialog.
     */
    boolean flag_wl;

    /**
     * When logged out, returns false so the caller closes the screen normally. When logged in,
     * requests the wl data and returns true, so the caller does not close the screen itself.
     */
    public boolean initboxwl() {
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return false;
        }
        getPresenter().getwlData();
        return true;
    }

    /**
     * Shows the wl dialog when the item is on and flag_wl allows it; otherwise finishes. Submit
     * buys 3 with whereFrom 8 for styles 1 and 2. Other styles buy with whereFrom 1: 10 boxes when
     * the ticket's style1 is 4, otherwise 1. Cancel clears flag_wl.
     */
    public void initdialog_wl(BoxwlBean item) {
        if (item.getOn() > 0 && flag_wl) {
            if (dialogBoxWL == null) {
                dialogBoxWL = new DialogBoxWL(BoxDetailsActivity.this, new DialogBoxWL.Listener() {
                    @Override
                    public void submit(BoxwlBean bean) {
                        if (mangHeBoxBean.getViewstyle() == 1 ||
                                mangHeBoxBean.getViewstyle() == 2) {
                            buyBox(8, 3);
                        } else {
                            buyBox(1, bean.getTicket().getStyle1() == 4 ? 10 : 1);
                        }
                        dialogBoxWL.dismiss();
                    }

                    @Override
                    public void cancel() {
                        flag_wl = false;
                        dialogBoxWL.dismiss();
                    }
                });
            }
            // For style1 4, the deduction shown is the ten-box price minus the discounted ten-box
            // price, with quota integer-divided by 100 first (quota 250 gives 2). Other tickets
            // use quota directly.
            long quota = item.getTicket().getQuota();
            item.set_dikou(item.getTicket().getStyle1() == 4 ?
                    (mangHeBoxBean.getPriceten() - BoxPayConfirmActivity.offPrice(mangHeBoxBean, 10, item.getTicket().getQuota() / 100)) :
                    quota);
            dialogBoxWL.setData(item);
            dialogBoxWL.show();
        } else {
            finish();
        }
    }

    /**
     * yn 0 turns music on and 1 turns it off: updates the icon, stores the choice and tells the
     * application. On creates the animator on first use, then resumes it if paused or starts it;
     * off pauses it, so the icon holds its angle.
     */
    public void changeBgMusic(int yn) {
        box_details_sound.setImageResource(yn == 0 ? R.mipmap.ic_sound_open : R.mipmap.ic_sound_off);
        SPHelp.setUserParam("SP_MUSIC_BGM", yn);
        BaseApplication.getInstance().changeBgMusic(5, yn == 0);
        if (yn == 0) {
            if (rotation == null)
                donghua();
            if (rotation.isPaused()) {
                rotation.resume();
            } else {
                rotation.start();
            }
        } else {
            if (rotation != null)
                rotation.pause();
        }
    }

    ObjectAnimator rotation;

    /**
     * Endless spin of the sound icon from 0 to 359 degrees every 5000 ms; the linear interpolator
     * keeps the speed even through each loop.
     */
    public void donghua() {
        rotation = ObjectAnimator.ofFloat(box_details_sound, "rotation", 0f, 359f);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(5000);
    }

    /**
     * Both bars are disabled, so progress changes only through code such as buffStart's timer. The
     * listener maps progress p to the tip position v = 25 + p*0.57, so 0 gives 25, 50 gives 53 and
     * 100 gives 82. Once the step reaches the target, the tip is placed there. Every step updates
     * the thumb animation and the label, which reads 0% while first_buff is still true.
     */
    public void initSeekBar() {
        View thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);
        box_details_buff_seekbar.setFocusable(false);
        box_details_buff_seekbar.setEnabled(false);
        box_details_buff_seekbar2.setFocusable(false);
        box_details_buff_seekbar2.setEnabled(false);
        // Set before the listener is attached, so it does not trigger the listener.
        box_details_buff_seekbar.setProgress(1);
        box_details_buff_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean fromUser) {
                int v = (int) (25 + seekProgress * 0.57);
                if (seekProgress >= progress_now) {
                    dingshiqi(thumbView, v);
                }
                shandian(seekProgress, seekProgress >= progress_now);
                if (first_buff)
                    box_details_buff_num.setText("0%");
                else
                    box_details_buff_num.setText(seekProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Moves the tip bar to v, uses the rendered thumb view as its thumb and then blinks it: after
     * 2000 ms its visibility toggles every 5000 ms on the UI thread. The previous blink timer is
     * cancelled, so only one runs.
     */
    public void dingshiqi(View view, int v) {
        box_details_buff_seekbar2.setProgress(v);
        box_details_buff_seekbar2.setThumb(getThumb(view, v));
        box_details_buff_seekbar2.setVisibility(View.VISIBLE);
        if (buff_tips_timer != null)
            buff_tips_timer.cancel();
        buff_tips_timer = new Timer();
        buff_tips_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (box_details_buff_seekbar2 != null)
                            box_details_buff_seekbar2.setVisibility(box_details_buff_seekbar2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }
        }, 2000, 5000);
    }

    /**
     * Thumb animation; each call cancels the previous timer. With anim set or progress at 70 or
     * more, a timer starts after 1050 ms and fires every 166 ms. At 70 or more it cycles jindu2,
     * jindu3, jindu4 and back to jindu2, with the base icon moving to jindu2; below 70 it sets the
     * base icon once. Without anim and below 70, the base icon is set immediately.
     */
    public void shandian(int progress, boolean anim) {
        if (buff_thumb_timer != null)
            buff_thumb_timer.cancel();
        if (anim || progress >= 70) {
            buff_thumb_timer = new Timer();
            buff_thumb_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (box_details_buff_seekbar != null) {
                                if (progress >= 70) {
                                    flag_thumb = flag_thumb == R.mipmap.ic_box_buff_jindu ||
                                            flag_thumb == R.mipmap.ic_box_buff_jindu4 ? R.mipmap.ic_box_buff_jindu2 :
                                            flag_thumb == R.mipmap.ic_box_buff_jindu2 ?
                                                    R.mipmap.ic_box_buff_jindu3 :
                                                    R.mipmap.ic_box_buff_jindu4;
                                    box_details_buff_seekbar.setThumb(ContextCompat.getDrawable(BoxDetailsActivity.this, flag_thumb));
                                } else {
                                    if (flag_thumb == R.mipmap.ic_box_buff_jindu)
                                        return;
                                    flag_thumb = R.mipmap.ic_box_buff_jindu;
                                    box_details_buff_seekbar.setThumb(ContextCompat.getDrawable(BoxDetailsActivity.this, flag_thumb));
                                }
                            }
                        }
                    });
                }
            }, 1050, 166);
        } else {
            if (flag_thumb == R.mipmap.ic_box_buff_jindu)
                return;
            flag_thumb = R.mipmap.ic_box_buff_jindu;
            box_details_buff_seekbar.setThumb(ContextCompat.getDrawable(this, flag_thumb));
        }
    }

    /**
     * Current thumb resource, compared so the base icon is not set again when it is already shown.
     */
    int flag_thumb = R.mipmap.ic_box_buff_jindu;

    /**
     * Renders a view into a bitmap drawable: measure with unspecified size, lay out at the
     * measured size, then draw into an ARGB_8888 bitmap.
     */
    public Drawable getThumb(View creatView, int progress) {
        creatView.measure(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(creatView.getMeasuredWidth(), creatView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        creatView.layout(0, 0, creatView.getMeasuredWidth(), creatView.getMeasuredHeight());
        creatView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    boolean first_buff = true;

    /**
     * Animates the bar toward a new target; after the first call, a repeat with the same target is
     * ignored. The bar jumps to progress when positive. After 500 ms a timer steps it by 1 every
     * 2000/target ms, so one pass takes about 2 s; a non-positive target steps every 500 ms. At
     * 100 the value wraps to 0 and 100 comes off the target. Example: progress 20, target 150,
     * period 13 ms: steps 20 to 99, wraps with target 50, then steps 0 to 50 and stops.
     */
    public void buffStart(int progress, int progress_now) {
        if (!first_buff && this.progress_now == progress_now) {
            return;
        }
        // Cleared before anything else, so the label shows real percentages from now on.
        first_buff = false;
        box_details_buff_rl.setVisibility(View.VISIBLE);
        box_details_buff_seekbar2.setVisibility(View.INVISIBLE);
        this.progress_now = progress_now;
        this.progress = progress;
        if (progress > 0)
            box_details_buff_seekbar.setProgress(progress);
        if (buff_seekbar_timer != null)
            buff_seekbar_timer.cancel();
        buff_seekbar_timer = new Timer();
        buff_seekbar_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (BoxDetailsActivity.this.progress >= 100) {
                    BoxDetailsActivity.this.progress = 0;
                    BoxDetailsActivity.this.progress_now = BoxDetailsActivity.this.progress_now - 100;
                }
                box_details_buff_seekbar.setProgress(BoxDetailsActivity.this.progress);
                BoxDetailsActivity.this.progress++;
                // Stops once the last value shown equals the target; for example target 0 from
                // progress 0 shows 0 once and stops.
                if (BoxDetailsActivity.this.progress >= BoxDetailsActivity.this.progress_now + 1) {
                    buff_seekbar_timer.cancel();
                }
            }
        }, 500, this.progress_now > 0 ? (2 * 1000) / this.progress_now : 500);
    }
}

/*
 * Shows one free carpool train: its number, seat count, extra reward and up to two reward boxes,
 * plus a two-page pager for the current seats and the history. The intent supplies a launch type
 * and a PoolCarBean. initData asks the presenter for the train info, and the presenter feeds
 * results back through setData, initbarrage and initPrizeResult. setData fills the header and
 * fires the seat, history and prize requests, then either arms the handler2 poll or plays the
 * departure animation. RxBus events and the resume/pause flag steer refreshing until onDestroy
 * releases the subscription and pending messages.
 */
package com.talvilia.box.blind.ui.function.poolcar.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.function.poolcar.comm.DialoPoolCarRule;
import com.talvilia.box.blind.ui.function.poolcar.comm.DialogPoolBoxGoods;
import com.talvilia.box.blind.ui.function.poolcar.comm.PoolHistoryFragment;
import com.talvilia.box.blind.ui.function.poolcar.record.PoolCarRecordMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

/**
 * getPresenter returns the presenter type named in this annotation. Its results come back into the
 * screen through public methods such as setData, initbarrage, initPrizeResult and changeUi.
 */
@RequiresPresenter(PoolCarFreeDetailsActivityPresenter.class)
public class PoolCarFreeDetailsActivity extends BeamToolBarActivity<PoolCarFreeDetailsActivityPresenter> {

    //发车动画
    SVGAImageView car_pool_fache_sv;
    //车次号
    private TextView pool_free_train_number;
    //上一车
    private TextView pool_free_train_last;
    /**
     * changeUi swaps this arrow icon between pool_back2 and pool_back3 to show which pager page is
     * active.
     */
    private ImageView pool_free_train_last_iv;
    //这一车
    private TextView pool_free_train_now;
    //菜单
    private ViewPager car_pool_free_vp;
    /**
     * Set from pool_tv12 with the train's player count on every setData.
     */
    private TextView pool_seat_tips;

    //额外奖励
    private ImageView pool_free_ewai_img;

    /**
     * This price block stays as the layout defines it until the first non-null setData makes it
     * visible.
     */
    private View pool_free_ewai_price_rl;
    private TextView pool_free_ewai_price;
    private TextView pool_free_ewai_num_1;

    /**
     * Launch type from luanchActivity, read in getExtra with 0 as the default when the extra is
     * absent.
     */
    int todo;
    /**
     * The current train, first taken from the intent and then replaced by every non-null setData.
     * The click handlers check it for null before use.
     */
    PoolCarBean data;
    //规则弹框
    DialoPoolCarRule dialoPoolCarFreeRule;
    /**
     * Created in onCreate and unsubscribed in onDestroy, so bus events stop reaching a destroyed
     * activity.
     */
    Subscription subscribe;
    //奖励结果弹框
    DialogPoolOneMorePrize dialogPoolPrize;

    /**
     * Built once on first use by initDialogPoolBoxGoods and reused afterwards.
     */
    public DialogPoolBoxGoods dialogPoolBoxGoods;

    int temp;
    //是否轮询
    boolean flag_lunxun;


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The PoolCarBean travels as a Serializable extra, which getExtra casts back. After starting
     * the activity, the key "PoolCarFreeDetails" is handed to
     * ActivityManagerEasy.finishOtherActivity.
     */
    public static void luanchActivity(Context context, int type, PoolCarBean data) {
        Intent intent = new Intent(context, PoolCarFreeDetailsActivity.class);
        intent.putExtra("todo", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
        ActivityManagerEasy.Instance().finishOtherActivity("PoolCarFreeDetails");
    }


    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        // Yields null when the extra is missing, and setData later replaces it once the presenter
        // answers.
        data = (PoolCarBean) getIntent().getSerializableExtra("data");
    }

    /**
     * Keeps one prize dialog and walks through the prize list with its pos index. A batch arriving
     * while pos is 0 replaces the list. Otherwise the batch is appended and the dialog moves to
     * pos + 1 if it exists. Example: two prizes are shown and the user closes the first, so pos is
     * 1; a batch of three gives size 5 > 2, so item 2 is set.
     */
    public void initPrizeResult(List<PoolPrizeBean> lists) {
        if (dialogPoolPrize == null) {
            dialogPoolPrize = new DialogPoolOneMorePrize(this, new DialogPoolOneMorePrize.Listener() {
                @Override
                public void btn(PoolPrizeBean bean) {
                    dialogPoolPrize.dismiss();
                    // Restyle 3 does not navigate; it posts the two cabinet refresh events
                    // instead. Every button press ends by finishing this activity.
                    if (bean.getRestyle() == 3) {
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CABINET"));

                    } else {
                        LhjUtlis.tiaozhuan(PoolCarFreeDetailsActivity.this, bean.getReid(), bean.getRestyle());
                    }
                    finish();
                }

                @Override
                public void Img(PoolPrizeBean bean) {
                    // Tapping the image navigates but leaves the dialog and the activity in place.
                    LhjUtlis.tiaozhuan(PoolCarFreeDetailsActivity.this, bean.getReid(), bean.getRestyle());
                }

                @Override
                public void close() {
                    dialogPoolPrize.dismiss();
                    //点击关闭后，如果还有下一条奖励数据，则弹出下一条
                    if (dialogPoolPrize.data != null && dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1) {
                        dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
                        dialogPoolPrize.show();
                    } else {
                        // After the last prize is closed, only the cabinet refresh event is posted
                        // and the screen stays open.
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));
                    }
                }
            }, false);
        }
        // pos 0 means the user has not moved past the first prize yet, so the new list replaces
        // the old one from the start.
        if (dialogPoolPrize.pos == 0) {
            dialogPoolPrize.setData(lists, 0);
        } else {
            //不等于0，表示已经点击过下一个，追加数据后如果还有下一条，则弹出下一条
            if (dialogPoolPrize.data != null) {
                dialogPoolPrize.data.addAll(lists);
            }
            if (dialogPoolPrize.data != null && dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1) {
                dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
            }
        }
        // When a batch arrives while the dialog is already up, only its content changes; it is not
        // shown a second time.
        if (!dialogPoolPrize.isShowing()) {
            dialogPoolPrize.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setLightMode(PoolCarFreeDetailsActivity.this);//状态栏字体改为黑色
        setContentView(R.layout.activity_car_pool_free);
        // Every EventBusEntity on the bus reaches this callback, and getMsg is compared with
        // equals, so a message must be non-null. The close and refresh checks are separate ifs
        // rather than else branches.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_CLOSE")) {
                    finish();
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SEAT_REFULSH")) {
                    // Code 1 asks only for the seat list. Any other code reloads the whole train
                    // info, which comes back through setData again.
                    if (eventBusEntity.getCode() == 1) {//半刷新
                        getPresenter().getCarSeatPeople(1);
                    } else {//全刷新
                        getPresenter().getCarpoolInfo(1);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and removing every queued message keeps a pending 1001 from calling
        // the presenter after destroy.
        flag_lunxun = false;
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (handler2 != null) {
            handler2.removeMessages(0);
            handler2.removeCallbacksAndMessages(null);
        }
        if (dialogPoolPrize != null) {
            dialogPoolPrize.dismiss();
        }
    }


    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        // The framework toolbar is hidden; the layout's own header, with pool_free_back, takes its
        // place.
        titleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        int statusBarHeight = JUtils.getStatusBarHeight();
        // Pads the header by the status bar height so its content starts below the status bar.
        findViewById(R.id.pool_free_top_rl).setPadding(0, statusBarHeight, 0, 0);
        car_pool_fache_sv = (SVGAImageView) get(R.id.car_pool_fache_sv);
        pool_free_train_number = (TextView) get(R.id.pool_free_train_number);
        pool_free_train_last = (TextView) get(R.id.pool_free_train_last);
        pool_free_train_last_iv = (ImageView) get(R.id.pool_free_train_last_iv);
        pool_free_train_now = (TextView) get(R.id.pool_free_train_now);
        car_pool_free_vp = (ViewPager) get(R.id.car_pool_free_vp);
        pool_seat_tips = (TextView) get(R.id.pool_seat_tips);
        pool_free_ewai_img = (ImageView) get(R.id.pool_free_ewai_img);
        pool_free_ewai_price_rl = get(R.id.pool_free_ewai_price_rl);
        pool_free_ewai_price = (TextView) get(R.id.pool_free_ewai_price);
        pool_free_ewai_num_1 = (TextView) get(R.id.pool_free_ewai_num_1);
        // Runs after the view lookups, and it looks up the pager again itself.
        initviewpager();
    }


    /*
    顶部信息
    */
    public void setData(PoolCarBean data, int isrfresh) {
        // A null result leaves the previous data and views untouched.
        if (data == null) {
            return;
        }
        this.data = data;
        pool_free_train_number.setText(String.format(getString(R.string.pool_tv1), "" + data.getCheci()));
        pool_seat_tips.setText(String.format(getString(R.string.pool_tv12), "" + data.getPlayernum()));

        pool_free_ewai_num_1.setText(data.getPlayernum() + "");
        // The extra-reward price goes through CurrencyUtil.changeFL2YDouble4 before being placed
        // into the home_tv5 format.
        pool_free_ewai_price.setText(String.format(getString(R.string.home_tv5), "" + CurrencyUtil.changeFL2YDouble4(data.getEwaigoodsprice())));
        pool_free_ewai_price_rl.setVisibility(View.VISIBLE);
        Glide.with(this).asBitmap().load(data.getEwaigoodsimg()).dontAnimate().error(R.mipmap.ht_bg11).into(pool_free_ewai_img);

        // Every call fires three presenter requests: seat list mode 0, history for this train, and
        // prize results by train id.
        getPresenter().getCarSeatPeople(0);
        getPresenter().getCarSeatPeopleHis(data);
        getPresenter().getPrizeReslut(data.getId());
        // isrfresh 0 arms the poll timer and 1 plays the departure animation. Any other value does
        // neither but still refreshes the boxes.
        if (isrfresh == 0) {
            lunxun();
        }
        if (isrfresh == 1) {
            finger();
        }
        // getRdblindbox must not be null, because setBoxInfo calls size on it straight away.
        setBoxInfo(data.getRdblindbox());
    }


    public void lunxun() {
        // Queues a single 1001 message 3000 ms ahead; calling it twice queues two independent
        // polls.
        handler2.sendEmptyMessageDelayed(1001, 3000);
    }


    /**
     * The Handler is bound to the looper of the thread that builds the activity. It holds a
     * reference to the activity, which is why onDestroy clears its queue.
     */
    public Handler handler2 = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // While resumed, one tick refreshes the seats (mode 2). It then fetches the
                    // goods prize when there are no barrage lines, or posts one random line; this
                    // branch does not re-arm the timer. While paused, the tick re-arms every 3 s
                    // until the flag turns true.
                    if (flag_lunxun) {
                        getPresenter().getCarSeatPeople(2);
                        if (duihua.size() <= 0) {
                            getPresenter().getGoodsPrize();
                        } else {
                            // A local index that shadows the field data. With 4 lines, nextInt(4)
                            // picks 0 to 3.
                            int data = random.nextInt(duihua.size());
                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_DUIHUA").setData(duihua.get(data)));
                        }
                    } else {
                        lunxun();
                    }
                    break;
            }
        }
    };


    private List<Fragment> fragments = new ArrayList<>();

    private void initviewpager() {
        car_pool_free_vp = findViewById(R.id.car_pool_free_vp);
        // Page 0 is the seat list and page 1 is the history (type 2). onClick and changeUi rely on
        // these indices.
        fragments.add(new PoolFreeSeatFragment());
        PoolHistoryFragment historyFragment = new PoolHistoryFragment();
        historyFragment.setType(2);
        fragments.add(historyFragment);
        car_pool_free_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit equals the page count (2), so both fragments stay alive while the
        // user switches pages.
        car_pool_free_vp.setOffscreenPageLimit(fragments.size());
    }


    //弹出的文字集合
    List<String> duihua = new ArrayList<>();
    private Random random = new Random();

    /**
     * Keeps the caller's list itself rather than a copy. A null argument would make the next poll
     * throw at duihua.size().
     */
    public void initbarrage(List<String> duihua) {
        this.duihua = duihua;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Enables the active branch of the poll. Until then, queued ticks only reschedule
        // themselves.
        flag_lunxun = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing turns later ticks back into 3-second reschedules without any requests.
        flag_lunxun = false;
    }

    @Override
    public void initData() {
        super.initData();
        //去服务器上拉取整车信息
        getPresenter().getCarpoolInfo(0);
        // Fetches the goods prize at startup, the same request the poll makes when no barrage
        // lines exist.
        getPresenter().getGoodsPrize();
    }

    /**
     * Shows at most the first two boxes and ignores any further entries. An empty list hides the
     * whole box row. Each click listener captures the list and reads its box type at click time,
     * then opens it through LhjUtlis.tiaozhuan with type argument 1.
     */
    public void setBoxInfo(List<PoolCarBean.RdblindboxBean> data) {
        View pool_free_ewai_box_ll = get(R.id.pool_free_ewai_box_ll);
        View pool_free_ewai_box_rl_1 = get(R.id.pool_free_ewai_box_rl_1);
        View pool_free_ewai_box_rl_2 = get(R.id.pool_free_ewai_box_rl_2);
        ImageView pool_free_ewai_box_1_img = (ImageView) get(R.id.pool_free_ewai_box_1_img);
        ImageView pool_free_ewai_box_2_img = (ImageView) get(R.id.pool_free_ewai_box_2_img);
        TextView pool_free_ewai_box_1_name = (TextView) get(R.id.pool_free_ewai_box_1_name);
        TextView pool_free_ewai_box_2_name = (TextView) get(R.id.pool_free_ewai_box_2_name);
        TextView pool_free_ewai_box_1_price = (TextView) get(R.id.pool_free_ewai_box_1_price);
        TextView pool_free_ewai_box_2_price = (TextView) get(R.id.pool_free_ewai_box_2_price);

        if (data.size() > 0) {
            pool_free_ewai_box_1_name.setText(data.get(0).getBoxname());
            pool_free_ewai_box_1_price.setText(String.format(getString(R.string.home_tv5), "" + CurrencyUtil.changeFL2YDouble4(data.get(0).getBoxprice())));
            // Appends an image-processing query for a half-size webp to the box URL, and falls
            // back to ic_box_def2 if loading fails.
            Glide.with(this).asBitmap().load(data.get(0).getBoximg() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate().apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2)).into(pool_free_ewai_box_1_img);
            pool_free_ewai_box_rl_1.setVisibility(View.VISIBLE);
            pool_free_ewai_box_ll.setVisibility(View.VISIBLE);
            pool_free_ewai_box_rl_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LhjUtlis.tiaozhuan(PoolCarFreeDetailsActivity.this, data.get(0).getBoxtype(), 1);
                }
            });
        } else {
            // INVISIBLE keeps the slot's space, while the row around it is removed with GONE.
            pool_free_ewai_box_rl_1.setVisibility(View.INVISIBLE);
            pool_free_ewai_box_ll.setVisibility(View.GONE);
        }
        if (data.size() > 1) {
            pool_free_ewai_box_2_name.setText(data.get(1).getBoxname());
            pool_free_ewai_box_2_price.setText(String.format(getString(R.string.home_tv5), "" + CurrencyUtil.changeFL2YDouble4(data.get(1).getBoxprice())));
            Glide.with(this).asBitmap().load(data.get(1).getBoximg() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate().apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2)).into(pool_free_ewai_box_2_img);
            pool_free_ewai_box_rl_2.setVisibility(View.VISIBLE);

            pool_free_ewai_box_rl_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LhjUtlis.tiaozhuan(PoolCarFreeDetailsActivity.this, data.get(1).getBoxtype(), 1);
                }
            });
        } else {
            pool_free_ewai_box_rl_2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Routes taps on these eight ids to onClick below.
        setOnClickListener(PoolCarFreeDetailsActivity.this, new int[]{R.id.pool_free_record,R.id.pool_free_lv, R.id.pool_free_train_list_ll, R.id.pool_free_train_last_ll, R.id.pool_free_train_now_ll, R.id.pool_free_ewai_img, R.id.pool_seat_rule, R.id.pool_free_back});
    }


    /**
     * Shows the dialog at once. In onClick the presenter request for its content follows this
     * call, and tapping a goods item opens the box goods details.
     */
    public void initDialogPoolBoxGoods() {
        if (dialogPoolBoxGoods == null) {
            dialogPoolBoxGoods = new DialogPoolBoxGoods(this, new DialogPoolBoxGoods.Listener() {
                @Override
                public void BoxGoodsItem(MangHeBoxDetailsBean bean) {
                    BaseApplication.getInstance().requestGoodsDetailsBox(PoolCarFreeDetailsActivity.this, bean.getBoxtype(), bean.getId(), false);
                }
            }, true);
        }
        dialogPoolBoxGoods.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pool_free_record://拼车历史跳转
                PoolCarRecordMenuActivity.luanchActivity(this, 0);
                break;
            case R.id.pool_free_back://返回
                finish();
                break;

            case R.id.pool_free_ewai_img://额外奖励
                // Only a positive extra-goods id opens the details page; zero or a negative id
                // does nothing.
                if (data != null && data.getEwaigoodsid() > 0) {
                    BaseApplication.getInstance().requestGoodsDetailsIntegral(this, data.getEwaigoodsid(), false, 1);
                }
                break;
            case R.id.pool_free_lv:
                // Needs loaded data with at least one reward box, and the request uses the first
                // box's type.
                if (data == null || data.getRdblindbox().size() == 0) {
                    return;
                }
                initDialogPoolBoxGoods();
                getPresenter().requestData(data.getRdblindbox().get(0).getBoxtype(), 1);
                break;
            case R.id.pool_free_train_list_ll://车次列表跳转
                // Asks the main screen to show the train list with code 0, then closes this one.
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(0));
                finish();
                break;
            case R.id.pool_free_train_last_ll://上一单跳转
                // Tapping the tab that is already active does nothing. Otherwise the styling
                // changes first and the page jumps without a smooth scroll.
                if (car_pool_free_vp.getCurrentItem() == 1) {
                    return;
                }
                changeUi(1);
                car_pool_free_vp.setCurrentItem(1, false);
                break;
            case R.id.pool_free_train_now_ll://这一单跳转
                if (car_pool_free_vp.getCurrentItem() == 0) {
                    return;
                }
                changeUi(0);
                car_pool_free_vp.setCurrentItem(0, false);
                break;
            case R.id.pool_seat_rule://规则
                if (dialoPoolCarFreeRule == null) {
                    dialoPoolCarFreeRule = new DialoPoolCarRule(this);
                }
                // Resets the rule dialog to mode 0 before every show, even when it is reused.
                dialoPoolCarFreeRule.setData(0);
                dialoPoolCarFreeRule.show();
                break;
        }
    }

    //主页面和历史页面的切换对应效果
    public void changeUi(int pos) {
        // pos 0 highlights the current-train tab. Any other value dims both labels and shows the
        // alternate arrow.
        if (pos == 0) {
            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back2);
            pool_free_train_last.setTextColor(ContextCompat.getColor(PoolCarFreeDetailsActivity.this, R.color.color_white_ff));
            pool_free_train_now.setTextColor(ContextCompat.getColor(PoolCarFreeDetailsActivity.this, R.color.color_qing_00));

        } else {
            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back3);
            pool_free_train_last.setTextColor(ContextCompat.getColor(PoolCarFreeDetailsActivity.this, R.color.color_white_ff_b3));
            pool_free_train_now.setTextColor(ContextCompat.getColor(PoolCarFreeDetailsActivity.this, R.color.color_white_ff_b3));
        }
    }


    //加载发车动画
    public void finger() {
        // Decodes the asset on every call and plays it once. A decode error is ignored, leaving
        // the view as it was.
        SVGAParser.Companion.shareParser().decodeFromAssets("facheing.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                car_pool_fache_sv.setVideoItem(svgaVideoEntity);
                car_pool_fache_sv.setLoops(1);
                car_pool_fache_sv.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }
}

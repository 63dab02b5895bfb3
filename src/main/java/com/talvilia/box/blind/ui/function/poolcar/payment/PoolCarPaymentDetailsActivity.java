/*
 * Drives the carpool payment-details screen: it shows the current train's seats, extra gifts and
 * prize dialogs, and runs a 3-second polling loop while the screen is visible. Data enters through
 * getExtra and initData, which ask the presenter for carpool info; the presenter then calls back
 * into public methods such as setData, initPrizeResult, initbarrage and initdialogPayWap. RxBus
 * events from other screens are dispatched in onCreate to re-request orders, start payments,
 * refresh or close. Dialogs are created lazily on first use and reused, and onDestroy tears down
 * the subscription, handler messages and prize dialogs.
 */
package com.talvilia.box.blind.ui.function.poolcar.payment;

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
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.poolcar.comm.DialoPoolCarRule;
import com.talvilia.box.blind.ui.function.poolcar.comm.DialogPoolBoxGoods;
import com.talvilia.box.blind.ui.function.poolcar.comm.PoolHistoryFragment;
import com.talvilia.box.blind.ui.function.poolcar.free.DialogPoolOneMorePrize;
import com.talvilia.box.blind.ui.function.poolcar.record.PoolCarRecordMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.DialogPoolSpesaPrize;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;
import com.talvilia.box.blind.ui.model.PoolSpesaPrizeBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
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
 * 拼车支付详情
 */
@RequiresPresenter(PoolCarPaymentDetailsActivityPresenter.class)
public class PoolCarPaymentDetailsActivity extends BeamToolBarActivity<PoolCarPaymentDetailsActivityPresenter> {
    /**
     * Holds the two ViewPager pages in order: index 0 is the seat fragment and index 1 is the
     * history fragment, which is what changeUi and the tab clicks rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager car_pool_free_vp;
    View pool_free_train_last_ll;
    private TextView pool_free_train_number;//车次
    private TextView pool_free_train_last;
    private ImageView pool_free_train_last_iv;
    private TextView pool_free_train_now;
    View pool_seat_rule_rl;
    private TextView pool_seat_tips,pool_free_ewai_num_1;

    private ImageView pool_free_ewai_img;//额外赠送的箱子图片
    private ImageView pool_free_ewai_img2;//额外赠送商品图片
    private View pool_free_ewai_num_rl;//额外赠送商品布局
    private View pool_free_ewai_price_rl;//额外赠送布局
    private TextView pool_free_ewai_price;
    private TextView pool_free_ewai_num;
    SVGAImageView car_pool_fache_sv;

    Subscription subscribe;


    /**
     * Barrage lines supplied by initbarrage; while empty, each polling tick asks the presenter for
     * goods prizes instead of posting a random line.
     */
    List<String> duihua = new ArrayList<>();
    private Random random = new Random();

    public boolean flag_check_request2;
    /**
     * Set true in onResume and false in onPause and onDestroy, so polling requests only go out
     * while the screen is in the foreground.
     */
    boolean flag_lunxun;//是否轮询
    /**
     * Train count from the launch intent (0 when absent); it is reset to 0 when a refresh event
     * arrives.
     */
    int todo;
    /**
     * Last bean shown; it may be null until setData runs, which is why click handlers check it
     * first.
     */
    PoolCarBean data;

    DialoPoolCarRule dialoPoolCarFreeRule;//规则

    DialogPayWap dialogPayWap;
    DialogPoolOneMorePrize dialogPoolPrize;
    DialogPoolSpesaPrize dialogPoolSpesaPrize;//获得奖励
    /**
     * Starts this screen with the count and bean as extras, then asks ActivityManagerEasy to
     * finish other activities matching the given name string.
     */
    public static void luanchActivity(Context context,int todo,PoolCarBean data) {
        Intent intent = new Intent(context,PoolCarPaymentDetailsActivity.class);
        intent.putExtra("todo",todo);
        intent.putExtra("data",data);
        context.startActivity(intent);
        //去除重复界面
        ActivityManagerEasy.Instance().finishOtherActivity("PoolCarPaymentDetails");
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void getExtra() {
        super.getExtra();
        // The bean is read back through Serializable, so it can be null if the caller passed none;
        // setData returns early in that case.
        todo = getIntent().getIntExtra("todo",0);
        data = (PoolCarBean) getIntent().getSerializableExtra("data");
    }
    /*
     * 特色奖反馈
     * */
    public void initPrizeResult2(List<PoolSpesaPrizeBean> datas) {
        // Created once and reused; each later call only swaps the list through setData and shows
        // the dialog if it is hidden.
        if(dialogPoolSpesaPrize==null){
            dialogPoolSpesaPrize = new DialogPoolSpesaPrize(this, new DialogPoolSpesaPrize.Listener() {
                @Override
                public void close() {
                    dialogPoolSpesaPrize.dismiss();

                }

                @Override
                public void itemAct(PoolSpesaPrizeBean data) {
                    // Navigates only when both the id and the style are non-zero, so incomplete
                    // prize entries are not clickable.
                    if(data.getGid()!=0&&data.getGstyle()!=0){
                        LhjUtlis.tiaozhuan(PoolCarPaymentDetailsActivity.this, data.getGid(), data.getGstyle());
                    }
                }
            },true);
        }
        dialogPoolSpesaPrize.setData(datas);
        if(!dialogPoolSpesaPrize.isShowing())
            dialogPoolSpesaPrize.show();

    }
    /*
* 再来一箱的处理
* */
    public void initPrizeResult(List<PoolPrizeBean> datas) {
        // The dialog pages through its own list with pos: close moves to pos + 1, and when no
        // entry is left it posts a cabinet refresh. For example, with 3 prizes at pos 0, two
        // closes show entries 1 and 2, and the third close finds size 3 not greater than 3 and
        // posts EVENT_GENGXIN_CABINET.
        if (dialogPoolPrize == null) {
            dialogPoolPrize = new DialogPoolOneMorePrize(this, new DialogPoolOneMorePrize.Listener() {
                @Override
                public void btn(PoolPrizeBean data) {
                    dialogPoolPrize.dismiss();
                    // Restyle 3 refreshes the cabinet and main cabinet through RxBus instead of
                    // navigating; every other style jumps via LhjUtlis.
                    if (data.getRestyle() == 3) {
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CABINET"));
                    } else {
                        LhjUtlis.tiaozhuan(PoolCarPaymentDetailsActivity.this, data.getReid(), data.getRestyle());
                    }

                    // Any button press on a prize ends this screen, whichever branch ran.
                    finish();
                }

                @Override
                public void Img(PoolPrizeBean data) {
                    LhjUtlis.tiaozhuan(PoolCarPaymentDetailsActivity.this, data.getReid(), data.getRestyle());
                }

                @Override
                public void close() {
                    dialogPoolPrize.dismiss();
                    if (dialogPoolPrize.data!=null&&dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1) {
                        dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
                        dialogPoolPrize.show();
                    } else {
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));//更新箱柜
                    }
                }
            },false);
        }
        // At pos 0 the new batch is handed to setData starting at index 0; past the first prize,
        // the batch is appended to the existing list and the view advances to pos + 1, but only if
        // that index exists.
        if (dialogPoolPrize.pos == 0) {
            dialogPoolPrize.setData(datas, 0);
        } else {
            if(dialogPoolPrize.data!=null)
                dialogPoolPrize.data.addAll(datas);
            if(dialogPoolPrize.data!=null&&dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1)
                dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
        }
        if(!dialogPoolPrize.isShowing())
            dialogPoolPrize.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setLightMode(this);
        setContentView(R.layout.activity_car_pool_payment);
        // Single RxBus subscription for the whole screen; each branch matches the message string,
        // so one event can trigger at most the branches whose names it equals.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity entity) {
                        if (entity.getMsg().equals("EVENT_GAME_BALL")) {
                            // The game ball is shown only for a positive code together with code2
                            // equal to 2.
                            if (entity.getCode() > 0 && entity.getCode2() ==2)
                                BaseApplication.getInstance().showGameBall(PoolCarPaymentDetailsActivity.this, entity.getCode(),entity.getCode2());
                        }
                        if (entity.getMsg().equals("EVENT_POOL_SPESA_ORDER")) {
                            // Only codes 5 and 6 re-request the order, and only once a ZfbPayBean
                            // is held, since its deal number and buy style are needed.
                            if ((entity.getCode() == 5 || entity.getCode() == 6) && zfb != null) {//重新请求订单
                                getPresenter().getordertocar(zfb.getDealno(),zfb.getBuyStyle());
                            }
                        }
                        if (entity.getMsg().equals("EVENT_POOL_SPESA_PAY")) {//支付
                            if (entity.getData() instanceof RequestPay) {
                                getPresenter().requestPayZfb((RequestPay) entity.getData());
                            }
                        }
                        if (entity.getMsg().equals("EVENT_POOL_SEAT_CLOSE")) {//关闭当前界面
                            finish();
                        }
                        if (entity.getMsg().equals("EVENT_POOL_SEAT_REFULSH")) {//刷新
                            // Code 1 is ignored; any other code resets the train count to 0 and
                            // reloads carpool info in mode 1.
                            if (entity.getCode() != 1) {
                                todo = 0;
                                getPresenter().getCarpoolInfo(1);
                            }
                        }

                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and removing all handler messages stops the 3-second loop from firing
        // after the activity is gone.
        flag_lunxun=false;
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (handler2 != null) {
            handler2.removeMessages(0);
            handler2.removeCallbacksAndMessages(null);
        }
        if (dialogPoolPrize != null &&  dialogPoolPrize.isShowing()) {
            dialogPoolPrize.dismiss();
        }
        if (dialogPoolSpesaPrize != null &&  dialogPoolSpesaPrize.isShowing()) {
            dialogPoolSpesaPrize.dismiss();
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }
    @Override
    public void initView() {
        super.initView();
        int statusBarHeight = JUtils.getStatusBarHeight();
        // Pads the top bar by the status bar height so content starts below it.
        findViewById(R.id.pool_free_top_rl).setPadding(0,statusBarHeight,0,0);
        car_pool_fache_sv = get(R.id.car_pool_fache_sv);
        pool_free_train_last_ll = get(R.id.pool_free_train_last_ll);
        pool_free_train_number = get(R.id.pool_free_train_number);
        pool_free_train_last = get(R.id.pool_free_train_last);
        pool_free_train_last_iv = get(R.id.pool_free_train_last_iv);
        pool_free_train_now = get(R.id.pool_free_train_now);
        car_pool_free_vp = get(R.id.car_pool_free_vp);
        pool_seat_rule_rl = get(R.id.pool_seat_rule_rl);
        pool_seat_tips = get(R.id.pool_seat_tips);
        pool_free_ewai_img = get(R.id.pool_free_ewai_img);
        pool_free_ewai_img2 = get(R.id.pool_free_ewai_img2);
        pool_free_ewai_num_rl = get(R.id.pool_free_ewai_num_rl);
        pool_free_ewai_price_rl = get(R.id.pool_free_ewai_price_rl);
        pool_free_ewai_price = get(R.id.pool_free_ewai_price);
        pool_free_ewai_num = get(R.id.pool_free_ewai_num);
        pool_free_ewai_num_1 = get(R.id.pool_free_ewai_num_1);
        initviewpager();
    }
    public void setBoxInfo(List<PoolCarBean.RdblindboxBean> blindbox){
        // Only the first box is displayed and its count text is always filled with 1; the OSS
        // query string asks for a WebP copy of the image. INVISIBLE rather than GONE keeps the
        // layout's space when there is no box.
        if(blindbox.size()>0){
            Glide.with(this).asBitmap()
                    .load(blindbox.get(0).getBoximg()+"?x-oss-process=image/resize,p_100/format,webp")
                    .dontAnimate()
                    .apply(new RequestOptions().fitCenter()
                            .error(R.mipmap.ic_box_def2))
                    .into(pool_free_ewai_img);
            pool_free_ewai_num.setText(String.format(getString(R.string.pool_tv71),""+1));

            pool_free_ewai_num_rl.setVisibility(View.VISIBLE);
        }else{
            pool_free_ewai_num_rl.setVisibility(View.INVISIBLE);
        }
    }
    /*
    * 页面数据填充
    * 设置第一个奖励设置
    * 请求中奖等待领取奖励
    * act 0 开始轮询  1 播放发车动画
    * */
    public void setData(int todo, PoolCarBean data, int act,boolean flag_finger_out) {
        // Stores the bean, stamps the train count onto it, fills texts and images, then fires the
        // presenter requests and finally starts polling or the departure animation.
        if (data == null) return;
        this.data = data;
        this.data.setChekanum(todo);
        pool_seat_tips.setText(String.format(getString(R.string.pool_tv12), data.getPlayernum() + ""));
        pool_free_train_number.setText(String.format(getString(R.string.pool_tv1), data.getCheci() + ""));
        // The previous-train entry and train number are shown only for style 1.
        pool_free_train_last_ll.setVisibility(data.getStyle()==1?View.VISIBLE:View.GONE);
        pool_free_train_number.setVisibility(data.getStyle()==1?View.VISIBLE:View.GONE);
        pool_free_ewai_num_1.setText(data.getPlayernum()+"");

        setBoxInfo(data.getRdblindbox());
        // The extra goods price goes through CurrencyUtil.changeFL2YDouble4 before formatting.
        pool_free_ewai_price.setText(String.format(getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(data.getEwaigoodsprice())+""));
        pool_free_ewai_price_rl.setVisibility( View.VISIBLE);

        Glide.with(this).asBitmap()
                .load(data.getEwaigoodsimg()+"?x-oss-process=image/resize,p_100/format,webp")
                .dontAnimate()
                .error(R.mipmap.ht_bg11)
                .into(pool_free_ewai_img2);
        getPresenter().getCarSeatPeople(0);//请求车人头像
        getPresenter().getCarSeatPeopleHis(data);//请求车次信息
        // Tells listeners the first box's type so they can show the matching seat prize; skipped
        // when there are no boxes.
        if (data.getRdblindbox().size() > 0) {
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_PRIZE")
                    .setCode(data.getRdblindbox().get(0).getBoxtype()));
        }
        getPresenter().getPrizeReslut(data.getId(), true);//请求中奖界面
        // act 0 starts polling, while act 1 or the finger flag plays the animation; act 0 with the
        // flag set does both.
        if (act == 0) {
            lunxun();
        }
        if(act==1||flag_finger_out){
            finger();
        }

    }

    public void lunxun() {
        // Schedules one tick with message 1001 three seconds later; each call adds exactly one
        // message.
        handler2.sendEmptyMessageDelayed(1001, 3000);
    }

    private void initviewpager() {
        car_pool_free_vp = (ViewPager) findViewById(R.id.car_pool_free_vp);
        // The history fragment gets type 1 before it is added.
        PoolCarPaymentSeatFragment poolCarSeatFragment = new PoolCarPaymentSeatFragment();
        fragments.add(poolCarSeatFragment);
        PoolHistoryFragment poolHistoryFragment = new PoolHistoryFragment();
        poolHistoryFragment.setType(1);
        fragments.add(poolHistoryFragment);
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        car_pool_free_vp.setAdapter(viewPagerAdapter);
        // A limit equal to the page count (2) keeps both fragments alive when switching tabs.
        car_pool_free_vp.setOffscreenPageLimit(fragments.size());
    }

    public void initbarrage(List<String> list) {
        // Replaces the list reference instead of copying it, so later changes by the caller are
        // seen by the polling tick.
        this.duihua = list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        flag_lunxun = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        flag_lunxun = false;
    }

    @Override
    public void initData() {
        super.initData();
        // Mode 0 loads the initial carpool details; the goods-prize request runs alongside it.
        getPresenter().getCarpoolInfo(0);//拼车详情
        getPresenter().getGoodsPrize();//获取特色奖
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.pool_free_record, R.id.pool_free_lv,
                R.id.pool_free_train_list_ll,
                R.id.pool_free_train_last_ll,
                R.id.pool_free_train_now_ll,
                R.id.pool_free_ewai_img,
                R.id.pool_free_ewai_img2,
                R.id.pool_seat_rule,
                R.id.pool_free_back);
    }

    public void initDialogPoolBoxGoods(){
        // Built once with its item listener, which opens box goods details for the tapped box type
        // and id.
        if(dialogPoolBoxGoods==null){
            dialogPoolBoxGoods = new DialogPoolBoxGoods(this, new DialogPoolBoxGoods.Listener() {
                @Override
                public void BoxGoodsItem(MangHeBoxDetailsBean data) {
                    BaseApplication.getInstance().requestGoodsDetailsBox(PoolCarPaymentDetailsActivity.this, data.getBoxtype(), data.getId(), false);
                }
            }, true);
        }
        dialogPoolBoxGoods.show();
    }

    public DialogPoolBoxGoods dialogPoolBoxGoods;//盲盒商品列表



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.pool_free_back:
                finish();
                break;
            case R.id.pool_free_ewai_img:
                if(data!=null&&data.getRdblindbox().size()>0) {
                    LhjUtlis.tiaozhuan(this,data.getRdblindbox().get(0).getBoxtype(),1);
                }
                break;
            case R.id.pool_free_ewai_img2:
                if(data!=null&&data.getEwaigoodsid()>0)
                    BaseApplication.getInstance().requestGoodsDetailsIntegral(this,data.getEwaigoodsid(),false,1);
                break;
            case R.id.pool_free_lv:
                // Returns when there is no bean or no box; otherwise it shows the dialog first,
                // then requests data for the first box type.
                if(data==null||data.getRdblindbox().size()==0) return;
                initDialogPoolBoxGoods();
                getPresenter().requestData(data.getRdblindbox().get(0).getBoxtype(),1);
                break;
            case R.id.pool_free_record://记录
                PoolCarRecordMenuActivity.luanchActivity(this,1);
                break;
            case R.id.pool_free_train_last_ll:
                // Tab clicks do nothing when that page is already current; otherwise they restyle
                // the tabs and switch pages without animation.
                if (car_pool_free_vp.getCurrentItem() == 1) return;
                changeUi(1);
                car_pool_free_vp.setCurrentItem(1, false);
                break;
            case R.id.pool_free_train_list_ll://跳转到车票
                // Code 1 is sent when no bean is loaded or its style is 1 or less, code 2
                // otherwise; for example style 3 gives code 2. The screen then closes.
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(data==null?1:(data.getStyle()>1?2:1)));
                finish();
                break;
            case R.id.pool_free_train_now_ll:
                if (car_pool_free_vp.getCurrentItem() == 0) return;
                changeUi(0);
                car_pool_free_vp.setCurrentItem(0, false);
                break;
            case R.id.pool_seat_rule://规则
                if(data==null) return;
                showRuleDialog(data.getStyle());
                break;
        }
    }
    /**
     * Reuses one rule dialog and only updates its style before showing.
     */
    public void showRuleDialog(int ct) {
        if (dialoPoolCarFreeRule == null) {
            dialoPoolCarFreeRule = new DialoPoolCarRule(this);
        }
        dialoPoolCarFreeRule.setData(ct);
        dialoPoolCarFreeRule.show();
    }
    public void changeUi(int positon) {
        // Position 0 highlights the current-train text; any other position dims both labels and
        // swaps the back icon.
        if (positon == 0) {

            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back2);
            pool_free_train_last.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
            pool_free_train_now.setTextColor(ContextCompat.getColor(this, R.color.color_qing_00));

        } else {
            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back3);
            pool_free_train_last.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff_b3));
            pool_free_train_now.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff_b3));
        }
    }
    /*
    * 在支付界面收到支付结果再次关闭一次
    * */
    public void checkDialog(int pay) {
        // Only a pay value of 2 reaches the payment dialog, and only while it is showing.
        if(pay == 2&&dialogPayWap!=null&&dialogPayWap.isShowing()){
            dialogPayWap.checkClose();
        }
    }
    ZfbPayBean zfb;

    public void  initdialogPayWap(ZfbPayBean zfb){
        // Closes any open special-prize payment UI through RxBus before the dialog is set up.
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SPESA_PAY_CLOSE"));
        // Created once; later calls only pass the new bean to setData.
        if(dialogPayWap==null){
            dialogPayWap = new DialogPayWap(PoolCarPaymentDetailsActivity.this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int flag_moni_zhifu) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                }

                @Override
                public void btn(ZfbPayBean data) {
                    // Mode 2 confirms the order through the presenter when the dialog's button is
                    // pressed.
                    getPresenter().requestOrderZfb(data, 2);
                }
                @Override
                public void err() {
                }
            });
        }
        dialogPayWap.setData(zfb);
    }
    public void payfor(String orderInfo) {
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SPESA_PAY_CLOSE"));
        //支付
        AlipayUtil aliPay = AlipayUtil.getInstance(PoolCarPaymentDetailsActivity.this);
        // Hands the order string to the Alipay SDK; success asks the presenter to confirm the
        // order in mode 1, while error and cancel only show a toast.
        aliPay.startAliPay(orderInfo, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult resultInfo) {
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int errorCode, String errMsg) {
                JUtils.Toast(errMsg+errorCode);
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
            }
        });
    }
    /*
    *
    * 动画播放发车
    * */
    public void finger() {
        // Decodes the departure SVGA file from assets asynchronously; decode errors are ignored,
        // so nothing plays in that case.
        SVGAParser.Companion.shareParser().decodeFromAssets("facheing.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                car_pool_fache_sv.setVideoItem(svgaVideoEntity);

                // One loop, so the animation plays once per call.
                car_pool_fache_sv.setLoops(1);
                car_pool_fache_sv.startAnimation();

            }

            @Override
            public void onError() {

            }
        },null);
    }

    /**
     * Bound to the looper of the thread that creates the activity, so ticks run on that thread.
     */
    public Handler handler2 = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // While visible, a tick requests seat avatars in mode 2 and either fetches goods
                // prizes or posts one barrage line; this branch does not schedule the next tick
                // itself.
                if (flag_lunxun) {
                    getPresenter().getCarSeatPeople(2);
                    if (duihua.size() <= 0) {
                        getPresenter().getGoodsPrize();
                    } else {
                        // nextInt gives an index from 0 to size minus 1; with 4 lines, one of
                        // indices 0 to 3 is posted.
                        int pos = random.nextInt(duihua.size());
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_DUIHUA").setData(duihua.get(pos)));
                    }
                } else {
                    // While paused, the tick re-arms itself every 3 seconds without making
                    // requests, so polling resumes on the first tick after onResume.
                    lunxun();
                }
            }
        }
    };
}

/*
 * Shows one pooled-ride detail screen. It loads the ride through the presenter and shows a
 * two-page pager with seats on page 0 and history on page 1. It also runs a delayed polling tick
 * and shows the prize, reward-list and payment dialogs. Results come in through public methods
 * such as setData, initPrizeResult, initPrizeResult2, initbarrage, initdialogPayWap and payfor,
 * while taps and RxBus events are passed on to the presenter or to other screens. One RxBus
 * subscription made in onCreate routes events by message string, and onDestroy releases it along
 * with the handler's queued messages. flag_lunxun is set by onResume and cleared by onPause, and
 * it decides whether a tick does work or only re-arms itself.
 */
package com.talvilia.box.blind.ui.function.poolcar.special;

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
import com.talvilia.box.blind.ui.function.poolcar.comm.DialogPoolBoxGoods;
import com.talvilia.box.blind.ui.function.poolcar.comm.PoolHistoryFragment;
import com.talvilia.box.blind.ui.function.poolcar.free.DialogPoolOneMorePrize;
import com.talvilia.box.blind.ui.function.poolcar.payment.PoolCarPaymentDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.record.PoolCarRecordMenuActivity;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;
import com.talvilia.box.blind.ui.model.PoolSpesaPrizeBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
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
 * Every getPresenter() call in this class reaches the presenter type named in this annotation.
 */
@RequiresPresenter(PoolSpesaDetailsActivityPresenter.class)
public class PoolSpesaDetailsActivity extends BeamToolBarActivity<PoolSpesaDetailsActivityPresenter> {

    View pool_free_train_last_ll;
    private TextView pool_free_train_number;
    private TextView pool_free_train_last;
    private ImageView pool_free_train_last_iv;
    private TextView pool_free_train_now;
    private ViewPager car_pool_free_vp;

    /**
     * Created in onCreate and unsubscribed in onDestroy, so bus events stop reaching this activity
     * once it is destroyed.
     */
    Subscription subscribe;
    /**
     * Current ride. It first comes from the launch intent and can be null there, so click handlers
     * check it. setData later replaces it.
     */
    PoolCarBean data;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Barrage lines set by initbarrage. While the list is empty, each active tick asks the
     * presenter for goods prizes instead of posting a line.
     */
    List<String> duihua = new ArrayList<>();
    private Random random = new Random();
    public DialogPoolBoxGoods dialogPoolBoxGoods;
    DialogPayWap dialogPayWap;
    /**
     * Read by the EVENT_POOL_SPESA_ORDER handler, which skips its call when this is null, and by
     * the Alipay success callback.
     */
    ZfbPayBean zfb;

    /**
     * Launch mode from the intent, 0 when absent. A refresh event resets it to 0.
     */
    int todo;
    /**
     * True only between onResume and onPause. onDestroy also clears it.
     */
    boolean flag_lunxun;
    DialogPoolOneMorePrize dialogPoolPrize;
    DialogPoolSpesaPrize dialogPoolSpesaPrize;
    public boolean flag_check_request2;
    SVGAImageView car_pool_fache_sv;

    String temp3 = "{\"ok\":{\"re1\":[{\"Id\":\"333867e3-66e4-5510-84bf-c625b22f5057\",\"Nick\":\"UserB\",\"Avatar\":\"https://media.example/avatar/00000000000000000000000000000002.jpg\",\"Uid\":\"00000000000000000000000000000002\",\"Gstyle\":1,\"Gid\":17,\"Gimg\":\"http://media.example/boxicon/4722144089b796bbbf39d653e4452bd9.png\",\"Gname\":\"\u706b\u70ed\u7206\u6b3e\",\"Price\":3900,\"Czjiangli\":0}],\"re2\":[{\"Id\":\"36ff11b6-0bc5-5e4f-ac1c-affdada259a0\",\"Nick\":\"UserA\",\"Avatar\":\"https://avatar.example/a/132\",\"Uid\":\"00000000000000000000000000000001\",\"Gstyle\":3,\"Gid\":253,\"Gimg\":\"http://media.example/product/10c3a21b4c0e54948f0504447b8af939.png\",\"Gname\":\"\u68b5\u9ad8(Vangogh)\u745e\u58eb\u624b\u7537\u8868\u5178\u85cf\u7cfb\u5217\u8155\u8868 \u9ea6\u7530\u7fa4\u9e26Gent07-1-BM\",\"Price\":188000,\"Czjiangli\":1},{\"Id\":\"b96af6b9-9f45-5921-a78e-40fe999b5d59\",\"Nick\":\"UserA\",\"Avatar\":\"https://avatar.example/a/132\",\"Uid\":\"00000000000000000000000000000001\",\"Gstyle\":2,\"Gid\":3002000,\"Gimg\":\"\",\"Gname\":\"\u901a\u7528\u91cd\u62bd\u5238\",\"Price\":0,\"Czjiangli\":0}],\"re3\":[]}}";
    String temp2 = "{\"ok\":{\"re1\":[{\"Id\":\"09a8ac97-8b33-5c8f-816b-369a5399883a\",\"Nick\":\"UserA\",\"Avatar\":\"https://avatar.example/a/132\",\"Uid\":\"00000000000000000000000000000001\",\"Gstyle\":2,\"Gid\":3002000,\"Gimg\":\"\",\"Gname\":\"\u901a\u7528\u91cd\u62bd\u5238\",\"Price\":0,\"Czjiangli\":0}],\"re2\":[{\"Id\":\"68d500cb-951e-5455-a8f5-d54955aa2308\",\"Nick\":\"UserC\",\"Avatar\":\"\",\"Uid\":\"00000000000000000000000000000003\",\"Gstyle\":3,\"Gid\":253,\"Gimg\":\"http://media.example/product/10c3a21b4c0e54948f0504447b8af939.png\",\"Gname\":\"\u68b5\u9ad8(Vangogh)\u745e\u58eb\u624b\u7537\u8868\u5178\u85cf\u7cfb\u5217\u8155\u8868 \u9ea6\u7530\u7fa4\u9e26Gent07-1-BM\",\"Price\":188000,\"Czjiangli\":1},{\"Id\":\"7e2d98f2-61bb-52c5-84e5-4ae17a83cec6\",\"Nick\":\"UserC\",\"Avatar\":\"\",\"Uid\":\"00000000000000000000000000000003\",\"Gstyle\":2,\"Gid\":3002000,\"Gimg\":\"\",\"Gname\":\"\u901a\u7528\u91cd\u62bd\u5238\",\"Price\":0,\"Czjiangli\":0}],\"re3\":[{\"Id\":\"d2927226-bad8-5d11-91fb-5ea02dfb56c6\",\"Nick\":\"UserD\",\"Avatar\":\"https://avatar.example/d/132\",\"Uid\":\"00000000000000000000000000000004\",\"Gstyle\":1,\"Gid\":17,\"Gimg\":\"http://media.example/boxicon/4722144089b796bbbf39d653e4452bd9.png\",\"Gname\":\"\u706b\u70ed\u7206\u6b3e\",\"Price\":3900,\"Czjiangli\":0}]}}";

    //直接进入界面
    public static void luanchActivity(Context context, int todo, PoolCarBean data) {
        if (data!=null && data.getStyle()==1) {
            PoolCarPaymentDetailsActivity.luanchActivity(context,todo,data);
        }else {
            Intent intent = new Intent(context, PoolSpesaDetailsActivity.class);
            intent.putExtra("todo", todo);
            intent.putExtra("data", data);
            context.startActivity(intent);
            // Runs after startActivity, passing the "PoolSpesaDetails" key to ActivityManagerEasy.
            ActivityManagerEasy.Instance().finishOtherActivity("PoolSpesaDetails");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        data = (PoolCarBean) getIntent().getSerializableExtra("data");
    }

    public void initPrizeResult2(List<PoolSpesaPrizeBean> data) {
        // The special-prize dialog is built once and reused. Each call swaps in the new list and
        // shows the dialog only if it is hidden, so repeated results refresh the open dialog
        // instead of stacking copies.
        if (dialogPoolSpesaPrize == null) {
            dialogPoolSpesaPrize = new DialogPoolSpesaPrize(this, new DialogPoolSpesaPrize.Listener() {
                @Override
                public void close() {
                    dialogPoolSpesaPrize.dismiss();
                }

                @Override
                public void itemAct(PoolSpesaPrizeBean boxGoodsList) {
                    // An item with a zero Gid or zero Gstyle has no target screen, so tapping it
                    // does nothing.
                    if (boxGoodsList.getGid() != 0 && boxGoodsList.getGstyle() != 0) {
                        //调转到对应界面
                        LhjUtlis.tiaozhuan(PoolSpesaDetailsActivity.this, boxGoodsList.getGid(), boxGoodsList.getGstyle());
                    }
                }
            }, true);
        }
        dialogPoolSpesaPrize.setData(data);
        if (!dialogPoolSpesaPrize.isShowing()) {
            dialogPoolSpesaPrize.show();
        }
    }

    public void initPrizeResult(List<PoolPrizeBean> data) {
        // The one-more-prize dialog steps through a list using its own pos index. This method
        // either starts a fresh list or appends to the list already being shown.
        if (dialogPoolPrize == null) {
            dialogPoolPrize = new DialogPoolOneMorePrize(this, new DialogPoolOneMorePrize.Listener() {
                @Override
                public void btn(PoolPrizeBean data) {
                    dialogPoolPrize.dismiss();
                    // Restyle 3 prizes only post the two cabinet events and do not navigate. Every
                    // button press ends by finishing this activity.
                    if (data.getRestyle() == 3) {
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CABINET"));
                    } else {
                        //调转到对应界面
                        LhjUtlis.tiaozhuan(PoolSpesaDetailsActivity.this, data.getReid(), data.getRestyle());
                    }
                    PoolSpesaDetailsActivity.this.finish();
                }

                @Override
                public void Img(PoolPrizeBean data) {
                    //调转到对应界面
                    LhjUtlis.tiaozhuan(PoolSpesaDetailsActivity.this, data.getReid(), data.getRestyle());
                }

                @Override
                public void close() {
                    dialogPoolPrize.dismiss();
                    // Closing moves on to the next prize if there is one. For example, with 3
                    // prizes at pos 1, 3 > 2 holds and prize 2 is shown. At pos 2, 3 > 3 fails, so
                    // the cabinet refresh event is posted instead.
                    if (dialogPoolPrize.data != null && dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1) {
                        dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
                        dialogPoolPrize.show();

                    } else {
                        //刷新柜子
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
                    }

                }
            }, false);
        }
        // pos 0 means no paging has happened yet, so the new list replaces the old one. Otherwise
        // new prizes are appended, and the dialog jumps to the next entry if one now exists. For
        // example, 2 prizes at pos 1 plus 1 new prize gives size 3 > 2, so the dialog moves to
        // index 2.
        if (dialogPoolPrize.pos == 0) {
            dialogPoolPrize.setData(data, 0);
        } else {
            if (dialogPoolPrize.data != null) {
                dialogPoolPrize.data.addAll(data);
            }
            if (dialogPoolPrize.data != null && dialogPoolPrize.data.size() > dialogPoolPrize.pos + 1) {
                dialogPoolPrize.setData(dialogPoolPrize.data, dialogPoolPrize.pos + 1);
            }
        }
        // isShowing() guards against a second show() while the dialog is already visible.
        if (!dialogPoolPrize.isShowing()) {
            dialogPoolPrize.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.with(this).init();//通知栏所需颜色
        StatusBarUtilsss.setLightMode(this);

        setContentView(R.layout.activity_car_pool_spesa);
        // Every EventBusEntity posted on the bus reaches this handler. Each if below checks the
        // message string on its own.
        subscribe = RxBus.getDefault()
                .take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity event) {
                        // The game ball is shown only for a positive code together with code2
                        // equal to 2.
                        if (event.getMsg().equals("EVENT_GAME_BALL") && event.getCode() > 0 && event.getCode2() == 2) {
                            BaseApplication.getInstance().showGameBall(PoolSpesaDetailsActivity.this, event.getCode(), event.getCode2());
                        }
                        // Codes 5 and 6 trigger an order lookup that uses the stored deal number
                        // and buy style.
                        if (event.getMsg().equals("EVENT_POOL_SPESA_ORDER") && (event.getCode() == 5 || event.getCode() == 6)) {
                            if (zfb != null) {
                                getPresenter().getordertocar(zfb.getDealno(), zfb.getBuyStyle());
                            }
                        }
                        // The payment request travels as the event's data and is forwarded only
                        // when it is a RequestPay.
                        if (event.getMsg().equals("EVENT_POOL_SPESA_PAY") && event.getData() instanceof RequestPay) {
                            getPresenter().requestPayZfb((RequestPay) event.getData());
                        }
                        if (event.getMsg().equals("EVENT_POOL_SEAT_CLOSE")) {
                            PoolSpesaDetailsActivity.this.finish();
                        }
                        // Any code except 1 reloads the ride with argument 1, whereas initData
                        // uses 0.
                        if (event.getMsg().equals("EVENT_POOL_SEAT_REFULSH") && event.getCode() != 1) {//刷新数据
                            todo = 0;
                            getPresenter().getCarpoolInfo(1);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler flag is cleared first, and the queue below is then emptied so no pending
        // 1001 tick runs after destroy.
        flag_lunxun = false;
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (handler2 != null) {
            handler2.removeMessages(0);
            // Passing null removes every pending message and callback, not just what 0 removes.
            handler2.removeCallbacksAndMessages(null);
        }

        //中奖弹窗
        if (dialogPoolPrize != null && dialogPoolPrize.isShowing()) {
            dialogPoolPrize.dismiss();
        }
        if (dialogPoolSpesaPrize != null && dialogPoolSpesaPrize.isShowing()) {
            dialogPoolSpesaPrize.dismiss();
        }


    }

    @Override
    public void initTitleBar(BeamToolBarActivity<PoolSpesaDetailsActivityPresenter>.BaseTitleBar tb) {
        // The default toolbar is hidden because the layout provides its own top bar with a back
        // button, pool_free_back.
        tb.toolView.setVisibility(View.GONE);
    }

    TextView pool_spesa_name;

    @Override
    public void initView() {
        super.initView();
        int height = JUtils.getStatusBarHeight();
        // Pads the custom top bar by the status bar height so its content sits below the status
        // bar.
        findViewById(R.id.pool_free_top_rl).setPadding(0, height, 0, 0);

        pool_spesa_name = (TextView) get(R.id.pool_spesa_name);

        car_pool_fache_sv=(SVGAImageView)get(R.id.car_pool_fache_sv);

        pool_free_train_last_ll = get(R.id.pool_free_train_last_ll);

        pool_free_train_number = (TextView) get(R.id.pool_free_train_number);
        pool_free_train_last = (TextView) get(R.id.pool_free_train_last);
        pool_free_train_last_iv = (ImageView) get(R.id.pool_free_train_last_iv);
        pool_free_train_now = (TextView) get(R.id.pool_free_train_now);
        car_pool_free_vp = (ViewPager) get(R.id.car_pool_free_vp);

        // The view fields above are assigned before this runs.
        initviewpager();
    }

    public void setData(int style, PoolCarBean data, int code2, boolean flag) {
        // A null ride is ignored, which leaves the previous data and views unchanged.
        if (data == null) return;

        this.data = data;
        // The given style is stored on the ride as chekanum before the ride is used.
        this.data.setChekanum(style);

        pool_spesa_name.setText(data.getName());
        pool_free_train_number.setText(String.format(getString(R.string.pool_tv1), "" + data.getCheci()));
        // The last-ride link and the ride number are shown only for style 1 rides.
        pool_free_train_last_ll.setVisibility(data.getStyle()==1?View.VISIBLE:View.GONE);
        pool_free_train_number.setVisibility(data.getStyle()==1?View.VISIBLE:View.GONE);

        getPresenter().getCarSeatPeople(0);
        getPresenter().getCarSeatPeopleHis(data);
        // When the ride has blind boxes, the first box's type is broadcast as
        // EVENT_POOL_SEAT_PRIZE.
        if (data.getRdblindbox().size() > 0) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_PRIZE").setCode(data.getRdblindbox().get(0).getBoxtype()));
        }

        getPresenter().getPrizeReslut(data.getId(), true);
        // code2 0 schedules a polling tick. Calling setData with code2 0 again queues another
        // tick.
        if (code2==0) {
            lunxun();
        }
        // The departure animation plays when code2 is 1 or flag is true. With code2 0 and flag
        // true, polling and the animation both start.
        if (code2==1 || flag){
            //播放发车动画
            finger();
        }

    }

    /**
     * Created with the looper of the thread that constructs the activity, so handleMessage runs on
     * that thread.
     */
    public Handler handler2 = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001) {
                if (flag_lunxun) {
                    // Seat refresh uses argument 2 here, while setData uses 0.
                    getPresenter().getCarSeatPeople(2);//用于刷新座位
                    if (duihua.size()<=0){
                        getPresenter().getGoodsPrize();
                    }else {
                        // nextInt picks an index from 0 up to size minus 1. With 4 lines, one of
                        // indexes 0 to 3 is posted.
                        int i = random.nextInt(duihua.size());
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_DUIHUA").setData(duihua.get(i)));
                    }
                } else {
                    // While paused, a tick does no work and only re-arms itself, so the work waits
                    // until the screen resumes.
                    lunxun();
                }
            }

        }
    };

    public void lunxun() {
        // Queues message 1001 to run after 3000 ms.
        handler2.sendEmptyMessageDelayed(1001, 3000);
    }

    // 初始化viewpager选项卡
    private void initviewpager() {
        car_pool_free_vp = (ViewPager) findViewById(R.id.car_pool_free_vp);
        // Page order matters: onClick treats index 0 as the seat page and index 1 as the history
        // page.
        fragments.add(new PoolSpesaSeatFragment());
        PoolHistoryFragment poolHistoryFragment = new PoolHistoryFragment();
        poolHistoryFragment.setType(1);
        fragments.add(poolHistoryFragment);

        car_pool_free_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count (2), so both fragments stay alive when switching tabs.
        car_pool_free_vp.setOffscreenPageLimit(fragments.size());

    }

    public void initbarrage(List<String> duihua) {
        // Stores the given list itself. The handler calls size() on it, so it must not be null.
        this.duihua = duihua;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables tick work each time the screen comes to the foreground.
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

        // Loads ride info with argument 0. A refresh event later uses 1.
        getPresenter().getCarpoolInfo(0);
        // Fetches goods prizes, which the existing comment says supply the barrage.
        getPresenter().getGoodsPrize();//作用-获取弹幕

    }

    @Override
    public void setListener() {
        super.setListener();
        // These ids match the cases handled in onClick.
        setOnClickListener(this, R.id.pool_free_record, R.id.pool_free_lv, R.id.pool_free_train_list_ll, R.id.pool_free_train_last_ll, R.id.pool_free_train_now_ll,R.id.pool_free_back);
    }

    /**
     * 奖励列表弹窗
     **/
    public void initDialogPoolBoxGoods() {
        // Created once and shown on each call. Tapping a box goods item opens its details by box
        // type and id.
        if (dialogPoolBoxGoods == null) {
            dialogPoolBoxGoods = new DialogPoolBoxGoods(this, new DialogPoolBoxGoods.Listener() {
                @Override
                public void BoxGoodsItem(MangHeBoxDetailsBean gift) {
                    BaseApplication.getInstance().requestGoodsDetailsBox(PoolSpesaDetailsActivity.this,gift.getBoxtype(),gift.getId(),false);
                }
            },true);

        }
        dialogPoolBoxGoods.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pool_free_record:
                //跳转到拼车记录
                PoolCarRecordMenuActivity.luanchActivity(this, 1);
                break;
            case R.id.pool_free_lv:
                // The reward list needs at least one blind box. The dialog is shown before
                // requesting the first box type's goods.
                if (data!=null && data.getRdblindbox().size()!=0){
                    initDialogPoolBoxGoods();
                    getPresenter().requestData(data.getRdblindbox().get(0).getBoxtype());
                }
                break;
            case R.id.pool_free_train_list_ll:
                // Styles above 1 post code 2. Style 1 or null data posts code 1. The screen closes
                // either way.
                if (data!=null && data.getStyle()>1) {
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(2));//切换到拼车
                }else {
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR").setCode(1));//切换到拼车
                }
                finish();
                break;
            case R.id.pool_free_train_last_ll:
                //点击拼车纪录按钮
                if (car_pool_free_vp.getCurrentItem() == 1) {
                    return;
                }
                changeUi(1);
                car_pool_free_vp.setCurrentItem(1, false);
                break;
            case R.id.pool_free_train_now_ll:
                //切换到当前座位页
                if (car_pool_free_vp.getCurrentItem() == 0) {
                    return;
                }
                changeUi(0);
                car_pool_free_vp.setCurrentItem(0, false);
                break;
            case R.id.pool_free_back:
                finish();
                break;

        }
    }

    public void changeUi(int a) {
        // 0 highlights the current-seat tab. Any other value dims both labels and uses the other
        // icon.
        if (a == 0) {
            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back2);
            pool_free_train_last.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
            pool_free_train_now.setTextColor(ContextCompat.getColor(this, R.color.color_qing_00));
        } else {
            pool_free_train_last_iv.setImageResource(R.mipmap.pool_back3);
            pool_free_train_last.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff_b3));
            pool_free_train_now.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff_b3));
        }
    }

    public void checkDialog(int flag) {
        // Only flag 2 acts, and only on a pay dialog that is currently showing.
        if (flag == 2) {
            if (dialogPayWap != null && dialogPayWap.isShowing()) {
                dialogPayWap.checkClose();
            }
        }
    }

    public void initdialogPayWap(ZfbPayBean data) {
        // The close event is posted before the pay dialog is created or updated. This method calls
        // setData but never show().
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SPESA_PAY_CLOSE"));//关闭支付弹窗
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int style) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                }

                @Override
                public void btn(ZfbPayBean data) {
                    //下订单
                    getPresenter().requestOrderZfb(data, 2);
                }

                @Override
                public void err() {

                }
            });
        }
        dialogPayWap.setData(data);

    }

    public void payfor(String pinfo) {
        // Posts the same close event as initdialogPayWap, then starts Alipay with the given order
        // string.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SPESA_PAY_CLOSE"));//关闭支付弹窗

        AlipayUtil.getInstance(this).startAliPay(pinfo, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult result) {
                //下订单
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int code, String message) {
                // Message and code are joined with no separator, so message "x" with code 6001
                // shows "x6001".
                JUtils.Toast(message + code);
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
            }
        });
    }



    // 播放发车动画
    public void finger() {
        // Decodes the asset without blocking the caller. On completion it plays once, and calling
        // again restarts the animation. Decoding errors are ignored.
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

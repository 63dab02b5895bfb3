/*
 * Runs the app's main tabbed screen: a ViewPager of six fragments switched by a bottom RadioGroup,
 * plus startup work for install attribution, update checks, ads and analytics. RxBus events posted
 * by other screens switch tabs, clear session flags on logout, resume post-login jumps through
 * protectMain and route QR scan results into consume. Deep-link data arrives in a WakeUpBean from
 * the launch intent or from OpenInstall install data. initWakeUPData acts on it only after the
 * PgyerSDKManager check reports (flag_wake_checked), so a forced update holds it back. onResume
 * re-posts work saved in flag_main and flag_consume, and onDestroy releases the bus subscription,
 * dialogs and the receiver registered in initView.
 */
package com.talvilia.box.blind.ui.function;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.kymjs.rxvolley.rx.RxBus;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.GMAdManagerHolder;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogSpecialNoteTip;
import com.talvilia.box.blind.ui.function.cabinet.CabinetMenuActivity;
import com.talvilia.box.blind.ui.function.game.GameMenuFragment;
import com.talvilia.box.blind.ui.function.hd.DialogHuodong;
import com.talvilia.box.blind.ui.function.home.HomeFragment;
import com.talvilia.box.blind.ui.function.integral.IntegralFragment;
import com.talvilia.box.blind.ui.function.integral.wash.WashMenuFragment;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.MineFragment;
import com.talvilia.box.blind.ui.function.poolcar.PoolCarMenuFragment;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestMain;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.talvilia.box.blind.ui.utils.DoubleClickExitHelper;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.SdfUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.sobot.chat.ZCSobotApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The getPresenter() calls below reach the MainActivityPresenter named in this annotation.
 */
@RequiresPresenter(MainActivityPresenter.class)
public class MainActivity extends BeamBaseActivity<MainActivityPresenter> implements RadioGroup.OnCheckedChangeListener {

    public View main_tab_menu_game_iv, main_tab_menu_car_iv, main_adv_tips_rl;
    public ViewPager main_vp;
    public RadioGroup main_rg_group;
    /**
     * Set from EVENT_MAIN_MAIN (true when code > 0) and cleared at the end of every onResume, so
     * it suppresses the EVENT_CHANGE_USER_INFO post for the next resume only.
     */
    boolean flag_main;
    Subscription subscribe;
    public DialogHuodong dialogHuodong;
    public DialogSpecialNoteTip dialogSpecialNoteTip;
    MyReceiver myReceiver;
    /**
     * Order matters: checkBottomChange selects pages by index, so 0 is integral, 1 pool car, 2
     * home, 3 mine, 4 game and 5 wash.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Resource id of the selected tab, 0 before the first selection; checkBottomChange compares
     * against it to ignore repeated selections.
     */
    public int checkId = 0;
    /**
     * flag_huodong gates the activity-data requests, flag_dot_car is set by EVENT_MAIN_CAR_DOT,
     * and flag_consume marks a successful scan to be finished on the next logged-in onResume;
     * EVENT_LOGOUT clears all three.
     */
    boolean flag_huodong, flag_dot_car, flag_consume;
    /**
     * Read from the launch intent (default 0); openInstallData fills wakeUpBean from install data
     * only when this is 1.
     */
    private int todo;
    WakeUpBean wakeUpBean;
    /**
     * Becomes true once the update check answers without a forced update, or fails; install data
     * that arrives afterwards then runs initWakeUPData itself instead of waiting.
     */
    boolean flag_wake_checked;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Finishes the calling activity after starting this one. A null wakeUpBean is allowed, because
     * getExtra keeps the current bean when the extra is missing.
     */
    public static void luanchActivity(Activity activity, int todo, WakeUpBean wakeUpBean) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("wakeUpBean", wakeUpBean);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        WakeUpBean wakeUpBean1 = (WakeUpBean) getIntent().getSerializableExtra("wakeUpBean");
        // A missing extra leaves any bean already held in place rather than clearing it.
        if (wakeUpBean1 != null) wakeUpBean = wakeUpBean1;
        // Link handling in initWakeUPData is started from this check's callbacks, so the deep link
        // waits for the update answer.
        checkPgyUpdate();
    }

    public void initZj() {
        // Analytics is set up only when LhjUtlis.is_xj() is true; otherwise AppLog is not
        // initialised here.
        if (!LhjUtlis.is_xj()) return;
        //统计appkey和集成渠道
        //初始化sdk
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "yyb_xj");
        //在此处进行基本参数设置
        config.setUriConfig(0);  //（必要参数）

        //关闭用户唯一标识
        config.setImeiEnable(false);
        //曝光时自动发送日志
        config.setAutoTrackEnabled(true);
        //是否开启debug 正式发布需设为false
        config.setLogEnable(false); //（可选参数）
        //开启加密传输和数据压缩
        AppLog.setEncryptAndCompress(true);
        AppLog.init(this, config, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // take filters the bus down to EventBusEntity posts; the Subscription is kept so onDestroy
        // can unsubscribe. The checks below are separate ifs, not else-ifs, so each message string
        // is compared in turn and an unknown message does nothing.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity entity) {
                if (entity.getMsg().equals("EVENT_MAIN_MAIN")) {
                    flag_main = entity.getCode() > 0;
                }
                if (entity.getMsg().equals("EVENT_LOGIN_ACCOUNT")) {
                    // Forwards the login result code; protectMain only acts on 11, 12, 13 and 111.
                    protectMain(entity.getCode());
                }
                if (entity.getMsg().equals("EVENT_LOGOUT")) {
                    // Logout closes every other activity, resets the three session flags and signs
                    // the user out of the chat SDK.
                    ActivityManagerEasy.Instance().finishOtherActivity();
                    flag_huodong = false;
                    flag_dot_car = false;
                    flag_consume = false;
                    ZCSobotApi.outCurrentUserZCLibInfo(BaseApplication.getInstance().getApplication2());
                }
                if (entity.getMsg().equals("EVENT_MAIN_HOME")) {
                    main_rg_group.check(R.id.main_tab_menu_home);
                }
                if (entity.getMsg().equals("EVENT_MAIN_CABINET")) {
                    CabinetMenuActivity.luanchActivity(MainActivity.this, 0);
                }
                if (entity.getMsg().equals("EVENT_MAIN_GAME")) {
                    main_rg_group.check(R.id.main_tab_menu_game);
                }
                if (entity.getMsg().equals("EVENT_MAIN_CAR")) {
                    main_rg_group.check(R.id.main_tab_menu_car);
                }
                if (entity.getMsg().equals("EVENT_MAIN_INTEGRAL")) {
                    // Code 11 shows the wash button and selects it (page 5); any other code shows
                    // the plain integral button (page 0). changebtn runs first so the button being
                    // checked is the visible one.
                    if (entity.getCode() == 11) {
                        flag_integral_wash = true;
                        changebtn();
                        main_rg_group.check(R.id.main_tab_menu_integral2);
                    } else {
                        flag_integral_wash = false;
                        changebtn();
                        main_rg_group.check(R.id.main_tab_menu_integral);
                    }

                }
                if (entity.getMsg().equals("EVENT_MAIN_MINE")) {
                    main_rg_group.check(R.id.main_tab_menu_mine);
                }
                if (entity.getMsg().equals("EVENT_CHANGE_LANGUAGE")) {
                    // A language change finishes other screens and restarts through SplashActivity
                    // so that they are rebuilt.
                    ActivityManagerEasy.Instance().finishOtherActivity();
                    protectApp(1);
                }
                if (entity.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    //通用会员等级下 或者是其他账号 就请求数据
                    if (!entity.isEqual_uid()) {
                        if (!flag_huodong) {
                            getPresenter().getHuodongData(0);
                            BaseApplication.getInstance().getMacAddr("");
                        }
                    }
                }
                if (entity.getMsg().equals("EVENT_MAIN_COUPON")) {
                    // Logged in and no activity data yet: ask the presenter for type 1; otherwise
                    // post EVENT_TEHUIHUODONG with code 1 for another screen to handle.
                    if (UserDataManager.newInstance().getUserInfo().isLoginStatus() && !flag_huodong) {
                        getPresenter().getHuodongData(1);
                    } else {
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TEHUIHUODONG").setCode(1));
                    }
                }
                if (entity.getMsg().equals("EVENT_MAIN_CAR_DOT")) {
                    flag_dot_car = true;
                }
                if (entity.getMsg().equals("EVENT_MAIN_CONSUME")) {
                    // A successful scan (code2 1) is only flagged here; onResume later re-posts
                    // this event with code 0 and code3 1, which lands in the else branch as
                    // consume(0, true).
                    if (entity.getCode2() == 1) {//扫描成功的
                        flag_consume = true;
                    } else {
                        consume(entity.getCode(), entity.getCode3() == 1);
                    }
                }
                if (entity.getMsg().equals("EVENT_GAME_BALL")) {//游戏小球
                    // The game ball is shown only for a positive code with code2 equal to 1.
                    if (entity.getCode() > 0 && entity.getCode2() == 1) {
                        BaseApplication.getInstance().showGameBall(MainActivity.this, entity.getCode(), entity.getCode2());
                    }
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The order refresh, user-info post and pending scan below run only when logged in;
        // requestDotRed runs either way.
        if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {//登录了
            getPresenter().getOrderBu();
            // Skipped for the one resume right after an EVENT_MAIN_MAIN with a positive code.
            if (!flag_main) {//不是主界面返回来的 才会切换
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
            }
            if (flag_consume) {//扫描二维码成功
                // Cleared before posting so a later resume cannot replay the same scan.
                flag_consume = false;
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CONSUME").setCode(0).setCode3(1));
            }
        }
        // Cleared after use so only the next resume is affected.
        if (flag_main) flag_main = false;
        getPresenter().requestDotRed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to 11, so only an intent carrying 12 keeps the current wakeUpBean;
        // the update check reruns in every case.
        if (intent.getIntExtra("key_home_action", 11) != 12) {
            WakeUpBean wakeUpBean1 = (WakeUpBean) intent.getSerializableExtra("wakeUpBean");
            if (wakeUpBean1 != null) wakeUpBean = wakeUpBean1;
        }
        checkPgyUpdate();
    }

    //拼团数据
    public void initWakeUPData(int code) {
        // Nothing to do without wake data, whichever code is passed.
        if (wakeUpBean == null) return;
        if (!TextUtils.isEmpty(wakeUpBean.getYqm())) SPHelp.setUserParam("SP_AGREE_CODE", wakeUpBean.getYqm());
        // Branches are tried in order: wash, booking, arrived, points code, and the first one that
        // matches wins. A login code forces its branch even when the field is empty, but an
        // earlier field still takes priority: with code 12 and a non-empty wash_gid the wash
        // branch runs, not the arrived one.
        if (!TextUtils.isEmpty(wakeUpBean.getWash_gid()) || code == 111) {// 洗衣
            BaseApplication.getInstance().requestScGoodsDetails(MainActivity.this, wakeUpBean.getWash_gid(), false, 0, code);
        } else if (!TextUtils.isEmpty(wakeUpBean.getBancheid()) || code == 11) {//预约  code == 11 登录成功后再次跳转
            // Logged out, the user is sent to log in with the same code, which protectMain
            // accepts, so an EVENT_LOGIN_ACCOUNT carrying it re-enters this same branch.
            if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                BaseApplication.getInstance().getcarIdToCar(2, MainActivity.this, wakeUpBean.getBancheid(), 2);
            } else {//没登录时 先去登陆
                LoginMenuActivity.luanchActivity(MainActivity.this, 11);
            }
        } else if ((!TextUtils.isEmpty(wakeUpBean.getYidaoid()) && !TextUtils.isEmpty(wakeUpBean.getUid())) || code == 12) {//已到 code == 12 登录成功后再次跳转
            // The arrived branch needs both yidaoid and uid unless forced by code 12.
            if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                getPresenter().requestDaoDetails(wakeUpBean.getYidaoid(), wakeUpBean.getUid());
            } else {//没登录时 先去登陆
                LoginMenuActivity.luanchActivity(MainActivity.this, 12);
            }
        } else if (!TextUtils.isEmpty(wakeUpBean.getFxyqsmh()) || code == 13) {//积分码  code == 13 登录成功后再次跳转
            if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                // Handled by this activity's own subscriber under EVENT_MAIN_CONSUME.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CONSUME"));
            } else {
                LoginMenuActivity.luanchActivity(MainActivity.this, 13);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        // Must exist before any back key press, since onKeyDown uses it without a null check.
        mDoubleClickExit = new DoubleClickExitHelper(this, getString(R.string.app_tip_double_click_exit));
        main_adv_tips_rl = get(R.id.main_adv_tips_rl);
        main_tab_menu_car_iv = get(R.id.main_tab_menu_car_iv);
        main_tab_menu_game_iv = get(R.id.main_tab_menu_game_iv);
        main_rg_group = (RadioGroup) get(R.id.main_rg_group);
        // The listener is set before the first check below, so that initial selection goes through
        // onCheckedChanged and checkBottomChange.
        main_rg_group.setOnCheckedChangeListener(this);
        initViewPager();
        initZj();
        // Registered once here and unregistered in onDestroy.
        regguangbo();
        // A nonzero checkId keeps an earlier selection; otherwise home (page 2) is selected.
        main_rg_group.check(checkId > 0 ? checkId : R.id.main_tab_menu_home);
    }

    /**
     * Shows the tip only when the list is non-empty and today's formatted time differs from the
     * value saved at the last button tap. The first item's tiaozhuan may be "switch&title&target":
     * "on&Hi&x" shows the tip titled Hi and rewrites tiaozhuan to x; "off&Hi&x" hides it; "on&Hi"
     * shows it with the title and tiaozhuan unchanged; a value with no & shows it unchanged.
     */
    public void setAdvTips(List<AdvIntegralBean> list) {
        String now = getFormat_now();
        String last = getFormat_last();
        boolean visible = false;
        if (!now.equals(last) && list.size() > 0) {
            visible = true;
            String tiaozhuan = list.get(0).getTiaozhuan();
            TextView title = (TextView) get(R.id.main_adv_tips_title);
            if (tiaozhuan.contains("&")) {
                String[] vas = tiaozhuan.split("&");
                visible = vas[0].equals("on");
                if (vas.length > 2) {
                    title.setText(vas[1]);
                    list.get(0).setTiaozhuan(vas[2]);
                }
            }
            // onClick reads the bean back from this tag.
            main_adv_tips_rl.setTag(list.get(0));
        }
        main_adv_tips_rl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String getFormat_now() {
        Calendar now = Calendar.getInstance();
        // Its granularity, and so how often the tip can come back, depends on the
        // SdfUtils.talvilia_sdf pattern.
        return SdfUtils.talvilia_sdf.format(now.getTimeInMillis());
    }

    private String getFormat_last() {
        // The default is returned when no tap has been saved yet.
        return (String) SPHelp.getUserParam("SP_MAIN_ADV_TIP", "");
    }

    private DoubleClickExitHelper mDoubleClickExit;

    /**
     * Does nothing when boo is false. The dialog is built once and reused, and type is updated
     * only when the dialog is not already showing.
     */
    public void initTip(boolean boo, int type/*0 首次  1每天*/) {
        if (boo) {
            if (dialogSpecialNoteTip == null) {
                dialogSpecialNoteTip = new DialogSpecialNoteTip(this, new DialogSpecialNoteTip.Listener() {
                    @Override
                    public void close(int code) {
                        // Close code 1 chains to the coupon event when logged in without activity
                        // data; any other code does nothing.
                        if (code == 1) {
                            if (UserDataManager.newInstance().getUserInfo().isLoginStatus() && !flag_huodong) {
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_COUPON"));
                            } else {
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TEHUIHUODONG").setCode(1));
                            }
                        }
                    }
                });
            }
            if (!isFinishing()) {
                if (!dialogSpecialNoteTip.isShowing()) {
                    dialogSpecialNoteTip.type = type;
                    dialogSpecialNoteTip.show();
                }
            }
        }
    }

    public void initHuodongDialog() {
        // Built once and reused on each later call.
        if (dialogHuodong == null) {
            dialogHuodong = new DialogHuodong(MainActivity.this);
        }
        dialogHuodong.show();
    }

    public void closeDialog() {
        // Adapter timers are cancelled before dismissing; each dialog is null-checked, so this
        // works even if none was created.
        if (dialogHuodong != null && dialogHuodong.adapter != null) {
            dialogHuodong.adapter.cancelAllTimers();
        }
        if (dialogHuodong != null && dialogHuodong.isShowing()) {
            dialogHuodong.dismiss();
        }
        if (dialogSpecialNoteTip != null && dialogSpecialNoteTip.isShowing()) {
            dialogSpecialNoteTip.dismiss();
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        // Both ad-tip buttons route to onClick below.
        setOnClickListener(this, R.id.main_adv_tips_btn, R.id.main_adv_tips_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_adv_tips_btn:
                // Logged-out users go to login and the tip stays visible.
                if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                    LoginMenuActivity.luanchActivity(MainActivity.this, 1);
                    return;
                }
                if (main_adv_tips_rl.getTag() instanceof AdvIntegralBean) {
                    AdvIntegralBean data = (AdvIntegralBean) main_adv_tips_rl.getTag();
                    // Saving the current formatted time makes setAdvTips hide the tip until that
                    // formatted value changes.
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADV_TIAOZHUAN").setData(data).setCode(8));
                    SPHelp.setUserParam("SP_MAIN_ADV_TIP", getFormat_now());
                    main_adv_tips_rl.setVisibility(View.GONE);
                }
                break;
            case R.id.main_adv_tips_cancel:
                // Cancel hides without saving, so the next setAdvTips call can show the tip again.
                main_adv_tips_rl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Waits up to 8 seconds for install data. Retryable errors and successes both go through
        // openInstallData; any other error only reports effect point "99" with a JSON of device
        // details, so changeMenu and getMacAddr are not reached on that path.
        OpenInstall.getInstall(new AppInstallListener() {
            @Override
            public void onInstallFinish(@Nullable AppData appData, @Nullable com.fm.openinstall.model.Error error) {
                if (error != null) {
                    if (error.shouldRetry()) {
                        openInstallData("1onInstall", appData);
                    } else {
                        String json = JsonManager.beanToJson(new RequestMain().setMac(BaseApplication.getInstance().getMac())
                                .setPac(appData == null ? "null" : appData.getChannel())
                                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                                .setAppversion("4.2.8-102")
                                .setSystemversion(Build.VERSION.RELEASE)
                                .setOaid(BaseApplication.getInstance().getOaid())
                                .setChannel(BaseApplication.getInstance().getChannelName())
                                .setCli(error.getErrorCode())
                                .setBrand(android.os.Build.MANUFACTURER)
                                .setPhoneType(android.os.Build.MODEL));
                        // The shared static map's "json" entry is overwritten on each report.
                        LhjUtlis.map.put("json", json);
                        OpenInstall.reportEffectPoint("99", error.getErrorCode(), LhjUtlis.map);
                    }
                } else {
                    openInstallData("2onInstall", appData);
                }
            }
        }, 8);//timeout单位秒


        DialogSpecialNoteTip.saveToday();
        // Shows the daily tip (type 1) on the main thread about one second after start, and only
        // if DialogSpecialNoteTip.isOpen() is true then; saveToday runs before that check.
        Observable.timer(1050, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                initTip(DialogSpecialNoteTip.isOpen(), 1);
            }
        });
        csjinit();
        getPresenter().getAdvTips();
        BaseApplication.getInstance().getAgentUserCode();
    }

    /**
     * test_ins is written first as a marker, replaced with appData's text once data is present,
     * and set to "null" if parsing throws. A pintuan that parses to null gives an empty bean.
     */
    private void openInstallData(String from, AppData appData) {
        // Without appData the literal "null" is passed to getMacAddr as the channel.
        String catNmae = appData == null ? "null" : appData.getChannel();
        String data = appData == null ? "" : appData.getData();
        SPHelp.setUserParam("test_ins", "test_ins");
        if (!TextUtils.isEmpty(data)) {
            try {
                SPHelp.setUserParam("test_ins", appData == null ? "null_1" : appData.toString());
                // optString returns an empty string for a missing key, so absent keys fall through
                // the isEmpty checks below.
                String pintuan = new JSONObject(data).optString("pintuan");
                String yqm = new JSONObject(data).optString("yqm"); //邀请码
                String wash = new JSONObject(data).optString("bancheid");
                SPHelp.setUserParam("test_hq", appData == null ? "null_2" : appData.toString());
                if (todo == 1 && wakeUpBean == null) {//拼团才去赋值
                    wakeUpBean = JsonManager.jsonToBean(pintuan, WakeUpBean.class);
                    if (wakeUpBean == null) wakeUpBean = new WakeUpBean();
                    if (TextUtils.isEmpty(wakeUpBean.getYqm()) && !TextUtils.isEmpty(yqm)) {
                        wakeUpBean.setYqm(yqm);
                    }
                    SPHelp.setUserParam("wash", wakeUpBean.getWash());
                    // The top-level bancheid only fills a booking id that the pintuan object did
                    // not supply.
                    if (TextUtils.isEmpty(wakeUpBean.getBancheid()) && !TextUtils.isEmpty(wash)) {
                        wakeUpBean.setBancheid(wash);
                    }
                    // If the update check has already answered, handle the link now; otherwise the
                    // check's callback does it later.
                    if (flag_wake_checked) initWakeUPData(0);
                }
                // Runs for intent-supplied beans as well as parsed ones.
                if (wakeUpBean != null && !TextUtils.isEmpty(wakeUpBean.getYqm())) {
                    SPHelp.setUserParam("SP_AGREE_CODE", wakeUpBean.getYqm());
                }
            } catch (Exception e) {
                // On a parse error the marker becomes "null" and the steps below still run.
                e.printStackTrace();
                SPHelp.setUserParam("test_ins", "null");
            }
        }
        // Runs even when no install data was present.
        changeMenu();
        BaseApplication.getInstance().getMacAddr(catNmae);
    }

    /**
     * Switches to the wash tab whenever the application holds non-empty wash data.
     */
    public void changeMenu() {
        //有洗衣数据时切到洗衣界面
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getWash())) {
            flag_integral_wash = true;
            changebtn();
            main_rg_group.check(R.id.main_tab_menu_integral2);
        }
    }


    private void initViewPager() {
        main_vp = (ViewPager) findViewById(R.id.main_vp);

        fragments.add(new IntegralFragment());
        fragments.add(new PoolCarMenuFragment());
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());
        fragments.add(new GameMenuFragment());
        fragments.add(new WashMenuFragment());

        main_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all six fragments alive instead of recreating them
        // on tab switches.
        main_vp.setOffscreenPageLimit(fragments.size());
    }

    /**
     * With first set, an install point is reported as index + 1, except page 5 which reports "55":
     * home (2) gives "3", mine (3) gives "4", integral (0) gives "1". Car and game pass false and
     * report nothing.
     */
    public void checkBottomChange(int id, int index, boolean first) {
        // Selecting the same tab again is ignored, so nothing is reported twice in a row.
        if (checkId == id) return;
        checkId = id;
        // false jumps straight to the page without the scroll animation.
        main_vp.setCurrentItem(index, false);
        if (first) {
            if (index == 5) {
                LhjUtlis.setOpenInstallPoint("55", 1);
            } else {
                LhjUtlis.setOpenInstallPoint((index + 1) + "", 1);
            }
        }
    }

    /**
     * Starts SplashActivity and finishes this one; the code argument is not read.
     */
    protected void protectApp(int code) {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }


    /*登录成功后跳转: 11跳入预约界面 / 12跳入已到界面 / 13跳入积分界面 / 111 跳入洗衣详情
     */
    protected void protectMain(int code2) {
        if (code2 == 11 || code2 == 12 || code2 == 13 || code2 == 111) {//登录跳转
            initWakeUPData(code2);
        }
    }

    /**
     * Read only by changebtn, so changing it has no visible effect until changebtn runs.
     */
    boolean flag_integral_wash = true;

    public void changebtn() {
        get(R.id.main_tab_menu_integral).setVisibility(flag_integral_wash ? View.GONE : View.VISIBLE);
        get(R.id.main_tab_menu_integral2).setVisibility(flag_integral_wash ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each tab id to its fragment index in the fragments list; unknown ids are ignored.
        switch (checkedId) {
            case R.id.main_tab_menu_car:
                checkBottomChange(checkedId, 1, false);
                break;
            case R.id.main_tab_menu_game:
                checkBottomChange(checkedId, 4, false);
                break;
            case R.id.main_tab_menu_home:
                checkBottomChange(checkedId, 2, true);
                break;
            case R.id.main_tab_menu_integral:
                checkBottomChange(checkedId, 0, true);
                break;
            case R.id.main_tab_menu_integral2:
                checkBottomChange(checkedId, 5, true);
                break;
            case R.id.main_tab_menu_mine:
                checkBottomChange(checkedId, 3, true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled only by the double-click helper, which decides whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) return mDoubleClickExit.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    public void regguangbo() {
        myReceiver = new MyReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("sobot_unreadCountBrocast");
        // Matched by unregisterReceiver in onDestroy.
        registerReceiver(myReceiver, filter2);
    }


    /**
     * This is called from both getExtra and onNewIntent. Link handling in initWakeUPData runs once the
     * check has answered (unless with a forced update) or failed, and from install data that arrives
     * after it. parseInt throws if the build number is not an integer.
     */
    public void checkPgyUpdate() {
        // Each callback path except a forced update marks the check done and runs
        // initWakeUPData(0).
        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(CheckSoftModel model) {
                if (model.isBuildHaveNewVersion()) {
                    DownloadInfo downloadInfo =
                            new DownloadInfo()
                                    .setApkUrl(model.getDownloadURL()) //必填
                                    .setProdVersionCode(Integer.parseInt(model.getBuildVersionNo())) //必填
                                    .setProdVersionName(model.getBuildVersion()) //必填
                                    .setUpdateLog(model.getBuildUpdateDescription()) //必填
                                    .setForceUpdateFlag(model.isNeedForceUpdate() ? 1 : 0); //必填
                    //检测是否有新版本发布
                    AppUpdateUtils.getInstance()
                            .checkUpdate(downloadInfo);
                }
                // New version without force: the update prompt and the link both run. New version
                // with force: the link is held. No new version: only the link runs.
                if (!model.isBuildHaveNewVersion() || !model.isNeedForceUpdate()) {
                    flag_wake_checked = true;
                    initWakeUPData(0);
                }
            }

            @Override
            public void onNonentityVersionExist(String info) {
                // No build found counts as checked, so the link still runs.
                flag_wake_checked = true;
                initWakeUPData(0);
            }

            @Override
            public void onFail(String error) {
                // A failed check also lets the link run rather than blocking it.
                flag_wake_checked = true;
                initWakeUPData(0);
            }
        });

    }


    public void csjinit() {
        if (!TextUtils.isEmpty("YOUR_GM_APP_ID")) {
            // When the GM app id is empty, the TTAdSdk branch below starts the SDK directly
            // instead.
            GMAdManagerHolder.init(BaseApplication.getInstance().getApplication2());
        } else {
            TTAdSdk.init(BaseApplication.getInstance().getApplication2(), new TTAdConfig.Builder()
                            .appId("YOUR_TT_APP_ID")
                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(getString(R.string.app_name2))
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(false) //测试阶段打开，可以通过日志排查问题
                            .directDownloadNetworkType(4)
                            .supportMultiProcess(false) //是否支持多进程，true支持
                            .customController(new TTCustomController() {
                                @Override
                                public boolean isCanUseLocation() {
                                    // Location access is refused; the other device-data hooks
                                    // return the SDK defaults.
                                    return false;
                                }

                                @Override
                                public LocationProvider getTTLocation() {
                                    return super.getTTLocation();
                                }

                                @Override
                                public boolean alist() {
                                    return super.alist();
                                }

                                @Override
                                public boolean isCanUsePhoneState() {
                                    return super.isCanUsePhoneState();
                                }

                                @Override
                                public String getDevImei() {
                                    return super.getDevImei();
                                }

                                @Override
                                public boolean isCanUseWifiState() {
                                    return super.isCanUseWifiState();
                                }

                                @Override
                                public String getMacAddress() {
                                    return super.getMacAddress();
                                }

                                @Override
                                public boolean isCanUseWriteExternal() {
                                    return super.isCanUseWriteExternal();

                                }

                                @Override
                                public String getDevOaid() {
                                    return super.getDevOaid();
                                }

                                @Override
                                public boolean isCanUseAndroidId() {
                                    return super.isCanUseAndroidId();
                                }
                            })
                            .build(),
                    new TTAdSdk.InitCallback() {
                        // Init success and failure are not acted on here.
                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail(int code, String msg) {
                        }
                    });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching a destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        wakeUpBean = null;
        // Cancels adapter timers and dismisses dialogs so they do not outlive the window.
        closeDialog();
        if (myReceiver != null) {
            // Only unregistered if initView registered it.
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Logged out, the user goes to login with code 1; otherwise the presenter requests the device
     * data, with from_out true when onResume replayed a saved scan.
     */
    private void consume(int devid, boolean from_out) {//扫描二维码成功后,登录成功后
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {//未登录
            LoginMenuActivity.luanchActivity(MainActivity.this, 1);
        } else {
            getPresenter().requestConsumeData(devid, from_out);
        }
    }


}

/*
 * Runs the launch screen: it shows a splash image chosen by the server, or a bundled one, while it
 * gathers device ids and OpenInstall wake-up data and refreshes the stored user profile, then
 * opens MainActivity or, on first run, a four-page guide. onCreate starts the image fetch and
 * initOtherBase. Login state then leads either to getUserInfo, whose callbacks call toLogin, or to
 * toLogin directly. toLogin waits 2050 ms unless the skip button passed status 2, and toMain is
 * the one gate after that. The wake-up adapter fills wakeUpBean asynchronously, and whatever it
 * holds when main launches is passed on.
 */
package com.talvilia.box.blind.ui.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flayone.oaid.MyOAID;
import com.flayone.oaid.ResultCallBack;
import com.fm.openinstall.Configuration;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.kymjs.rxvolley.rx.RxBus;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.MacAddrUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashAdvActivity extends BaseResActivity {
    private ImageView splash_img;
    private TextView splash_back;
    /**
     * Once true, toMain returns at once, so only the first of the skip click, the timer and the
     * network callbacks moves on.
     */
    boolean flag;
    /**
     * Launch mode read from the intent extra, 0 when absent; the value 1 keeps the skip button
     * hidden and is forwarded unchanged to MainActivity.
     */
    int todo;
    /**
     * Stays null until onWakeUp parses bound data; it is passed to MainActivity as-is, null
     * included.
     */
    WakeUpBean wakeUpBean;

    public static void luanchActivity(Activity activity, int todo) {
        Intent intent = new Intent(activity, SplashAdvActivity.class);
        intent.putExtra("todo", todo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_adv);
        StatusBarUtil.with(this)
                .init();

        StatusBarUtilsss.setDarkMode(this);
        splash_img = findViewById(R.id.splash_img);
        splash_back = findViewById(R.id.splash_back);
        int status_height = JUtils.getStatusBarHeight();
        View viewById = findViewById(R.id.splash_ll);
        View splash_guide_rl = findViewById(R.id.splash_guide_rl);
        // Both containers gain the status bar height as top padding so their content sits below
        // it; the guide overlay keeps its own layout padding and adds the height to it.
        viewById.setPadding(0, status_height, 0, 0);
        splash_guide_rl.setPadding(0, splash_guide_rl.getPaddingTop() + status_height, 0, 0);
        todo = getIntent().getIntExtra("todo", 0);
        getSplashBg();
        initOtherBase();
        // Guide pages post events with msg "SP_GUIDE_PAGE". Code 0 is ignored, a code below the
        // page count advances one page, and any other code opens main. With four pages, code 2
        // moves forward one page and code 4 opens MainActivity.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("SP_GUIDE_PAGE")) {
                    if (eventBusEntity.getCode() != 0) {
                        if (eventBusEntity.getCode() < fragments.size()) {
                            splash_vp.setCurrentItem(splash_vp.getCurrentItem() + 1);
                        } else {
                            MainActivity.luanchActivity(SplashAdvActivity.this, todo, wakeUpBean);
                        }
                    }
                }
            }
        });

    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs in attachBaseContext, before onCreate, and initializes the Pgyer SDK with the
        // application context rather than this activity.
        new PgyerSDKManager.Init()
                .setContext(BaseApplication.getInstance().getApplication2())
                .start();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, that intent is checked for OpenInstall wake-up
        // data with the same adapter used at start.
        OpenInstall.getWakeUpYYB(this, intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the adapter ends wake-up handling for this instance. Setting the flag keeps the
        // 2050 ms timer, still pending after a skip, from opening main a second time.
        wakeUpAdapter = null;
        flag = true;
    }

    public void initOtherBase() {
        getOaid();
        String sp_inall_first = (String) SPHelp.getUserParam("SP_INALL_FIRST", "");
        if ((todo != 1)
                && sp_inall_first.equals("SP_INALL_FIRST")) {
            splash_back.setVisibility(View.VISIBLE);
            splash_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLogin(2);
                }
            });
        } else {
            LhjUtlis.setOpenInstallPoint("9", 1);
        }
        // A logged-in user triggers a profile refresh whose callbacks call toLogin; otherwise
        // toLogin(1) starts the timed move on right away.
        if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            getUserInfo();
        } else {
            toLogin(1);
        }
    }

    public void initOPenInstall() {
        // OpenInstall.init runs only in the main process, but the wake-up check below runs in
        // every case with the launch intent.
        if (BaseApplication.getInstance().isMainProcess()) {
            OpenInstall.setDebug(false);
            // The OAID comes from BaseApplication at the moment of the call, not from the MyOAID
            // callback started just before in getOaid.
            String oaid = BaseApplication.getInstance().getOaid();
            Configuration build = new Configuration.Builder()
                    .adEnabled(true)
                    .oaid(oaid)
                    .build();
            String oaid1 = build.getOaid();
            OpenInstall.init(BaseApplication.getInstance().getApplication2(), build);
        }
        OpenInstall.getWakeUpYYB(this, getIntent(), wakeUpAdapter);

    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            SPHelp.setUserParam("test_hq", "test_hq");
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            try {
                // bindData is parsed three times: the nested "pintuan" string becomes the bean,
                // and the top-level "yqm" and "bancheid" fill those bean fields only when the
                // bean's own values are empty. If pintuan has no yqm but the top level has yqm
                // "abc", the bean ends up with "abc".
                String wakeupData = new JSONObject(bindData).optString("pintuan");
                String yqm = new JSONObject(bindData).optString("yqm");
                String bancheid = new JSONObject(bindData).optString("bancheid");
                SPHelp.setUserParam("test_hq", appData.toString());
                wakeUpBean = JsonManager.jsonToBean(wakeupData, WakeUpBean.class);
                if (TextUtils.isEmpty(wakeUpBean.getYqm())) {
                    if (!TextUtils.isEmpty(yqm)) {
                        wakeUpBean.setYqm(yqm);
                    }
                }
                if (TextUtils.isEmpty(wakeUpBean.getBancheid())) {
                    if (!TextUtils.isEmpty(bancheid)) {
                        wakeUpBean.setBancheid(bancheid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SPHelp.setUserParam("test_hq", "null_2");
            }
        }
    };

    public void getOaid() {
        String channelName = LhjUtlis.getChannelName(BaseApplication.getInstance().getApplication2(), "talvilia_channel_name");
        String mac = MacAddrUtils.getMac(BaseApplication.getInstance().getApplication2());
        String id = UserDataManager.newInstance().getUserInfo().getId();
        // Channel name and MAC are stored on the application before the OAID request so later
        // readers find them set.
        BaseApplication.getInstance().setChannelName(channelName).setMac(mac);
        // The OAID result is stored on the application whenever the callback fires; this method
        // does not wait for it.
        MyOAID.getOAID(BaseApplication.getInstance().getApplication2(), new ResultCallBack() {
            @Override
            public void onResult(String oaid) {
                BaseApplication.getInstance().setOaid(oaid);
            }
        });
        initOPenInstall();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled and super is not called, so the Activity's default back
        // handling never starts and the splash stays put.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Status only decides the delay: 2, the skip click, goes to toMain at once, while 1, 3 and 4
     * wait 2050 ms on an io timer and switch to the main thread before calling toMain.
     */
    public void toLogin(int status) {
        if (status == 2) {
            toMain(status);
        } else {
            rx.Observable.timer(2050, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    toMain(status);
                }
            });
        }
    }

    public void toMain(int status) {
        if (flag) {
            return;
        }
        flag = true;
        // Only a stored value equal to "SP_GUIDE_PAGE" counts as having seen the guide;
        // initViewPager writes that marker, so the guide appears on the first pass only.
        String sp_guide_page = (String) SPHelp.getUserParam("SP_GUIDE_PAGE", "");
        if (sp_guide_page.equals("SP_GUIDE_PAGE")) {
            MainActivity.luanchActivity(this, todo, wakeUpBean);
        } else {
            initViewPager();
        }
    }

    public void getSplashBg() {
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.app-backend.example/manghe/notoken/getphotoqidongbyid")
                .jsonParams("")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        String advUrl = "";
                        try {
                            // Only err 0 is read as success, and then only the first entry's
                            // photourl is used. An img of "[]" yields an empty list, advUrl stays
                            // "", and setData shows the bundled image.
                            int optInt = response.optInt("err", 0);
                            String img = response.optString("img", "[]");
                            if (optInt == 0) {
                                List<AdvIntegralBean> advIntegralBeans = JsonManager.jsonToList(img, AdvIntegralBean.class);
                                if (advIntegralBeans.size() > 0) {
                                    advUrl = advIntegralBeans.get(0).getPhotourl();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // setData runs even after a parse exception, with whatever advUrl held at
                        // that point, usually "".
                        setData(advUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        setData("");
                    }
                });
    }

    public void setData(String bg) {
        // Loading stops here when SplashActivity.isDestroy reports this activity, since a late
        // network callback can arrive after the screen is gone.
        if (SplashActivity.isDestroy(this)) {
            return;
        }

        if (TextUtils.isEmpty(bg)) {
            // Glide is bound to the application context, not to this activity, and SIZE_ORIGINAL
            // loads the bitmap at its full pixel size. An empty URL uses the bundled splash; a
            // remote URL falls back to the same image on error.
            Glide
                    .with(BaseApplication.getInstance().getApplication2())
                    .asBitmap()
                    .load(R.mipmap.ic_splash_bg)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .dontAnimate()
                            .placeholder(R.mipmap.ic_splash_bg)
                            .error(R.mipmap.ic_splash_bg))
                    .into(splash_img);
        } else {
            Glide
                    .with(BaseApplication.getInstance().getApplication2())
                    .asBitmap()
                    .load(bg)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .dontAnimate()
                            .error(R.mipmap.ic_splash_bg))
                    .into(splash_img);
        }
    }


    //获取个人信息
    public void getUserInfo() {
        RequestOther requestOther = new RequestOther()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String string = JsonManager.beanToJson(requestOther);
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.app-backend.example/manghe/user/getuserdetail")
                .jsonParams(string + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String user = response.optString("user");
                            String huiyuan = response.optString("zk", "{}");
                            int error = response.optInt("err");
                            // A non-empty user object replaces the stored profile. The refresh and
                            // access tokens are copied over from the current profile, and uid is
                            // set from the returned id. An empty user field or any exception
                            // stores a fresh UserDataBean instead.
                            if (!TextUtils.isEmpty(user)) {
                                UserDataBean userDataBean = JsonManager.jsonToBean(user, UserDataBean.class);
                                userDataBean.setRefresh_token(UserDataManager.newInstance().getUserInfo().getRefresh_token());
                                userDataBean.setAccess_token(UserDataManager.newInstance().getUserInfo().getAccess_token());
                                userDataBean.setLoginStatus(true).setUid(userDataBean.getId());
                                UserDataManager.newInstance().setUserInfo(userDataBean);
                            } else {
                                UserDataManager.newInstance().setUserInfo(new UserDataBean());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UserDataManager.newInstance().setUserInfo(new UserDataBean());
                        }
                        toLogin(4);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Only a 401 replaces the stored profile with a blank bean; other failures
                        // keep it. Both the success and failure paths end in a timed toLogin.
                        if (statusCode == 401) {
                            UserDataManager.newInstance().setUserInfo(new UserDataBean());
                        }
                        toLogin(3);
                    }
                });
    }


    private ViewPager splash_vp;
    private TextView guide_page_next;
    private TextView guide_page_close;
    private RelativeLayout splash_guide_rl;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Visibility follows the pager's current item, not the index argument. With four pages, item 0
     * shows both buttons, and item 3 makes both conditions hide them.
     */
    public void changeMenu(int index) {
        guide_page_next.setVisibility(splash_vp.getCurrentItem() + 1 < fragments.size() ?
                View.VISIBLE : View.GONE);
        guide_page_close.setVisibility(splash_vp.getCurrentItem() + 1 >= fragments.size() ?
                View.GONE : View.VISIBLE);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            changeMenu(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static final String TAG = "MainActivity---splash";

    public void initViewPager() {
        // This runs once per activity because toMain is guarded by flag; the pages are appended to
        // fragments, and that list's size is what the bus handler and buttons compare against.
        splash_guide_rl = findViewById(R.id.splash_guide_rl);
        splash_vp = findViewById(R.id.splash_vp);
        guide_page_close = findViewById(R.id.guide_page_close);
        guide_page_next = findViewById(R.id.guide_page_next);
        fragments.add(new GuidePageFragment().setType(1).setImg(R.mipmap.ic_guide_1));
        fragments.add(new GuidePageFragment().setType(2).setImg(R.mipmap.ic_guide_2));
        fragments.add(new GuidePageFragment().setType(3).setImg(R.mipmap.ic_guide_3));
        // Only the fourth page is marked last.
        fragments.add(new GuidePageFragment().setType(4).setImg(R.mipmap.ic_guide_4).setLast(true));
        splash_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Setting the offscreen limit to the page count keeps every guide page alive instead of
        // recreating it on swipe.
        splash_vp.setOffscreenPageLimit(fragments.size());
        splash_vp.addOnPageChangeListener(onPageChangeListener);
        // The marker is written as soon as the guide opens, so the next launch goes straight to
        // main even if this guide is never finished.
        SPHelp.setUserParam("SP_GUIDE_PAGE", "SP_GUIDE_PAGE");
        splash_guide_rl.setVisibility(View.VISIBLE);
        guide_page_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.luanchActivity(SplashAdvActivity.this, todo, wakeUpBean);
            }
        });
        guide_page_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this opens main; before it, the click moves forward one page.
                if ((splash_vp.getCurrentItem() + 1) >= fragments.size()) {
                    MainActivity.luanchActivity(SplashAdvActivity.this, todo, wakeUpBean);
                } else {
                    splash_vp.setCurrentItem(splash_vp.getCurrentItem() + 1);
                }
            }
        });
    }
}

/*
 * Acts as the process-wide centre: the static instance hands out the context, and lifecycle
 * callbacks keep ActivityManagerEasy in step with created and destroyed activities. One lazily
 * built MyOkHttp client carries every request made here. The fetch-then-open methods share a
 * pattern: progress dialog, JSON post, dialog hidden, err or code checked, bean parsed and screen
 * launched, with toasts on errors and JUtils.toLogin on HTTP failures. Share links are built from
 * the ShareBean that getAgentUserCode fills, and one music player and one floating game ball are
 * kept at a time.
 */
package com.talvilia.box.blind.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamBaseActivity;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.rx.RxBus;
import com.opensource.svgaplayer.SVGAParser;
import com.sobot.chat.ZCSobotApi;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.game.llgl.GameLlglActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.details.IntegralDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.wash.WashGoodsDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderConfirmActivity;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderDetailsActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolCarFreeDetailsActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.TokenInterceptor;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestDot;
import com.talvilia.box.blind.ui.json.api.RequestGame;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.json.api.RequestMain;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapiJs;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.ShareBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsUpBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.github.solbevel.skulibray.specSelect.SpecSelectFragment;
import io.github.solbevel.skulibray.specSelect.bean.SpecBean;
import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;
import io.github.solbevel.skulibray.specSelect.listener.ShowGoodImgListener;
import io.github.solbevel.skulibray.specSelect.listener.SubmitSpecCombListener;
import io.github.solbevel.skulibray.specSelect.sku.ProductModel;
import io.github.solbevel.skulibray.specSelect.sku.skuLib.Sku;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: hands its context to the helpers, tracks the open activities, owns the one
 * HTTP client (with the token interceptor), the share data, the background music and the game
 * ball, and the requests that fetch something and then open its screen.
 * <p>
 * Java system property {@value #SERVER_PROPERTY} (e.g. http://127.0.0.1:8090), read when the
 * client is built (the app's first request): when set, every request of the client goes to that
 * scheme, host and port, with its path and query kept, so a run reaches the stand-in server.
 */
public class BaseApplication extends Application {
    /**
     * A JVM system property, not an Android setting. It is read once, when getMyOkHttp first
     * builds the client, so setting it afterwards has no effect on that client.
     */
    public static final String SERVER_PROPERTY = "blind.server";

    /** Landing page of share links when the server has given none. */
    private static final String DEFAULT_SHARE_URL = "https://api.shop.example/share/index.html";
    /**
     * Sent as the app version in the device report of getMacAddr.
     */
    private static final String APP_VERSION = "4.2.8-102";
    /**
     * Sent as the Style field of the invite-code request in getAgentUserCode.
     */
    private static final String AGENT_STYLE = "android_main";

    /**
     * Assigned in the constructor, attachBaseContext and onCreate, so getInstance returns this
     * object from construction on; it is null only before the framework creates the application.
     */
    private static BaseApplication instance;

    /**
     * Null until the first getMyOkHttp call; only read and written under that method's lock.
     */
    private MyOkHttp myOkHttp;
    /**
     * Final and changed in place by getAgentUserCode, so anyone holding the object from
     * getShareBean sees later updates.
     */
    private final ShareBean shareBean = new ShareBean();
    private String channelName = "";
    private String mac = "";
    private String oaid = "";
    private int mAppStatus;
    /**
     * The one background music player; null before the first start, after releaseBgm, or when
     * creation failed.
     */
    private MediaPlayer bgmPlayer;
    /**
     * When true, the next start releases the current player and builds a fresh one, then clears
     * the flag.
     */
    private boolean is_change_bgm;
    /**
     * Weak, so this process-wide object does not keep a destroyed activity's view, and through it
     * the activity, reachable; null while no ball is shown.
     */
    private WeakReference<View> gameBall;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // dir is the fallback, so SDPATH is never built from null.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // Ends with a slash so a file name can be appended directly.
        LhjUtlis.SDPATH = dir.getAbsolutePath() + "/";
        ActivityManagerEasy.Instance().clear();
        // Registered in onCreate, before any activity exists, so each activity passes through add
        // on creation and remove on destruction. The list therefore holds activities created and
        // not yet destroyed, whatever their started or resumed state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManagerEasy.Instance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManagerEasy.Instance().remove(activity);
            }
        });
        // The SDKs are set up once per process with the application context; the customer-service
        // SDK gets its key from LhjUtlis and an empty second argument.
        SVGAParser.Companion.shareParser().init(this);
        ZCSobotApi.initSobotSDK(this, LhjUtlis.SOBOT_APP_KEY, "");
        AppUpdateUtils.init(this);
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * The one client of the app, built on first use.
     */
    public synchronized MyOkHttp getMyOkHttp() {
        // The null check sits inside the synchronized method, so concurrent first requests still
        // build a single client. Timeouts are 15 s to connect and 20 s each to read and write.
        if (myOkHttp == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            // Application interceptors run in the order they are added. The server rewrite
            // therefore happens before the token interceptor sees the request, and a refresh call
            // sent through this client is rewritten too.
            HttpUrl server = serverOverride();
            if (server != null) {
                builder.addInterceptor(new ServerInterceptor(server));
            }
            builder.addInterceptor(new SingleRefreshTokenInterceptor());
            myOkHttp = new MyOkHttp(builder.build());
        }
        return myOkHttp;
    }

    /**
     * Returns null when the property is absent or blank, which leaves requests on their own URLs.
     * The value is trimmed first. HttpUrl.parse gives null for anything that is not http or https,
     * and the exception then leaves getMyOkHttp before myOkHttp is assigned, so each later call
     * tries to build the client again and throws again.
     */
    private static HttpUrl serverOverride() {
        String value = System.getProperty(SERVER_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.trim());
        if (url == null) {
            throw new IllegalArgumentException(SERVER_PROPERTY + " is not an http(s) URL: " + value);
        }
        return url;
    }

    /**
     * Sends each request to the configured scheme, host and port; path and query stay.
     */
    private static final class ServerInterceptor implements Interceptor {
        private final HttpUrl server;

        ServerInterceptor(HttpUrl server) {
            this.server = server;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Only the scheme, host and port are copied; any path in the property is ignored.
            // HttpUrl fills a missing port with the scheme's default, so an http value without a
            // port sends to 80. Example: an https request on 443 for /manghe/x?a=1, with a server
            // of http on 8090, becomes http on 8090 for /manghe/x?a=1.
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * The token interceptor, refreshing through this same client without passing through itself
     * again: while this thread runs a refresh (TokenInterceptor calls the client synchronously
     * from inside intercept), the nested rtoken call goes straight on, so a 401 from rtoken comes
     * back as a failed refresh instead of starting another one.
     */
    private static final class SingleRefreshTokenInterceptor extends TokenInterceptor {
        /**
         * Kept per thread, so a refresh running on one OkHttp thread does not make requests on
         * other threads skip token handling.
         */
        private final ThreadLocal<Boolean> refreshing = new ThreadLocal<>();

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Inside a refresh on this thread, the nested call goes on down the chain without the
            // parent class's token checks.
            if (Boolean.TRUE.equals(refreshing.get())) {
                return chain.proceed(chain.request());
            }
            return super.intercept(chain);
        }

        @Override
        public String getnewToken() throws IOException {
            // Set before the parent class sends its refresh request, so that nested request meets
            // the bypass in intercept.
            refreshing.set(Boolean.TRUE);
            try {
                return super.getnewToken();
            } finally {
                // Removed in finally, even when the refresh throws. A flag left set would make
                // every later request on this pooled thread bypass token handling.
                refreshing.remove();
            }
        }
    }

    // ---------------------------------------------------------------- app state

    public Application getApplication2() {
        // Returns this same object, typed as Application.
        return this;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public String getChannelName() {
        // setChannelName accepts null; the getter maps it to "" so the request beans get "" rather
        // than null. getMac and getOaid do the same.
        return channelName == null ? "" : channelName;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public BaseApplication setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    public BaseApplication setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /** 2 once the app has started through its splash screen. */
    public void setmAppStatus(int mAppStatus) {
        this.mAppStatus = mAppStatus;
    }

    /** The wash-shop marker of the install data (SP "wash"); non-empty opens the wash tab. */
    public String getWash() {
        // Read from storage on every call, not cached. The cast requires the stored value to be a
        // String, otherwise it throws ClassCastException.
        return (String) SPHelp.getUserParam("wash", "");
    }

    public boolean isMainProcess() {
        // Android P and later report the process name directly. On older versions, or when that
        // name is empty, it is found by matching this pid among the running processes.
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // An unknown name counts as the main process. Otherwise only a name exactly equal to the
        // package matches, so a process named package plus ":push" gives false.
        return TextUtils.isEmpty(name) || getPackageName().equals(name);
    }

    private static UserDataBean user() {
        // Fetched on every call rather than kept, so a login or logout between calls is seen by
        // the next request.
        return UserDataManager.newInstance().getUserInfo();
    }

    private static void showProgress(Activity act) {
        // A null act fails instanceof, so callers may pass null; an activity that is finishing
        // gets no dialog.
        if (act instanceof BeamBaseActivity && !act.isFinishing()) {
            ((BeamBaseActivity) act).getExpansion().showProgressDialog(act.getString(R.string.app_common_request_tv1));
        }
    }

    private static void hideProgress(Activity act) {
        // There is no finishing check here, so the dialog is dismissed even after the activity has
        // started finishing.
        if (act instanceof BeamBaseActivity) {
            ((BeamBaseActivity) act).getExpansion().dismissProgressDialog();
        }
    }

    // ---------------------------------------------------------------- fetch, then open

    /**
     * The prize goods of a box: notoken/boxgoodsdetail {Id, Boxtype} → bindbox, shown read-only.
     */
    public void requestGoodsDetailsBox(final Activity act, int boxtype, int goodsId, boolean b) {
        // Returns before any request when act is null, since the dialog, the launch and toLogin
        // all need it.
        if (act == null) {
            return;
        }
        showProgress(act);
        // A notoken endpoint, so no Authorization header is sent. The request is tagged with act.
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/boxgoodsdetail")
                .jsonParams(JsonManager.beanToJson(new RequestBox().setId(goodsId).setBoxtype(boxtype)))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is hidden first, so it closes on every outcome below,
                        // including the caught exceptions.
                        hideProgress(act);
                        try {
                            // optInt gives 0 when err is absent, so a reply without err counts as
                            // success and goes on to parsing.
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            // A missing or unparsable bindbox yields null or throws; both end in
                            // the same 9027 error toast. Exceptions from the launch are caught the
                            // same way.
                            MangHeBoxDetailsBean bean = JsonManager.jsonToBean(response.optString("bindbox"), MangHeBoxDetailsBean.class);
                            if (bean == null) {
                                JUtils.ToastError(9027);
                                return;
                            }
                            BoxOpenGoodslDetailsActivity.luanchActivity(act, bean, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        // HTTP failures go to JUtils.toLogin with the status code; this method
                        // passes 3 where the other fetches pass 2.
                        JUtils.toLogin(act, statusCode, 3);
                    }
                });
    }

    /**
     * One points-shop goods: notoken/goodsdetail {Id, Uid} → goods (IntegralBean), then its
     * details screen (todo 1 = view only).
     */
    public void requestGoodsDetailsIntegral(final Activity act, int goodsId, boolean b, final int todo) {
        if (act == null) {
            return;
        }
        showProgress(act);
        // Read once for the body. A logged-out user sends Uid "" instead of an id.
        UserDataBean user = user();
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/goodsdetail")
                .jsonParams(JsonManager.beanToJson(new RequestIntegral().setId(goodsId)
                        .setUid(user.isLoginStatus() ? user.getId() : "")))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            IntegralBean bean = JsonManager.jsonToBean(response.optString("goods"), IntegralBean.class);
                            if (bean == null) {
                                JUtils.ToastError(9027);
                                return;
                            }
                            IntegralDetailsActivity.luanchActivity(act, bean, todo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /** What a wash goods fetch hands on. */
    private interface WashGoodsCallback {
        void onGoods(WashGoodsUpBean data);
    }

    /**
     * One wash-shop goods: scapi common/getgoodsdetail {Gid, Uid} → Response{data: {goods, attr,
     * attrmake, sc}}.
     */
    private void fetchWashGoods(final Activity act, String gid, final WashGoodsCallback callback) {
        if (act == null) {
            return;
        }
        showProgress(act);
        UserDataBean user = user();
        getMyOkHttp().post()
                .url("https://api.shop.example/scapi/common/getgoodsdetail")
                .jsonParams(JsonManager.beanToJson(new RequestScapi().setGid(gid)
                        .setUid(user.isLoginStatus() ? user.getId() : "")))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        WashGoodsUpBean data;
                        try {
                            // The scapi replies wrap their payload in Response, so the generic
                            // type needs a TypeToken: a plain class token would lose the
                            // WashGoodsUpBean type argument to erasure.
                            Response<WashGoodsUpBean> o = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<WashGoodsUpBean>>() {
                                    }.getType());
                            // Success here is code 0, not err 0 as on the manghe endpoints; err
                            // carries the message text shown in the toast.
                            if (o.getCode() != 0) {
                                JUtils.Toast(o.getErr());
                                return;
                            }
                            data = o.getData();
                            // Both null checks are done here, so the callbacks can read
                            // data.getGoods() without checking again.
                            if (data == null || data.getGoods() == null) {
                                JUtils.ToastError(9027);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            return;
                        }
                        // Called after the try block, so an exception thrown by a callback is not
                        // turned into the 9027 toast.
                        callback.onGoods(data);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /**
     * Fetches a wash goods and opens its details screen; type is the wake-up code passed on.
     */
    public void requestScGoodsDetails(final Activity act, String gid, boolean b, final int todo, final int type) {
        fetchWashGoods(act, gid, new WashGoodsCallback() {
            @Override
            public void onGoods(WashGoodsUpBean data) {
                WashGoodsDetailsActivity.luanchActivity(act, data.getGoods().set_sc(data.getSc()),
                        data.getAttr(), data.getAttrmake(), todo, type);
            }
        });
    }

    /**
     * Fetches a wash goods and opens the spec picker on act; its confirm adds to the cart.
     */
    public void requestScGoodsDetails2AddCart(final Activity act, String gid) {
        fetchWashGoods(act, gid, new WashGoodsCallback() {
            @Override
            public void onGoods(WashGoodsUpBean data) {
                // Checked again when the reply arrives, since the activity may have finished
                // during the request. The picker needs a FragmentActivity to host its fragment.
                if (!(act instanceof FragmentActivity) || act.isFinishing()) {
                    return;
                }
                WashGoodsBean goods = data.getGoods();
                SpecBean spec = new SpecBean();
                try {
                    ArrayList<WashGoodsDesignBean> combs = new ArrayList<>();
                    // Sku.initspecbean fills combs from the reply's attr. Any exception there or
                    // in setAttrs leaves the picker unopened and shows the attribute-error toast.
                    Sku.initspecbean(combs, data.getAttr(), "", "");
                    spec.setAttrs(data.getAttrmake()).setCombs(combs);
                } catch (Exception e) {
                    JUtils.Toast(getString(R.string.foundation_goods_attr_error));
                    return;
                }
                // Uses the first image with an image-processing query that asks for a scaled-down
                // webp version; an empty image list gives an empty url.
                String img = goods.getImg().size() > 0 ? goods.getImg().get(0) + "?x-oss-process=image/resize,p_50/format,webp" : "";
                // The spec carries the goods' discount and price, and the picker gets its own
                // no-stock text.
                SpecSelectFragment.showDialog((FragmentActivity) act, img, null,
                        spec.setOff(goods.getOff()).setPrice(goods.getRprice()), getString(R.string.foundation_spec_no_stock))
                        .setShowGoodImgListener(new ShowGoodImgListener() {
                            @Override
                            public void displayImg(ImageView imageView, String url) {
                                // Loads the image with a center crop and 8 dp rounded corners, and
                                // shows a placeholder drawable as the thumbnail while the image
                                // loads.
                                Glide.with(act).asBitmap().load(url)
                                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8))))
                                        .thumbnail(LhjUtlis.loadTransform(act, R.mipmap.ht_bg11, JUtils.dip2px(8)))
                                        .into(imageView);
                            }
                        })
                        .setSubmitSpecCombListener(new SubmitSpecCombListener() {
                            @Override
                            public void onChoiceDesc(String money, String desc) {
                            }

                            @Override
                            public void onSubmit(int btn, SpecSelectFragment dialog, WashGoodsDesignBean comb, int num,
                                                 List<ProductModel.AttributesEntity.AttributeMembersEntity> chosen) {
                                // The button index and the chosen members are not used. Only the
                                // combination and the count go to cartAdd, with the dialog so it
                                // can close on success.
                                cartAdd(act, dialog, comb, num);
                            }
                        })
                        .setBtn(1)
                        .setMax_num(goods.getMson() == 1 ? 1 : 99);
            }
        });
    }

    /**
     * Adds the chosen spec to the cart: scapi user/addgoodscart {Uid, Gid, Attrid, Num}. On
     * success the picker closes and the cart readers refresh (EVENT_GENGXIN_CART).
     */
    public void cartAdd(final Activity act, final SpecSelectFragment dialog, WashGoodsDesignBean comb, int num) {
        if (act == null) {
            return;
        }
        UserDataBean user = user();
        // A logged-out user goes to the login screen and no request is sent; the picker stays
        // open.
        if (!user.isLoginStatus()) {
            LoginMenuActivity.luanchActivity(act, 1);
            return;
        }
        showProgress(act);
        // The raw access token is sent as the Authorization header.
        getMyOkHttp().post()
                .url("https://api.shop.example/scapi/user/addgoodscart")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestScapi().setUid(user.getId())
                        .setGid(comb.getGid()).setAttrid(comb.getId()).setNum(num)))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        // code 0 is success. Any other value shows err as text, and the picker
                        // stays open.
                        if (response.optInt("code") != 0) {
                            JUtils.Toast(response.optString("err"));
                            return;
                        }
                        // The reply may arrive after the fragment was removed or after state was
                        // saved. isAdded and dismissAllowingStateLoss avoid the
                        // IllegalStateException that a plain dismiss throws once state is saved.
                        if (dialog != null && dialog.isAdded()) {
                            dialog.dismissAllowingStateLoss();
                        }
                        JUtils.Toast(getString(R.string.foundation_cart_added));
                        // Subscribers on the RxBus pick up EVENT_GENGXIN_CART to refresh; the
                        // event carries no data.
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CART"));
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /**
     * Prices an order before confirmation: scapi user/confirmdeal {Uid, Ticketid, Gds: items} →
     * Response{data: {goods, priceall, rpriceall}}; the lines and cart ids go with it to the
     * confirmation screen, which sends them with the order.
     */
    public void requestScOrderComfirm(final Activity act, final ArrayList<OrderConfirmBean> items, final ArrayList<String> cartIds, String ticketId) {
        if (act == null) {
            return;
        }
        UserDataBean user = user();
        // Same login gate as cartAdd: no dialog is shown and no request is sent for a logged-out
        // user.
        if (!user.isLoginStatus()) {
            LoginMenuActivity.luanchActivity(act, 1);
            return;
        }
        showProgress(act);
        // A null ticketId is sent as "", so the body's Ticketid is never null.
        getMyOkHttp().post()
                .url("https://api.shop.example/scapi/user/confirmdeal")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestScapiJs().setUid(user.getId())
                        .setTicketid(ticketId == null ? "" : ticketId).setGds(items)))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        try {
                            Response<OrderConfirmBean> o = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<OrderConfirmBean>>() {
                                    }.getType());
                            if (o.getCode() != 0) {
                                JUtils.Toast(o.getErr());
                                return;
                            }
                            OrderConfirmBean bean = o.getData();
                            if (bean == null) {
                                JUtils.ToastError(9027);
                                return;
                            }
                            // The prices come from the reply, but the lines and cart ids come from
                            // the caller. A null cartIds becomes an empty list, so the
                            // confirmation screen always gets a list.
                            bean.setItems(items).setGoodsCarts(cartIds == null ? new ArrayList<String>() : cartIds);
                            WashOrderConfirmActivity.luanchActivity(act, 0, bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /**
     * One wash order: scapi user/getdealbyid {Uid, Did} → Response{data: {Deal, Items}}. mode 0
     * opens its details screen (n passed on); mode 1 hands it to the open details screen
     * (EVENT_WASH_ORDER_DETAILS_REFLUSH).
     */
    public void requestScOrderDetails(final int mode, final Activity act, String dealId, boolean b, final int n) {
        // Mode 1 may run without an activity, since it shows no dialog and only posts an event;
        // mode 0 needs one to open the screen.
        if (act == null && mode == 0) {
            return;
        }
        // There is no login check: the current id and token are sent as they are.
        UserDataBean user = user();
        if (mode == 0) {
            showProgress(act);
        }
        getMyOkHttp().post()
                .url("https://api.shop.example/scapi/user/getdealbyid")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestScOrder().setUid(user.getId()).setDid(dealId)))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (mode == 0) {
                            hideProgress(act);
                        }
                        try {
                            Response<WashOrderUpBean> o = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<WashOrderUpBean>>() {
                                    }.getType());
                            if (o.getCode() != 0) {
                                JUtils.Toast(o.getErr());
                                return;
                            }
                            // The parsed data goes through LhjUtlis.setStatus; a null result gets
                            // the 9027 toast.
                            WashOrderUpBean bean = LhjUtlis.setStatus(o.getData());
                            if (bean == null) {
                                JUtils.ToastError(9027);
                                return;
                            }
                            if (mode == 0) {
                                WashOrderDetailsActivity.luanchActivity(act, bean, n);
                            } else {
                                // The bean travels as the event's data; only RxBus subscribers to
                                // this message receive it.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WASH_ORDER_DETAILS_REFLUSH").setData(bean));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (mode == 0) {
                            hideProgress(act);
                        }
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /**
     * One pool car by id: manghe user/getbanchebyid {Uid, Cheid, Newche} → ok (PoolCarBean); a
     * free car (Style 0) opens the free screen, any other the special screen (which passes Style
     * 1 on to the paid one). newche: 1 = the user has just started this car.
     */
    public void getcarIdToCar(int newche, final Activity act, String carId, final int todo) {
        if (act == null) {
            return;
        }
        // There is no login check: the current user's id and token are sent as they are.
        UserDataBean user = user();
        showProgress(act);
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/getbanchebyid")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestPool().setUid(user.getId()).setCheid(carId).setNewche(newche)))
                .tag(act)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            PoolCarBean car = JsonManager.jsonToBean(response.optString("ok"), PoolCarBean.class);
                            // A car without an id counts as an error and gets the car-error
                            // string, not the 9027 toast.
                            if (car == null || TextUtils.isEmpty(car.getId())) {
                                JUtils.Toast(getString(R.string.foundation_car_error));
                                return;
                            }
                            // Style 0 opens the free screen. Every other style, 1 included, opens
                            // the special screen.
                            if (car.getStyle() == 0) {
                                PoolCarFreeDetailsActivity.luanchActivity(act, todo, car);
                            } else {
                                PoolSpesaDetailsActivity.luanchActivity(act, todo, car);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        JUtils.toLogin(act, statusCode, 2);
                    }
                });
    }

    /**
     * The address of an H5 game: manghe user/getgameurl {uid, Style: type} → url; type 0 连连看,
     * 1 俄罗斯方块, 2 幸运转盘, 3 消消乐.
     */
    public void requestGameUrl(final Context ctx, final int type) {
        UserDataBean user = user();
        // ctx may be any Context. Only an Activity gets the progress dialog and toLogin; the
        // request is tagged with ctx itself.
        final Activity act = ctx instanceof Activity ? (Activity) ctx : null;
        showProgress(act);
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/getgameurl")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestGame().setUid(user.getId()).setStyle(type)))
                .tag(ctx)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideProgress(act);
                        int err = response.optInt("err");
                        if (err != 0) {
                            JUtils.ToastError(err);
                            return;
                        }
                        // A missing or empty url is an error even when err is 0.
                        String url = response.optString("url", "");
                        if (TextUtils.isEmpty(url)) {
                            JUtils.ToastError(9027);
                            return;
                        }
                        GameLlglActivity.luanchActivity(ctx, type, url);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideProgress(act);
                        // toLogin needs an activity; without one, the status code goes to
                        // ToastError instead.
                        if (act != null) {
                            JUtils.toLogin(act, statusCode, 2);
                        } else {
                            JUtils.ToastError(statusCode);
                        }
                    }
                });
    }

    /**
     * Marks a red dot read: manghe user/clearreddot {Uid, Styles: [style]}. Fire and forget.
     */
    public void requestDotClear(int style) {
        UserDataBean user = user();
        // Does nothing for a logged-out user.
        if (!user.isLoginStatus()) {
            return;
        }
        // Tagged with the application rather than an activity. Both callbacks are empty, so the
        // reply and any failure are ignored.
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/clearreddot")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestDot().setUid(user.getId()).setStyles(new int[]{style})))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * A floating ball over act with the wheel spins just won; a tap opens the wheel game.
     * origin: 1 main, 2 pool car, 3 box details.
     */
    public void showGameBall(final Activity act, int spins, int origin) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // Removes any earlier ball first, so at most one ball exists at a time across all
        // activities.
        hideGameBall();
        // android.R.id.content is the activity's root content frame; the ball is added as its last
        // child, so it draws over the existing layout.
        ViewGroup content = act.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView ball = new TextView(act);
        ball.setText(getString(R.string.foundation_game_ball, spins));
        ball.setTextColor(Color.WHITE);
        ball.setTextSize(12);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // A filled oval in a fixed colour, with a 2 dp white stroke.
        bg.setColor(0xFFFF6A3D);
        bg.setStroke(JUtils.dip2px(2), Color.WHITE);
        ball.setBackground(bg);
        // A 64 dp square, so the oval draws as a circle. It is pinned to the right edge 12 dp in,
        // and centred vertically.
        int size = JUtils.dip2px(64);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.rightMargin = JUtils.dip2px(12);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ball goes away on every tap, whatever happens next.
                hideGameBall();
                if (!user().isLoginStatus()) {
                    LoginMenuActivity.luanchActivity(act, 1);
                    return;
                }
                // finishSelActivity only checks and closes nothing: if a game screen is already
                // open, no second one is opened.
                if (ActivityManagerEasy.Instance().finishSelActivity("GameLlgl")) {
                    return;
                }
                // Type 2 asks requestGameUrl for the wheel game's url, and it then opens the game
                // screen.
                requestGameUrl(act, 2);
            }
        });
        content.addView(ball, lp);
        gameBall = new WeakReference<View>(ball);
    }

    private void hideGameBall() {
        // The view may already have been collected with its activity; it is detached only while it
        // still has a parent.
        View old = gameBall == null ? null : gameBall.get();
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        // Cleared in every case, so the next showGameBall starts with no reference.
        gameBall = null;
    }

    // ---------------------------------------------------------------- sharing

    /**
     * The app-wide invite data: manghe user/agentgetyqcode → title, url and the invite code (ok).
     */
    public void getAgentUserCode() {
        UserDataBean user = user();
        // Needs a logged-in user; otherwise shareBean keeps whatever it already holds.
        if (!user.isLoginStatus()) {
            return;
        }
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/agentgetyqcode")
                .addHeader("Authorization", user.getAccess_token())
                .jsonParams(JsonManager.beanToJson(new RequestAgent().setStyle(AGENT_STYLE)
                        .set_channel(getChannelName()).set_v_code(102).setUid(user.getId())))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // optInt with default 0 takes a reply without err as success. Only then
                        // are the title, url and invite code (from ok) stored, each as "" if
                        // absent. A failure leaves the previous values in place.
                        if (response.optInt("err", 0) == 0) {
                            shareBean.setTitle(LhjUtlis.replaceShareTitle(response.optString("title", "")))
                                    .setUrl(response.optString("url", ""))
                                    .setYqm(response.optString("ok", ""));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * A share link: the spot's page (else the general one) with the invite code (yqm) and a
     * pintuan JSON, which the install/wake-up data brings back to MainActivity.
     */
    private String shareLink(String spotUrl, String yqm, Map<String, String> pintuan) {
        // The base is the first non-empty one of spotUrl, the stored general url and
        // DEFAULT_SHARE_URL.
        String base = !TextUtils.isEmpty(spotUrl) ? spotUrl
                : !TextUtils.isEmpty(shareBean.getUrl()) ? shareBean.getUrl() : DEFAULT_SHARE_URL;
        // An empty yqm falls back to the stored invite code, which may itself be empty.
        String code = TextUtils.isEmpty(yqm) ? shareBean.getYqm() : yqm;
        Uri.Builder b = Uri.parse(base).buildUpon();
        JSONObject data = new JSONObject();
        try {
            // The code goes both into its own yqm parameter and into the pintuan JSON.
            if (!TextUtils.isEmpty(code)) {
                b.appendQueryParameter("yqm", code);
                data.put("yqm", code);
            }
            if (pintuan != null) {
                for (Map.Entry<String, String> e : pintuan.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            // put can throw JSONException, for example on a null key. The entries added before the
            // error are still used.
            e.printStackTrace();
        }
        // With no code and no pintuan entries the link is just the base. Example: code "AB12" and
        // pintuan {Uid: "9"} give base?yqm=AB12&pintuan={"yqm":"AB12","Uid":"9"}, URL-encoded by
        // the builder.
        if (data.length() > 0) {
            b.appendQueryParameter("pintuan", data.toString());
        }
        return b.build().toString();
    }

    private static Map<String, String> pintuan(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Takes alternating keys and values. A trailing key without a value is dropped, e.g. ("a",
        // "1", "b") gives {a=1}, and a null value becomes "". LinkedHashMap keeps the keys in call
        // order.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /** The general invite link; yqm "" uses the stored invite code. */
    public String share_url_defalut(String yqm) {
        return shareLink(shareBean.getUrl(), yqm, null);
    }

    public String share_url_agent(String yqm) {
        // Uses the agent url when the ShareBean has one, and otherwise the fallbacks of shareLink.
        return shareLink(shareBean.get_agent_url(), yqm, null);
    }

    /** The consume gift: the friend lands in the consume flow of this user. */
    public String share_url_consume(String uid) {
        // The empty yqm makes shareLink use the stored invite code.
        return shareLink(shareBean.get_consume_url(), "", pintuan("Fxyqsmh", uid));
    }

    /** Help cutting: the friend lands in this user's cut-knife activity. */
    public String share_url_dao(String yidaoid, String uid) {
        return shareLink(shareBean.get_dao_url(), "", pintuan("Yidaoid", yidaoid, "Uid", uid));
    }

    public String share_url_pool_car(String carId) {
        String link = shareLink(shareBean.get_pool_car_free_url(), "", pintuan("bancheid", carId));
        // The car id appears twice: inside the pintuan JSON and as a plain bancheid parameter
        // added after it. A null id becomes "" in both.
        return Uri.parse(link).buildUpon().appendQueryParameter("bancheid", carId == null ? "" : carId).build().toString();
    }

    public String share_url_wash_details(String gid) {
        return shareLink(shareBean.get_wash_details_url(), "", pintuan("wash_gid", gid));
    }

    public String share_url_game_llgl(String yqm) {
        return shareLink(shareBean.get_game_llgl_url(), yqm, null);
    }

    public String share_url_game_zhuli(String id) {
        // Passes the id as xyx_ptid inside the pintuan JSON, together with the stored invite code.
        return shareLink(shareBean.get_game_zhuli_url(), "", pintuan("xyx_ptid", id));
    }

    /**
     * Reports the device and install channel: manghe notoken/addmacaddr with RequestMain.
     */
    public void getMacAddr(String pac) {
        // Sent without a login check, with the user id as UserDataBean returns it. The OS release,
        // manufacturer and model come from Build.
        RequestMain body = new RequestMain().setMac(getMac())
                .setPac(pac)
                .setUid(user().getId())
                .setAppversion(APP_VERSION)
                .setSystemversion(Build.VERSION.RELEASE)
                .setOaid(getOaid())
                .setChannel(getChannelName())
                .setBrand(Build.MANUFACTURER)
                .setPhoneType(Build.MODEL);
        // Tagged with the application, with empty callbacks, so neither success nor failure is
        // acted on.
        getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/addmacaddr")
                .jsonParams(JsonManager.beanToJson(body))
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    // ---------------------------------------------------------------- background music

    /**
     * Starts (on) or pauses the background music. scene names the screen asking (5 = box).
     */
    public void changeBgMusic(int scene, boolean on) {
        if (on) {
            // A player is built on the first start, and again after setIs_change_bgm(true). The
            // old one is released first, so two players never exist at once.
            if (bgmPlayer == null || is_change_bgm) {
                releaseBgm();
                is_change_bgm = false;
                try {
                    // MediaPlayer.create returns null when the resource cannot be prepared. A
                    // RuntimeException is caught too; both cases leave no player and so no music.
                    bgmPlayer = MediaPlayer.create(this, R.raw.foundation_bgm);
                    if (bgmPlayer != null) {
                        // Loops until it is paused or released.
                        bgmPlayer.setLooping(true);
                    }
                } catch (RuntimeException e) {
                    bgmPlayer = null;
                }
            }
            // An already playing player is not started again, so repeated calls with on set to
            // true change nothing.
            if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
                bgmPlayer.start();
            }
        } else if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            // Off only pauses, keeping the player and its position for the next start.
            bgmPlayer.pause();
        }
    }

    /**
     * A screen has played its own sounds: the music is reloaded the next time it starts.
     */
    public void setIs_change_bgm(boolean is_change_bgm) {
        this.is_change_bgm = is_change_bgm;
    }

    private void releaseBgm() {
        if (bgmPlayer != null) {
            try {
                // release can throw a RuntimeException; the reference is cleared either way, so
                // the next start builds a new player.
                bgmPlayer.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            bgmPlayer = null;
        }
    }
}

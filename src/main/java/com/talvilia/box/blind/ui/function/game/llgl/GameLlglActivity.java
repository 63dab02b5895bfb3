/*
 * Hosts a web game page in a WebView and connects it to native sharing, QR-code share images and
 * video ads. The page asks for actions by navigating to marker URLs, which
 * shouldOverrideUrlLoading routes into checkurl. Results go back to the page through callback,
 * which runs the page's callJs function; share and video results arrive as RxBus events subscribed
 * in onCreate. The presenter, started from initData, fills the application-wide share bean with
 * the titles, URLs and invite code that showShare, checkurl and init_QR_code read. flag_request
 * marks a page load in progress so that reflush does not start a second one.
 */
package com.talvilia.box.blind.ui.function.game.llgl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.utils.QRCodeUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(GaneLlglActivityPresenter.class)
public class GameLlglActivity extends BeamToolBarActivity<GaneLlglActivityPresenter> {
    /**
     * Page address from the launch intent; loadUrl replaces it with the form that carries the
     * timestamp parameter.
     */
    String url = "";
    public WebView webView;
    private ProgressBar progressBar;
    private ImageView view_share_game_code;
    private ScrollView view_share_game_ll;
    int todo;
    /**
     * True while a page is loading: onPageStarted sets it, onProgressChanged keeps it true below
     * 100, onPageFinished clears it, and reflush checks it.
     */
    boolean flag_request;
    /**
     * RxBus subscription made in onCreate; onDestroy unsubscribes it.
     */
    Subscription subscribe;
    private WeChatPayForUtil weChatPayForUtil;
    /**
     * Snapshot of the share layout made by initBitmap; once it is set, the quan action shares it
     * directly instead of building the QR code again.
     */
    Bitmap bitmap;

    /**
     * Starts the screen with the extras that getExtra reads back; url should already contain a
     * query string, because loadUrl appends its parameter with '&'.
     */
    public static void luanchActivity(Context mActivity, int todo, String url) {
        Intent i = new Intent(mActivity, GameLlglActivity.class);
        i.putExtra("todo", todo);
        i.putExtra("url", url);
        mActivity.startActivity(i);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before the WebView is destroyed and nulled below stops a late event from
        // reaching callback, which uses webView.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Releases the ad helper that the video action in checkurl starts.
        InsertScreen.Inst().destory();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for all WebViews in the process, not only this
            // one; onResume turns them back on.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void getExtra() {
        super.getExtra();
        url = getIntent().getStringExtra("url");
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
        // Views are bound first, and initwebview runs before reflush, so the first load already
        // has the clients below installed.
        webView = (WebView) get(R.id.task_wv);
        progressBar = (ProgressBar) get(R.id.task_pb);
        view_share_game_ll = (ScrollView) get(R.id.view_share_game_ll);
        view_share_game_code = (ImageView) get(R.id.view_share_game_code);
        initWcpfu();
        initwebview();
        reflush(0);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().getAgentUserCode(1, "android_game_llgl2");
        getPresenter().getAgentUserCode(2, "android_game_zhuli");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_llgl);
        // Forwards results from the share and video flows to the page through callback as 'ok' or
        // 'err'.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                // A share counts as successful only when its data equals the wx_share_tv1 string.
                // data2 selects the page action: webpage9 answers 'share' and img9 answers 'quan'.
                if (eventBusEntity.getMsg().equals("SHARE_WX")) {
                    if (eventBusEntity.getData() != null && eventBusEntity.getData2() != null) {
                        if (eventBusEntity.getData2().equals("webpage9")) {
                            callback("share", eventBusEntity.getData().equals(getString(R.string.wx_share_tv1)) ? "ok" : "err");
                        } else if (eventBusEntity.getData2().equals("img9")) {
                            callback("quan", eventBusEntity.getData().equals(getString(R.string.wx_share_tv1)) ? "ok" : "err");
                        }
                    }
                }
                // Only video events whose code2 is -3 are handled, the same -3 that the video
                // action passes to InsertScreen.Init. Code -1 opens the share dialog instead of
                // replying; code 1 reports ok and any other code reports err.
                if (eventBusEntity.getMsg().equals("EVENT_CSJ_VIDEO_STATE") && eventBusEntity.getCode2() == -3) {
                    if (eventBusEntity.getCode() == -1) {
                        showShare();
                    } else {
                        callback("video", eventBusEntity.getCode() == 1 ? "ok" : "err");
                    }
                }

            }
        });
    }

    /**
     * Loads the current url unless flag_request shows a load running. loadUrl clears the flag at
     * once and onPageStarted sets it again, so the guard covers the time between WebView
     * callbacks.
     */
    public void reflush(int todo) {
        if (!flag_request) {
            flag_request = true;
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        this.url = url;
        // Adds a timestamp so the WebView fetches a fresh page rather than a cached one; for
        // example '...?a=1' becomes '...?a=1&sctm=<current millis>'.
        this.url += "&sctm=" + System.currentTimeMillis();
        flag_request = false;
        webView.loadUrl(this.url);
    }

    public void initwebview() {
        // JavaScript must be on both for the game and for callback, which calls callJs through a
        // javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes the toolbar title.
                setUserTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress below 100 counts as loading.
                flag_request = newProgress != 100;
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                flag_request = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                flag_request = false;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every navigation out of the WebView, so links only trigger
                // native actions through checkurl; a URL that matches no keyword does nothing.
                checkurl(view, url, 1);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On platforms that call this request-based overload, both branches hand the URL
                // text to checkurl just as the string overload does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String urls = request.getUrl().toString();
                    checkurl(view, urls, 2);
                } else {
                    checkurl(view, request.toString(), 3);
                }
                return true;
            }
        });
    }

    public void initBitmap() {
        // Renders the whole share ScrollView, including the QR image just set, to a bitmap, caches
        // it in the field and shares it as an image.
        bitmap = LhjUtlis.getBitmapByView(view_share_game_ll, false);
        weChatPayForUtil.shareImage(9, 1, bitmap);
    }

    public void init_QR_code(String yqm, String url_share_key) {
        // Storage permission is asked for first because the QR image is written to a file under
        // LhjUtlis.SDPATH; if it is refused, nothing further happens.
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isgo, String str) {
                if (isgo) {
                    getExpansion().showProgressDialog("正在生成二维码...");
                    String fileName = LhjUtlis.SDPATH + "game_share.jpg";
                    Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                    WakeUpBean wakeUpBean = new WakeUpBean();
                    wakeUpBean.setYqm(yqm);
                    JsonManager.beanToJson(wakeUpBean);
                    // QR encoding runs off the main thread. The ImageView update and the snapshot
                    // are posted back to the UI thread, since views may only be changed there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Encodes url_share_key as a 400x400 image with the launcher icon as
                            // logo, saves it to fileName and reports whether that worked.
                            boolean succ_code_qr = QRCodeUtil.createQRImage(url_share_key, 400, 400, logo, fileName);
                            if (succ_code_qr) {
                                getExpansion().dismissProgressDialog();
                                view_share_game_code.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                        view_share_game_code.setImageBitmap(bitmap);
                                        // The snapshot is taken only after the image is set, so
                                        // the shared picture contains the code.
                                        initBitmap();
                                    }
                                });
                            } else {
                                getExpansion().dismissProgressDialog();
                                JUtils.Toast("生成二维码失败");
                            }
                        }
                    }).start();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public void showShare() {
        // Uses the built-in title when the share bean has none yet, for example before the
        // presenter's reply or after an empty one. The description is the user's nickname in
        // brackets followed by fixed text.
        String title = BaseApplication.getInstance().getShareBean().get_game_llgl_title();
        weChatPayForUtil.share(9, BaseApplication.getInstance().share_url_game_llgl(""), TextUtils.isEmpty(title) ? getString(R.string.game_llgl_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.game_llgl_desc), 0);
    }

    // Handles actions the game page requests by navigating to marker URLs.
    private void checkurl(WebView view, String url, int todo) {
        // Keywords are tested in this order and only the first match runs; for example, a URL
        // containing '.../quan_share' triggers share, not quan.
        if (url.contains("share")) {
            showShare();
        } else if (url.contains("quan")) {
            // The first quan builds the QR code and the share image; later ones reuse the cached
            // bitmap.
            if (bitmap == null) {
                try {
                    init_QR_code(BaseApplication.getInstance().getShareBean().getYqm(), BaseApplication.getInstance().share_url_game_llgl(""));
                } catch (Exception e) {
                    PgyerSDKManager.reportException(e);
                }
            } else {
                weChatPayForUtil.shareImage(9, 1, bitmap);
            }
        } else if (url.contains("gomh")) {
            // The text after 'gomh?boxtype=' is the box position, so '...gomh?boxtype=3' posts
            // code 3. A non-numeric or non-positive value stays 0 and is sent as -1. Without any
            // text after the marker, nothing happens, and the screen does not close either.
            String[] box = url.split("gomh\\?boxtype=");
            if (box.length > 1) {
                int box_position = 0;
                try {
                    box_position = Integer.parseInt(box[1]);
                } catch (Exception e) {
                }
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(box_position <= 0 ? -1 : box_position));
                // The screen closes right after the event is posted.
                finish();
            }
        } else if (url.contains("video")) {
            // Passes -3 as the tag that the video-state handler in onCreate filters on.
            InsertScreen.Inst().Init(1, -3, this, "YOUR_AD_CODE_ID", 2);
        } else if (url.contains("zhuli?id=")) {
            // Everything after 'zhuli?id=' is taken as the id, including any later query text, and
            // goes into the zhuli share URL. It is shared with type 10, not the 9 that showShare
            // uses.
            String[] id = url.split("zhuli\\?id=");
            if (id.length > 1) {
                String title = BaseApplication.getInstance().getShareBean().get_game_zhuli_title();
                weChatPayForUtil.share(10, BaseApplication.getInstance().share_url_game_zhuli(id[1]), TextUtils.isEmpty(title) ? getString(R.string.game_zhuli_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.game_zhuli_desc), 0);
            }
        } else if (url.contains("close")) {
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen: it steps back in WebView history when it can and is
        // otherwise consumed. The tv_back confirmation or the page's close action is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initWcpfu() {
        // Created once and reused, since showShare, checkurl and initBitmap all share the same
        // instance.
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(this);
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.tv_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The toolbar back button asks for confirmation before leaving.
                TuikuanBaozJin();
                break;


        }
    }

    /**
     * Confirming closes the activity; cancelling only dismisses the dialog.
     */
    public void TuikuanBaozJin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.game_zhuli_tips));
        builder.setTitle(getString(R.string.mine_notify_tv4));
        builder.setPositiveButton(getString(R.string.mine_notify_tv5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.mine_notify_tv6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void callback(String action, String message) {
        // Calls the page's global callJs(action, message) with both values inside single quotes,
        // so they must not contain quotes; the callers here pass only fixed words such as share,
        // quan, video, ok and err.
        webView.loadUrl("javascript:callJs('" + action + "','" + message + "')");
    }
}

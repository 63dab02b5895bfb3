package com.talvilia.box.blind.ui.function.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * Rules, agreements and the support chat as web pages. todo picks the page: 1 user agreement,
 * 2 privacy policy, 3 box rules, 4 the given URL (support chat), 5 agent rules, 6 weekly-welfare
 * buff explanation, 8 free-draw rules.
 */
public class WebViewCommonActivity extends BeamToolBarActivity<Presenter> {
    /**
     * Base address of the fixed pages; pageUrl appends one file name per code.
     */
    private static final String H5 = "https://api.app-backend.example/h5/";
    /**
     * Page code from the intent, 0 when the extra is absent; 0 falls to the default branch of both
     * pageUrl (the given address) and pageTitle (the app name).
     */
    int todo;
    /**
     * getStringExtra yields null when the extra is missing, and pageUrl turns that null into an
     * empty string.
     */
    String url;
    WebView webview_common_wv;
    ProgressBar webview_common_pb;

    /**
     * With this form the address is empty, so only codes with a fixed page show content; code 4 or
     * an unknown code ends with nothing loaded.
     */
    public static void luanchActivity(Context context, int todo) {
        luanchActivity(context, todo, "");
    }

    public static void luanchActivity(Context context, int todo, String url) {
        Intent intent = new Intent(context, WebViewCommonActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("url", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fixed page of each code; 4 (and any unknown code) takes the URL it was given.
     */
    public static String pageUrl(int todo, String url) {
        // Example: pageUrl(3, "x") ignores "x" and returns the base plus box_rule.html; pageUrl(4,
        // "x") returns "x"; pageUrl(7, null) returns "".
        switch (todo) {
            case 1:
                return H5 + "user_agreement.html";
            case 2:
                return H5 + "privacy_policy.html";
            case 3:
                return H5 + "box_rule.html";
            case 5:
                return H5 + "agent_rule.html";
            case 6:
                return H5 + "bless_buff_rule.html";
            case 8:
                return H5 + "free_draw_rule.html";
            default:
                return url == null ? "" : url;
        }
    }

    /**
     * Code 4 has a title of its own although pageUrl gives it no fixed page, while 0, 7 and other
     * unknown codes fall back to the app name.
     */
    private int pageTitle(int todo) {
        switch (todo) {
            case 1:
                return R.string.webview_title_1;
            case 2:
                return R.string.webview_title_2;
            case 3:
                return R.string.webview_title_3;
            case 4:
                return R.string.webview_title_4;
            case 5:
                return R.string.webview_title_5;
            case 6:
                return R.string.webview_title_6;
            case 8:
                return R.string.webview_title_8;
            default:
                return R.string.app_name;
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_webview_common);
        setUserTitle(getString(pageTitle(todo)));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        webview_common_wv = get(R.id.webview_common_wv);
        webview_common_pb = get(R.id.webview_common_pb);
        // JavaScript and DOM storage are switched on for the pages' scripts; wide viewport plus
        // overview mode lays a page out at its declared width and zooms it out to fit the screen.
        webview_common_wv.getSettings().setJavaScriptEnabled(true);
        webview_common_wv.getSettings().setDomStorageEnabled(true);
        webview_common_wv.getSettings().setUseWideViewPort(true);
        webview_common_wv.getSettings().setLoadWithOverviewMode(true);
        webview_common_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress arrives as 0 to 100 and is copied straight onto the bar.
                webview_common_pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without its own title reports its address; the fixed title stays then.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.contains(".html")) {
                    // Example: a reported title "box_rule.html" contains ".html" and is ignored,
                    // while "Rules" replaces the toolbar title.
                    setUserTitle(title);
                }
            }
        });
        webview_common_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start, including links followed inside the page, and hidden
                // again in onPageFinished.
                webview_common_pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview_common_pb.setVisibility(View.GONE);
            }
        });
        String page = pageUrl(todo, url);
        // An empty address leaves the WebView blank under the fixed title.
        if (!TextUtils.isEmpty(page)) {
            webview_common_wv.loadUrl(page);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_common_wv != null && webview_common_wv.canGoBack()) {
            webview_common_wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field set to null; onKeyDown
        // checks for null and then falls back to the default back handling.
        if (webview_common_wv != null) {
            webview_common_wv.destroy();
            webview_common_wv = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}

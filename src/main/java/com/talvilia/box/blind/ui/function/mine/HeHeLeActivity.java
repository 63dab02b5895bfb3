/*
 * Shows a web page in a WebView under the toolbar. luanchActivity passes the url, getExtra reads
 * it, initView configures the WebView, and initData loads the url. The WebView is destroyed in
 * onDestroy.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * "Hehele" web page: loads the url it was started with (HeHeLeBean.Clienturl) and takes the page
 * title as its own. Back goes back inside the page first.
 */
public class HeHeLeActivity extends BeamToolBarActivity<Presenter> {

    public static void luanchActivity(Context context, int todo, String url) {
        Intent intent = new Intent(context, HeHeLeActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    int todo;
    String url;
    private WebView hehele_web;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        // This fixed title shows until the page reports its own.
        bar.setTitleText(getString(R.string.hehele_tv1));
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
        setContentView(R.layout.activity_hehele);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        hehele_web = get(R.id.hehele_web);
        WebSettings settings = hehele_web.getSettings();
        // JavaScript and DOM storage are enabled for the page's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        hehele_web.setWebViewClient(new WebViewClient());
        hehele_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the fixed title stays.
                if (!TextUtils.isEmpty(title)) {
                    setUserTitle(title);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A null or empty url loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            hehele_web.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks through the page history first. The activity handles the key only when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && hehele_web != null && hehele_web.canGoBack()) {
            hehele_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (hehele_web != null) {
            // Releases the WebView before the activity is torn down.
            hehele_web.destroy();
        }
        super.onDestroy();
    }
}

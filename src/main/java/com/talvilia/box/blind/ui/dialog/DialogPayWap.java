/*
 * Hands a payment off to an external payment client and shows a confirmation dialog for the user's
 * return. setData opens the payment URI with an ACTION_VIEW intent; if that works, dealplay shows
 * this dialog after 1.5 seconds unless the err flag is set. If the launch throws, the user is
 * offered an install prompt or the Listener is told of an error. initwebview makes a WebView send
 * payment-scheme links to the client and keep web links inside the view. check_size makes the
 * checkClose methods act only from their second call, and dismiss cancels any pending timer.
 */
package com.talvilia.box.blind.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.Timer;
import java.util.TimerTask;

public class DialogPayWap extends Dialog implements View.OnClickListener {
    /**
     * Builder for the install prompt, created on first need and reused for every later prompt.
     */
    private AlertDialog.Builder dialog;
    /**
     * Counts checkClose and checkClose2 calls since the last setData, which resets it to zero.
     */
    private int check_size;
    private Listener listener;
    private ZfbPayBean zfb;
    private Context context;
    /**
     * Set when the WebView cannot launch the client, which stops the delayed show; setData clears
     * it.
     */
    private boolean err;
    private View pay_wap_ll;

    public DialogPayWap(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.listener = listener;
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    private void initalize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pay_wap, null);
        setContentView(view);
        pay_wap_ll = findViewById(R.id.pay_wap_ll);
        dialog_pay_wap_wb = findViewById(R.id.dialog_pay_wap_wb);
        findViewById(R.id.dialog_pay_wap_submit).setOnClickListener(this);
        findViewById(R.id.dialog_pay_wap_cancel).setOnClickListener(this);
        initWindow(context);
    }

    @Override
    public void show() {
        super.show();
    }

    private Timer timer;
    private WebView dialog_pay_wap_wb;

    /**
     * Cancelling here stops a pending delayed show from reopening the dialog after it has been
     * closed.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    public void dealplay() {
        // The new Timer is kept in the field so that dismiss can cancel it.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {//执行的内容
                ((Activity) context).runOnUiThread(new Runnable() {    // UI thread
                    @Override
                    public void run() {
                        // err is read when the task fires, so a failure recorded during the 1500
                        // ms delay still prevents the show.
                        if (!err)
                            show();
                    }
                });
            }
        };
        timer.schedule(task, 1500);
    }

    public void setData(ZfbPayBean zfb) {
        this.zfb = zfb;
        // Clears the error flag and the close counter, so each new payment starts fresh.
        err = false;
        check_size = 0;
        try {
            Intent alipayIntent = new Intent();
            alipayIntent.setAction(Intent.ACTION_VIEW);
            // getOk() must give a URI that some installed app can handle; otherwise startActivity
            // throws and the catch below runs.
            Uri alipayUrl = Uri.parse(zfb.getOk());
            alipayIntent.setData(alipayUrl);
            context.startActivity(alipayIntent);
            dealplay();
        } catch (Exception e) {
            e.printStackTrace();
            // If the client is absent, the user gets the install prompt. If it is present, the
            // launch failed for another reason, so a toast is shown and the listener's err() is
            // called.
            if (!LhjUtlis.checkAliPayInstalled(context)) {
                showzfb();
            } else {
                JUtils.Toast("支付异常");
                if (listener != null)
                    listener.err();
            }
        }
    }

    private void showzfb() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        // Both buttons call cancel(-1) first, so the host always gets a cancel,
                        // whether or not the user goes on to install.
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null)
                                listener.cancel(-1);
                            Uri uri = Uri.parse("https://d.alipay.com");
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null)
                                listener.cancel(-1);
                        }
                    });
        }
        dialog.show();
    }

    /**
     * The first call after setData only counts, and each later call dismisses. Example: with
     * check_size at 0 there is no dismiss and it becomes 1; the next call sees 1 and dismisses.
     */
    public void checkClose() {
        if (check_size > 0) {
            dismiss();
        }
        check_size++;
    }

    /**
     * Uses the same counting as checkClose, but reports cancel(-1) to the listener instead of
     * dismissing.
     */
    public void checkClose2() {
        if (check_size > 0) {
            if (listener != null)
                listener.cancel(-1);
        }
        check_size++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pay_wap_cancel:
                if (listener != null)
                    listener.cancel(-1);
                break;
            case R.id.dialog_pay_wap_submit:
                if (listener != null)
                    listener.btn(zfb);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initwebview() {
        WebSettings setting = dialog_pay_wap_wb.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        setting.setAppCacheEnabled(false);
        setting.setBuiltInZoomControls(false); // 设置是否支持缩放
        setting.setUseWideViewPort(true); // 扩大比例的缩放
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 关闭缓存
        setting.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        setting.setLoadsImagesAutomatically(true);  /// 支持自动加载图片
        setting.setAllowFileAccess(true);  // 设置可以访问文件
        setting.setDomStorageEnabled(true);  //开启dom storage API的功能
        dialog_pay_wap_wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-scheme links open the external client. If no app handles them, err
                // blocks the delayed show and the install prompt appears.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        err = true;
                        showzfb();
                    }
                    return true;
                }
                // Web links load inside this same WebView instead of leaving the app.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                // Any other scheme is dropped, because returning true stops the WebView from
                // loading it.
                return true;
            }
        });
    }

    private void initWindow(Context context) {
        Window thisWindow = getWindow();
        thisWindow.setSoftInputMode(32 | 2);
        WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.66);
        layoutParams.gravity = Gravity.CENTER;
        thisWindow.setAttributes(layoutParams);
    }

    public interface Listener {
        void btn(ZfbPayBean zfb);

        void cancel(int aa);

        void err();
    }
}

/*
 * Presents a bottom dialog with two share targets and a cancel button. Each target tap calls the
 * DialogShareListener with the shareType fixed at construction, so one instance serves one kind of
 * share. The title TextView is public so the caller can set it. The window setup in initWindow
 * runs after the views are bound.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;

/**
 * 分享到微信好友 / 朋友圈。选择后不自行关闭: 调用方在分享结果 (SHARE_WX) 回来时关闭它。
 * The int handed back is the share type given to the constructor.
 */
public class DialogShare extends Dialog implements View.OnClickListener {
    Context context;
    DialogShareListener listener;
    /**
     * Passed back unchanged by both callbacks and never reassigned, so a different share kind
     * needs a new instance.
     */
    int shareType;
    /**
     * Callers set the title before every show.
     */
    public TextView dialog_share_title;

    public DialogShare(@NonNull Context context, DialogShareListener listener, boolean cancelable, int shareType) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        this.shareType = shareType;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        initalize(context);
    }

    /**
     * As onClick shows, dialog_share_wx maps to WXSceneSession and dialog_share_pyq maps to
     * wxSceneTimeline.
     */
    public interface DialogShareListener {
        void wxSceneTimeline(int type);

        void WXSceneSession(int type);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_share, null));
        dialog_share_title = findViewById(R.id.dialog_share_title);
        findViewById(R.id.dialog_share_wx).setOnClickListener(this);
        findViewById(R.id.dialog_share_pyq).setOnClickListener(this);
        findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Full width, bottom gravity and the bottom-to-top animation style give the same window
        // shape as the other bottom sheets in this package.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // A switch on resource ids needs them to be compile-time constants. That holds in an
        // application module but not in a library module.
        switch (v.getId()) {
            case R.id.dialog_share_wx:
                if (listener != null) listener.WXSceneSession(shareType);
                break;
            case R.id.dialog_share_pyq:
                if (listener != null) listener.wxSceneTimeline(shareType);
                break;
            case R.id.dialog_share_cancel:
                dismiss();
                break;
        }
    }
}

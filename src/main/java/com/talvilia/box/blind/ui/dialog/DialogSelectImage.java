/*
 * Shows a full-width bottom dialog with camera, album and cancel choices, and forwards the first
 * two to a Listener. Only cancel dismisses it, so the listener's owner must close it after acting
 * on a pick.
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

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;

/**
 * 选择图片来源: 拍照或相册。选择后由调用方关闭。
 */
public class DialogSelectImage extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;

    public DialogSelectImage(@NonNull Context context, boolean cancelable, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Back-key and outside-tap dismissal both follow the same flag.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        initalize(context);
    }

    /**
     * Both callbacks run while the dialog is still showing. With a null listener, both picks do
     * nothing.
     */
    public interface Listener {
        void SelectCamera();

        void SelectAlbum();
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_image, null));
        findViewById(R.id.dialog_select_camera).setOnClickListener(this);
        findViewById(R.id.dialog_select_album).setOnClickListener(this);
        findViewById(R.id.dialog_select_cancel).setOnClickListener(this);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The width is the full screen width in pixels. The height is left as the window
        // attributes already had it, unlike DialogCommodity, which fixes it at 63%.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_select_camera) {
            if (listener != null) listener.SelectCamera();
        } else if (id == R.id.dialog_select_album) {
            if (listener != null) listener.SelectAlbum();
        } else if (id == R.id.dialog_select_cancel) {
            dismiss();
        }
    }
}

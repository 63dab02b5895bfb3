/*
 * Shows a large image popup: setdata2 loads the image for a list entry, and the caller then opens
 * it with pumpShow. A tap on the image calls the listener's btn, while a tap on the close view,
 * closeBtn, or a cancel (back key or an outside touch, if cancelable) calls its close. The dialog
 * never dismisses itself on these clicks, so closing is left to the listener.
 */
package com.talvilia.box.blind.ui.function.hd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;

import java.util.List;

public class DialogPump extends Dialog implements View.OnClickListener {

    Context context;
    Listener listener;
    /**
     * Index of the entry whose image was last loaded by setdata2.
     */
    public int pos = 0;
    public List<AdvIntegralBean> data;
    private ImageView dialog_pump_bg;
    public View dialog_pump_close;

    public DialogPump(@NonNull Context context, Listener listener, boolean isCancelable) {
        super(context, R.style.selectorDialog);
        this.listener = listener;
        this.context = context;
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        // Runs only on a cancel (back key or an outside touch when cancelable), routing it to the
        // same close callback as the close button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        initalize();
    }

    /**
     * 布局的初始化
     */
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pump, null);
        setContentView(view);
        dialog_pump_bg = findViewById(R.id.dialog_pump_bg);
        dialog_pump_bg.setOnClickListener(this);
        dialog_pump_close = findViewById(R.id.dialog_pump_close);
        dialog_pump_close.setOnClickListener(this);
        initWindow(context);
    }

    /**
     * Shows the dialog; when isCloseShow is false the close view is INVISIBLE, so it keeps its
     * layout space but can't be seen or tapped.
     */
    public void pumpShow(int pos, boolean isCloseShow) {
        dialog_pump_close.setVisibility(isCloseShow ? View.VISIBLE : View.INVISIBLE);
        show();
    }

    /**
     * Goes through onClick, so the listener's close runs exactly as for a real tap.
     */
    public void closeBtn() {
        dialog_pump_close.performClick();
    }

    /**
     * Only a call with pos 0 stores the list; later calls with other positions load the image from
     * the list passed in but leave data as the pos-0 list. Throws if pos is out of range for that
     * list.
     */
    public void setdata2(List<AdvIntegralBean> data, int pos) {
        if (pos == 0) {
            this.data = data;
        }
        this.pos = pos;
        // The appended query asks the image server for a 100% resize in webp format; SIZE_ORIGINAL
        // keeps the image's full size, and RGB_565 uses two bytes per pixel instead of four.
        Glide.with(context).load(data.get(pos).getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(dialog_pump_bg);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        params.windowAnimations = R.style.dialog_bottom_top;
        // The window takes 90% of the screen width and 95% of its height, e.g. 1080 x 2340 pixels
        // gives 972 x 2223.
        params.width = (int) (d.widthPixels * 0.90);
        params.height = (int) (d.heightPixels * 0.95);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the image and the close view have this listener, so any click other than the close
        // view comes from the image and calls btn.
        if (v.getId() == R.id.dialog_pump_close) {
            if (listener != null) {
                listener.close();
            }
        } else {
            if (listener != null) {
                listener.btn();
            }
        }
    }

    public interface Listener {

        void close();

        void btn();
    }
}

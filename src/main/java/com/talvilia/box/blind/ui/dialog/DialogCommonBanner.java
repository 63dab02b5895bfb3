/*
 * Shows a cancelable dialog holding one remote banner image and a close control, sized to 90% of
 * screen width and 95% of screen height. The constructor inflates the layout and sizes the window,
 * and setData then stores the banner bean and loads its image with Glide. Taps go to the Listener:
 * the close view calls close(), and any other clicked view calls btn with the stored bean.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class DialogCommonBanner extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;
    private View dialog_common_banner_close;
    private ImageView dialog_common_banner_iv;
    /**
     * Set by setData; btn receives this field, so a tap on the image before setData passes null.
     */
    AdvIntegralBean adv;

    public DialogCommonBanner(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }


    public void setData(AdvIntegralBean adv) {
        this.adv = adv;
        // Adds a resize and format query to the image URL and loads it at the full source size in
        // RGB_565, which uses half the memory per pixel of ARGB_8888. A null bean throws at
        // getImg().
        Glide.with(context)
                .load(adv.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(dialog_common_banner_iv);
    }

    private void initalize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_banner, null);
        setContentView(view);
        dialog_common_banner_close = view.findViewById(R.id.dialog_common_banner_close);
        dialog_common_banner_iv = view.findViewById(R.id.dialog_common_banner_iv);
        // Only these two views use this class as their click listener, which is why onClick can
        // treat anything that is not the close view as an image tap.
        dialog_common_banner_close.setOnClickListener(this);
        dialog_common_banner_iv.setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window thisWindow = getWindow();
        thisWindow.setSoftInputMode(32 | 2);
        WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        // Example: a 1080x2340 screen gives a 972x2223 window, because the int casts drop the
        // fraction.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.9);
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.95);
        thisWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the close view is matched by id, so every other click is handled as a banner tap.
        if (v.getId() == R.id.dialog_common_banner_close) {
            if (listener != null) {
                listener.close();
            }
        } else {
            if (listener != null)
                listener.btn(adv);
        }
    }

    public interface Listener {
        void close();

        void btn(AdvIntegralBean adv);
    }
}

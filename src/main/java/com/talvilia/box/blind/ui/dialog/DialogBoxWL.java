/*
 * Shows a centred dialog with an item image, a deduction amount and a countdown, and reports a
 * confirm tap or any closing to the Listener. setData stores the bean, fills the views and
 * restarts the countdown from the bean's seconds value. dismiss stops the countdown before
 * closing, and the dismiss listener then calls cancel. So cancel fires for the close button, the
 * back key, an outside tap, and also when the host dismisses the dialog after submit.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.BoxwlBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.TimeUtils;

public class DialogBoxWL extends Dialog implements View.OnClickListener {


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the bean stored by setData, which is null if setData was never called. The
            // dialog stays open.
            case R.id.dialog_box_wl_btn:
                if (listener != null) {
                    listener.submit(data);
                }
                break;
            case R.id.dialog_box_wl_close:
                // Goes through the overridden dismiss, so the countdown stops and listener.cancel
                // follows.
                dismiss();
                break;
        }
    }

    Context context;
    Listener listener;

    public DialogBoxWL(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        initalize(context);
    }

    BoxwlBean data;

    public interface Listener {
        void cancel();

        void submit(BoxwlBean data);
    }

    CountDownTimer downTimer;

    @Override
    public void dismiss() {
        if (downTimer != null) {
            downTimer.cancel();
        }
        downTimer = null;
        super.dismiss();
    }

    private TextView dialog_box_wl_desc2;
    private ImageView dialog_box_wl_img;
    private TextView dialog_box_wl_time;

    public void setData(BoxwlBean wlBean) {
        this.data = wlBean;

        dialog_box_wl_desc2.setText(String.format(context.getString(R.string.home_box_details_tv34), "" + CurrencyUtil.changeFL2YDouble4(wlBean.get_dikou())));
        Glide.with(getContext())
                .asBitmap()
                .load(wlBean.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                .into(dialog_box_wl_img);

        setTimeData(wlBean.getLtime());
    }

    /**
     * Any earlier countdown is cancelled first, so repeated calls never leave two timers writing
     * the label. ltime is in seconds: 90 gives 90000 ms, and the label refreshes every 100 ms. A
     * value of zero or less just clears the label.
     */
    public void setTimeData(int ltime) {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        if (ltime > 0) {
            downTimer = new CountDownTimer(1000 * ltime, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    dialog_box_wl_time.setText(String.format(getContext().getString(R.string.home_box_details_tv36), TimeUtils.changeTimeByms(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, only the label is cleared; the dialog stays open.
                    dialog_box_wl_time.setText("");
                }
            };
            downTimer.start();
        } else {
            dialog_box_wl_time.setText("");
        }
    }


    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_box_wl, null));
        dialog_box_wl_img = findViewById(R.id.dialog_box_wl_img);
        dialog_box_wl_time = findViewById(R.id.dialog_box_wl_time);
        dialog_box_wl_desc2 = findViewById(R.id.dialog_box_wl_desc2);
        findViewById(R.id.dialog_box_wl_btn).setOnClickListener(this);
        findViewById(R.id.dialog_box_wl_close).setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams attrs = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        attrs.windowAnimations = R.style.dialog_bottom_top;
        // Full display width, centred, with the height left to the window's existing attributes.
        attrs.width = dm.widthPixels * 1;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }
}

/*
 * Shows up to two boxes from a ConsumeInfoBean's viewbox list, each as a price and an image, in a
 * dialog that cannot be closed with the back key or an outside tap. setData stores the bean, and
 * onClick reads it, so setData must run before box taps are handled. Tapping box image one or two
 * calls Listener.tz with that position and the box's getBoxtype value. The two buttons call cancel
 * and btn, and the dialog never dismisses itself.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.app.Dialog;
import android.content.Context;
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
import com.talvilia.box.blind.ui.model.ConsumeInfoBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class DialogConsumeMslq extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;

    /**
     * Set by setData and null before it; onClick reads its viewbox list on each box tap.
     */
    ConsumeInfoBean bean;

    private ImageView consume_mslq_box_iv;
    private TextView consume_mslq_box_price;
    private ImageView consume_mslq_box_iv2;
    private TextView consume_mslq_box_price2;

    public DialogConsumeMslq(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // The back key and outside taps do nothing, so the Listener's buttons or the caller must
        // close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initalize(context);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_consume_mslq, null));

        consume_mslq_box_iv = findViewById(R.id.consume_mslq_box_iv);
        consume_mslq_box_price = findViewById(R.id.consume_mslq_box_price);
        consume_mslq_box_iv2 = findViewById(R.id.consume_mslq_box_iv2);
        consume_mslq_box_price2 = findViewById(R.id.consume_mslq_box_price2);

        consume_mslq_box_iv.setOnClickListener(this);
        consume_mslq_box_iv2.setOnClickListener(this);
        findViewById(R.id.consume_mslq_btn3).setOnClickListener(this);
        findViewById(R.id.consume_mslq_btn2).setOnClickListener(this);
        initWindow(context);
    }

    /**
     * Slot one takes viewbox[0] and slot two takes viewbox[1], each only if present. Entries after
     * the second are ignored, and an empty list leaves the layout's default content. Prices come
     * from CurrencyUtil.changeFL2YDouble4.
     */
    public void setData(ConsumeInfoBean bean) {
        this.bean = bean;
        if (this.bean.getViewbox().size() > 0) {
            consume_mslq_box_price.setText(CurrencyUtil.
                    changeFL2YDouble4(this.bean.getViewbox().get(0).getPrice()));
            // The image URL gets an x-oss-process query asking for a 50% resize in webp format.
            // ic_box_def2 shows while loading and on error, and dontAnimate swaps the image in
            // without a fade.
            Glide.with(getContext()).asBitmap()
                    .load(this.bean.getViewbox().get(0).getBoximg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.mipmap.ic_box_def2)
                            .error(R.mipmap.ic_box_def2))
                    .into(consume_mslq_box_iv);
        }
        if (this.bean.getViewbox().size() > 1) {
            consume_mslq_box_price2.setText(CurrencyUtil.
                    changeFL2YDouble4(this.bean.getViewbox().get(1).getPrice()));
            Glide.with(getContext()).asBitmap()
                    .load(this.bean.getViewbox().get(1).getBoximg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.mipmap.ic_box_def2)
                            .error(R.mipmap.ic_box_def2))
                    .into(consume_mslq_box_iv2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consume_mslq_box_iv:
                // The size check makes a tap on an empty slot do nothing, while still requiring
                // bean to be set.
                if (listener != null && bean.getViewbox().size() > 0)
                    listener.tz(1, bean.getViewbox().get(0).getBoxtype());
                break;
            case R.id.consume_mslq_box_iv2:
                // Position 2 always pairs with viewbox[1], matching the slot that setData filled.
                if (listener != null && bean.getViewbox().size() > 1)
                    listener.tz(2, bean.getViewbox().get(1).getBoxtype());
                break;
            case R.id.consume_mslq_btn2:
                if (listener != null)
                    listener.cancel();
                break;
            case R.id.consume_mslq_btn3:
                if (listener != null)
                    listener.btn();
                break;
        }
    }

    /**
     * Uses the same window setup as the other consume dialogs: 95% width and 50% height (on a
     * 720×1600 px screen, 684×800 px), centred, with a 0.8 dim and the bottom-to-top animation
     * style.
     */
    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        layoutParams.width = (int) (metrics.widthPixels * 0.95);
        layoutParams.height = (int) (metrics.heightPixels * .5);//设置内容大小
        layoutParams.dimAmount = 0.8f;
        layoutParams.gravity = Gravity.CENTER;//位置
        window.setAttributes(layoutParams);
    }

    public interface Listener {
        void tz(int type, int id);

        void cancel();

        void btn();
    }
}

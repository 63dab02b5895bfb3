/*
 * Presents a full-width sheet at the bottom of the screen for paying for one car seat. The owner
 * calls setData2 with the car and setBtn(true) before show. The two channel rows only move the
 * selection held in payType and its tick icons, and the pay button passes that choice to
 * Listener.submit. The close view calls Listener.cancel, while back and an outside tap dismiss the
 * sheet directly without any callback.
 */
package com.talvilia.box.blind.ui.function.poolcar.special;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * 拼车支付弹窗: the car to pay for (data2: image, name, seat price Boxprice) and the two Alipay
 * channels. submit hands the chosen channel to the Listener (1 = app payment, 2 = web payment);
 * the owners build and send the order, disable the button meanwhile and close the sheet.
 */
public class DialogSpesaPay extends Dialog {

    public interface Listener {
        void submit(int paxtype);

        void cancel();
    }

    /**
     * The car being paid for; read by the owners when submit fires.
     */
    public PoolCarBean data2;

    private Context context;
    private Listener listener;
    /**
     * The selected channel, 1 or 2. It is kept for the life of the dialog, so a reopened sheet
     * shows the last choice.
     */
    private int payType = 1;
    private ImageView dialog_spesa_pay_img;
    private TextView dialog_spesa_pay_name;
    private TextView dialog_spesa_pay_price;
    private ImageView dialog_spesa_pay_zfb_iv;
    private ImageView dialog_spesa_pay_zfb2_iv;
    private TextView dialog_spesa_pay_btn;

    public DialogSpesaPay(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_spesa_pay, null);
        setContentView(view);
        dialog_spesa_pay_img = view.findViewById(R.id.dialog_spesa_pay_img);
        dialog_spesa_pay_name = view.findViewById(R.id.dialog_spesa_pay_name);
        dialog_spesa_pay_price = view.findViewById(R.id.dialog_spesa_pay_price);
        dialog_spesa_pay_zfb_iv = view.findViewById(R.id.dialog_spesa_pay_zfb_iv);
        dialog_spesa_pay_zfb2_iv = view.findViewById(R.id.dialog_spesa_pay_zfb2_iv);
        dialog_spesa_pay_btn = view.findViewById(R.id.dialog_spesa_pay_btn);
        view.findViewById(R.id.dialog_spesa_pay_zfb_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePayType(1);
            }
        });
        view.findViewById(R.id.dialog_spesa_pay_zfb2_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePayType(2);
            }
        });
        view.findViewById(R.id.dialog_spesa_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.cancel();
            }
        });
        dialog_spesa_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.submit(payType);
            }
        });
        // Runs after the icon views are found and sets both ticks, so the icons match payType = 1
        // before the first show.
        changePayType(1);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Full screen width at the bottom; the height is left at whatever the window attributes
        // already hold.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Exactly one tick is selected for type 1 or 2; any other value would leave both unticked.
     */
    private void changePayType(int type) {
        payType = type;
        dialog_spesa_pay_zfb_iv.setImageResource(type == 1 ? R.mipmap.ic_choose_agree_selected_zi : R.mipmap.ic_choose_agree);
        dialog_spesa_pay_zfb2_iv.setImageResource(type == 2 ? R.mipmap.ic_choose_agree_selected_zi : R.mipmap.ic_choose_agree);
    }

    public void setData2(PoolCarBean data2) {
        this.data2 = data2;
        // A null car is still stored, so the owner's submit sees null and sends nothing, but the
        // name, price and image of the previous car stay on screen.
        if (data2 == null) return;
        dialog_spesa_pay_name.setText(data2.getName());
        dialog_spesa_pay_price.setText(String.format(context.getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(data2.getBoxprice()) + ""));
        // The car's own image is preferred. An empty one falls back to getEwaigoodsimg: img empty
        // and ewaigoodsimg set loads the latter.
        String img = TextUtils.isEmpty(data2.getImg()) ? data2.getEwaigoodsimg() : data2.getImg();
        Glide.with(context).asBitmap().load(img + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                .into(dialog_spesa_pay_img);
    }

    /**
     * Enables or disables the pay button (disabled while an order is being made).
     */
    public void setBtn(boolean enabled) {
        dialog_spesa_pay_btn.setEnabled(enabled);
        // Half alpha is the only visual cue set here for the disabled button.
        dialog_spesa_pay_btn.setAlpha(enabled ? 1f : 0.5f);
    }
}

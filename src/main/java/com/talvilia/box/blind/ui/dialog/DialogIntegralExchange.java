/*
 * Shows a bottom sheet that cannot be cancelled and spans the full screen width, confirming the
 * exchange of score for an item, with an optional coupon line and phone field. The constructor
 * inflates and caches the views and wires the cancel view and both submit views. setData then
 * fills the views from an IntegralBean and an optional CouponBean, switching between two layouts
 * by goods type. The cancel view calls cancel(), and either submit view calls submit with the
 * phone field's text. The dialog never dismisses itself, so the listener decides when it closes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class DialogIntegralExchange extends Dialog implements View.OnClickListener {
    public ImageView dialog_exchange_iv;
    public TextView dialog_exchange_score;
    Context context;
    public View dialog_exchange_phone_rl;
    public EditText dialog_exchange_phone_ed;
    public TextView dialog_exchange_score_all;
    public TextView dialog_exchange_score_mi;
    private View dialog_exchange_score_rl;
    private View dialog_exchange_left;
    /**
     * Receives cancel and submit; when it is null, clicks do nothing.
     */
    ExchangeListener exchangeListener;
    private TextView dialog_exchange_right;
    private TextView integral_details_hftv;
    public TextView dialog_exchange_score22;
    private TextView dialog_exchange_right22;

    public DialogIntegralExchange(@NonNull Context context, ExchangeListener exchangeListener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.exchangeListener = exchangeListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    /**
     * The item must be non-null. A null coupon just hides the coupon line.
     */
    public void setData(IntegralBean item, CouponBean coupon) {
        if (coupon != null) {
            // The quota is passed through CurrencyUtil.changeFL2YDouble4 and concatenated with ""
            // so that the format receives a String.
            integral_details_hftv.setText(String.format(getContext().getString(R.string.integral_zhihuan_tv7), (CurrencyUtil.changeFL2YDouble4(coupon.getQuota())) + ""));
            integral_details_hftv.setVisibility(View.VISIBLE);
        } else {
            integral_details_hftv.setVisibility(View.GONE);
        }
        // Goods type 102 switches to the alternate pair: score22 and right22 show, while the score
        // text, score_mi, the score row and the first submit view hide. Every other type shows the
        // reverse.
        if (item.getGoodstype() == 102) {
            dialog_exchange_right.setVisibility(View.GONE);
            dialog_exchange_score.setVisibility(View.GONE);
            dialog_exchange_score_mi.setVisibility(View.GONE);
            dialog_exchange_score_rl.setVisibility(View.GONE);
            dialog_exchange_score22.setVisibility(View.VISIBLE);
            dialog_exchange_right22.setVisibility(View.VISIBLE);
        } else {
            dialog_exchange_score_mi.setVisibility(View.VISIBLE);
            dialog_exchange_score_rl.setVisibility(View.VISIBLE);
            dialog_exchange_right22.setVisibility(View.GONE);
            dialog_exchange_score22.setVisibility(View.GONE);
            dialog_exchange_right.setVisibility(View.VISIBLE);
            dialog_exchange_score.setVisibility(View.VISIBLE);
        }
        // These texts are set for every goods type, so the hidden views still hold current values.
        dialog_exchange_score_all.setText(item.getScore() + "");
        dialog_exchange_score22.setText(String.format(getContext().getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(item.getOldscore()) + ""));
        // Reads the current score from UserDataManager, which requires the user info to be
        // non-null at this point.
        dialog_exchange_score_mi.setText(String.format(context.getString(R.string.integral_exchange_tv9), UserDataManager.newInstance().getUserInfo().getScore() + ""));
        dialog_exchange_score.setText(item.getScore() + "");
        // Only goods types 101 and 102 show the phone row. For other types the row stays hidden,
        // but submit still sends the field's text, usually empty.
        dialog_exchange_phone_rl.setVisibility((item.getGoodstype() == 101 || item.getGoodstype() == 102) ? View.VISIBLE : View.GONE);
        // Loads the image at 50% size through a query suffix, center-cropped with 8dp rounded
        // corners. A rounded local image built by LhjUtlis.loadTransform is the thumbnail shown
        // while the full image loads.
        Glide.with(context)
                .asBitmap()
                .load(item.getImageout() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8.0F)))).thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ht_bg11, JUtils.dip2px(8.0F)))
                .into(dialog_exchange_iv);
    }

    private void initalize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_integral_exchange, null);
        setContentView(view);
        integral_details_hftv = findViewById(R.id.integral_details_hftv);
        dialog_exchange_iv = findViewById(R.id.dialog_exchange_iv);
        dialog_exchange_score = findViewById(R.id.dialog_exchange_score);
        dialog_exchange_score22 = findViewById(R.id.dialog_exchange_score22);
        dialog_exchange_right22 = findViewById(R.id.dialog_exchange_right22);
        dialog_exchange_phone_rl = findViewById(R.id.dialog_exchange_phone_rl);
        dialog_exchange_phone_ed = findViewById(R.id.dialog_exchange_phone_ed);
        dialog_exchange_score_all = findViewById(R.id.dialog_exchange_score_all);
        dialog_exchange_score_mi = findViewById(R.id.dialog_exchange_score_mi);
        dialog_exchange_score_rl = findViewById(R.id.dialog_exchange_score_rl);
        dialog_exchange_left = findViewById(R.id.dialog_exchange_left);
        dialog_exchange_left.setOnClickListener(this);
        dialog_exchange_right = findViewById(R.id.dialog_exchange_right);
        dialog_exchange_right22 = findViewById(R.id.dialog_exchange_right22);
        dialog_exchange_right.setOnClickListener(this);
        dialog_exchange_right22.setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window thisWindow = getWindow();
        thisWindow.setSoftInputMode(32 | 2);
        WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        // Sets the full width and leaves the height as the window already has it. BOTTOM gravity
        // anchors the sheet to the bottom edge.
        layoutParams.width = (int) (displayMetrics.widthPixels * 1);
        layoutParams.gravity = Gravity.BOTTOM;
        thisWindow.setAttributes(layoutParams);
    }

    public interface ExchangeListener {
        void cancel();

        void submit(String phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exchange_left:
                if (exchangeListener != null)
                    exchangeListener.cancel();
                break;
            // Both submit views share one path, since setData makes only one of them visible.
            case R.id.dialog_exchange_right:
            case R.id.dialog_exchange_right22:
                if (exchangeListener != null)
                    exchangeListener.submit(dialog_exchange_phone_ed.getText().toString());
                break;
        }
    }
}

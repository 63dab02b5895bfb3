/*
 * Collects a payment method for a priced action in a bottom dialog that back and outside taps
 * cannot close. pay_type, starting at 1, is its only state: changePay writes it and swaps the two
 * selection icons, setData refreshes the icons from it and shows the price, and submit passes it
 * to the Listener. The back button only calls cancel on the listener, which is left to dismiss the
 * dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * 重抽 Plus 付款: 金额与两种支付方式 (1 / 2, as DialogYoufei). submit hands the chosen type to
 * the caller, which pays and dismisses; back and outside taps do nothing.
 */
public class DialogccPlus extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;
    /**
     * Kept across shows because setData reuses it. A dialog reopened after choosing 2 still shows
     * 2 as selected.
     */
    int pay_type = 1;
    private ImageView dialog_ccplus_pay_zfb_iv, dialog_ccplus_pay_zfb2_iv;
    private TextView dialog_ccplus_money;

    public DialogccPlus(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    public interface Listener {
        void submit(int code);

        void cancel();
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_cc_plus, null));
        dialog_ccplus_money = findViewById(R.id.dialog_ccplus_money);
        dialog_ccplus_pay_zfb_iv = findViewById(R.id.dialog_ccplus_pay_zfb_iv);
        dialog_ccplus_pay_zfb2_iv = findViewById(R.id.dialog_ccplus_pay_zfb2_iv);
        findViewById(R.id.dialog_ccplus_pay_zfb_rl).setOnClickListener(this);
        findViewById(R.id.dialog_ccplus_pay_zfb2_rl).setOnClickListener(this);
        findViewById(R.id.dialog_ccplus_back).setOnClickListener(this);
        findViewById(R.id.dialog_ccplus_submit).setOnClickListener(this);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * price in fen.
     */
    public void setData(int price) {
        // The icons are refreshed from the stored choice before the amount text is set; the amount
        // goes through CurrencyUtil.changeFL2YDouble into the cc_plus_money string.
        changePay(pay_type);
        dialog_ccplus_money.setText(context.getString(R.string.cc_plus_money, CurrencyUtil.changeFL2YDouble(price)));
    }

    /**
     * A type other than 1 or 2 leaves both icons unselected, yet it is still stored and later
     * handed to submit.
     */
    public void changePay(int type) {
        pay_type = type;
        dialog_ccplus_pay_zfb_iv.setImageResource(type == 1 ? R.mipmap.ic_choose_agree_selected_zi : R.mipmap.ic_choose_agree);
        dialog_ccplus_pay_zfb2_iv.setImageResource(type == 2 ? R.mipmap.ic_choose_agree_selected_zi : R.mipmap.ic_choose_agree);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ccplus_pay_zfb_rl:
                // A tap on the method already chosen is skipped, so the icons are not reset for
                // nothing.
                if (pay_type != 1) changePay(1);
                break;
            case R.id.dialog_ccplus_pay_zfb2_rl:
                if (pay_type != 2) changePay(2);
                break;
            case R.id.dialog_ccplus_back:
                if (listener != null) listener.cancel();
                break;
            case R.id.dialog_ccplus_submit:
                if (listener != null) listener.submit(pay_type);
                break;
        }
    }
}

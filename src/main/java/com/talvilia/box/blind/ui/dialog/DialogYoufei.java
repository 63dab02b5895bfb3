/*
 * A bottom-anchored confirmation dialog that lets the user pick between two payment options and
 * shows an amount taken from an AddressBean. The constructor inflates the layout, wires every
 * clickable view to onClick and sizes the window. pay_type holds the current choice and starts at
 * 1. setData repaints the option icons for that choice and fills in the amount. onClick only
 * forwards to the Listener and never calls dismiss, so closing the dialog is up to the caller.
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
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * 运费支付确认
 */
public class DialogYoufei extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;
    /**
     * Selected payment option, 1 or 2; changePay keeps it in step with the two check icons, and it
     * is the value handed to Listener.submit.
     */
    int pay_type = 1;

    private ImageView dialog_youfei_back, dialog_youfei_pay_type_zfb2_iv, dialog_youfei_pay_type_zfb_iv;
    private TextView dialog_youfei_money, dialog_youfei_left, dialog_youfei_right;

    public DialogYoufei(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // With both flags off, back and outside touches leave the dialog open, so the Listener
        // callbacks are the only way the user's choice gets out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    /**
     * submit receives the current pay_type (1 or 2); cancel fires from both the back icon and the
     * left button.
     */
    public interface Listener {
        void submit(int type);
        void cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_youfei_pay_type_zfb_rl:
                // Tapping the row that is already selected does nothing, so icons are only reset
                // on a real change.
                if (pay_type != 1) changePay(1);
                break;
            case R.id.dialog_youfei_pay_type_zfb2_rl:
                if (pay_type != 2) changePay(2);
                break;
            case R.id.dialog_youfei_back:
            case R.id.dialog_youfei_left:
                if(listener != null) listener.cancel();
                break;
            case R.id.dialog_youfei_right:
                if(listener != null) listener.submit(pay_type);
                break;
        }
    }

    /**
     * Marks one option selected and the other unselected; a type other than 1 or 2 leaves both
     * icons as they are but is still stored in pay_type.
     */
    public void changePay(int type) {
        if (type == 1) {
            dialog_youfei_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
            dialog_youfei_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
        } else if (type == 2) {
            dialog_youfei_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
            dialog_youfei_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
        }
        pay_type = type;
    }

    public void setData(AddressBean bean) {
        // Reapplies the icons for the stored pay_type, so the first call shows option 1 as
        // selected by default; bean must be non-null, since getYoufei is read from it.
        changePay(pay_type);
        // The value from getYoufei goes through CurrencyUtil.changeFL2YDouble, is turned into a
        // string and is inserted into the order_confirm_tv28 format text.
        dialog_youfei_money.setText(String.format(context.getString(R.string.order_confirm_tv28),""+CurrencyUtil.changeFL2YDouble(bean.getYoufei())));
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_youfei, null));
        dialog_youfei_back = findViewById(R.id.dialog_youfei_back);
        dialog_youfei_money = findViewById(R.id.dialog_youfei_money);
        dialog_youfei_pay_type_zfb2_iv = findViewById(R.id.dialog_youfei_pay_type_zfb2_iv);
        dialog_youfei_pay_type_zfb_iv = findViewById(R.id.dialog_youfei_pay_type_zfb_iv);
        dialog_youfei_left = findViewById(R.id.dialog_youfei_left);
        dialog_youfei_right = findViewById(R.id.dialog_youfei_right);
        findViewById(R.id.dialog_youfei_pay_type_zfb_rl).setOnClickListener(this);
        findViewById(R.id.dialog_youfei_pay_type_zfb2_rl).setOnClickListener(this);
        dialog_youfei_back.setOnClickListener(this);
        dialog_youfei_left.setOnClickListener(this);
        dialog_youfei_right.setOnClickListener(this);
        // Window attributes are set only after setContentView, once the dialog window holds its
        // content.
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        wlp.windowAnimations = R.style.dialog_bottom_top;
        // Multiplying by 1 gives the full screen width in pixels; combined with bottom gravity and
        // the dialog_bottom_top animation, the dialog spans the bottom edge.
        wlp.width = (int) (d.widthPixels * 1);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }
}

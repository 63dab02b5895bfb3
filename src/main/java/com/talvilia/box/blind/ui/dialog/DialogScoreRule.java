/*
 * Shows a cancelable, centred rules dialog with an agree toggle whose state is kept through SPHelp
 * under the key SP_RULE_SCORE. The stored value sets the first checkbox image, tapping the agree
 * row flips it, and dismiss writes it back. When checked, dismiss stores the key string itself;
 * otherwise it stores an empty string. The button, back-press and outside taps all end in this
 * dismiss, so each of them saves the state.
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

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.SPHelp;

public class DialogScoreRule extends Dialog implements View.OnClickListener {
    Context context;
    private ImageView register_account_agree_iv;
    /**
     * Mirrors the checkbox image. Only changeAgreeIv writes it, which keeps the flag and the image
     * in step.
     */
    boolean flag_agree;

    public DialogScoreRule(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_score_rule, null);
        setContentView(view);
        register_account_agree_iv = findViewById(R.id.register_account_agree_iv);
        // Only a stored value equal to the key string starts checked; a missing value takes the
        // default and starts unchecked.
        changeAgreeIv(((String) SPHelp.getUserParam("SP_RULE_SCORE", "")).equals("SP_RULE_SCORE"));
        findViewById(R.id.register_account_agree_ll).setOnClickListener(this);
        findViewById(R.id.dialog_score_rule_btn).setOnClickListener(this);
        initWindow(context);
    }

    @Override
    public void dismiss() {
        // Writes the flag on every close, before the window goes away.
        SPHelp.setUserParam("SP_RULE_SCORE", flag_agree ? "SP_RULE_SCORE" : "");
        super.dismiss();
    }

    public void changeAgreeIv(boolean flag) {
        register_account_agree_iv.setImageResource(flag ? R.mipmap.ic_integral_xuan_ok : R.mipmap.ic_integral_xuan_no);
        flag_agree = flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_account_agree_ll:
                // Flips the current flag, so the image and the value to be saved change together.
                changeAgreeIv(!flag_agree);
                break;
            case R.id.dialog_score_rule_btn:
                dismiss();
                break;

        }
    }

    private void initWindow(Context context) {
        Window thisWindow = getWindow();
        thisWindow.setSoftInputMode(32 | 2);
        WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        // Example: a 1080x1920 screen gives a 918x1267 window, because the int casts drop the
        // fraction.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.66);
        layoutParams.gravity = Gravity.CENTER;
        thisWindow.setAttributes(layoutParams);
    }
}

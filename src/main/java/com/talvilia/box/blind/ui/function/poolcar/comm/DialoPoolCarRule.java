/*
 * Shows a centered dialog with one rules text and a close control. The constructor inflates the
 * layout, wires the close control to dismiss, and sizes the window, so setData can be called any
 * time after construction.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;

/**
 * 拼车规则;
 */
public class DialoPoolCarRule extends Dialog {
    Context context;
    private TextView dialog_pool_car_free_rule_tv;

    public DialoPoolCarRule(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pool_car_free_rule, null);
        setContentView(inflate);
        dialog_pool_car_free_rule_tv = inflate.findViewById(R.id.dialog_pool_car_free_rule_tv);
        inflate.findViewById(R.id.dialog_pool_car_free_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWindow(context);
    }


    public void setData(int type) {
        // Maps type 1, 2 and 3 to their own string resources; any other value, including 0 or a
        // negative, falls back to pool_tv16.
        dialog_pool_car_free_rule_tv.setText(context.getString(
                type == 1 ? R.string.pool_tv37 :
                        type == 2 ? R.string.pool_tv38 :
                                type == 3 ? R.string.pool_tv61 :
                                        R.string.pool_tv16
        ));
    }

    //设置window属性
    private void initWindow(Context context) {
        // The window takes 85% of the screen width and 75% of its height, truncated to whole
        // pixels: a 1080 x 2340 screen gives a 918 x 1755 dialog.
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        lp.windowAnimations = R.style.dialog_bottom_top;

        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.75);

        lp.gravity = Gravity.CENTER;

        window.setAttributes(lp);
    }
}

/*
 * Builds a centered, dismissible rules dialog from a fixed layout whose close button dismisses it,
 * then sizes its window as a share of the screen once the content view is set.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.annotation.SuppressLint;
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

public class DialoCutDaoRule extends Dialog {

    Context context;

    public DialoCutDaoRule(@NonNull Context context) {
        // Uses the selectorDialog style. Back press and taps outside the dialog both dismiss it.
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(Context context) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_cut_dao_rule, null);
        TextView title = view.findViewById(R.id.dialog_cut_dao_rule_title);
        TextView tv = view.findViewById(R.id.dialog_cut_dao_rule_tv);

        setContentView(view);
        view.findViewById(R.id.dialog_cut_dao_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Width and height are 85% and 70% of the screen in pixels, truncated to int. On a 1080 by
        // 2340 display that gives 918 by 1638.
        lp.width = (int) (m.widthPixels * 0.85);
        lp.height = (int) (m.heightPixels * 0.7);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}

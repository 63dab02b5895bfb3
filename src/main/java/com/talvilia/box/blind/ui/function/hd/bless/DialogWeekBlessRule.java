/*
 * Builds the rules dialog entirely in its constructor: the layout is inflated, the close view
 * wired to dismiss, and initWindow sizes and centres the window, so callers only need to show()
 * it.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;

/**
 * 周榜规则弹窗: the static rules text of the weekly ranking, centred at 85% x 66% of the screen.
 * It closes on back, on an outside touch or from its close view.
 */
public class DialogWeekBlessRule extends Dialog {

    Context context;

    public DialogWeekBlessRule(@NonNull Context context) {
        // selectorDialog is the same theme that DialogHuodong and DialogWeekBlessPrize use.
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize();
    }

    private void initalize() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_week_bless_rule, null);
        setContentView(layout);
        layout.findViewById(R.id.dialog_week_bless_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        // The keyboard stays hidden on open, and the window pans instead of resizing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Sizes truncate to whole pixels: a 1080 x 2340 px screen gives 918 x 1544 px.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.66);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

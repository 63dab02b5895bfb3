/*
 * Shows the dialog_foc_rule layout in a centred window 85% of the screen wide and 66% high; it
 * closes on back, on a touch outside, or through its close button.
 */
package com.talvilia.box.blind.ui.function.hd.foc;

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

public class DialogFocRule extends Dialog {

    Context context;
    public DialogFocRule(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs after the super constructor, so initWindow already has a window to configure.
        initalize(context);
    }

    private void initalize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_foc_rule, null);
        setContentView(layout);
        layout.findViewById(R.id.dialog_foc_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWindow(context);
    }


    /**
     * E.g. a 1080×2340 px display gives 918×1544 px, as the casts truncate; the keyboard starts
     * hidden and the window pans rather than resizing.
     */
    private void initWindow(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp;

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.66);
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
    }
}

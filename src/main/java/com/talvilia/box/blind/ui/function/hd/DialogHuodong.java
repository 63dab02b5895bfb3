/*
 * Builds the whole dialog in the constructor. The layout is inflated, a CouponAdapter is attached
 * to a vertical list, the close and main buttons both call dismiss, and the window is sized and
 * centred. The adapter field is public so the caller can fill it, and the overridden dismiss stops
 * its timers.
 */
package com.talvilia.box.blind.ui.function.hd;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;

/**
 * 活动奖励弹窗: lists the coupons the running activity grants (MainActivityPresenter fills the
 * adapter after show()); the close button dismisses it and stops the row countdowns.
 */
public class DialogHuodong extends Dialog implements View.OnClickListener {
    Context context;
    public CouponAdapter adapter;

    public DialogHuodong(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        // Back closes the dialog; touches outside it do not.
        setCanceledOnTouchOutside(false);
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_huodong, null);
        setContentView(view);
        RecyclerView mrv = view.findViewById(R.id.dialog_huodong_rv);
        adapter = new CouponAdapter(context);
        mrv.setLayoutManager(new LinearLayoutManager(context));
        mrv.setNestedScrollingEnabled(false);
        mrv.setAdapter(adapter);
        findViewById(R.id.dialog_huodong_close).setOnClickListener(this);
        findViewById(R.id.dialog_huodong_btn).setOnClickListener(this);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Width is 85% of the screen, truncated to whole pixels: a 1080 px wide screen gives 918
        // px; the height is not set here.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.75f;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Timers stop before the window goes. Dialog.cancel, used by the back key, also ends in
        // dismiss, so the countdowns stop whichever way the dialog closes.
        adapter.cancelAllTimers();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_huodong_close || id == R.id.dialog_huodong_btn) {
            dismiss();
        }
    }
}

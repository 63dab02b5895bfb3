/*
 * Everything is built in the constructor. The layout is inflated, a WeekBlessPrizeAdapter is
 * created with the caller's listener, the close view is wired to dismiss, and initWindow sizes the
 * window. setData then hands a tier list to that adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.WeekBlessBean;

import java.util.List;

/**
 * 周榜奖励弹窗: one row per prize tier (rank = position + 1), each with its rewards in a
 * horizontal strip. Reward taps go to the listener handed in by the ranking screen; the close view
 * dismisses the dialog.
 */
public class DialogWeekBlessPrize extends Dialog {

    Context context;
    WeekBlessPrizeAdapter adapter;

    public DialogWeekBlessPrize(@NonNull Context context, WeekBlessPrizeGoodsAdapter.Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        setCancelable(true);
        // Both back and a touch outside close it.
        setCanceledOnTouchOutside(true);
        initalize(listener);
    }

    private void initalize(WeekBlessPrizeGoodsAdapter.Listener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_week_bless_prize, null);
        setContentView(view);
        RecyclerView rv = view.findViewById(R.id.dialog_week_bless_prize_rv);
        // The listener goes to the adapter unchanged; this dialog does not handle reward taps
        // itself.
        adapter = new WeekBlessPrizeAdapter(context, listener);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        view.findViewById(R.id.dialog_week_bless_prize_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWindow();
    }

    /**
     * Replaces the tiers; the list and each tier's reward list must be non-null.
     */
    public void setData(List<WeekBlessBean> list) {
        adapter.setHorizontalDataList(list);
    }

    private void initWindow() {
        Window window = getWindow();
        // The soft keyboard stays hidden on open, and the window pans rather than resizes if it
        // appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Opens and closes with the dialog_bottom_top animation style.
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The window is 90% wide and 66% tall, truncated to whole pixels: a 1080 x 1920 px screen
        // gives 972 x 1267 px.
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.height = (int) (dm.heightPixels * 0.66);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

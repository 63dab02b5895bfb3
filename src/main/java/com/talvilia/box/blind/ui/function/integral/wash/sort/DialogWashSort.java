/*
 * Shows a full-width dialog pinned to the top of the screen, holding a five-column grid of
 * category items and a close control that dismisses it. The constructor stores the listener and
 * height first, then inflates the layout, builds the grid and sizes the window, in that order.
 * initRecycle needs the listener and context already set, and initWindow reads the stored height.
 * The caller fills the grid afterwards through the public oneAdapter.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.wash.WashCategoryMenuAdapter;

public class DialogWashSort extends Dialog implements View.OnClickListener {
    Context context;
    public WashCategoryMenuAdapter oneAdapter;
    private RecyclerView dialog_wash_sort_rv;

    WashCategoryMenuListener listener;
    /**
     * Window height in pixels, applied in initWindow. It is public so the caller can compare it
     * with a newly computed height and decide whether to build a new dialog.
     */
    public int height;

    public DialogWashSort(@NonNull Context context, boolean canceledOnTouchOutside, WashCategoryMenuListener listener, int height) {
        super(context, R.style.selectorDialog);
        this.height = height;
        this.listener = listener;
        this.context = context;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initalize(context);
    }

    private void initalize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wash_category_all, null);
        setContentView(view);
        dialog_wash_sort_rv = findViewById(R.id.dialog_wash_sort_rv);
        initRecycle();
        findViewById(R.id.dialog_wash_sort_close).setOnClickListener(this);
        initWindow(context);
    }

    public void initRecycle() {
        // The adapter gets the listener passed in by the dialog's creator, so taps on grid items
        // are reported to that creator, not handled here.
        oneAdapter = new WashCategoryMenuAdapter(context, listener, 4);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        dialog_wash_sort_rv.setLayoutManager(manager);
        dialog_wash_sort_rv.setHasFixedSize(true);
        dialog_wash_sort_rv.setNestedScrollingEnabled(false);
        dialog_wash_sort_rv.setAdapter(oneAdapter);
    }

    public void initWindow(Context context) {
        Window dialogWindow = getWindow();
        // Keeps the soft keyboard hidden when the dialog opens.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度

        lp.windowAnimations = R.style.dialog_top_bottom;
        lp.width = d.widthPixels;
        lp.height = height;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wash_sort_close:
                dismiss();
                break;
        }
    }


}

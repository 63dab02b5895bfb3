/*
 * Builds a bottom-anchored dialog holding one vertical RecyclerView whose CommodityAdapter is
 * created in the constructor and exposed as a public field. The owner fills that adapter and then
 * calls show(). From inside, only the close button dismisses it; outside taps follow the
 * cancelable flag.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.CommodityAdapter;

/**
 * Bottom sheet listing the cabinet goods of one shipment; callers fill adapter before show().
 */
public class DialogCommodity extends Dialog implements View.OnClickListener {
    /**
     * Created once in initalize and bound to the list there, so assigning a new adapter to this
     * field later would not rebind the RecyclerView.
     */
    public CommodityAdapter adapter;
    Context context;

    public DialogCommodity(@NonNull Context context, boolean cancelable) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // Only outside-tap dismissal follows the flag. Back-key cancel keeps the Dialog default,
        // unlike the sibling dialogs that also call setCancelable.
        setCanceledOnTouchOutside(cancelable);
        initalize(context);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_commodity, null));
        RecyclerView dialog_commodity_rv = findViewById(R.id.dialog_commodity_rv);
        adapter = new CommodityAdapter(context);
        dialog_commodity_rv.setLayoutManager(new LinearLayoutManager(context));
        // The list's own bounds do not depend on its item count, which holds because the window
        // height is fixed below.
        dialog_commodity_rv.setHasFixedSize(true);
        dialog_commodity_rv.setAdapter(adapter);
        findViewById(R.id.dialog_commodity_close).setOnClickListener(this);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        lp.width = dm.widthPixels;
        // The height is 63% of the screen. On a 2400-pixel-tall display the sheet is (int)(2400 *
        // 0.63) = 1512 pixels, at full width and pinned to the bottom.
        lp.height = (int) (dm.heightPixels * 0.63);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_commodity_close) {
            dismiss();
        }
    }
}

/*
 * A bottom-anchored dialog that lists order goods in a vertical RecyclerView backed by a
 * WashCommodityAdapter. The constructor inflates the layout, wires the list and the close button,
 * then sizes and positions the window. Callers fill rows afterwards through the public adapter
 * field.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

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

public class DialogWashCommodity extends Dialog implements View.OnClickListener {


    /**
     * Created inside the constructor by initRecycle, so it is ready once construction returns;
     * callers push rows into it rather than replacing it.
     */
    public WashCommodityAdapter adapter;
    Context context;
    private RecyclerView dialog_commodity_rv;

    public DialogWashCommodity(@NonNull Context context, boolean cancelable) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // The flag only controls dismissal on outside touches; setCancelable is never called here.
        this.setCanceledOnTouchOutside(cancelable);
        initalize(context);
    }

    private void initalize(Context context) {
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_commodity, null));
        dialog_commodity_rv = findViewById(R.id.dialog_commodity_rv);
        // Must run after the findViewById above, because initRecycle dereferences
        // dialog_commodity_rv.
        initRecycle();

        findViewById(R.id.dialog_commodity_close).setOnClickListener(this);

        // Window attributes are applied after setContentView, so the sizing below governs the
        // dialog instead of the inflated root's own layout params, which are dropped by inflating
        // with a null parent.
        initWindow(context);

    }

    public void initRecycle() {
        adapter = new WashCommodityAdapter(context);
        dialog_commodity_rv.setLayoutManager(new LinearLayoutManager(context));
        // Fixed size is reasonable here because the window height is set explicitly in initWindow,
        // so adapter changes never resize the list itself.
        dialog_commodity_rv.setHasFixedSize(true);
        dialog_commodity_rv.setAdapter(adapter);
    }

    private void initWindow(Context context) {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        lp.windowAnimations = R.style.dialog_bottom_top;  //设置窗口弹出动画

        lp.width = dm.widthPixels;  //设置宽度
        // Height is 63 percent of the screen height, truncated by the cast; for example, 2000 px
        // gives 1260 px.
        lp.height = (int) (dm.heightPixels * 0.63);  //设置高度
        lp.gravity = Gravity.BOTTOM;              //设置位置

        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button is the only view registered with this listener.
        if (id == R.id.dialog_commodity_close) {   // 关闭
            dismiss();
        }
    }
}

/*
 * Shows a dialog with a vertical list of TehuiBean items, backed by the public adapter that
 * callers fill through its setData. The listener given here goes to that adapter, which calls it
 * when an item is tapped, while the close button just dismisses the dialog. The window fills the
 * screen width and 85% of its height.
 */
package com.talvilia.box.blind.ui.function.hd;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.TehuiBean;

public class DialogTeHuiHD extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;
    public TehuiAdapter adapter;

    public DialogTeHuiHD(@NonNull Context context,Listener listener, boolean isCancelable) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // The listener must be set before initalize, which hands it to the adapter.
        this.listener=listener;
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        initalize();
    }

    //布局的初始化
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tehui, null);
        setContentView(view);
        RecyclerView mrv = view.findViewById(R.id.tehui_rv);
        adapter = new TehuiAdapter(context, listener);
        mrv.setLayoutManager(new LinearLayoutManager(context));
        // Marks the list's size as not depending on adapter content, so item changes don't trigger
        // a full relayout of the RecyclerView.
        mrv.setHasFixedSize(true);
        // With nested scrolling off, the list doesn't pass scroll events up to a scrolling parent.
        mrv.setNestedScrollingEnabled(false);
        mrv.setAdapter(adapter);
        findViewById(R.id.tehui_close).setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        params.windowAnimations = R.style.dialog_bottom_top;
        // Full width and 85% of the height, e.g. 1080 x 2340 pixels gives 1080 x 1989; dimAmount
        // 0.85 makes the area behind the dialog darker.
        params.width = d.widthPixels * 1;
        params.height = (int) (d.heightPixels * 0.85);
        params.dimAmount = 0.85f;

        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The close view is the only view registered here; item taps go to the listener through
        // the adapter instead.
        if (v.getId() == R.id.tehui_close) {
            dismiss();
        }
    }

    public interface Listener {
        void onItemClick( TehuiBean tehuiBean);
    }

}

/*
 * A centered, screen-wide dialog that shows a description of how many remain, a horizontally
 * auto-scrolling strip of PmdBean entries and one action button. The constructor inflates the
 * layout, binds every view, wires the close and action buttons to the Listener and sizes the
 * window, so the setters can be called right away, before show(). setDataUI stores the bean and
 * switches between two visual variants by the vip flag. setData(list, count) builds the strip's
 * adapter on its first call and refreshes the text and rows on every call. Neither button
 * dismisses the dialog; the listener must do that.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.BuyCountAdapter;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.view.AutoScrollRecyclerView;

import java.util.List;

public class DialogPoolCarCrowding extends Dialog {
    private TextView crowding_desc;
    private AutoScrollRecyclerView crowding_rv;
    private TextView crowding_btn_tv;
    private ImageView crowding_bg_iv;
    private View crowding_bg_iv2;
    private View crowding_ll;
    private View crowding_ll2;

    /**
     * Stays null until the first setData(list, count) call, and that null check is what decides
     * whether the RecyclerView still needs setting up.
     */
    BuyCountAdapter adapter;
    Context context;
    Listener listener;
    /**
     * Only stored and returned here; nothing in this dialog reads it for display.
     */
    private PoolCarBean data;

    public PoolCarBean getData() {
        return data;
    }

    /**
     * Stores the bean without touching any view, and returns this so calls can be chained.
     */
    public DialogPoolCarCrowding setData(PoolCarBean data) {
        this.data = data;
        return this;
    }

    /**
     * Only vip == 1 picks the first variant; 0, 2 or any other value gets the second button text,
     * layout block and background.
     */
    public void setDataUI(int vip, PoolCarBean data) {
        setData(data);
        if (vip == 1) {
            crowding_btn_tv.setText(getContext().getString(R.string.pool_tv76));
            crowding_ll.setVisibility(View.VISIBLE);
            crowding_ll2.setVisibility(View.GONE);
            crowding_bg_iv2.setVisibility(View.GONE);
            crowding_bg_iv.setImageResource(R.mipmap.ic_pool_car_crowding_bg);
        } else {
            crowding_btn_tv.setText(getContext().getString(R.string.pool_tv81));
            crowding_ll.setVisibility(View.GONE);
            crowding_ll2.setVisibility(View.VISIBLE);
            crowding_bg_iv2.setVisibility(View.VISIBLE);
            crowding_bg_iv.setImageResource(R.mipmap.ic_pool_car_crowding_bg4);
        }
    }

    /**
     * beans must not be null, because its size is read. The adapter and item decoration are
     * created only once, so later calls reuse them and just swap the rows.
     */
    public void setData(List<PmdBean> beans, int suplus) {
        if (adapter == null)
            initrecycyler(beans);
        // A positive count fills pool_tv79 with the number as text, so 3 becomes "3". Zero or a
        // negative count shows pool_tv73 instead.
        crowding_desc.setText(suplus > 0 ? String.format(context.getString(R.string.pool_tv79), suplus + "") : context.getString(R.string.pool_tv73));
        adapter.setHorizontalDataList(beans);

        // Looping, auto-scroll and touch blocking are switched on only for a non-empty list. An
        // empty list leaves the scroll state from the previous call as it was.
        if (beans.size() > 0) {
            crowding_rv.setLoopEnabled(true);
            crowding_rv.openAutoScroll(8, false);
            crowding_rv.setCanTouch(false);
        }
    }


    public void initrecycyler(List<PmdBean> beans2) {
        adapter = new BuyCountAdapter(getContext());
        crowding_rv.setNestedScrollingEnabled(false);
        //提升效率
        crowding_rv.setHasFixedSize(false);
        //线性显示
        crowding_rv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        crowding_rv.setAdapter(adapter);
        // The decoration keeps the list passed on this first call, so the size check below keeps
        // using that list's size even after setData passes a different list.
        final List<PmdBean> beans = beans2;
        crowding_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every item gets a right offset of minus 6dp, which pulls the next item over it.
                // The only exception is the item at layout position beans.size()+1: with 3 beans,
                // that is position 4.
                if (parent.getChildLayoutPosition(view) != beans.size() + 1) {
                    outRect.right = JUtils.dip2px(-6);
                }
            }
        });
    }


    public DialogPoolCarCrowding(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;

        this.listener = listener;

        // The dialog can be dismissed with back or by a touch outside it. Neither path calls the
        // Listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pool_car_crowding, null);
        setContentView(view);
        crowding_bg_iv = view.findViewById(R.id.crowding_bg_iv);
        crowding_bg_iv2 = view.findViewById(R.id.crowding_bg_iv2);
        crowding_ll = view.findViewById(R.id.crowding_ll);
        crowding_ll2 = view.findViewById(R.id.crowding_ll2);
        crowding_desc = view.findViewById(R.id.crowding_desc);
        crowding_rv = view.findViewById(R.id.crowding_rv);
        crowding_btn_tv = view.findViewById(R.id.crowding_btn_tv);

        view.findViewById(R.id.crowding_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the close button into a no-op, because the dialog is not
                // dismissed here.
                if (listener != null)
                    listener.close();
            }
        });

        view.findViewById(R.id.crowding_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.btn();
            }
        });

        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        // The soft keyboard starts hidden, and the window pans rather than resizes if the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.windowAnimations = R.style.dialog_bottom_top;
        // The width is the full display width in pixels, and the dialog is centered vertically.
        params.width = metrics.widthPixels * 1;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public interface Listener {
        void close();

        void btn();
    }
}

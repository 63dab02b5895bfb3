/*
 * Shows a bottom-anchored dialog listing a box's goods in a vertical RecyclerView, above five tier
 * rows that each show a rate and a count. The constructor inflates the layout, binds the views,
 * builds the adapter and sizes the window, so setData and setDataNum can be called any time after
 * construction. setData fills the rate texts and the adapter's list. setDataNum fills the counts
 * and makes each row, when clicked, scroll the list to a position computed from those counts and
 * the adapter's current size. Item clicks go straight from the adapter to the Listener given here.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.RankNumBean;

import java.util.ArrayList;
import java.util.List;

public class DialogPoolBoxGoods extends Dialog {
    Context context;

    /**
     * Callback for a tapped goods item; PoolBoxGoodsAdapter calls it with the bound item, and only
     * when a listener was supplied.
     */
    public interface Listener {
        void BoxGoodsItem(MangHeBoxDetailsBean item);
    }

    private Listener listener;
    TextView view_box_details_bf1, view_box_details_bf2, view_box_details_bf3, view_box_details_bf4, view_box_details_bf5;
    private TextView view_box_details_num1; //一星折叠数量
    private TextView view_box_details_num2; //二星折叠数量
    private TextView view_box_details_num3; //三星折叠数量
    private TextView view_box_details_num4; //四星折叠数量
    private TextView view_box_details_num5; //五星折叠数量
    private View view_box_details_rl1, view_box_details_rl2, view_box_details_rl3, view_box_details_rl4, view_box_details_rl5;
    private RecyclerView pool_box_goods_rv;
    public PoolBoxGoodsAdapter adapter;
    /**
     * Reused for every row click: scrollItemToTop only retargets it before each scroll.
     */
    private LinearSmoothScroller smoothScroller;   //滚动到指定位置操作
    private LinearLayoutManager mLayoutManager;

    /**
     * cancal only controls closing on an outside touch; back-key cancelling keeps the Dialog
     * default.
     */
    public DialogPoolBoxGoods(@NonNull Context context, Listener listener, boolean cancal) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCanceledOnTouchOutside(cancal);

        // Must come after the listener is stored, because initRecycle hands that listener to the
        // adapter.
        initalize(context);
    }

    private void initalize(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pool_box_goods, null);
        setContentView(contentView);

        view_box_details_rl1 = findViewById(R.id.view_box_details_rl1);
        view_box_details_rl2 = findViewById(R.id.view_box_details_rl2);
        view_box_details_rl3 = findViewById(R.id.view_box_details_rl3);
        view_box_details_rl4 = findViewById(R.id.view_box_details_rl4);
        view_box_details_rl5 = findViewById(R.id.view_box_details_rl5);
        view_box_details_bf1 = findViewById(R.id.view_box_details_bf1);
        view_box_details_bf2 = findViewById(R.id.view_box_details_bf2);
        view_box_details_bf3 = findViewById(R.id.view_box_details_bf3);
        view_box_details_bf4 = findViewById(R.id.view_box_details_bf4);
        view_box_details_bf5 = findViewById(R.id.view_box_details_bf5);
        view_box_details_num1 = findViewById(R.id.view_box_details_num1);
        view_box_details_num2 = findViewById(R.id.view_box_details_num2);
        view_box_details_num3 = findViewById(R.id.view_box_details_num3);
        view_box_details_num4 = findViewById(R.id.view_box_details_num4);
        view_box_details_num5 = findViewById(R.id.view_box_details_num5);
        pool_box_goods_rv = findViewById(R.id.pool_box_goods_rv);
        initRecycle();
        initWindow(context);
    }

    //设置window属性
    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        lp.windowAnimations = R.style.dialog_bottom_top;

        // Full screen width and 80% of the height, bottom-aligned: on a 1080 x 2340 screen that is
        // 1080 x 1872.
        lp.width = (int) (dm.widthPixels * 1);
        lp.height = (int) (dm.heightPixels * 0.80);

        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
    }

    public void setData(MangHeBoxBean item, List<MangHeBoxDetailsBean> list) {
        // rate must be non-null; each of its first five entries feeds one tier row, in order.
        ArrayList<String> rate = item.getRate();
        //默认字符串
        view_box_details_bf1.setText((rate.size() > 0 ? rate.get(0).replaceAll("%", "") : 0) + "");
        view_box_details_bf2.setText((rate.size() > 1 ? rate.get(1).replaceAll("%", "") : 0) + "");
        view_box_details_bf3.setText((rate.size() > 2 ? rate.get(2).replaceAll("%", "") : 0) + "");
        view_box_details_bf4.setText((rate.size() > 3 ? rate.get(3).replaceAll("%", "") : 0) + "");
        view_box_details_bf5.setText((rate.size() > 4 ? rate.get(4).replaceAll("%", "") : 0) + "");

        // Visibility is set only for rows that have a rate entry, so a row beyond the list's size
        // keeps whatever visibility it had before.
        if (rate.size() > 0) changeRateUI(rate.get(0), view_box_details_rl1);
        if (rate.size() > 1) changeRateUI(rate.get(1), view_box_details_rl2);
        if (rate.size() > 2) changeRateUI(rate.get(2), view_box_details_rl3);
        if (rate.size() > 3) changeRateUI(rate.get(3), view_box_details_rl4);
        if (rate.size() > 4) changeRateUI(rate.get(4), view_box_details_rl5);
        // The adapter copies the list, so later changes to the caller's list do not reach the
        // screen.
        adapter.setHorizontalDataList(list);
    }

    public void initRecycle() {
        smoothScroller = new LinearSmoothScroller(context, true);
        adapter = new PoolBoxGoodsAdapter(context, listener);
        mLayoutManager = new LinearLayoutManager(context);
        pool_box_goods_rv.setLayoutManager(mLayoutManager);
        pool_box_goods_rv.setHasFixedSize(true);
        pool_box_goods_rv.setAdapter(adapter);
    }

    /**
     * Used by the row clicks to scroll to an index computed from the tier counts.
     */
    public void scrollItemToTop(int position) {
        smoothScroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Counts of zero or less hide their label. Listeners are reassigned on every call and read
     * both this data and adapter.data at click time, so they use the newest list size.
     */
    public void setDataNum(List<RankNumBean> data) {
        changeRateUI2(data.size() > 0 ? data.get(0).getNum() : 0, view_box_details_num1);
        changeRateUI2(data.size() > 1 ? data.get(1).getNum() : 0, view_box_details_num2);
        changeRateUI2(data.size() > 2 ? data.get(2).getNum() : 0, view_box_details_num3);
        changeRateUI2(data.size() > 3 ? data.get(3).getNum() : 0, view_box_details_num4);
        changeRateUI2(data.size() > 4 ? data.get(4).getNum() : 0, view_box_details_num5);
        view_box_details_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the size minus the first count: with 20 items and a first count of 2,
                // the target is 18. The target is used only when it is below the size, i.e. when
                // the count is positive.
                int lenght = adapter.data.size();
                int showSize = data.size() > 0 ? data.get(0).getNum() : 0;
                int position = lenght - showSize;
                if (position < lenght) {
                    scrollItemToTop(position);
                }
            }
        });
        view_box_details_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lenght = adapter.data.size();
                int showSize = data.size() > 0 ? data.get(0).getNum() : 0;
                int showSize1 = data.size() > 1 ? data.get(1).getNum() : 0;
                // Subtracts the first two counts from the size: 20 items with counts 2 and 3 give
                // position 15.
                int position = lenght - showSize - showSize1;
                if (position < lenght) {
                    scrollItemToTop(position);
                }
            }
        });
        view_box_details_rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lenght = adapter.data.size();
                int showSize = data.size() > 3 ? data.get(3).getNum() : 0;
                int showSize1 = data.size() > 4 ? data.get(4).getNum() : 0;
                // Unlike the first two rows, this one counts forward: the fourth and fifth counts
                // are summed, so counts 4 and 1 give position 5, used only if the list is longer
                // than that.
                int position = showSize + showSize1;
                if (position < lenght) {
                    scrollItemToTop(position);
                }
            }
        });
        view_box_details_rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lenght = adapter.data.size();
                int showSize = data.size() > 4 ? data.get(4).getNum() : 0;
                // The fifth count alone is the target, so a count of 1 scrolls to index 1.
                int position = showSize;
                if (position < lenght) {
                    scrollItemToTop(position);
                }
            }
        });
        view_box_details_rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always returns to the first item, through the RecyclerView's own smooth scroll
                // rather than the shared scroller.
                pool_box_goods_rv.smoothScrollToPosition(0);
            }
        });
    }

    public void changeRateUI2(int text, TextView view) {
        if (text <= 0) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            // The number is passed as a string into the format resource home_box_details_tv11.
            view.setText(String.format(context.getString(R.string.home_box_details_tv11), text + ""));
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
        }
    }

    public void changeRateUI(String text, View view) {
        // Only an empty text, "0" or "0%" counts as zero, so a value such as "0.00%" keeps the row
        // visible.
        if (TextUtils.isEmpty(text) || text.equals("0") || text.equals("0%")) {
            if (view.getVisibility() != View.GONE)
                view.setVisibility(View.GONE);
        } else {
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
        }
    }
}

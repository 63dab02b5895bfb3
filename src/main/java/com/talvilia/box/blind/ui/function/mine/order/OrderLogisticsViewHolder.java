/*
 * Draws one step of a vertical tracking timeline from an OrderLogisticsDataBean. The row's adapter
 * position and the activity's size field decide which connector halves show, so size has to match
 * the number of rows in the adapter. The top row also gets the active dot and the dark text
 * colour. Each bind sets all five views, because holders are reused.
 */
package com.talvilia.box.blind.ui.function.mine.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.OrderLogisticsDataBean;

/**
 * One tracking line of the timeline, newest first: the first row is highlighted, the connector
 * line stops at the last row (activity.size rows in all).
 */
public class OrderLogisticsViewHolder extends BaseViewHolder<OrderLogisticsDataBean> {

    private ImageView item_order_logistics_dot;
    private View item_order_logistics_line_top;
    private View item_order_logistics_line_bottom;
    private TextView item_order_logistics_context;
    private TextView item_order_logistics_time;
    OrderLogisticsActivity activity;

    public OrderLogisticsViewHolder(OrderLogisticsActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_order_logistics);
        this.activity = activity;
        item_order_logistics_dot = $(R.id.item_order_logistics_dot);
        item_order_logistics_line_top = $(R.id.item_order_logistics_line_top);
        item_order_logistics_line_bottom = $(R.id.item_order_logistics_line_bottom);
        item_order_logistics_context = $(R.id.item_order_logistics_context);
        item_order_logistics_time = $(R.id.item_order_logistics_time);
    }

    @Override
    public void setData(OrderLogisticsDataBean data) {
        super.setData(data);
        // The position comes from the adapter, not from the bean. A holder with no position
        // reports -1, which the pos <= 0 test also treats as first.
        int pos = getAdapterPosition();
        boolean first = pos <= 0;
        // With size 3, positions 0, 1 and 2 give last = false, false, true, so only the bottom row
        // hides its lower line. With size 1 the single row is both first and last, and both lines
        // are hidden.
        boolean last = pos + 1 >= activity.size;
        item_order_logistics_context.setText(data.getContext());
        // ftime is used when it is set; otherwise time is used. When both are empty, the time view
        // is hidden.
        String time = TextUtils.isEmpty(data.getFtime()) ? data.getTime() : data.getFtime();
        item_order_logistics_time.setText(time);
        item_order_logistics_time.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the line's space, so the dot stays in the same place in every row.
        item_order_logistics_line_top.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        item_order_logistics_line_bottom.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        item_order_logistics_dot.setImageResource(first ? R.mipmap.ic_logistics_dot_on : R.mipmap.ic_logistics_dot_off);
        item_order_logistics_context.setTextColor(ContextCompat.getColor(getContext(), first ? R.color.color_black_33 : R.color.color_gary_96));
    }
}

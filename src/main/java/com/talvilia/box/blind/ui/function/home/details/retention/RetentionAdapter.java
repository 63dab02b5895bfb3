/*
 * Lists retention tasks. Each row shows the reward name, the notice, the amount still needed and
 * an icon chosen by style. setHorizontalDataList copies the tasks in, onBindViewHolder fills each
 * row by position, and the row's button passes that task's notice to the PrizeGoodsListener.
 * needText is shared with DialogRetention, so both word the remaining amount the same way.
 */
package com.talvilia.box.blind.ui.function.home.details.retention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The retention tasks under a draw result (user/getwanliutasklist): icon, reward name, task text
 * and what is still needed, and a go button. The button hands the task's notice to the listener,
 * which closes the draw screen; the notice then shows as a tip on the box details screen.
 */
public class RetentionAdapter extends RecyclerView.Adapter<RetentionAdapter.TaskViewHolder> {

    public interface PrizeGoodsListener {
        void prizeItem(String text);
    }

    /**
     * The adapter's own copy of the tasks; a null list from the caller just empties it.
     */
    private final List<RetentionTaskBean> data = new ArrayList<>();
    private final Context mContext;
    private final PrizeGoodsListener listener;

    public RetentionAdapter(Context context, PrizeGoodsListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setHorizontalDataList(List<RetentionTaskBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A full refresh rebinds every row, since the list may have changed length.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retention_task, parent, false);
        return new TaskViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // Positions map one to one onto data, unlike the looping goods strip.
        final RetentionTaskBean item = data.get(position);
        holder.item_retention_name.setText(item.getJiangli());
        holder.item_retention_desc.setText(item.getNotice());
        holder.item_retention_need.setText(needText(mContext, item));
        // Icon per style: 1 the remote image with the box fallback, 2 the local coupon icon, else
        // the remote image with the goods fallback.
        if (item.getStyle() == 1) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                    .into(holder.item_retention_iv);
        } else if (item.getStyle() == 2) {
            holder.item_retention_iv.setImageResource(R.mipmap.pool_prize_coupon);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                    .into(holder.item_retention_iv);
        }
        // The handler is set on every bind, so a recycled row reports the notice of the task it
        // now shows. Whatever getNotice returns is passed on as is.
        holder.item_retention_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.prizeItem(item.getNotice());
                }
            }
        });
    }

    /**
     * "再消费 X 元 可得" for style 1 (NeedNum in fen), "再开 N 个盒 可得" otherwise.
     */
    public static String needText(Context context, RetentionTaskBean item) {
        // Style 1 puts the converted NeedNum into the tv11 format, between home_box_load_tv10 and
        // tv12. Other styles put the raw count into tv8, between tv7 and tv9. For example, NeedNum
        // 3 becomes "3" inside tv8.
        if (item.getStyle() == 1) {
            return context.getString(R.string.home_box_load_tv10)
                    + String.format(context.getString(R.string.home_box_load_tv11), "" + CurrencyUtil.changeFL2YDouble4(item.getNeedNum()))
                    + context.getString(R.string.home_box_load_tv12);
        }
        return context.getString(R.string.home_box_load_tv7)
                + String.format(context.getString(R.string.home_box_load_tv8), "" + item.getNeedNum())
                + context.getString(R.string.home_box_load_tv9);
    }

    @Override
    public int getItemCount() {
        // The count is exactly the number of tasks, so an empty list shows no rows.
        return data.size();
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView item_retention_iv;
        TextView item_retention_name;
        TextView item_retention_desc;
        TextView item_retention_need;
        View item_retention_btn;

        TaskViewHolder(View itemView) {
            super(itemView);
            item_retention_iv = itemView.findViewById(R.id.item_retention_iv);
            item_retention_name = itemView.findViewById(R.id.item_retention_name);
            item_retention_desc = itemView.findViewById(R.id.item_retention_desc);
            item_retention_need = itemView.findViewById(R.id.item_retention_need);
            item_retention_btn = itemView.findViewById(R.id.item_retention_btn);
        }
    }
}

/*
 * Binds a list of WashYuanYinEntity reasons to rows showing the name, an optional tag label and a
 * chosen or unchosen icon. A click only reports the row's name through Listener.choice. The
 * adapter never changes flag_choice itself, so the owner has to update the entities and call
 * setHorizontalDataList again to redraw the selection.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:原因
 **/
public class WashSalesYuanyinAdapter extends RecyclerView.Adapter<WashSalesYuanyinAdapter.HotViewHolder> {
    private Context context;
    public List<WashYuanYinEntity> data = new ArrayList<>();
    Listener listener;

    public WashSalesYuanyinAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setHorizontalDataList(List<WashYuanYinEntity> list) {
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list are not shown until this is called again.
        data.clear();
        data.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WashSalesYuanyinAdapter.HotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wash_sales_yy, viewGroup, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WashSalesYuanyinAdapter.HotViewHolder holder, int position) {
        WashYuanYinEntity data_obj = data.get(position);
        holder.item_sales_yy_tv.setText(data_obj.getName());
        // The tag is GONE rather than hidden when flag_bq is false, so it takes no space in the
        // row.
        holder.item_sales_yy_bq.setVisibility(data_obj.isFlag_bq() ? View.VISIBLE : View.GONE);
        // flag_choice selects between the two icons; the adapter only displays this state and
        // never toggles it.
        holder.item_sales_yy_iv.setImageResource(data_obj.isFlag_choice() ? R.mipmap.ic_wash_bg_9 : R.mipmap.ic_choice_hui);
        // The listener is set once in the constructor and may be null, in which case taps do
        // nothing; the name is read from the entity bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.choice(data_obj.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_sales_yy_bq, item_sales_yy_tv;
        ImageView item_sales_yy_iv;

        HotViewHolder(@NonNull View itemView) {
            super(itemView);
            item_sales_yy_bq = itemView.findViewById(R.id.item_sales_yy_bq);
            item_sales_yy_tv = itemView.findViewById(R.id.item_sales_yy_tv);
            item_sales_yy_iv = itemView.findViewById(R.id.item_sales_yy_iv);
        }
    }

    public interface Listener {
        void choice(String yuanyin);
    }
}

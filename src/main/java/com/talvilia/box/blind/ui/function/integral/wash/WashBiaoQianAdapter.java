/*
 * RecyclerView adapter that shows a list of plain strings, one per row, in the text view of the
 * item_wash_biaoqian layout. Callers replace the whole list through setHorizontalDataList, which
 * copies the entries into the adapter's own list and redraws every row. Binding then reads the
 * string at each position.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;

import java.util.ArrayList;
import java.util.List;

public class WashBiaoQianAdapter extends RecyclerView.Adapter<WashBiaoQianAdapter.HotViewHolder> {
    private Context context;

    public WashBiaoQianAdapter(Context context) {
        this.context = context;
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_wash_biaoqian_tv;

        HotViewHolder(View view) {
            super(view);
            item_wash_biaoqian_tv = view.findViewById(R.id.item_wash_biaoqian_tv);
        }
    }

    /**
     * The adapter owns this list: setHorizontalDataList copies into it, so later changes to the
     * caller's list are not shown until that method is called again.
     */
    public List<String> data = new ArrayList<>();

    /**
     * 显示数据
     */
    public void setHorizontalDataList(List<String> sortBeanList) {
        // An empty argument clears all rows; a null argument throws at addAll after the old
        // entries are already cleared.
        data.clear();
        data.addAll(sortBeanList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_wash_biaoqian, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        String bean = data.get(position);
        holder.item_wash_biaoqian_tv.setText(bean);
    }

    @Override
    public int getItemCount() {
        // The null check only matters if the public field is reassigned to null, because it starts
        // as an empty list.
        return data == null ? 0 : data.size();
    }
}

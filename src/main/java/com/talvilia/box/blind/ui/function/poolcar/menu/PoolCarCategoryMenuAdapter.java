/*
 * A horizontal menu adapter that shows the name of each CarCategoryEntity in one of two text
 * views, chosen by the entity's flag, which marks the selected entry. A tap passes the entity to
 * IntegralMenuListener; the listener is expected to move the flag and hand the list back through
 * setHorizontalDataList. Binding the flagged entry scrolls the menu toward it.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CarCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分类菜单
 */

public class PoolCarCategoryMenuAdapter
        extends RecyclerView.Adapter<PoolCarCategoryMenuAdapter.HotViewHolder> {

    /**
     * Public so callers can walk the entries; its contents are replaced only by
     * setHorizontalDataList.
     */
    public List<CarCategoryEntity> data = new ArrayList<>();

    IntegralMenuListener listener;
    RecyclerView recyclerView;

    public PoolCarCategoryMenuAdapter(RecyclerView r, IntegralMenuListener listener) {
        this.recyclerView = r;
        this.listener = listener;
    }

    /**
     * Clears first, then copies the references. Passing this same list in would therefore leave it
     * empty.
     */
    public void setHorizontalDataList(List<CarCategoryEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pool_car_category, parent, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        final CarCategoryEntity data = this.data.get(position);
        holder.item_car_category_tv1.setText(data.getName());
        holder.item_car_category_tv2.setText(data.getName());
        // Exactly one of the two text views is visible: the second for the selected entry, the
        // first for all others.
        holder.item_car_category_tv1.setVisibility(data.isFlag() ? View.GONE : View.VISIBLE);
        holder.item_car_category_tv2.setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind and captures the entity at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.integralMenu(data);
                }
            }
        });
        // This runs on every bind of the flagged entry, so each notifyDataSetChanged scrolls it
        // into view again.
        if (data.isFlag()) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // The null check only matters if the public field is reassigned to null.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches both text views, so that binding does not call findViewById again.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_car_category_tv1;
        TextView item_car_category_tv2;

        HotViewHolder(View view) {
            super(view);
            item_car_category_tv1 = (TextView) view.findViewById(R.id.item_car_category_tv1);
            item_car_category_tv2 = (TextView) view.findViewById(R.id.item_car_category_tv2);
        }
    }

    /**
     * Receives the tapped entity; the implementer decides how selection changes.
     */
    public interface IntegralMenuListener {
        void integralMenu(CarCategoryEntity data);
    }
}

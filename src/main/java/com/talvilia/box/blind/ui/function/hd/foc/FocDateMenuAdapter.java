/*
 * RecyclerView adapter for the row of weekday labels: each FocDateEntity is drawn as a
 * ShapeTextView whose fill colour shows whether its flag is set. Data arrives only through
 * setHorizontalDataList, which replaces the whole list and redraws.
 */
package com.talvilia.box.blind.ui.function.hd.foc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.FocDateEntity;

import java.util.ArrayList;
import java.util.List;

public class FocDateMenuAdapter extends RecyclerView.Adapter<FocDateMenuAdapter.HotViewHolder> {

    /**
     * The adapter's own list, empty at first; setHorizontalDataList copies entries into it, so the
     * caller's list object is not kept, though the entries are the same objects.
     */
    public List<FocDateEntity> data = new ArrayList<>();

    private Context mContext;

    public FocDateMenuAdapter(Context context) {
        this.mContext = context;
    }

    public void setHorizontalDataList(List<FocDateEntity> horizontalDataList) {
        // Clear then addAll replaces the contents; notifyDataSetChanged then rebinds every row,
        // since no finer change is tracked.
        data.clear();
        data.addAll(horizontalDataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foc_date, parent, false);
        return new HotViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        FocDateEntity focDateEntity = data.get(position);
        holder.item_foc_date_name.setText(focDateEntity.getName());
        // A true flag picks color_yew_ffeb and false picks color_orange_ff; intoBackground applies
        // the rebuilt shape so a recycled view drops the previous row's colour.
        holder.item_foc_date_name.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(mContext,focDateEntity.isFlag()?R.color.color_yew_ffeb:R.color.color_orange_ff)).intoBackground();

    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {

        ShapeTextView item_foc_date_name;

        HotViewHolder(View itemView) {
            super(itemView);
            item_foc_date_name = itemView.findViewById(R.id.item_foc_date_name);

        }

    }
}

/*
 * Plain RecyclerView adapter that shows PmdBean prizes as an image and a name.
 * setHorizontalDataList replaces the whole contents and redraws every row. Each row loads a
 * scaled-down image and falls back to ht_bg11 if the load fails.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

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
import com.talvilia.box.blind.ui.model.PmdBean;

import java.util.ArrayList;
import java.util.List;

public class ConsumePrizeAdapter extends RecyclerView.Adapter<ConsumePrizeAdapter.SubItemViewHolder>{

    private Context mContext;
    /**
     * The list is public and mutable, so outside code that edits it must call a notify method
     * itself.
     */
    public List<PmdBean> data = new ArrayList<>();

    public ConsumePrizeAdapter(Context context){
        this.mContext = context;
    }

    /**
     * lst must not be null, or addAll throws after clear has already emptied data.
     */
    public void setHorizontalDataList(List<PmdBean> lst){
        data.clear();
        data.addAll(lst);
        // A full redraw with no per-item change info, so rows are not animated individually.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_consume_prize, parent,false);
        return new SubItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {
        PmdBean bean = data.get(position);
        Glide.with(mContext).asBitmap()
                .load(bean.getGoodImg()+"?x-oss-process=image/resize,p_50/format,webp").dontAnimate()
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(holder.item_consume_prize_img);
        holder.item_consume_prize_name.setText(bean.getGoodName());
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Caches the two row views so binding does not repeat the lookups.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView item_consume_prize_img;
        TextView item_consume_prize_name;
        SubItemViewHolder(View itemView) {
            super(itemView);
            item_consume_prize_img = itemView.findViewById(R.id.item_consume_prize_img);
            item_consume_prize_name = itemView.findViewById(R.id.item_consume_prize_name);
        }
    }

}

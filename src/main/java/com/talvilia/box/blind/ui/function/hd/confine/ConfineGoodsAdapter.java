/*
 * Shows the prize images of a box as a list of tappable cards. Callers fill it with
 * setHorizontalDataList, each card loads its item's showcase image, and a tap on the card hands
 * that item to the Listener given at construction.
 */
package com.talvilia.box.blind.ui.function.hd.confine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ConfineGoodsAdapter extends RecyclerView.Adapter<ConfineGoodsAdapter.HotViewHolder> {

    /**
     * Public list holding this adapter's copy of the items; edits made directly to it do not
     * trigger a redraw.
     */
    public List<MangHeBoxDetailsBean> data = new ArrayList<>();
    private Context mContext;
    Listener listener;

    public ConfineGoodsAdapter(Context mContext, Listener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Replaces all items and redraws; the list must be non-null because addAll rejects null.
     */
    public void setHorizontalDataList(List<MangHeBoxDetailsBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confine_goods, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        MangHeBoxDetailsBean data1=data.get(position);
        // Loads a half-size WebP rendition of the showcase image via the appended query, falling
        // back to a local placeholder on error.
        Glide.with(holder.itemView)
                .asBitmap()
                .load(data1.getShowwinimg()+"?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(holder.item_confine_goods_iv);
        // The whole card is clickable; the listener is checked at click time, so a null listener
        // ignores taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.item(data1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * Static because it needs nothing from the adapter, only the single image view.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {

        ImageView item_confine_goods_iv;

        HotViewHolder(@NonNull View itemView) {
            super(itemView);
            item_confine_goods_iv = itemView.findViewById(R.id.item_confine_goods_iv);

        }
    }

    /**
     * Receives the item whose card was tapped.
     */
    public interface Listener{
        void item(MangHeBoxDetailsBean data1);
    }
}

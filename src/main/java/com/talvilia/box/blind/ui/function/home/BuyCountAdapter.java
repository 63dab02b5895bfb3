/*
 * Adapts a list of PmdBean entries to a RecyclerView of round avatar images, one item_buy_count
 * view per entry, loading each avatar through Glide.
 */
package com.talvilia.box.blind.ui.function.home;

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
import com.talvilia.box.blind.ui.model.PmdBean;

import java.util.ArrayList;
import java.util.List;

public class BuyCountAdapter extends RecyclerView.Adapter<BuyCountAdapter.SubItemViewHolder> {
    public List<PmdBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Reset to 0 on every new list, but not read in this class.
     */
    public int lastpos;
    public BuyCountAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Replaces the whole list and redraws every row, so items are never appended or diffed.
     */
    public void setHorizontalDataList(List<PmdBean> list) {
        lastpos = 0;
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_count, parent, false);
        return new SubItemViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {
        PmdBean b = data.get(position);
        // circleCrop makes the avatar round; ic_header_default shows while loading and also when
        // the URL is null or the load fails.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default);
        Glide.with(mContext).asBitmap().load(b.getAvatar()).apply(options).into(holder.item_buy_count_iv);
    }
    @Override
    public int getItemCount() {
        return data.isEmpty() ? 0 : data.size();
    }
    /**
     * Keeps the single ImageView found in item_buy_count so that binding does not look it up on
     * each bind.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView item_buy_count_iv;
        SubItemViewHolder(View itemView) {
            super(itemView);
            item_buy_count_iv =  (ImageView)itemView.findViewById(R.id.item_buy_count_iv);
        }
    }
}

/*
 * Shows the box's goods as a strip of picture, price and level icon that repeats without end.
 * setHorizontalDataList replaces the adapter's own list. getItemCount then reports a huge count,
 * and onBindViewHolder maps each position back onto the list by remainder. Each bound row carries
 * a click handler that passes its goods to the PrizeGoodsListener.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods strip of the box details screen. It loops: with data it reports a very large item
 * count and position p shows item p % size, so the auto-polling list can start a few rounds in
 * (the presenter jumps to 3 * size) and roll on for ever. A tap hands the goods to the listener.
 */
public class BoxGoodsAdapter extends RecyclerView.Adapter<BoxGoodsAdapter.GoodsViewHolder> {

    public interface PrizeGoodsListener {
        void prizeItem(MangHeBoxDetailsBean item);
    }

    /**
     * The adapter's own list. Callers' lists are copied into it, so later changes to a caller's
     * list do not reach the strip until setHorizontalDataList runs again.
     */
    private final List<MangHeBoxDetailsBean> data = new ArrayList<>();
    private final Context mContext;
    private final PrizeGoodsListener listener;

    public BoxGoodsAdapter(Context context, PrizeGoodsListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Copies the list into the adapter's own one. null clears the strip.
     */
    public void setHorizontalDataList(List<MangHeBoxDetailsBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A full refresh is needed because every position's item depends on the list size.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_goods_strip, parent, false);
        return new GoodsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        // data is never empty here, since getItemCount reports 0 in that case. With 4 goods,
        // position 13 shows item 13 % 4 = 1.
        final MangHeBoxDetailsBean item = data.get(position % data.size());
        holder.item_box_goods_price.setText(CurrencyUtil.changeFL2YDouble4(item.getPrice()) + "");
        holder.item_box_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon(item.getRank()));
        // The strip prefers showwinimg and falls back to img, the reverse of the list row.
        String img = TextUtils.isEmpty(item.getShowwinimg()) ? item.getImg() : item.getShowwinimg();
        // dontAnimate turns off Glide's transition. FitCenter keeps the whole picture inside the
        // cell instead of cropping it, unlike the list row's CenterCrop.
        Glide.with(mContext)
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().dontAnimate().transform(new FitCenter(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(holder.item_box_goods_iv);
        // The handler is set again on every bind, so a recycled view reports the goods it now
        // shows rather than one from an earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.prizeItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is half of Integer.MAX_VALUE, 1073741823 positions. An empty list reports 0,
        // so onBindViewHolder never takes a remainder by zero.
        return data.isEmpty() ? 0 : Integer.MAX_VALUE / 2;
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView item_box_goods_iv;
        ImageView item_box_lv;
        TextView item_box_goods_price;

        GoodsViewHolder(View itemView) {
            super(itemView);
            item_box_goods_iv = itemView.findViewById(R.id.item_box_goods_iv);
            item_box_lv = itemView.findViewById(R.id.item_box_lv);
            item_box_goods_price = itemView.findViewById(R.id.item_box_goods_price);
        }
    }
}

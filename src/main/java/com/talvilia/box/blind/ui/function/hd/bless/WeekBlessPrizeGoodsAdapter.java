/*
 * Lists the rewards of one weekly prize tier as image cards with a value and name caption. Data
 * arrives through setHorizontalDataList, usually from a WeekBlessPrizeAdapter row. Each card's
 * image source depends on the reward's style, and tapping the image reports the reward through
 * Listener.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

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
import com.talvilia.box.blind.ui.model.RetentionRewardBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class WeekBlessPrizeGoodsAdapter extends RecyclerView.Adapter<WeekBlessPrizeGoodsAdapter.HorizontalViewHolder> {

    /**
     * Own copy of the rewards; replaced wholesale by setHorizontalDataList.
     */
    ArrayList<RetentionRewardBean> data = new ArrayList<>();
    private Context mContext;
    Listener listener;

    public WeekBlessPrizeGoodsAdapter(Context mContext, Listener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Clears and refills the list, then redraws all cards; a null list throws from addAll.
     */
    public void setHorizontalDataList(List<RetentionRewardBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_week_bless_prize_goods, parent, false);
        return new HorizontalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalViewHolder holder, int position) {
        RetentionRewardBean data1 = data.get(position);
        // Style 1 loads the remote image with the box placeholder on error; style 2 uses a local
        // coupon drawable picked by id; any other style loads the remote image with a different
        // error placeholder.
        if (data1.getStyle() == 1) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(data1.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                    .into(holder.item_wbp_goods_img);
        } else if (data1.getStyle() == 2) {
            // Clearing first stops any Glide load still pending from this holder's previous use
            // from landing on the view after the local resource is set.
            Glide.with(mContext).clear(holder.item_wbp_goods_img);
            holder.item_wbp_goods_img.setImageResource(LhjUtlis.couponImg(data1.getId()));
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(data1.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                    .into(holder.item_wbp_goods_img);
        }
        // Caption is the quantity times the unit price, formatted by
        // CurrencyUtil.changeFL2YDouble4, with the name appended directly; for num 2 and price 150
        // the product 300 is what gets formatted.
        holder.item_wbp_goods_name.setText(CurrencyUtil.changeFL2YDouble4(data1.getNum() * data1.getPrice()) + data1.getName());
        // Only the image is clickable, not the caption; the listener is checked at click time, so
        // a null listener ignores taps.
        holder.item_wbp_goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.Item(data1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {

        TextView item_wbp_goods_name;
        ImageView item_wbp_goods_img;

        public HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            item_wbp_goods_img = itemView.findViewById(R.id.item_wbp_goods_img);
            item_wbp_goods_name = itemView.findViewById(R.id.item_wbp_goods_name);
        }
    }

    /**
     * Receives the reward whose image was tapped.
     */
    public interface Listener {
        void Item(RetentionRewardBean data1);
    }
}

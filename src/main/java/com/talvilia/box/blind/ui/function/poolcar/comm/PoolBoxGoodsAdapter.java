/*
 * Binds a box's goods into rows showing name, price, score, a rank icon and label, and a rounded
 * thumbnail image. The owning dialog fills the list through setHorizontalDataList and reads the
 * public data field to size its scroll targets. A tap on a row hands that row's item to the
 * dialog's Listener.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class PoolBoxGoodsAdapter extends RecyclerView.Adapter<PoolBoxGoodsAdapter.HotViewHolder> {
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_box_lv; //等级图标
        private ImageView item_box_goods_iv;
        private TextView item_box_open_name;
        private TextView item_box_goods_price;
        private TextView item_box_goods_score;
        private TextView item_box_lv_tv; //等级文本;

        HotViewHolder(View view) {
            super(view);

            item_box_lv = view.findViewById(R.id.item_box_lv);
            item_box_goods_iv = view.findViewById(R.id.item_box_goods_iv);
            item_box_open_name = view.findViewById(R.id.item_box_open_name);
            item_box_goods_price = view.findViewById(R.id.item_box_goods_price);
            item_box_goods_score = view.findViewById(R.id.item_box_goods_score);
            item_box_lv_tv = view.findViewById(R.id.item_box_lv_tv);
        }
    }

    /**
     * Public because DialogPoolBoxGoods reads its size to compute scroll positions.
     */
    public List<MangHeBoxDetailsBean> data = new ArrayList<>();
    private Context mContext;
    DialogPoolBoxGoods.Listener listener;

    public PoolBoxGoodsAdapter(Context context, DialogPoolBoxGoods.Listener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Replaces the contents in place with a copy, so the adapter never holds the caller's list;
     * passing null would throw in addAll.
     */
    public void setHorizontalDataList(List<MangHeBoxDetailsBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public PoolBoxGoodsAdapter.HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTyp) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_goods_list, parent, false);
        return new PoolBoxGoodsAdapter.HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoolBoxGoodsAdapter.HotViewHolder holder, int position) {
        MangHeBoxDetailsBean item = data.get(position);
        // Rank 0 hides both the icon and its label with INVISIBLE, so the row keeps its space and
        // its layout does not shift.
        int rank = item.getRank();
        holder.item_box_open_name.setText(item.getName());
        // The price goes through CurrencyUtil.changeFL2YDouble before display; the score fills the
        // home_box_details_tv8 format.
        holder.item_box_goods_price.setText(CurrencyUtil.changeFL2YDouble(item.getPrice()) + "");
        holder.item_box_goods_score.setText(String.format(mContext.getString(R.string.home_box_details_tv8), item.getScore() + ""));
        holder.item_box_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon(rank));
        holder.item_box_lv.setVisibility(rank == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.item_box_lv_tv.setText(BoxDetailsViewHolder.boxOpenGoodsLvDesc(mContext, rank));
        holder.item_box_lv.setVisibility(rank == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.item_box_lv_tv.setVisibility(rank == 0 ? View.INVISIBLE : View.VISIBLE);

        // Appends an image-processing query asking for a 50% resized webp copy, center-crops the
        // image with 4 dp rounded corners, and shows a local mipmap as the thumbnail until it
        // loads.
        Glide
                .with(mContext)
                .asBitmap()
                .load(item.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(holder.item_box_goods_iv);

        // A new listener is set on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.BoxGoodsItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 if data was set to null through the public field.
        return data == null ? 0 : data.size();
    }
}

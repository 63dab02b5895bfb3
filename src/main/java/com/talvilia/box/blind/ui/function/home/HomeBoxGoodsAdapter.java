/*
 * Adapts a list of PmdBean entries to a RecyclerView of goods images with small rounded corners,
 * using one of two item layouts chosen by a constructor flag. Each bind loads a scaled webp of the
 * goods image and shows a rounded placeholder thumbnail until it arrives.
 */
package com.talvilia.box.blind.ui.function.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

//首页盲盒item商品列表
public class HomeBoxGoodsAdapter extends RecyclerView.Adapter<HomeBoxGoodsAdapter.SubItemViewHolder> {
    public List<PmdBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * When true, rows use item_box_goods_temp2, otherwise item_box_goods_temp; it is fixed at
     * construction, so every row of one adapter uses the same layout.
     */
    boolean two;
    public int lastpos = 0;
    public HomeBoxGoodsAdapter(Context context) {
        this.mContext = context;
    }
    public HomeBoxGoodsAdapter(Context context,boolean two) {
        this.two = two;
        this.mContext = context;
    }
    /**
     * lastpos is reset here but not read in this class; the full refresh redraws every row.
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
        int layoutId = two ? R.layout.item_box_goods_temp2 : R.layout.item_box_goods_temp;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SubItemViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {
        PmdBean b = data.get(position);
        // CenterCrop runs before RoundedCorners, so the image first fills the view and the 4 dp
        // corners are then cut from the cropped result; dontAnimate drops the fade when the image
        // replaces the thumbnail.
        RequestOptions options = new RequestOptions().dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4)));
        // The request from LhjUtlis.loadTransform for ht_bg11 serves as the thumbnail shown until
        // the main image loads.
        RequestBuilder<Bitmap> thumbnail = LhjUtlis.loadTransform(mContext,R.mipmap.ht_bg11,JUtils.dip2px(4));
        // The query asks the image server for the image at 50 percent size in webp format.
        Glide.with(mContext).asBitmap().load(b.getGoodImg()+"?x-oss-process=image/resize,p_50/format,webp")
                .apply(options).thumbnail(thumbnail).into(holder.item_box_goods_iv);
    }
    @Override
    public int getItemCount() {
        return data.isEmpty() ? 0 : data.size();
    }
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView item_box_goods_iv;
        SubItemViewHolder(View itemView) {
            super(itemView);
            item_box_goods_iv =  (ImageView)itemView.findViewById(R.id.item_box_goods_iv);
        }
    }
}

/*
 * Shows a list of CabinetBean items in a RecyclerView, each row with a name, a price after the ￥
 * sign and a rounded image. A caller replaces the whole list through setHorizontalDataList, which
 * redraws every row. Binding reads the item at the row position and loads its image through Glide
 * with an 8dp rounded center-crop, using a thumbnail request from LhjUtlis. Only the last row
 * shows the trailing view.
 */
package com.talvilia.box.blind.ui.function.integral;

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
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.IntegralViewHolder> {

    /**
     * Public and shared with callers; setHorizontalDataList copies into this list instead of
     * keeping the caller's list, so later changes to the passed list do not show until it is set
     * again.
     */
    public List<CabinetBean> data = new ArrayList<>();
    private Context mContext;

    public CommodityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears, then copies all given items and redraws all rows; an empty list leaves zero rows.
     */
    public void setHorizontalDataList(List<CabinetBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity, parent, false);
        return new IntegralViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {
        CabinetBean item = data.get(position);
        holder.item_commodity_name.setText(item.getGoodsname());
        // The price shown is Oldscore run through CurrencyUtil.changeFL2YDouble with ￥ put in
        // front, not the raw value.
        holder.item_commodity_price.setText("￥" + CurrencyUtil.changeFL2YDouble(item.getOldscore()));
        // Appends a fixed processing query to the image URL; JUtils.dip2px converts the 8dp corner
        // radius to pixels for both the main image and the thumbnail, so their corners match.
        Glide.with(mContext).asBitmap()
                .load(item.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(8)))
                .into(holder.item_commodity_iv);
        // Only the last item shows the trailing view
        holder.item_commodity_v.setVisibility((position + 1) == data.size() ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the public data field has been set to null.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the four child views of item_commodity once per inflated row, so binding does not
     * search for them again.
     */
    public static class IntegralViewHolder extends RecyclerView.ViewHolder {
        ImageView item_commodity_iv;
        View item_commodity_v;
        TextView item_commodity_name, item_commodity_price;

        IntegralViewHolder(View v) {
            super(v);
            item_commodity_iv = v.findViewById(R.id.item_commodity_iv);
            item_commodity_name = v.findViewById(R.id.item_commodity_name);
            item_commodity_price = v.findViewById(R.id.item_commodity_price);
            item_commodity_v = v.findViewById(R.id.item_commodity_v);
        }
    }
}

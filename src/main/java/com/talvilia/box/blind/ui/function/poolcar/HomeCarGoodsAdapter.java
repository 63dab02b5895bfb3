/*
 * Shows a horizontal strip of PoolCarBean items as RecyclerView rows built from
 * R.layout.item_home_car, each with the bean's name and a resized image. Callers replace the whole
 * list through setHorizontalDataList, which rebinds every row. onBindViewHolder then reads the
 * bean at each position, and the ViewHolder looks up the row's views once when the row is created.
 */
package com.talvilia.box.blind.ui.function.poolcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PoolCarBean;

import java.util.ArrayList;
import java.util.List;

public class HomeCarGoodsAdapter extends RecyclerView.Adapter<HomeCarGoodsAdapter.SubItemViewHolder> {


    private Context mContext;

    /**
     * Public and mutable; setHorizontalDataList refills this same list instance in place instead
     * of replacing the reference.
     */
    public List<PoolCarBean> data = new ArrayList<>();


    public HomeCarGoodsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given items, so later edits to the caller's list do not reach the adapter. A null
     * argument makes addAll throw after the old items have already been cleared.
     */
    public void setHorizontalDataList(List<PoolCarBean> horizontalList) {
        data.clear();
        data.addAll(horizontalList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_car, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {

        PoolCarBean bean = data.get(position);
        holder.item_pool_car_menu_free_name.setText(bean.getName());
        // 使用 Glide 加载图片
        Glide.with(mContext).asBitmap()
                .load(bean.getEwaigoodsimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .error(R.mipmap.ht_bg11)
                .into(holder.item_pool_car_menu_free_img);

    }

    @Override
    public int getItemCount() {
        // Gives the same result as data.size(), since an empty list yields 0 either way.
        return data.isEmpty() ? 0 : data.size();
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        View item_pool_car_menu_free_line;
        TextView item_pool_car_menu_free_name;
        ImageView item_pool_car_menu_free_img;

        SubItemViewHolder(View itemView) {
            super(itemView);
            item_pool_car_menu_free_line = itemView.findViewById(R.id.item_pool_car_menu_free_line);
            item_pool_car_menu_free_name = (TextView) itemView.findViewById(R.id.item_pool_car_menu_free_name);
            item_pool_car_menu_free_img = (ImageView) itemView.findViewById(R.id.item_pool_car_menu_free_img);

        }
    }
}

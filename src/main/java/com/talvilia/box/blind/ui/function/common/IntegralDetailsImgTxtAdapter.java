/*
 * Feeds a RecyclerView with image URL strings, one item_integral_details_img_txt row per URL.
 * setHorizontalDataList replaces the list and refreshes every row. Each bound row loads its image
 * at full size. Tapping a row opens PhotoProViewActivity at that row's index with the whole list,
 * so the viewer pages through the same images.
 */
package com.talvilia.box.blind.ui.function.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talvilia.box.blind.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailsImgTxtAdapter extends RecyclerView.Adapter<IntegralDetailsImgTxtAdapter.IntegralViewHolder> {

    /**
     * This list is public and is changed in place by setHorizontalDataList; the click handler
     * passes this same list object to the viewer launcher.
     */
    public ArrayList<String> data = new ArrayList<>();
    private Context mContext;

    public IntegralDetailsImgTxtAdapter(Context context) {
        this.mContext = context;
    }

    //给RecycleView设置数据
    public void setHorizontalDataList(List<String> horizontalDataList) {
        // The list is cleared and then refilled by copying, so later changes to the caller's list
        // do not reach the adapter; a null argument throws in addAll.
        data.clear();
        data.addAll(horizontalDataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_integral_detials_img_txt, parent, false);
        IntegralViewHolder viewHolder = new IntegralViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {
        String url = data.get(position);
        // SIZE_ORIGINAL decodes at the image's own pixel size rather than the view's. RGB_565 uses
        // two bytes per pixel instead of four, at the cost of transparency.
        Glide.with(mContext)
                .asBitmap()                             //动图必须asGif()，否则不加载动画
                .load(url + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.mipmap.ht_bg11)
                        .error(R.mipmap.ht_bg11))
                .into(holder.item_integral_details_it_iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoProViewActivity.luanchActivity(mContext, 0, position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class IntegralViewHolder extends RecyclerView.ViewHolder {
        ImageView item_integral_details_it_iv;

        IntegralViewHolder(View view) {
            super(view);
            item_integral_details_it_iv = view.findViewById(R.id.item_integral_details_it_iv);
        }
    }
}

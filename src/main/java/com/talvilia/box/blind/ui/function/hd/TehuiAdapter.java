/*
 * Binds a list of TehuiBean items into image rows for DialogTeHuiHD's list. An item marked as
 * "more" shows a bundled image and hides the second image and its text; any other item loads its
 * remote image with an image-processing query appended. Tapping a row passes its bean to the
 * dialog's listener, and setData replaces the whole list and redraws it.
 */
package com.talvilia.box.blind.ui.function.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.TehuiBean;
import com.talvilia.box.blind.ui.utils.JUtils;

import java.util.ArrayList;
import java.util.List;

public class TehuiAdapter extends RecyclerView.Adapter<TehuiAdapter.SubItemViewHolder> {
    private Context mContext;
    public List<TehuiBean> data = new ArrayList<>();
    /**
     * May be null, in which case taps on rows do nothing.
     */
    DialogTeHuiHD.Listener listener;

    public TehuiAdapter(Context context, DialogTeHuiHD.Listener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list and redraws all rows.
     */
    public void setData(List<TehuiBean> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tehui, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {
        final TehuiBean data = this.data.get(position);

        // Both branches are cast to Object so the ternary has one type and load takes either a
        // resource id or a URL string. CenterCrop runs before RoundedCorners, so the 4dp corners
        // are cut on the already cropped bitmap, and a failed load shows ic_banner_def_2.
        Glide.with(mContext)
                .asBitmap()
                .load(data.isMore() ? (Object) R.mipmap.ic_tehui_more
                        : (Object) (data.getImg() + "?x-oss-process=image/resize,p_100/format,webp"))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(JUtils.dip2px(4))))
                .error(R.mipmap.ic_banner_def_2)
                .into(holder.item_tehui_iv);

        holder.item_tehui_iv2.setVisibility(data.isMore()?View.GONE:View.VISIBLE);
        // The text view is looked up on each bind because the holder doesn't cache it; it always
        // takes the same visibility as item_tehui_iv2.
        holder.itemView.findViewById(R.id.item_tehui_tv2).setVisibility(holder.item_tehui_iv2.getVisibility());

        // A new listener is set on each bind and captures this bind's bean, so a recycled row
        // reports the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // data is public and can be reassigned, so a null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView item_tehui_iv;
        ImageView item_tehui_iv2;

        SubItemViewHolder(View itemView) {
            super(itemView);
            item_tehui_iv = itemView.findViewById(R.id.item_tehui_iv);
            item_tehui_iv2 = itemView.findViewById(R.id.item_tehui_iv2);
        }
    }
}

/*
 * Shows voucher images in a grid, where an entry with jia set is drawn as the "+" add tile and
 * every other entry loads its path through Glide with a delete badge. The adapter keeps its own
 * copy of the list, refilled by setHorizontalDataList. Taps are passed back through
 * ImageSelListener: the badge calls del with the row position, and the "+" tile calls add. Tapping
 * an image instead opens PhotoProViewActivity with the paths of all non-"+" entries.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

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
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:提交图片
 */

public class WashVoucherAddImgAdapter extends RecyclerView.Adapter<WashVoucherAddImgAdapter.HorizontalViewHolder> {
    private Context mContext;
    /**
     * The adapter's own copy of the entries; it is rebuilt on each setHorizontalDataList, so the
     * owner's list is never changed here.
     */
    List<ImgAddEntity> data = new ArrayList<>();
    /**
     * Reusable buffer of image paths for the preview, cleared and refilled on each image tap.
     */
    ArrayList<String> ImageAddr = new ArrayList<>();
    ImageSelListener listener;

    public WashVoucherAddImgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setHorizontalDataList(List<ImgAddEntity> datas) {
        this.data.clear();
        this.data.addAll(datas);
        //通知RecyclerView进行改变
        notifyDataSetChanged();
    }

    public void setListener(ImageSelListener listener) {

        this.listener = listener;
    }

    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wash_voucher_img, viewGroup, false);
        return new HorizontalViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final @NonNull HorizontalViewHolder holder, final int position) {
        final ImgAddEntity data_obj = data.get(position);
        // The "+" tile hides the delete badge and shows the add icon; image entries show the badge
        // and load their path.
        if (data_obj.isJia()) {
            holder.item_img_x.setVisibility(View.GONE);
            holder.item_img.setImageResource(R.mipmap.ic_add_pic);
        } else {
            holder.item_img_x.setVisibility(View.VISIBLE);
            // The image is center-cropped and given rounded corners of 4px, and the same
            // placeholder is used while loading and on error.
            Glide.with(mContext)
                    .asBitmap()
                    .load(data_obj.getAddr())
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(4))
                            .placeholder(R.mipmap.ht_bg11)
                            .error(R.mipmap.ht_bg11))
                    .into(holder.item_img);
        }
        // The badge's text view mirrors the badge's visibility, so it is hidden on the "+" tile as
        // well.
        holder.itemView.findViewById(R.id.item_img_x_tv).setVisibility(holder.item_img_x.getVisibility());
        holder.item_img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured at bind time; notifyDataSetChanged rebinds every
                    // row after each list change, so the positions stay current.
                    listener.del(position);
                }
            }
        });
        holder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "+" tile tap asks the owner to add an image; an image tap opens the preview.
                if (data_obj.isJia()) {
                    if (listener != null) {
                        listener.add();
                    }
                } else {
                    ImageAddr.clear();
                    // The preview opens only when there is more than one entry. "+" entries are
                    // skipped, and because "+" sits at the end, the position still indexes into
                    // ImageAddr. For example, tapping b in [a, b, +] builds [a, b] and opens at
                    // index 1.
                    if (data.size() > 1) {
                        for (int i = 0; i < data.size(); i++) {
                            if (!data.get(i).isJia()) {
                                ImageAddr.add(data.get(i).getAddr());
                            }
                        }
                        PhotoProViewActivity.luanchActivity(mContext, 1, position, ImageAddr);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so RecyclerView can lay out an empty grid.
        return data == null ? 0 : data.size();
    }

    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img, item_img_x;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            item_img_x = itemView.findViewById(R.id.item_img_x);
        }
    }

    public interface ImageSelListener {
        /**
         * Receives the adapter position of the tapped image; the owner removes it from its own
         * list and pushes the list back.
         */
        void del(int position);

        void add();
    }
}

/*
 * RecyclerView adapter for a category menu of WashCategoryBean items. Each row shows a rounded
 * image loaded with Glide and a text label. The bean's is_flag marks the selected item and drives
 * the fill, text colour, boldness and image stroke. Clicks go to the WashCategoryMenuListener
 * together with the adapter's type. When the adapter is built from a WashCategoryActivity with
 * type 2, binding the selected row also scrolls that activity's view_wash_yiji_rv to it.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.wash.sort.WashCategoryActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sort.WashCategoryMenuListener;
import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class WashCategoryMenuAdapter extends RecyclerView.Adapter<WashCategoryMenuAdapter.HotViewHolder> {
    private Context context;
    /**
     * May be null, in which case clicks on rows do nothing.
     */
    WashCategoryMenuListener listener;
    /**
     * Passed back unchanged with each click; the value 2 also turns on auto-scroll when activity
     * is set.
     */
    int type;
    /**
     * Set only by the second constructor; with the Context constructor it stays null and the
     * auto-scroll in onBindViewHolder never runs.
     */
    private WashCategoryActivity activity;

    public WashCategoryMenuAdapter(Context context, WashCategoryMenuListener listener,int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }
    public WashCategoryMenuAdapter(WashCategoryActivity activity, WashCategoryMenuListener listener,int type) {
        this.activity = activity;
        this.context = activity;
        this.listener = listener;
        this.type = type;
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        ShapeRelativeLayout item_wash_paixu_iv_srl;
        View item_wash_paixu_rl;
        ShapeTextView item_wash_paixu_tv;
        ImageView item_wash_paixu_iv;

        HotViewHolder(View view) {
            super(view);
            item_wash_paixu_iv_srl = view.findViewById(R.id.item_wash_paixu_iv_srl);
            item_wash_paixu_rl = view.findViewById(R.id.item_wash_paixu_rl);
            item_wash_paixu_tv = view.findViewById(R.id.item_wash_paixu_tv);
            item_wash_paixu_iv = view.findViewById(R.id.item_wash_paixu_iv);
        }
    }

    public List<WashCategoryBean> data = new ArrayList<>();

    public void setHorizontalDataList(List<WashCategoryBean> leftMenuList) {
        this.data.clear();
        data.addAll(leftMenuList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_category, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        WashCategoryBean bean = data.get(position);
        // Appends an image-processing query asking for webp output. Center-crop plus a corner
        // radius of 360 gives a rounded image, and the bitmap built by LhjUtlis.loadTransform from
        // ht_bg11 shows as the thumbnail until the real image arrives.
        Glide.with(context).asBitmap().load(bean.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(360)))
                .thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ht_bg11, 360))
                .into(holder.item_wash_paixu_iv);
        holder.item_wash_paixu_iv.setVisibility(View.VISIBLE);
        // Selected rows get an orange fill, white bold text and an orange ring around the image;
        // other rows get transparent fill and stroke with grey text. Both states are set
        // explicitly because holders are recycled and would otherwise keep the last item's look.
        holder.item_wash_paixu_tv.getShapeDrawableBuilder().setSolidColor(
                ContextCompat.getColor(context, bean.is_flag() ? R.color.color_orange_f7 : R.color.transparent)).intoBackground();
        holder.item_wash_paixu_tv.setTextColor(ContextCompat.getColor(context, bean.is_flag() ? R.color.color_white_ff : R.color.color_gary_76));
        holder.item_wash_paixu_iv_srl.getShapeDrawableBuilder().setStrokeColor(
                ContextCompat.getColor(context, bean.is_flag() ? R.color.color_orange_f7 : R.color.transparent))
                .intoBackground();
        holder.item_wash_paixu_tv.setText(bean.getTxt());
        holder.item_wash_paixu_tv.getPaint().setFakeBoldText(bean.is_flag());
        // A fresh click listener on each bind captures this bean, so a recycled holder reports the
        // item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.integralMenu(type,bean);
                }
            }
        });
        // This runs during binding, so it fires each time a selected row is bound, for example
        // after setHorizontalDataList redraws the list. It only happens when type is 2 and an
        // activity was given.
        if (bean.is_flag()){
            if (activity != null && type == 2){
                if (activity.view_wash_yiji_rv != null){
                    activity.view_wash_yiji_rv.smoothScrollToPosition(position);
                }
            }
        }
        // is_flag_display true hides item_wash_paixu_rl; false shows it.
        holder.item_wash_paixu_rl.setVisibility(bean.is_flag_display() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The null check only matters if the public field is reassigned to null.
        return data == null ? 0 : data.size();
    }
}

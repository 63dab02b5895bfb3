/*
 * Lists MangHeBoxBean entries as tappable tiles with a name and an icon, and passes the tapped
 * entry to the IntegralMenuListener given at construction. The list is replaced as a whole through
 * setHorizontalDataList, which redraws all rows. Binding fits each icon with Glide and falls back
 * to a default box image when loading fails.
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
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralBoxMenuAdapter extends RecyclerView.Adapter<IntegralBoxMenuAdapter.HotViewHolder> {

    public List<MangHeBoxBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * May be null; taps are then ignored.
     */
    IntegralMenuListener listener;

    public IntegralBoxMenuAdapter(Context mContext, IntegralMenuListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public void setHorizontalDataList(List<MangHeBoxBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_box, parent, false);
        return new HotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        // This local shadows the field data, so the click handler below captures this row's bean
        // rather than the list.
        MangHeBoxBean data = this.data.get(position);
        holder.item_integral_box_tv.setText(data.getName());
        Glide.with(mContext)
                .asBitmap()
                .load(data.getBoxicon() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                .into(holder.item_integral_box_iv);

        // A new listener is set on each bind, so a recycled row reports the bean it was last bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.integralMenu(data);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the public data field has been set to null.
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_integral_box_tv;
        ImageView item_integral_box_iv;

        HotViewHolder(View v) {
            super(v);
            item_integral_box_tv = v.findViewById(R.id.item_integral_box_tv);
            item_integral_box_iv = v.findViewById(R.id.item_integral_box_iv);
        }
    }

    /**
     * Callback for a tapped box tile; it receives the bean itself, not its position.
     */
    public interface IntegralMenuListener {
        void integralMenu(MangHeBoxBean data);
    }

}

/*
 * Renders a vertical category list as tabs. The WashCategoryBean flagged is_flag gets a white
 * background, black bold text and an indicator line, while the others sit on grey. Taps call
 * WashCategoryMenuListener with type 3 and the tapped bean. The selection lives in the beans'
 * is_flag and changes only when the caller passes new data.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class WashCategoryMenuSecAdapter extends RecyclerView.Adapter<WashCategoryMenuSecAdapter.HotViewHolder> {
    private WashCategoryActivity activity;
    WashCategoryMenuListener listener;
    public List<WashCategoryBean> data=new ArrayList<>();
    private Context context;
    public WashCategoryMenuSecAdapter(WashCategoryActivity activity, WashCategoryMenuListener listener) {
        this.activity=activity;
        this.context=activity;
        this.listener=listener;
    }

    /**
     * 设置数据
     *
     */
    public void setHorizontalDataList(List<WashCategoryBean> horizontalDataList) {
        // A full redraw is needed because each row's corners depend on its neighbours' flags.
        data.clear();
        data.addAll(horizontalDataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wash_category_left, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        final WashCategoryBean actorEntity = data.get(position);
        // With item 2 selected, item 1 gets a 12 bottom-right radius and item 3 a 12 top-right
        // radius, while item 2 keeps square corners. The bounds checks stop the first and last
        // rows from reading outside the list.
        ShapeDrawableBuilder shapeDrawableBuilder = holder.item_wash_category_left_name.getShapeDrawableBuilder();
        // round the corners next to the selected neighbour
        shapeDrawableBuilder
                .setBottomRightRadius(position+1<getItemCount()&&data.get(position+1).is_flag()?12:0)
                .setTopRightRadius(position>0&&data.get(position-1).is_flag()?12:0)
                .setSolidColor(ContextCompat.getColor(context,actorEntity.is_flag()?R.color.color_white_ff:R.color.color_gary_f6))
                .intoBackground();
        // Text colour, bold weight and the indicator line all follow the same is_flag.
        holder.item_wash_category_left_name.setTextColor(ContextCompat.getColor(context,actorEntity.is_flag()?R.color.color_black_00:R.color.color_black_33));
        holder.item_wash_category_left_name.setText(actorEntity.getTxt());
        holder.item_wash_category_left_name.getPaint().setFakeBoldText(actorEntity.is_flag());
        holder.item_wash_category_left_line.setVisibility(actorEntity.is_flag()?View.VISIBLE:View.GONE);


        //列表点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null) {
                    // Every tap from this list reports the fixed type 3.
                    listener.integralMenu(3,actorEntity);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * ViewHolder
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
         ShapeTextView item_wash_category_left_name;
         View item_wash_category_left_line;

        HotViewHolder(View view1) {
            super(view1);
            item_wash_category_left_name = view1.findViewById(R.id.item_wash_category_left_name);
            item_wash_category_left_line = view1.findViewById(R.id.item_wash_category_left_line);
        }
    }

}

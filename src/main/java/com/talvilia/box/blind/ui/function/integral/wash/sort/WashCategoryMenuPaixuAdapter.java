/*
 * Renders a row of sort options from PaixuEntity items. It highlights the ones flagged is_flag and
 * draws direction arrows for ids 2 and 3. Taps go to the adapter's own IntegralMenuListener. The
 * adapter never changes any flag itself, so the highlight only moves after the listener's owner
 * updates the entities and calls setHorizontalDataList.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PaixuEntity;

import java.util.ArrayList;
import java.util.List;

public class WashCategoryMenuPaixuAdapter extends RecyclerView.Adapter<WashCategoryMenuPaixuAdapter.HotViewHolder> {
    private WashCategoryActivity activity;
    IntegralMenuListener listener;
    public List<PaixuEntity> data=new ArrayList<>();
    private Context context;
    public WashCategoryMenuPaixuAdapter(WashCategoryActivity activity,IntegralMenuListener listener) {
        this.activity=activity;
        // The activity doubles as the Context used to resolve colours.
        this.context=activity;
        this.listener=listener;
    }

    /**
     * 设置数据
     *
     */
    public void setHorizontalDataList(List<PaixuEntity> horizontalDataList) {
        // Replaces rather than appends, copying the references into the adapter's own list, and
        // then redraws every row.
        data.clear();
        data.addAll(horizontalDataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wash_category2, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        final PaixuEntity actorEntity = data.get(position);
        holder.item_wash_paixu_tv.setText(actorEntity.getName());
        // A selected item gets bold text and the color_black_33 colour. Others get plain text in
        // color_black_33_99.
        holder.item_wash_paixu_tv.getPaint().setFakeBoldText(actorEntity.is_flag());
        holder.item_wash_paixu_tv.setTextColor(ContextCompat.getColor(context,actorEntity.is_flag()?R.color.color_black_33:R.color.color_black_33_99));

        //列表点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null) {
                    listener.integralMenu(actorEntity);
                }
            }
        });


        // Every bind of a selected row scrolls the activity's sort list to it, including each
        // rebind after notifyDataSetChanged, which keeps the selection in view.
        if (actorEntity.is_flag()){
            if (activity!=null){
                activity.view_wash_paixu_rv.smoothScrollToPosition(position);
            }

        }

        // Only ids 2 and 3 show the arrow group. Every other id hides it.
        if (actorEntity.getId()==2||actorEntity.getId()==3){
            holder.item_wash_paixu_rl2.setVisibility(View.VISIBLE);

            if (actorEntity.is_flag()){
                // When selected, only one arrow view is shown. With is_flag_price_up, the up view
                // shows the down image rotated 180 degrees. Otherwise the down view shows the down
                // image unrotated.
                if (actorEntity.is_flag_price_up()){
                    holder.item_wash_paixu_down.setVisibility(View.GONE);
                    holder.item_wash_paixu_up.setVisibility(View.VISIBLE);
                    holder.item_wash_paixu_up.setRotation(180);
                    holder.item_wash_paixu_up.setImageResource(R.mipmap.ic_wash_bg_down);
                    holder.item_wash_paixu_down.setRotation(180);
                    holder.item_wash_paixu_down.setImageResource(R.mipmap.ic_wash_bg_up);
                }else {
                    holder.item_wash_paixu_down.setVisibility(View.VISIBLE);
                    holder.item_wash_paixu_up.setVisibility(View.GONE);
                    holder.item_wash_paixu_up.setRotation(0);
                    holder.item_wash_paixu_up.setImageResource(R.mipmap.ic_wash_bg_up);
                    holder.item_wash_paixu_down.setRotation(0);
                    holder.item_wash_paixu_down.setImageResource(R.mipmap.ic_wash_bg_down);
                }

            }else {
                // Unselected, both views show the up image, with the lower one rotated 180
                // degrees. Images and rotations are set on every bind because holders are reused.
                holder.item_wash_paixu_up.setVisibility(View.VISIBLE);
                holder.item_wash_paixu_down.setVisibility(View.VISIBLE);
                holder.item_wash_paixu_up.setRotation(0);
                holder.item_wash_paixu_up.setImageResource(R.mipmap.ic_wash_bg_up);
                holder.item_wash_paixu_down.setRotation(180);
                holder.item_wash_paixu_down.setImageResource(R.mipmap.ic_wash_bg_up);
            }
        }else {
            holder.item_wash_paixu_rl2.setVisibility(View.GONE);
        }

        // is_flag_display true hides item_wash_paixu_rl, and false shows it.
        holder.item_wash_paixu_rl.setVisibility(actorEntity.is_flag_display()?View.GONE:View.VISIBLE);
    }



    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * ViewHolder
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView item_wash_paixu_down,item_wash_paixu_up;
        View item_wash_paixu_rl2,item_wash_paixu_rl;
        TextView item_wash_paixu_tv;

        HotViewHolder(View view1) {
            super(view1);
            item_wash_paixu_down = view1.findViewById(R.id.item_wash_paixu_down);
            item_wash_paixu_up = view1.findViewById(R.id.item_wash_paixu_up);
            item_wash_paixu_rl2 = view1.findViewById(R.id.item_wash_paixu_rl2);
            item_wash_paixu_rl = view1.findViewById(R.id.item_wash_paixu_rl);
            item_wash_paixu_tv = view1.findViewById(R.id.item_wash_paixu_tv);
        }
    }

    /**
     * Receives the tapped PaixuEntity. Updating the selection is left to the implementer.
     */
    public interface IntegralMenuListener {
        void integralMenu(PaixuEntity paixuEntity);
    }
}

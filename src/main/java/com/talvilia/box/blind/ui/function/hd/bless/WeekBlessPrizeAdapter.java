/*
 * Shows a vertical ranking of weekly prize tiers, each row holding a medal badge and a nested
 * horizontal list of reward goods. The caller passes a list of WeekBlessBean to
 * setHorizontalDataList, and each bound row hands that bean's rewards to its own
 * WeekBlessPrizeGoodsAdapter. Clicks on a reward in any inner list are relayed to the single
 * listener given to this adapter's constructor.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.RetentionRewardBean;
import com.talvilia.box.blind.ui.model.WeekBlessBean;

import java.util.ArrayList;
import java.util.List;

public class WeekBlessPrizeAdapter extends RecyclerView.Adapter<WeekBlessPrizeAdapter.HotViewHolder> {

    /**
     * Holds this adapter's own copy of the tiers; row index is the rank, so list order decides
     * which badge each tier gets.
     */
    public List<WeekBlessBean> data = new ArrayList<>();
    private Context mContext;
    WeekBlessPrizeGoodsAdapter.Listener listener;

    public WeekBlessPrizeAdapter(Context mContext, WeekBlessPrizeGoodsAdapter.Listener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Replaces the whole tier list and redraws every row; list must be non-null because addAll
     * rejects null, and the items are copied, so later edits to the caller's list do not show
     * here.
     */
    public void setHorizontalDataList(List<WeekBlessBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_week_bless_prize, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        WeekBlessBean data1 = data.get(position);
        // Badge is chosen by rank: index 0 gets top1, index 1 top2, and every later index falls
        // through to top3.
        holder.item_week_bless_prize_lv.setImageResource(position+1==1?R.mipmap.ic_week_bless_top1: position+1==2?R.mipmap.ic_week_bless_top2: R.mipmap.ic_week_bless_top3);
        // Rows from index 3 on hide the badge with INVISIBLE rather than GONE, so the badge still
        // takes its space and the reward lists stay aligned with the top three.
        holder.item_week_bless_prize_lv.setVisibility(position+1>3?View.INVISIBLE:View.VISIBLE );
        // Each row reuses the inner adapter built once in its view holder, so binding only swaps
        // that adapter's data.
        holder.adapter.setHorizontalDataList(data1.getReward());
    }

    @Override
    public int getItemCount() {
        return data.isEmpty()?0:data.size();
    }

    public class HotViewHolder extends RecyclerView.ViewHolder {

        ImageView item_week_bless_prize_lv;
        RecyclerView item_week_bless_prize_rv;
        WeekBlessPrizeGoodsAdapter adapter;

        /**
         * Builds the inner horizontal list once per holder; turning off nested scrolling lets the
         * outer list handle vertical drags while the inner list scrolls sideways.
         */
        HotViewHolder(@NonNull View itemView) {
            super(itemView);
            item_week_bless_prize_lv = itemView.findViewById(R.id.item_week_bless_prize_lv);
            item_week_bless_prize_rv = itemView.findViewById(R.id.item_week_bless_prize_rv);
            item_week_bless_prize_rv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            item_week_bless_prize_rv.setHasFixedSize(true);
            item_week_bless_prize_rv.setNestedScrollingEnabled(false);
            // The inner callback checks the outer listener on each click, so a null listener
            // passed to the constructor makes reward clicks do nothing.
            adapter = new WeekBlessPrizeGoodsAdapter(itemView.getContext(), new WeekBlessPrizeGoodsAdapter.Listener() {
                @Override
                public void Item(RetentionRewardBean bean) {
                    if(listener!=null)
                        listener.Item(bean);
                }
            });
            item_week_bless_prize_rv.setAdapter(adapter);
        }
    }

}

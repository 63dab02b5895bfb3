/*
 * Shows a horizontal row of category tabs from a list of CutDaoCategoryBean and passes each tap to
 * an IntegralMenuListener. The entry whose is_flag() is true is drawn bold, in the darker colour,
 * with its underline shown. Binding that entry also scrolls the activity's cut_dao_paixu_rv to it.
 * The owner replaces the contents through setHorizontalDataList.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CutDaoCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类横向适配器
 */
public class CutDaoCategoryMenuAdapter extends RecyclerView.Adapter<CutDaoCategoryMenuAdapter.HotViewHolder> {
    /**
     * Public and changed in place: setHorizontalDataList clears and refills this same list instead
     * of swapping in a new one.
     */
    public List<CutDaoCategoryBean> data = new ArrayList<>();
    IntegralMenuListener listener;
    private CutDaoMenuActivity activity;

    /**
     * Copies the caller's items rather than keeping the caller's list, so later changes to mList
     * are not seen until this is called again; a null argument would fail at addAll.
     */
    public void setHorizontalDataList(List<CutDaoCategoryBean> mList) {
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }

    public CutDaoCategoryMenuAdapter(CutDaoMenuActivity activity, IntegralMenuListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @NonNull
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_dao_category, parent, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        // Captured as final so the click listener created below reports the bean that was bound at
        // this position.
        final CutDaoCategoryBean userBean = data.get(position);
        holder.item_cdc_tv.setText(userBean.getName());
        holder.item_cdc_tv.getPaint().setFakeBoldText(userBean.is_flag());
        holder.item_cdc_tv.setTextColor(ContextCompat.getColor(activity,userBean.is_flag() ? R.color.color_black_33 : R.color.color_black_33_80));
        holder.item_cdc_line.setVisibility(userBean.is_flag() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.integralMenu(userBean);
                }
            }
        });
        // Runs on every bind of the flagged row, so rebinding it (for example after
        // notifyDataSetChanged) scrolls cut_dao_paixu_rv back to that position.
        if (userBean.is_flag()) {
            activity.cut_dao_paixu_rv.smoothScrollToPosition(position);
        }
    }

    public interface IntegralMenuListener {
        void integralMenu(CutDaoCategoryBean bean);
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the list is null.
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_cdc_tv;
        View item_cdc_line;

        HotViewHolder(View itemView) {
            super(itemView);
            item_cdc_tv = itemView.findViewById(R.id.item_cdc_tv);
            item_cdc_line = itemView.findViewById(R.id.item_cdc_line);
        }
    }
}

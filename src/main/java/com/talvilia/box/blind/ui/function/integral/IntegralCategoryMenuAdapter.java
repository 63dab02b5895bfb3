/*
 * Renders the category tabs of IntegralCategoryActivity from PaixuEntity items, shows the selected
 * one (is_flag) bold, darker and underlined, and reports taps to an IntegralMenuListener. The
 * presenter sets the flags and calls notifyDataSetChanged, so binding is where the selection
 * becomes visible. When the adapter is built with the activity, binding the selected row also
 * closes the activity's expanded menu and scrolls the tab strip to that row. Rows whose
 * is_flag_display is true have their item_integral_paixu_rl container hidden.
 */
package com.talvilia.box.blind.ui.function.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PaixuEntity;

import java.util.ArrayList;
import java.util.List;

public class IntegralCategoryMenuAdapter extends RecyclerView.Adapter<IntegralCategoryMenuAdapter.HotViewHolder> {

    public List<PaixuEntity> data = new ArrayList<>();
    private Context context;
    /**
     * Set only by the activity constructor; with the Context constructor it stays null and binding
     * skips the activity-side steps.
     */
    private IntegralCategoryActivity activity;
    IntegralMenuListener listener;

    public IntegralCategoryMenuAdapter(Context context, IntegralMenuListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses the activity both as the context for colours and as the owner of the views changed
     * during binding.
     */
    public IntegralCategoryMenuAdapter(IntegralCategoryActivity activity, IntegralMenuListener listener) {
        this.activity = activity;
        this.context = activity;
        this.listener = listener;
    }

    public void setHorizontalDataList(List<PaixuEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_paixu, parent, false);
        return new HotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        PaixuEntity data = this.data.get(position);
        holder.item_integral_paixu_tv.setText(data.getName());
        // Bold, colour and underline all follow is_flag, and each is set in both states, so a
        // recycled row does not keep its old styling.
        holder.item_integral_paixu_tv.getPaint().setFakeBoldText(data.is_flag());
        holder.item_integral_paixu_tv.setTextColor(ContextCompat.getColor(context, data.is_flag() ? R.color.color_black_33 : R.color.color_black_33_99));
        holder.item_integral_paixu_line.setVisibility(data.is_flag() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.integralMenu(data);
                }
            }
        });
        // The selected entry hides the expanded menu and scrolls itself into view
        if (data.is_flag() && activity != null) {
            // Hides the expanded menu only while it is showing; this runs on every bind of the
            // selected row, including each redraw.
            if (activity.view_integral_paixu_ll != null && activity.view_integral_paixu_ll.getVisibility() == View.VISIBLE) {
                activity.view_integral_paixu_ll.setVisibility(View.GONE);
            }
            if (activity.view_integral_paixu_rv != null) {
                activity.view_integral_paixu_rv.smoothScrollToPosition(position);
            }
        }

        // Hidden when is_flag_display is true and shown otherwise; it is set on every bind for the
        // same reuse reason.
        holder.item_integral_paixu_rl.setVisibility(data.is_flag_display() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        TextView item_integral_paixu_tv;
        View item_integral_paixu_line, item_integral_paixu_rl;

        HotViewHolder(View v) {
            super(v);
            item_integral_paixu_rl = v.findViewById(R.id.item_integral_paixu_rl);
            item_integral_paixu_tv = v.findViewById(R.id.item_integral_paixu_tv);
            item_integral_paixu_line = v.findViewById(R.id.item_integral_paixu_line);
        }
    }

    public interface IntegralMenuListener {
        void integralMenu(PaixuEntity data);
    }

}

/*
 * Shows coupon rows in a RecyclerView from a list of HuoDongBean, filling each row's title,
 * condition text, colours and time label. Rows whose style2 is 1 get a live countdown to their end
 * time, measured from the public now field, which callers must set before binding; other rows show
 * a fixed start–end date range. Each countdown is kept on its holder and also registered in
 * countDownMap, so cancelAllTimers can stop every timer started here.
 */
package com.talvilia.box.blind.ui.function.hd;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.HuoDongBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.SdfUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.HuodongViewHolder> {

    /**
     * Replaced wholesale by setHorizontalDataList; the list passed in is copied into this one
     * rather than kept.
     */
    public List<HuoDongBean> data = new ArrayList<>();
    /**
     * Reference time in the same unit as getEndtime(); the countdown length is (endtime - now) *
     * 1000, so both are treated as seconds.
     */
    public long now;
    /**
     * Timers keyed by the hashCode of each holder's time TextView, so rebinding the same holder
     * overwrites its own entry instead of adding a new one.
     */
    SparseArray<CountDownTimer> countDownMap;
    private Context mContext;

    public CouponAdapter(Context context) {
        this.mContext = context;
        this.countDownMap = new SparseArray<>();
    }

    public void setHorizontalDataList(List<HuoDongBean> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HuodongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong, parent, false);
        return new HuodongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HuodongViewHolder holder, int position) {
        HuoDongBean datai = this.data.get(position);
        HuoDongBean.TicketinfoBean ti = datai.getTicketinfo();

        // Only the last row shows this view; every other row hides it with GONE, so it takes no
        // space.
        holder.item_huodong_view.setVisibility((position == data.size() - 1) ? View.VISIBLE : View.GONE);

        holder.item_coupon_name.setText(ti.getTitle());

        // When style1 is 4, the text comes from the quota: if CurrencyUtil.discountLv gives a
        // value strictly between 0 and 10, collage_tv3 is filled with "10" and the converted quota
        // / 10; a value of 0, 10 or more falls back to the plain txt.
        if (datai.getStyle1() == 4) {
            double z = CurrencyUtil.discountLv(CurrencyUtil.changeFL2YDouble2(ti.getQuota()));
            String quota = CurrencyUtil.changeFL2YDouble4(ti.getQuota() / 10);
            if ((z > 0) && (z < 10)) {
                String str = mContext.getString(R.string.collage_tv3);
                String zFormat = String.format(str, "10", "" + quota);
                holder.item_coupon_txt.setText(zFormat);
            } else {
                holder.item_coupon_txt.setText(ti.getTxt());
            }
        } else {
            // For other styles, a positive minpay is shown as the coupon_tv8 threshold text; zero
            // or a negative value falls back to txt.
            if (ti.getMinpay() > 0) {
                String minPay = CurrencyUtil.changeFL2YDouble4(ti.getMinpay());
                String subTxtFormat = String.format(mContext.getString(R.string.coupon_tv8), "" + minPay);
                holder.item_coupon_txt.setText(subTxtFormat);
            } else {
                holder.item_coupon_txt.setText(ti.getTxt());
            }
        }

        // A recycled holder may still carry the timer from the row it showed before; cancelling it
        // stops that timer's onTick from writing the old row's time into this row.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        if (datai.getStyle2() == 1) {
            // Seconds left times 1000 gives the milliseconds that CountDownTimer expects, e.g.
            // endtime 3600 seconds after now gives 3,600,000 ms; an end time already past gives a
            // negative length, so the timer finishes at once and the label keeps the text set
            // below.
            long stime = (datai.getEndtime() - now) * 1000;
            holder.item_huodong_rl.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_coupon_bg_1));
            holder.item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_1);
            holder.item_coupon_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_33));
            holder.item_coupon_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_ff));
            holder.item_coupon_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_33));
            holder.item_coupon_right_tv.setText(mContext.getString(R.string.coupon_tv7));
            holder.item_coupon_right_tv.setVisibility(View.VISIBLE);

            holder.countDownTimer = new CountDownTimer(stime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String time = TimeUtils.changeTimeByDay(millisUntilFinished);
                    holder.item_coupon_time.setText(time + " " + mContext.getString(R.string.integral_tv7));
                }

                @Override
                public void onFinish() {

                }
            };
            // The holder's time view is the key, so each holder owns at most one entry, and each
            // new bind replaces the timer the previous bind stored there.
            countDownMap.put(holder.item_coupon_time.hashCode(), holder.countDownTimer);
            // Sets the label before start so the row shows the full remaining time at once rather
            // than the text left by its previous row.
            holder.item_coupon_time.setText(TimeUtils.changeTimeByDay(stime) + " " + mContext.getString(R.string.integral_tv7));
            holder.countDownTimer.start();

        } else {
            holder.item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_3);
            holder.item_huodong_rl.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_coupon_bg_2));
            holder.item_coupon_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_33));
            holder.item_coupon_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_33_80));
            holder.item_coupon_txt.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_33));
            holder.item_coupon_right_tv.setText(mContext.getString(R.string.coupon_tv6));
            holder.item_coupon_right_tv.setVisibility(View.VISIBLE);

            // Rows without a countdown show both timestamps formatted by SdfUtils inside the
            // coupon_tv9 template.
            String formattedTime = String.format(mContext.getString(R.string.coupon_tv9),
                    SdfUtils.tenStamp2str4(datai.getStarttime()),
                    SdfUtils.tenStamp2str4(datai.getEndtime()));
            holder.item_coupon_time.setText(formattedTime);
        }
    }

    @Override
    public int getItemCount() {
        // data starts as an empty list but is public and can be reassigned, so a null value counts
        // as zero rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Cancels every timer still in the map, including ones whose holders have since been rebound;
     * the entries are left in place, so calling this twice is harmless.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public static class HuodongViewHolder extends RecyclerView.ViewHolder {
        private View item_huodong_rl;

        private View item_huodong_view;

        private ImageView item_coupon_left;
        private TextView item_coupon_right_tv;
        private TextView item_coupon_name;
        private TextView item_coupon_time;
        private TextView item_coupon_txt;
        /**
         * Set on each bind for style2 == 1 rows and cancelled at the start of the next bind of
         * this holder.
         */
        CountDownTimer countDownTimer;

        HuodongViewHolder(View itemView) {
            super(itemView);
            item_huodong_rl = itemView.findViewById(R.id.item_huodong_rl);
            item_huodong_view = itemView.findViewById(R.id.item_huodong_view);
            item_coupon_left = itemView.findViewById(R.id.item_coupon_left);
            item_coupon_right_tv = itemView.findViewById(R.id.item_coupon_right_tv);
            item_coupon_name = itemView.findViewById(R.id.item_coupon_name);
            item_coupon_time = itemView.findViewById(R.id.item_coupon_time);
            item_coupon_txt = itemView.findViewById(R.id.item_coupon_txt);
        }
    }
}

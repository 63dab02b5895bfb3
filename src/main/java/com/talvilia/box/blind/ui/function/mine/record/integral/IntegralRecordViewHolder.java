/*
 * Binds one score-record bean into a row of three texts. The views are looked up once in the
 * constructor, and setData rewrites every text and the colour, so a recycled row never keeps the
 * previous record's values.
 */
package com.talvilia.box.blind.ui.function.mine.record.integral;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.IntegralRecordBean;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One score change: what for, when, and the signed amount (earned in red, spent in grey).
 */
public class IntegralRecordViewHolder extends BaseViewHolder<IntegralRecordBean> {

    private TextView item_integral_record_txt;
    private TextView item_integral_record_time;
    private TextView item_integral_record_score;

    public IntegralRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_integral_record);
        item_integral_record_txt = $(R.id.item_integral_record_txt);
        item_integral_record_time = $(R.id.item_integral_record_time);
        item_integral_record_score = $(R.id.item_integral_record_score);
    }

    @Override
    public void setData(IntegralRecordBean data) {
        super.setData(data);
        item_integral_record_txt.setText(data.getTxt());
        // The creation time is formatted with SdfUtils.tenStamp2str4, the same formatter the
        // redraw card rows use for their validity dates.
        item_integral_record_time.setText(SdfUtils.tenStamp2str4(data.getCreatet()));
        // Only a positive score gets a plus sign, since a negative one already prints its minus.
        // So 5 shows "+5", -3 shows "-3", and 0 shows "0".
        item_integral_record_score.setText((data.getScore() > 0 ? "+" : "") + data.getScore());
        // Zero counts as spent here, so it takes the grey colour like the negative amounts.
        item_integral_record_score.setTextColor(ContextCompat.getColor(getContext(), data.getScore() > 0 ? R.color.color_red_ff : R.color.color_black_33_66));
    }
}

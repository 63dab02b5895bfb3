/*
 * Binds one CabinetBean to a draw-record row. The constructor looks up the five views once, and
 * setData runs on every bind to fill the name, box text, time, amount and picture.
 */
package com.talvilia.box.blind.ui.function.mine.record;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One draw: goods picture and name, the box (Txt), the time and the amount paid (fen).
 */
public class MangHeRecordViewHolder extends BaseViewHolder<CabinetBean> {

    private ImageView item_manghe_record_iv;
    private TextView item_manghe_record_name;
    private TextView item_manghe_record_box;
    private TextView item_manghe_record_time;
    private TextView item_manghe_record_money;

    /**
     * The views are found once here so that each setData does no lookups.
     */
    public MangHeRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_manghe_record);
        item_manghe_record_iv = $(R.id.item_manghe_record_iv);
        item_manghe_record_name = $(R.id.item_manghe_record_name);
        item_manghe_record_box = $(R.id.item_manghe_record_box);
        item_manghe_record_time = $(R.id.item_manghe_record_time);
        item_manghe_record_money = $(R.id.item_manghe_record_money);
    }

    @Override
    public void setData(CabinetBean data) {
        super.setData(data);
        item_manghe_record_name.setText(data.getGoodsname());
        item_manghe_record_box.setText(data.getTxt());
        // createt is formatted by SdfUtils.tenStamp2str4.
        item_manghe_record_time.setText(SdfUtils.tenStamp2str4(data.getCreatet()));
        // The amount is converted by CurrencyUtil.changeFL2YDouble4 and placed into the
        // agent_menu_tv26 format string.
        item_manghe_record_money.setText(String.format(getContext().getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(data.getMoney()) + ""));
        // A query asking the image host for a scaled WebP is added to the URL. The image is
        // center-cropped and then given 4 dp rounded corners, and a placeholder with the same
        // rounding shows until it loads.
        Glide.with(getContext()).asBitmap()
                .load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_manghe_record_iv);
    }
}

/*
 * Binds a MangHeBoxBean's name, unopened count and icon into the views cached by the constructor.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.JUtils;

/**
 * One box type with its number of unopened boxes.
 */
public class MangHeCountViewHolder extends BaseViewHolder<MangHeBoxBean> {

    private ImageView item_manghe_count_iv;
    private TextView item_manghe_count_name;
    private TextView item_manghe_count_num;

    public MangHeCountViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_manghe_count);
        item_manghe_count_iv = $(R.id.item_manghe_count_iv);
        item_manghe_count_name = $(R.id.item_manghe_count_name);
        item_manghe_count_num = $(R.id.item_manghe_count_num);
    }

    @Override
    public void setData(MangHeBoxBean data) {
        super.setData(data);
        // Falls back to boxname when name is null or empty, since TextUtils.isEmpty covers both.
        item_manghe_count_name.setText(TextUtils.isEmpty(data.getName()) ? data.getBoxname() : data.getName());
        // The count is turned into text and inserted into the string resource.
        item_manghe_count_num.setText(String.format(getContext().getString(R.string.mine_manghe_tv2), data.getNotopencount() + ""));
        // The same local image serves as placeholder and error image, so a failed or missing icon
        // still fills the slot.
        Glide.with(getContext()).asBitmap()
                .load(data.getBoxicon())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4)))
                        .placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                .into(item_manghe_count_iv);
    }
}

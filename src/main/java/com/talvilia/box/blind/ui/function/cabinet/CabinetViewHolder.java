/*
 * Binds one CabinetBean into a list row and lets the user toggle its selection. setData loads the
 * picture through Glide with a placeholder thumbnail and rounded corners, fills the rank icon,
 * name, value and time, and sets the select icon from the bean's flag. A tap on the select area
 * flips that flag and hands the bean to CabinetFragment.jisuan. The flag lives on the bean, so
 * rebinding the row shows the same state.
 */
package com.talvilia.box.blind.ui.function.cabinet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One cabinet row: picture, rank icon, name, value and the time it was won, with a select mark.
 * A row tap is the adapter's item click; the mark toggles the selection.
 */
public class CabinetViewHolder extends BaseViewHolder<CabinetBean> implements View.OnClickListener {
    /**
     * The owner whose jisuan hears of each selection change.
     */
    CabinetFragment fragment;

    public CabinetViewHolder(CabinetFragment fragment, ViewGroup parent) {
        super(parent, R.layout.item_cabinet);
        this.fragment = fragment;
    }

    /**
     * These field initialisers run after super(...) has inflated item_cabinet, so $ can find the
     * views.
     */
    private View item_cabinet_choice_ll = $(R.id.item_cabinet_choice_ll);
    private ImageView item_cabinet_choice_iv = $(R.id.item_cabinet_choice_iv),
            item_cabinet_img = $(R.id.item_cabinet_img),
            item_cabinet_lv = $(R.id.item_cabinet_lv);
    private TextView item_cabinet_name = $(R.id.item_cabinet_name),
            item_cabinet_price = $(R.id.item_cabinet_price),
            item_cabinet_time = $(R.id.item_cabinet_time);

    @Override
    public void setData(CabinetBean data) {
        super.setData(data);
        // Image-processing parameters are appended to the URL. The thumbnail shows a local
        // placeholder with the same 6 dp corners while the picture loads.
        Glide.with(getContext()).asBitmap()
                .load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(6))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(6)))
                .into(item_cabinet_img);
        item_cabinet_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(data.getRank()));
        item_cabinet_name.setText(data.getGoodsname());
        item_cabinet_price.setText(String.format(getContext().getString(R.string.home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(data.getOldscore())));
        // The open time is used when positive; otherwise the creation time is shown, so entries
        // whose opent is 0 still get a date.
        item_cabinet_time.setText(String.format(getContext().getString(R.string.cabinet_item_time), SdfUtils.tenStamp2str4(data.getOpent() > 0 ? data.getOpent() : data.getCreatet())));
        item_cabinet_choice_iv.setImageResource(data.is_flag() ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui2);
        // The tag carries the bound bean, so a tap acts on the row shown now.
        item_cabinet_choice_ll.setTag(data);
        // The holder itself handles the tap, and the listener is set again on every bind.
        item_cabinet_choice_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_cabinet_choice_ll && v.getTag() instanceof CabinetBean) {
            CabinetBean bean = (CabinetBean) v.getTag();
            // jisuan counts from the new flag, so the flag is flipped first.
            bean.set_flag(!bean.is_flag());
            fragment.jisuan(bean);
        }
    }
}

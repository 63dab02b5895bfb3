/*
 * Binds MangHeBoxDetailsBean items into view_banner_gun pages of a zhpan bannerview carousel. Each
 * page shows the converted price, the name, a rank icon chosen by
 * BoxDetailsViewHolder.boxOpenGoodsLvIcon3, and the showwinimg picture decoded as a still bitmap.
 */
package com.talvilia.box.blind.ui.function.common;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerGunAdapter extends BaseBannerAdapter<MangHeBoxDetailsBean> {

    @Override
    protected void bindData(BaseViewHolder<MangHeBoxDetailsBean> holder,
                            MangHeBoxDetailsBean data, int position, int pageSize) {
        // Stores the bean on the page view, so any code holding that view can read the bound item
        // back with getTag.
        holder.itemView.setTag(data);
        ImageView bx_img = holder.findViewById(R.id.view_gun_img);
        ImageView bx_lv = holder.findViewById(R.id.view_gun_lv);
        TextView bx_price = holder.findViewById(R.id.view_gun_price);
        TextView name = holder.findViewById(R.id.view_gun_name);
        // The price passes through CurrencyUtil.changeFL2YDouble4 and then string concatenation,
        // so the result is printed in its default Java text form.
        bx_price.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPrice()));
        name.setText(data.getName());
        bx_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(data.getRank()));

        // This request asks for the p_50 variant of the image query, where the other banners use
        // p_100. The image is fitted to the view, and a failed load shows ic_goods_wen.
        Glide.with(holder.itemView)
                .asBitmap()                             //动图必须asGif()，否则不加载动画
                .load(data.getShowwinimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.ic_goods_wen))
                .into(bx_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_banner_gun;
    }
}

/*
 * Binds MangHeBoxDetailsBean items into view_banner_zhenpin pages of a zhpan bannerview carousel.
 * Each page shows the name and the converted price, plus two images loaded as still bitmaps with
 * the WebP-format query. _img2 goes into one view. showwinimg goes into the other, fitted, with
 * ic_goods_wen on error.
 */
package com.talvilia.box.blind.ui.function.common;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerZhenPinAdapter extends BaseBannerAdapter<MangHeBoxDetailsBean> {

    @Override
    protected void bindData(BaseViewHolder<MangHeBoxDetailsBean> holder,
                            MangHeBoxDetailsBean data, int position, int pageSize) {
        // Stores the bean on the page view so it can be looked up later with getTag.
        holder.itemView.setTag(data);
        ImageView bx_img = holder.findViewById(R.id.view_banner_img);
        ImageView bx_img2 = holder.findViewById(R.id.view_banner_img2);
        TextView bx_name = holder.findViewById(R.id.view_banner_name);
        TextView bx_price = holder.findViewById(R.id.view_banner_price);
        bx_price.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPrice()));
        bx_name.setText(data.getName());

        // This request sets no placeholder or error drawable, so the view shows no drawable while
        // loading or after a failure.
        Glide.with(holder.itemView)
                .asBitmap()                             //动图必须asGif()，否则不加载动画
                .load(data.get_img2() + "?x-oss-process=image/resize,p_100/format,webp")
                .dontAnimate()
                .into(bx_img2);

        Glide.with(holder.itemView)
                .asBitmap()                             //动图必须asGif()，否则不加载动画
                .load(data.getShowwinimg() + "?x-oss-process=image/resize,p_100/format,webp")
                .dontAnimate()
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.ic_goods_wen))
                .into(bx_img);


    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_banner_zhenpin;
    }
}

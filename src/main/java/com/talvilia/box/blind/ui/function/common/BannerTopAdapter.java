/*
 * Binds AdvIntegralBean items to view_banner_top pages of a zhpan bannerview carousel and loads
 * the img URL with Glide. Animated URLs are loaded as they are so they can play. Others get the
 * WebP-format query and a still-bitmap decode. The default banner drawable shows while loading and
 * on error.
 */
package com.talvilia.box.blind.ui.function.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerTopAdapter extends BaseBannerAdapter<AdvIntegralBean> {

    @Override
    protected void bindData(BaseViewHolder<AdvIntegralBean> holder, AdvIntegralBean data, int position, int pageSize) {
        // Keeps the bean on the page view so it can be looked up later through getTag.
        holder.itemView.setTag(data);
        ImageView bx_img = holder.findViewById(R.id.view_banner_iv);
        // Neither branch applies a fit or rounded-corner transform here, unlike
        // BannerTopViewHolder.
        if (BannerTopViewHolder.isDongImg(data.getImg())) {
            Glide.with(holder.itemView)
                    .load("" + data.getImg())
                    .placeholder(R.mipmap.ic_banner_def_2)
                    .error(R.mipmap.ic_banner_def_2)
                    .into(bx_img);
        } else {
            Glide.with(holder.itemView)
                    .asBitmap()                             //动图必须asGif()，否则不加载动画
                    .load(data.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_banner_def_2)
                    .error(R.mipmap.ic_banner_def_2)
                    .into(bx_img);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_banner_top;
    }
}

/*
 * Performs the same binding as BannerTopAdapter, but for LunBoBean items. The img URL goes into
 * view_banner_top and plays as it is when BannerTopViewHolder.isDongImg sees an animated
 * extension. Otherwise it is fetched as a WebP-format still bitmap. ic_banner_def_2 fills the view
 * while loading and after a failure.
 */
package com.talvilia.box.blind.ui.function.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.sc.LunBoBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerWashTopAdapter extends BaseBannerAdapter<LunBoBean> {

    @Override
    protected void bindData(BaseViewHolder<LunBoBean> holder, LunBoBean data, int position, int pageSize) {
        // Attaching the bean lets any holder of the page view recover the LunBoBean through
        // getTag.
        holder.itemView.setTag(data);
        ImageView bx_img = holder.findViewById(R.id.view_banner_iv);
        if (BannerTopViewHolder.isDongImg(data.getImg())) {
            Glide.with(holder.itemView)
                    .load("" + data.getImg())
                    .placeholder(R.mipmap.ic_banner_def_2)
                    .error(R.mipmap.ic_banner_def_2)
                    .into(bx_img);
        } else {
            // dontAnimate drops Glide's cross-fade, so the placeholder is replaced by the image
            // directly.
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

package com.talvilia.box.blind.ui.function.game;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.common.BannerTopViewHolder;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Game and "three" banners on home and the game tab. Each page carries its bean as the item view's
 * tag, which the page click reads back.
 */
public class BannerHomeGameAdapter extends BaseBannerAdapter<AdvIntegralBean> {

    @Override
    protected void bindData(BaseViewHolder<AdvIntegralBean> holder, AdvIntegralBean data, int position, int pageSize) {
        holder.itemView.setTag(data);
        ImageView bx_img = holder.findViewById(R.id.view_banner_iv);
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))
                .placeholder(R.mipmap.ic_banner_def_2)
                .error(R.mipmap.ic_banner_def_2);
        // Animated files are loaded as they are so every frame plays; static ones come as WebP.
        if (BannerTopViewHolder.isDongImg(data.getImg())) {
            Glide.with(holder.itemView)
                    .load("" + data.getImg())
                    .apply(options)
                    .into(bx_img);
        } else {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(data.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(options.dontAnimate())
                    .into(bx_img);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_banner_top;
    }
}

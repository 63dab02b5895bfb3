/*
 * Builds one page view for a ms.banner carousel from an AdvIntegralBean and loads its photourl
 * into a rounded image with Glide. URLs that BannerTopViewHolder.isDongImg reports as animated are
 * loaded as they are, so they can play. Every other URL gets the WebP-format image query and is
 * decoded as a still bitmap, with a rounded default-banner thumbnail shown until it arrives.
 */
package com.talvilia.box.blind.ui.function.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.holder.BannerViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class BannerAgentViewHolder implements BannerViewHolder<AdvIntegralBean> {

    /**
     * The view is inflated with a null root, so layout params on the root of view_banner_integral
     * are not applied; the annotation silences lint's warning about this.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int position, AdvIntegralBean uri) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_integral, null);
        ImageView imageView = view.findViewById(R.id.view_banner_iv);
        // In the animated branch there is no asBitmap and no query string, and only an error
        // drawable is set, with no thumbnail or placeholder.
        if (BannerTopViewHolder.isDongImg(uri.getPhotourl())) {
            Glide.with(context)
                    .load("" + uri.getPhotourl())
                    .apply(new RequestOptions()
                            .transform(new FitCenter(),
                                    new RoundedCorners(JUtils.dip2px(4))))
                    .error(R.mipmap.ic_banner_def_2)
                    .into(imageView);
        } else {
            // In the still branch FitCenter runs before RoundedCorners, so the corners are cut on
            // the fitted bitmap. The thumbnail request from LhjUtlis.loadTransform shows
            // ic_banner_def_2 while the real image loads; no error drawable is set here.
            Glide.with(context)
                    .asBitmap()                             //动图必须asGif()，否则不加载动画
                    .load(uri.getPhotourl() + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .transform(new FitCenter(),
                                    new RoundedCorners(JUtils.dip2px(4))))
                    .thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ic_banner_def_2, JUtils.dip2px(4)))
                    .into(imageView);
        }


        return view;
    }
}

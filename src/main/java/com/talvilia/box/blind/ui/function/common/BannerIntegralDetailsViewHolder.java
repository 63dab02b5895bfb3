/*
 * Creates each ms.banner page from a plain image URL string. It inflates view_banner_integral,
 * appends the WebP-format query to the URL, and loads the result as a fit-center still bitmap.
 */
package com.talvilia.box.blind.ui.function.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.holder.BannerViewHolder;
import com.talvilia.box.blind.R;

public class BannerIntegralDetailsViewHolder implements BannerViewHolder<String> {

    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int position, String uri) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_integral, null);
        ImageView imageView = view.findViewById(R.id.view_banner_iv);
        // There is no animated-image check here, so a GIF URL is decoded as a still bitmap.
        // ht_bg11 is shown both while loading and as the error image.
        Glide.with(context)
                .asBitmap()                             //动图必须asGif()，否则不加载动画
                .load(uri + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions()
                        .fitCenter()
                        .dontAnimate()
                        .placeholder(R.mipmap.ht_bg11)
                        .error(R.mipmap.ht_bg11))
                .into(imageView);

        return view;
    }
}

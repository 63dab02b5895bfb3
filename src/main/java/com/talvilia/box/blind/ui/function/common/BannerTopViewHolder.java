/*
 * Holds the animated-image test that several banner classes share, and builds view_banner_top
 * pages for the ms.banner carousel from AdvIntegralBean.img. The page logic mirrors
 * BannerAgentViewHolder. It reads img instead of photourl and uses a larger corner radius,
 * JUtils.dip2px(12).
 */
package com.talvilia.box.blind.ui.function.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerTopViewHolder implements BannerViewHolder<AdvIntegralBean> {

    /**
     * Returns true when the whole string ends in gif, webp or svg preceded by one more character,
     * matched case-sensitively; null or empty gives false. Example: "a.gif" gives true, while
     * "a.png" and "a.GIF" give false. "a.gif?v=1" also gives false, because the extension must
     * come last.
     */
    public static boolean isDongImg(String str) {
        if (TextUtils.isEmpty(str)) return false;
        String regex = ".*(.gif|.webp|.svg)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int position, AdvIntegralBean uri) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_top, null);
        ImageView imageView = view.findViewById(R.id.view_banner_iv);
        // The animated branch keeps the URL unchanged and skips asBitmap. The still branch below
        // adds the query, decodes a single bitmap, and shows a rounded default-banner thumbnail
        // until the image loads.
        if (isDongImg(uri.getImg())) {
            Glide.with(context)
                    .load("" + uri.getImg())
                    .apply(new RequestOptions()
                            .transform(new FitCenter(),
                                    new RoundedCorners(JUtils.dip2px(12))))
                    .error(R.mipmap.ic_banner_def_2)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asBitmap()                             //动图必须asGif()，否则不加载动画
                    .load(uri.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .transform(new FitCenter(),
                                    new RoundedCorners(JUtils.dip2px(12))))
                    .thumbnail(LhjUtlis.loadTransform(context, R.mipmap.ic_banner_def_2, JUtils.dip2px(12)))
                    .into(imageView);
        }
        return view;
    }
}

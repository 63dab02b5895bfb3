/*
 * Binds one IntegralBean into row views looked up once in the constructor. setData runs for each
 * bound item and rewrites every view, so a recycled row keeps nothing from its previous item.
 */
package com.talvilia.box.blind.ui.function.integral.seckill;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.TimeUtils;

/**
 * Row for one points flash-sale item: image, name, sale price (Oldscore), struck old price
 * (Oldprice) and units sold (Buynum).
 */
public class SeckillMenuViewHolder extends BaseViewHolder<IntegralBean> {

    ImageView item_seckill_menu_pic;
    TextView item_seckill_menu_name;
    TextView item_seckill_menu_price;
    TextView item_seckill_menu_price2;
    TextView item_seckill_menu_num;

    public SeckillMenuViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_seckill_menu);
        item_seckill_menu_pic = $(R.id.item_seckill_menu_pic);
        item_seckill_menu_name = $(R.id.item_seckill_menu_name);
        item_seckill_menu_price = $(R.id.item_seckill_menu_price);
        item_seckill_menu_price2 = $(R.id.item_seckill_menu_price2);
        item_seckill_menu_num = $(R.id.item_seckill_menu_num);
        // OR-ing in the flag keeps the view's other paint flags. It is set once here because the
        // same view is reused for every item.
        item_seckill_menu_price2.setPaintFlags(item_seckill_menu_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(IntegralBean bean) {
        super.setData(bean);
        // The appended query asks the image host for a resized webp copy. The local rounded image
        // serves as the thumbnail until the real one arrives, and both get 4 dp corners.
        Glide.with(getContext()).asBitmap()
                .load(bean.getImageout() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_seckill_menu_pic);
        item_seckill_menu_name.setText(bean.getName());
        // Oldscore and Oldprice pass through two different CurrencyUtil converters before display.
        item_seckill_menu_price.setText("" + CurrencyUtil.changeFL2YDouble(bean.getOldscore()));
        item_seckill_menu_price2.setText(String.format(getContext().getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(bean.getOldprice()) + ""));
        // Below 10000 the raw count is shown, so 9999 prints "9999". From 10000 up, a second
        // string resource is used with the value formatted by TimeUtils.
        if (bean.getBuynum() < 10000) {
            item_seckill_menu_num.setText(String.format(getContext().getString(R.string.integral_menu_tv15), "" + bean.getBuynum()));
        } else {
            item_seckill_menu_num.setText(String.format(getContext().getString(R.string.integral_menu_tv14), TimeUtils.getFormatObjValue(bean.getBuynum())));
        }
    }
}

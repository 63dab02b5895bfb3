/*
 * Binds one flash-sale goods bean to a row: a rounded thumbnail, the name, a computed price, a
 * struck-through original price and a sales count. The constructor looks up the views and sets the
 * strike-through once; setData fills them for each bound bean.
 */
package com.talvilia.box.blind.ui.function.integral.wash.seckill;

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
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.TimeUtils;

public class WashSeckillViewHolder extends BaseViewHolder<WashGoodsBean> {

    ImageView item_seckill_menu_pic;
    TextView item_seckill_menu_name;
    TextView item_seckill_menu_price2;
    TextView item_seckill_menu_price;
    TextView item_seckill_menu_num;

    public WashSeckillViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_seckill_menu);
        item_seckill_menu_pic = $(R.id.item_seckill_menu_pic);
        item_seckill_menu_name = $(R.id.item_seckill_menu_name);
        item_seckill_menu_price2 = $(R.id.item_seckill_menu_price2);
        item_seckill_menu_price = $(R.id.item_seckill_menu_price);
        item_seckill_menu_num = $(R.id.item_seckill_menu_num);

        //设置划线
        item_seckill_menu_price2.setPaintFlags(item_seckill_menu_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(final WashGoodsBean bean) {
        super.setData(bean);

        // Loads the first image with an image-processing query string appended, or an empty string
        // when the bean has no images. The image is cropped to fill and rounded with a 4 dp
        // radius, and a thumbnail request built from a local drawable is passed in alongside it.
        Glide.with(getContext()).asBitmap()
                .load(bean.getImg().size() > 0 ? bean.getImg().get(0) + "?x-oss-process=image/resize,p_50/format,webp" : "")
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_seckill_menu_pic);
        item_seckill_menu_name.setText(bean.getName());

        //价格
        String hehebi = CurrencyUtil.jisuanMoney(bean.getRprice(), 100.0, 4);
        item_seckill_menu_price.setText(hehebi);
        item_seckill_menu_price2.setText(String.format(getContext().getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(bean.getPrice()) + ""));

        // Counts below 10000 print the raw number, so 9999 shows as 9999. From 10000 up, a
        // different string takes the value formatted by TimeUtils.getFormatObjValue.
        if (bean.getSellnumall() < 10000) {
            item_seckill_menu_num.setText(String.format(getContext().getString(R.string.integral_menu_tv15), bean.getSellnumall() + ""));
        } else {
            item_seckill_menu_num.setText(String.format(getContext().getString(R.string.integral_menu_tv14), TimeUtils.getFormatObjValue(bean.getSellnumall())));
        }

    }

}

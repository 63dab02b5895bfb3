/*
 * Binds one goods row: price, name, a rounded cover image, a style badge and an add-to-cart
 * button. The bound item is stored as the button's tag, so the click handler can hand it to the
 * WashAddCartListener supplied at construction.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.wash.WashAddCartListener;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class WashCategoryViewHolder extends BaseViewHolder<WashGoodsBean> implements View.OnClickListener {

    ImageView item_wash_style_iv;
     TextView item_wash_virtual_name;
     ImageView item_wash_virtual_pic;
     TextView item_wash_virtual_price;
     View item_wash_btn_cart,item_wash_virtual_ll;


    WashAddCartListener lintener;

    public WashCategoryViewHolder(ViewGroup parent, WashAddCartListener lintener) {
        super(parent, R.layout.item_wash_category_goods);
        this.lintener = lintener;
        item_wash_virtual_ll = $(R.id.item_wash_virtual_ll);
        item_wash_style_iv = $(R.id.item_wash_style_iv);
        item_wash_virtual_name = $(R.id.item_wash_virtual_name);
        item_wash_virtual_pic = $(R.id.item_wash_virtual_pic);
        item_wash_virtual_price = $(R.id.item_wash_virtual_price);
        item_wash_btn_cart = $(R.id.item_wash_btn_cart);
    }

    @Override
    public void setData(final WashGoodsBean item) {
        super.setData(item);

        // The price comes from getRprice through CurrencyUtil.changeFL2YDouble4. Concatenating
        // with an empty string turns the number into text.
        item_wash_virtual_price.setText(""+ CurrencyUtil.changeFL2YDouble4( item.getRprice()));
        item_wash_virtual_name.setText(item.getName());

        // The first image URL gets an image-processing query appended, and an empty image list
        // loads an empty string. The image is centre-cropped with 8dp rounded corners, the ht_bg11
        // thumbnail from LhjUtlis.loadTransform is shown while it loads, and dontAnimate turns off
        // the transition.
        Glide.with(getContext()).asBitmap()
                .load(item.getImg().size()>0?item.getImg().get(0)+"?x-oss-process=image/resize,p_50/format,webp":"") .apply(new RequestOptions().dontAnimate()
                .transform(new CenterCrop()
                        , new RoundedCorners(JUtils.dip2px(8)))
        ).thumbnail(LhjUtlis.loadTransform(getContext(),R.mipmap.ht_bg11,JUtils.dip2px(8)))
                .into(item_wash_virtual_pic);

        // A viewstyle of 0 or less hides the style badge, and 1 or more shows it.
        item_wash_style_iv.setVisibility(item.getViewstyle() < 1 ? View.GONE : View.VISIBLE);
        item_wash_btn_cart.setOnClickListener(this);
        // The tag is reset on every bind, so a recycled holder's button always carries its current
        // item.
        item_wash_btn_cart.setTag(item);
    }

    @Override
    public void onClick(View v) {
        WashGoodsBean item = (WashGoodsBean) v.getTag();
        switch (v.getId()) {
            case R.id.item_wash_btn_cart:
                // A missing listener or tag makes the tap do nothing.
                if (lintener != null && item != null) {
                    lintener.addcart(item);
                }
                break;
        }

    }
}

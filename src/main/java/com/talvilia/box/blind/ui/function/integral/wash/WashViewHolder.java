/*
 * Binds one goods item into a recycler row and passes taps on the row's cart button to a
 * WashAddCartListener. The constructor inflates item_wash_menu_goods and looks up each child view
 * once. setData fills the views for every bound item and stores that item as the button's tag.
 * onClick reads the tag back, so the callback receives the item currently bound to this reused
 * holder.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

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
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class WashViewHolder extends BaseViewHolder<WashGoodsBean> implements View.OnClickListener {
    /**
     * Set by the constructor; when null, cart taps do nothing.
     */
    WashAddCartListener lintener;

    public WashViewHolder(ViewGroup parent, WashAddCartListener l) {
        super(parent, R.layout.item_wash_menu_goods);
        this.lintener = l;
        item_wash_virtual_ll = $(R.id.item_wash_virtual_ll);
        item_wash_style_iv = $(R.id.item_wash_style_iv);
        item_wash_virtual_name = $(R.id.item_wash_virtual_name);
        item_wash_virtual_pic = $(R.id.item_wash_virtual_pic);
        item_wash_virtual_price = $(R.id.item_wash_virtual_price);
        item_wash_virtual_people = $(R.id.item_wash_virtual_people);
        item_wash_btn_cart = $(R.id.item_wash_btn_cart);
    }

    View item_wash_virtual_ll;
    ImageView item_wash_style_iv;
    TextView item_wash_virtual_name;
    ImageView item_wash_virtual_pic;
    TextView item_wash_virtual_price, item_wash_virtual_people;
    View item_wash_btn_cart;

    @Override
    public void setData(WashGoodsBean data) {
        super.setData(data);
        // The displayed price is getRprice, formatted through CurrencyUtil.
        item_wash_virtual_price.setText("" + CurrencyUtil.changeFL2YDouble4(data.getRprice()));
        item_wash_virtual_name.setText(data.getName());
        String strurl = "";
        // Only the first image is used, with a fixed image-processing query appended; an empty
        // list leaves the URL as the empty string.
        if (data.getImg().size() > 0) {
            strurl = data.getImg().get(0)+"?x-oss-process=image/resize,p_50/format,webp";
        }

        // Center-crops and rounds by 8dp, with a local mipmap, rounded the same way, as the
        // thumbnail request.
        Glide.with(getContext()).asBitmap().load(strurl)
                .apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(
                        8)))).thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(8))).into
                (item_wash_virtual_pic);
        // The style badge shows for viewstyle 1 or higher; 0 and negatives hide it.
        item_wash_style_iv.setVisibility(data.getViewstyle() < 1 ? View.GONE : View.VISIBLE);

        item_wash_btn_cart.setOnClickListener(this);
        // The tag is reset on every bind because holders are recycled, so a tap never reports a
        // previously bound item.
        item_wash_btn_cart.setTag(data);
    }

    @Override
    public void onClick(View v) {
        WashGoodsBean data = (WashGoodsBean) v.getTag();
        switch (v.getId()) {
            case R.id.item_wash_btn_cart:
                if (lintener != null && data != null) {
                    lintener.addcart(data);
                }
                break;
            default:
                break;
        }
    }
}

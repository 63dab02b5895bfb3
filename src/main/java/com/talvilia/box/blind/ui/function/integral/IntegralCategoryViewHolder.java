/*
 * Binds one IntegralBean to an item_integral_category row of the easyrecyclerview list, showing
 * its image, its name and two values.
 */
package com.talvilia.box.blind.ui.function.integral;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class IntegralCategoryViewHolder extends BaseViewHolder<IntegralBean> {
    ImageView item_integral_category_pic;
    TextView item_integral_category_name, item_integral_category_money,item_integral_category_price;

    public IntegralCategoryViewHolder(ViewGroup parent) {
        // The base class inflates the layout into parent, and the $ lookups then find the four
        // child views once.
        super(parent, R.layout.item_integral_category);
        item_integral_category_pic =  $(R.id.item_integral_category_pic);
        item_integral_category_name = $(R.id.item_integral_category_name);
        item_integral_category_money = $(R.id.item_integral_category_money);
        item_integral_category_price = $(R.id.item_integral_category_price);

    }

    @Override
    public void setData(IntegralBean data) {
        super.setData(data);
        // Shows ht_bg11 while the image loads and again if it fails; the fixed processing query is
        // appended to the Imageout URL.
        Glide.with(getContext()).asBitmap()
                .load(data.getImageout() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                .into(item_integral_category_pic);
        item_integral_category_name.setText(data.getName());
        // The price field shows Oldscore converted by CurrencyUtil.changeFL2YDouble, and the money
        // field shows Score unchanged; joining with an empty string passes each value as text,
        // since a bare int given to setText would be taken as a string resource id.
        item_integral_category_price.setText(""+CurrencyUtil.changeFL2YDouble(data.getOldscore()));
        item_integral_category_money.setText(""+data.getScore());
    }
}

/*
 * Binds one ConsumePeopleBean to the item_consume_friends row: a round avatar, the name, an
 * optional box name and a formatted cost line.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.ConsumePeopleBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class ConsumeFriendsViewHolder extends BaseViewHolder<ConsumePeopleBean> {

    ImageView item_consume_people_iv;   //头像
    TextView item_consume_people_name;   //昵称
    TextView item_consume_people_price;   //盲盒
    TextView item_consume_people_price2;    //消费

    public ConsumeFriendsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_consume_friends);
        item_consume_people_iv = $(R.id.item_consume_people_iv);
        item_consume_people_name = $(R.id.item_consume_people_name);
        item_consume_people_price = $(R.id.item_consume_people_price);
        item_consume_people_price2 = $(R.id.item_consume_people_price2);
    }

    @Override
    public void setData(ConsumePeopleBean object) {
        super.setData(object);
        // The avatar is cropped to a circle, and the default head image is used both while loading
        // and when the load fails.
        Glide.with(getContext()).asBitmap()
                .load(object.getImg())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_consume_head_def).error(R.mipmap.ic_consume_head_def))
                .into(item_consume_people_iv);
        item_consume_people_name.setText(object.getName());
        item_consume_people_price.setText(object.getBoxname());
        // Hidden when the box name is null or empty, so the row does not keep a blank gap.
        item_consume_people_price.setVisibility(TextUtils.isEmpty(object.getBoxname()) ? View.GONE : View.VISIBLE);
        // The cost goes through CurrencyUtil.changeFL2YDouble4, is made a string by the "" +
        // prefix, and fills the placeholder in the consume_tv15 format string.
        item_consume_people_price2.setText(String.format(getContext().getString(R.string.consume_tv15), "" + CurrencyUtil.changeFL2YDouble4(object.getCost())));
    }

}

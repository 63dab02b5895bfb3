/*
 * Binds one ConsumeRewardBean to the item_consume_reward row: the box image, the box name and the
 * creation time as text.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.ConsumeRewardBean;
import com.talvilia.box.blind.ui.utils.SdfUtils;

public class ConsumeRewardViewHolder extends BaseViewHolder<ConsumeRewardBean> {

    ImageView item_consume_reward_iv;   //盲盒图片
    TextView item_consume_reward_name;  //盲盒名字
    TextView item_consume_reward_price; //时间

    public ConsumeRewardViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_consume_reward);
        item_consume_reward_iv = $(R.id.item_consume_reward_iv);
        item_consume_reward_name = $(R.id.item_consume_reward_name);
        item_consume_reward_price = $(R.id.item_consume_reward_price);
    }

    @Override
    public void setData(ConsumeRewardBean object) {
        super.setData(object);
        Glide.with(getContext()).asBitmap()
                .load(object.getBoximg()+"?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                .into(item_consume_reward_iv);
        item_consume_reward_name.setText(object.getBoxname());
        // getCreatet is turned into display text by SdfUtils.tenStamp2str4, shown in the view the
        // field comment marks as time.
        item_consume_reward_price.setText(SdfUtils.tenStamp2str4(object.getCreatet()));
    }

}

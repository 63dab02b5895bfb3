/*
 * Binds one favourite item to a list row and routes taps on its tick icon to the activity's
 * jisuan. Image, name and prices come from the WashFavBean. The dimmed look and the overlay depend
 * on the item's active flag. The tick icon follows the item's flag and the activity's
 * flag_menu_del.
 */
package com.talvilia.box.blind.ui.function.integral.wash.fav;

import android.graphics.Paint;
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
import com.talvilia.box.blind.ui.model.sc.WashFavBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class WashFavViewHolder extends BaseViewHolder<WashFavBean>
        implements View.OnClickListener {
    /**
     * The owning activity, whose edit flag and jisuan the row uses.
     */
    WashFavActivity fragment;

    public WashFavViewHolder(WashFavActivity fragment, ViewGroup parent) {
        super(parent, R.layout.item_wash_fav);
        // Field initializers run right after super returns, so price2 is already bound here. It
        // gets a strikethrough so the second price shows as crossed out.
        item_wash_fav_goods_price2.setPaintFlags(item_wash_fav_goods_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.fragment = fragment;
    }
    View item_wash_fav_goods_rl = $(R.id.item_wash_fav_goods_rl);
    View item_wash_fav_goods_act = $(R.id.item_wash_fav_goods_act);
    private ImageView item_wash_fav_choice_iv = $(R.id.item_wash_fav_choice_iv),
            item_wash_fav_goods_img = $(R.id.item_wash_fav_goods_img);
    private TextView item_wash_fav_goods_name = $(R.id.item_wash_fav_goods_name),
            item_wash_fav_goods_price = $(R.id.item_wash_fav_goods_price),
            item_wash_fav_goods_spec = $(R.id.item_wash_fav_goods_spec),
            item_wash_fav_goods_price2 = $(R.id.item_wash_fav_goods_price2);

    @Override
    public void setData(WashFavBean entity) {
        super.setData(entity);
        // Inactive items (active other than 1) are drawn at 10% opacity and show the overlay view;
        // active ones are fully opaque with the overlay hidden.
        item_wash_fav_goods_rl.setAlpha(entity.getActive()==1?1.0f:0.1f);
        item_wash_fav_goods_act.setVisibility(entity.getActive()==1?View.GONE:View.VISIBLE);
        // Loads the first image with a resize query appended, or an empty string when the list is
        // empty. In both cases the rounded ht_bg11 thumbnail is shown while loading.
        Glide.with(getContext()).asBitmap()
                .load(entity.getGimg().size() > 0 ? (entity.getGimg().get(0) + "?x-oss-process=image/resize,p_50/format,webp") : "")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4)))).
                        thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4))).
                        into(item_wash_fav_goods_img);
        item_wash_fav_goods_name.setText(entity.getGname());
        item_wash_fav_goods_price.setText(CurrencyUtil.changeFL2YDouble(entity.getGrprice()) + "");
        item_wash_fav_goods_price2.setText(String.format(getContext().getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(entity.getGprice()) + ""));
        item_wash_fav_choice_iv.setImageResource(entity.is_flag_choice_del() ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui);
        // The tick icon shows only while the activity is in edit mode, so adapter refreshes after
        // mode changes show or hide it.
        item_wash_fav_choice_iv.setVisibility(fragment.flag_menu_del ? View.VISIBLE : View.GONE);
        item_wash_fav_goods_spec.setVisibility(View.GONE);

        item_wash_fav_choice_iv.setOnClickListener(this);
        // The bound item is stored as the tag so the click handler acts on the item this recycled
        // row currently shows.
        item_wash_fav_choice_iv.setTag(entity);
    }

    @Override
    public void onClick(View v) {
        WashFavBean tag = (WashFavBean) v.getTag();
        if (tag == null) return;
        // A tap counts in edit mode or on an active item. jisuan then toggles the tick and updates
        // the activity's counters.
        if (fragment.flag_menu_del ||tag.getActive()==1) {
            switch (v.getId()) {
                case R.id.item_wash_fav_choice_iv:
                    //选中取消
                    fragment.jisuan(tag);
                    break;
            }
        }
    }

}

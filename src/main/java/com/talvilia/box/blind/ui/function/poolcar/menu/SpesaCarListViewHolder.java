/*
 * Binds one pool-car row: cover image, name, price, a current and total player count, and one of
 * two buttons chosen by the row's chestyle. The constructor inflates the row layout and caches
 * each view once. setData runs on every bind and sets each of these views, so a recycled row shows
 * only the new item.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class SpesaCarListViewHolder extends BaseViewHolder<PoolCarBean> {
    private ImageView item_pool_car_menu_spesa_img;
    private TextView item_pool_car_menu_spesa_name;
    private TextView item_pool_car_menu_spesa_num_now;
    private TextView item_pool_car_menu_spesa_num_all;
    private TextView item_pool_car_menu_spesa_price;
    private View item_pool_car_menu_spesa_btn;
    private View item_pool_car_menu_spesa_btn2;

    public SpesaCarListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_pool_car_menu_spesa);
        item_pool_car_menu_spesa_img = $(R.id.item_pool_car_menu_spesa_img);
        item_pool_car_menu_spesa_name = $(R.id.item_pool_car_menu_spesa_name);
        item_pool_car_menu_spesa_num_now = $(R.id.item_pool_car_menu_spesa_num_now);
        item_pool_car_menu_spesa_num_all = $(R.id.item_pool_car_menu_spesa_num_all);
        item_pool_car_menu_spesa_price = $(R.id.item_pool_car_menu_spesa_price);
        item_pool_car_menu_spesa_btn = $(R.id.item_pool_car_menu_spesa_btn);
        item_pool_car_menu_spesa_btn2 = $(R.id.item_pool_car_menu_spesa_btn2);
    }

    @Override
    public void setData(PoolCarBean data) {
        super.setData(data);
        // Appends a resize and webp format query to the image address. A failed load shows the
        // fallback mipmap, and dontAnimate skips the fade-in when a row is recycled.
        Glide.with(getContext()).asBitmap().load(data.getEwaigoodsimg() + "?x-oss-process=image/resize,p_100/format,webp")
                .dontAnimate().error(R.mipmap.ht_bg11).into(item_pool_car_menu_spesa_img);
        item_pool_car_menu_spesa_price.setText("" + CurrencyUtil.changeFL2YDouble4(data.getBoxprice()));
        item_pool_car_menu_spesa_name.setText(data.getName());
        item_pool_car_menu_spesa_num_now.setText("" + data.getNownum());
        // The two counts read together; for example, nownum 3 and playernum 10 show "3" and then
        // "/10".
        item_pool_car_menu_spesa_num_all.setText("/" + data.getPlayernum());

        // Exactly one button is visible: chestyle 2 shows the second, and any other value shows
        // the first.
        if (data.getChestyle() == 2) {
            item_pool_car_menu_spesa_btn.setVisibility(View.GONE);
            item_pool_car_menu_spesa_btn2.setVisibility(View.VISIBLE);
        } else {
            item_pool_car_menu_spesa_btn.setVisibility(View.VISIBLE);
            item_pool_car_menu_spesa_btn2.setVisibility(View.GONE);
        }
    }

}

/*
 * Binds one PoolCarBean to a cell of the free-list grid. It loads the goods image with Glide,
 * shows the name and the current-versus-total player count, and shows one of two buttons depending
 * on chestyle.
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

public class FreeCarListViewHolder extends BaseViewHolder<PoolCarBean> {

    private ImageView item_pool_car_menu_free_img;
    private TextView item_pool_car_menu_free_name;
    private TextView item_pool_car_menu_free_num_now;
    private TextView item_pool_car_menu_free_num_all;
    private TextView item_pool_car_menu_free_gdesc;
    private View item_pool_car_menu_free_btn;
    private View item_pool_car_menu_free_btn2;

    /**
     * Views are looked up once per holder, and then reused each time the holder is rebound to
     * another bean.
     */
    public FreeCarListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_pool_car_menu_free);

        item_pool_car_menu_free_img = $(R.id.item_pool_car_menu_free_img);
        item_pool_car_menu_free_name = $(R.id.item_pool_car_menu_free_name);
        item_pool_car_menu_free_num_now = $(R.id.item_pool_car_menu_free_num_now);
        item_pool_car_menu_free_num_all = $(R.id.item_pool_car_menu_free_num_all);
        item_pool_car_menu_free_btn = $(R.id.item_pool_car_menu_free_btn);
        item_pool_car_menu_free_btn2 = $(R.id.item_pool_car_menu_free_btn2);

    }

    @Override
    public void setData(PoolCarBean data) {
        super.setData(data);

        Glide.with(getContext())
                .asBitmap()
                .load(data.getEwaigoodsimg() + "?x-oss-process=image/resize,p_100/format,webp")
                .dontAnimate()
                .error(R.mipmap.ht_bg11)
                .into(item_pool_car_menu_free_img);

        item_pool_car_menu_free_name.setText(data.getName());
        // The two numbers are split over two views: nownum 3 and playernum 5 show as "3" and "/5".
        item_pool_car_menu_free_num_now.setText(data.getNownum() + "");
        item_pool_car_menu_free_num_all.setText("/" + data.getPlayernum());

        // chestyle 2 shows the second button, and any other value shows the first. Both
        // visibilities are set on every bind, because recycled holders keep the state of their
        // last bean.
        if (data.getChestyle() == 2) {
            item_pool_car_menu_free_btn.setVisibility(View.GONE);
            item_pool_car_menu_free_btn2.setVisibility(View.VISIBLE);
        } else {
            item_pool_car_menu_free_btn.setVisibility(View.VISIBLE);
            item_pool_car_menu_free_btn2.setVisibility(View.GONE);
        }

    }
}

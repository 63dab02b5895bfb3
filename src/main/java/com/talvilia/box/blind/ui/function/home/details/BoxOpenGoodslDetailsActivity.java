package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * Details of one goods of a box (notoken/boxgoodsdetail "bindbox"): big picture, name, level,
 * reference price and points value.
 */
public class BoxOpenGoodslDetailsActivity extends BeamToolBarActivity<Presenter> {
    MangHeBoxDetailsBean goods;
    int todo;

    public static void luanchActivity(Context context, MangHeBoxDetailsBean goods, int todo) {
        Intent intent = new Intent(context, BoxOpenGoodslDetailsActivity.class);
        // The goods is read back with getSerializableExtra and cast, so the bean has to be
        // Serializable for this round trip.
        intent.putExtra("goods", goods);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        goods = (MangHeBoxDetailsBean) getIntent().getSerializableExtra("goods");
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.box_goods_details_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_open_goods_details);
    }

    @Override
    public void initView() {
        super.initView();
        if (goods == null) {
            // An empty bean lets the rest of initView run on default fields when the extra is
            // missing or fails to deserialize.
            goods = new MangHeBoxDetailsBean();
        }
        ImageView box_goods_details_iv = get(R.id.box_goods_details_iv);
        ImageView box_goods_details_lv = get(R.id.box_goods_details_lv);
        TextView box_goods_details_lv_tv = get(R.id.box_goods_details_lv_tv);
        TextView box_goods_details_name = get(R.id.box_goods_details_name);
        TextView box_goods_details_price = get(R.id.box_goods_details_price);
        TextView box_goods_details_score = get(R.id.box_goods_details_score);
        int rank = goods.getRank();
        box_goods_details_name.setText(goods.getName());
        box_goods_details_price.setText(String.format(getString(R.string.box_goods_details_price), CurrencyUtil.changeFL2YDouble(goods.getPrice()) + ""));
        box_goods_details_score.setText(String.format(getString(R.string.home_box_details_tv8), goods.getScore() + ""));
        // A score of 0 or less removes the points line entirely.
        box_goods_details_score.setVisibility(goods.getScore() > 0 ? View.VISIBLE : View.GONE);
        box_goods_details_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(rank));
        box_goods_details_lv_tv.setText(BoxDetailsViewHolder.boxOpenGoodsLvDesc(this, rank));
        // Rank 0 removes the badge and label with GONE, whereas the list row keeps their space
        // with INVISIBLE.
        box_goods_details_lv.setVisibility(rank == 0 ? View.GONE : View.VISIBLE);
        box_goods_details_lv_tv.setVisibility(rank == 0 ? View.GONE : View.VISIBLE);
        // This screen prefers showwinimg over img, as the strip does. The p_100 suffix asks for a
        // full-size webp copy rather than the half-scale one the lists load. The placeholder shows
        // while loading and the error image replaces a failed load.
        String img = TextUtils.isEmpty(goods.getShowwinimg()) ? goods.getImg() : goods.getShowwinimg();
        Glide.with(this)
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ic_goods_wen))
                .into(box_goods_details_iv);
    }
}

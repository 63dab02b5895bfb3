/*
 * Binds one row of the cut-price product list. It shows the image, the name, the discounted price,
 * the struck-through original price and the discount. It picks which of four action labels to show
 * from the item's status and sends taps on the image to the goods details request. The row's bean
 * is stored as the image's tag, so the click handler reads the item currently bound even after the
 * holder has been recycled.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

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
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class CutDaoMenuViewHolder extends BaseViewHolder<CutDaoBean> implements View.OnClickListener {

    /**
     * Activity used as the context for the details request; the click handler does nothing while
     * it is null.
     */
    CutDaoMenuActivity activity;

    View item_cut_dao_line;
    ImageView item_cut_dao_pic;
    TextView item_cut_dao_name;
    TextView item_cut_dao_price2;
    TextView item_cut_dao_price;
    TextView item_cut_dao_btn1;
    TextView item_cut_dao_btn2;
    TextView item_cut_dao_btn3;
    TextView item_cut_dao_btn4;
    TextView item_cut_dao_zk;

    public CutDaoMenuViewHolder(CutDaoMenuActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_cut_dao_menu);

        item_cut_dao_line = $(R.id.item_cut_dao_line);
        item_cut_dao_pic = $(R.id.item_cut_dao_pic);
        item_cut_dao_name = $(R.id.item_cut_dao_name);
        item_cut_dao_price2 = $(R.id.item_cut_dao_price2);
        // The strike-through flag is set once here because the same TextView is reused for every
        // item this holder binds.
        item_cut_dao_price2.setPaintFlags(item_cut_dao_price2.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
        item_cut_dao_price = $(R.id.item_cut_dao_price);
        item_cut_dao_btn1 = $(R.id.item_cut_dao_btn1);
        item_cut_dao_btn2 = $(R.id.item_cut_dao_btn2);
        item_cut_dao_btn3 = $(R.id.item_cut_dao_btn3);
        item_cut_dao_btn4 = $(R.id.item_cut_dao_btn4);
        item_cut_dao_zk = $(R.id.item_cut_dao_zk);

        this.activity = activity;
    }

    @Override
    public void setData(CutDaoBean data) {
        super.setData(data);

        // The top separator shows only at layout positions 0 and 1, that is, on the first two
        // rows.
        item_cut_dao_line.setVisibility(getLayoutPosition() <= 1 ? View.VISIBLE : View.GONE);

        // Loads the image with a fixed processing query appended to its URL, center-cropped with
        // 4dp rounded corners. A rounded local drawable serves as the thumbnail while the image
        // loads.
        Glide.with(getContext()).asBitmap()
                .load(data.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4.0F))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4.0F)))
                .into(item_cut_dao_pic);

        item_cut_dao_name.setText(data.getGoodname());
        // The discounted price is the original price times discountLv of the discount, cast to
        // long before formatting. The cast drops any fraction, so 999 times a factor of 0.5 gives
        // 499.5 and is formatted from 499.
        item_cut_dao_price.setText("" + CurrencyUtil
                .changeFL2YDouble4((long) (data.getGoodprice() * CutDaoMenuActivity.discountLv(data.getZhekou()))));
        item_cut_dao_price2.setText(String.format(getContext().getString(R.string.home_tv5),
                "" + CurrencyUtil.changeFL2YDouble4(data.getGoodprice())));
        // The discount label shows zhekou times ten, passed through the same currency formatter.
        item_cut_dao_zk.setText(String.format(getContext().getString(R.string.collage_tv2),
                "" + CurrencyUtil.changeFL2YDouble4(data.getZhekou() * 10)));

        // Each branch sets all four labels, because a recycled holder keeps the visibility left by
        // its previous item. Status 0 shows btn1. Statuses 1 to 3 show btn2, btn3 or btn4 and
        // leave btn1 INVISIBLE, so it still takes up its space. Any other status shows none of
        // them.
        if (data.getStatus() == 0) {
            item_cut_dao_btn1.setVisibility(View.VISIBLE);
            item_cut_dao_btn2.setVisibility(View.GONE);
            item_cut_dao_btn3.setVisibility(View.GONE);
            item_cut_dao_btn4.setVisibility(View.GONE);
        } else if (data.getStatus() == 1) {
            item_cut_dao_btn1.setVisibility(View.INVISIBLE);
            item_cut_dao_btn2.setVisibility(View.VISIBLE);
            item_cut_dao_btn3.setVisibility(View.GONE);
            item_cut_dao_btn4.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {
            item_cut_dao_btn1.setVisibility(View.INVISIBLE);
            item_cut_dao_btn2.setVisibility(View.GONE);
            item_cut_dao_btn3.setVisibility(View.VISIBLE);
            item_cut_dao_btn4.setVisibility(View.GONE);
        } else if (data.getStatus() == 3) {
            item_cut_dao_btn1.setVisibility(View.INVISIBLE);
            item_cut_dao_btn2.setVisibility(View.GONE);
            item_cut_dao_btn3.setVisibility(View.GONE);
            item_cut_dao_btn4.setVisibility(View.VISIBLE);
        } else {
            item_cut_dao_btn1.setVisibility(View.INVISIBLE);
            item_cut_dao_btn2.setVisibility(View.GONE);
            item_cut_dao_btn3.setVisibility(View.GONE);
            item_cut_dao_btn4.setVisibility(View.GONE);
        }

        item_cut_dao_pic.setTag(data);
        item_cut_dao_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CutDaoBean data = (CutDaoBean) view.getTag();
        switch (view.getId()) {
            case R.id.item_cut_dao_pic:
                // The goods details request is made with the item's goodsid only when both the
                // activity and the tagged bean are present.
                if (activity != null && data != null)
                    BaseApplication.getInstance().requestGoodsDetailsIntegral(activity, data.getGoodsid(), false, 1);
                break;
        }
    }
}

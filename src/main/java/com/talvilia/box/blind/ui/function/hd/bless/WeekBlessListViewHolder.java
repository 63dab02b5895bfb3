/*
 * Binds one row of the weekly ranking: the rank badge or number, the user's avatar and name, the
 * goods image and a price text. Rows whose bean has flag_dis set are hidden, which keeps the
 * presenter's placeholder row invisible. Tapping the goods image hands the row's bean to the
 * activity's dataGoto.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class WeekBlessListViewHolder extends BaseViewHolder<WeekBlessBean> implements View.OnClickListener {
    public WeekBlessListViewHolder(WeekBlessListActivity parent, ViewGroup itemView) {
        super(itemView, R.layout.item_week_bless);
        this.activity = parent;
        item_week_bless_lv_iv = $(R.id.item_week_bless_lv_iv);
        item_week_bless_lv_tv = $(R.id.item_week_bless_lv_tv);
        item_week_bless_u_img = $(R.id.item_week_bless_u_img);
        item_week_bless_u_name = $(R.id.item_week_bless_u_name);
        item_week_bless_goods_desc = $(R.id.item_week_bless_goods_desc);
        item_week_bless_fq = $(R.id.item_week_bless_fq);

    }

    /**
     * Used by onClick to open the goods detail; with a null activity the tap does nothing.
     */
    WeekBlessListActivity activity;
    ImageView item_week_bless_lv_iv;
    TextView item_week_bless_lv_tv;

    ImageView item_week_bless_u_img;
    TextView item_week_bless_u_name;
    TextView item_week_bless_goods_desc;
    ImageView item_week_bless_fq;


    @Override
    public void setData(WeekBlessBean item) {
        super.setData(item);
        if (!item.isFlag_dis()) {
            // Ranks 1 and 2 get their own badges, and any other rank gets the third badge. For
            // rank 7 the badge is set but hidden and the text shows "7". Rank 3 shows the badge
            // with an empty text.
            int res = item.getPaiming() == 1 ? R.mipmap.ic_week_bless_top11 :
                    item.getPaiming() == 2 ? R.mipmap.ic_week_bless_top22 :
                            R.mipmap.ic_week_bless_top33;
            item_week_bless_lv_iv.setImageResource(res);
            item_week_bless_lv_tv.setText(item.getPaiming() > 3 ? item.getPaiming() + "" : "");
            // Any rank below 4, including 0, shows a badge.
            item_week_bless_lv_iv.setVisibility(item.getPaiming() < 4 ? View.VISIBLE : View.GONE);
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getAvatar())
                    //禁止动画和淡入淡出
                    .dontAnimate()
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.mipmap.ic_header_default)
                            .error(R.mipmap.ic_header_default))
                    .into(item_week_bless_u_img);
            item_week_bless_u_name.setText(item.getName());

            Glide.with(this.getContext())
                    .asBitmap()
                    .load(item.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                    .into(item_week_bless_fq);
            // The price passes through CurrencyUtil.changeFL2YDouble4 before it fills the
            // week_blessing_tv17 template.
            item_week_bless_goods_desc.setText(String.format(getContext().getString(R.string.week_blessing_tv17)
                    , CurrencyUtil.changeFL2YDouble4(item.getPrice())));
            item_week_bless_fq.setTag(item);
            item_week_bless_fq.setOnClickListener(this);
            // Rows are recycled, so a row that was hidden as a placeholder must be made visible
            // again here.
            itemView.setVisibility(View.VISIBLE);
        }else {
            itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_week_bless_fq:
                // Relies on the bean that setData stored as the image's tag.
                if (v.getTag() != null && v.getTag() instanceof WeekBlessBean && activity != null) {
                    WeekBlessBean item = (WeekBlessBean) v.getTag();
                    activity.dataGoto(item);
                }
                break;
        }
    }
}

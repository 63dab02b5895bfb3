/*
 * Binds one history row: rank badge or rank number, round avatar, user name, goods image and
 * formatted price. The goods image carries the row's bean as its tag and passes a tap to the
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

public class WeekBlessHistoryViewHolder extends BaseViewHolder<WeekBlessBean> implements View.OnClickListener {

    WeekBlessHistoryActivity activity;

    public WeekBlessHistoryViewHolder(WeekBlessHistoryActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_week_bless);
        this.activity = activity;

        item_week_bless_lv_iv = $(R.id.item_week_bless_lv_iv);
        item_week_bless_lv_tv = $(R.id.item_week_bless_lv_tv);

        item_week_bless_u_img = $(R.id.item_week_bless_u_img);
        item_week_bless_u_name = $(R.id.item_week_bless_u_name);
        item_week_bless_goods_desc = $(R.id.item_week_bless_goods_desc);
        item_week_bless_fq = $(R.id.item_week_bless_fq);
    }

    ImageView item_week_bless_lv_iv;
    TextView item_week_bless_lv_tv;

    ImageView item_week_bless_u_img;
    TextView item_week_bless_u_name;
    TextView item_week_bless_goods_desc;
    ImageView item_week_bless_fq;

    @Override
    public void setData(WeekBlessBean data) {
        super.setData(data);

        // Ranks 1 and 2 get their own badge image and any other rank gets the third. The badge
        // shows only below 4 and the number only above 3: rank 2 shows the second badge with empty
        // text, and rank 7 shows "7" with the badge gone. A rank of 0 or less shows the third
        // badge and no number.
        item_week_bless_lv_iv.setImageResource(data.getPaiming() == 1 ? R.mipmap.ic_week_bless_top11 : data.getPaiming() == 2 ? R.mipmap.ic_week_bless_top22 : R.mipmap.ic_week_bless_top33);
        item_week_bless_lv_tv.setText(data.getPaiming() > 3 ? "" + data.getPaiming() : "");
        item_week_bless_lv_iv.setVisibility(data.getPaiming() < 4 ? View.VISIBLE : View.GONE);


        Glide.with(getContext()).asBitmap().load(data.getAvatar()).dontAnimate().apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default)).into(item_week_bless_u_img);

        item_week_bless_u_name.setText(data.getName());
        // Uses the same resized-webp query and error image as the header's goods slots.
        Glide.with(getContext()).asBitmap().load(data.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11)).into(item_week_bless_fq);
        item_week_bless_goods_desc.setText(String.format(getContext().getString(R.string.week_blessing_tv17), CurrencyUtil.changeFL2YDouble4(data.getPrice())));

        // The tag is reset on every bind because holders are recycled; without it a tap could open
        // the goods of the row that was bound here before.
        item_week_bless_fq.setTag(data);
        item_week_bless_fq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.item_week_bless_fq:
                // Checks for a missing or foreign tag and a missing activity before casting, so a
                // bad tag cannot throw here.
                if (v.getTag() == null) return;
                if (!(v.getTag() instanceof WeekBlessBean)) return;
                if (activity == null) return;
                WeekBlessBean bean = (WeekBlessBean) v.getTag();
                activity.dataGoto(bean);
                break;
        }
    }
}

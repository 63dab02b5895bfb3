/*
 * Binds one PoolUserBean into a record row of an EasyRecyclerView list: the round number goes into
 * the pool_tv1 template and a time into the time line. The row then shows either the won item's
 * name with its rounded image, or a waiting text with the image hidden. setData runs on every
 * bind, so each view is reset from the bean each time a holder is reused.
 */
package com.talvilia.box.blind.ui.function.poolcar.record;

import android.text.TextUtils;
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
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One seat of the record: the round, when the user boarded, and what the seat won (or that the
 * car has not left yet).
 */
public class PoolCarRecordViewHolder extends BaseViewHolder<PoolUserBean> {

    private ImageView item_pool_record_iv;
    private TextView item_pool_record_name;
    private TextView item_pool_record_checi;
    private TextView item_pool_record_time;

    public PoolCarRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_pool_car_record);
        item_pool_record_iv = $(R.id.item_pool_record_iv);
        item_pool_record_name = $(R.id.item_pool_record_name);
        item_pool_record_checi = $(R.id.item_pool_record_checi);
        item_pool_record_time = $(R.id.item_pool_record_time);
    }

    @Override
    public void setData(PoolUserBean data) {
        super.setData(data);
        item_pool_record_checi.setText(String.format(getContext().getString(R.string.pool_tv1), "" + data.getCheci()));
        // The win time takes priority. With no positive gettime the join time is shown: gettime 0
        // and a positive joint gives the join time, and both at zero leave the line blank.
        long time = data.getGettime() > 0 ? data.getGettime() : data.getJoint();
        item_pool_record_time.setText(time > 0 ? SdfUtils.tenStamp2str4(time) : "");
        // A seat counts as won when either the prize name or the prize image is present, so one of
        // the two is enough.
        boolean won = !TextUtils.isEmpty(data.getGetname()) || !TextUtils.isEmpty(data.getGetimg());
        item_pool_record_name.setText(won ? data.getGetname() : getContext().getString(R.string.pool_record_wait));
        // INVISIBLE rather than GONE keeps the image's space, so the name sits in the same place
        // on waiting rows.
        item_pool_record_iv.setVisibility(won ? View.VISIBLE : View.INVISIBLE);
        if (won) {
            Glide.with(getContext()).asBitmap()
                    .load(data.getGetimg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                    .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                    .into(item_pool_record_iv);
        }
    }
}

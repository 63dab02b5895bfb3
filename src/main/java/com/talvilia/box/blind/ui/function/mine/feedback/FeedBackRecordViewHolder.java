/*
 * Binds one FeedBackBean to the item_feed_back_record row. createt is formatted by
 * SdfUtils.tenStamp2str4. The reply line shows either feed_back_tv5 or feed_back_tv6 filled with
 * the reply. The picture view is shown and loaded with Glide only when img is set. Each view's
 * text or visibility is set on every bind, so a recycled row carries nothing over from its
 * previous bean.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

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
import com.talvilia.box.blind.ui.model.FeedBackBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One submission: title, time, content, picture (if any) and the reply, or "awaiting reply".
 */
public class FeedBackRecordViewHolder extends BaseViewHolder<FeedBackBean> {

    private TextView item_feed_back_record_title;
    private TextView item_feed_back_record_time;
    private TextView item_feed_back_record_txt;
    private ImageView item_feed_back_record_iv;
    private TextView item_feed_back_record_reply;

    public FeedBackRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_back_record);
        item_feed_back_record_title = $(R.id.item_feed_back_record_title);
        item_feed_back_record_time = $(R.id.item_feed_back_record_time);
        item_feed_back_record_txt = $(R.id.item_feed_back_record_txt);
        item_feed_back_record_iv = $(R.id.item_feed_back_record_iv);
        item_feed_back_record_reply = $(R.id.item_feed_back_record_reply);
    }

    @Override
    public void setData(FeedBackBean data) {
        super.setData(data);
        item_feed_back_record_title.setText(data.getTitle());
        item_feed_back_record_time.setText(SdfUtils.tenStamp2str4(data.getCreatet()));
        item_feed_back_record_txt.setText(data.getTxt());
        // An empty or null reply selects feed_back_tv5 as it is. Otherwise feed_back_tv6 is used
        // as a format string with the reply as its only argument.
        item_feed_back_record_reply.setText(TextUtils.isEmpty(data.getReply()) ? getContext().getString(R.string.feed_back_tv5)
                : String.format(getContext().getString(R.string.feed_back_tv6), data.getReply()));
        // Hiding the image when img is empty matters for recycled holders, which would otherwise
        // show the last row's picture.
        if (TextUtils.isEmpty(data.getImg())) {
            item_feed_back_record_iv.setVisibility(View.GONE);
        } else {
            item_feed_back_record_iv.setVisibility(View.VISIBLE);
            // CenterCrop runs before RoundedCorners, so the picture is cropped to the view first
            // and rounded after. The radius is 4 dp converted to pixels, and a failed load shows
            // ht_bg11.
            Glide.with(getContext()).asBitmap().load(data.getImg())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4)))
                            .error(R.mipmap.ht_bg11))
                    .into(item_feed_back_record_iv);
        }
    }
}

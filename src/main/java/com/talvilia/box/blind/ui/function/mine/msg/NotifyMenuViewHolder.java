/*
 * Fills a message row from a NotifyBean. Each bean's flag_version chooses between its stored text
 * and a Base64-decoded form, and the time is formatted only when it is positive. Both helpers turn
 * null into an empty string, so the text views never receive null.
 */
package com.talvilia.box.blind.ui.function.mine.msg;

import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.NotifyBean;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One message read back from the local table: title, text and time. Rows stored with flag_version
 * "1" hold title and text Base64-encoded (NotifyListFragmentPresenter) and are decoded here.
 */
public class NotifyMenuViewHolder extends BaseViewHolder<NotifyBean> {

    private TextView item_notify_title;
    private TextView item_notify_txt;
    private TextView item_notify_time;
    NotifyListFragment fragment;

    public NotifyMenuViewHolder(NotifyListFragment fragment, ViewGroup parent) {
        super(parent, R.layout.item_notify_menu);
        this.fragment = fragment;
        item_notify_title = $(R.id.item_notify_title);
        item_notify_txt = $(R.id.item_notify_txt);
        item_notify_time = $(R.id.item_notify_time);
    }

    @Override
    public void setData(NotifyBean data) {
        super.setData(data);
        // Only the exact string "1" counts as encoded. Any other value, null included, shows title
        // and text as stored.
        boolean encoded = "1".equals(data.getFlag_version());
        item_notify_title.setText(encoded ? decode(data.getTitle()) : nonNull(data.getTitle()));
        item_notify_txt.setText(encoded ? decode(data.getTxt()) : nonNull(data.getTxt()));
        // A timestamp of 0 or less shows an empty time instead of a formatted date.
        item_notify_time.setText(data.getT() > 0 ? SdfUtils.tenStamp2str4(data.getT()) : "");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // The decoded bytes are turned into text with the platform default charset.
            return new String(Base64.decode(s, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            // decode throws IllegalArgumentException for input that is not valid Base64. The
            // original string is then shown as it is instead of failing the bind.
            return s;
        }
    }
}

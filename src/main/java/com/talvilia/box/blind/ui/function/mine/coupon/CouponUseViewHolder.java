/*
 * Binds one CouponBean to a coupon row with its title, a condition line, a validity or used line,
 * and an icon. Coupons with style1 4 are shown as discount coupons with their own icon. All others
 * show a minimum-spend condition and get one of two icons, chosen by style2.
 */
package com.talvilia.box.blind.ui.function.mine.coupon;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.SdfUtils;

public class CouponUseViewHolder extends BaseViewHolder<CouponBean> {
    private ImageView item_coupon_use_left;
    private TextView item_coupon_use_name;
    private TextView item_coupon_use_txt;
    private TextView item_coupon_use_time;
    CouponListFragment fragment;

    public CouponUseViewHolder(CouponListFragment fragment, ViewGroup parent) {
        super(parent, R.layout.item_coupon_use);
        item_coupon_use_left = $(R.id.item_coupon_use_left);
        item_coupon_use_name = $(R.id.item_coupon_use_name);
        item_coupon_use_time = $(R.id.item_coupon_use_time);
        item_coupon_use_txt = $(R.id.item_coupon_use_txt);
        this.fragment = fragment;
    }

    @Override
    public void setData(CouponBean o) {
        super.setData(o);
        item_coupon_use_name.setText(o.getTitle());
        // For style1 4, the discount text appears only when discountLv returns a rate strictly
        // between 0 and 10; any other rate shows the box name instead.
        if (o.getStyle1() == 4) {
            double discount = CurrencyUtil.discountLv(CurrencyUtil.changeFL2YDouble2(o.getQuota()));
            String quota = CurrencyUtil.changeFL2YDouble4(o.getQuota() / 10);
            item_coupon_use_txt.setText((discount > 0 && discount < 10) ? String.format(getContext().getString(R.string.collage_tv3), 10 + "", quota + "") : o.getBoxname());
        } else {
            // Other coupons show the minimum spend when minpay is positive, and the box name when
            // it is zero or less.
            item_coupon_use_txt.setText((o.getMinpay() > 0) ?
                    String.format(getContext().getString(R.string.coupon_tv8), CurrencyUtil.changeFL2YDouble4(o.getMinpay())) : o.getBoxname());
        }
        String time = String.format(getContext().getString(R.string.coupon_tv9), SdfUtils.tenStamp2str4(o.getCreatet()), SdfUtils.tenStamp2str4(o.getEndt()));
        // A positive uset replaces the createt-to-endt validity range with the used-state string.
        item_coupon_use_time.setText(o.getUset() > 0 ? getContext().getString(R.string.coupon_tv3) : time);
        if (o.getStyle1() == 4) {
            item_coupon_use_left.setImageResource(R.mipmap.ic_coupon_logo_6);
        } else {
            // style2 1 gets one icon, and any other value gets a different one.
            if (o.getStyle2() == 1) {
                item_coupon_use_left.setImageResource(R.mipmap.ic_coupon_logo_2);
            } else {
                item_coupon_use_left.setImageResource(R.mipmap.ic_coupon_logo_5);
            }
        }
    }
}

/*
 * Binds one coupon to a list row, choosing its look, text and action from the coupon's numeric
 * style fields, the presenter's current time and the owning fragment's mode and selected coupon.
 * setData styles the row in a fixed order: body text first, then a live-countdown, expired or
 * date-range look, then the selection mark or go button, and finally a grayed override, so later
 * steps overwrite earlier ones. A row with a running countdown owns a CountDownTimer that is
 * cancelled on rebind and also stored in the fragment's countDownMap. Tapping the go button posts
 * RxBus events chosen by the coupon's style and then finishes the host activity.
 */
package com.talvilia.box.blind.ui.function.mine.coupon;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.SdfUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;

/**
 * A row that is reused for different coupons, so every view property set in one branch of setData
 * must also be set in the others, or the previous coupon's colours, icons and visibility stay on
 * screen.
 */
public class CouponViewHolder extends BaseViewHolder<CouponBean> implements View.OnClickListener {

    private ImageView item_coupon_left;
    private TextView item_coupon_right_tv;
    private TextView item_coupon_name;
    private ImageView item_coupon_right;
    private TextView item_coupon_go;
    private TextView item_coupon_time;
    private TextView item_coupon_txt;
    /**
     * Supplies the presenter's clock, the list mode (getTodo), the currently chosen coupon,
     * checkUse and the timer map; it is needed by both setData and onClick.
     */
    CouponListFragment fragment;
    /**
     * Countdown for the coupon currently bound to this holder, or null if it never showed a live
     * countdown; replaced on every bind that starts one.
     */
    CountDownTimer countDownTimer;

    public CouponViewHolder(CouponListFragment fragmen, ViewGroup parent) {
        super(parent, R.layout.item_coupon_no_use);
        this.fragment = fragmen;
        item_coupon_left = $(R.id.item_coupon_left);
        item_coupon_right_tv = $(R.id.item_coupon_right_tv);
        item_coupon_name = $(R.id.item_coupon_name);
        item_coupon_right = $(R.id.item_coupon_right);
        item_coupon_go = $(R.id.item_coupon_go);
        item_coupon_time = $(R.id.item_coupon_time);
        item_coupon_txt = $(R.id.item_coupon_txt);
    }

    @Override
    public void setData(CouponBean bean) {
        super.setData(bean);
        item_coupon_name.setText(bean.getTitle());
        if (bean.getStyle1() == 4) {
            // For style1 equal to 4, the subtitle shows the formatted rate only when discountLv is
            // strictly between 0 and 10; any other value, including exactly 0 or 10, falls back to
            // the box name.
            double discountLv = CurrencyUtil.discountLv(CurrencyUtil.changeFL2YDouble2(bean.getQuota()));
            String discountRate = CurrencyUtil.changeFL2YDouble4(bean.getQuota() / 10);//折扣率
            item_coupon_txt.setText(discountLv > 0 && discountLv < 10 ? String.format(getContext().getString(R.string.collage_tv3), "10", discountRate + "") : bean.getBoxname());
        } else {
            // A minimum spend of 0 or less has no threshold to show, so the box name is used
            // instead.
            item_coupon_txt.setText(bean.getMinpay() > 0 ? String.format(getContext().getString(R.string.coupon_tv8), CurrencyUtil.changeFL2YDouble4(bean.getMinpay())) : bean.getBoxname());
        }
        // The holder is recycled, so a timer from the coupon bound earlier must be stopped here;
        // otherwise its onTick would keep writing that coupon's countdown into this row.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bean.getStyle2() == 1) {
            // Remaining time is the end stamp minus the presenter's now, multiplied by 1000 to
            // give the milliseconds CountDownTimer takes; for example endt 1000 and now 940 give
            // 60000 ms.
            final long countDownTime = (bean.getEndt() - ((CouponListFragmentPresenter) fragment.getPresenter()).now) * 1000L;
            // Exactly one second or less counts as expired, for example endt - now = 1 gives 1000
            // ms, which is not greater than 1000, so the gray branch below is taken.
            if (countDownTime > 1000L) {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_bg_1));
                item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_1);
                item_coupon_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                item_coupon_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red_ff));
                item_coupon_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                item_coupon_right_tv.setText(getContext().getString(R.string.coupon_tv7));
                item_coupon_right_tv.setVisibility(View.VISIBLE);
                // Ticks once a second, rewriting the time label; onFinish switches the row to the
                // same expired look the else branch applies directly.
                countDownTimer = new CountDownTimer(countDownTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String time = TimeUtils.changeTimeByDay(millisUntilFinished);
                        item_coupon_time.setText(time + " " + fragment.getString(R.string.integral_tv7));
                    }

                    @Override
                    public void onFinish() {
                        itemView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_bg_3));
                        item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_2);
                        item_coupon_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_96));
                        item_coupon_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_80));
                        item_coupon_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_96));
                        item_coupon_time.setText(fragment.getString(R.string.coupon_tv4));
                        item_coupon_right_tv.setVisibility(View.GONE);
                    }
                };
                // Registers the timer with the fragment, keyed by the time view's hashCode, which
                // is fixed for this holder's life, so each rebind puts under the same key.
                fragment.countDownMap.put(item_coupon_time.hashCode(), countDownTimer);
                // The timer runs only once the coupon's start stamp has been reached; before that
                // the label shows the full remaining time as static text and never ticks.
                if (((CouponListFragmentPresenter) fragment.getPresenter()).now >= bean.getCreatet()) {
                    countDownTimer.start();
                } else {
                    String time1 = TimeUtils.changeTimeByDay(countDownTime);
                    item_coupon_time.setText(time1 + " " + fragment.getString(R.string.integral_tv7));
                }
            } else {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_bg_3));
                item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_2);
                item_coupon_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_96));
                item_coupon_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_80));
                item_coupon_time.setText(fragment.getString(R.string.coupon_tv4));
                item_coupon_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gary_96));
                item_coupon_right_tv.setVisibility(View.GONE);
            }
        } else {
            // Rows whose style2 is not 1 show a start–end date range instead of a countdown, and
            // only the left logo depends on style1.
            if (bean.getStyle1() == 4) {
                item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_4);
            } else {
                item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_3);
            }
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_bg_2));
            item_coupon_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
            item_coupon_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_80));
            item_coupon_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
            item_coupon_right_tv.setText(getContext().getString(R.string.coupon_tv6));
            item_coupon_right_tv.setVisibility(View.VISIBLE);
            String time = String.format(getContext().getString(R.string.coupon_tv9), SdfUtils.tenStamp2str4(bean.getCreatet()), SdfUtils.tenStamp2str4(bean.getEndt()));
            item_coupon_time.setText(time);
        }
        // Modes 2 and 3 show the selection mark instead of the go button; every other mode shows
        // the go button.
        if (fragment.getTodo() == 2 || fragment.getTodo() == 3) {
            item_coupon_right.setVisibility(View.VISIBLE);
            item_coupon_go.setVisibility(View.GONE);
        } else {
            item_coupon_go.setVisibility(View.VISIBLE);
            item_coupon_right.setVisibility(View.GONE);
        }
        // The fragment's chosen coupon, matched by id, wins over the bean's own is_flag when
        // deciding the mark icon.
        if (fragment.getCouponBean() != null && fragment.getCouponBean().getId() == bean.getId()) {
            item_coupon_right.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
        } else {
            item_coupon_right.setImageResource(bean.is_flag() ? R.mipmap.ic_choose_agree_selected_zi : R.mipmap.ic_choose_agree);
        }
        // Runs last, so when a coupon is chosen and checkUse(2, bean) fails it overrides the logo
        // and background set above with the unusable look.
        if (fragment.getCouponBean() != null && !fragment.checkUse(2, bean)) {
            if (bean.getStyle1() == 4) {
                item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_6);
            } else {
                if (bean.getStyle2() == 1) {
                    item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_2);
                } else {
                    item_coupon_left.setImageResource(R.mipmap.ic_coupon_logo_5);
                }
            }
            itemView.setBackgroundResource(R.mipmap.ic_coupon_bg_3);
        }
        // The bean travels with the button as its tag, so onClick reads the coupon of this bind
        // and not a field that a later rebind could change.
        item_coupon_go.setTag(bean);
        item_coupon_go.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_coupon_go:
                // Ignored in mode 2, where the go button is hidden anyway, and whenever the
                // fragment is detached from its activity.
                if (fragment != null && fragment.getActivity() != null && fragment.getTodo() != 2) {
                    CouponBean bean = (CouponBean) v.getTag();
                    // Coupons with style1 equal to 2 send only the integral event; all others
                    // first post the box position and then the home event.
                    if (bean.getStyle1() == 2) {
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_INTEGRAL"));
                    } else {
                        if (v.getTag() != null && v.getTag() instanceof CouponBean) {
                            CouponBean box = (CouponBean) v.getTag();
                            // A boxtype of 0 or less is sent as -1; for example boxtype 0 posts
                            // code -1, while boxtype 5 posts 5.
                            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(box.getBoxtype() <= 0 ? -1 : box.getBoxtype()));
                        }
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_HOME"));
                    }
                    // The coupon screen is closed after posting, so whatever listens to these
                    // events handles the navigation.
                    fragment.getActivity().finish();
                }
                break;
        }
    }

}

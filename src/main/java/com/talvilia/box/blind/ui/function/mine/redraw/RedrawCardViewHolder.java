package com.talvilia.box.blind.ui.function.mine.redraw;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.SdfUtils;

/**
 * One redraw card: title, the box it is for (any box when Boxname is empty), validity, and on the
 * usable tab opened from the mine tab a "use" button that goes to that box on the home tab.
 */
public class RedrawCardViewHolder extends BaseViewHolder<CouponBean> implements View.OnClickListener {

    private TextView item_redraw_card_name;
    private TextView item_redraw_card_box;
    private TextView item_redraw_card_time;
    private TextView item_redraw_card_go;
    private TextView item_redraw_card_state;
    RedrawCardMenuActivity activity;

    public RedrawCardViewHolder(RedrawCardMenuActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_redraw_card);
        this.activity = activity;
        item_redraw_card_name = $(R.id.item_redraw_card_name);
        item_redraw_card_box = $(R.id.item_redraw_card_box);
        item_redraw_card_time = $(R.id.item_redraw_card_time);
        item_redraw_card_go = $(R.id.item_redraw_card_go);
        item_redraw_card_state = $(R.id.item_redraw_card_state);
    }

    @Override
    public void setData(CouponBean bean) {
        super.setData(bean);
        item_redraw_card_name.setText(bean.getTitle());
        item_redraw_card_box.setText(TextUtils.isEmpty(bean.getBoxname()) ? getContext().getString(R.string.redraw_card_tv4)
                : String.format(getContext().getString(R.string.redraw_card_tv5), bean.getBoxname()));
        item_redraw_card_time.setText(String.format(getContext().getString(R.string.coupon_tv9),
                SdfUtils.tenStamp2str4(bean.getCreatet()), SdfUtils.tenStamp2str4(bean.getEndt())));
        // A card counts as usable only on the usable tab, with Uset zero or less, and with Endt
        // after the server time. For example, with now at 1000, an Endt of 1000 is already expired
        // and an Endt of 1001 is usable. Every card on the used tab is drawn faded.
        boolean usable = activity.type == 2 && bean.getUset() <= 0
                && bean.getEndt() > activity.getPresenter().now;
        itemView.setAlpha(usable ? 1f : 0.6f);
        item_redraw_card_name.setTextColor(ContextCompat.getColor(getContext(), usable ? R.color.color_black_33 : R.color.color_gary_96));
        // Used or expired cards carry a state label instead of the button.
        if (usable) {
            item_redraw_card_state.setVisibility(View.GONE);
            item_redraw_card_go.setVisibility(activity.getTodo() == 2 ? View.GONE : View.VISIBLE);
        } else {
            item_redraw_card_go.setVisibility(View.GONE);
            item_redraw_card_state.setVisibility(View.VISIBLE);
            // A positive Uset picks the used label. Any other card here was either expired or
            // listed on the used tab without a Uset, and gets the other label.
            item_redraw_card_state.setText(getContext().getString(bean.getUset() > 0 ? R.string.coupon_tv3 : R.string.coupon_tv4));
        }
        // The bean rides on the button's tag, so the single listener can tell which card was
        // tapped, even after the row is rebound.
        item_redraw_card_go.setTag(bean);
        item_redraw_card_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_redraw_card_go && v.getTag() instanceof CouponBean) {
            CouponBean bean = (CouponBean) v.getTag();
            // A Boxtype of zero or less is sent as -1, and a positive one is sent as is. The
            // box-position event goes out before the home-tab event, and then the activity
            // finishes.
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(bean.getBoxtype() <= 0 ? -1 : bean.getBoxtype()));
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_HOME"));
            activity.finish();
        }
    }
}

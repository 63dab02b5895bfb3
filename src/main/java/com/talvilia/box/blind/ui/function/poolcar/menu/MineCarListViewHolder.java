/*
 * Binds one PoolCarBean to a row of the user's car list. It loads the images and texts, then
 * chooses one of three layouts from chestyle. Style 1 shows a live countdown, style 2 shows a
 * static marker, and any other value shows either a card count or nothing, with a yellow button.
 * Each holder owns at most one CountDownTimer. That timer is cancelled on every rebind and
 * registered in the fragment's countDownMap, and when it finishes it posts
 * EVENT_POOL_CAR_MINE_DJS. Clickable views carry the bean as their tag, and onClick routes by view
 * id either to fragment.btnwork or to LhjUtlis.tiaozhuan.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.TimeUtils;

public class MineCarListViewHolder extends BaseViewHolder<PoolCarBean>
    implements View.OnClickListener {

    /**
     * Receives the button actions, owns countDownMap, and supplies the activity used for
     * navigation.
     */
    MineCarListFragment fragment;
    private View item_pool_car_menu_mine_ill;
    private View item_pool_car_menu_mine_gll;
    private TextView item_pool_car_menu_mine_gdesc;
    private ImageView item_pool_car_menu_mine_gimg;
    private ImageView item_pool_car_menu_mine_img;
    private ShapeTextView item_pool_car_menu_mine_btn;
    private TextView item_pool_car_menu_mine_name;
    private TextView item_pool_car_menu_mine_num_now;
    private TextView item_pool_car_menu_mine_num_all;
    private TextView item_pool_car_menu_mine_type;
    private TextView item_pool_car_menu_mine_type2;
    private TextView item_pool_car_menu_mine_type3;
    private TextView item_pool_car_menu_mine_ka_no;
    private TextView item_pool_car_menu_mine_ka_num;
    private TextView item_pool_car_menu_mine_djs;
    private View item_pool_car_menu_mine_czimgll;
    private ImageView item_pool_car_menu_mine_czimg;
    /**
     * The timer currently driving this holder's countdown text. It is replaced only when a
     * chestyle 1 row is bound with time left.
     */
    CountDownTimer countDownTimer;

    /**
     * Looks up every child view once, so that setData can rebind a recycled holder without
     * searching the layout again.
     */
    public MineCarListViewHolder(MineCarListFragment fragment, ViewGroup parent) {
        super(parent, R.layout.item_pool_car_menu_mine);
        this.fragment = fragment;

        item_pool_car_menu_mine_ill = $(R.id.item_pool_car_menu_mine_ill);
        item_pool_car_menu_mine_gll = $(R.id.item_pool_car_menu_mine_gll);
        item_pool_car_menu_mine_gdesc = $(R.id.item_pool_car_menu_mine_gdesc);
        item_pool_car_menu_mine_gimg = $(R.id.item_pool_car_menu_mine_gimg);

        item_pool_car_menu_mine_img = $(R.id.item_pool_car_menu_mine_img);
        item_pool_car_menu_mine_name = $(R.id.item_pool_car_menu_mine_name);
        item_pool_car_menu_mine_num_now = $(R.id.item_pool_car_menu_mine_num_now);
        item_pool_car_menu_mine_num_all = $(R.id.item_pool_car_menu_mine_num_all);
        item_pool_car_menu_mine_btn = $(R.id.item_pool_car_menu_mine_btn);

        item_pool_car_menu_mine_type = $(R.id.item_pool_car_menu_mine_type);
        item_pool_car_menu_mine_type2 = $(R.id.item_pool_car_menu_mine_type2);
        item_pool_car_menu_mine_type3 = $(R.id.item_pool_car_menu_mine_type3);
        item_pool_car_menu_mine_ka_no = $(R.id.item_pool_car_menu_mine_ka_no);
        item_pool_car_menu_mine_ka_num = $(R.id.item_pool_car_menu_mine_ka_num);

        item_pool_car_menu_mine_djs = $(R.id.item_pool_car_menu_mine_djs);

        item_pool_car_menu_mine_czimgll = $(R.id.item_pool_car_menu_mine_czimgll);
        item_pool_car_menu_mine_czimg = $(R.id.item_pool_car_menu_mine_czimg);
    }

    /**
     * The order matters: images and texts are set first, then the old timer is cancelled, then the
     * chestyle branch sets visibility. Tags and listeners come last, so clicks always see the bean
     * bound most recently.
     */
    @Override public void setData(PoolCarBean data) {
        super.setData(data);
        // A processing query string is appended to the image URL. If the load fails, the default
        // box image is shown.
        Glide.with(getContext())
            .asBitmap()
            .load(data.getImg() + "?x-oss-process=image/resize,p_100/format,webp")
            .dontAnimate()
            .error(R.mipmap.ic_box_def2)
            .into(item_pool_car_menu_mine_img);
        Glide.with(getContext())
            .asBitmap()
            .load(data.getChezhanggoodimg() + "?x-oss-process=image/resize,p_100/format,webp")
            .dontAnimate()
            .error(R.mipmap.ht_bg11)
            .into(item_pool_car_menu_mine_gimg);
        // Only the converted price goes through the format string; the goods name is appended
        // after the formatted text.
        item_pool_car_menu_mine_gdesc.setText(String.format(getContext().getString(R.string.agent_menu_tv26),
            "" + CurrencyUtil.changeFL2YDouble4(data.getChezhanggoodprice())) + data.getChezhanggoodname());
        item_pool_car_menu_mine_name.setText(data.getName());
        // Concatenating with "" passes a String, because TextView.setText(int) would treat the
        // number as a string resource id.
        item_pool_car_menu_mine_num_now.setText(data.getNownum() + "");
        item_pool_car_menu_mine_num_all.setText("/" + data.getPlayernum());
        // A goods id of zero or less hides the whole avatar area. Otherwise the avatar is loaded
        // circle-cropped, with the same image used as placeholder and error.
        if (data.getChezhanggoodid() <= 0) {
            item_pool_car_menu_mine_czimgll.setVisibility(View.GONE);
        } else {
            Glide.with(getContext())
                .asBitmap()
                .load(data.getChezhangimg())
                .apply(new RequestOptions()
                    .circleCrop()
                    .placeholder(R.mipmap.pool_dirver2)
                    .error(R.mipmap.pool_dirver2))
                .into(item_pool_car_menu_mine_czimg);
            item_pool_car_menu_mine_czimgll.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so without this cancel a timer started for an earlier row would
        // keep writing its countdown into this row's text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Chestyle 1 shows the first marker, the red button and, if time is left, the countdown.
        // The card texts stay hidden.
        if (data.getChestyle() == 1) {
            item_pool_car_menu_mine_type.setVisibility(View.VISIBLE);
            item_pool_car_menu_mine_type2.setVisibility(View.GONE);
            item_pool_car_menu_mine_type3.setVisibility(View.GONE);
            item_pool_car_menu_mine_btn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_ff));
            item_pool_car_menu_mine_btn.setText(getContext().getString(R.string.pool_tv48));
            item_pool_car_menu_mine_btn.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_red_ff58))
                .intoBackground();
            item_pool_car_menu_mine_ka_num.setVisibility(View.GONE);
            item_pool_car_menu_mine_ka_no.setVisibility(View.GONE);
            // The value is in seconds and becomes milliseconds; for example, 90 gives 90000 ms,
            // ticking once a second. Multiplying by 1000L keeps the product in long arithmetic.
            long millisInFuture = data.getDaojishi() * 1000L;
            // Zero or negative time starts no timer and hides the countdown. The timer cancelled
            // above stays cancelled.
            if (millisInFuture > 0) {
                countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                    @Override public void onTick(long millisUntilFinished) {
                        String changeTimeDef = TimeUtils.changeTimeDef(millisUntilFinished);
                        item_pool_car_menu_mine_djs.setText(
                            getContext().getString(R.string.pool_tv55)
                                + changeTimeDef);
                    }

                    @Override public void onFinish() {
                        // Posts code 2 for style 3 rows and code 1 for any other style. Code2 is
                        // the position at the moment the timer finishes, which is
                        // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                        RxBus.getDefault()
                            .post(new EventBusEntity<PoolCarBean>().setMsg(
                                    "EVENT_POOL_CAR_MINE_DJS")
                                .setCode(data.getStyle() == 3 ? 2 : 1)
                                .setCode2(getAdapterPosition()));
                        item_pool_car_menu_mine_djs.setVisibility(View.GONE);
                    }
                };
                // The key is the hash code of this holder's countdown view, which stays the same
                // for the holder's lifetime. A rebind therefore replaces its map entry and does
                // not add a second one.
                fragment.countDownMap.put(item_pool_car_menu_mine_djs.hashCode(),
                    countDownTimer);
                countDownTimer.start();
                item_pool_car_menu_mine_djs.setVisibility(View.VISIBLE);
            } else {
                item_pool_car_menu_mine_djs.setVisibility(View.GONE);
            }
        } else if (data.getChestyle() == 2) {
            item_pool_car_menu_mine_type.setVisibility(View.GONE);
            item_pool_car_menu_mine_type2.setVisibility(View.VISIBLE);
            item_pool_car_menu_mine_type3.setVisibility(View.GONE);
            item_pool_car_menu_mine_btn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_ff));
            item_pool_car_menu_mine_btn.setText(getContext().getString(R.string.pool_tv48));
            item_pool_car_menu_mine_btn.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_red_ff58))
                .intoBackground();
            item_pool_car_menu_mine_ka_num.setVisibility(View.GONE);
            item_pool_car_menu_mine_ka_no.setVisibility(View.GONE);
            item_pool_car_menu_mine_djs.setVisibility(View.GONE);
        } else {
            // For every other chestyle, style 3 rows show the third marker together with either
            // the card count or the no-card label.
            if (data.getStyle() == 3) {
                item_pool_car_menu_mine_type.setVisibility(View.GONE);
                item_pool_car_menu_mine_type2.setVisibility(View.GONE);
                item_pool_car_menu_mine_type3.setVisibility(View.VISIBLE);
                // -------------卡--------------
                item_pool_car_menu_mine_ka_num.setText(String.format(getContext().getString(R.string.pool_tv53),
                    data.getChekanum() + ""));
                if (data.getChekanum() > 0) {
                    item_pool_car_menu_mine_ka_num.setVisibility(View.VISIBLE);
                    item_pool_car_menu_mine_ka_no.setVisibility(View.GONE);
                } else {
                    item_pool_car_menu_mine_ka_num.setVisibility(View.GONE);
                    item_pool_car_menu_mine_ka_no.setVisibility(View.VISIBLE);
                }
                // -------------卡--------------
            } else {
                item_pool_car_menu_mine_type.setVisibility(View.GONE);
                item_pool_car_menu_mine_type2.setVisibility(View.GONE);
                item_pool_car_menu_mine_type3.setVisibility(View.GONE);
                item_pool_car_menu_mine_ka_num.setVisibility(View.GONE);
                item_pool_car_menu_mine_ka_no.setVisibility(View.GONE);
            }
            // Every chestyle other than 1 and 2 ends up with a black-on-yellow button and no
            // countdown.
            item_pool_car_menu_mine_djs.setVisibility(View.GONE);
            item_pool_car_menu_mine_btn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
            item_pool_car_menu_mine_btn.setText(getContext().getString(R.string.pool_tv31));
            item_pool_car_menu_mine_btn.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_yew_ff))
                .intoBackground();
        }
        // INVISIBLE keeps the goods area's space in the layout, so rows keep the same height
        // whether or not they have goods.
        item_pool_car_menu_mine_gll.setVisibility(data.getChezhanggoodid() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Storing the bean on each clickable view lets onClick read the row's data straight from
        // the view.
        item_pool_car_menu_mine_gll.setTag(data);
        item_pool_car_menu_mine_gll.setOnClickListener(this);
        item_pool_car_menu_mine_ill.setTag(data);
        item_pool_car_menu_mine_ill.setOnClickListener(this);
        item_pool_car_menu_mine_img.setTag(data);
        item_pool_car_menu_mine_img.setOnClickListener(this);
        item_pool_car_menu_mine_btn.setTag(data);
        item_pool_car_menu_mine_btn.setOnClickListener(this);
    }

    /**
     * Acts only when the tag is set and the fragment is still attached to an activity. The button
     * sends action 1 and the info area sends action 0. The image navigates with the box type and
     * 1, and the goods area navigates with the goods id and 3.
     */
    @Override public void onClick(View v) {
        PoolCarBean PoolCarBean = (PoolCarBean) v.getTag();
        if (PoolCarBean != null && fragment != null && fragment.getActivity() != null) {
            switch (v.getId()) {
                case R.id.item_pool_car_menu_mine_btn:
                    fragment.btnwork(1, PoolCarBean);
                    break;
                case R.id.item_pool_car_menu_mine_ill:
                    fragment.btnwork(0, PoolCarBean);
                    break;
                case R.id.item_pool_car_menu_mine_img:
                    LhjUtlis.tiaozhuan(fragment.getActivity(), PoolCarBean.getBoxtype(), 1);
                    break;
                case R.id.item_pool_car_menu_mine_gll:
                    // Rows without goods return here without navigating.
                    if (PoolCarBean.getChezhanggoodid() == 0) return;
                    LhjUtlis.tiaozhuan(fragment.getActivity(), PoolCarBean.getChezhanggoodid(), 3);
                    break;
            }
        }
    }
}

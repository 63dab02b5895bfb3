/*
 * Drives an order-confirmation screen for buying a box: it shows the box, lets the buyer change
 * the count and pick a coupon and a pay type, and keeps the payable amount up to date. Count
 * changes, coupon picks and pay-type clicks all pass through changePayType, which calls getPrice
 * to rewrite the shared price field and the labels. The submit button sends the order to the
 * presenter through requestPayZfb. The payment result then comes back through payfor or
 * initdialogPayWap. A coupon chosen on another screen comes back as an RxBus event, and the
 * subscription for it is dropped again in onDestroy.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.mine.coupon.CouponMenuActivity;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.talvilia.box.blind.ui.view.TextViewSpannableString;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(BoxPayConfirmActivityPresenter.class)
public class BoxPayConfirmActivity extends BeamToolBarActivity<BoxPayConfirmActivityPresenter> {
    /**
     * Listens for the coupon-change event; it is created in onCreate and released in onDestroy.
     */
    Subscription subscribe;
    private ImageView register_account_agree_iv;
    private TextView register_account_agree_tv;
    MangHeBoxBean mangHeBoxBean;
    ImageView box_pay_confirm_iv;
    private TextView box_pay_confirm_goods_name;
    private TextView box_pay_confirm_goods_price;
    private ImageView box_pay_confirm_reduce;
    private ImageView box_pay_confirm_add;
    private TextView box_pay_confirm_num;
    private TextView box_pay_confirm_money;
    TextView box_pay_confirm_submit;
    private ImageView box_pay_confirm_type_wx_iv;
    private ImageView box_pay_confirm_type_zfb_iv;
    LinearLayout box_pay_confirm_coupon_ll;
    TextView box_pay_confirm_coupon_tv1;
    TextView box_pay_confirm_coupon_tv2;
    private ImageView box_pay_confirm_type_zfb2_iv;
    /**
     * The purchase count. It is only changed by reduce2add, which keeps it between 1 and 10.
     */
    public int num = 1;
    /**
     * The coupon currently applied. An id of 0 means no coupon: setboxData installs that
     * placeholder, and checks across the class compare getId() with 0.
     */
    public CouponBean couponBean;
    List<CouponBean> couponBeanList;
    public int todo = 0;
    /**
     * Whether the terms box is ticked. Submit is refused while it is false.
     */
    boolean flag_agree;

    /**
     * Puts the four arguments under the keys that getExtra reads back. The box bean travels as a
     * Serializable extra.
     */
    public static void luanchActivity(Context act, int todo, int type, int num, MangHeBoxBean mangHeBoxBean) {
        Intent intent = new Intent(act, BoxPayConfirmActivity.class);
        intent.putExtra("count", num);
        intent.putExtra("type", type);
        intent.putExtra("todo", todo);
        intent.putExtra("mangHeBoxBean", mangHeBoxBean);
        act.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mangHeBoxBean = (MangHeBoxBean) getIntent().getSerializableExtra("mangHeBoxBean");
        num = getIntent().getIntExtra("count", 1);
        type = getIntent().getIntExtra("type", 1);
        todo = getIntent().getIntExtra("todo", 0);
    }

    /**
     * The payable amount that getPrice computes after the coupon reduction. changePayType shows it
     * and setCoupon copies it into the coupon for the eligibility checks.
     */
    private long price = 0l;
    /**
     * While this is true, the finish override ignores finish calls.
     */
    public boolean flag_check_request2;
    ZfbPayBean zfb;
    /**
     * The purchase mode taken from the launching intent. Only type 1 enables the +/- buttons,
     * types 5, 6 and 8 hide the coupon row, and types 6 and 8 change the saving label.
     */
    private int type = 1;
    /**
     * The selected pay option: 0, 1 or 2, matching the three rows handled in changePay.
     */
    private int pay_type = 1;
    DialogPayWap dialogPayWap;

    /**
     * Closes the pay dialog through its own checkClose, but only for type 2 and only while that
     * dialog is showing.
     */
    public void checkDialog(int type) {
        if (type == 2) {
            if (dialogPayWap != null && dialogPayWap.isShowing()) {
                dialogPayWap.checkClose();
            }
        }
    }

    public void initdialogPayWap(ZfbPayBean zfb) {
        // Posts a home-screen event that depends on the box's viewstyle: style 4 gets one message,
        // styles 5 and 6 get another, and other styles post nothing.
        if (mangHeBoxBean != null && mangHeBoxBean.getViewstyle() == 4)
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX_FOC"));
        else
        if (mangHeBoxBean != null && (mangHeBoxBean.getViewstyle() == 5 || mangHeBoxBean.getViewstyle() == 6))
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX_CONFINE"));
        // The dialog is built once and then reused, so later calls only pass it new data through
        // setData.
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int flag_type) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                    // A cancel in the dialog closes the activity through paywork, but only when a
                    // coupon was applied.
                    paywork();
                }

                @Override
                public void btn(ZfbPayBean zfb) {
                    // The dialog's button asks the presenter about the order with mode 2. The
                    // success path in payfor uses mode 1.
                    getPresenter().requestOrderZfb(zfb, 2);
                }

                @Override
                public void err() {
                }
            });
        }
        dialogPayWap.setData(zfb);
    }

    public void payfor(String payInfo) {
        if (mangHeBoxBean != null && mangHeBoxBean.getViewstyle() == 4)
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX_FOC"));
        else
        if (mangHeBoxBean != null && (mangHeBoxBean.getViewstyle() == 5 || mangHeBoxBean.getViewstyle() == 6))
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX_CONFINE"));
        // The success path passes the zfb field rather than payInfo. The order it queries is
        // therefore whatever that field holds when the callback runs.
        AlipayUtil.getInstance(this).startAliPay(
                payInfo, new AlipayUtil.AliPayListener() {

                    /**
                     * 支付成功
                     */
                    @Override
                    public void onPaySuccess(PayResult payResult) {
                        getPresenter().requestOrderZfb(zfb, 1);
                    }

                    /**
                     * 支付出错
                     *
                     * @param code 错误码
                     * @param msg  错误代码说明
                     */
                    @Override
                    public void onPayError(int code, String msg) {
                        JUtils.Toast(msg + code);
                        paywork();
                    }

                    /**
                     * 支付取消
                     */
                    @Override
                    public void onPayCancel() {
                        JUtils.Toast("支付取消");
                        paywork();
                    }
                });
    }

    /**
     * Leaves the screen after a failed or cancelled payment only when a real coupon (id > 0) was
     * applied. Even then, finish does nothing while flag_check_request2 is set.
     */
    public void paywork() {
        if (couponBean.getId() > 0)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_box_buy_confirm);
        // The coupon screen reports its choice with EVENT_CHANGE_COUPON_BOX. A non-null coupon
        // replaces the current one, and changePayType then recalculates the price and the coupon
        // label.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_CHANGE_COUPON_BOX")) {
                    CouponBean couponBean1 = (CouponBean) eventBusEntity.getData();
                    if (couponBean1 != null) {
                        couponBean = couponBean1;
                        changePayType(4);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps bus events from reaching this activity after it is destroyed.
        // Cancelling the timer keeps onTick from writing to dead views.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.order_confirm_tv1));
    }

    private TextView box_pay_confirm_coupon_tv3, box_pay_confirm_pump_tv2, box_pay_confirm_pump_tv3;

    @Override
    public void initView() {
        super.initView();
        register_account_agree_iv = get(R.id.register_account_agree_iv);
        register_account_agree_tv = get(R.id.register_account_agree_tv);
        box_pay_confirm_pump_tv2 = (TextView) findViewById(R.id.box_pay_confirm_pump_tv2);
        box_pay_confirm_iv = get(R.id.box_pay_confirm_iv);
        box_pay_confirm_goods_name = get(R.id.box_pay_confirm_goods_name);
        box_pay_confirm_goods_price = get(R.id.box_pay_confirm_goods_price);
        box_pay_confirm_reduce = get(R.id.box_pay_confirm_reduce);
        box_pay_confirm_add = get(R.id.box_pay_confirm_add);
        box_pay_confirm_num = get(R.id.box_pay_confirm_num);
        box_pay_confirm_money = get(R.id.box_pay_confirm_money);
        box_pay_confirm_submit = get(R.id.box_pay_confirm_submit);
        box_pay_confirm_coupon_ll = get(R.id.box_pay_confirm_coupon_ll);
        box_pay_confirm_coupon_tv1 = get(R.id.box_pay_confirm_coupon_tv1);
        box_pay_confirm_coupon_tv2 = get(R.id.box_pay_confirm_coupon_tv2);
        box_pay_confirm_coupon_tv3 = get(R.id.box_pay_confirm_coupon_tv3);
        box_pay_confirm_type_wx_iv = get(R.id.box_pay_confirm_type_wx_iv);
        box_pay_confirm_type_zfb_iv = get(R.id.box_pay_confirm_type_zfb_iv);
        box_pay_confirm_type_zfb2_iv = get(R.id.box_pay_confirm_type_zfb2_iv);
        box_pay_confirm_pump_tv3 = (TextView) findViewById(R.id.box_pay_confirm_pump_tv3);
        get(R.id.box_pay_confirm_coupon_rl).setVisibility(type == 8 || type == 5 || type == 6 ? View.GONE : View.VISIBLE);

        // The terms box starts ticked once SP_AGREE_CONFIRM has been saved with any non-empty
        // value. A successful submit click saves it, so later visits open already agreed.
        changeAgreeIv(!TextUtils.isEmpty((String) SPHelp.getUserParam("SP_AGREE_CONFIRM", "")));
    }

    @Override
    public void initData() {
        super.initData();
        // Without LinkMovementMethod the links in the spannable agreement text would not react to
        // taps. The transparent highlight hides the tap background.
        register_account_agree_tv.setMovementMethod(LinkMovementMethod.getInstance());//使其生效
        register_account_agree_tv.setText(new TextViewSpannableString(this));
        register_account_agree_tv.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));//背景色

        setboxData();
        // The coupon list is requested after setboxData has installed the id-0 placeholder.
        // couponsize can then count eligible coupons against it.
        getPresenter().requestCoupon();
        // The countdown runs only for viewstyles 1 and 2, using endt minus _nowt as the remaining
        // time.
        if (mangHeBoxBean.getViewstyle() == 1 || mangHeBoxBean.getViewstyle() == 2)
            initpumpdjs(mangHeBoxBean.getEndt() - mangHeBoxBean.get_nowt());
    }

    @Override
    public void finish() {
        if (flag_check_request2) return;
        super.finish();
    }

    CountDownTimer countDownTimer;

    /**
     * Runs only while no coupon is chosen and the list is non-empty. setCoupon first loads the
     * current price, count and box into the placeholder. The loop then counts coupons that are not
     * style1 2 or 3, that match this box when they are bound to a box type, that have a count of
     * 10 when they are style1 4, and that pass checkUse in silent mode 2.
     */
    public void couponsize(int num) {
        if (couponBeanList != null && couponBeanList.size() > 0 && couponBean.getId() == 0) {
            setCoupon();
            int size = 0;
            for (CouponBean couponBean : couponBeanList) {
                if (couponBean.getStyle1() != 3 && couponBean.getStyle1() != 2 && !(couponBean.getStyle1() == 1 && couponBean.getStyle2() == 3 && couponBean.getBoxtype() != mangHeBoxBean.getBoxtype())
                        && !(couponBean.getStyle1() == 4 && couponBean.getStyle2() == 3 && couponBean.getBoxtype() != mangHeBoxBean.getBoxtype()) && !(couponBean.getStyle1() == 4 && num != 10) && checkUse(this.couponBean, 2, couponBean))
                    size++;
            }
            setCouponOkUse(size);
        }
    }

    /**
     * The first argument carries the order context (the underscore fields filled by setCoupon) and
     * couponBean1 is the coupon being tested. Mode 1 shows a toast for the failed rule and mode 2
     * stays silent. Example: with _money 5000, a minpay of 6000 fails the threshold rule, and a
     * quota of 5000 against _money 5000 fails the last rule because the result would be zero.
     */
    public boolean checkUse(CouponBean couponBean, int type, CouponBean couponBean1) {
        if (couponBean._isBlock == 1) {
            if (type == 1)   //碎片盲盒无法使用
                JUtils.Toast("碎片盲盒不可使用优惠券");
            return false;
        }
        if ((couponBean1.getStyle1() == 1 && couponBean1.getStyle2() == 3)
                || (couponBean1.getStyle1() == 4 && couponBean1.getBoxtype() > 0)) {
            if (couponBean1.getBoxtype() != couponBean._boxType) {
                if (type == 1)
                    JUtils.Toast("指定盲盒可用");
                return false;
            }
        }
        if (couponBean1.getStyle1() == 4 && couponBean._buyCount != 10) {
            if (type == 1)
                JUtils.Toast("不满足折扣条件");
            return false;
        }
        if (couponBean._money < couponBean1.getMinpay()) {
            if (type == 1)
                JUtils.Toast("不满足满减条件");
            return false;
        }
        if (couponBean._money - couponBean1.getQuota() <= 0) {
            if (type == 1) JUtils.Toast("实付金额不能为0");
            return false;
        }
        return true;
    }

    /**
     * A positive count shows the "N usable" text in tv3. Zero shows the fallback text in tv2
     * instead.
     */
    public void setCouponOkUse(int size) {
        if (size > 0) {
            box_pay_confirm_coupon_tv3.setText(String.format(getString(R.string.coupon_tv12), size + ""));
            box_pay_confirm_coupon_tv2.setVisibility(View.GONE);
            box_pay_confirm_coupon_tv3.setVisibility(View.VISIBLE);
        } else {
            box_pay_confirm_coupon_tv2.setText(getString(R.string.home_box_tv6));
            box_pay_confirm_coupon_tv2.setVisibility(View.VISIBLE);
            box_pay_confirm_coupon_tv3.setVisibility(View.GONE);
        }
    }

    public void setboxData() {
        // For type 6 with viewstyle 5 the displayed count includes the free givenum units. num
        // itself stays unchanged for pricing.
        int n = num;
        if (type == 6 && mangHeBoxBean.getViewstyle() == 5)
            n = num + mangHeBoxBean.getGivenum();

        box_pay_confirm_num.setText(n + "");
        box_pay_confirm_goods_name.setText(mangHeBoxBean.getName());
        box_pay_confirm_goods_price.setText(String.format(getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble(mangHeBoxBean.getPrice()) + ""));
        Glide.with(this).asBitmap().load(mangHeBoxBean.getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().centerCrop().error(R.mipmap.ic_box_def2)).into(box_pay_confirm_iv);
        // Every load resets the coupon to the id-0 placeholder and the labels to the zero-coupon
        // state.
        couponBean = new CouponBean().setId(0);
        box_pay_confirm_coupon_tv1.setVisibility(View.GONE);
        setCouponOkUse(0);
        // The count buttons only work in type 1. In other modes they show grey icons and are not
        // clickable.
        box_pay_confirm_reduce.setClickable(type == 1);
        box_pay_confirm_reduce.setFocusable(type == 1);
        box_pay_confirm_add.setClickable(type == 1);
        box_pay_confirm_add.setFocusable(type == 1);
        box_pay_confirm_reduce.setImageResource(type == 1 && num > 1 ? R.mipmap.ic_jian_black : R.mipmap.ic_jian_hui);
        box_pay_confirm_add.setImageResource(type == 1 ? R.mipmap.ic_jia_black : R.mipmap.ic_jia_hui);
        changePayType(1);
        changePay(pay_type);
    }

    /**
     * Updates the three radio icons and stores flag as pay_type. A value other than 0, 1 or 2
     * leaves the icons as they are but is still stored.
     */
    public void changePay(int flag) {
        switch (flag) {
            case 0:
                box_pay_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                box_pay_confirm_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                box_pay_confirm_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
            case 1:
                box_pay_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                box_pay_confirm_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                box_pay_confirm_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
            case 2:
                box_pay_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                box_pay_confirm_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                box_pay_confirm_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                break;
        }
        this.pay_type = flag;
    }

    /**
     * Checks the count num + nu against the applied coupon before reduce2add commits it. A style1
     * 4 coupon only allows a count of 10, so with num 10, jiaoyan(-1) fails and the count stays
     * pinned. The price is then checked against minpay and against quota.
     */
    public boolean jiaoyan(int nu) {
        long price = getCusPrice(num + nu, mangHeBoxBean.getOff());
        if (couponBean.getId() > 0 && couponBean.getStyle1() == 4) {
            if (num + nu != 10) {
                JUtils.Toast("不满足折扣条件");
                return false;
            }
            // For style1 4 coupons the quota divided by 100 is used as the discount rate in place
            // of the box's own off value.
            price = getCusPrice(num + nu, couponBean.getQuota() / 100);
        }
        if (price < couponBean.getMinpay()) {
            JUtils.Toast("不满足满减条件");
            return false;
        }
        if (price - couponBean.getQuota() < 0) {
            JUtils.Toast("实付金额不能小于0.01");
            return false;
        }
        return true;
    }

    public void reduce2add(int type) {

        // Type 1 adds and type 2 subtracts. Each step is validated, capped to the range 1 to 10,
        // redrawn, repriced and followed by a recount of usable coupons.
        if (type == 1) {
            if (jiaoyan(1)) {
                if (num < 10) {
                    num++;
                    box_pay_confirm_num.setText("" + num);
                    box_pay_confirm_reduce.setImageResource(num > 1 ? R.mipmap.ic_jian_black : R.mipmap.ic_jian_hui);
                    box_pay_confirm_add.setImageResource(num < 10 ? R.mipmap.ic_jia_black : R.mipmap.ic_jia_hui);
                    changePayType(2);
                    couponsize(num);
                }
            }
        } else if (type == 2) {
            if (num <= 1) return;
            if (jiaoyan(-1)) {
                num--;
                box_pay_confirm_num.setText("" + num);
                box_pay_confirm_add.setImageResource(num < 10 ? R.mipmap.ic_jia_black : R.mipmap.ic_jia_hui);
                box_pay_confirm_reduce.setImageResource(num > 1 ? R.mipmap.ic_jian_black : R.mipmap.ic_jian_hui);
                changePayType(2);
                couponsize(num);
            }
        }
    }

    /**
     * Uses the fixed bundle price for counts of 1, 3, 5 and 10. Any other count gets the unit
     * price times the count: for example, num 4 with a unit price of 990 gives 3960, while num 3
     * returns getPricethree().
     */
    public static long price_type(MangHeBoxBean mangHeBoxBean, int num) {
        long price = mangHeBoxBean.getPrice() * num;
        int numb;
        if (num == 1) numb = mangHeBoxBean.getPriceone();
        else if (num == 3) numb = mangHeBoxBean.getPricethree();
        else if (num == 5) numb = mangHeBoxBean.getPricefive();
        else if (num == 10) numb = mangHeBoxBean.getPriceten();
        else return price;
        return numb;
    }

    /**
     * The result lands in the price field rather than being returned. It is the list or bundle
     * price, discounted only at 10 units, minus price1. Example: a ten-price of 1000 whose
     * discountLv(off) gives 0.8 becomes 800, and with price1 = 50 the field becomes 750.
     */
    public void getPrice(long price1, double off) {
        double i = CurrencyUtil.discountLv(off);
        long price2 = price_type(mangHeBoxBean, num);
        if (num == 10 && i > 0.0 && i < 1.0)
            price2 = offPrice(mangHeBoxBean, num, off);
        price = price2 - price1;
    }

    public static long offPrice(MangHeBoxBean mangHeBoxBean, int num, double off) {
        // The cast to long drops the fraction. With a discount of 0.85 on 999 the result is 849.
        long price = (long) (price_type(mangHeBoxBean, num) * CurrencyUtil.discountLv(off));
        return price;
    }

    /**
     * Computes the same total as getPrice but returns it with no reduction applied, so that
     * jiaoyan can test a count without changing state.
     */
    public long getCusPrice(int num, double off) {
        double i = CurrencyUtil.discountLv(off);
        long price2 = price_type(mangHeBoxBean, num);
        if (num == 10 && i > 0.0 && i < 1.0)
            price2 = offPrice(mangHeBoxBean, num, off);
        return price2;
    }

    public void changePayType(int flag) {
        // c starts as the coupon's quota. For a style1 4 coupon at 10 units it becomes the
        // ten-price minus the coupon-discounted ten-price: with a ten-price of 1000 discounted to
        // 800, c is 200.
        long c = couponBean.getQuota();
        if (couponBean.getId() > 0) {
            if (couponBean.getStyle1() == 4 && num == 10) {
                c = mangHeBoxBean.getPriceten() - offPrice(mangHeBoxBean, num, couponBean.getQuota() / 100);
            }
            box_pay_confirm_coupon_tv2.setVisibility(View.GONE);
            box_pay_confirm_coupon_tv3.setVisibility(View.GONE);
            box_pay_confirm_coupon_tv1.setText(String.format(getString(R.string.coupon_tv13), CurrencyUtil.changeFL2YDouble(c) + ""));
            box_pay_confirm_coupon_tv1.setVisibility(View.VISIBLE);
        }
        // With a style1 4 coupon applied, the box's own off is replaced by 100.f, so the coupon's
        // discount is not stacked on the box discount.
        if (couponBean.getId() > 0 && couponBean.getStyle1() == 4 && num == 10)
            getPrice(c, 100.f);
        else
            getPrice(c, mangHeBoxBean.getOff());
        // co is the saving against the plain unit price times the count. Types 8 and 6 show it in
        // different ways, and type 6 replaces it with the givenum or old-price difference.
        long co = mangHeBoxBean.getPrice() * num - price;
        if (type == 8) {
            ((TextView) findViewById(R.id.box_pay_confirm_pump_tv1)).setText(String.format(getString(R.string.coupon_tv13), CurrencyUtil.changeFL2YDouble(co) + ""));
            findViewById(R.id.box_pay_confirm_pump_rl).setVisibility(View.VISIBLE);
        }
        if (type == 6) {
            if (mangHeBoxBean.getViewstyle() == 5) co = mangHeBoxBean.getGivenum() * mangHeBoxBean.getPriceone();
            else if (mangHeBoxBean.getViewstyle() == 6)
                co = mangHeBoxBean.getPriceOld() - mangHeBoxBean.getPriceone();
        }
        box_pay_confirm_pump_tv2.setText(String.format(getString(R.string.pump_tv2), CurrencyUtil.changeFL2YDouble(co) + ""));
        box_pay_confirm_money.setText(CurrencyUtil.changeFL2YDouble4(price) + "");
    }

    public void initpumpdjs(long times) {
        box_pay_confirm_pump_tv3.setVisibility(times > 2 ? View.VISIBLE : View.GONE);
        if (times > 2) {
            // times is multiplied by 1000 to get milliseconds and ticks every second. For example,
            // times 60 starts from 59999 ms. Values of 2 or less hide the label and start no
            // timer.
            countDownTimer = new CountDownTimer(times * 1000 - 1, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    box_pay_confirm_pump_tv3.setText(TimeUtils.changeTimeDef(millisUntilFinished) + " " + getString(R.string.integral_tv7));
                }

                @Override
                public void onFinish() {
                    box_pay_confirm_pump_tv3.setText("");
                }
            };
            countDownTimer.start();
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.box_pay_confirm_submit, R.id.box_pay_confirm_coupon_ll, R.id.box_pay_confirm_reduce, R.id.box_pay_confirm_add, R.id.box_pay_confirm_type_wx_ll, R.id.box_pay_confirm_type_zfb_ll, R.id.box_pay_confirm_type_zfb2_ll, R.id.register_account_agree_ll);
    }

    public void changeAgreeIv(boolean b) {
        register_account_agree_iv.setImageResource(b ? R.mipmap.ic_choose_agree_selected_red : R.mipmap.ic_choose_agree);
        flag_agree = b;
    }

    /**
     * Copies the live price, count, box type and isblockpac flag into the coupon object. checkUse
     * reads these underscore fields, so this must run before any eligibility check or before the
     * coupon screen opens.
     */
    public void setCoupon() {
        couponBean._money = price;
        couponBean._buyCount = num;
        couponBean._boxType = mangHeBoxBean.getBoxtype();
        couponBean._isBlock = mangHeBoxBean.getIsblockpac();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_pay_confirm_submit:
                if (!flag_agree) {
                    JUtils.Toast("请认真阅读并同意条款");
                    return;
                }
                // Agreeing once is remembered, so initView starts the box ticked next time.
                SPHelp.setUserParam("SP_AGREE_CONFIRM", "SP_AGREE_CONFIRM");
                // Only pay types 1 and 2 send a request, passing 10003 or 10004 respectively
                // together with the coupon id (0 when no coupon is applied).
                if (pay_type == 1 || pay_type == 2)
                    getPresenter().requestPayZfb(pay_type == 1 ? 10003 : 10004, type, mangHeBoxBean, num, couponBean.getId());
                break;
            case R.id.box_pay_confirm_coupon_ll:
                // The current order figures are attached before the coupon menu opens, so it can
                // judge each coupon against them.
                setCoupon();
                CouponMenuActivity.luanchActivity(this, 2, couponBean);
                break;
            case R.id.box_pay_confirm_reduce:
                if (type == 1)
                    reduce2add(2);
                break;
            case R.id.box_pay_confirm_add:
                if (type == 1)
                    reduce2add(1);
                break;
            case R.id.box_pay_confirm_type_wx_ll:
                if (pay_type != 0)
                    changePay(0);
                break;
            case R.id.box_pay_confirm_type_zfb_ll:
                if (pay_type != 1)
                    changePay(1);
                break;
            case R.id.box_pay_confirm_type_zfb2_ll:
                if (pay_type != 2)
                    changePay(2);
                break;
            case R.id.register_account_agree_ll:
                changeAgreeIv(!flag_agree);
                break;
        }
    }
}

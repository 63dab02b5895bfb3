/*
 * Order confirmation screen for a wash order. It reads an OrderConfirmBean from the launching
 * Intent, shows the goods as one detailed row or as up to four thumbnails, loads the user's
 * default address through the presenter, and shows the shipping fee and total for the current
 * address. Address picks and deletions made on the address list arrive as RxBus events, which are
 * subscribed in onCreate and released in onDestroy. The pay button needs a selected address and a
 * ticked agreement before it asks the presenter to start payment. The presenter then drives the
 * Alipay SDK or web-pay dialog through payfor, initdialogPayWap and checkDialog. finish() is
 * overridden so that leaving can first show a retention dialog, or can redirect to the order list.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.mine.address.AddressMenuActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.TextViewSpannableString;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Binds WashOrderConfirmActivityPresenter; getPresenter() below returns it for the address,
 * payment and tips requests.
 */
@RequiresPresenter(WashOrderConfirmActivityPresenter.class)
public class WashOrderConfirmActivity extends BeamToolBarActivity<WashOrderConfirmActivityPresenter> {

    /**
     * View references assigned in initView from the ids of the same name; they stay null until
     * initView has run.
     */
    private TextView wash_order_confirm_addr_add;
    private TextView wash_order_confirm_name;
    private TextView wash_order_confirm_phone;
    private TextView wash_order_confirm_def;
    private TextView wash_order_confirm_address;
    private EditText wash_order_confirm_mark;
    private ImageView register_account_agree_iv;
    private TextView register_account_agree_tv;
    private LinearLayout wash_order_confirm_goods_one_ll;
    private ImageView wash_order_confirm_goods_one_iv;
    private TextView wash_order_confirm_goods_one_name;
    private TextView wash_order_confirm_goods_one_price;
    private TextView wash_order_confirm_goods_one_gg;
    private TextView wash_order_confirm_goods_one_gg2;
    private TextView wash_order_confirm_goods_one_num;
    /**
     * Container with four slots (cl1..cl4 holding iv1..iv4), used only when the order has more
     * than one goods entry.
     */
    private LinearLayout wash_order_confirm_goods_many_ll;
    private View wash_order_confirm_goods_many_cl1;
    private View wash_order_confirm_goods_many_cl2;
    private View wash_order_confirm_goods_many_cl3;
    private View wash_order_confirm_goods_many_cl4;
    private ImageView wash_order_confirm_goods_many_iv1;
    private ImageView wash_order_confirm_goods_many_iv2;
    private ImageView wash_order_confirm_goods_many_iv3;
    private ImageView wash_order_confirm_goods_many_iv4;
    private TextView wash_order_confirm_goods_many_num;
    private TextView wash_order_confirm_buy_youfei;
    /**
     * Selection icons for the three payment rows: the wx row matches pay_type 0, zfb matches 1 and
     * zfb2 matches 2, as drawn by changePay.
     */
    private ImageView wash_order_confirm_type_wx_iv;
    private ImageView wash_order_confirm_buy_pay_type_zfb_iv;
    private ImageView wash_order_confirm_buy_pay_type_zfb2_iv;
    private TextView wash_order_confirm_buy_money;
    private TextView wash_cart_tips;
    private View wash_cart_tips_ll;

    /**
     * Starts as an empty bean, and an id above 0 means an address is selected. The pay button and
     * changeAddressData both test this, and a delete event resets it to a fresh empty bean.
     */
    AddressBean addressBean = new AddressBean();
    public  boolean flag_check_request2;

    public static void luanchActivity(Context context, int todo, OrderConfirmBean orderConfirmBean) {
        Intent intent = new Intent(context, WashOrderConfirmActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("orderConfirmBean", orderConfirmBean);
        context.startActivity(intent);
    }

    int todo;
    /**
     * Payment bean handed to the presenter's requestOrderZfb with mode 1 once the Alipay SDK
     * reports success.
     */
    ZfbPayBean zfb;
    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        bean = (OrderConfirmBean) getIntent().getSerializableExtra("orderConfirmBean");
        // A missing extra yields an empty OrderConfirmBean, so the later bean.getGoods() and
        // bean.getRpriceall() calls have an object to call.
        if (bean == null) {
            bean = new OrderConfirmBean();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_wash_order_confirm);
        // address chosen or deleted in the address list
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity event) {
                        // Only address-choice events are handled. Code 2 carries the chosen
                        // AddressBean, and code -1 carries the id of a deleted address.
                        if (event.getMsg().equals("EVENT_ADDRESS_CHOICE")) {
                            if (event.getCode() == 2) {
                                AddressBean data = (AddressBean) event.getData();
                                if (data != null) {
                                    // Mode 1 marks an address picked from the list, whereas
                                    // initData passes 0 when loading the user's default address.
                                    getPresenter().requestDataAddressById(data.getId(), 1);
                                }
                            } else if (event.getCode() == -1) {
                                // The deleted id is unboxed as an int; the selection is cleared
                                // only when it equals the shown address, so deleting another
                                // address changes nothing here.
                                if ((int) event.getData() == addressBean.getId()) {
                                    addressBean = new AddressBean();
                                    changeAddressData("addr_del");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription so address events no longer reach this destroyed
        // activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar t) {
        t.setTitleText(getString(R.string.integral_wash_tv29));
    }

    @Override
    public void initView() {
        super.initView();

        wash_cart_tips_ll = get(R.id.wash_cart_tips_ll);
        wash_cart_tips = get(R.id.wash_cart_tips);

        wash_order_confirm_addr_add = get(R.id.wash_order_confirm_addr_add);
        wash_order_confirm_name = get(R.id.wash_order_confirm_name);
        wash_order_confirm_phone = get(R.id.wash_order_confirm_phone);
        wash_order_confirm_def = get(R.id.wash_order_confirm_def);
        wash_order_confirm_address = get(R.id.wash_order_confirm_address);
        wash_order_confirm_mark = get(R.id.wash_order_confirm_mark);

        register_account_agree_iv = get(R.id.register_account_agree_iv);
        register_account_agree_tv = get(R.id.register_account_agree_tv);

        wash_order_confirm_goods_one_ll = get(R.id.wash_order_confirm_goods_one_ll);
        wash_order_confirm_goods_one_iv = get(R.id.wash_order_confirm_goods_one_iv);
        wash_order_confirm_goods_one_name = get(R.id.wash_order_confirm_goods_one_name);
        wash_order_confirm_goods_one_price = get(R.id.wash_order_confirm_goods_one_price);
        wash_order_confirm_goods_one_gg = get(R.id.wash_order_confirm_goods_one_gg);
        wash_order_confirm_goods_one_gg2 = get(R.id.wash_order_confirm_goods_one_gg2);

        wash_order_confirm_goods_one_num = get(R.id.wash_order_confirm_goods_one_num);

        wash_order_confirm_goods_many_ll = get(R.id.wash_order_confirm_goods_many_ll);
        wash_order_confirm_goods_many_cl1 = get(R.id.wash_order_confirm_goods_many_cl1);
        wash_order_confirm_goods_many_cl2 = get(R.id.wash_order_confirm_goods_many_cl2);
        wash_order_confirm_goods_many_cl3 = get(R.id.wash_order_confirm_goods_many_cl3);
        wash_order_confirm_goods_many_cl4 = get(R.id.wash_order_confirm_goods_many_cl4);
        wash_order_confirm_goods_many_iv1 = get(R.id.wash_order_confirm_goods_many_iv1);
        wash_order_confirm_goods_many_iv2 = get(R.id.wash_order_confirm_goods_many_iv2);
        wash_order_confirm_goods_many_iv3 = get(R.id.wash_order_confirm_goods_many_iv3);
        wash_order_confirm_goods_many_iv4 = get(R.id.wash_order_confirm_goods_many_iv4);
        wash_order_confirm_goods_many_num = get(R.id.wash_order_confirm_goods_many_num);

        wash_order_confirm_buy_youfei = get(R.id.wash_order_confirm_buy_youfei);
        wash_order_confirm_type_wx_iv = get(R.id.wash_order_confirm_type_wx_iv);
        wash_order_confirm_buy_pay_type_zfb2_iv = get(R.id.wash_order_confirm_buy_pay_type_zfb2_iv);
        wash_order_confirm_buy_pay_type_zfb_iv = get(R.id.wash_order_confirm_buy_pay_type_zfb_iv);
        wash_order_confirm_buy_money = get(R.id.wash_order_confirm_buy_money);

        // Any non-empty stored value counts as an earlier agreement; the pay button stores one, so
        // the checkbox starts ticked on later visits.
        String oldAgree = (String) SPHelp.getUserParam("SP_AGREE_CONFIRM", "");
        // pay_type starts at 1, so the first Alipay row is drawn as selected until the user picks
        // another.
        changePay(pay_type);
        changeAgreeIv(!TextUtils.isEmpty(oldAgree));

    }

    /**
     * Goes through the overridden finish(), so the retention check and order-list redirect still
     * apply after a payment ends or fails.
     */
    public void paywork() {
        finish();
    }

    /**
     * Acts only for pay type 2 and only while the web-pay dialog exists and is showing; flag
     * chooses between checkClose and checkClose2.
     */
    public void checkDialog(int paytype, boolean flag) {
        if (paytype == 2) {
            if (dialogPayWap != null) {
                if (dialogPayWap.isShowing()) {
                    if (flag) {
                        dialogPayWap.checkClose();
                    } else {
                        dialogPayWap.checkClose2();
                    }
                }
            }
        }
    }

    /**
     * Web-pay dialog, created once on first use and reused for later payments.
     */
    DialogPayWap dialogPayWap;

    /**
     * The listener is attached only when the dialog is first built, but setData runs on every
     * call, so a second order refreshes the same dialog.
     */
    public void initdialogPayWap(ZfbPayBean url) {
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int type) {
                    // Cancelling shows "payment cancelled", closes the dialog and leaves the
                    // screen through paywork.
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                    paywork();
                }

                @Override
                public void btn(ZfbPayBean url) {
                    // The dialog's button re-queries the order with mode 2, the web-pay
                    // counterpart of mode 1 used after an Alipay SDK success.
                    getPresenter().requestOrderZfb(url, 2);
                }

                @Override
                public void err() {
                }
            });
        }
        dialogPayWap.setData(url);
    }

    /**
     * Hands the signed order string to the Alipay SDK wrapper. Success asks the presenter to check
     * the order, while an error (status text plus code) or a cancel shows a toast and leaves the
     * screen.
     */
    public void payfor(final String orderStr) {   //支付宝
        AlipayUtil.getInstance(this).startAliPay(orderStr, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult result) {
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int result, String resultStatus) {
                JUtils.Toast(resultStatus + result);
                paywork();
            }

            @Override
            public void onPayCancel() {  //用户取消
                JUtils.Toast("支付取消");
                paywork();
            }
        });
    }

    Subscription subscribe;
    OrderConfirmBean bean;
    /**
     * Mirrors the agreement checkbox and is written only by changeAgreeIv, so the icon and the
     * flag never disagree.
     */
    boolean flag_agree;
    @Override
    public void initData() {
        super.initData();

        // LinkMovementMethod lets the clickable spans in TextViewSpannableString receive taps, and
        // the transparent highlight hides the tap background.
        register_account_agree_tv.setMovementMethod(LinkMovementMethod.getInstance());
        register_account_agree_tv.setText(new TextViewSpannableString(this));
        register_account_agree_tv.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        // Goods are drawn first because setMoney, reached from either address branch, reads
        // bean.getRpriceall() for the total.
        setGoodsInfo();
        // With no default address (id 0 or less), the empty-address state is shown at once, and
        // the fee comes from the empty bean.
        if (UserDataManager.newInstance().getUserInfo().getDefaultaddress() > 0) {
            getPresenter().requestDataAddressById(UserDataManager.newInstance().getUserInfo().getDefaultaddress(), 0);
        } else {
            changeAddressData("addr_def_id_0");
        }
        // Asks the presenter for the retention settings, which come back through initRetention.
        getPresenter().retentionTips();

    }

    /**
     * Picks one of three layouts from the goods count. More than one entry gives a thumbnail
     * strip, exactly one gives a detail row, and none hides both containers.
     */
    public void setGoodsInfo() {
        if (bean.getGoods().size() > 1) {
            int num = 0;
            // Sums quantities across all entries; for example, entries with nums 2, 1 and 3 show
            // "6", even though at most four thumbnails appear.
            for (OrderConfirmGoodsBean kb : bean.getGoods()) {
                num += kb.getNum();
            }
            wash_order_confirm_goods_many_num.setText(String.format(getString(R.string.order_confirm_tv19), "" + num));
            // Each image URL gets an x-oss-process query asking the image host for a resized WebP,
            // and a local placeholder with the same 8dp rounding shows until it loads.
            Glide.with(this).asBitmap().load(bean.getGoods().get(0).getImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(wash_order_confirm_goods_many_iv1);
            wash_order_confirm_goods_many_cl1.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(bean.getGoods().get(1).getImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(wash_order_confirm_goods_many_iv2);
            wash_order_confirm_goods_many_cl2.setVisibility(View.VISIBLE);
            // Slots one and two are always filled in this branch, since size is above 1; slots
            // three and four appear only when a third or fourth entry exists.
            if (bean.getGoods().size() > 2) {
                Glide.with(this).asBitmap().load(bean.getGoods().get(2).getImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(wash_order_confirm_goods_many_iv3);
                wash_order_confirm_goods_many_cl3.setVisibility(View.VISIBLE);
            }
            if (bean.getGoods().size() > 3) {
                Glide.with(this).asBitmap().load(bean.getGoods().get(3).getImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(wash_order_confirm_goods_many_iv4);
                wash_order_confirm_goods_many_cl4.setVisibility(View.VISIBLE);
            }
            wash_order_confirm_goods_many_ll.setVisibility(View.VISIBLE);
            wash_order_confirm_goods_one_ll.setVisibility(View.GONE);
        } else if (bean.getGoods().size() == 1) {
            wash_order_confirm_goods_one_gg.setText(getString(R.string.integral_wash_tv30));
            // Attribute names are joined with commas and the trailing comma is cut, so "Red", "L"
            // becomes "Red,L,", then "Red,L". The size check keeps substring from receiving -1 on
            // an empty list.
            if (bean.getGoods().get(0).getAttr().size() > 0) {
                String content = "";
                for (int i = 0; i < bean.getGoods().get(0).getAttr().size(); i++) {
                    content += bean.getGoods().get(0).getAttr().get(i).getName() + ",";
                }
                wash_order_confirm_goods_one_gg2.setText(content.substring(0, content.length() - 1));
            }
            wash_order_confirm_goods_one_num.setText(getString(R.string.integral_wash_tv31) + bean.getGoods().get(0).getNum());
            wash_order_confirm_goods_one_name.setText(bean.getGoods().get(0).getName());
            wash_order_confirm_goods_one_price.setText("￥" + CurrencyUtil.changeFL2YDouble(bean.getGoods().get(0).getRprice()));
            Glide.with(this).asBitmap().load(bean.getGoods().get(0).getImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(wash_order_confirm_goods_one_iv);
            wash_order_confirm_goods_many_ll.setVisibility(View.GONE);
            wash_order_confirm_goods_one_ll.setVisibility(View.VISIBLE);
        } else {
            wash_order_confirm_goods_many_ll.setVisibility(View.GONE);
            wash_order_confirm_goods_one_ll.setVisibility(View.GONE);
        }

    }

    /**
     * The fee comes from the selected address, so it changes whenever the address does. For
     * example, a fee of 500 with a goods total of 2000 is formatted from 2500.
     */
    public void setMoney(String todo) {
        long money = addressBean.getYoufei();
        wash_order_confirm_buy_youfei.setText("" + String.format(getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(money)));
        String price = CurrencyUtil.changeFL2YDouble4(bean.getRpriceall() + money);
        wash_order_confirm_buy_money.setText("" + price);

    }

    /**
     * Redraws the address card from addressBean and then recomputes fee and total; every address
     * change, default load or deletion should come through here.
     */
    public void changeAddressData(String todo) {
        wash_order_confirm_addr_add.setVisibility(addressBean.getId() > 0 ? View.GONE : View.VISIBLE);
        wash_order_confirm_name.setText(addressBean.getName());
        wash_order_confirm_phone.setText(addressBean.getPhonenumber());
        wash_order_confirm_address.setText(addressBean.getAddress());

        int defAddressId = UserDataManager.newInstance().getUserInfo().getDefaultaddress();
        // When the user has a default and an address is selected, the default tag shows only if
        // the ids match; for example, default 7 with selected 9 hides it.
        if (defAddressId > 0 && addressBean.getId() > 0) {
            wash_order_confirm_def.setVisibility(defAddressId == addressBean.getId() ? View.VISIBLE : View.GONE);
        } else {
            // Otherwise the tag follows selection alone; for example, default 0 with selected 9
            // shows it, and with nothing selected it is hidden.
            wash_order_confirm_def.setVisibility(addressBean.getId() > 0 ? View.VISIBLE : View.GONE);
        }

        setMoney(todo);

    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.wash_order_confirm_addr_rl, R.id.wash_order_confirm_goods_many_ll, R.id.wash_cart_btn, R.id.wash_order_confirm_type_wx_ll, R.id.wash_order_confirm_buy_pay_type_zfb_rl, R.id.wash_order_confirm_buy_pay_type_zfb2_rl, R.id.wash_order_confirm_pay, R.id.wash_order_confirm_buy_pay_type, R.id.register_account_agree_ll);
    }

    /**
     * Single place that updates both the checkbox icon and flag_agree.
     */
    public void changeAgreeIv(boolean flag) {
        register_account_agree_iv.setImageResource(flag ? R.mipmap.ic_choose_agree_selected_red : R.mipmap.ic_choose_agree);
        flag_agree = flag;
    }

    DialogWashCommodity dialogCommodity;
    /**
     * Selected payment type: 0 for the wx row, 1 for the first Alipay row, 2 for the second;
     * changePay keeps icons and value together.
     */
    int pay_type = 1;

    /**
     * An unknown value leaves the icons untouched but is still stored in pay_type.
     */
    public void changePay(int paytype) {
        switch (paytype) {
            case 1:
                wash_order_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                wash_order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                wash_order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
            case 2:
                wash_order_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                wash_order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                wash_order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                break;
            case 0:
                wash_order_confirm_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                wash_order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                wash_order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
        }
        pay_type = paytype;
    }

    DialogRetention retention;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_cart_btn:
                // Posts the integral-close event before finishing, so other screens listening for
                // it can close too.
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_INTEGRAL_CLOSE"));
                finish();
                break;
            case R.id.register_account_agree_ll:
                changeAgreeIv(!flag_agree);
                break;
            case R.id.wash_order_confirm_buy_pay_type_zfb_rl:
                // Skips redrawing when the tapped row is already selected.
                if (pay_type != 1) {
                    changePay(1);
                }
                break;
            case R.id.wash_order_confirm_buy_pay_type_zfb2_rl:
                if (pay_type != 2) {
                    changePay(2);
                }
                break;
            case R.id.wash_order_confirm_type_wx_ll:
                if (pay_type != 0) {
                    changePay(0);
                }
                break;
            case R.id.wash_order_confirm_addr_rl:
                // Opens the address list with mode 2; the chosen or deleted address comes back as
                // an EVENT_ADDRESS_CHOICE event handled in onCreate.
                AddressMenuActivity.luanchActivity(WashOrderConfirmActivity.this, 2);
                break;
            case R.id.wash_order_confirm_goods_many_ll:
                if (bean.getGoods().size() > 0) {
                    if (dialogCommodity == null) {
                        dialogCommodity = new DialogWashCommodity(this, true);
                    }
                    // The dialog is shown first and then given the goods list through its adapter,
                    // each time it opens.
                    dialogCommodity.show();
                    dialogCommodity.adapter.setHorizontalDataList(bean.getGoods());
                }
                break;
            case R.id.wash_order_confirm_pay:
                // Checks run in order: address first, then agreement. A ticked agreement is saved
                // so the box starts ticked next time.
                if (addressBean.getId() > 0) {
                    if (flag_agree) {
                        SPHelp.setUserParam("SP_AGREE_CONFIRM", "SP_AGREE_CONFIRM");
                    } else {
                        JUtils.Toast("请认真阅读并同意条款");
                        return;
                    }
                    // Only pay types 1 and 2 start a payment request, with an empty first argument
                    // and the remark text; pay type 0 goes no further.
                    if (pay_type == 1 || pay_type == 2) {
                        getPresenter().requestPayZfb("", wash_order_confirm_mark.getText().toString());
                    }
                } else {
                    JUtils.Toast("请选择收货地址");
                }
                break;
        }
    }

    /**
     * flag_order makes finish() post the close event and open the order list; flag_tips enables
     * the retention tip and dialog.
     */
    boolean flag_order, flag_tips;
    /**
     * Amount compared against the retention limit in finish(); the dialog shows only when it is
     * positive and reaches data.getLimitnum().
     */
    long _re_money;

    @Override
    public void finish() {
        // For example, with a limit of 1000 and _re_money of 1500, the dialog opens instead of
        // closing. The dialog's buttons clear flag_tips and call finish again, which then passes
        // through.
        if(flag_tips&&data!=null&&_re_money>0&&data.getLimitnum()>0){
            if(_re_money>=data.getLimitnum()){
                ShowRetention(data);
                return;
            }
        }
        // The order-list redirect runs before super.finish, so it fires only when the screen is
        // really closing.
        todoOrder();
        super.finish();
    }

    /**
     * Clears the flag before posting, so one set of flag_order leads to at most one redirect.
     */
    public void todoOrder(){
        if(flag_order){
            flag_order=false;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_INTEGRAL_CLOSE"));
            OrderMenuActivity.luanchActivity(WashOrderConfirmActivity.this,1,1);
        }
    }

    WashSaleTipsBean data;

    /**
     * Shows how far the order total is below the limit. For example, a limit of 5000 and a total
     * of 3000 formats 2000 together with data.getPrice(); the tip is hidden once the total reaches
     * the limit.
     */
    public void setTips(){
        if (flag_tips&&data!=null) {
            if(bean.getRpriceall()<data.getLimitnum()){
                wash_cart_tips.setText(String.format(getString(R.string.integral_wash_tv62), CurrencyUtil.changeFL2YDouble4(data.getLimitnum()-bean.getRpriceall()), CurrencyUtil.changeFL2YDouble4(data.getPrice())));
                wash_cart_tips_ll.setVisibility(View.VISIBLE);
            }else{
                wash_cart_tips_ll.setVisibility(View.GONE);
            }
        } else {
            wash_cart_tips_ll.setVisibility(View.GONE);
        }
    }

    /**
     * data is stored only when on is 1; otherwise flag_tips becomes false, which hides the tip and
     * blocks the retention dialog in finish.
     */
    public void initRetention(WashSaleTipsBean b){
        flag_tips = b.getOn() == 1;
        if (b.getOn() == 1) {
            data=b;
            setTips();
        } else {
            wash_cart_tips_ll.setVisibility(View.GONE);
        }
    }

    /**
     * All three dialog callbacks clear flag_tips before calling finish; without that, finish would
     * reopen this dialog instead of closing.
     */
    public void ShowRetention(WashSaleTipsBean b) {
        if (retention == null) {
            retention = new DialogRetention(this, new DialogRetention.Listener() {
                @Override
                public void lingqu() {
                    retention.dismiss();
                    flag_tips=false;
                    finish();
                }
                @Override
                public void submit() {
                    retention.dismiss();
                    flag_tips=false;
                    finish();
                }

                @Override
                public void cancel() {
                    retention.dismiss();
                    flag_tips=false;
                    finish();
                }
            });
        }
        // New data is applied on every show, since the dialog instance is built once and then
        // reused.
        retention.setData(b);
        retention.show();
    }

}

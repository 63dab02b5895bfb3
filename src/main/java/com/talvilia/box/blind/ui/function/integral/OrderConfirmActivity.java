package com.talvilia.box.blind.ui.function.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talvilia.box.blind.ui.dialog.DialogCommodity;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogYoufei;
import com.talvilia.box.blind.ui.function.mine.address.AddressMenuActivity;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.TextViewSpannableString;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(OrderConfirmActivityPresenter.class)
public class OrderConfirmActivity extends BeamToolBarActivity<OrderConfirmActivityPresenter> {
    /**
     * Set only when the screen is opened with the IntegralBean overload; null in the list-based
     * mode, so every branch that reads it checks for null first or runs only in modes 1, 3 and 7.
     */
    IntegralBean integralBean;
    /**
     * RxBus subscription made in onCreate; kept so onDestroy can end it.
     */
    Subscription subscribe;
    /**
     * Starts as an empty AddressBean rather than null, so getId() and getYoufei() can be read
     * before any address is loaded; an id of 0 or less is treated as no address chosen.
     */
    AddressBean addressBean = new AddressBean();
    int todo, pay_type = 1;
    public boolean flag_check_request2;
    private LinearLayout order_confirm_buy_ll, order_confirm_pay_ll, order_confirm_pay_ll2;
    private LinearLayout order_confirm_goods_one_ll, order_confirm_goods_many_ll;
    private TextView order_confirm_goods_many_num, order_confirm_address, order_confirm_name, order_confirm_phone, order_confirm_tip,
            order_confirm_buy_money, order_confirm_buy_count, order_confirm_buy_youfei, order_confirm_huafei_tv, order_confirm_def;
    private TextView register_account_agree_tv, order_confirm_goods_one_name, order_confirm_goods_one_price, order_confirm_smxz, order_confirm_virtual_phone;
    private EditText order_confirm_mark;
    private View order_confirm_addr_rl, order_confirm_mark_ll, order_confirm_virtual_ll, order_confirm_virtual_btn, order_confirm_huafei_ll, order_confirm_buy_youfei_rl;
    private View order_confirm_goods_many_cl1, order_confirm_goods_many_cl2, order_confirm_goods_many_cl3, order_confirm_goods_many_cl4;
    private TextView order_confirm_addr_add;
    private ImageView order_confirm_buy_add, order_confirm_buy_reduce;
    private ImageView order_confirm_goods_many_iv1, order_confirm_goods_many_iv2, order_confirm_goods_many_iv3, order_confirm_goods_many_iv4, order_confirm_goods_one_iv;
    private ImageView order_confirm_buy_pay_type_wx_iv, order_confirm_buy_pay_type_zfb_iv, order_confirm_buy_pay_type_zfb2_iv, register_account_agree_iv;
    /**
     * Set only by the list overload of luanchActivity; read in mode 2 and by the goods-list tap.
     */
    ArrayList<CabinetBean> ordernos;
    DialogYoufei dialogYoufei;
    DialogCommodity dialogCommodity;
    /**
     * Read by payfor's success callback but never assigned in this class, so it must be set from
     * outside before payfor runs.
     */
    ZfbPayBean zfb;
    DialogPayWap dialogPayWap;
    /**
     * Mirrors the agreement checkbox; onClick refuses to submit or pay while it is false.
     */
    boolean flag_agree;

    /**
     * Opens the screen for a single IntegralBean; the extras go under the keys that getExtra reads
     * back.
     */
    public static void luanchActivity(Context context, int todo, IntegralBean integralBean) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("integralBean", integralBean);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a list of CabinetBean under "ordernos"; no IntegralBean extra is set,
     * so integralBean stays null in that mode.
     */
    public static void luanchActivity(Context context, int todo, ArrayList<CabinetBean> ordernos) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("ordernos", ordernos);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Missing extra gives 0, a mode initData has no branch for.
        todo = getIntent().getIntExtra("todo", 0);
        integralBean = (IntegralBean) getIntent().getSerializableExtra("integralBean");
        // Only one of these two extras is present, depending on the overload used, so the other
        // field ends up null.
        ordernos = (ArrayList<CabinetBean>) getIntent().getSerializableExtra("ordernos");
    }

    /**
     * Ends the screen after a failed or cancelled payment only in mode 7; every other mode stays
     * open so the user can retry.
     */
    public void paywork() {
        if (todo == 7) finish();
    }

    /**
     * Only the value 2 has any effect; it closes the payment dialog through checkClose, and only
     * when that dialog exists and is showing.
     */
    public void checkDialog(int from) {
        if (from == 2) {
            if (dialogPayWap != null && dialogPayWap.isShowing()) {
                dialogPayWap.checkClose();
            }
        }
    }

    /**
     * Creates the payment dialog once and reuses it; each call only swaps in new data through
     * setData.
     */
    public void initdialogPayWap(ZfbPayBean zfb) {
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void err() {

                }

                @Override
                public void cancel(int msg) {
                    // A cancel toasts, closes the dialog and, in mode 7 only, leaves the screen
                    // through paywork.
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                    paywork();
                }

                @Override
                public void btn(ZfbPayBean zfb) {
                    // The dialog's button sends the bean it holds to the presenter with 2 as the
                    // second argument; payfor's success path passes 1 instead.
                    getPresenter().requestOrderZfb(zfb, 2);
                }
            });
        }
        dialogPayWap.setData(zfb);
    }

    /**
     * Starts an AlipayUtil payment with the signed order string; success hands the zfb field back
     * to the presenter, while error and cancel show a toast and call paywork.
     */
    public void payfor(String ordersign) {
        AlipayUtil.getInstance(this).startAliPay(ordersign, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult payResult) {
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int code, String msg) {
                // The toast is the message with the numeric code appended straight after it.
                JUtils.Toast(msg + code);
                paywork();
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
                paywork();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_order_confirm);
        // Listens for address events from elsewhere in the app so the screen follows what is
        // picked or deleted in the address list without being restarted.
        subscribe = RxBus.getDefault()
                .take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {
                        if (eventBusEntity.getMsg().equals("EVENT_ADDRESS_CHOICE")) {
                            // Code 1 carries a chosen AddressBean; a null payload is ignored and
                            // the current address kept.
                            if (eventBusEntity.getCode() == 1) {
                                AddressBean data = (AddressBean) eventBusEntity.getData();
                                if (data != null) {
                                    addressBean = data;
                                    changeAddressData("addr_choice");
                                }
                            } else if (eventBusEntity.getCode() == -1) {
                                if ((int) eventBusEntity.getData() == addressBean.getId()) {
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
        // Ends the RxBus subscription so events no longer reach this screen after it is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.order_confirm_tv1));
    }

    @Override
    public void initView() {
        super.initView();
        order_confirm_virtual_ll = get(R.id.order_confirm_virtual_ll);
        order_confirm_virtual_phone = (TextView) get(R.id.order_confirm_virtual_phone);
        order_confirm_virtual_btn = get(R.id.order_confirm_virtual_btn);
        order_confirm_huafei_ll = get(R.id.order_confirm_huafei_ll);
        order_confirm_huafei_tv = (TextView) get(R.id.order_confirm_huafei_tv);
        //        地址相关
        order_confirm_addr_rl = get(R.id.order_confirm_addr_rl);
        order_confirm_addr_add = (TextView) get(R.id.order_confirm_addr_add);
        order_confirm_name = (TextView) get(R.id.order_confirm_name);
        order_confirm_phone = (TextView) get(R.id.order_confirm_phone);
        order_confirm_def = (TextView) get(R.id.order_confirm_def);
        order_confirm_address = (TextView) get(R.id.order_confirm_address);

        order_confirm_mark_ll = get(R.id.order_confirm_mark_ll);
        order_confirm_smxz = (TextView) get(R.id.order_confirm_smxz);
        order_confirm_mark = (EditText) get(R.id.order_confirm_mark);
        //    协议

        register_account_agree_iv = (ImageView) get(R.id.register_account_agree_iv);
        register_account_agree_tv = (TextView) get(R.id.register_account_agree_tv);
        //        商品信息

        order_confirm_goods_one_ll = (LinearLayout) get(R.id.order_confirm_goods_one_ll);
        order_confirm_goods_one_iv = (ImageView) get(R.id.order_confirm_goods_one_iv);
        order_confirm_goods_one_name = (TextView) get(R.id.order_confirm_goods_one_name);
        order_confirm_goods_one_price = (TextView) get(R.id.order_confirm_goods_one_price);
        //        分类多个商品
        order_confirm_goods_many_ll = (LinearLayout) get(R.id.order_confirm_goods_many_ll);
        order_confirm_goods_many_cl1 = get(R.id.order_confirm_goods_many_cl1);
        order_confirm_goods_many_cl2 = get(R.id.order_confirm_goods_many_cl2);
        order_confirm_goods_many_cl3 = get(R.id.order_confirm_goods_many_cl3);
        order_confirm_goods_many_cl4 = get(R.id.order_confirm_goods_many_cl4);
        order_confirm_goods_many_iv1 = (ImageView) get(R.id.order_confirm_goods_many_iv1);
        order_confirm_goods_many_iv2 = (ImageView) get(R.id.order_confirm_goods_many_iv2);
        order_confirm_goods_many_iv3 = (ImageView) get(R.id.order_confirm_goods_many_iv3);
        order_confirm_goods_many_iv4 = (ImageView) get(R.id.order_confirm_goods_many_iv4);
        order_confirm_goods_many_num = (TextView) get(R.id.order_confirm_goods_many_num);
        //        支付
        order_confirm_pay_ll = (LinearLayout) get(R.id.order_confirm_pay_ll);
        order_confirm_buy_youfei_rl = (RelativeLayout) get(R.id.order_confirm_buy_youfei_rl);
        order_confirm_buy_youfei = (TextView) get(R.id.order_confirm_buy_youfei);
        order_confirm_buy_ll = (LinearLayout) get(R.id.order_confirm_buy_ll);
        order_confirm_buy_reduce = (ImageView) get(R.id.order_confirm_buy_reduce);
        order_confirm_buy_add = (ImageView) get(R.id.order_confirm_buy_add);
        order_confirm_buy_pay_type_zfb2_iv = (ImageView) get(R.id.order_confirm_buy_pay_type_zfb2_iv);
        order_confirm_buy_pay_type_zfb_iv = (ImageView) get(R.id.order_confirm_buy_pay_type_zfb_iv);
        order_confirm_buy_pay_type_wx_iv = (ImageView) get(R.id.order_confirm_buy_pay_type_wx_iv);
        order_confirm_buy_money = (TextView) get(R.id.order_confirm_buy_money);
        order_confirm_buy_count = (TextView) get(R.id.order_confirm_buy_count);
        order_confirm_pay_ll2 = (LinearLayout) get(R.id.order_confirm_pay_ll2);
        order_confirm_tip = (TextView) get(R.id.order_confirm_tip);
        // The agreement box starts checked when the saved flag is non-empty; onClick saves that
        // flag each time the user agrees and submits or pays.
        String agree_confirm = (String) SPHelp.getUserParam("SP_AGREE_CONFIRM", "");
        changePay(pay_type);
        changeAgreeIv(!TextUtils.isEmpty(agree_confirm));
    }

    /**
     * Cases 0, 1 and 2 each mark one of the three pay option icons as selected and clear the other
     * two; any other value skips the icons but is still stored in pay_type.
     */
    public void changePay(int from) {
        switch (from) {
            case 0:
                //                微信
                order_confirm_buy_pay_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
            case 1:
                //                支付宝
                order_confirm_buy_pay_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree);
                break;
            case 2:
                order_confirm_buy_pay_type_wx_iv.setImageResource(R.mipmap.ic_choose_agree);
                order_confirm_buy_pay_type_zfb_iv.setImageResource(R.mipmap.ic_choose_agree);
                order_confirm_buy_pay_type_zfb2_iv.setImageResource(R.mipmap.ic_choose_agree_selected_zi);
                break;
            default:
                break;
        }
        // Stored after the switch; only values 1 and 2 lead to a request when the pay button is
        // tapped, and 0 does nothing there.
        pay_type = from;
    }

    @Override
    public void initData() {
        super.initData();
        register_account_agree_tv.setMovementMethod(LinkMovementMethod.getInstance());
        register_account_agree_tv.setText(new TextViewSpannableString(this));
        register_account_agree_tv.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // With a saved default address id above 0 the presenter loads it (second argument 0);
        // otherwise the empty bean is drawn at once, which shows the add prompt and sets the
        // totals.
        if (UserDataManager.newInstance().getUserInfo().getDefaultaddress() > 0) {
            getPresenter().requestDataAddressById(UserDataManager.newInstance().getUserInfo().getDefaultaddress(), 0);
        } else {
            changeAddressData("addr_def_id_0");
        }

        // Mode 1: one IntegralBean, submitted through fahuo. Goods type 101 drops the remark,
        // notes and address row and shows the phone block instead; any other type shows the
        // address and remark.
        if (todo == 1) {
            if (integralBean != null) {
                setGoodsInfo();
                if (integralBean.getGoodstype() == 101) {
                    order_confirm_mark_ll.setVisibility(View.GONE);
                    order_confirm_smxz.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE, so the address row still takes up its space in
                    // the layout.
                    order_confirm_addr_rl.setVisibility(View.INVISIBLE);
                    order_confirm_virtual_ll.setVisibility(View.VISIBLE);
                    order_confirm_virtual_phone.setText(integralBean.get_hfPhone());
                    order_confirm_huafei_tv.setText(integralBean.get_coupon() != null ? integralBean.get_coupon().getTitle() : "");
                    // The coupon row appears only when the bean has a coupon; its title text is
                    // emptied when there is none.
                    order_confirm_huafei_ll.setVisibility(integralBean.get_coupon() != null ? View.VISIBLE : View.GONE);
                } else {
                    order_confirm_huafei_ll.setVisibility(View.GONE);
                    order_confirm_smxz.setVisibility(View.VISIBLE);
                    order_confirm_mark_ll.setVisibility(View.VISIBLE);
                    order_confirm_addr_rl.setVisibility(View.VISIBLE);
                    order_confirm_virtual_ll.setVisibility(View.GONE);

                }
                order_confirm_pay_ll.setVisibility(View.VISIBLE);
            }
        } else if (todo == 2) {
            if (ordernos != null && ordernos.size() > 0) {
                setGoodsInfo2();
            }
            order_confirm_tip.setVisibility(View.VISIBLE);
            order_confirm_pay_ll.setVisibility(View.VISIBLE);
        } else if (todo == 3) {
            if (integralBean != null) {
                setGoodsInfo();
                if (integralBean.getGoodstype() == 102) {
                    order_confirm_virtual_btn.setVisibility(View.VISIBLE);
                    get(R.id.order_confirm_size_rl).setVisibility(View.GONE);
                    order_confirm_mark_ll.setVisibility(View.GONE);
                    order_confirm_smxz.setText(getString(R.string.order_confirm_tv32));
                    order_confirm_addr_rl.setVisibility(View.INVISIBLE);
                    order_confirm_virtual_ll.setVisibility(View.VISIBLE);
                    order_confirm_virtual_phone.setText(integralBean.get_hfPhone());
                }
                order_confirm_buy_ll.setVisibility(View.VISIBLE);
                order_confirm_pay_ll2.setVisibility(View.VISIBLE);
            }
        } else if (todo == 7) {
            if (integralBean != null) {
                setGoodsInfo();
                order_confirm_buy_reduce.setVisibility(View.INVISIBLE);
                order_confirm_buy_add.setVisibility(View.INVISIBLE);
                findViewById(R.id.order_confirm_buy_reduce_tv).setVisibility(View.INVISIBLE);
                findViewById(R.id.order_confirm_buy_add_tv).setVisibility(View.INVISIBLE);
                order_confirm_buy_ll.setVisibility(View.VISIBLE);
                order_confirm_pay_ll2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The caller checks that the list is not empty. With two or more items, a count text and up to
     * four thumbnails are shown; items past the fourth get no thumbnail but are still counted, so
     * 6 items show "6" with four images. With exactly one item, the single row is used instead.
     */
    public void setGoodsInfo2() {
        if (ordernos.size() > 1) {
            order_confirm_goods_many_num.setText(String.format(getString(R.string.order_confirm_tv19), ordernos.size() + ""));
            // Each image URL gets the same processing query appended, and a local rounded
            // placeholder is set as the thumbnail while the image loads.
            Glide.with(this).asBitmap().load(ordernos.get(0).getImage() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_many_iv1);
            order_confirm_goods_many_cl1.setVisibility(View.VISIBLE);

            Glide.with(this).asBitmap().load(ordernos.get(1).getImage() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_many_iv2);
            order_confirm_goods_many_cl2.setVisibility(View.VISIBLE);

            // Slots 3 and 4 are shown only when enough items exist; otherwise they keep their
            // layout visibility.
            if (ordernos.size() > 2) {
                Glide.with(this).asBitmap().load(ordernos.get(2).getImage() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_many_iv3);
                order_confirm_goods_many_cl3.setVisibility(View.VISIBLE);
            }
            if (ordernos.size() > 3) {
                Glide.with(this).asBitmap().load(ordernos.get(3).getImage() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_many_iv4);
                order_confirm_goods_many_cl4.setVisibility(View.VISIBLE);
            }
            order_confirm_goods_many_ll.setVisibility(View.VISIBLE);
        } else {
            order_confirm_goods_one_name.setText(ordernos.get(0).getGoodsname());
            // The single-item price comes from getOldscore, formatted by CurrencyUtil.
            order_confirm_goods_one_price.setText("￥" + CurrencyUtil.changeFL2YDouble(ordernos.get(0).getOldscore()));
            Glide.with(this).asBitmap().load(ordernos.get(0).getImage() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_one_iv);
            order_confirm_goods_one_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects integralBean to be non-null; every caller in initData checks it first.
     */
    public void setGoodsInfo() {
        order_confirm_goods_one_name.setText(integralBean.getName());
        // Mode 7 shows get_price, matching the total that setMoney computes for that mode; every
        // other mode shows getOldscore.
        if (todo == 7) {
            order_confirm_goods_one_price.setText("￥" + CurrencyUtil.changeFL2YDouble(integralBean.get_price()));
        } else {
            order_confirm_goods_one_price.setText("￥" + CurrencyUtil.changeFL2YDouble(integralBean.getOldscore()));
        }
        Glide.with(this).asBitmap().load(integralBean.getImageout() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8)))).thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8))).into(order_confirm_goods_one_iv);

        order_confirm_goods_one_ll.setVisibility(View.VISIBLE);
    }

    /**
     * msg is not read. The address's value from getYoufei is always written to its label, but it
     * is added to the total only when the goods type is neither 101 nor 102, and for those types
     * its row is hidden. Only modes 3 and 7 compute a total, and both expect integralBean to be
     * non-null.
     */
    public void setMoney(String msg) {
        int youfei = addressBean.getYoufei();
        order_confirm_buy_youfei.setText(String.format(getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(youfei)) + "");
        long money = 0;
        int _youfei = integralBean != null && (integralBean.getGoodstype() == 101 || integralBean.getGoodstype() == 102) ? 0 : addressBean.getYoufei();
        order_confirm_buy_youfei_rl.setVisibility(integralBean != null && (integralBean.getGoodstype() == 101 || integralBean.getGoodstype() == 102) ? View.GONE : View.VISIBLE);
        if (todo == 3) {
            order_confirm_buy_count.setText(integralBean.get_buyCount() + "");
            // The product is cast to long before the address value is added; for example
            // getOldscore 1500, count 2 and getYoufei 800 give 3800, which CurrencyUtil then
            // formats for display.
            money = (long) (integralBean.getOldscore() * integralBean.get_buyCount()) + _youfei;
            String money4 = CurrencyUtil.changeFL2YDouble4(money);
            order_confirm_buy_money.setText(money4 + "");
            // The count runs from 1 to 99: the plus icon turns grey at 99 and the minus icon at 1,
            // the same limits onClick checks before asking the presenter.
            order_confirm_buy_add.setImageResource(integralBean.get_buyCount() < 99 ? R.mipmap.ic_jia_black : R.mipmap.ic_jia_hui);
            order_confirm_buy_reduce.setImageResource(integralBean.get_buyCount() > 1 ? R.mipmap.ic_jian_black : R.mipmap.ic_jian_hui);
        } else if (todo == 7) {
            order_confirm_buy_count.setText(integralBean.get_buyCount() + "");
            // Mode 7 uses the fixed get_price once, not multiplied by the count, plus the address
            // value.
            money = integralBean.get_price() + _youfei;
            String money4 = CurrencyUtil.changeFL2YDouble4(money);
            order_confirm_buy_money.setText(money4 + "");
        }
    }

    /**
     * Redraws the address block from addressBean and then recomputes the totals, so every address
     * change also updates the price.
     */
    public void changeAddressData(String msg) {
        order_confirm_addr_add.setVisibility(addressBean.getId() > 0 ? View.GONE : View.VISIBLE);
        order_confirm_name.setText(addressBean.getName());
        order_confirm_phone.setText(addressBean.getPhonenumber());
        order_confirm_address.setText(addressBean.getAddress());
        int defaultaddress = UserDataManager.newInstance().getUserInfo().getDefaultaddress();
        // When a default address exists, the default label shows only if it is the shown one; when
        // no default is saved (0), any real address shows it. For example, default 0 and address
        // id 5 shows the label.
        if (defaultaddress > 0 && addressBean.getId() > 0) {
            order_confirm_def.setVisibility(defaultaddress == addressBean.getId() ? View.VISIBLE : View.GONE);
        } else {
            order_confirm_def.setVisibility(addressBean.getId() > 0 ? View.VISIBLE : View.GONE);
        }
        setMoney(msg);
    }

    @Override
    public void setListener() {
        super.setListener();
        // All listed ids go to onClick; order_confirm_buy_pay_type has no case there, so it falls
        // to default.
        setOnClickListener(this, R.id.order_confirm_addr_rl, R.id.order_confirm_left, R.id.order_confirm_right, R.id.order_confirm_virtual_btn, R.id.order_confirm_buy_reduce, R.id.order_confirm_buy_add,
                R.id.order_confirm_goods_many_ll, R.id.order_confirm_buy_pay_type_wx_rl, R.id.order_confirm_buy_pay_type_zfb_rl, R.id.order_confirm_buy_pay_type_zfb2_rl,
                R.id.order_confirm_pay, R.id.order_confirm_buy_pay_type, R.id.register_account_agree_ll);
    }


    /**
     * Keeps the icon and flag_agree in step; callers pass the new state, and the agreement row
     * toggles it.
     */
    public void changeAgreeIv(boolean flag_agree) {
        register_account_agree_iv.setImageResource(flag_agree ? R.mipmap.ic_choose_agree_selected_red : R.mipmap.ic_choose_agree);
        this.flag_agree = flag_agree;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void youfeiClose() {
        if (dialogYoufei != null && dialogYoufei.isShowing()) {
            dialogYoufei.dismiss();
        }
    }

    public int changgeCount(int todo) {
        if (integralBean != null) {
            int c = integralBean.get_buyCount();
            if (todo == 1) c++;
            else if (todo == 2) c--;
            return c == 0 ? 1 : c;
        }
        return 1;
    }

    /**
     * Only modes 1 and 2 submit here, each with the remark text; mode 2 also needs a non-empty
     * list, and other modes send nothing.
     */
    public void fahuo() {
        if (todo == 1 && integralBean != null) {
            getPresenter().requestDataExchange(order_confirm_mark.getText().toString());
        } else if (todo == 2) {
            if (ordernos != null && ordernos.size() > 0) {
                getPresenter().requestDataCabinet(order_confirm_mark.getText().toString(), ordernos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone-block button shares this case, so it only closes the screen.
            case R.id.order_confirm_left:
            case R.id.order_confirm_virtual_btn:
                finish();
                break;
            case R.id.order_confirm_addr_rl:
                // Without an IntegralBean, 0 is passed as the id; the fifth argument is the count
                // unless the goods type is 100, where it is 1, and the list is passed only in mode
                // 2.
                int exchangeid = 0;
                if (integralBean != null) exchangeid = integralBean.getId();
                AddressMenuActivity.luanchActivity(this, 1, exchangeid, changgeCount(0), integralBean == null || integralBean.getGoodstype() != 100 ? changgeCount(0) : 1, todo == 2 ? ordernos : null);
                break;
            case R.id.order_confirm_right:
                // Submitting needs a chosen address unless the goods type is 101 or 102, which use
                // the phone block instead.
                if (addressBean.getId() > 0 || (integralBean != null && (integralBean.getGoodstype() == 101 || integralBean.getGoodstype() == 102))) {
                    if (!flag_agree) {
                        JUtils.Toast("请认真阅读并同意条款");
                        return;
                    }
                    // Saves the agreement so the box starts checked the next time initView runs.
                    SPHelp.setUserParam("SP_AGREE_CONFIRM", "SP_AGREE_CONFIRM");
                    // When the address has a positive getYoufei value and the goods type is not
                    // 101, the dialog takes over the request; otherwise fahuo submits straight
                    // away.
                    if (addressBean.getYoufei() > 0 && (integralBean == null || integralBean.getGoodstype() != 101)) {
                        if (dialogYoufei == null)
                            dialogYoufei = new DialogYoufei(this, new DialogYoufei.Listener() {
                                @Override
                                public void submit(int msg) {
                                    // The dialog's choice 1 maps to 10003 and any other value to
                                    // 10004, sent with true as the last argument, unlike the pay
                                    // button, which sends false.
                                    getPresenter().requestPayZfb(msg == 1 ? 10003 : 10004, 0, order_confirm_mark.getText().toString(), true);
                                }

                                @Override
                                public void cancel() {
                                    dialogYoufei.dismiss();
                                }
                            });
                        // The dialog is built once and reused, but its data is set again before
                        // every show so it reflects the current address.
                        dialogYoufei.setData(addressBean);
                        dialogYoufei.show();
                    } else {
                        fahuo();
                    }
                } else {
                    JUtils.Toast("请选择收货地址");
                }
                break;
            case R.id.order_confirm_buy_add:
                // The count is not changed here; the presenter is called with the current address
                // id and 1 for plus or 2 for minus, and only within the 1 to 99 range.
                if (integralBean != null && integralBean.get_buyCount() < 99) {
                    getPresenter().requestDataAddressById(addressBean.getId(), 1);
                }
                break;
            case R.id.order_confirm_buy_reduce:
                if (integralBean != null && integralBean.get_buyCount() > 1) {
                    getPresenter().requestDataAddressById(addressBean.getId(), 2);
                }
                break;
            case R.id.order_confirm_goods_many_ll:
                // This row is made visible only by setGoodsInfo2 with more than one item, so
                // ordernos is set whenever it can be tapped.
                if (ordernos.size() > 0) {
                    if (dialogCommodity == null)
                        dialogCommodity = new DialogCommodity(this, true);
                    dialogCommodity.show();
                    // The dialog is built once and shown before its adapter gets the current list.
                    dialogCommodity.adapter.setHorizontalDataList(ordernos);
                }
                break;
            case R.id.order_confirm_buy_pay_type_wx_rl:
                // Taps on the option that is already selected are ignored.
                if (pay_type != 0) {
                    changePay(0);
                }
                break;
            case R.id.order_confirm_buy_pay_type_zfb2_rl:
                if (pay_type != 2) {
                    changePay(2);
                }
                break;
            case R.id.order_confirm_buy_pay_type_zfb_rl:
                if (pay_type != 1) {
                    changePay(1);
                }
                break;
            case R.id.order_confirm_pay:
                // Same address rule as the submit button; after it, only modes 3 and 7 with an
                // IntegralBean can pay.
                if (addressBean.getId() <= 0 && (integralBean == null || (integralBean.getGoodstype() != 101 && integralBean.getGoodstype() != 102))) {
                    JUtils.Toast("请选择收货地址");
                } else if ((todo == 3 || todo == 7) && integralBean != null) {
                    if (!flag_agree) {
                        JUtils.Toast("请认真阅读并同意条款");
                        return;
                    }
                    SPHelp.setUserParam("SP_AGREE_CONFIRM", "SP_AGREE_CONFIRM");
                    // pay_type 1 sends 10003 and 2 sends 10004 with false as the last argument;
                    // pay_type 0 sends nothing.
                    if (pay_type == 1 || pay_type == 2) {
                        getPresenter().requestPayZfb(pay_type == 1 ? 10003 : 10004, 0, order_confirm_mark.getText().toString(), false);
                    }
                }
                break;
            case R.id.register_account_agree_ll:
                changeAgreeIv(!flag_agree);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one wash order, passed in the launch intent as a WashOrderUpBean. getExtra stores the
 * bean, initView builds the goods list, and initData renders prices, address, ids and the refund
 * total through setData. Row buttons and after-sales dialogs pass requests to the presenter, which
 * calls public methods here such as initdialogPayWap, payfor, checkDialog and initRetention. An
 * RxBus subscription made in onCreate handles app-wide events: it refreshes the order, feeds
 * uploaded proof images to the after-sales dialog, toggles the support badge or closes the screen,
 * and onDestroy unsubscribes it. finish is overridden so a retention dialog can interrupt leaving
 * once refunds reach a limit.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.integral.wash.sales.DialogWashSalesMenu;
import com.talvilia.box.blind.ui.function.integral.wash.sales.ImgAddEntity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.model.sc.WashGattrBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsUpBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SdfUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.OrderCardContentModel;
import com.sobot.chat.api.model.customcard.SobotChatCustomCard;
import com.sobot.chat.api.model.customcard.SobotChatCustomGoods;
import com.sobot.chat.api.model.customcard.SobotChatCustomMenu;
import com.sobot.chat.listener.SobotPlusMenuListener;
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashOrderDetailsActivityPresenter.class)
public class WashOrderDetailsActivity extends BeamToolBarActivity<WashOrderDetailsActivityPresenter> {

    public static void luanchActivity(Context context,WashOrderUpBean bean, int type) {
        Intent intent = new Intent(context, WashOrderDetailsActivity.class);
        intent.putExtra("todo", type);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Subscription created in onCreate and kept so onDestroy can unsubscribe it, which stops bus
     * events from reaching this activity after it is destroyed.
     */
    Subscription subscribe;

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        // Hides the shared toolbar; the layout has its own back and support buttons, which
        // setListener wires up.
        titleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_wash_order_details);

        // take(EventBusEntity.class) delivers only bus events of that type, and each handler below
        // is picked by comparing getMsg with a fixed string.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity stringEventBusInfo) {
                        if (stringEventBusInfo.getMsg().equals("EVENT_WASH_RED")) {
                            setRedKf(stringEventBusInfo.getCode() > 0);
                        }
                        if (stringEventBusInfo.getMsg().equals("EVENT_WASH_VOUCHER_UPLOAD_DATA")) {
                            // The event carries the image list in getData and a string in
                            // getData2; dialogWashSalesMenu must already have been built by
                            // initDialogShouhou, or this field is null.
                            ArrayList<ImgAddEntity> arrayList = (ArrayList<ImgAddEntity>) stringEventBusInfo.getData();
                            dialogWashSalesMenu.setUploadData(arrayList, (String) stringEventBusInfo.getData2());
                            dialogWashSalesMenu.changeUplopd();
                        }
                        if (stringEventBusInfo.getMsg().equals("EVENT_WASH_ORDER_DETAILS_REFLUSH")) {
                            // The instanceof check ignores refresh events that carry no order
                            // bean; otherwise the stored bean is replaced and initData redraws
                            // everything, including the unread check and, for status 100, the
                            // retention request.
                            if(stringEventBusInfo.getData() instanceof WashOrderUpBean){
                                bean = (WashOrderUpBean) stringEventBusInfo.getData();
                                initData();
                            }
                        }
                        if (stringEventBusInfo.getMsg().equals("EVENT_INTEGRAL_CLOSE")) {
                            // Goes through the overridden finish, so the retention dialog can
                            // still stop this close.
                            finish();
                        }
                    }
                });
    }


    @Override
    public void getExtra() {
        super.getExtra();
        // setData, orderInfo and kefu3 all read this field, so it must be set before initData
        // runs.
        bean = (WashOrderUpBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null and isUnsubscribed checks keep this from acting on a missing subscription or
        // unsubscribing one twice.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }


    RecyclerView wash_order_details_grv;

    View wash_order_details_btn_buy;

    WashOrderDetailsGoodsAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        wash_order_details_grv = get(R.id.wash_order_details_grv);
        wash_order_details_btn_buy = get(R.id.wash_order_details_btn_buy);
        // initRecycle uses wash_order_details_grv, so it runs only after the view lookups above.
        initRecycle();
    }

    public void initRecycle() {

        adapter = new WashOrderDetailsGoodsAdapter(this, new WashOrderDetailsGoodsAdapter.Listener() {
            @Override
            public void shouhuo(WashOrderGoodsBean bean) {
                // Confirms receipt for one item, identified by its id and did.
                getPresenter().requestShouHuo(bean.getId(), bean.getDid());

            }

            @Override
            public void sales(WashOrderGoodsBean bean) {
                // Items in status 401 or 402 first fetch return info through the presenter. Every
                // other status opens a new after-sales dialog on a copy of that item, since the
                // dialog rewrites the status it shows and the row must keep the real one.
                if (bean.getStatus() == 401 || bean.getStatus() == 402) {
                    getPresenter().requestOrderTuihuoInfo(bean);
                } else {
                    // Builds a new dialog on each tap and replaces the field that the upload event
                    // handler writes into.
                    initDialogShouhou();
                    dialogWashSalesMenu.setUi(JsonManager.jsonToBean(JsonManager.beanToJson(bean), WashOrderGoodsBean.class));
                }
            }
        });
        wash_order_details_grv.setLayoutManager(new LinearLayoutManager(this));
        wash_order_details_grv.setHasFixedSize(true);
        wash_order_details_grv.setAdapter(adapter);
    }


    DialogWashSalesMenu dialogWashSalesMenu;

    public void initDialogShouhou() {
        // Each callback passes the dialog's status and request to the presenter: next asks for a
        // refund, danhao submits return info, and upload sends the proof images first.
        dialogWashSalesMenu = new DialogWashSalesMenu(this, new DialogWashSalesMenu.Listener() {
            @Override
            public void next(int status, RequestScOrder bean) {
                getPresenter().requestOrderTuikuan(status, bean);
            }

            @Override
            public void danhao(int status, RequestScOrder bean) {
                getPresenter().requestOrderTuihuo(status, bean);
            }

            @Override
            public void upload(int status, RequestScOrder requestScOrder, ArrayList<ImgAddEntity> imgs) {
                ArrayList<String> urls = new ArrayList<>();
                // Skips the add tile (isJia) and entries with an empty address, so only picked
                // images are sent; for example, a list of the add tile, a.jpg and one empty entry
                // yields one url.
                for (ImgAddEntity entity : imgs) {
                    if (!entity.isJia() && !TextUtils.isEmpty(entity.getAddr())) {
                        urls.add(entity.getAddr());
                    }
                }
                if (urls.size() > 0) {
                    // The final 0 is the starting index handed to uploadImg with the url list.
                    getPresenter().uploadImg(status, requestScOrder, urls, 0);
                } else {
                    //没有图片就直接提交下一步
                    getPresenter().requestOrderTuikuan(status + 1, requestScOrder);
                }
            }
        }, false);
        dialogWashSalesMenu.show();
    }

    @Override
    public void setListener() {
        super.setListener();
        // All four ids go to onClick below; the red badge view itself is not clickable.
        setOnClickListener(this, new int[]{
                R.id.wash_order_details_back,
                R.id.wash_order_details_kf,
                R.id.wash_order_details_oid_rl,
                R.id.wash_order_details_btn_buy,
        });


    }

    boolean flag_tips;//是否需要执行退出挽留

    @Override
    public void initData() {
        super.initData();
        setData(bean);
        // The unread count comes from the chat SDK for the current user id, and any count above
        // zero shows the red badge.
        setRedKf(ZCSobotApi.getUnReadMessage(BaseApplication.getInstance().getApplication2(), UserDataManager.newInstance().getUserInfo().getId()) > 0);

        // Status 100 is also the only state in which setData shows the pay button, and for that
        // state the presenter is asked for retention tips.
        if(bean.getDeal().getStatus()==100){
            getPresenter().retentionTips2();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_order_details_back:
                finish();
                break;
            case R.id.wash_order_details_btn_buy:
                // Starts payment through the presenter; the button is visible only when the deal
                // status is 100.
                getPresenter().requestPayZfb();
                break;
            case R.id.wash_order_details_kf:
                // Clears the badge before opening chat, because the unread messages are about to
                // be shown.
                setRedKf(false);
                kefu3();
                break;
            case R.id.wash_order_details_oid_rl:
                // Tapping the order id row hands the deal id to JUtils.copyInvitedCode.
                JUtils.copyInvitedCode(this, bean.getDeal().getId());
                break;
        }
    }

    public void setRedKf(boolean isShow) {
        get(R.id.wash_order_details_kf_red).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    WashOrderUpBean bean;

    public void setData(WashOrderUpBean bean) {

        // Every amount below goes through CurrencyUtil.changeFL2YDouble before the ￥ prefix is
        // added.
        wash_order_details_btn_buy.setVisibility(bean.getDeal().getStatus() == 100 ? View.VISIBLE : View.GONE);

        // The adapter gets the item list as is; each item wraps its WashOrderGoodsBean in getData.
        adapter.setHorizontalDataList(bean.getItems());
        View wash_order_details_price_rl = get(R.id.wash_order_details_price_rl);
        TextView wash_order_details_price_desc = (TextView) get(R.id.wash_order_details_price_desc);
        View wash_order_details_price_tk_rl = get(R.id.wash_order_details_price_tk_rl);
        TextView wash_order_details_price_tk = (TextView) get(R.id.wash_order_details_price_tk);
        TextView wash_order_details_price = (TextView) get(R.id.wash_order_details_price);
        TextView wash_order_details_price_now = (TextView) get(R.id.wash_order_details_price_now);
        TextView wash_order_details_youfei = (TextView) get(R.id.wash_order_details_youfei);
        TextView wash_order_details_addr = (TextView) get(R.id.wash_order_details_addr);
        TextView wash_order_details_oid = (TextView) get(R.id.wash_order_details_oid);
        TextView wash_order_details_zfbId = (TextView) get(R.id.wash_order_details_zfbId);
        TextView wash_order_details_time_create = (TextView) get(R.id.wash_order_details_time_create);

        wash_order_details_price.setText("￥" + CurrencyUtil.changeFL2YDouble(bean.getDeal().getRprice()));
        wash_order_details_price_now.setText("￥" + CurrencyUtil.changeFL2YDouble(bean.getDeal().getPriceall()));
        wash_order_details_youfei.setText("￥" + CurrencyUtil.changeFL2YDouble(bean.getDeal().getYoufei()));
        wash_order_details_addr.setText(bean.getDeal().getName() + "    " + bean.getDeal().getPhone() + "    " + bean.getDeal().getAddress());
        wash_order_details_oid.setText(bean.getDeal().getId());
        wash_order_details_zfbId.setText(bean.getDeal().getWxid());
        wash_order_details_time_create.setText(SdfUtils.tenStamp2str7(bean.getDeal().getCreatet()));


        // Both branches show the price row, and only the label differs: tv54 for status 100, tv53
        // for every other status.
        if (bean.getDeal().getStatus() == 100) {
            wash_order_details_price_desc.setText(getString(R.string.integral_wash_str_tv54));
            wash_order_details_price_rl.setVisibility(View.VISIBLE);
        } else {
            wash_order_details_price_desc.setText(getString(R.string.integral_wash_str_tv53));
            wash_order_details_price_rl.setVisibility(View.VISIBLE);
        }
        //是否有退款信息显示
        _re_money = 0;
        // _re_money is reset first so that a refresh recomputes the total instead of adding to the
        // old one; it then sums getReturnmoney over items in status 405. For example, two such
        // items with 300 and 200 give 500, and the refund row is shown.
        if (bean.getItems().size() > 0) {
            for (int i = 0; i < bean.getItems().size(); i++) {
                if (bean.getItems().get(i).getData().getStatus() == 405) {
                    _re_money += bean.getItems().get(i).getData().getReturnmoney();
                }
            }
        }

        // When no item qualifies, the row is hidden, so a refund row from an earlier render
        // disappears after a refresh.
        if (_re_money > 0) {
            wash_order_details_price_tk.setText("￥" + CurrencyUtil.changeFL2YDouble(_re_money));
            wash_order_details_price_tk_rl.setVisibility(View.VISIBLE);
        } else {
            wash_order_details_price_tk_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Closes the screen once a payment attempt ends, through the overridden finish.
     */
    public void paywork() {
        finish();
    }


    /**
     * Only open_code 2 does anything: if the pay method dialog is showing, checkClose is called on
     * it, and every other code is ignored.
     */
    public void checkDialog(int open_code) {
        if(open_code ==2){
            if(dialogPayWap != null && dialogPayWap.isShowing()){
                dialogPayWap.checkClose();
            }
        }
    }

    DialogPayWap dialogPayWap;//支付方式

    public void initdialogPayWap(ZfbPayBean serverBean) {
        // The dialog and its listener are built once and reused; later calls only replace the data
        // it shows.
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int typeMax) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                    paywork();
                }

                @Override
                public void btn(ZfbPayBean zfb) {
                    // Choosing a method sends the bean to the presenter with 2, while payfor uses
                    // 1 after the payment SDK reports success.
                    getPresenter().requestOrderZfb(zfb, 2);
                }

                @Override
                public void err() {
                    // err only dismisses the progress dialog and leaves the pay dialog as it is.
                    getExpansion().dismissProgressDialog();
                }
            });
        }
        dialogPayWap.setData(serverBean);
    }

    /**
     * Read in payfor's success callback, so it holds whatever was assigned here before the payment
     * finished.
     */
    ZfbPayBean zfb;

    public void payfor(String zfb) {
        // The string goes unchanged to AlipayUtil.startAliPay. Success reports back to the
        // presenter with code 1, and error or cancel shows a toast and closes the screen.
        AlipayUtil.getInstance(this).startAliPay(zfb, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult payResult) {
                //支付成功
                getPresenter().requestOrderZfb(WashOrderDetailsActivity.this.zfb,1);
            }

            @Override
            public void onPayError(int code, String msg) {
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
    public void finish() {
        if (flag_tips) {
            // Retention needs flag_tips set, tips loaded, a positive limit and a refund total at
            // or above it. For example, with limit 500, refunds of 500 show the dialog and refunds
            // of 499 close normally. The return skips super.finish, so the screen stays open until
            // the dialog clears flag_tips and calls finish again.
            if (wstb != null && _re_money > 0 && wstb.getLimitnum() > 0 && _re_money >= wstb.getLimitnum()) {
                ShowRetention(wstb);
                return;
            }
        }
        super.finish();
    }


    WashSaleTipsBean wstb;
    DialogRetention retention;
    public boolean flag_check_request2;
    /**
     * The refund total, recomputed by setData and compared with the tips limit in finish.
     */
    long _re_money;

    /**
     * Every button clears flag_tips before calling finish, so finish no longer reopens the dialog
     * and the screen closes. The listener is attached only while retention is null, so the dialog
     * keeps whichever listener it was first built with.
     */
    public void ShowRetention(WashSaleTipsBean bean) {

        if (retention == null) {
            retention = new DialogRetention(WashOrderDetailsActivity.this, new DialogRetention.Listener() {
                @Override
                public void lingqu() {
                    retention.dismiss();
                    flag_tips = false;
                    finish();
                }
                @Override
                public void submit() {
                    retention.dismiss();
                    flag_tips = false;
                    finish();
                }
                @Override
                public void cancel() {
                    retention.dismiss();
                    flag_tips = false;
                    finish();
                }
            });
        }
        retention.setData(bean);
        retention.show();
    }


    /**
     * Shows the retention dialog with a task bean and code. Here every button only dismisses it,
     * lingqu also shows a reward toast, and the screen stays open.
     */
    public void initRetention(int code, RetentionTaskBean bean) {
        if (retention == null) {
            retention = new DialogRetention(WashOrderDetailsActivity.this, new DialogRetention.Listener() {
                @Override
                public void lingqu() {
                    retention.dismiss();
                    JUtils.Toast("奖励领取成功");
                }
                @Override
                public void submit() {
                    retention.dismiss();
                }
                @Override
                public void cancel() {
                    retention.dismiss();
                }
            });
        }
        retention.setData(bean, code);
        retention.show();
    }

    /**
     * Without a login, opens the login menu with 1 and stops; otherwise opens chat with the order
     * card from orderInfo attached.
     */
    public void kefu2() {
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(this, 1);
            return;
        }
        Information info = LhjUtlis.init_kefu_info();

        //请求坐席发送订单内容
        info.setOrderGoodsInfo(orderInfo());

        ZCSobotApi.openZCChat(this, info);
    }


    /**
     * Puts one plus-menu entry into SobotUIConfig's static pulsMenu, so the setting reaches later
     * chat screens; choosing that entry sends orderInfo again.
     */
    private void customMenu() {
        //加号里面的选择菜单，这里设置发送订单的功能
        ArrayList<ChattingPanelUploadView.SobotPlusEntity> pulsMenus = new ArrayList<>();
        pulsMenus.add(new ChattingPanelUploadView.SobotPlusEntity(R.mipmap.ht_bg11, "订单", "action_order"));

        SobotUIConfig.pulsMenu.operatorMenus = pulsMenus;

        SobotUIConfig.pulsMenu.sSobotPlusMenuListener = new SobotPlusMenuListener() {
            @Override
            public void onClick(View v, String operatorId) {
                if (operatorId.equals("action_order")) {
                    ZCSobotApi.sendOrderGoodsInfo(WashOrderDetailsActivity.this, orderInfo());
                }
            }
        };
    }


    /**
     * Builds the chat order card from the current bean, with one Goods per item holding its name
     * and image and the quantities summed. For example, items with num 2 and 3 give a goods count
     * of "5".
     */
    public OrderCardContentModel orderInfo() {
        List<OrderCardContentModel.Goods> goodses = new ArrayList<>();

        int num = 0;
        for (int i = 0; i < bean.getItems().size(); i++) {
            WashOrderGoodsBean data = bean.getItems().get(i).getData();
            num += data.getNum();
            goodses.add(new OrderCardContentModel.Goods(data.getName(), data.getImg()));
        }

        OrderCardContentModel model = new OrderCardContentModel();
        model.setOrderCode(bean.getDeal().getId());
        model.setOrderStatus(0);//0待支付，1待发货，2待收货，3已完成，4申请退款，5已退款，6已取消
        model.setStatusCustom(WashOrderItemAdapter.stateDes(this,bean.getDeal().getStatus()));//如果自定义的话使用该字段更灵活
        model.setTotalFee(bean.getDeal().getPriceall());
        model.setGoodsCount(num + "");
        model.setOrderUrl("");
        // The 1000L factor makes the multiplication use long arithmetic before the result becomes
        // a string.
        model.setCreateTime(bean.getDeal().getCreatet() * 1000L + "");
        model.setAutoSend(true);//是否第一次进到转人工页面自动发送
        model.setEveryTimeAutoSend(true);//是否每次都发订单信息，当上面参数为false有效
        model.setGoods(goodses);

        return model;

    }

    /**
     * Opens chat with a custom card for this order: one card menu entry, a customer field map when
     * a name exists, and at most one goods entry. That entry is built from the first item but
     * counts the quantities of every item.
     */
    public void kefu3() {

        SobotChatCustomCard card = new SobotChatCustomCard();
        card.setCardId(bean.getDeal().getId());
        card.setShowCustomCardAllMode(true);//当支持多个卡片的时候，是否全部放到扩展区域
        card.setCardType(0);//卡片样式 0 普通卡片 1 商品卡
        card.setCardStyle(1);//卡片类型 1 单卡片 2 多卡片

        card.setCardGuide("请核对您的订单信息");
        card.setCardLink("www.baidu.com");
        List<SobotChatCustomMenu> saobers = new ArrayList<>();
        SobotChatCustomMenu saobeis = new SobotChatCustomMenu();
        saobeis.setMenuLink("www.baidu.com");
        saobeis.setMenuLinkType(0);
        saobeis.setMenuType(2);
        saobeis.setMenuName("发送订单给客服");
        saobers.add(saobeis);
        card.setCardMenus(saobers);

        // Customer fields are added only when the deal has a name, and their keys are string
        // resources, so the labels follow the app language.
        if (!TextUtils.isEmpty(bean.getDeal().getName())) {
            Map<String, Object> customFieldMap = new HashMap<String, Object>();
            customFieldMap.put(getString(R.string.integral_wash_str_tv9), bean.getDeal().getName());
            customFieldMap.put(getString(R.string.integral_wash_str_tv10), bean.getDeal().getPhone());
            customFieldMap.put(getString(R.string.integral_wash_str_tv11), bean.getDeal().getAddress());
            card.setCustomField(customFieldMap);//自定义字段
        }


        List<SobotChatCustomGoods> goods = new ArrayList<>();
        SobotChatCustomGoods gg = new SobotChatCustomGoods();

        // With no items the goods list stays empty and the card is sent without a goods entry.
        if (bean.getItems().size() > 0) {
            int num = 0;
            for (int i = 0; i < bean.getItems().size(); i++) {
                num += bean.getItems().get(i).getData().getNum();
            }
            WashOrderGoodsBean data = bean.getItems().get(0).getData();
            gg.setCustomCardCode(bean.getDeal().getId());
            gg.setCustomCardAmountSymbol("￥");
            gg.setCustomCardName(data.getName());
            gg.setCustomCardId(bean.getDeal().getId());
            gg.setCustomCardTime(SdfUtils.tenStamp2str7(bean.getDeal().getCreatet()));
            gg.setCustomCardAmount(CurrencyUtil.changeFL2YDouble4(bean.getDeal().getPriceall()));
            // The thumbnail url gets a resize and format query appended to the first item's image
            // address.
            gg.setCustomCardThumbnail(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp");
            gg.setCustomCardStatus(WashOrderItemAdapter.stateDes(this,bean.getDeal().getStatus() ));

            String s ="";
            if (data.getAttr().size() > 0) {

                // Joins attribute names with commas and then drops the last comma, so names Red
                // and L give "Red,L". The loop variable hides the bean field only inside this
                // loop.
                for (WashGattrBean bean : data.getAttr()) {
                    s+= bean.getName()+",";
                }
                if(s.length()>0){
                    s = s.substring(0,s.length()-1);
                }
            }
            gg.setCustomCardDesc(s);
            gg.setCustomCardCount(num + "");
            goods.add(gg);
        }

        card.setCustomCards(goods);

        // The base chat info comes from LhjUtlis.init_kefu_info, and the card is attached before
        // chat opens.
        Information info = LhjUtlis.init_kefu_info();

        info.setCustomCard(card);

        ZCSobotApi.openZCChat(WashOrderDetailsActivity.this, info);

    }

}

/*
 * Screen for one bargaining ("cut") record received as an intent extra: it shows the goods image,
 * name, discount, current and struck-through original price, buyer count and helper progress, plus
 * a scrolling barrage of PmdBean entries. The presenter loads data: initData asks for the barrage
 * and agent code, draws the intent's bean, and every onResume requests fresh details. setData
 * redraws the fields, picks the visible button with btnChange and animates the progress view with
 * a Timer that moves the progress field toward getDaonum() through sepro. Share and Alipay dialogs
 * are created on first use and reused. The RxBus subscription, the Timer and the barrage are
 * released in onDestroy.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.talvilia.box.blind.ui.view.IndexProgressView;
import com.talvilia.box.blind.ui.view.dm.BarrageView;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Binds CutDaoDetailsActivityPresenter, which is reached through getPresenter() for barrage data,
 * details, adding a cut and Alipay orders.
 */
@RequiresPresenter(CutDaoDetailsActivityPresenter.class)
public class CutDaoDetailsActivity  extends BeamToolBarActivity<CutDaoDetailsActivityPresenter> {
    /**
     * Current record. setData replaces it, and button clicks, the share URL and btnChange all read
     * it.
     */
    public CutDaoBean bean;

    DialogShare dialogShare;
    WeChatPayForUtil weChatPayForUtil;  //微信分享
    DialogPayWap dialogPayWap;
    public static void luanchActivity(Context context, int todo, CutDaoBean bean) {
        Intent intent = new Intent(context, CutDaoDetailsActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<CutDaoDetailsActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }

    Subscription subscribe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.activity_cut_dao_details);
        // Kept in subscribe so onDestroy can unsubscribe. The handler only closes the share dialog
        // when every condition holds: message SHARE_WX, data equal to the wx_share_tv1 string,
        // data2 "webpage11", and the dialog is showing.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity entity) {
                if (entity.getMsg().equals("SHARE_WX") && entity.getData() != null && entity.getData2() != null && entity.getData().toString().equals(getString(R.string.wx_share_tv1)) && entity.getData2().equals("webpage11") && dialogShare != null && dialogShare.isShowing()) {
                    dialogShare.dismiss();
                }
            }
        });
    }

    private View cut_dao_details_btn;//砍一刀按钮
    private View cut_dao_details_btn_share;//去分享按钮
    private ImageView cut_dao_details_goods_img;
    private TextView cut_dao_details_zl_tv;
    private TextView cut_dao_details_goods_name;
    private TextView cut_dao_details_goods_zk;
    private TextView cut_dao_details_goods_price;
    private TextView cut_dao_details_goods_price2;
    private TextView cut_dao_details_goods_buy_num;

    private TextView cut_dao_details_btn_tv;
    /*滚动弹幕*/
    BarrageView view_integral_barrage;

    @Override
    public void initView() {
        super.initView();
        // Pads the title row by the status bar height so its content starts below the status bar
        // area.
        int hight = JUtils.getStatusBarHeight();
        get(R.id.cut_dao_details_title_rl).setPadding(0, hight , 0, 0);

        view_integral_barrage = get(R.id.view_home_header_barrage);

        cut_dao_details_goods_img = get(R.id.cut_dao_details_goods_img);
        cut_dao_details_goods_name = get(R.id.cut_dao_details_goods_name);
        cut_dao_details_goods_zk = get(R.id.cut_dao_details_goods_zk);
        cut_dao_details_goods_price = get(R.id.cut_dao_details_goods_price);
        cut_dao_details_goods_price2 = get(R.id.cut_dao_details_goods_price2);
        // ORs in the strike-through flag so the original price is drawn crossed out while other
        // paint flags are kept.
        cut_dao_details_goods_price2.setPaintFlags(cut_dao_details_goods_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        cut_dao_details_goods_buy_num = get(R.id.cut_dao_details_goods_buy_num);

        cut_dao_details_btn = get(R.id.cut_dao_details_btn);
        cut_dao_details_btn_share = get(R.id.cut_dao_details_btn_share);
        cut_dao_details_btn_tv = get(R.id.cut_dao_details_btn_tv);

        cut_dao_details_zl_tv = get(R.id.cut_dao_details_zl_tv);
        cut_dao_details_pro = get(R.id.cut_dao_details_pro);
        cut_dao_details_zl_tv = get(R.id.cut_dao_details_zl_tv);

        // Both buttons start pulsing here. btnChange later cancels the animation on whichever
        // button it hides.
        cut_dao_details_btn.startAnimation(LhjUtlis.scaleAnimation());
        cut_dao_details_btn_share.startAnimation(LhjUtlis.scaleAnimation());
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().getPmdData();//跑马灯
        getPresenter().getAgentUserCode();
        // Draws the intent's bean straight away. A period of 10 makes the progress timer tick
        // every 10 ms.
        setData(bean, 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(view_integral_barrage!=null)
            view_integral_barrage.onPause();
    }
    Random random = new Random();

    /**
     * Each PmdBean becomes one inflated item with the name in the cut_dao_tv22 text, a goods image
     * and a circle-cropped avatar. Both images fall back to placeholder mipmaps while loading or
     * on error.
     */
    public void initbarrage(List<PmdBean> mdList) {
        view_integral_barrage.setData(mdList, new BarrageView.ViewHolder() {
            @Override
            public View getItemView(Context context, Object data, int position) {
                PmdBean bean = (PmdBean) data;
                View view = LayoutInflater.from(context).inflate(R.layout.view_barrage_item, null);
                TextView textView = view.findViewById(R.id.view_barrage_item_tv);
                textView.setText(context.getString(R.string.cut_dao_tv22, bean.getName()));

                ImageView goodImage = view.findViewById(R.id.view_barrage_item_giv);
                Glide.with(context)
                        .asBitmap()
                        .load(bean.getGoodImg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                        .into(goodImage);

                ImageView headImage = view.findViewById(R.id.view_barrage_item_hiv);
                /*圆形头像*/
                Glide.with(context)
                        .asBitmap()
                        .load(bean.getAvatar())
                        .apply(new RequestOptions().circleCrop().dontAnimate().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default))
                        .into(headImage);
                return view;
            }
        });
        // The barrage replays its list, uses 13 lines with a 72dp offset, a random gap between 500
        // and 1500 and an animation time of 3000, as BarrageView interprets these values, and only
        // then starts.
        view_integral_barrage.setRepeat(true);//重复播放
        view_integral_barrage.setDisplayLines(13);//显示行数
        view_integral_barrage.setOffsetHeight(JUtils.dip2px(72));
        view_integral_barrage.setMinIntervalTime(500);
        view_integral_barrage.setMaxIntervalTime(1500);
        view_integral_barrage.setAnimationTime(3000);
        view_integral_barrage.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (view_integral_barrage != null)
            view_integral_barrage.onResume();
        // Refreshes details on every resume with argument 0. The cut button uses argument 2
        // instead.
        getPresenter().requestDetails(0);//拉取砍价详情数据
    }
    /**
     * Stores the bean before anything else, because btnChange and setProData read the field rather
     * than the parameter.
     */
    public void setData(CutDaoBean bean, int period) {
        this.bean = bean;
        Glide.with(this)
                .asBitmap()
                .load(bean.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8))))
                .thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(8)))
                .into(cut_dao_details_goods_img);

        // Counts below 10000 are shown as the plain number in cut_dao_tv4. Larger counts go
        // through TimeUtils.getFormatObjValue into cut_dao_tv5.
        if (bean.getBuynum() < 10000) {
            cut_dao_details_goods_buy_num.setText(String.format(getString(R.string.cut_dao_tv4), bean.getBuynum() + ""));
        } else
            cut_dao_details_goods_buy_num.setText(String.format(getString(R.string.cut_dao_tv5), TimeUtils.getFormatObjValue(bean.getBuynum())));

        cut_dao_details_goods_name.setText(bean.getGoodname());
        // The discount label formats getZhekou() * 10 with the same changeFL2YDouble4 helper used
        // for prices.
        cut_dao_details_goods_zk.setText(String.format(getString(R.string.collage_tv2), CurrencyUtil.changeFL2YDouble4(bean.getZhekou() * 10) + ""));
        // Current price is getGoodprice() multiplied by CurrencyUtil.discountLv(getZhekou()),
        // truncated to long before formatting.
        cut_dao_details_goods_price.setText(CurrencyUtil.changeFL2YDouble4((long) (bean.getGoodprice() * CurrencyUtil.discountLv(bean.getZhekou()))) + "");
        cut_dao_details_goods_price2.setText(String.format(getString(R.string.home_box_tv12), CurrencyUtil.changeFL2YDouble4(bean.getGoodprice()) + ""));

        // At 10000 or more (read from getDaonumnow) the completed text is shown. Otherwise the
        // remainder uses getDaonum: for daonum 7350, max(10000 - 7350, 0) = 2650 is formatted and
        // a "%" is appended.
        if (bean.getDaonumnow() >= 10000) {
            cut_dao_details_zl_tv.setText(getString(R.string.cut_dao_tv14));
        } else
            cut_dao_details_zl_tv.setText(String.format(getString(R.string.cut_dao_tv9), CurrencyUtil.changeFL2YDouble4(Math.max(10000 - bean.getDaonum(), 0)) + "%"));

        btnChange();
        setProData(bean.getDaonum(), period);

    }

    /**
     * Status 0 shows the cut button with cut_dao_tv7. Status 1 shows only the share button. Status
     * 2 or 3 shows the cut button with the discount in cut_dao_tv8. Any other status hides both.
     * The checks below start a pulse only on a visible button that has none yet, so repeated calls
     * do not stack animations, and they cancel the pulse on a hidden one.
     */
    public void btnChange() {
        if (bean.getStatus() == 0) {
            cut_dao_details_btn_tv.setText(getString(R.string.cut_dao_tv7));
            cut_dao_details_btn.setVisibility(View.VISIBLE);
            cut_dao_details_btn_share.setVisibility(View.GONE);
        } else if (bean.getStatus() == 1) {
            cut_dao_details_btn_tv.setText("");
            cut_dao_details_btn.setVisibility(View.GONE);
            cut_dao_details_btn_share.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2 || bean.getStatus() == 3) {
            cut_dao_details_btn_tv.setText(String.format(getString(R.string.cut_dao_tv8), CurrencyUtil.changeFL2YDouble4(bean.getZhekou() * 10) + ""));
            cut_dao_details_btn.setVisibility(View.VISIBLE);
            cut_dao_details_btn_share.setVisibility(View.GONE);
        } else {
            cut_dao_details_btn_tv.setText("");
            cut_dao_details_btn.setVisibility(View.GONE);
            cut_dao_details_btn_share.setVisibility(View.GONE);
        }
        if (cut_dao_details_btn.getVisibility() == View.VISIBLE) {
            if (cut_dao_details_btn.getAnimation() == null)
                cut_dao_details_btn.startAnimation(LhjUtlis.scaleAnimation());
        } else {
            if (cut_dao_details_btn.getAnimation() != null)
                cut_dao_details_btn.getAnimation().cancel();
        }
        if (cut_dao_details_btn_share.getVisibility() == View.VISIBLE) {
            if (cut_dao_details_btn_share.getAnimation() == null)
                cut_dao_details_btn_share.startAnimation(LhjUtlis.scaleAnimation());
        } else {
            if (cut_dao_details_btn_share.getAnimation() != null)
                cut_dao_details_btn_share.getAnimation().cancel();
        }
    }

    Timer timer;
    private IndexProgressView cut_dao_details_pro;
    int progress;
      /**
       * Cancels any earlier timer so only one task moves the shared progress field. The new task
       * runs immediately and then every period ms. The progress field is never reset here, so a
       * later call continues from the value already reached. If pro is not above progress, the
       * first tick marks the bar done.
       */
      public void setProData(int pro, int period) {
        cut_dao_details_pro.setSelfzhuli(CurrencyUtil.changeFL2YDouble4(bean.getDaonum()));
        if (timer != null)
            timer.cancel();
        // The task cancels t, its own timer, so it still stops itself after the field has been
        // replaced by a newer timer or set to null in onDestroy.
        final Timer t = new Timer();
        timer = t;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decided on the timer thread before posting, so the UI update and the
                // cancel-or-step choice use the same state; the description is shown only on the
                // final tick.
                final boolean done = progress >= pro;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cut_dao_details_pro.setProgress(progress);//更新进度
                        cut_dao_details_pro.setIsShowDesc(done);
                    }
                });
                if (done) {
                    t.cancel();
                } else {
                    sepro(pro, 1);
                }
            }
        }, 0, period);
    }
    /**
     * Adds a random step toward pro without passing it, with ss between 1 and 9. ruler 1 tries 100
     * + ss (only when pro > 1000), ruler 2 tries 10 + ss (only when pro > 100), ruler 3 tries ss.
     * Each failed tier recurses with ruler + 1, and at ruler 4 it adds 1. Example: pro 1050,
     * progress 980, ss 5: 1085 is too big, so it adds 15 to reach 995. At progress 1048 with ss 5
     * every tier fails and it adds 1, giving 1049.
     */
    public void sepro(int pro, int ruler) {
          int ss = random.nextInt(9) + 1;
        if (pro > 1000 && (progress + 100 + ss) <= pro && ruler == 1)
            progress+=100+ss;
        else if (pro > 100 && (progress + 10 + ss) <= pro && ruler == 2)
            progress+=10+ss;
        else if ((progress + ss) <= pro && ruler == 3)
            progress+=ss;
        else if (ruler <= 3)
            sepro(pro, ruler + 1);
        else progress++;
    }
    /**
     * Releases the bus subscription, stops the progress timer and shuts down the barrage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && (!subscribe.isUnsubscribed())) {
            subscribe.unsubscribe();
        }
        if (timer != null) timer.cancel();
        timer = null;
        if (view_integral_barrage != null) {
            view_integral_barrage.onDestroy();
        }
    }
    boolean flag_check_request2;
    @Override
    public void finish() {
        // While flag_check_request2 is true, finish does nothing, including from the back button
        // in the title bar.
        if (flag_check_request2) return;//请求网络时不允许退出
        super.finish();
        if (todo == 1) CutDaoMenuActivity.luanchActivity(this, 0);
    }

    private int todo; //todo==1  关闭时回到 CutDaoMenuActivity
    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        // Replaces any bean already set, and initData then draws it with setData.
        bean=(CutDaoBean)getIntent().getSerializableExtra("bean");
    }
    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.cut_dao_details_back, R.id.cut_dao_details_goods_img, R.id.cut_dao_details_btn_share, R.id.cut_dao_details_btn, R.id.cut_dao_details_rule);
    }
    DialoCutDaoRule dialoCutDaoRule;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_dao_details_back:
                finish();
                break;
            case R.id.cut_dao_details_rule:
                if (dialoCutDaoRule == null) dialoCutDaoRule = new DialoCutDaoRule(this);
                dialoCutDaoRule.show();
                break;
            case R.id.cut_dao_details_btn:
                // Status 0 asks the presenter to add a cut for the friend. Any other status,
                // including the 2 and 3 labels from btnChange, requests details with argument 2.
                if (bean == null) return;
                if (bean.getStatus() == 0) {
                    getPresenter().requestAddKan();//帮助好友砍一刀
                } else
                    getPresenter().requestDetails(2);//拉取砍价详情数据
                break;
            case R.id.cut_dao_details_btn_share:
                shareDialog();
                break;
            case R.id.cut_dao_details_goods_img:
               // Opens the goods details for this bean's goods id, passing false and 1 through to
               // BaseApplication.
               BaseApplication.getInstance().requestGoodsDetailsIntegral(this, bean.getGoodsid(), false, 1);
                break;
        }
    }

    /**
     * Creates the WeChat helper once, on the first share, and reuses it afterwards.
     */
    public void initWcpfu() {
        if (weChatPayForUtil == null)
            weChatPayForUtil = new WeChatPayForUtil(this);
    }
    /**
     * Builds the dialog once and reuses it. Both scenes share the same URL, made from the bean's
     * yidaoid and the logged-in user's id. The title comes from the app's share bean and falls
     * back to share_dao_title when it is empty. The last argument is 1 for the timeline and 0 for
     * the session. The dialog title is set again before every show.
     */
    public void shareDialog() {
        if (dialogShare == null)
            dialogShare = new DialogShare(this, new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int scene) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_dao_title();
                    weChatPayForUtil.share(scene,
                            BaseApplication.getInstance().share_url_dao(bean.getYidaoid(), UserDataManager.newInstance().getUserInfo().getId()),
                            TextUtils.isEmpty(title) ? getString(R.string.share_dao_title) : title,
                            getString(R.string.share_dao_desc),
                            1);
                }

                @Override
                public void WXSceneSession(int scene) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_dao_title();
                    weChatPayForUtil.share(scene,
                            BaseApplication.getInstance().share_url_dao(bean.getYidaoid(), UserDataManager.newInstance().getUserInfo().getId()),
                            TextUtils.isEmpty(title) ? getString(R.string.share_dao_title) : title,
                            getString(R.string.share_dao_desc),
                            0);
                }
            }, true, 11);
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }
    /**
     * Only choice 2 does anything: it calls checkClose on the pay dialog if it exists and is
     * showing.
     */
    public void checkDialog(int choose) {
        if (choose == 2) {
            if (dialogPayWap != null) {
                if (dialogPayWap.isShowing())
                    dialogPayWap.checkClose();
            }
        }
    }
    /**
     * The dialog and its listener are made once. Cancel shows a toast and dismisses the dialog,
     * and the confirm button sends the order to the presenter with choice 2. Each call passes the
     * new bean to setData.
     */
    public void initdialogPayWap(ZfbPayBean bean) {
        if (dialogPayWap == null)
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int choose) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                }
                @Override
                public void err() {
                }
                @Override
                public void btn(ZfbPayBean payBean) {
                    getPresenter().requestOrderZfb(payBean, 2);
                }
            });
        dialogPayWap.setData(bean);
    }

    /**
     * Starts Alipay with bean.getOk() as the order argument. Success reports the same bean to the
     * presenter with choice 1, an error shows a toast with the message and code, and a cancel
     * shows a toast.
     */
    public void payfor(ZfbPayBean bean) {
        AlipayUtil.getInstance(this).startAliPay(bean.getOk(), new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult payResult) {
                getPresenter().requestOrderZfb(bean, 1);
            }

            @Override
            public void onPayError(int errorCode, String msg) {
                JUtils.Toast(msg + errorCode);
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
            }
        });
    }

}

/*
 * Shows the details screen for one points-shop item passed in through the intent, and lets the
 * user redeem or buy it. getExtra must run before initView and initData, because both read
 * integralBean. initView fills either the panel for goodstype 100 or the standard panel. initData
 * may ask the presenter for a coupon, then builds the banner, the image-text list and the bottom
 * buttons. A click opens the exchange dialog, the order confirmation screen or the login screen,
 * depending on goodstype and login state. An RxBus subscription finishes the screen on
 * "EVENT_INTEGRAL_CLOSE", and onDestroy drops that subscription and the dialog.
 */
package com.talvilia.box.blind.ui.function.integral.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.hjq.shape.view.ShapeTextView;
import com.kymjs.rxvolley.rx.RxBus;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogIntegralExchange;
import com.talvilia.box.blind.ui.function.common.BannerIntegralDetailsViewHolder;
import com.talvilia.box.blind.ui.function.common.IntegralDetailsImgTxtAdapter;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(IntegralDetailsActivityPresenter.class)
public class IntegralDetailsActivity extends BeamToolBarActivity<IntegralDetailsActivityPresenter> {

    /**
     * The item shown here. Its setters (set_buyCount, set_hfPhone, set_coupon) are chained onto it
     * right before it is handed to OrderConfirmActivity.
     */
    IntegralBean integralBean;
    int         todo;
    TextView    integral_details_hftv;
    /**
     * Created on first use in initDialogExchange and reused after that; the same instance is
     * dismissed in onDestroy.
     */
    DialogIntegralExchange exchange;
    /**
     * Coupon delivered by the presenter through sethuafeidata; it stays null until a request
     * succeeds with at least one ticket, and it is passed to the dialog and the order screen as it
     * is.
     */
    CouponBean cb;

    public static void luanchActivity(Context mContext, IntegralBean integralBean, int todo) {
        Intent intent = new Intent(mContext, IntegralDetailsActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("integralBean", integralBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.integral_details_tv1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_integral_details);
        // Any EventBusEntity whose msg is "EVENT_INTEGRAL_CLOSE" closes this screen; the
        // Subscription is kept so onDestroy can unsubscribe, otherwise the bus would keep a
        // reference to this finished activity.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity s) {
                if (s.getMsg().equals("EVENT_INTEGRAL_CLOSE")) {
                    finish();
                }
            }
        });
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The cast requires the extra to have been stored as an IntegralBean, as luanchActivity
        // does.
        integralBean = (IntegralBean) getIntent().getSerializableExtra("integralBean");
        todo = getIntent().getIntExtra("todo", 0);
    }

    private Banner              integral_details_banner;        // BANNER
    private TextView            integral_details_page;          // BANNER上数字
    private ShapeTextView       integral_details_btn;           // 兑换Button
    private ShapeTextView       integral_details_btn2;          // 购买Button
    private View                integral_details_btn_ll;        // 购买确认ll
    private IntegralDetailsImgTxtAdapter integralAdapter;
    private RelativeLayout      integral_details_img_txt_rl;    // 图文详情
    private RecyclerView        integral_details_img_txt_rv;    // 图文详情列表
    private LinearLayout        seckill_details_buy_btn_ll;    // 秒杀购买按钮

    @Override
    public void initView() {
        super.initView();
        integral_details_banner = get(R.id.integral_details_banner);
        integral_details_page = get(R.id.integral_details_page);
        integral_details_btn = get(R.id.integral_details_btn);
        integral_details_btn2 = get(R.id.integral_details_btn2);
        integral_details_hftv = get(R.id.integral_details_hftv);
        integral_details_btn_ll = get(R.id.integral_details_btn_ll);

        LinearLayout integical_details_info2 = get(R.id.integral_details_info2);
        TextView integical_details_info2_score = get(R.id.integral_details_info2_score);
        TextView integical_details_info2_price = get(R.id.integral_details_info2_price);
        TextView integical_details_info2_score_old = get(R.id.integral_details_info2_score_old);
        TextView integical_details_info2_name = get(R.id.integral_details_info2_name);

        LinearLayout integral_details_seckill_info = get(R.id.integral_details_seckill_info);
        TextView integral_details_seckill_info_money = get(R.id.integral_details_seckill_info_money);
        TextView integral_details_seckill_info_name = get(R.id.integral_details_seckill_info_name);
        seckill_details_buy_btn_ll = get(R.id.seckill_details_buy_btn_ll);
        TextView seckill_details_buy_money = get(R.id.seckill_details_buy_money);
        TextView integral_details_seckill_info_money2 = get(R.id.integral_details_seckill_info_money2);
        TextView integral_details_seckill_info_num = get(R.id.integral_details_seckill_info_num);

        integral_details_img_txt_rl = get(R.id.integral_details_img_txt_rl);
        integral_details_img_txt_rv = get(R.id.integral_details_img_txt_rv);

        LinearLayout integral_details_explain_ll = get(R.id.integral_details_explain_ll);
        TextView integral_details_explain = get(R.id.integral_details_explain);

        // An empty or null explanation hides the whole explanation block instead of showing an
        // empty label.
        if (TextUtils.isEmpty(integralBean.getExplain())) {
            integral_details_explain_ll.setVisibility(View.GONE);
        } else {
            integral_details_explain.setText(integralBean.getExplain());
            integral_details_explain_ll.setVisibility(View.VISIBLE);
        }

        // goodstype 100 uses the separate panel: oldprice goes into the tv13 format string, and
        // oldscore appears both in the info row and on the buy button, each passed through
        // changeFL2YDouble.
        if (integralBean.getGoodstype() == 100) {
            integral_details_seckill_info.setVisibility(View.VISIBLE);
            integral_details_seckill_info_name.setText(integralBean.getName());
            integral_details_seckill_info_money2.setText(String.format(getString(R.string.integral_menu_tv13), "" + CurrencyUtil.changeFL2YDouble(integralBean.getOldprice())));
            integral_details_seckill_info_money.setText("" + CurrencyUtil.changeFL2YDouble(integralBean.getOldscore()));
            seckill_details_buy_money.setText("" + CurrencyUtil.changeFL2YDouble(integralBean.getOldscore()));
            // Counts under 10000 are shown as the raw number with tv15 (9999 gives "9999"); 10000
            // and above go through TimeUtils.getFormatObjValue with tv14.
            if (integralBean.getBuynum() < 10000) {
                integral_details_seckill_info_num.setText(String.format(getString(R.string.integral_menu_tv15), "" + integralBean.getBuynum()));
            } else {
                integral_details_seckill_info_num.setText(String.format(getString(R.string.integral_menu_tv14), TimeUtils.getFormatObjValue(integralBean.getBuynum())));
            }
        } else {
            // Standard panel: goodstype 102 shows the formatted price and hides the score, and any
            // other type shows the score and hides the price.
            integical_details_info2_name.setText(integralBean.getName());
            integical_details_info2_score.setText("" + integralBean.getScore());
            integical_details_info2_price.setText(String.format(getString(R.string.integral_menu_tv13), "" + CurrencyUtil.changeFL2YDouble(integralBean.getOldprice())));
            integical_details_info2_price.setVisibility(integralBean.getGoodstype() == 102 ? View.VISIBLE : View.GONE);
            integical_details_info2_score.setVisibility(integralBean.getGoodstype() == 102 ? View.GONE : View.VISIBLE);
            integical_details_info2_score_old.setText("" + CurrencyUtil.changeFL2YDouble(integralBean.getOldscore()));
            integical_details_info2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (UserDataManager.newInstance().getUserInfo().isLoginStatus() && (integralBean.getGoodstype() == 101)) {
            getPresenter().requestData(0);
        } else {
            integral_details_hftv.setVisibility(View.GONE);
        }
        initBanner(integralBean.getImage());
        initImgTxtRv();
        changeBuyBtn();
    }

    /**
     * Presenter callback that receives the first ticket returned. It stores the ticket for the
     * exchange flow and shows its quota in the tv7 format string.
     */
    public void sethuafeidata(CouponBean couponBean) {
        cb = couponBean;
        integral_details_hftv.setText(String.format(getString(R.string.integral_zhihuan_tv7), "" + CurrencyUtil.changeFL2YDouble4(cb.getQuota())));
        integral_details_hftv.setVisibility(View.VISIBLE);
    }

    private void initImgTxtRv() {
        // An empty detail list hides the image-text section, and no adapter is created.
        if (integralBean.getDetail().size() > 0) {
            integral_details_img_txt_rl.setVisibility(View.VISIBLE);
            integralAdapter = new IntegralDetailsImgTxtAdapter(this);
            integral_details_img_txt_rv.setLayoutManager(new LinearLayoutManager(this));
            integral_details_img_txt_rv.setAdapter(integralAdapter);
            integralAdapter.setHorizontalDataList(integralBean.getDetail());
        } else {
            integral_details_img_txt_rl.setVisibility(View.GONE);
        }
    }

    Subscription                subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unsubscribing when onCreate never stored a subscription or when it has
        // already ended.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Dismisses a dialog that may still be showing, so its window does not outlive the
        // activity.
        closeExchagne();
    }

    @Override
    public void setListener() {
        super.setListener();
        // All three buttons are routed to onClick below.
        setOnClickListener(this, R.id.integral_details_btn2, R.id.integral_details_btn, R.id.seckill_details_buy_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the dialog without a login check; changeBuyBtn enables this button only for a
            // logged-in user with enough score.
            case R.id.integral_details_btn:
                initDialogExchange();
                break;
            case R.id.seckill_details_buy_btn:
            case R.id.integral_details_btn2:
                // Both buy buttons need a login. Type 102 goes through the dialog to collect a
                // phone number, and any other type opens order confirmation in mode 3 with a count
                // of 1.
                if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                    if (integralBean.getGoodstype() == 102) {
                        initDialogExchange();
                    } else {
                        OrderConfirmActivity.luanchActivity(this, 3, integralBean.set_buyCount(1));
                    }
                } else {
                    LoginMenuActivity.luanchActivity(this,1);
                }
                break;
        }
    }

    public void closeExchagne() {
        if (exchange != null && exchange.isShowing()) {
            exchange.dismiss();
        }
    }

    public void initDialogExchange() {
        // The listener is attached once; it reads integralBean and cb at the moment submit runs,
        // not when the dialog was created.
        if (exchange == null) {
            exchange = new DialogIntegralExchange(this, new DialogIntegralExchange.ExchangeListener() {
                @Override
                public void submit(String number) {
                    // Types 101 and 102 reject a number that fails LhjUtlis.isMobileNO; a toast is
                    // shown and the dialog stays open.
                    if ((integralBean.getGoodstype() == 101 || integralBean.getGoodstype() == 102) && !LhjUtlis.isMobileNO(number.trim())) {
                        JUtils.Toast(getString(R.string.personal_address_tv12));
                        return;
                    } else {
                        if (integralBean.getGoodstype() == 102) {
                            // Type 102 opens mode 3 with the trimmed phone and a count of 1, and
                            // this path leaves the dialog open.
                            OrderConfirmActivity.luanchActivity(IntegralDetailsActivity.this, 3, integralBean.set_hfPhone(number.trim()).set_buyCount(1));
                        } else {
                            // Other types compare the user's score with the item's score. For
                            // example, 800 against 500 passes: the dialog closes and mode 1 opens
                            // with cb attached. The phone is trimmed only for type 101.
                            if (UserDataManager.newInstance().getUserInfo().getScore() >= integralBean.getScore()) {
                                closeExchagne();
                                OrderConfirmActivity.luanchActivity(IntegralDetailsActivity.this, 1, integralBean.set_hfPhone(integralBean.getGoodstype() == 101 ? number.trim() : number).set_coupon(cb));
                            } else {
                                JUtils.Toast("积分不足");
                            }
                        }
                    }
                }

                @Override
                public void cancel() {
                    exchange.dismiss();
                }
            });
        }
        // setData runs on every show, so a coupon that arrived after the dialog was first created
        // still reaches it.
        exchange.setData(integralBean, cb);
        exchange.show();
    }

    //  开启轮播
    @Override
    public void onStart() {
        super.onStart();
        if (integral_details_banner != null) {
            integral_details_banner.startAutoPlay();
        }
    }

    //  关闭轮播
    @Override
    public void onStop() {
        super.onStop();
        if (integral_details_banner != null) {
            integral_details_banner.stopAutoPlay();
        }
    }

    public void initBanner(final ArrayList<String> bannerData) {
        // With no images the counter is hidden and set to "/0"; with 3 images it starts at "1/3".
        integral_details_page.setVisibility(bannerData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        integral_details_page.setText((bannerData.size() > 0 ? "1" : "") + "/" + bannerData.size());
        integral_details_banner//
                .setAutoPlay(true)//
                .setLoop(true)//
                .setDelayTime(3000)                  //设置轮播时间
                .setBannerAnimation(Transformer.Default)         //设置banner动画效果
                .setPages(bannerData, new BannerIntegralDetailsViewHolder())  //设置样式，监听
                .setBannerStyle(0)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        // Opens the photo viewer at the clicked index with the full image list.
                        PhotoProViewActivity.luanchActivity(IntegralDetailsActivity.this, 0, position, bannerData);
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position is 0-based, so selecting index 2 of 3 images shows "3/3".
                        integral_details_page.setText((position + 1) + "/" + bannerData.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        // start() runs after every option has been set so that the banner uses them.
        integral_details_banner.start();
    }

    public void changeBuyBtn() {
        if (integralBean.getGoodstype() == 100) {
            seckill_details_buy_btn_ll.setVisibility(todo == 1 ? View.GONE : View.VISIBLE);    // 秒杀购买按钮
        } else {
            integral_details_btn_ll.setVisibility(todo == 1 ? View.GONE : View.VISIBLE);      // 底部购买确认按钮
            // At zero or negative stock the exchange button turns grey and shows the tv5 text, and
            // both buttons are disabled.
            if (integralBean.getStock() <= 0) {
                integral_details_btn2.setVisibility(View.GONE);
                integral_details_btn.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_gary_b2)).intoBackground();
                integral_details_btn.setText(getString(R.string.integral_details_tv5));
                integral_details_btn.setEnabled(false);
                integral_details_btn.setClickable(false);
                integral_details_btn2.setEnabled(false);
                integral_details_btn2.setClickable(false);
            } else {
                // Type 102 hides the exchange button and type 101 hides the buy button, so each
                // type keeps a single entry point.
                integral_details_btn.setVisibility((integralBean.getGoodstype() == 102 || todo == 1) ? View.GONE : View.VISIBLE);
                integral_details_btn2.setVisibility((integralBean.getGoodstype() == 101 || todo == 1) ? View.GONE : View.VISIBLE);
                integral_details_btn2.setEnabled(true);
                integral_details_btn2.setClickable(true);
                // The exchange button is enabled only when the user is logged in and their score
                // covers the item. With 300 points against an item costing 500, it turns grey and
                // shows tv4.
                if (UserDataManager.newInstance().getUserInfo().isLoginStatus() &&
                        (UserDataManager.newInstance().getUserInfo().getScore() >= integralBean.getScore())) {
                    integral_details_btn.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_zi_ae)).intoBackground();
                    integral_details_btn.setText(getString(R.string.integral_details_tv3));
                    integral_details_btn.setEnabled(true);
                    integral_details_btn.setClickable(true);
                } else {
                    integral_details_btn.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_gary_b2)).intoBackground();
                    integral_details_btn.setText(getString(R.string.integral_details_tv4));
                    integral_details_btn.setEnabled(false);
                    integral_details_btn.setClickable(false);
                }
            }
        }
    }
}

/*
 * Shows the detail page for one goods item that is passed in through intent extras. initData reads
 * wgb from getExtra and the views bound in initView, so it needs both to have run first; it fills
 * the banner, detail images, tag chips, price or seckill panel, then builds the spec combinations
 * in sb and xiba. The buy and cart buttons check login and open the spec dialog, which either adds
 * the chosen combination to the cart or starts order confirmation, and records the chosen price
 * and description for the chat goods card. An event-bus subscription made in onCreate updates the
 * unread dot, closes the page or dismisses the share dialog. onDestroy releases that subscription
 * together with the countdown timer.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kymjs.rxvolley.rx.RxBus;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.common.BannerIntegralDetailsViewHolder;
import com.talvilia.box.blind.ui.function.common.IntegralDetailsImgTxtAdapter;
import com.talvilia.box.blind.ui.function.common.PhotoProViewActivity;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;

import io.github.solbevel.skulibray.specSelect.SpecSelectFragment;
import io.github.solbevel.skulibray.specSelect.bean.SpecBean;
import io.github.solbevel.skulibray.specSelect.bean.WashAttrmakeBean;
import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;
import io.github.solbevel.skulibray.specSelect.listener.ShowGoodImgListener;
import io.github.solbevel.skulibray.specSelect.listener.SubmitSpecCombListener;
import io.github.solbevel.skulibray.specSelect.sku.ProductModel;
import io.github.solbevel.skulibray.specSelect.sku.skuLib.Sku;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Binds the presenter class that getPresenter returns; this page uses it for the agent-code
 * request in initData and for favourite requests from onClick.
 */
@RequiresPresenter(WashGoodsDetailsActivityPresenter.class)
public class WashGoodsDetailsActivity extends BeamToolBarActivity<WashGoodsDetailsActivityPresenter> {

    private Banner wash_details_banner;
    private TextView wash_details_page;
    private RecyclerView wash_details_biaoqian_rv;
    private LinearLayout seckill_details_buy_btn_ll;
    private WashBiaoQianAdapter washBiaoQianAdapter;
    private RelativeLayout wash_details_img_txt_rl;
    private RecyclerView wash_details_img_txt_rv;
    private IntegralDetailsImgTxtAdapter integralAdapter;
    ImageView wash_details_fav_iv;
    View wash_details_def_info,wash_details_seckill_info,wash_details_share,wash_details_cart_ll,seckill_details_bj_btn;
    Subscription subscribe;
    DialogShare dialogShare;
    /**
     * Reused single-item list that holds the comparison image; onClick clears it before each use
     * so only one entry is ever passed to the viewer.
     */
    ArrayList<String> strings=new ArrayList<>();
    /**
     * Both stay empty until the spec dialog reports a choice through onChoiceDesc; while empty,
     * kefu2 falls back to the goods rprice and name.
     */
    String spe_money="";
    String spe_desc="";

    /**
     * Set just before a favourite request is sent; while it is true, further favourite clicks
     * return at once, so there is never more than one request in flight.
     */
    boolean flag_fav;
    /**
     * Mode passed by the launcher. A value of 1 hides the buy bar and skips spec setup, and 33
     * hides the cart entry; initData also forces 1 when spec setup throws.
     */
    int todo;
    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }

    public static void luanchActivity(Context context, WashGoodsBean wgb, WashGoodsDesignBean wgdb, ArrayList<WashAttrmakeBean> attrname, int todo, int type){
        Intent intent=new Intent(context,WashGoodsDetailsActivity.class);
        intent.putExtra("todo",todo);
        intent.putExtra("type",type);
        intent.putExtra("wgb",wgb);
        intent.putExtra("wgdb",wgdb);
        intent.putExtra("attrname",attrname);
        context.startActivity(intent);
    }
    WashGoodsBean wgb;
    WashGoodsDesignBean wgdb;
    ArrayList<WashAttrmakeBean> attrname;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_wash_goods_details);
        // The handle is kept so that onDestroy can unsubscribe; otherwise the callback could still
        // finish the page or touch its views after destruction.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity entity) {
                // A code above zero shows the unread dot on the customer-service entry; zero or
                // below hides it.
                if (entity.getMsg().equals("EVENT_WASH_RED"))
                    setRedKf(entity.getCode()>0);
                if (entity.getMsg().equals("EVENT_INTEGRAL_CLOSE"))
                    finish();
                // Dismisses the share dialog only when both data fields are set, data equals the
                // share string resource and data2 equals the page tag. Any other SHARE_WX event
                // leaves the dialog open.
                if (entity.getMsg().equals("SHARE_WX")) {
                    if (entity.getData() != null && entity.getData2() != null) {
                        if (entity.getData().toString().equals(getString(R.string.wx_share_tv1))) {
                            if (entity.getData2().equals("webpage14")) {
                                if (dialogShare != null && dialogShare.isShowing()) {
                                    dialogShare.dismiss();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    @Override
    public void getExtra() {
        super.getExtra();
        // Later methods read wgb with no null check, so every launch must supply it; a missing
        // extra makes the cast yield null.
        wgb= (WashGoodsBean) getIntent().getSerializableExtra("wgb");
        wgdb= (WashGoodsDesignBean) getIntent().getSerializableExtra("wgdb");
        attrname= (ArrayList<WashAttrmakeBean>) getIntent().getSerializableExtra("attrname");
        todo=getIntent().getIntExtra("todo",0);
        type=getIntent().getIntExtra("type",0);
    }
    @Override
    public void initView() {
        super.initView();
        // Views that are used repeatedly are cached here; views needed once are looked up with get
        // inside the method that fills them.
        seckill_details_bj_btn=get(R.id.seckill_details_bj_btn);
        wash_details_banner = (Banner) get(R.id.wash_details_banner);
        wash_details_page = (TextView) get(R.id.wash_details_page);
        wash_details_biaoqian_rv = (RecyclerView) get(R.id.wash_details_biaoqian_rv);
        seckill_details_buy_btn_ll =  (LinearLayout) get(R.id.seckill_details_buy_btn_ll);
        wash_details_img_txt_rl = (RelativeLayout) get(R.id.wash_details_img_txt_rl);
        wash_details_img_txt_rv = (RecyclerView) get(R.id.wash_details_img_txt_rv);
        wash_details_def_info=get(R.id.wash_details_def_info);
        wash_details_seckill_info=get(R.id.wash_details_seckill_info);
        wash_details_share=get(R.id.wash_details_share);
        wash_details_fav_iv=(ImageView) get(R.id.wash_details_fav_iv);
        wash_details_cart_ll=get(R.id.wash_details_cart_ll);
    }

    /**
     * Fills the regular price panel from wgb. Both prices go through CurrencyUtil helpers before
     * they are shown, and setGoodsInfo calls this even in seckill mode.
     */
    public void defInfo(){
        TextView wash_details_seckill_info_money = (TextView) get(R.id.wash_details_seckill_info_money);
        TextView wash_details_seckill_info_name = (TextView) get(R.id.wash_details_seckill_info_name);
        TextView wash_details_seckill_info_money2 = (TextView) get(R.id.wash_details_seckill_info_money2);
        TextView wash_details_seckill_info_num = (TextView) get(R.id.wash_details_seckill_info_num);

        wash_details_seckill_info_name.setText(wgb.getName());
        wash_details_seckill_info_money2.setText(String.format(getString(R.string.integral_menu_tv13),CurrencyUtil.changeFL2YDouble(wgb.getPrice())+""));
        wash_details_seckill_info_money.setText(CurrencyUtil.jisuanMoney(wgb.getRprice(),100,0));

        // Counts below 10000 are printed as they are with one format string, while 10000 and above
        // go through TimeUtils.getFormatObjValue with another. For example, 9999 shows raw and
        // 12000 is passed to the formatter.
        if (wgb.getSellnumall()<10000){
            wash_details_seckill_info_num.setText(String.format(getString(R.string.integral_menu_tv15),wgb.getSellnumall()+""));
        }else {
            wash_details_seckill_info_num.setText(String.format(getString(R.string.integral_menu_tv14),TimeUtils.getFormatObjValue(wgb.getSellnumall())));
        }
    }
    /**
     * Fills the seckill panel and starts a countdown to wgb.getEndt(); setGoodsInfo calls it only
     * when mson is 1.
     */
    public void setMsInfo(){
        TextView wash_ms_time_shi = (TextView) get(R.id.wash_ms_time_shi);
        TextView wash_ms_time_fen = (TextView) get(R.id.wash_ms_time_fen);
        TextView wash_ms_time_miao = (TextView) get(R.id.wash_ms_time_miao);
        TextView wash_ms_price = (TextView) get(R.id.wash_ms_price);
        ImageView wash_details_ms_iv = (ImageView) get(R.id.wash_details_ms_iv);
        TextView wash_ms_price2 = (TextView) get(R.id.wash_ms_price2);

        // Loads the seckill image with fitCenter, after appending an image-processing query to the
        // stored URL.
        Glide.with(this).asBitmap().load(wgb.getMsimg()+"?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().fitCenter()).into(wash_details_ms_iv);
        wash_ms_price.setText(CurrencyUtil.jisuanMoney(wgb.getRprice(),100,0));
        wash_ms_price2.setText(CurrencyUtil.jisuanMoney(wgb.getPrice(),100,0));

        // endt is compared with the current time in whole seconds, so diff is the seconds
        // remaining; its value drives the timer length below.
        long diff = wgb.getEndt() - System.currentTimeMillis() / 1000;
        // The timer runs for the time left until the seckill ends, (endt - now) seconds converted to
        // milliseconds, minus 1 ms and ticking each second. With 3600 s left it runs 3,599,999
        // ms, so the first tick shows 00:59:59 rather than 01:00:00.
        countDownTimer=new CountDownTimer(diff*1000 - 1, 1000) {
            @Override
            public void onTick(long l) {
                // Splits the remaining milliseconds into hours, minutes and seconds. For l =
                // 3,725,000: k = 1, k2 = 125,000 / 60,000 = 2 and k3 = 5,000 / 1000 = 5, which
                // shows 01:02:05.
                long k = l / (60 * 60 * 1000);
                long k2 = (l - k * 60 * 60 * 1000) / (60 * 1000);
                long k3 = (l - k * 60 * 60 * 1000 - k2 * 60 * 1000) / 1000;

                // Single digits get a leading zero, zero prints 00, and hours above 99 print every
                // digit.
                wash_ms_time_shi.setText(k>0?(k<10?("0"+k):(k+"")):"00");
                wash_ms_time_fen.setText(k2>0?(k2<10?("0"+k2):(k2+"")):"00");
                wash_ms_time_miao.setText(k3>0?(k3<10?("0"+k3):(k3+"")):"00");
            }
            @Override
            public void onFinish() {
            }
        };
        // The timer is kept in countDownTimer so onDestroy can cancel it. Each call to setMsInfo
        // creates a new timer.
        countDownTimer.start();
    }
    public void setGoodsInfo(){
        defInfo();
        // mson 1 marks seckill mode: it swaps the default panel for the seckill panel and image,
        // and dialogShuxing caps the quantity at 1.
        wash_details_def_info.setVisibility(wgb.getMson()==1?View.GONE:View.VISIBLE);
        wash_details_seckill_info.setVisibility(wgb.getMson()==1?View.VISIBLE:View.GONE);
        get(R.id.wash_details_ms_iv).setVisibility(wgb.getMson()==1?View.VISIBLE:View.GONE);
        if (wgb.getMson()==1)
            setMsInfo();
        // A non-empty get_sc value marks the item as favourited.
        setfav(wgb.get_sc());
        // Seeds the unread dot from the chat SDK's unread count for the current user id; later
        // changes arrive as EVENT_WASH_RED events.
        setRedKf(ZCSobotApi.getUnReadMessage(BaseApplication.getInstance().getApplication2(), UserDataManager.newInstance().getUserInfo().getId())>0);

    }
    public void setfav(String sc){
        // Null or empty sc shows the grey icon; any other value shows the red one.
        wash_details_fav_iv.setImageResource(TextUtils.isEmpty(sc)?R.mipmap.ic_wash_fav_hui:R.mipmap.ic_wash_fav_red);
    }
    @Override
    public void initData() {
        super.initData();
        wash_details_cart_ll.setVisibility(todo==33?View.GONE:View.VISIBLE);
        // The comparison button appears only when a comparison image exists, which matches the
        // guard in onClick.
        seckill_details_bj_btn.setVisibility(!TextUtils.isEmpty(wgb.getDuibiimg())?View.VISIBLE:View.GONE);
        initBanner(wgb.getImg());
        initImgTxtRv();
        initbiaoqian();
        setGoodsInfo();
        getPresenter().getAgentUserCode();
        try {
            if (todo==1)
                return;
            // Loads the attributes into sb, lets Sku.initspecbean build the combinations into xiba
            // from wgdb, then hands xiba to sb. The spec dialog later reads all of this from sb.
            sb.setAttrs(attrname);
            Sku.initspecbean(xiba,wgdb,"","");
            sb.setCombs(xiba);
            changeBuyBtn();
        }catch (Exception e){
            todo=1;
            changeBuyBtn();
            JUtils.Toast("该商品属性有误，请联系客服");
        }
    }
    /**
     * Field initialisers, so both exist before initData fills them; dialogShuxing adds the off and
     * price values to sb on each open.
     */
    SpecBean sb=new SpecBean();
    ArrayList<WashGoodsDesignBean> xiba=new ArrayList<>();
    private void initImgTxtRv() {
        // An empty detail-image list hides the whole section. The adapter and layout manager are
        // created once, and later calls only replace the data.
        if (wgb.getDetailimgs().size()>0){
            wash_details_img_txt_rl.setVisibility(View.VISIBLE);
            if (integralAdapter == null) {
                integralAdapter = new IntegralDetailsImgTxtAdapter(WashGoodsDetailsActivity.this);
                wash_details_img_txt_rv.setLayoutManager(new LinearLayoutManager(WashGoodsDetailsActivity.this));
                wash_details_img_txt_rv.setAdapter(integralAdapter);
            }
            integralAdapter.setHorizontalDataList(wgb.getDetailimgs());
        }else {
            wash_details_img_txt_rl.setVisibility(View.GONE);
        }
    }
    private void initbiaoqian() {
        // Same pattern as the image list. The flexbox manager lays the tags in rows that wrap,
        // starting at the left edge, so tags of different widths flow like chips.
        if (wgb.getHuodongtxt().size()>0) {
            wash_details_biaoqian_rv.setVisibility(View.VISIBLE);
            if (washBiaoQianAdapter == null) {
                washBiaoQianAdapter = new WashBiaoQianAdapter(WashGoodsDetailsActivity.this);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(WashGoodsDetailsActivity.this);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                wash_details_biaoqian_rv.setLayoutManager(flexboxLayoutManager);
                wash_details_biaoqian_rv.setAdapter(washBiaoQianAdapter);
            }
            washBiaoQianAdapter.setHorizontalDataList(wgb.getHuodongtxt());
        }else {
            wash_details_biaoqian_rv.setVisibility(View.GONE);
        }
    }
    WeChatPayForUtil weChatPayForUtil;
    CountDownTimer countDownTimer;
    @Override
    protected void onDestroy() {
        // Releases the bus subscription and the countdown so neither reaches views after
        // destruction. Nulling the timer makes a repeat of this cleanup do nothing.
        super.onDestroy();
        if (subscribe!=null&&!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
    @Override
    public void setListener() {
        super.setListener();
        // Sends every listed id to onClick; an id added to the switch there must also be
        // registered here or its case is never reached.
        setOnClickListener(this,R.id.wash_details_back,R.id.wash_details_share,R.id.wash_details_cart_ll,
                R.id.wash_details_fav_ll,R.id.wash_details_kf_ll,R.id.seckill_details_gwc_btn,R.id.seckill_details_buy_btn,R.id.seckill_details_bj_btn);
    }
    public void setRedKf(boolean show){
        get(R.id.wash_details_kf_red).setVisibility(show?View.VISIBLE:View.GONE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.seckill_details_bj_btn://对比图
                if (!TextUtils.isEmpty(wgb.getDuibiimg())){
                    // Wraps the single comparison image in a list, because the viewer takes a list
                    // and a start position.
                    strings.clear();
                    strings.add(wgb.getDuibiimg());
                    PhotoProViewActivity.luanchActivity(this,1,0,strings);
                }
                break;
            case R.id.seckill_details_buy_btn://立即下单
                if (!tologin())return;
                // Mode 2 leads to order confirmation and mode 1 (next case) to adding to the cart;
                // the same number comes back as btn in onSubmit.
                dialogShuxing(2);
                break;
            case R.id.seckill_details_gwc_btn://加入购物车
                if (!tologin())return;
                dialogShuxing(1);
                break;
            case R.id.wash_details_fav_ll://收藏
                if (!tologin())return;
                // Blocks repeat clicks while a favourite request is pending; get_sc tells the
                // presenter the current state.
                if (flag_fav)return;
                flag_fav=true;
                getPresenter().requestFav(wgb.get_sc(),wgb.getId());
                break;
            case R.id.wash_details_back:
                finish();
                break;
            case R.id.wash_details_cart_ll://购物车
                if (!tologin())return;
                WashCartActivity.luanchActivity(this,33);
                break;
            case R.id.wash_details_kf_ll://客服
                // Clears the dot before opening chat so the badge does not stay lit while the user
                // reads the messages.
                setRedKf(false);
                kefu2();
                break;
            case R.id.wash_details_share://分享
                shareDialog();
                break;
        }
    }

    /**
     * Builds a web chat address carrying the user's id and access token as query parameters, and
     * opens it in the common web view with mode 4.
     */
    public void kefu(){
        if (!tologin())return;
        String url="https://api.shop.example/online/?Ouid=kefu1"+
                "&Uid="+UserDataManager.newInstance().getUserInfo().getId()+"&Token="+UserDataManager.newInstance().getUserInfo().getAccess_token();
        WebViewCommonActivity.luanchActivity(this,4,url);
    }
    /**
     * Opens the chat SDK with a goods card. The image is the first detail image, resized, or empty
     * when there is none. The description and price come from the last spec choice and fall back
     * to the name and rprice.
     */
    public void kefu2(){
        if (!tologin())return;
        ConsultingContent consultingContent = new ConsultingContent();
        consultingContent.setSobotGoodsTitle(wgb.getName());
        consultingContent.setSobotGoodsImgUrl(wgb.getDetailimgs().size()>0?(wgb.getDetailimgs().get(0)+ "?x-oss-process=image/resize,p_50/format,webp"):"");
        consultingContent.setSobotGoodsFromUrl("www.baidu.com");
        consultingContent.setSobotGoodsDescribe(TextUtils.isEmpty(spe_desc)?wgb.getName():spe_desc);
        consultingContent.setSobotGoodsLable("￥"+(TextUtils.isEmpty(spe_money)?CurrencyUtil.changeFL2YDouble4(wgb.getRprice()):spe_money));
        consultingContent.setAutoSend(false);
        consultingContent.setEveryTimeAutoSend(true);
        Information info = LhjUtlis.init_kefu_info();
        info.setContent(consultingContent);
        ZCSobotApi.openZCChat(this, info);
    }
    /**
     * Returns true when the user is logged in. Otherwise it opens the login page, passing type
     * through, and returns false so the caller stops.
     */
    public boolean tologin(){
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()){
            LoginMenuActivity.luanchActivity(this,type);
            return false;
        }
        return true;
    }
    /**
     * Opens the spec dialog with a thumbnail of the first goods image, or an empty string, and
     * with sb updated with the goods' off value and rprice. btn picks the action that onSubmit
     * performs.
     */
    public void dialogShuxing(int btn){
        SpecSelectFragment.showDialog(this,wgb.getImg().size()>0?(wgb.getImg().get(0)+ "?x-oss-process=image/resize,p_50/format,webp"):"",
                null,sb.setOff(wgb.getOff()).setPrice(wgb.getRprice()), "该规格已无库存！")
                .setShowGoodImgListener(new ShowGoodImgListener() {
                    @Override
                    public void displayImg(ImageView imageView, String vimg) {
                        // Dialog images are centre-cropped with 8 dp rounded corners, and a
                        // rounded local placeholder serves as the thumbnail while they load.
                        Glide.with(WashGoodsDetailsActivity.this).asBitmap().load(vimg)
                                .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(JUtils.dip2px(8))))
                                .thumbnail(LhjUtlis.loadTransform(WashGoodsDetailsActivity.this,R.mipmap.ht_bg11,JUtils.dip2px(8)))
                                .into(imageView);
                    }
                })
                .setSubmitSpecCombListener(new SubmitSpecCombListener() {
                    @Override
                    public void onSubmit(int btn, SpecSelectFragment dialog, WashGoodsDesignBean combinationBean, int num, List<ProductModel.AttributesEntity.AttributeMembersEntity> chosenAttributeMembers) {
                        // btn 1 adds the chosen combination and quantity to the cart. btn 2 builds
                        // a one-line order with gid, quantity and combination id, and requests
                        // confirmation with an empty second list.
                        if (btn==1){
                            BaseApplication.getInstance().cartAdd(WashGoodsDetailsActivity.this,dialog,combinationBean,num);
                        }else if (btn==2){
                            ArrayList<OrderConfirmBean> obs=new ArrayList<>();
                            obs.add(new OrderConfirmBean().setGid(combinationBean.getGid()).setNum(num).setAttrid(combinationBean.getId()).setAttrId(combinationBean.getId()));
                            BaseApplication.getInstance().requestScOrderComfirm(WashGoodsDetailsActivity.this,obs,new ArrayList<>(),"");
                        }
                    }
                    @Override
                    public void onChoiceDesc(String money, String desc) {
                        spe_money=money;
                        spe_desc=desc;
                    }
                })
                .setBtn(btn).setMax_num(wgb.getMson()==1?1:99);
    }

    @Override
    public void onStart() {
        // Banner autoplay runs only between onStart and onStop. The null check covers a banner
        // that has not been bound yet.
        super.onStart();
        if (wash_details_banner != null)
            wash_details_banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wash_details_banner != null)
            wash_details_banner.stopAutoPlay();
    }
    public void initBanner(ArrayList<String> bannerData) {
        // An empty list hides the counter but keeps its space (INVISIBLE), and its text becomes
        // "/0". A list of three starts at "1/3".
        wash_details_page.setVisibility(bannerData.size()>0?View.VISIBLE:View.INVISIBLE);
        wash_details_page.setText((bannerData.size()>0?"1":"")+ "/" + bannerData.size());
        wash_details_banner.setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(3000)
                .setBannerAnimation(Transformer.Default)
                .setPages(bannerData, new BannerIntegralDetailsViewHolder())
                .setBannerStyle(0)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        // Opens the viewer over the whole banner list, starting at the tapped
                        // position.
                        PhotoProViewActivity.luanchActivity(WashGoodsDetailsActivity.this,0,position,bannerData);
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                    @Override
                    public void onPageSelected(int position) {
                        // position is zero-based, so the first page shows 1/N.
                        wash_details_page.setText((position + 1) + "/" + bannerData.size());
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        wash_details_banner.start();
    }
    public void changeBuyBtn(){
        seckill_details_buy_btn_ll.setVisibility(todo==1?View.GONE:View.VISIBLE);
    }
    /**
     * Creates the share utility on first use and reuses it afterwards.
     */
    public void initWcpfu(){
        if (weChatPayForUtil==null)
            weChatPayForUtil=new WeChatPayForUtil(WashGoodsDetailsActivity.this);
    }
    /**
     * Loads the first goods image through the application context, which ties the request to the
     * application's lifetime rather than this page's. Success passes the bitmap to sharewx;
     * clearing, failure, an exception or a missing image pass null, which selects the logo.
     */
    public void initBitmap(final int type, final int from) {
        if (wgb.getImg().size()>0){
            try {
                Glide.with(BaseApplication.getInstance().getApplication2()).asBitmap()
                        .load(wgb.getImg().get(0)+ "?x-oss-process=image/resize,p_50/format,webp")
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                sharewx(type,from,resource);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                sharewx(type,from,null);
                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                sharewx(type,from,null);
                            }
                        });
            } catch (Exception e){
                sharewx(type,from,null);
            }
        }else {
            sharewx(type,from,null);
        }
    }
    public void sharewx(int type, int from, Bitmap err) {
        initWcpfu();
        // A null bitmap is replaced by the bundled share logo, so share2 always receives an image.
        if (err==null)
            err= BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
        // The two branches differ only in the scene flag: type 1 passes 1, and any other type
        // passes 0. The title comes from the share config, or from a string resource when that is
        // empty. The description is the formatted rprice followed by the name.
        if (type==1){
            String wash_details_title = BaseApplication.getInstance().getShareBean().get_wash_details_title();
            weChatPayForUtil.share2(from, BaseApplication.getInstance().share_url_wash_details(wgb.getId()),
                    TextUtils.isEmpty(wash_details_title)?getString(R.string.share_wash_title):wash_details_title,
                    String.format(getString(R.string.agent_menu_tv26),CurrencyUtil.changeFL2YDouble4(wgb.getRprice()))+" "+
                            wgb.getName(),1,err);
        }else {
            String wash_details_title = BaseApplication.getInstance().getShareBean().get_wash_details_title();
            weChatPayForUtil.share2(from, BaseApplication.getInstance().share_url_wash_details(wgb.getId()),
                    TextUtils.isEmpty(wash_details_title)?getString(R.string.share_wash_title):wash_details_title,
                    String.format(getString(R.string.agent_menu_tv26),CurrencyUtil.changeFL2YDouble4(wgb.getRprice()))+" "+
                            wgb.getName(),0,err);
        }
    }
    public void shareDialog(){
        // The dialog is built once and reused; its listener maps the two share targets to
        // initBitmap types 1 and 2. The title is reset on every show.
        if (dialogShare == null) {
            dialogShare=new DialogShare(this, new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int from) {
                    initBitmap(1,from);
                }
                @Override
                public void WXSceneSession(int from) {
                    initBitmap(2,from);
                }
            },true,14);
        }
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }
}

/*
 * Shows a promotional reward panel as a bottom sheet over the caller and keeps its views in step
 * with a ConsumeInfoBean. The bean comes first from the launching Intent, then from a server
 * refresh on every onResume, and also from an RxBus "EVENT_CONSUME_DATA" post. All three sources
 * go through setData, which fills the box previews, text and spend line, and starts a prize-list
 * request for the first preview box. When the bean's ostatus is 1, setData opens the
 * DialogConsumeMslq dialog; from there the user reaches DialogConsumeLq, whose phone and code are
 * posted by requestLq, guarded by flag_lq. A successful claim closes every dialog and refetches
 * the data.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestConsume;
import com.talvilia.box.blind.ui.model.ConsumeBox;
import com.talvilia.box.blind.ui.model.ConsumeInfoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 消费有礼
 */

public class ConsumeMenuDialogActivity extends BaseResActivity implements View.OnClickListener {
    private int todo;
    private TextView consume_menu_desc, consume_menu_box_price, consume_menu_box_price2, consume_menu_moeny ;
    private ImageView consume_menu_box_iv, consume_menu_box_iv2,consume_menu_box_iv3;
    private RecyclerView consume_menu_prize_rv;

    private TextView consume_menu_friends_tv, consume_menu_award_tv, consume_menu_desc3, consume_menu_box_price3;
    private View consume_menu_friends_line, consume_menu_award_line;
    /**
     * Holds the two pages in tab order: the friends page at index 0 and the reward page at index
     * 1. changeMenu and the two tab click cases rely on these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager consume_menu_vp;

    ConsumePrizeAdapter consumePrizeAdapter;
    /**
     * The most recent data. Every setData call replaces it, and onClick and the dialog listeners
     * read this field when they fire, so they always act on the newest refresh.
     */
    ConsumeInfoBean bean;
    DialogConsumeLq dialogConsumeLq;
    DialogConsumeQxf dialogConsumeQxf;
    DialogConsumeMslq dialogConsumeMslq;

    WeChatPayForUtil weChatPayForUtil;

   /**
    * The bean is put in the Intent as an extra, and onCreate reads it back with
    * getSerializableExtra and a cast, so the bean must reach it in serializable form.
    */
   public static void luanchActivity(Context mContext, ConsumeInfoBean bean,int todo){
        Intent intent = new Intent(mContext, ConsumeMenuDialogActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("todo",todo);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.dialog_consume_menu);
        // Stored in the inherited subscribe field. It handles two kinds of bus message: share
        // confirmations, which close the share sheet, and pushed consume data, which redraws the
        // panel.
        subscribe =  RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {
                        //微信分享成功后关闭分享框
                        if (eventBusEntity.getMsg().equals("SHARE_WX")){
                            // The share sheet is dismissed only when all of these hold: the
                            // message is "SHARE_WX", both payloads are non-null, the first
                            // payload's text equals the wx_share_tv1 string, and the second
                            // payload is exactly "webpage13".
                            if (eventBusEntity.getData()!=null&&eventBusEntity.getData2()!=null){
                                if (eventBusEntity.getData().toString().equals(getString(R.string.wx_share_tv1))){
                                    if (eventBusEntity.getData2().equals("webpage13")){
                                        if (dialogShare!=null&&dialogShare.isShowing()){
                                            dialogShare.dismiss();
                                        }
                                    }
                                }
                            }
                        }
                        if(eventBusEntity.getMsg().equals("EVENT_CONSUME_DATA")){
                            // The instanceof check skips posts with the same message but another
                            // payload type, so setData never receives a mismatched object.
                            if (eventBusEntity.getData() instanceof ConsumeInfoBean){
                                ConsumeInfoBean data = (ConsumeInfoBean) eventBusEntity.getData();
                                setData(data);
                            }
                        }
                    }
                });
        consume_menu_desc = (TextView) findViewById(R.id.consume_menu_desc);
        consume_menu_box_iv = (ImageView) findViewById(R.id.consume_menu_box_iv);
        consume_menu_box_price = (TextView) findViewById(R.id.consume_menu_box_price);
        consume_menu_box_iv2 = (ImageView) findViewById(R.id.consume_menu_box_iv2);
        consume_menu_box_price2 = (TextView) findViewById(R.id.consume_menu_box_price2);
        consume_menu_moeny = (TextView) findViewById(R.id.consume_menu_moeny);
        consume_menu_prize_rv = (RecyclerView) findViewById(R.id.consume_menu_prize_rv);
        consume_menu_vp = (ViewPager) findViewById(R.id.consume_menu_vp);
        consume_menu_friends_tv = (TextView) findViewById(R.id.consume_menu_friends_tv);
        consume_menu_friends_line = (View) findViewById(R.id.consume_menu_friends_line);
        consume_menu_award_tv = (TextView) findViewById(R.id.consume_menu_award_tv);
        consume_menu_award_line = (View) findViewById(R.id.consume_menu_award_line);
        consume_menu_desc3 = (TextView) findViewById(R.id.consume_menu_desc3);
        consume_menu_box_iv3 = (ImageView) findViewById(R.id.consume_menu_box_iv3);
        consume_menu_box_price3 = (TextView) findViewById(R.id.consume_menu_box_price3);
        // The adapter and pager are built before any setData call, because setData triggers
        // getGoodsData, whose response writes into consumePrizeAdapter. setCu(0) then highlights
        // the first tab.
        initConsumePrizeAdapter();
        initViewPager();
        setCu(0);

        // This bean must be non-null and have non-null viewbox and costbox lists or objects,
        // because setData dereferences them without checks.
        ConsumeInfoBean intentData = (ConsumeInfoBean) getIntent().getSerializableExtra("bean");
        initWindow();
        // Fetched now so the share title and link are likely stored before the user opens the
        // share sheet. If they are not yet stored, shareDialog falls back to the bundled title.
        getAgentUserCode();
        // Draws from the Intent data at once. onResume runs right after onCreate and issues
        // requestConsumeData(0), so the panel is drawn a second time from the server response.
        setData(intentData);
        consume_menu_box_iv.setOnClickListener(this);
        consume_menu_box_iv2.setOnClickListener(this);
        consume_menu_box_iv3.setOnClickListener(this);
        findViewById(R.id.consume_menu_btn_rule).setOnClickListener(this);
        findViewById(R.id.consume_menu_btn_rule2).setOnClickListener(this);

        findViewById(R.id.consume_menu_friends_rl).setOnClickListener(this);
        findViewById(R.id.consume_menu_award_rl).setOnClickListener(this);
        findViewById(R.id.consume_menu_btn_qxf).setOnClickListener(this);
        findViewById(R.id.consume_menu_btn_cancel).setOnClickListener(this);
    }

    /**
     * Also re-runs for every refresh, so each onResume and each bus post re-requests the prize
     * list and may show the free-claim dialog again.
     */
    public void setData(ConsumeInfoBean bean){
        this.bean = bean;
        // msql reuses one dialog instance and calls show again, so repeated refreshes with ostatus
        // 1 re-show the same dialog rather than stacking new ones.
        if(this.bean.getOstatus()==1){
            msql();
        }
        consume_menu_desc.setText(this.bean.getTxt());

        // Only the first preview box drives the prize list. With one preview box, the second slot
        // is not touched and keeps whatever it showed before.
        if(this.bean.getViewbox().size()>0){
            getGoodsData(this.bean.getViewbox().get(0).getBoxtype() );
            consume_menu_box_price.setText(CurrencyUtil.changeFL2YDouble4(this.bean.getViewbox().get(0).getPrice()));
            // The appended query asks the image service for a WebP copy scaled to 50 percent. The
            // placeholder covers loading and failed loads, and dontAnimate avoids a fade when the
            // same slot reloads on each refresh.
            Glide.with(this).asBitmap()
                    .load(this.bean.getViewbox().get(0).getBoximg()+"?x-oss-process=image/resize,p_"+50+"/format,webp")
                    .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                    .into(consume_menu_box_iv);
        }

        // Index 1 is read only when at least two boxes exist. For example, a size of 2 fills both
        // slots, while a size of 1 skips this block.
        if (this.bean.getViewbox().size()>1){
            consume_menu_box_price2.setText(CurrencyUtil.changeFL2YDouble4(this.bean.getViewbox().get(1).getPrice()));
            Glide.with(this).asBitmap()
                    .load(this.bean.getViewbox().get(1).getBoximg()+"?x-oss-process=image/resize,p_"+50+"/format,webp")
                    .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                    .into(consume_menu_box_iv2);
        }
        // The cost box is always present in the data, unlike the preview boxes, so its name, price
        // and image are set without a size check.
        consume_menu_desc3.setText(String.format(getString(R.string.consume_tv2),this.bean.getCostbox().getBoxname()));
        consume_menu_box_price3.setText(CurrencyUtil.changeFL2YDouble4(this.bean.getCostbox().getPrice()));
        Glide.with(this).asBitmap()
                .load(this.bean.getCostbox().getBoximg()+"?x-oss-process=image/resize,p_"+50+"/format,webp")
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                .into(consume_menu_box_iv3);
        // Fills the consume_tv7 template with two converted amounts: today's spend first, then the
        // limit.
        consume_menu_moeny.setText(String.format(getString(R.string.consume_tv7),""+ CurrencyUtil.changeFL2YDouble4(this.bean.getTodaycost()),""+CurrencyUtil.changeFL2YDouble4(this.bean.getPircelimit())));

    }
    //奖品横向列表
    public void initConsumePrizeAdapter(){
        // The null guard makes this safe to call more than once; the layout manager and adapter
        // are attached only on the first call.
        if(consumePrizeAdapter==null){
            consumePrizeAdapter = new ConsumePrizeAdapter(this);
            consume_menu_prize_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
            consume_menu_prize_rv.setHasFixedSize(true);
            consume_menu_prize_rv.setNestedScrollingEnabled(false);
            consume_menu_prize_rv.setAdapter(consumePrizeAdapter);
        }
    }
    //viewpager
    public void initViewPager(){
        // Appends to the list, so this must run only once. A second call would add two more pages
        // to the same adapter.
        fragments.add(new ConsumeFriendsFragment());
        fragments.add(new ConsumeRewardFragment());
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),fragments);
        consume_menu_vp.setAdapter(myViewPagerAdapter);
        // A limit of 2 keeps both pages alive when off screen, so switching tabs does not recreate
        // either fragment.
        consume_menu_vp.setOffscreenPageLimit(2);
        consume_menu_vp.addOnPageChangeListener(onPageChangeListener);
    }
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // The tab highlight follows the selected page, whether the change came from a swipe or
            // from the tab clicks in onClick.
            changeMenu(arg0);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * For index 0 the listener is called directly, because ViewPager does not report a selection
     * for the page it already shows, so setCurrentItem(0) at startup would leave the tabs
     * unstyled.
     */
    public void setCu(int index){
        if (index==0){
            onPageChangeListener.onPageSelected(0);
        }else{
            consume_menu_vp.setCurrentItem(index,true);
        }
    }
    public void clearMenu(){
        consume_menu_friends_tv.setTextColor(ContextCompat.getColor(this,R.color.color_black_33_99));
        consume_menu_award_tv.setTextColor(ContextCompat.getColor(this,R.color.color_black_33_99));
        consume_menu_friends_line.setVisibility(View.GONE);
        consume_menu_award_line.setVisibility(View.GONE);
    }
    /**
     * Both tabs are reset to the dim colour with hidden underlines first. Then only the matching
     * tab is restyled, so any index other than 0 or 1 leaves both tabs dimmed.
     */
    public void changeMenu(int index){
        clearMenu();
        switch (index){
            case 0:
                consume_menu_friends_tv.setTextColor(ContextCompat.getColor(this,R.color.color_black_33));
                consume_menu_friends_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                consume_menu_award_tv.setTextColor(ContextCompat.getColor(this,R.color.color_black_33));
                consume_menu_award_line.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.consume_menu_btn_rule:
            case R.id.consume_menu_btn_rule2:
                // Both rule buttons open the common web page with the constant 8.
                WebViewCommonActivity.luanchActivity(ConsumeMenuDialogActivity.this,8);
                break;
            case R.id.consume_menu_btn_cancel:
                // Goes through the overridden finish, which also posts the bus message and plays
                // the exit animation.
                finish();
                break;
            case R.id.consume_menu_box_iv:
                // Each preview image only navigates when its list slot exists, matching how
                // setData fills those slots. The cost box image is always navigable.
                if(this.bean.getViewbox().size()>0){
                    LhjUtlis.tiaozhuan(this,this.bean.getViewbox().get(0).getBoxtype(),1);
                }
                break;
            case R.id.consume_menu_box_iv2:
                if(this.bean.getViewbox().size()>1){
                    LhjUtlis.tiaozhuan(this,this.bean.getViewbox().get(1).getBoxtype(),1);
                }
                break;
            case R.id.consume_menu_box_iv3:
                LhjUtlis.tiaozhuan(this,this.bean.getCostbox().getBoxtype(),1);
                break;
            case R.id.consume_menu_friends_rl:
                // The tabs switch without animation. The page listener then calls changeMenu, so
                // no highlight is set here.
                if(consume_menu_vp.getCurrentItem()!=0)
                    consume_menu_vp.setCurrentItem(0,false);
                break;
            case R.id.consume_menu_award_rl:
                if(consume_menu_vp.getCurrentItem()!=1)
                    consume_menu_vp.setCurrentItem(1,false);
                break;
            case R.id.consume_menu_btn_qxf:
                // When status is 1 the button opens the share sheet. Otherwise it opens the
                // DialogConsumeQxf chooser.
                if(this.bean.getStatus()==1){
                    shareDialog();
                }else{
                    if(dialogConsumeQxf==null){
                        // Built once. Its listener reads the outer bean field when clicked, so
                        // later refreshes are still honoured without rebuilding the dialog.
                        dialogConsumeQxf = new DialogConsumeQxf(this, new DialogConsumeQxf.Listener() {
                            @Override
                            public void btn(int num) {
                                // num 1, 2 or 3 maps to buybox index 0, 1 or 2, and only when that
                                // many entries exist. For example, num 3 with two entries
                                // navigates nowhere, but the dialog is still dismissed.
                                if(num==1&&bean.getBuybox().size()>0){
                                    LhjUtlis.tiaozhuan(ConsumeMenuDialogActivity.this,bean.getBuybox().get(0).getBoxtype(),1);
                                }else if(num==2&&bean.getBuybox().size()>1){
                                    LhjUtlis.tiaozhuan(ConsumeMenuDialogActivity.this,bean.getBuybox().get(1).getBoxtype(),1);

                                }else if(num==3&&bean.getBuybox().size()>2){
                                    LhjUtlis.tiaozhuan(ConsumeMenuDialogActivity.this,bean.getBuybox().get(2).getBoxtype(),1);
                                }
                                dialogConsumeQxf.dismiss();
                            }

                            @Override
                            public void cancel() {
                                dialogConsumeQxf.dismiss();
                            }
                        });
                    }
                    // The current bean is passed in before every show, because the dialog is
                    // reused across refreshes.
                    dialogConsumeQxf.setData(bean);
                    dialogConsumeQxf.show();
                }
                break;
        }
    }


    //免费领取宝箱弹窗
    public void msql(){
        // Created lazily and kept, like the other dialogs, so consume_close and onDestroy can
        // dismiss it.
        if(dialogConsumeMslq==null){
            dialogConsumeMslq = new DialogConsumeMslq(this, new DialogConsumeMslq.Listener() {


                @Override
                public void tz(int num,int little) {
                    // Both accepted values of num navigate the same way, passing little as the box
                    // type. Any other num does nothing.
                    if(num==1){
                        LhjUtlis.tiaozhuan(ConsumeMenuDialogActivity.this,little,1);
                    }else if(num==2){
                        LhjUtlis.tiaozhuan(ConsumeMenuDialogActivity.this,little,1);
                    }
                }

                @Override
                public void btn() {
                    // The first dialog is closed before the phone and code dialog opens, so only
                    // one of them is visible at a time.
                    dialogConsumeMslq.dismiss();
                    if(dialogConsumeLq==null){
                        dialogConsumeLq = new DialogConsumeLq(ConsumeMenuDialogActivity.this, new DialogConsumeLq.Listener() {
                            @Override
                            public void btn(String phone, String yzm) {
                                // flag_lq blocks a second submit while a claim request is in
                                // flight. It is set before requestLq runs and cleared in both
                                // response callbacks.
                                if(flag_lq){
                                    return;
                                }
                                flag_lq = true;
                                requestLq(phone,yzm);
                            }

                            @Override
                            public void cancel() {
                                // Cancel is also ignored while a claim is pending, so the dialog
                                // stays open until the response arrives.
                                if(flag_lq){
                                    return;
                                }
                                dialogConsumeLq.dismiss();
                            }
                        });

                    }
                    // Called before every show on the reused instance.
                    dialogConsumeLq.setData();
                    dialogConsumeLq.show();
                }

                @Override
                public void cancel() {
                    dialogConsumeMslq.dismiss();
                }
            });
        }
        // The latest bean is pushed in on each call, because setData can call msql many times with
        // fresh data.
        dialogConsumeMslq.setData(bean);
        dialogConsumeMslq.show();


    }
    /**
     * True only between submitting a claim and receiving its success or failure callback.
     */
    boolean flag_lq;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, so no dialog remains attached to the finished
        // activity's window.
        consume_close();
    }

    /**
     * Each dialog is dismissed only when it exists and is showing, so this works at any point in
     * the lifecycle. It is also used after a successful claim.
     */
    public void consume_close(){
        if(dialogConsumeLq!=null&&dialogConsumeLq.isShowing()){
            dialogConsumeLq.dismiss();
        }
        if(dialogConsumeMslq!=null&&dialogConsumeMslq.isShowing()){
            dialogConsumeMslq.dismiss();
        }
        if(dialogConsumeQxf!=null&&dialogConsumeQxf.isShowing()){
            dialogConsumeQxf.dismiss();
        }
        if(dialogShare!=null&&dialogShare.isShowing()){
            dialogShare.dismiss();
        }
    }
    //初始化微信支付
    public void initWcpfu() {
        // Created on first use by either share callback.
        if(weChatPayForUtil==null){
            weChatPayForUtil = new WeChatPayForUtil(this);
        }
    }
    //分享网页
    DialogShare dialogShare;
    public void shareDialog(){
        // The share sheet is built once with the arguments true and 13.
        if(dialogShare==null){
            dialogShare = new DialogShare(this, new DialogShare.DialogShareListener() {
                @Override
                public void wxSceneTimeline(int wx) {
                    initWcpfu();
                    String title = BaseApplication.getInstance().getShareBean().get_consume_title();
                    // The two share callbacks differ only in the last argument, 1 here and 0 in
                    // WXSceneSession. Both link to the current user's id, use the stored consume
                    // title or the bundled default when it is empty, and fill the description with
                    // the nickname.
                    weChatPayForUtil.share(wx, BaseApplication.getInstance().share_url_consume(UserDataManager.newInstance().getUserInfo().getId()), TextUtils.isEmpty(title)?getString(R.string.share_consume_title):title, String.format(getString(R.string.share_consume_desc),UserDataManager.newInstance().getUserInfo().getNickname()+""), 1);
                }

                @Override
                public void WXSceneSession(int wx) {
                    initWcpfu();
                    String title =BaseApplication.getInstance().getShareBean().get_consume_title();
                    weChatPayForUtil.share(wx, BaseApplication.getInstance().share_url_consume(UserDataManager.newInstance().getUserInfo().getId()), TextUtils.isEmpty(title)?getString(R.string.share_consume_title):title, String.format(getString(R.string.share_consume_desc),UserDataManager.newInstance().getUserInfo().getNickname()+""), 0);
                }
            },true,13);
        }
        // The heading is reset on every show.
        dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
        dialogShare.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Uses type 0, so refresh errors stay silent. Returning from a box page reached through
        // tiaozhuan redraws the panel with current data.
        requestConsumeData(0);
    }

    @Override
    public void finish() {
        // Every path that ends this screen through finish, including the cancel button, posts
        // "EVENT_MAIN_MAIN" with code 1 before the activity closes.
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_MAIN").setCode(1));
        super.finish();
        // Must follow super.finish so the dialog exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }
    private void initWindow(){
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        attributes.windowAnimations = R.style.dialog_bottom_top;
        // The sheet takes the full width and 85 percent of the height, anchored to the bottom. For
        // example, a 2000-pixel-high screen gives a 1700-pixel sheet, with the content behind it
        // dimmed to 0.8.
        attributes.width = metrics.widthPixels*1;
        attributes.height = (int) (metrics.heightPixels*0.85);
        attributes.gravity = Gravity.BOTTOM;
        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
    }
    //领取
    public void requestLq(String phone, String yzm) {
        // Sends the entered phone, the code and the user id, with the user's access token as the
        // Authorization header.
        RequestConsume requestConsume = new RequestConsume()
                .setPhone(phone)
                .setYzcode(yzm)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestConsume);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mysteryshop.example/manghe/user/gethaoyoumianfeibox")
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The guard is cleared before the result is parsed, so even an error or
                        // exception lets the user submit again.
                        flag_lq=false;
                        try {
                            int err = response.optInt("err");
                            if(err==0){
                                // On success, all dialogs are closed and a confirmation toast is
                                // shown. requestConsumeData(1) then refetches the data and shows
                                // any errors, which is how ostatus and the amounts update after a
                                // claim.
                                consume_close();
                                JUtils.Toast("恭喜您，领取成功");
                                requestConsumeData(1);
                            }else{
                                JUtils.ToastError(err);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // A parse failure reports the fixed code 9027, while server errors
                            // report their own err value.
                            JUtils.ToastError(9027);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        // A transport failure shows the HTTP status code and re-enables the dialog
                        // buttons.
                        flag_lq = false;
                    }
                });

    }
    //获取盒子的奖品

    public void getGoodsData(int boxtype) {
        // Requests up to 15 prizes for the given box type. This endpoint is called without an
        // Authorization header.
        RequestBox box = new RequestBox()
                .setBoxtype(boxtype)
                .setNum(15);
        String json = JsonManager.beanToJson(box);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.mysteryshop.example/manghe/notoken/getblindboxbynum")
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {
                            // A missing "ok" field becomes an empty array, so parsing still
                            // succeeds.
                            String ok = response.optString("ok","[]");

                            int err = response.optInt("err");
                            if(err==0){
                                List<PmdBean> beanList = JsonManager.jsonToList(ok, PmdBean.class);
                                // An empty result keeps the previously shown prizes instead of
                                // clearing the strip.
                                if (beanList.size()>0){
                                    consumePrizeAdapter.setHorizontalDataList(beanList);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // Failures are ignored, so the strip keeps its previous contents.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
//获取推荐码
    public void getAgentUserCode() {
        // The request identifies this screen with the style "android_consume", the app's channel
        // name, the fixed version value 102 and the user id.
        RequestAgent requestAgent = new RequestAgent()
                .setStyle("android_consume")
                .set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mysteryshop.example/manghe/user/agentgetyqcode")
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {
                            // A missing err counts as success, so an absent title, url or code is
                            // stored as an empty string.
                            int err = response.optInt("err",0);
                            String title = response.optString("title","");
                            String url = response.optString("url","");
                            String yqm = response.optString("ok","");
                            if(err==0){
                                // The share title, after passing through
                                // LhjUtlis.replaceShareTitle, the link and the code from "ok" are
                                // kept on the application's shared bean. shareDialog later reads
                                // the title back from there.
                                BaseApplication.getInstance().getShareBean().set_consume_title(LhjUtlis.replaceShareTitle(title)).set_consume_url(url).setYqm(yqm);;
                            }
                        }catch (Exception e){
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }



    /**
     * type 0 is a silent refresh, used from onResume. type 1, used after a claim, reports server
     * errors, parse failures and transport failures as toasts.
     */
    public void requestConsumeData(final int type ) {
        RequestConsume requestConsume = new RequestConsume()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestConsume);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization",UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mysteryshop.example/manghe/user/gethaoyoumianfeiboxinfo")
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {
                            int err = response.optInt("err");
                            String ok = response.optString("ok","");
                            if(err==0){
                                // A successful response goes through setData like every other data
                                // source. It can therefore re-open the free-claim dialog and
                                // re-request the prize list.
                                ConsumeInfoBean newInstance = JsonManager.jsonToBean(ok,ConsumeInfoBean.class);
                                setData(newInstance);
                            }else{
                                if(type==1){
                                    JUtils.ToastError(err);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();

                            if(type==1){
                                JUtils.ToastError(9027);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        if(type==1){
                            JUtils.ToastError(statusCode);
                        }
                    }
                });

    }
}

package com.talvilia.box.blind.ui.function.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogBoxMore;
import com.talvilia.box.blind.ui.dialog.DialogCommonBanner;
import com.talvilia.box.blind.ui.dialog.DialogSpecialNoteTip;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.common.BannerTopAdapter;
import com.talvilia.box.blind.ui.function.game.BannerHomeGameAdapter;
import com.talvilia.box.blind.ui.function.hd.DialogPump;
import com.talvilia.box.blind.ui.function.hd.DialogTeHuiHD;
import com.talvilia.box.blind.ui.function.hd.bless.WeekBlessListActivity;
import com.talvilia.box.blind.ui.function.hd.confine.BannerHomeConfineAdapter;
import com.talvilia.box.blind.ui.function.hd.confine.ConfineMenuActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoMenuActivity;
import com.talvilia.box.blind.ui.function.hd.foc.BannerHomeFocAdapter;
import com.talvilia.box.blind.ui.function.hd.foc.FocMenuActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.home.details.BoxPayConfirmActivity;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.HeHeLeActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.HeHeLeBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.TehuiBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.talvilia.box.blind.ui.view.AutoScrollRecyclerView;
import com.talvilia.box.blind.ui.view.dm.BarrageView;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(HomeFragmentPresenter.class)
public class HomeFragment extends BeamFragment<HomeFragmentPresenter> implements View.OnClickListener {
    public static final String TAG = "aaaaaaaaaaa------";

    /**
     * Each item banner field is reassigned every time its item view is bound, so after a rebuild
     * it refers to the most recently bound BannerViewPager only. view_home_header_banner is looked
     * up once in initView and configured there.
     */
    BannerViewPager item_home_foc_banner, item_home_confine_banner, item_home_game_banner, item_home_three_banner, view_home_header_banner;
    //下拉刷新与滚动布局
    SwipeRefreshLayout home_srl;
    /**
     * Read only by the scroll listener set up in initView, which decides whether pull-to-refresh
     * on home_srl is currently allowed.
     */
    NestedScrollView home_nsv;

    /**
     * Featured-box header views. setData fills the left set from box_two.get(0) and the right set
     * from box_two.get(1); onClick opens the box behind whichever card is tapped.
     */
    private ImageView view_home_header_box_left_iv, view_home_header_box_right_iv;
    private ImageView view_home_header_box_left_tips;    //盲盒优惠券卡片
    private TextView view_home_header_box_left_price;  //盲盒优惠券卡片的标题
    private ImageView view_home_header_box_right_tips;
    private TextView view_home_header_box_right_price;  //盲盒优惠券卡片的标题
    private TextView view_home_header_box_left_name;    //盲盒名称
    private TextView view_home_header_box_right_name;
    private TextView view_home_header_box_left_money, view_home_header_box_right_money;       //盲盒卡片价格

    //头
    View view_home_header_box_left_rl, view_home_header_box_right_rl, view_home_header_box_ll, view_home_wxfl;
    /**
     * The two menu images and view_home_gg stay hidden until setTop2Data or setTopGGData stores an
     * AdvIntegralBean in their tag; onClick reads that tag back as the jump target.
     */
    ImageView view_home_header_menu_2, view_home_header_menu_3, view_home_gg;
    /**
     * Full box list that selBox and the EVENT_TO_BOX_POS handler search. This class reads it but
     * does not assign it, and both readers treat null or empty as nothing to do.
     */
    List<MangHeBoxBean> box_all;
    /**
     * Header pair assigned in setData; onClick checks its size before indexing, so one element
     * shows only the left card.
     */
    private List<MangHeBoxBean> box_two;

    /**
     * Created on the first setTwoGoods call for each side and reused afterwards, so the layout
     * manager and item decoration in initBoxGoodsTwo are applied once per side.
     */
    HomeBoxGoodsAdapter box_left_rvAdapter, box_right_rvAdapter;

    /**
     * Created once on the first buy tap and reused for every card; setData replaces the box before
     * each show, and the listener buys whatever bean the dialog hands back.
     */
    DialogBoxMore dialogBoxMore;

    DialogCommonBanner dialogCommonBanner;

    /**
     * When true, setItemData also lets a viewstyle 2 card trigger insertion of the three banner,
     * which otherwise needs a kept viewstyle 1 card.
     */
    boolean flag_three_adv;     //开启3连

    /**
     * Container for the box list; setItemData clears and rebuilds it, and the EVENT_HOME_SANLIAN
     * handler and pump_view_remove remove single children from it.
     */
    private LinearLayout home_connect_ll;   //HOME列表控制器

    /**
     * Started by initbarrage and forwarded onResume, onPause and onDestroy so its animation
     * follows the fragment lifecycle.
     */
    BarrageView view_integral_barrage;  //跑马灯-盲盒上方

    //首页-底部
    private BannerHomeFocAdapter bannerHomeFocAdapter;         //盲盒补贴
    private BannerHomeConfineAdapter bannerHomeConfineAdapter;         //限定补贴
    private BannerHomeGameAdapter bannerHomeGameAdapter, bannerHomeThreeAdapter;         //游戏与三连横幅

    /**
     * Each pos_* value is compared with a box's getBoxtype() in setItemData, not with a list
     * index. The banner is placed in front of the first card whose boxtype matches, and -1
     * disables that banner entirely.
     */
    int pos_foc = -1, pos_confine = -1, pos_game = -1, pos_three = -1; //已业务送广告的盲盒位置
    /**
     * Banner data. setItemData shows a banner only when its list is non-empty and its pos_* is 0
     * or more; this class reads these lists but does not fill them.
     */
    ArrayList<MangHeBoxBean> foc_list = new ArrayList<>();
    ArrayList<MangHeBoxBean> confine_list = new ArrayList<>();
    ArrayList<AdvIntegralBean> game_list = new ArrayList<>();
    ArrayList<AdvIntegralBean> three_list = new ArrayList<>();

    /**
     * Created in initDialogPump. Its close listener steps through the dialog's data one item at a
     * time, and EVENT_TEHUIHUODONG code 1 shows it.
     */
    DialogPump dialogPump;  //三连弹窗

    DialogRetention retention;  //挽留弹窗


    DialogTeHuiHD dialogTeHuiHD;
    String url_wxfl;
    /**
     * Passed as the second argument of pumpShow when the pump dialog is shown on
     * EVENT_TEHUIHUODONG or advanced after a close.
     */
    boolean flag_pump;  //三连弹窗标记
    /**
     * While true, EVENT_TEHUIHUODONG code 1 does not show the pump dialog; a user switch resets it
     * to false.
     */
    boolean flag_home_dialog_close; //是否关闭过HOME弹窗了

    //盲盒倒计时
    SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    //事件订阅
    Subscription subscribe;


    /**
     * The subscription lives from onCreate to onDestroy, outliving individual view creations. Each
     * branch compares getMsg() with a different literal, so any one event runs at most one branch.
     * A message must carry a non-null msg, because equals is called on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // take(EventBusEntity.class) passes only EventBusEntity posts, so the casts of getData()
        // below rely on instanceof checks alone.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_BOX_BUY_SUCCESS")) {
                    // A purchase counts only when code3 is 1 and the payload is a MangHeBoxBean.
                    // code carries the purchase type and code2 the pay type, both passed unchanged
                    // to buySuccess.
                    if (eventBusEntity.getCode3() == 1
                            && eventBusEntity.getData() != null
                            && eventBusEntity.getData() instanceof MangHeBoxBean) {
                        int type = eventBusEntity.getCode();
                        int payType = eventBusEntity.getCode2();
                        buySuccess(type, payType, (MangHeBoxBean) eventBusEntity.getData());
                    }
                }

                //满足新用户 检测新用户积分-游戏\随机盲盒布局显示
                if (eventBusEntity.getMsg().equals("EVENT_MAIN_NEWS_USER")) {
                    getPresenter().getIntegralBanner(801);
                }

                //打开微信福利
                if (eventBusEntity.getMsg().equals("EVENT_WEEK_BLESS_WXFL")) {
                    // performClick runs onClick for this view, so the same empty-url_wxfl check
                    // applies.
                    view_home_wxfl.performClick();
                }

                //盲盒-刷新数据
                if (eventBusEntity.getMsg().equals("EVENT_HOME_BOX")) {
                    // Posted from several places in this class, including logout, user switch and
                    // the end of a viewstyle 2 countdown, so they all end in this one reload.
                    getPresenter().requestBoxData2(0);
                }
                if (eventBusEntity.getMsg().equals("EVENT_HOME_BOX_FOC")) {
                    getPresenter().getFocBox(1);
                }

                //限定高返盲盒-刷新数据
                if (eventBusEntity.getMsg().equals("EVENT_HOME_BOX_CONFINE")) {
                    getPresenter().getConfineBox(1);
                }

                //积分及广告跳转页面
                if (eventBusEntity.getMsg().equals("EVENT_ADV_TIAOZHUAN")) {
                    if (eventBusEntity.getData() instanceof AdvIntegralBean) {
                        // code becomes bannerAdv's type argument; a payload that is not an
                        // AdvIntegralBean is ignored.
                        bannerAdv((AdvIntegralBean) eventBusEntity.getData(), eventBusEntity.getCode());
                    }
                }

                //登出刷新
                if (eventBusEntity.getMsg().equals("EVENT_LOGOUT")) {
                    // Re-posting EVENT_HOME_BOX brings the event back into this same subscriber,
                    // which then calls requestBoxData2(0).
                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX"));
                }

                //三连送活动: 1显示三连弹窗, 2挽留奖励
                if (eventBusEntity.getMsg().equals("EVENT_TEHUIHUODONG")) {
                    // Code 1 shows step 1 of the pump dialog unless the home dialog was marked
                    // closed. Code 2 asks the presenter for the retention reward; the pump close
                    // listener posts code 2 once it runs out of items.
                    if (eventBusEntity.getCode() == 1 && !flag_home_dialog_close) {
                        if (dialogPump != null) {
                            dialogPump.pumpShow(1, flag_pump);
                        }
                    } else if (eventBusEntity.getCode() == 2) {
                        getPresenter().retentionReward();
                    }
                }

                // Posted by pump_view_remove when a viewstyle 1 countdown ends. A showing pump
                // dialog moves to step 2, and views tagged "three" are removed; setItemData tags
                // at most one view that way per rebuild.
                if (eventBusEntity.getMsg().equals("EVENT_HOME_SANLIAN")) {
                    if (dialogPump != null && dialogPump.isShowing()) {
                        dialogPump.pumpShow(2, false);
                    }
                    if (home_connect_ll != null) {
                        for (int i = 0; i < home_connect_ll.getChildCount(); i++) {
                            View inflate = home_connect_ll.getChildAt(i);
                            if (inflate.getTag() != null) {
                                if (inflate.getTag().equals("three")) {
                                    home_connect_ll.removeView(inflate);
                                }
                            }
                        }
                    }
                }

                //切换用户登录-重置HOME弹窗状态并刷新
                if (eventBusEntity.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    // isEqual_uid false means a different account is now signed in: the closed
                    // flag is cleared, pump data is reloaded with 1, and the box list is refreshed
                    // through EVENT_HOME_BOX.
                    if (!eventBusEntity.isEqual_uid()) {
                        flag_home_dialog_close = false;

                        getPresenter().getpump(1);
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX"));
                    }
                }

                //跳转盲盒
                if (eventBusEntity.getMsg().equals("EVENT_MAIN_HOME_BOX_POSITION")) {
                    // isblockpac true makes selBox ignore the -1 and open the first box of type 7
                    // whose isblockpac is 1.
                    selBox(-1, true, "");
                }

                if (eventBusEntity.getMsg().equals("EVENT_TO_BOX_POS")) {
                    // Code -1 picks a random box. With two or more boxes it makes up to five draws
                    // and opens the first that has isblockpac != 1 and viewstyle != 1; if all five
                    // fail nothing opens, because boxtype is still -1 below. With exactly one box
                    // that box opens regardless of its flags.
                    int boxtype = eventBusEntity.getCode();
                    if (boxtype == -1) {
                        if (box_all != null && box_all.size() > 0) {  //随机指定盲盒
                            if (box_all.size() > 1) {
                                boolean flag_load_quit = false;
                                for (int i = 0; i < 5; i++) {
                                    int r = getRandomPos(0, box_all.size());
                                    if (box_all.get(r).getIsblockpac() != 1 && box_all.get(r).getViewstyle() != 1) {
                                        selBox(box_all.get(r).getBoxtype(), false, "");
                                        flag_load_quit = true;
                                        break;
                                    }
                                }
                                if (flag_load_quit) {
                                    return;
                                }
                            } else {
                                selBox(box_all.get(0).getBoxtype(), false, "");
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    if (boxtype != -1) {
                        // Boxtype 7 switches selBox to its isblockpac search. msg2 reaches selBox
                        // as boxtype_, where a value containing "vs1_boxtype" enables the
                        // second-box fallback.
                        selBox(boxtype, boxtype == 7 ? true : false, eventBusEntity.getMsg2());
                    }


                }

            }
        });

    }

    /**
     * max is exclusive: getRandomPos(0, 3) yields 0, 1 or 2, so the caller passes box_all.size().
     * min must be below max or nextInt throws; the caller only calls this when size > 1.
     */
    public int getRandomPos(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }

    /**
     * With isblockpac true the boxtype argument is ignored and the first type-7 box with
     * isblockpac 1 is chosen; otherwise the first box with an equal boxtype is chosen. If nothing
     * matches and boxtype_ contains "vs1_boxtype", box_all.get(1) opens instead. For boxtypes [3,
     * 5, 9], selBox(4, false, "vs1_boxtype") opens the box with boxtype 5. boxtype_ must be
     * non-null when nothing matches.
     */
    public void selBox(int boxtype, boolean isblockpac, String boxtype_) {
        if (box_all == null || box_all.size() == 0) {
            return;
        }
        MangHeBoxBean boxBean = null;
        if (isblockpac) {
            for (int i = 0; i < box_all.size(); i++) {
                if (box_all.get(i).getBoxtype() == 7 && box_all.get(i).getIsblockpac() == 1) {
                    boxBean = box_all.get(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < box_all.size(); i++) {
                if (box_all.get(i).getBoxtype() == boxtype) {
                    boxBean = box_all.get(i);
                    break;
                }
            }
        }
        if (boxBean != null) {
            BoxDetailsActivity.luanchActivity(getContext(), 0, boxBean);
        } else if (boxtype_.contains("vs1_boxtype")) {  //如引导盲盒未找到则跳第二个盲盒
            if (box_all != null && box_all.size() > 1) {
                // Any exception from the launch is swallowed, so a failed fallback leaves the user
                // on the home screen.
                try {
                    BoxDetailsActivity.luanchActivity(getContext(), 0, box_all.get(1));
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Unsubscribing first stops further RxBus events from reaching handlers that touch views and
     * the presenter. Each banner adapter then has its per-item timers and its own countDownTimer
     * field cancelled, and cancelAllTimers stops the card countdowns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (view_integral_barrage != null) {
            view_integral_barrage.onDestroy();
        }
        if (bannerHomeFocAdapter != null) {
            bannerHomeFocAdapter.cancelAllTimers();
            if (bannerHomeFocAdapter.countDownTimer != null) {
                bannerHomeFocAdapter.countDownTimer.cancel();
            }
        }
        if (bannerHomeConfineAdapter != null) {
            bannerHomeConfineAdapter.cancelAllTimers();
            if (bannerHomeConfineAdapter.countDownTimer != null) {
                bannerHomeConfineAdapter.countDownTimer.cancel();
            }
        }
        cancelAllTimers();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Runs before setListener and initData in the base fragment's flow, so every field looked up
     * here is ready when clicks and data arrive.
     */
    @Override
    public void initView() {
        super.initView();

        View rl = get(R.id.home_rl);
        // The bar grows by the status bar height and takes it as top padding, so its content keeps
        // its original room under the status bar. For example, a 144 px bar with a 72 px status
        // bar becomes 216 px with 72 px top padding. home_rl needs a fixed layout height for this
        // sum to be meaningful.
        int statusBarHeight = JUtils.getStatusBarHeight();
        rl.setPadding(0, statusBarHeight, 0, JUtils.dip2px(4));
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        layoutParams.height += statusBarHeight;
        rl.setLayoutParams(layoutParams);

        home_connect_ll = get(R.id.home_connect_ll);

        view_home_wxfl = get(R.id.view_home_wxfl);
        view_home_gg = get(R.id.view_home_gg);

        home_srl = get(R.id.home_srl);
        home_nsv = get(R.id.home_nsv);
        // Pull-to-refresh passes 0 to onRefresh, while initData passes 1 for the first load.
        home_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { //下拉刷新监听器
            @Override
            public void onRefresh() {
                getPresenter().onRefresh(0);
            }
        });

        // At the very top, refresh is enabled again. Elsewhere it is disabled only while a refresh
        // is running, and a non-refreshing layout keeps its current state.
        home_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                if (scrollY == 0)
                    home_srl.setEnabled(true);
                else {
                    if (home_srl.isRefreshing())
                        home_srl.setEnabled(false);
                }
            }
        });

        view_integral_barrage = get(R.id.view_home_header_barrage);
        view_home_header_banner = get(R.id.view_home_header_banner);

        view_home_header_menu_2 = get(R.id.view_home_header_menu_2);
        view_home_header_menu_3 = get(R.id.view_home_header_menu_3);

        view_home_header_box_ll = get(R.id.view_home_header_box_ll);
        view_home_header_box_left_rl = get(R.id.view_home_header_box_left_rl);
        view_home_header_box_left_iv = get(R.id.view_home_header_box_left_iv);
        view_home_header_box_left_money = get(R.id.view_home_header_box_left_money);
        view_home_header_box_left_price = get(R.id.view_home_header_box_left_price);
        view_home_header_box_left_name = get(R.id.view_home_header_box_left_name);
        view_home_header_box_left_tips = get(R.id.view_home_header_box_left_tips);
        view_home_header_box_right_rl = get(R.id.view_home_header_box_right_rl);
        view_home_header_box_right_iv = get(R.id.view_home_header_box_right_iv);
        view_home_header_box_right_money = get(R.id.view_home_header_box_right_money);
        view_home_header_box_right_price = get(R.id.view_home_header_box_right_price);
        view_home_header_box_right_name = get(R.id.view_home_header_box_right_name);
        view_home_header_box_right_tips = get(R.id.view_home_header_box_right_tips);

        View iv = get(R.id.view_home_header_menu_1_iv2);
        iv.startAnimation(LhjUtlis.shakeAnimation(6, -1));

        // The header banner loops and auto-plays every 1500 ms with 500 ms transitions and no
        // indicator. A page tap reads an AdvIntegralBean from the clicked page's tag, ignores a
        // null tag, and routes it through bannerAdv with type 1.
        view_home_header_banner.setLifecycleRegistry(getLifecycle())
                .setRoundCorner(12)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(1500)
                .setScrollDuration(500)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        AdvIntegralBean integralBannerRepBean1 = (AdvIntegralBean) clickedView.getTag();
                        if (integralBannerRepBean1 != null) {
                            bannerAdv(integralBannerRepBean1, 1);
                        }
                    }
                })
                .setAdapter(new BannerTopAdapter()).create();
    }

    /**
     * The first two items fill menu 2 and menu 3 in that order and extra items are ignored. An
     * empty list changes nothing, and nothing here hides a menu that is already visible.
     */
    public void setTop2Data(List<AdvIntegralBean> data) {
        if (data.size() > 0) {
            Glide.with(getContext()).load(data.get(0).getImg() + "?x-oss-process=image/resize,p_100/format,webp").placeholder(R.mipmap.ic_banner_def_2).error(R.mipmap.ic_banner_def_2).into(view_home_header_menu_2);
            view_home_header_menu_2.setTag(data.get(0));
            view_home_header_menu_2.setVisibility(View.VISIBLE);
        }
        if (data.size() > 1) {
            Glide.with(getContext()).load(data.get(1).getImg() + "?x-oss-process=image/resize,p_100/format,webp").placeholder(R.mipmap.ic_banner_def_2).error(R.mipmap.ic_banner_def_2).into(view_home_header_menu_3);
            view_home_header_menu_3.setTag(data.get(1));
            view_home_header_menu_3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the menus, no placeholder or error image is set, so the view stays blank until the
     * image loads; the tag is what onClick reads.
     */
    public void setTopGGData(AdvIntegralBean advIntegralBean) {
        Glide.with(getContext()).load(advIntegralBean.getImg() + "?x-oss-process=image/resize,p_100/format,webp").into(view_home_gg);
        view_home_gg.setTag(advIntegralBean);
        view_home_gg.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds home_connect_ll from scratch: it clears the views and timers, then adds one card
     * per box with banners around them. nowtime and each box's getEndt() are in seconds, because
     * the countdown multiplies the difference by 1000. An empty boxList still lets the foc,
     * confine and game banners be prepended after the loop.
     */
    public void setItemData(List<MangHeBoxBean> boxList, int nowtime) {
        int pos = 0;
        home_connect_ll.removeAllViews();
        cancelAllTimers();

        // A banner takes part only when its list has data and its pos_* is 0 or more, for example
        // foc_list of size 3 with pos_foc 12.
        boolean flag_ok_foc = false, flag_ok_confine = false, flag_ok_game = false, flag_ok_three = false;
        if (foc_list.size() > 0) {
            if (pos_foc >= 0) {
                flag_ok_foc = true;
            }
        }
        if (confine_list.size() > 0) {
            if (pos_confine >= 0) {
                flag_ok_confine = true;
            }
        }
        if (game_list.size() > 0) {
            if (pos_game >= 0) {
                flag_ok_game = true;
            }
        }
        if (three_list.size() > 0) {
            if (pos_three >= 0) {
                flag_ok_three = true;
            }
        }

        View item_home_three_banner_view = null;
        boolean is_add_three = false;
        int is_add_three_pos = -1;
        int type_three_banner_frequency = -1;

        boolean is_load_foc = false;
        boolean is_load_confine = false;
        boolean is_load_game = false;

        if (boxList.size() > 0) {
            for (int i = 0; i < boxList.size(); i++) {
                MangHeBoxBean boxBean = boxList.get(i);
                // The three banner is created at most once, for the first box whose boxtype equals
                // pos_three. Its insertion index is remembered, but the view is added only after
                // the loop, once it is known whether a qualifying card exists.
                if (item_home_three_banner_view == null) {
                    if (flag_ok_three && boxBean.getBoxtype() == pos_three) {
                        item_home_three_banner_view = addItemViewFoc(3);
                        item_home_three_banner_view.setTag("three");

                        // The child count at this moment is the index where this box's views
                        // start. Everything added later goes after it, so inserting at this index
                        // puts the banner directly in front of them.
                        is_add_three_pos = home_connect_ll.getChildCount();
                    }
                }

                View add_view = null;

                if (boxBean.getViewstyle() == 1 || boxBean.getViewstyle() == 2) {
                    // Example: endt 1000 and nowtime 998 give 2. A viewstyle 1 box is skipped
                    // entirely, while a viewstyle 2 box is kept and initpumpdjs still shows its
                    // two-second countdown.
                    long close_time = boxBean.getEndt() - nowtime;
                    if (close_time <= 2 && boxBean.getViewstyle() == 1) {
                        continue;
                    }
                    // Any kept viewstyle 1 card, or a viewstyle 2 card when flag_three_adv is set,
                    // allows the three banner to be inserted after the loop.
                    if (boxBean.getViewstyle() == 1 || flag_three_adv) {
                        is_add_three = true;
                    }
                    add_view = addItemViewThree();
                } else {
                    // A banner whose pos_* equals this boxtype goes in front of the card, is
                    // marked loaded, and resets pos so the rotation below counts from here.
                    if (flag_ok_foc && boxBean.getBoxtype() == pos_foc) {
                        View item_home_box_banner_view = addItemViewFoc(0);
                        setDataItemFoc(item_home_box_banner_view, foc_list);
                        home_connect_ll.addView(item_home_box_banner_view);
                        is_load_foc = true;
                        pos = i;
                    }
                    if (flag_ok_confine && boxBean.getBoxtype() == pos_confine) {
                        View item_home_box_banner_view = addItemViewFoc(1);
                        setDataItemConfine(item_home_box_banner_view, confine_list);
                        home_connect_ll.addView(item_home_box_banner_view);
                        is_load_confine = true;
                        pos = i;
                    }
                    if (flag_ok_game && boxBean.getBoxtype() == pos_game) {
                        View item_home_box_banner_view = addItemViewFoc(2);
                        setDataItemGame(item_home_box_banner_view, game_list);
                        home_connect_ll.addView(item_home_box_banner_view);
                        is_load_game = true;
                        pos = i;
                    }

                    add_view = addItemView();
                }


                //每隔两个盲盒轮流插入补贴/限定/游戏横幅
                if (flag_ok_foc && (pos + 2) == i
                        && (type_three_banner_frequency == -1 || type_three_banner_frequency == 2)) {
                    View item_home_box_banner_view = addItemViewFoc(0);
                    setDataItemFoc(item_home_box_banner_view, foc_list);
                    home_connect_ll.addView(item_home_box_banner_view);
                    type_three_banner_frequency = flag_ok_confine ? 0 : (flag_ok_game ? 1 : 2);
                    pos = i;
                } else if (flag_ok_confine && (pos + 2) == i
                        && (type_three_banner_frequency == -1 || type_three_banner_frequency == 0)) {
                    View item_home_box_banner_view = addItemViewFoc(1);
                    setDataItemConfine(item_home_box_banner_view, confine_list);
                    home_connect_ll.addView(item_home_box_banner_view);
                    type_three_banner_frequency = flag_ok_game ? 1 : (flag_ok_foc ? 2 : 0);
                    pos = i;
                } else if (flag_ok_game && (pos + 2) == i
                        && (type_three_banner_frequency == -1 || type_three_banner_frequency == 1)) {
                    View item_home_box_banner_view = addItemViewFoc(2);
                    setDataItemGame(item_home_box_banner_view, game_list);
                    home_connect_ll.addView(item_home_box_banner_view);
                    type_three_banner_frequency = flag_ok_foc ? 2 : (flag_ok_confine ? 0 : 1);
                    pos = i;
                }

                home_connect_ll.addView(add_view);
                // The presenter receives the card view itself, so its results can later be drawn
                // into this card through initpmdData and initGoodsData.
                getPresenter().getPmdData(add_view, boxBean);
                getPresenter().getGoodsData(add_view, boxBean);


                // Viewstyle 1 and 2 cards use the pump layout and get a countdown for the
                // remaining seconds; all other cards use the normal layout.
                if (boxBean.getViewstyle() == 1 || boxBean.getViewstyle() == 2) {
                    setDataItem3(add_view, boxBean);
                    long close_timel = boxBean.getEndt() - nowtime;
                    initpumpdjs(add_view, close_timel, boxBean);
                } else {
                    setDataItem(add_view, boxBean);
                }
            }
            if (item_home_three_banner_view != null) {
                // The banner is attached only if a qualifying card was kept; otherwise the view
                // built for it is discarded.
                if (is_add_three && is_add_three_pos >= 0) {
                    setDataItemThree(item_home_three_banner_view, three_list);
                    home_connect_ll.addView(item_home_three_banner_view, is_add_three_pos);
                }
            }
        }

        // is_load_* is set only by a pos_* match, not by the rotation. A banner whose pos_*
        // matched no box is therefore prepended at index 0, and because each goes to index 0 the
        // final top order is game, confine, foc.
        if (flag_ok_foc) {
            if (!is_load_foc) {
                View item_home_box_banner_view = addItemViewFoc(0);
                setDataItemFoc(item_home_box_banner_view, foc_list);
                home_connect_ll.addView(item_home_box_banner_view, 0);
            }
        }
        if (flag_ok_confine) {
            if (!is_load_confine) {
                View item_home_box_banner_view = addItemViewFoc(1);
                setDataItemConfine(item_home_box_banner_view, confine_list);
                home_connect_ll.addView(item_home_box_banner_view, 0);
            }
        }
        if (flag_ok_game) {
            if (!is_load_game) {
                View item_home_box_banner_view = addItemViewFoc(2);
                setDataItemGame(item_home_box_banner_view, game_list);
                home_connect_ll.addView(item_home_box_banner_view, 0);
            }
        }

    }

    /**
     * The foc adapter is created once, with zdy() on creation, and its running timers are
     * cancelled before each bind, since one rebuild can bind it more than once. The banner loops
     * and auto-plays every 4000 ms, and any page tap opens FocMenuActivity with 0. setView hands
     * the adapter the container, the item view and the banner before refreshData supplies the
     * boxes.
     */
    public void setDataItemFoc(View item_home_box_banner_view, List<MangHeBoxBean> advlist) {
        if (bannerHomeFocAdapter == null) {
            bannerHomeFocAdapter = new BannerHomeFocAdapter();
            bannerHomeFocAdapter.zdy();
        }
        bannerHomeFocAdapter.cancelAllTimers();
        item_home_foc_banner = item_home_box_banner_view.findViewById(R.id.item_home_foc_banner);
        item_home_foc_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(4000)
                .setScrollDuration(600)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        FocMenuActivity.luanchActivity(getContext(), 0);
                    }
                })
                .setAdapter(bannerHomeFocAdapter).create();

        bannerHomeFocAdapter.setView(home_connect_ll, item_home_box_banner_view, item_home_foc_banner);

        item_home_foc_banner.refreshData(advlist);

    }

    /**
     * Same flow as setDataItemFoc with its own adapter, except that looping and auto-play are off,
     * so pages change only by swiping; a tap opens ConfineMenuActivity with 0.
     */
    public void setDataItemConfine(View item_home_box_banner_view, List<MangHeBoxBean> advlist) {
        if (bannerHomeConfineAdapter == null) {
            bannerHomeConfineAdapter = new BannerHomeConfineAdapter();
            bannerHomeConfineAdapter.zdy();
        }
        bannerHomeConfineAdapter.cancelAllTimers();
        item_home_confine_banner = item_home_box_banner_view.findViewById(R.id.item_home_confine_banner);
        item_home_confine_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(false)
                .setAutoPlay(false)
                .setIndicatorVisibility(View.GONE)
                .setInterval(4000)
                .setScrollDuration(600)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        ConfineMenuActivity.luanchActivity(getContext(), 0);
                    }
                })
                .setAdapter(bannerHomeConfineAdapter).create();

        bannerHomeConfineAdapter.setView(home_connect_ll, item_home_box_banner_view, item_home_confine_banner);

        item_home_confine_banner.refreshData(advlist);

    }

    /**
     * The game adapter keeps no timers, so nothing is cancelled before rebinding. A page tap reads
     * an AdvIntegralBean from the page's tag and routes it through bannerAdv with type 7.
     */
    public void setDataItemGame(View item_home_box_banner_view, List<AdvIntegralBean> advlist) {
        if (bannerHomeGameAdapter == null) {
            bannerHomeGameAdapter = new BannerHomeGameAdapter();
        }
        item_home_game_banner = item_home_box_banner_view.findViewById(R.id.item_home_game_banner);
        item_home_game_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(4000)
                .setScrollDuration(600)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        AdvIntegralBean integralBannerRepBean = (AdvIntegralBean) clickedView.getTag();
                        if (integralBannerRepBean != null) {
                            bannerAdv(integralBannerRepBean, 7);
                        }
                    }
                })
                .setAdapter(bannerHomeGameAdapter).create();

        item_home_game_banner.refreshData(advlist);
    }


    /**
     * Uses its own adapter instance but looks up the same item_home_game_banner id, so the
     * item_home_three layout must contain that id. Taps route through bannerAdv with type 7, as
     * game banners do.
     */
    public void setDataItemThree(View item_home_box_banner_view, List<AdvIntegralBean> advlist) {
        if (bannerHomeThreeAdapter == null) {
            bannerHomeThreeAdapter = new BannerHomeGameAdapter();
        }
        item_home_three_banner = item_home_box_banner_view.findViewById(R.id.item_home_game_banner);
        item_home_three_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(4000)
                .setScrollDuration(600)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        AdvIntegralBean integralBannerRepBean = (AdvIntegralBean) clickedView.getTag();
                        if (integralBannerRepBean != null) {
                            bannerAdv(integralBannerRepBean, 7);
                        }
                    }
                })
                .setAdapter(bannerHomeThreeAdapter).create();

        item_home_three_banner.refreshData(advlist);
    }


    /**
     * 剩余时间大于1秒时显示盲盒倒计时, 否则隐藏
     */
    public void initpumpdjs(View item_home_box_mckc_view, long time, MangHeBoxBean boxBean) {
        // time is the remaining seconds computed by setItemData. At 1 or below the timer row is
        // hidden and no CountDownTimer is created, so such a card gets no finish handling at all.
        View item_home_box_pump_time_ll = item_home_box_mckc_view.findViewById(R.id.item_home_box_pump_time_ll);

        if (time > 1) {
            TextView item_home_box_pump_time = item_home_box_mckc_view.findViewById(R.id.item_home_box_pump_time);
            item_home_box_pump_time_ll.setVisibility(View.VISIBLE);
            initpumpdjs(item_home_box_mckc_view, time, boxBean, item_home_box_pump_time);
        } else {
            item_home_box_pump_time_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for time * 1000 - 1 ms with one-second ticks; for 60 seconds that is 59999 ms, and each
     * tick shows the remaining milliseconds through TimeUtils.changeTimeDef. When it ends, a
     * viewstyle 1 card is removed and a viewstyle 2 card triggers a full reload through
     * EVENT_HOME_BOX.
     */
    public void initpumpdjs(View child, long time, MangHeBoxBean boxBean, TextView item_home_box_pump_time) {
        CountDownTimer countDownTimer = new CountDownTimer(time * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                item_home_box_pump_time.setText(TimeUtils.changeTimeDef(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (boxBean.getViewstyle() == 1) {
                    pump_view_remove(child, boxBean.getBoxtype());
                } else if (boxBean.getViewstyle() == 2) {
                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_BOX"));
                }
            }
        };
        // Registering the timer in countDownMap is what lets the next setItemData or onDestroy
        // cancel it before it fires on a card that is no longer shown.
        countDownMap.put(item_home_box_pump_time.hashCode(), countDownTimer);
        countDownTimer.start();
    }

    /**
     * The posted boxtype is not read by this class's EVENT_HOME_SANLIAN handler. That handler
     * removes the three banner and advances the pump dialog, and then the expired card itself is
     * detached.
     */
    public void pump_view_remove(View child, int boxtype) {
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_HOME_SANLIAN").setCode(boxtype));
        if (child != null) {
            home_connect_ll.removeView(child);
        }
    }

    /**
     * Opens the payment confirmation screen with 1, the purchase type, the quantity and the box;
     * the quick-buy dialog calls it with type 3.
     */
    public void buyBox(int type, int num, MangHeBoxBean cb) {
        BoxPayConfirmActivity.luanchActivity(getActivity(), 1, type, num, cb);
    }

    /**
     * Purchase types 2, 3 and 8 additionally report the paid box and pay type to the presenter.
     * Every successful purchase posts EVENT_MAIN_CONSUME with code2 1.
     */
    private void buySuccess(int type, int payType, MangHeBoxBean boxBean) {
        if (type == 2 || type == 3 || type == 8) {
            getPresenter().requestBoxfufei(boxBean, payType);
        }
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CONSUME").setCode2(1));
    }

    /**
     * Binds a pump-style card. The description is formatted with the converted pricemin, priceview
     * is the displayed price, and price is shown struck through; OR-ing STRIKE_THRU_TEXT_FLAG
     * keeps the TextView's other paint flags. Tapping anywhere opens the box details.
     */
    public void setDataItem3(View view, MangHeBoxBean boxBean) {
        TextView item_home_box_desc, item_home_box_name, view_home_header_box_left_money, view_home_header_box_left_money2;
        ImageView item_home_box_iv, item_home_box_iv2;

        item_home_box_desc = view.findViewById(R.id.item_home_box_desc);
        item_home_box_name = view.findViewById(R.id.item_home_box_name);
        item_home_box_iv = view.findViewById(R.id.item_home_box_iv);
        item_home_box_iv2 = view.findViewById(R.id.item_home_box_iv2);
        view_home_header_box_left_money = view.findViewById(R.id.view_home_header_box_left_money);
        view_home_header_box_left_money2 = view.findViewById(R.id.view_home_header_box_left_money2);
        view_home_header_box_left_money2.setPaintFlags(view_home_header_box_left_money2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        item_home_box_desc.setText(String.format(getString(R.string.home_box_tv23), CurrencyUtil.changeFL2YDouble4(boxBean.getPricemin()) + ""));
        item_home_box_name.setText(boxBean.getName());
        view_home_header_box_left_money.setText(CurrencyUtil.changeFL2YDouble4(boxBean.getPriceview()) + "");
        view_home_header_box_left_money2.setText(CurrencyUtil.changeFL2YDouble4(boxBean.getPrice()) + "");
        Glide.with(getContext()).asBitmap().load(boxBean.getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2)).into(item_home_box_iv);

        Glide.with(getContext()).asBitmap().load(boxBean.getBoxicon2() + "?x-oss-process=image/resize,p_100/format,webp").
                apply(new RequestOptions().dontAnimate()).
                into(item_home_box_iv2);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxDetailsActivity.luanchActivity(getView().getContext(), 0, boxBean);
            }
        });
    }

    /**
     * Binds a normal card; getTicket() must be non-null, because its quota and id are read
     * unconditionally. The coupon text shows when the ticket id is non-zero, the tips image when
     * showimg is non-empty, and the top row when either holds. For example, an empty showimg with
     * ticket id 5 gives a visible coupon, hidden tips and a visible top row.
     */
    public void setDataItem(View view, MangHeBoxBean boxBean) {
        TextView item_home_box_desc, item_home_box_name;
        ImageView item_home_box_iv, item_home_box_iv2;
        View item_home_box_top_ll;
        ImageView item_home_box_tips;
        TextView item_home_box_coupon, view_home_header_box_left_money, view_home_header_box_left_money2;
        View item_home_buy_btn;
        view_home_header_box_left_money2 = view.findViewById(R.id.view_home_header_box_left_money2);
        view_home_header_box_left_money2.setPaintFlags(view_home_header_box_left_money2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        item_home_box_desc = view.findViewById(R.id.item_home_box_desc);
        item_home_box_name = view.findViewById(R.id.item_home_box_name);
        item_home_box_iv = view.findViewById(R.id.item_home_box_iv);
        item_home_box_iv2 = view.findViewById(R.id.item_home_box_iv2);
        item_home_box_top_ll = view.findViewById(R.id.item_home_box_top_ll);
        item_home_box_tips = view.findViewById(R.id.item_home_box_tips);
        item_home_box_coupon = view.findViewById(R.id.item_home_box_coupon);
        view_home_header_box_left_money = view.findViewById(R.id.view_home_header_box_left_money);
        item_home_buy_btn = view.findViewById(R.id.item_home_buy_btn);

        item_home_box_desc.setText(boxBean.getShowtxt());
        item_home_box_name.setText(boxBean.getName());
        view_home_header_box_left_money.setText(CurrencyUtil.changeFL2YDouble4(boxBean.getPriceview()) + "");
        Glide.with(getContext()).asBitmap().load(boxBean.getBoxicon2() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate()).into(item_home_box_iv2);

        view_home_header_box_left_money2.setText(CurrencyUtil.changeFL2YDouble4(boxBean.getPrice()) + "");
        Glide.with(getContext()).asBitmap().load(boxBean.getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2)).into(item_home_box_iv);

        item_home_box_coupon.setText(String.format(getString(R.string.coupon_tv14), CurrencyUtil.changeFL2YDouble4(boxBean.getTicket().getQuota())) + "");//优惠券抵扣金额描述
        Glide.with(getContext()).asBitmap().load(boxBean.getShowimg() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate()).into(item_home_box_tips);

        item_home_box_coupon.setVisibility(boxBean.getTicket().getId() == 0 ? View.GONE : View.VISIBLE);
        item_home_box_tips.setVisibility(TextUtils.isEmpty(boxBean.getShowimg()) ? View.GONE : View.VISIBLE);
        item_home_box_top_ll.setVisibility(!TextUtils.isEmpty(boxBean.getShowimg()) || boxBean.getTicket().getId() != 0 ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxDetailsActivity.luanchActivity(getView().getContext(), 0, boxBean);
            }
        });

        item_home_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxes with isblockpac 1 or boxtype 7 skip quick buy and open the details screen.
                // Others need a login, and getLogin returning true has already opened the login
                // screen, before the shared quantity dialog is shown.
                if (boxBean.getIsblockpac() == 1 || boxBean.getBoxtype() == 7) {
                    BoxDetailsActivity.luanchActivity(getView().getContext(), 0, boxBean);
                } else {
                    if (getLogin(getContext())) return;
                    if (dialogBoxMore == null) {
                        dialogBoxMore = new DialogBoxMore(getContext(), new DialogBoxMore.Listener() {
                            @Override
                            public void submit(MangHeBoxBean cb, int num) {
                                buyBox(3, num, cb);
                            }
                        });
                    }
                    dialogBoxMore.setData(boxBean);
                    dialogBoxMore.show();
                }
            }
        });
    }

    /**
     * Builds a horizontal auto-scrolling strip of purchase records with a new adapter per card.
     * The -12 dp right offset makes items overlap, except the one at position size + 1; with 5
     * records that is position 6. Auto-scroll starts only when records exist.
     */
    public void initpmdData(View view, List<PmdBean> barrageViewList) {
        AutoScrollRecyclerView item_home_box_buy_dav = view.findViewById(R.id.item_home_box_buy_dav2);
        TextView item_home_box_buy_tv = view.findViewById(R.id.item_home_box_buy_tv);
        ImageView item_home_box_buy_iv = view.findViewById(R.id.item_home_box_buy_iv);
        BuyCountAdapter buyCountAdapter = new BuyCountAdapter(getContext());
        item_home_box_buy_dav.setNestedScrollingEnabled(false);
        item_home_box_buy_dav.setHasFixedSize(false);
        item_home_box_buy_dav.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        item_home_box_buy_dav.setAdapter(buyCountAdapter);

        item_home_box_buy_dav.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != barrageViewList.size() + 1) {
                    outRect.right = JUtils.dip2px(-12);
                }
            }
        });

        buyCountAdapter.setHorizontalDataList(barrageViewList);
        if (barrageViewList.size() > 0) {
            item_home_box_buy_dav.setLoopEnabled(true);
            item_home_box_buy_dav.setCanTouch(false);
            item_home_box_buy_dav.openAutoScroll(8, false);
        }
        item_home_box_buy_dav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 返回当前可见的子视图中最后一个视图的position。
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // When the last visible position changes, the record at position % size is shown
                // beside the strip, so 5 records and position 12 show index 2. lastpos on the
                // adapter keeps ordinary scroll callbacks from reloading the same record.
                if (barrageViewList.size() > 0) {
                    if (buyCountAdapter.lastpos != lastVisibleItemPosition) {
                        buyCountAdapter.lastpos = lastVisibleItemPosition;
                        PmdBean rep = barrageViewList.get(lastVisibleItemPosition % barrageViewList.size());
                        Glide.with(getContext()).asBitmap().load(rep.getGoodImg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4)))).into(item_home_box_buy_iv);
                        item_home_box_buy_tv.setText(getString(R.string.integral_tv18, rep.getName(), rep.getGoodLv()));
                    }
                }

            }
        });
    }

    /**
     * Same construction as initpmdData but with a 4 dp gap instead of an overlap, fixed size,
     * scroll speed 24 instead of 8, and no side display.
     */
    public void initGoodsData(View view, List<PmdBean> barrageViewList) {
        AutoScrollRecyclerView item_home_box_goods = view.findViewById(R.id.item_home_box_goods_rv);
        HomeBoxGoodsAdapter homeBoxGoodsAdapter = new HomeBoxGoodsAdapter(getContext());

        item_home_box_goods.setNestedScrollingEnabled(false);
        item_home_box_goods.setHasFixedSize(true);
        item_home_box_goods.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        item_home_box_goods.setAdapter(homeBoxGoodsAdapter);

        item_home_box_goods.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != barrageViewList.size() + 1) {
                    outRect.right = JUtils.dip2px(4);
                }
            }
        });

        homeBoxGoodsAdapter.setHorizontalDataList(barrageViewList);
        if (barrageViewList.size() > 0) {
            item_home_box_goods.setLoopEnabled(true);
            item_home_box_goods.setCanTouch(false);
            item_home_box_goods.openAutoScroll(24, false);
        }
    }

    /**
     * Inflating with a null parent drops the root layout params from the XML, so full-width,
     * wrap-height LinearLayout params are set explicitly for home_connect_ll.
     */
    private View addItemView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home, null);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View addItemViewThree() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_pump, null);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 按类型创建横幅Item: 0补贴, 1限定, 2游戏, 3三连
     */
    private View addItemViewFoc(int type) {
        // Any type other than 1, 2 or 3 falls through to item_home_foc, and every banner item gets
        // a 4 dp top margin to separate it from the card above.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View item = LayoutInflater.from(getContext()).inflate(type == 3 ? R.layout.item_home_three : (type == 2 ? R.layout.item_home_game : (type == 1 ? R.layout.item_home_confine : R.layout.item_home_foc)), null);
        layoutParams.topMargin = JUtils.dip2px(4);
        item.setLayoutParams(layoutParams);
        return item;
    }


    /**
     * 3 shows loading, 0 shows empty and 2 shows the error view. Any other value hides all three,
     * which is how setData's 1 reveals the content.
     */
    public void setloadResult(int type) {
        View home_loading = get(R.id.home_loading);
        View home_empty = get(R.id.home_empty);
        View home_err = get(R.id.home_err);

        home_loading.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        home_empty.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        home_err.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog is created once; btn opens the item at the dialog's current pos through bannerAdv
     * with type 0. close advances to pos + 1 and shows step 2 while items remain, otherwise it
     * posts EVENT_TEHUIHUODONG code 2. With 3 items, closes at pos 0 and 1 advance and the close
     * at pos 2 posts code 2.
     */
    public void initDialogPump(List<AdvIntegralBean> data) {
        if (dialogPump == null) {
            dialogPump = new DialogPump(getContext(), new DialogPump.Listener() {
                @Override
                public void btn() {
                    if (dialogPump.data != null && dialogPump.data.size() > dialogPump.pos)
                        bannerAdv(dialogPump.data.get(dialogPump.pos), 0);
                }

                @Override
                public void close() {

                    dialogPump.dismiss();

                    if (dialogPump.data != null && dialogPump.data.size() > dialogPump.pos + 1) {
                        dialogPump.setdata2(dialogPump.data, dialogPump.pos + 1);
                        dialogPump.pumpShow(2, flag_pump);
                    } else {
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_TEHUIHUODONG").setCode(2));
                    }

                }
            }, true);
        }
        kz();

        // Every call restarts at item 0 with the new data. The dialog is not shown here;
        // EVENT_TEHUIHUODONG code 1 shows it.
        dialogPump.setdata2(data, 0);
    }

    /**
     * Side 1 fills the left header list and side 2 the right; any other value is ignored. Later
     * calls only replace data and restart auto-scroll when the list is non-empty.
     */
    public void setTwoGoods(List<PmdBean> data, int side) {
        if (side == 1) {
            AutoScrollRecyclerView recyclerView = get(R.id.view_home_header_box_left_rv);
            if (box_left_rvAdapter == null) {
                box_left_rvAdapter = new HomeBoxGoodsAdapter(getContext(), true);
                initBoxGoodsTwo(data, recyclerView, box_left_rvAdapter);
            }
            box_left_rvAdapter.setHorizontalDataList(data);
            if (data.size() > 0) {
                recyclerView.setLoopEnabled(true);
                recyclerView.setCanTouch(false);
                recyclerView.openAutoScroll(24, false);
            }
        } else if (side == 2) {
            AutoScrollRecyclerView recyclerView = get(R.id.view_home_header_box_right_rv);
            if (box_right_rvAdapter == null) {
                box_right_rvAdapter = new HomeBoxGoodsAdapter(getContext(), true);
                initBoxGoodsTwo(data, recyclerView, box_right_rvAdapter);
            }
            box_right_rvAdapter.setHorizontalDataList(data);
            if (data.size() > 0) {
                recyclerView.setLoopEnabled(true);
                recyclerView.setCanTouch(false);
                recyclerView.openAutoScroll(24, false);
            }
        }
    }

    /**
     * Vertical list with a 4 dp bottom gap. The decoration keeps the data list from the first
     * call, so its size + 1 check uses that first list's size even after later updates.
     */
    private void initBoxGoodsTwo(List<PmdBean> data, AutoScrollRecyclerView recyclerView, HomeBoxGoodsAdapter adapter) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != data.size() + 1) {
                    outRect.bottom = JUtils.dip2px(4);
                }
            }
        });
    }


    /**
     * Setting state 1 hides the loading, empty and error views. With one header box the right card
     * ends up hidden, because the size check after the if block overrides the earlier VISIBLE. A
     * null or empty twoBox hides the whole pair. box must be non-null, since setItemData calls
     * size() on it.
     */
    public void setData(List<MangHeBoxBean> twoBox, List<MangHeBoxBean> box, int nowtime) {
        setloadResult(1);
        box_two = twoBox;
        if (twoBox != null && twoBox.size() > 0) {
            getPresenter().getGoodsData(twoBox.get(0), 1);
            view_home_header_box_left_money.setText(CurrencyUtil.changeFL2YDouble4(twoBox.get(0).getPriceview()) + "");
            view_home_header_box_left_name.setText(twoBox.get(0).getName());
            view_home_header_box_left_price.setText(twoBox.get(0).getShowtxt());
            Glide.with(getContext()).asBitmap().load(twoBox.get(0).getShowimg() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate()).into(view_home_header_box_left_tips);

            Glide.with(getContext()).asBitmap().load(twoBox.get(0).getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2)).into(view_home_header_box_left_iv);
            if (twoBox.size() > 1) {
                getPresenter().getGoodsData(twoBox.get(1), 2);
                view_home_header_box_right_money.setText(CurrencyUtil.changeFL2YDouble4(twoBox.get(1).getPriceview()) + "");
                view_home_header_box_right_price.setText(twoBox.get(1).getShowtxt());
                Glide.with(getContext()).asBitmap().load(twoBox.get(1).getShowimg() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate()).into(view_home_header_box_right_tips);

                view_home_header_box_right_name.setText(twoBox.get(1).getName());
                Glide.with(getContext()).asBitmap().load(twoBox.get(1).getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp").apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2)).into(view_home_header_box_right_iv);
                view_home_header_box_right_rl.setVisibility(View.VISIBLE);
            }
            view_home_header_box_left_rl.setVisibility(View.VISIBLE);
            view_home_header_box_right_rl.setVisibility(twoBox.size() > 1 ? View.VISIBLE : View.GONE);
            view_home_header_box_ll.setVisibility(View.VISIBLE);
        } else {
            view_home_header_box_ll.setVisibility(View.GONE);
        }


        setItemData(box, nowtime);

    }

    /**
     * First-load requests in this order: pump data with 0, promotions with 0, banner 1001, the box
     * list with refresh flag 1, and the records for the barrage.
     */
    @Override
    public void initData() {
        super.initData();
        getPresenter().getpump(0);
        getPresenter().getTehuiHuodong(0);
        getPresenter().getHomelBanner(1001);
        getPresenter().onRefresh(1);
        getPresenter().getPmdData();
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.view_home_header_box_left_rl, R.id.view_home_header_box_right_rl, R.id.view_home_header_menu_1, R.id.view_home_header_menu_2, R.id.view_home_header_menu_3, R.id.home_tip2, R.id.view_home_gg, R.id.view_home_wxfl});
    }

    /**
     * The menu and gg cases check the clicked view's tag and then read the same view's field,
     * since v is that view. They route with type 3. home_tip2 requires the host activity to be
     * MainActivity, because it casts it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_home_header_menu_1:
                // Passes 1, unlike initData's 0; inittehui opens its dialog only when its type is
                // 1.
                getPresenter().getTehuiHuodong(1);
                break;
            case R.id.view_home_header_menu_2:
                if (v.getTag() instanceof AdvIntegralBean) {
                    bannerAdv((AdvIntegralBean) view_home_header_menu_2.getTag(), 3);
                }
                break;
            case R.id.view_home_header_menu_3:
                if (v.getTag() instanceof AdvIntegralBean) {
                    bannerAdv((AdvIntegralBean) view_home_header_menu_3.getTag(), 3);
                }
                break;

            case R.id.view_home_header_box_left_rl:
                if (box_two != null && box_two.size() > 0)
                    BoxDetailsActivity.luanchActivity(getContext(), 0, box_two.get(0));
                break;
            case R.id.view_home_header_box_right_rl:
                if (box_two != null && box_two.size() > 1)
                    BoxDetailsActivity.luanchActivity(getContext(), 0, box_two.get(1));
                break;
            case R.id.view_home_gg:
                if (v.getTag() instanceof AdvIntegralBean) {
                    bannerAdv((AdvIntegralBean) view_home_gg.getTag(), 3);
                }
                break;

            case R.id.home_tip2:
                ((MainActivity) requireActivity()).initTip(true, 0);
                break;

            case R.id.view_home_wxfl:
                if (TextUtils.isEmpty(url_wxfl)) return;
                WxFuliActivity.luanchActivity(getContext(), 1, url_wxfl);
                break;
        }
    }

    /**
     * The dialog is created once and its data replaced on each call. Its button dismisses first
     * and then routes the chosen item through bannerAdv with type 6.
     */
    public void huafei(AdvIntegralBean advIntegralBean) {
        if (dialogCommonBanner == null) {
            dialogCommonBanner = new DialogCommonBanner(getContext(), new DialogCommonBanner.Listener() {
                @Override
                public void close() {
                    dialogCommonBanner.dismiss();
                }

                @Override
                public void btn(AdvIntegralBean data) {
                    dialogCommonBanner.dismiss();
                    bannerAdv(data, 6);
                }
            });
        }
        dialogCommonBanner.setData(advIntegralBean);
        dialogCommonBanner.show();
    }

    /**
     * Posts EVENT_MAIN_COUPON unless DialogSpecialNoteTip reports itself open; initDialogPump
     * calls it before loading new pump data.
     */
    public void kz() {
        if (!DialogSpecialNoteTip.isOpen()) {
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_COUPON"));
        }
    }

    /**
     * 显示活动挽留弹窗
     */
    public void initRetention(int type, RetentionTaskBean dataBonus) {
        // The dialog is created once, and every button dismisses it; lingqu also shows a toast.
        // Each call replaces the data and type before showing.
        if (retention == null) {
            retention = new DialogRetention(getContext(), new DialogRetention.Listener() {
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

        retention.setData(dataBonus, type);
        retention.show();
    }

    /**
     * Stops when the user has to log in or when finishSelActivity("GameLlgl") returns true;
     * otherwise BaseApplication requests the game URL. bannerAdv passes 0, 1, 2 or 3 according to
     * the game.
     */
    public void gameUrl(int type) {
        if (getLogin(getContext())) return;
        if (ActivityManagerEasy.Instance().finishSelActivity("GameLlgl")) return;
        BaseApplication.getInstance().requestGameUrl(getContext(), type);
    }


    /**
     * Exact-match strings are tested before the contains checks, and an unmatched string does
     * nothing. getTiaozhuan() must be non-null. Branches that post EVENT_TO_BOX_POS end in this
     * fragment's own selBox through the onCreate subscriber.
     */
    public void bannerAdv(AdvIntegralBean rep, int type) {
        String str = rep.getTiaozhuan();
        if (str.equals("confine_menu")) {    //限定高返菜单
            ConfineMenuActivity.luanchActivity(getContext(), 0);
        } else if (str.equals("foc_menu")) {    //盲盒补贴菜单
            FocMenuActivity.luanchActivity(getContext(), 0);
        } else if (str.equals("details_Tetris")) {      //俄罗斯方块
            gameUrl(1);
        } else if (str.equals("details_llgl") || str.equals("details_llgl2")) {  //连连看
            gameUrl(0);
        } else if (str.equals("details_zhuanpan") || str.equals("details_zhuanpan2")) {       //幸运轮盘
            gameUrl(2);
        } else if (str.equals("details_xiaoxiaole")) {                               //消消乐
            gameUrl(3);
        } else if (str.contains("vs1_boxtype")) {                               //指定盲盒跳转
            // For "vs1_boxtype_12" the split gives 12. msg2 "vs1_boxtype" lets selBox fall back to
            // the second box if no box has boxtype 12.
            int boxtype = splitBoxtype(str, "boxtype_");

            LhjUtlis.setOpenInstallPoint("12", 1);
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_TO_BOX_POS").setMsg2("vs1_boxtype").setCode(boxtype));
        } else if (str.contains("cck_redraw")) {                               //跳转指定盲盒(需登录)
            if (getLogin(getContext())) return;
            // For "cck_redraw_7" the split gives 7, which selBox treats as a request for the
            // type-7 isblockpac box.
            int boxtype = splitBoxtype(str, "redraw_");
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_TO_BOX_POS").setCode(boxtype));

        } else if (str.equals("home_menu_3")) {       //随机盲盒
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_TO_BOX_POS").setCode(-1));
        } else if (str.equals("agent_menu")) {      //代理
            if (getLogin(getContext())) return;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MINE_AGEMT"));
        } else if (str.equals("home_menu_box_patch")) {                               //盲盒补货直接点击
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_HOME_BOX_POSITION"));

        } else if (str.equals("pool_car_mine")) {
            if (getLogin(getContext())) return;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(2));
        } else if (str.equals("pool_car_pay")) {
            if (getLogin(getContext())) return;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(1));
        } else if (str.equals("week_bless_details")) {                          //每周福利列表
            WeekBlessListActivity.luanchActivity(getContext(), 0);
        } else if (str.equals("pool_car_free")) {
            if (getLogin(getContext())) return;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CAR").setCode(0));
        } else if (str.equals("consume_menu")) {                       //提货消耗积分
            if (getLogin(getContext())) return;
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_CONSUME").setCode(1));
        } else if (str.equals("main_integral_sc_menu")) {     //商城
            // Clicks the pump dialog's close view first, so the dialog is dismissed before the
            // integral page is requested.
            if (dialogPump != null && dialogPump.isShowing())
                dialogPump.dialog_pump_close.performClick();
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_INTEGRAL").setCode(11));
        } else if (str.equals("main_integral_menu")) {                     //福利
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_INTEGRAL"));
        } else if (str.equals("main_home_menu")) {                     //首页
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_MAIN_HOME"));
        } else if (str.equals("one_chop")) {                     //砍刀活动
            if (getLogin(getContext())) return;
            CutDaoMenuActivity.luanchActivity(getContext(), 0);
        }
    }

    /**
     * Returns the digits that follow splitstr, or 0 when there is nothing after it or the text is
     * not all digits. "vs1_boxtype_12" gives 12, "vs1_boxtype_12a" gives 0 and "vs1_boxtype" gives
     * 0. A digit run too long for an int makes parseInt throw. split treats splitstr as a regular
     * expression.
     */
    public static int splitBoxtype(String str, String splitstr) {
        String[] split = str.split(splitstr);
        if (split.length > 1) {
            if (Pattern.compile("[0-9]*").matcher(split[1]).matches())
                return Integer.parseInt(split[1]);
        }
        return 0;
    }

    /**
     * Returns true after opening the login screen when nobody is signed in, so callers write "if
     * (getLogin(...)) return;". It is static so that gotoHehele and other static callers can use
     * it.
     */
    public static boolean getLogin(Context context) {
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(context, 1);
            return true;
        }
        return false;
    }

    /**
     * The dialog is created once and gets the new list on every call. It is shown only for type 1
     * when not already showing. Tapping an item needs a login and routes its azurl through
     * bannerAdv with type 3, so promotions use the same jump strings as banners.
     */
    public void inittehui(List<TehuiBean> list, int type) {
        if (dialogTeHuiHD == null) {
            dialogTeHuiHD = new DialogTeHuiHD(getContext(), new DialogTeHuiHD.Listener() {
                @Override
                public void onItemClick(TehuiBean data) {
                    if (getLogin(getContext())) return;
                    bannerAdv(new AdvIntegralBean().setTiaozhuan(data.getAzurl()), 3);
                }
            }, true);
        }
        dialogTeHuiHD.adapter.setData(list);
        if (!dialogTeHuiHD.isShowing() && type == 1) {
            dialogTeHuiHD.show();
        }
    }


    public static void gotoHehele(Context context, HeHeLeBean heheleBean) {
        if (getLogin(context)) return;
        // Opens only for a signed-in user, a non-null bean, a non-empty client URL and on equal to
        // 1; otherwise nothing happens beyond a possible login screen.
        if (heheleBean != null && !TextUtils.isEmpty(heheleBean.getClienturl()) && heheleBean.getOn() == 1) {
            HeHeLeActivity.luanchActivity(context, 99, heheleBean.getClienturl());
        }
    }

    public void initbarrage(List<PmdBean> barrageList) {
        // Item views are built on demand per record with the same name-and-level text as the
        // record strip, a goods image with a placeholder, and a circular avatar. The display
        // settings are applied before start().
        view_integral_barrage.setData(barrageList, new BarrageView.ViewHolder() {
            @Override
            public View getItemView(Context mcontext, Object data, int index) {
                PmdBean item = (PmdBean) data;
                View view = LayoutInflater.from(mcontext).inflate(R.layout.view_barrage_item, null);
                TextView view_barrage_item_tv = view.findViewById(R.id.view_barrage_item_tv);
                view_barrage_item_tv.setText(mcontext.getString(R.string.integral_tv18, item.getName(), item.getGoodLv()));
                ImageView view_barrage_item_giv = view.findViewById(R.id.view_barrage_item_giv);
                Glide.with(mcontext)
                        .asBitmap().load(item.getGoodImg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                        .into(view_barrage_item_giv);
                ImageView view_barrage_item_hiv = view.findViewById(R.id.view_barrage_item_hiv);
                Glide.with(mcontext)
                        .asBitmap().load(item.getAvatar())
                        .apply(new RequestOptions().circleCrop().dontAnimate().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default))
                        .into(view_barrage_item_hiv);
                return view;
            }
        });
        // Repeats over three lines with intervals between 1000 and 3000 ms and a 6000 ms animation
        // per item.
        view_integral_barrage.setRepeat(true);
        view_integral_barrage.setDisplayLines(3);
        view_integral_barrage.setMinIntervalTime(1000);
        view_integral_barrage.setMaxIntervalTime(3000);
        view_integral_barrage.setAnimationTime(6000);
        view_integral_barrage.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initbarrage may not have run yet, and the view field is set only in initView, hence the
        // null checks here and in onPause.
        if (view_integral_barrage != null) {
            view_integral_barrage.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (view_integral_barrage != null) {
            view_integral_barrage.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    //取消所有定时器
    public void cancelAllTimers() {
        // Timers are cancelled and the map emptied. Cancelling an already finished CountDownTimer
        // has no effect.
        if (countDownMap == null) {
            return;
        }
        // Reading each key through keyAt(i) reaches every stored timer once. The following clear()
        // lets setItemData register fresh timers without keeping cancelled ones.
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) timer.cancel();
        }
        countDownMap.clear();
    }

}

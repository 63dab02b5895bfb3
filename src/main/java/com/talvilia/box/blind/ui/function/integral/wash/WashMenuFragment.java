/*
 * Runs the wash-goods home screen: a banner, a horizontal category strip with a scroll progress
 * bar, a seckill section with up to three goods, and a two-column paged goods list below a
 * collapsing app bar. WashMenuFragmentPresenter fetches each part and calls back into initBanner,
 * initOneAdapter, setSecKillData and the list subscribers. A bus subscription held from onCreate
 * to onDestroy reloads parts of the screen on logout, user changes and cart updates. The swipe
 * refresh is allowed only while the app bar is fully expanded, and pulling it reruns the
 * presenter's full refresh.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.common.BannerWashTopAdapter;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.integral.wash.search.WashSearchActivity;
import com.talvilia.box.blind.ui.function.integral.wash.seckill.WashSeckillActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sort.WashCategoryActivity;
import com.talvilia.box.blind.ui.function.integral.wash.sort.WashCategoryMenuListener;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.sc.LunBoBean;
import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.view.AppBarStateChangeListener;
import com.talvilia.box.blind.ui.view.EntryProgressBar;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashMenuFragmentPresenter.class)
public class WashMenuFragment extends BeamListFragment<WashMenuFragmentPresenter, WashGoodsBean> implements View.OnClickListener {

    BannerViewPager view_integral_banner_1;
    RecyclerView view_integral_paixu_rv;
    private EntryProgressBar entry_progress_bar;
    /**
     * Bus subscription opened in onCreate and released in onDestroy, so events stop reaching the
     * presenter after the fragment is gone.
     */
    Subscription subscribe;
    /**
     * Stays null until the first category response reaches initOneAdapter. Later responses reuse
     * it and only swap its data.
     */
    WashCategoryMenuAdapter oneAdapter;
    SwipeRefreshLayout integral_srl;
    AppBarLayout app_bar_layout;
    private CoordinatorLayout main_content;

    //秒杀
    View wash_seckill_ll;
    ImageView wash_seckill_pic;
    TextView wash_seckill_price;

    ImageView wash_seckill_pic2;
    TextView wash_seckill_price2;

    ImageView wash_seckill_pic3;
    TextView wash_seckill_price3;

    /**
     * The three tappable seckill slots. setSecKillData stores each slot's WashGoodsBean as the
     * view tag, and onClick reads it back to open details.
     */
    LinearLayout wash_seckill_pic_ll;
    LinearLayout wash_seckill_pic_ll2;
    LinearLayout wash_seckill_pic_ll3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each event type reloads a different amount: logout reloads everything, user info reloads
        // only for a different user, and a cart update reloads only the seckill block.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {

                String msg = eventBusEntity.getMsg();
                if (msg.equals("EVENT_LOGOUT")) {
                    getPresenter().onRefresh();
                }
                if (eventBusEntity.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    // A user-info event with a matching uid is ignored, so re-saving the same
                    // account does not trigger a full reload.
                    if (!eventBusEntity.isEqual_uid()) {
                        getPresenter().onRefresh();
                    }
                }

                if (eventBusEntity.getMsg().equals("EVENT_GENGXIN_CART")) {
                    getPresenter().getSecKill();
                }


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen. Returns false
     * when the caller may go on.
     */
    public boolean getLogin() {
        boolean loginStatus = UserDataManager.newInstance().getUserInfo().isLoginStatus();
        if (!loginStatus) {
            LoginMenuActivity.luanchActivity(getContext(), 1);
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // The goods list below the header is laid out two cards per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        getListView().getRecyclerView().setLayoutManager(mLayoutManager);

        View view = get(R.id.integral_ll);
        //设置顶部状态高度
        int statusBarHeight = JUtils.getStatusBarHeight();
        // The header is padded down by the status bar height, which lets its content start below a
        // translucent status bar.
        view.setPadding(0, statusBarHeight, 0, JUtils.dip2px(8f));
        //设置变化重新布局
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height grows by the same status bar height as the padding. Without this, the added
        // top padding would squeeze the header content into its old fixed height.
        layoutParams.height = layoutParams.height + statusBarHeight;
        view.setLayoutParams(layoutParams);
        view_integral_banner_1 = get(R.id.view_integral_banner_1);
        view_integral_paixu_rv = get(R.id.view_integral_paixu_rv);
        entry_progress_bar = get(R.id.entry_progress_bar);
        findSecKill();
        integral_srl = (SwipeRefreshLayout) get(R.id.integral_srl);
        app_bar_layout = (AppBarLayout) get(R.id.app_bar_layout);
        main_content = (CoordinatorLayout) get(R.id.main_content);
        // A null outline provider removes the app bar's elevation shadow.
        app_bar_layout.setOutlineProvider(null);
        app_bar_layout.setExpanded(true);

        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                // Swipe refresh is disabled whenever the app bar is partly or fully collapsed.
                // This keeps a downward drag from refreshing while the user only wants to
                // re-expand the header.
                if (state == State.EXPANDED) {
                    integral_srl.setEnabled(true);
                } else {
                    integral_srl.setEnabled(false);
                }
            }
        });
        //刷新布局监听
        integral_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });
        //banner
        view_integral_banner_1.setLifecycleRegistry(getLifecycle())
                .setRoundCorner(12)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(2000)
                .setScrollDuration(500)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // The page view's tag is expected to be the LunBoBean the banner adapter
                        // bound. Its url is posted with code 10 for whichever subscriber handles
                        // EVENT_ADV_TIAOZHUAN.
                        LunBoBean tag = (LunBoBean) clickedView.getTag();
                        RxBus.getDefault().post(new EventBusEntity<AdvIntegralBean>()
                                .setMsg("EVENT_ADV_TIAOZHUAN")
                                .setData(new AdvIntegralBean().setTiaozhuan(tag.getUrl()))
                                .setCode(10));

                    }
                })
                .setAdapter(new BannerWashTopAdapter()).create();


    }

    /**
     * Takes the category list from the presenter. It builds the adapter, the horizontal layout and
     * the scroll listener only on the first call, and every call updates the progress bar and the
     * data.
     */
    public void initOneAdapter(List<WashCategoryBean> washCategoryBeen) {
        //分类
        if (oneAdapter == null) {
            oneAdapter = new WashCategoryMenuAdapter(getContext(), new WashCategoryMenuListener() {
                @Override
                public void integralMenu(int postion, WashCategoryBean washCategoryBean) {
                    // Categories with is_flag set do nothing when tapped. Every other category
                    // opens the category screen with its txt.
                    if (washCategoryBean.is_flag()) {
                        return;

                    }
                    //分类
                    WashCategoryActivity.luanchActivity(
                            getContext(),
                            washCategoryBean.getTxt()
                    );

                }
            }, 1);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            view_integral_paixu_rv.setLayoutManager(mLayoutManager);
            // Nested scrolling is off so that horizontal drags on the strip are not passed to the
            // collapsing app bar.
            view_integral_paixu_rv.setHasFixedSize(true);
            view_integral_paixu_rv.setNestedScrollingEnabled(false);
            //设置Adapter
            view_integral_paixu_rv.setAdapter(oneAdapter);
            // This listener reads the adapter's current list, so its size check follows each
            // refresh.
            view_integral_paixu_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // With five or fewer categories the progress bar is hidden, matching the
                    // more-than-five rule below, so no progress is computed.
                    if (oneAdapter.data.size() < 6) {
                        return;
                    }


                    //单个条目宽度
                    int scrollX = recyclerView.getChildAt(0).getWidth();
                    //最后一个可见条目位置
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //获取该条目的宽度和偏移量
                    View firstVisiableChildView = linearLayoutManager.findViewByPosition(firstItemPosition);
                    int itemWidth = firstVisiableChildView.getWidth();
                    int itemPosition = firstVisiableChildView.getLeft();
                    //当前偏移坐标
                    int i = firstItemPosition * itemWidth - itemPosition;
                    // max is the total strip width minus the visible width plus a 12dp allowance,
                    // floored at 0. For example, 10 items of 100 px in a 400 px view with a 36 px
                    // allowance give 1000 - 400 + 36 = 636, so progress is 50 / 636, about 0.08. A
                    // max of 0 yields progress 0 instead of dividing by zero.
                    int max = Math.max(0, scrollX * oneAdapter.data.size() - recyclerView.getWidth() + JUtils.dip2px(12.0F));
                    entry_progress_bar.setProgress(max == 0 ? 0f : (float) i / (float) max);
                }
            });
        }
        // The bar's total count is set to the category count only when the bar is shown, which
        // needs at least six categories.
        if (washCategoryBeen.size() > 5) {
            entry_progress_bar.setTotalCount(washCategoryBeen.size());
            entry_progress_bar.setVisibility(View.VISIBLE);
        } else {
            entry_progress_bar.setVisibility(View.GONE);
        }
        oneAdapter.setHorizontalDataList(washCategoryBeen);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load runs through the same presenter refresh that the swipe gesture and bus
        // events use.
        getPresenter().onRefresh();

    }

    public void initBanner(List<LunBoBean> data) {

        // An empty banner list hides the banner entirely instead of showing an empty pager.
        if (data.size() > 0) {
            view_integral_banner_1.setVisibility(View.VISIBLE);
            view_integral_banner_1.refreshData(data);
        } else {
            view_integral_banner_1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // One listener handles all header buttons and the three seckill slots. The goods list
        // items are handled by the presenter's item click.
        setOnClickListener(this, R.id.wash_seckill_ll,
                R.id.wash_seckill_pic_ll,
                R.id.wash_seckill_pic_ll2,
                R.id.wash_seckill_pic_ll3,
                R.id.view_integral_search,
                R.id.view_integral_rlue_score,
                R.id.wash_menu_btn_jfsc);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_menu_btn_jfsc:
                //积分兑换
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_INTEGRAL")
                        .setCode(22));

                break;
            case R.id.view_integral_rlue_score:
                // The cart screen needs a login, so a logged-out user is sent to the login screen.
                // Search, seckill and the integral event are reachable without a login.
                if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                    LoginMenuActivity.luanchActivity(getContext(), 1);
                } else {
                    WashCartActivity.luanchActivity(
                            getActivity(),
                            0);
                }

                break;
            case R.id.view_integral_search:
                WashSearchActivity.luanchActivity(
                        getContext(),
                        0);
                break;
            case R.id.wash_seckill_ll:
                //秒杀
                WashSeckillActivity.luanchActivity(getContext(), 0);


                break;
            case R.id.wash_seckill_pic_ll://商品详情
            case R.id.wash_seckill_pic_ll2:
            case R.id.wash_seckill_pic_ll3:


                // The instanceof check skips a slot that was never filled, since only
                // setSecKillData sets these tags.
                if (v.getTag() instanceof WashGoodsBean) {
                    WashGoodsBean tag = (WashGoodsBean) v.getTag();
                    BaseApplication.getInstance().requestScGoodsDetails(getActivity(),
                            tag.getId(), false, 0, 0);
                }

                break;
        }

    }


    /**
     * Must run before setSecKillData, which writes into these views. initView calls it before any
     * request is sent.
     */
    public void findSecKill() {
        wash_seckill_ll = get(R.id.wash_seckill_ll);
        wash_seckill_pic_ll = (LinearLayout) get(R.id.wash_seckill_pic_ll);
        wash_seckill_pic = (ImageView) get(R.id.wash_seckill_pic);
        wash_seckill_price = (TextView) get(R.id.wash_seckill_price);


        wash_seckill_pic_ll2 = (LinearLayout) get(R.id.wash_seckill_pic_ll2);
        wash_seckill_pic2 = (ImageView) get(R.id.wash_seckill_pic2);
        wash_seckill_price2 = (TextView) get(R.id.wash_seckill_price2);

        wash_seckill_pic_ll3 = (LinearLayout) get(R.id.wash_seckill_pic_ll3);
        wash_seckill_pic3 = (ImageView) get(R.id.wash_seckill_pic3);
        wash_seckill_price3 = (TextView) get(R.id.wash_seckill_price3);

    }


    /**
     * Fills up to three slots from the list. Extra goods are ignored, slots without data turn
     * INVISIBLE so the row keeps its spacing, and an empty list hides the whole section with GONE.
     */
    public void setSecKillData(List<WashGoodsBean> data) {
        if (data.size() > 0) {
            setcategoryData(data.get(0), wash_seckill_pic, wash_seckill_price);
            wash_seckill_pic_ll.setVisibility(View.VISIBLE);
            wash_seckill_pic_ll.setTag(data.get(0));


            if (data.size() > 1) {
                setcategoryData(data.get(1), wash_seckill_pic2, wash_seckill_price2);
                wash_seckill_pic_ll2.setVisibility(View.VISIBLE);
                wash_seckill_pic_ll2.setTag(data.get(1));

            } else {
                // A slot hidden here keeps the tag from an earlier fill, but it cannot be tapped
                // while invisible.
                wash_seckill_pic_ll2.setVisibility(View.INVISIBLE);
            }

            if (data.size() > 2) {
                setcategoryData(data.get(2), wash_seckill_pic3, wash_seckill_price3);
                wash_seckill_pic_ll3.setVisibility(View.VISIBLE);
                wash_seckill_pic_ll3.setTag(data.get(2));
            } else {

                wash_seckill_pic_ll3.setVisibility(View.INVISIBLE);
            }
            wash_seckill_ll.setVisibility(View.VISIBLE);
        } else {

            wash_seckill_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Writes one good into a slot. The price text comes from the good's rprice passed through
     * CurrencyUtil with 100.0 and 4, and the image is the first entry of its img list with a
     * resize query appended.
     */
    public void setcategoryData(WashGoodsBean data, ImageView pic, TextView price) {

        //计算价格
        String strPrice = CurrencyUtil.jisuanMoney(data.getRprice(), 100.0, 4);

        String imgUrl = "";
        // Only the first image is used. When the good has none, the load gets no URL and the
        // request still carries the rounded mipmap thumbnail.
        if (data.getImg().size() > 0) {
            imgUrl = data.getImg().get(0) + "?x-oss-process=image/resize,p_50/format,webp";
        }
        //加载图片
        Glide.with(getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(new RequestOptions().dontAnimate().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8.0F))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(8.0F)))//占位图
                .into(pic);
        //设置价格
        price.setText(strPrice);
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each goods card gets an add-cart callback that asks the application for the good's
        // details in add-to-cart mode, keyed by its id.
        return new WashViewHolder(parent, new WashAddCartListener() {
            @Override
            public void addcart(WashGoodsBean data) {
                BaseApplication.getInstance().requestScGoodsDetails2AddCart(getActivity(), data.getId());
            }
        });
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig listConfig = super.getConfig();
        listConfig.setLoadMoreRes(R.layout.view_empty_more);
        listConfig.setContainerProgressAble(false);
        // The list itself does no pull-to-refresh. Refresh comes from the outer
        // SwipeRefreshLayout, and the list only pages more goods as it scrolls.
        listConfig.setLoadmoreAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setRefreshAble(false);
        return listConfig;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_wash_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}

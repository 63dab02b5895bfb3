/*
 * Lists goods for a chosen category, with paging and pull-to-refresh, under a collapsible header.
 * The header holds a banner, a horizontal row of first-level categories, a vertical list of
 * second-level ones and a row of sort options. Every filter and sort choice is kept in the shared
 * request object rsc; each selection writes to rsc and then calls the presenter's onRefresh.
 * Header data is applied through the public initBanner, initOneAdapter and initTwoAdapter methods,
 * and initOneAdapter also rebuilds the sort row so its flags mirror rsc. A cart-change event on
 * RxBus also triggers a refresh.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.common.BannerWashTopAdapter;
import com.talvilia.box.blind.ui.function.integral.wash.WashAddCartListener;
import com.talvilia.box.blind.ui.function.integral.wash.WashCategoryMenuAdapter;
import com.talvilia.box.blind.ui.function.integral.wash.cart.WashCartActivity;
import com.talvilia.box.blind.ui.function.integral.wash.search.WashSearchActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PaixuEntity;
import com.talvilia.box.blind.ui.model.sc.LunBoBean;
import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.AppBarStateChangeListener;
import com.talvilia.box.blind.ui.view.EntryProgressBar;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashCategoryActivityPresenter.class)
public class WashCategoryActivity extends BeamListActivity<WashCategoryActivityPresenter, WashGoodsBean> implements WashCategoryMenuListener {
    BannerViewPager view_integral_banner_1;
    private EntryProgressBar entry_progress_bar;
    public RecyclerView view_wash_yiji_rv;
    public RecyclerView view_wash_erji_rv;
    RecyclerView view_wash_paixu_rv;

    WashCategoryMenuAdapter oneAdapter;
    WashCategoryMenuSecAdapter twoAdapter;
    WashCategoryMenuPaixuAdapter paixuAdapter;
    DialogWashSort dialogWashSort;

    /**
     * Sort options shown in the sort row, cleared and rebuilt from rsc on each initPaixuAdapter
     * call.
     */
    ArrayList<PaixuEntity> pe = new ArrayList<>();
    /**
     * Holds every filter and sort field for the goods request; all menu handlers update it before
     * asking for a refresh.
     */
    RequestScapi rsc = new RequestScapi();
    /**
     * Cart-change subscription, created in onCreate and released in onDestroy.
     */
    Subscription subscribe;

    /**
     * The goodstype extra is the first-level category text; getExtra copies it into rsc so that
     * category starts out selected.
     */
    public static void luanchActivity(Context from, String goodstype) {
        Intent in = new Intent(from, WashCategoryActivity.class);
        in.putExtra("goodstype", goodstype);
        from.startActivity(in);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the subscription stops the bus from calling back into a destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any EventBusEntity whose message is EVENT_GENGXIN_CART reloads the list, so cart changes
        // made on other screens show up here.
        subscribe = RxBus.getDefault()
                .take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity bus) {
                        if (bus.getMsg().equals("EVENT_GENGXIN_CART")) {
                            getPresenter().onRefresh();
                        }
                    }
                });
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String goodstype = getIntent().getStringExtra("goodstype");
        // rsc changes only when the extra is non-empty. Setting hot to 1 means the first sort
        // option is flagged when the sort row is built.
        if (!TextUtils.isEmpty(goodstype)) {
            rsc
                    .set_onetKey(goodstype)//一级分类
                    .setHot(1)
                    .setStatus(1);

        }
    }


    @Override
    public void initView() {
        super.initView();

        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);

        View view = get(R.id.integral_ll);

        // Holds the status bar height in pixels. It is added both as top padding and to the
        // header's height, so the header's own content keeps its size below the status bar.
        int dip2px = JUtils.getStatusBarHeight();

        view.setPadding(0, dip2px, 0, JUtils.dip2px(8f));

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height += dip2px;

        view.setLayoutParams(layoutParams);

        view_integral_banner_1 = get(R.id.view_integral_banner_1);
        view_wash_yiji_rv = get(R.id.view_wash_yiji_rv);
        entry_progress_bar = get(R.id.entry_progress_bar);
        view_wash_erji_rv = get(R.id.view_wash_erji_rv);
        view_wash_paixu_rv = get(R.id.view_wash_paixu_rv);

        app_bar_layout = get(R.id.app_bar_layout);
        //设置去掉阴影
        app_bar_layout.setOutlineProvider(null);
        app_bar_layout.setExpanded(true);
        // Pull-to-refresh is enabled only while the app bar is fully expanded, so a downward drag
        // on a collapsed header does not start a refresh.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    //展开状态
                    getListView().getSwipeToRefresh().setEnabled(true);
                } else {
                    //折叠状态或收缩状态
                    getListView().getSwipeToRefresh().setEnabled(false);
                }
            }
        });


        view_integral_banner_1.setLifecycleRegistry(getLifecycle())
                .setRoundCorner(12)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(2500)
                .setScrollDuration(500)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // Relies on each banner page view carrying its LunBoBean as its tag.
                        LunBoBean lunBoBean = (LunBoBean) clickedView.getTag();
                        String url = lunBoBean.getUrl();
                        // A URL containing close_ is cut to the piece after the first close_
                        // marker; for example x/close_abc splits into x/ and abc, so url becomes
                        // abc.
                        if (lunBoBean.getUrl().contains("close_")) {
                            String[] split = lunBoBean.getUrl().split("close_");
                            if (split.length > 1) {
                                url = split[1];
                            }
                        }
                        // When the URL was cut, the activity finishes. In either case the
                        // resulting URL is posted on the bus with code 10, for another subscriber
                        // to act on.
                        if (!lunBoBean.getUrl().equals(url)) {
                            finish();
                        }
                        RxBus.getDefault().post(new EventBusEntity<AdvIntegralBean>()
                                .setMsg("EVENT_ADV_TIAOZHUAN")
                                .setData(new AdvIntegralBean().setTiaozhuan(url))
                                .setCode(10));

                    }
                }).setAdapter(new BannerWashTopAdapter()).create();

    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load through the presenter.
        getPresenter().onRefresh();
    }

    AppBarLayout app_bar_layout;

    /**
     * 初始化排序数据
     */
    public void initPaixuAdapter() {
        // The three options mirror rsc: id 1 is flagged when hot is 1, and ids 2 and 3 when sell
        // or price is non-zero. A value of 2 in sell or price sets the option's price_up flag.
        pe.clear();
        pe.add(new PaixuEntity().setName(getString(R.string.integral_wash_tv21)).setId(1).set_flag(rsc.getHot() == 1));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_wash_tv22)).setId(2).set_flag(rsc.getSell() != 0).set_flag_price_up(rsc.getSell() == 2));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_wash_tv23)).setId(3).set_flag(rsc.getPrice() != 0).set_flag_price_up(rsc.getPrice() == 2));
        // The adapter and layout manager are built only once; later calls just replace the list.
        if (paixuAdapter == null) {
            paixuAdapter = new WashCategoryMenuPaixuAdapter(this, new WashCategoryMenuPaixuAdapter.IntegralMenuListener() {
                @Override
                public void integralMenu(PaixuEntity bean) {
                    // Tapping the already flagged option 1 does nothing, but options 2 and 3 react
                    // to every tap. For price: a first tap finds price_up false and sends 2. The
                    // rebuild then sets price_up true, so the next tap sends 1. The following
                    // rebuild sets price_up false, so the values alternate 2, 1, 2.
                    if (bean.is_flag() && bean.getId() != 2 && bean.getId() != 3) {
                        return;
                    }
                    // All other sort fields are reset to 0, so only one sort is active at a time.
                    // None of the options in pe has id 4, so pinpai ends up 0 from this list.
                    rsc.setHot(bean.getId() == 1 ? 1 : 0)
                            .setSell(bean.getId() == 2 ? (bean.is_flag_price_up() ? 1 : 2) : 0)
                            .setPinpai(bean.getId() == 4 ? 1 : 0)
                            .setPrice(bean.getId() == 3 ? (bean.is_flag_price_up() ? 1 : 2) : 0);
                    getPresenter().onRefresh();
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            view_wash_paixu_rv.setLayoutManager(manager);
            view_wash_paixu_rv.setHasFixedSize(true);
            view_wash_paixu_rv.setNestedScrollingEnabled(false);
            view_wash_paixu_rv.setAdapter(paixuAdapter);
        }
        paixuAdapter.setHorizontalDataList(pe);
    }


    /**
     * 初始化第一级数据
     */
    public void initOneAdapter(final List<WashCategoryBean> data) {
        // _pos becomes the index of the category whose text matches rsc's first-level key, or
        // stays -1 when nothing matches.
        _pos = -1;
        boolean flag = false;
        if (data.size() > 0 && !TextUtils.isEmpty(rsc.get_onetKey())) {
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index).getTxt().equals(rsc.get_onetKey())) {
                    data.get(index).set_flag(true);
                    _pos = index;
                    flag = true;
                    break;
                }
            }
        }

        // When no category matches, the first one is flagged instead.
        if (data.size() > 0 && !flag) {
            data.get(0).set_flag(true);
            view_wash_yiji_rv.setVisibility(View.GONE);
        }

        // The progress bar appears only for more than five categories, which agrees with
        // onScrolled returning early for fewer than six.
        if (data.size() > 5) {
            entry_progress_bar.setTotalCount(data.size());
            entry_progress_bar.setVisibility(View.VISIBLE);
        } else {
            entry_progress_bar.setVisibility(View.GONE);
        }

        view_wash_yiji_rv.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        if (oneAdapter == null) {

            oneAdapter = new WashCategoryMenuAdapter(this, this, 2);

            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            view_wash_yiji_rv.setLayoutManager(manager);
            view_wash_yiji_rv.setHasFixedSize(true);
            view_wash_yiji_rv.setNestedScrollingEnabled(false);
            view_wash_yiji_rv.setAdapter(oneAdapter);

            // This listener is added only once, on the first call, and it reads the adapter's
            // current list.
            view_wash_yiji_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every position is estimated from the first child's width, which assumes all
                    // items are the same width.
                    if (oneAdapter.data.size() < 6) return;
                    View firstView = recyclerView.getChildAt(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //结束显示的item
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(findLastVisibleItemPosition);
                    //在scroll的数量
                    int dlx = findLastVisibleItemPosition * view.getWidth() - view.getLeft();
                    //整个scroll数量
                    int allx = Math.max(0, firstView.getWidth() * oneAdapter.data.size() - recyclerView.getWidth() + JUtils.dip2px(12f));
                    // Example with 8 items of 100px in a 500px list, where 12dp is 36px. allx =
                    // 800 - 500 + 36 = 336. Unscrolled, the last visible item is 4 with its left
                    // edge at 400, so dlx = 4*100 - 400 = 0 and progress is 0. If allx would be
                    // negative it is clamped to 0, and the division is then skipped.
                    entry_progress_bar.setProgress(allx == 0 ? 0f : (float) dlx / (float) allx);
                }
            });

        }

        oneAdapter.setHorizontalDataList(data);

        // Only a match past the first item needs scrolling. Posting the scroll lets the new list
        // be laid out before it runs.
        if (_pos > 0) {
            view_wash_yiji_rv.post(new Runnable() {
                @Override
                public void run() {
                    view_wash_yiji_rv.smoothScrollToPosition(_pos);
                }
            });
        }

        // The sort row is rebuilt after each category update, so it reflects the current rsc.
        initPaixuAdapter();
    }


    /**
     * 初始化第二级数据
     */
    public void initTwoAdapter(List<WashCategoryBean> secondBeans) {
        // Each item's flag is set by whether its text equals rsc's second-level key, and _flag
        // records whether any item matched. This only happens when the key is non-empty.
        boolean _flag = false;
        if (secondBeans.size() > 0 && !TextUtils.isEmpty(rsc.get_twoKey())) {
            for (int j = 0; j < secondBeans.size(); j++) {
                if (secondBeans.get(j).getTxt().equals(rsc.get_twoKey())) {
                    _flag = true;
                    secondBeans.get(j).set_flag(true);
                } else {
                    secondBeans.get(j).set_flag(false);
                }
            }
        }
        // An entry flagged as nav is inserted at the front of the passed list itself. It is
        // flagged when no item matched, so one entry is always marked.
        secondBeans.add(0, new WashCategoryBean().set_flag_nav(true)
                .setTxt(getString(R.string.integral_wash_tv2))
                .set_flag_display(false));
        if (!_flag) {
            secondBeans.get(0).set_flag(true);
        }

        if (twoAdapter == null) {
            // The adapter receives this activity as its listener, so second-level taps arrive in
            // integralMenu.
            twoAdapter = new WashCategoryMenuSecAdapter(this, this);
            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            view_wash_erji_rv.setLayoutManager(manager);
            view_wash_erji_rv.setHasFixedSize(true);
            view_wash_erji_rv.setNestedScrollingEnabled(false);
            view_wash_erji_rv.setAdapter(twoAdapter);
        }
        twoAdapter.setHorizontalDataList(secondBeans);
    }

    int _pos;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // A row's add-to-cart action hands the goods id to BaseApplication's
        // requestScGoodsDetails2AddCart.
        return new WashCategoryViewHolder(parent, new WashAddCartListener() {
            @Override
            public void addcart(WashGoodsBean bean) {
                BaseApplication.getInstance().requestScGoodsDetails2AddCart(WashCategoryActivity.this, bean.getId());
            }
        });
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WashCategoryActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();

        setOnClickListener(this,
                R.id.view_wash_yiji_all, R.id.view_integral_rlue_score,
                R.id.wash_menu_back,
                R.id.wash_menu_btn_search, R.id.wash_menu_btn_search2);

    }


    @Override
    public void integralMenu(int type, WashCategoryBean bean) {
        // A type 4 tap closes the category dialog if it is showing. It then goes through the same
        // handling as first-level taps.
        if (type == 4) {
            if (dialogWashSort != null && dialogWashSort.isShowing()) {
                dialogWashSort.dismiss();
            }
        }
        // Re-selecting the item that is already flagged neither changes rsc nor reloads.
        if (bean.is_flag()) return;

        // Type 3 changes only the second-level key. Any other type sets a new first-level key and
        // clears the second-level one.
        if (type == 3) {
            rsc.set_twoKey(bean.getTxt());
        } else {
            rsc.set_twoKey("")
                    .set_onetKey(bean.getTxt());
        }

        getPresenter().onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_wash_yiji_all:
                if (oneAdapter == null || oneAdapter.data.size() <= 0) return;

                // Height in dp: 76 per row of five, with a partial row rounded up, plus 36 margin
                // and 46 header. It is capped at screen height minus 76dp. Example with 12
                // categories: 12/5*76 = 152, plus 76 for the remainder gives 228, then 228 + 82 =
                // 310dp.
                int a = oneAdapter.data.size() / 5 * 76;
                if (oneAdapter.data.size() % 5 != 0) a += 76;
                //margin
                int magin = 36;
                //根标题高度
                int header_title = 46;
                int screenHeight = JUtils.getScreenHeight();

                int maxToolbar = screenHeight - JUtils.dip2px(76f);//最大高度

                int toolbarMax = JUtils.dip2px(a + magin + header_title);//当前需要高度
                toolbarMax = Math.min(toolbarMax, maxToolbar);
                // A new dialog is built only when the computed height differs, because the height
                // is fixed once the dialog's window is set up.
                if (dialogWashSort == null) {
                    dialogWashSort = new DialogWashSort(WashCategoryActivity.this, true, WashCategoryActivity.this, toolbarMax);
                } else {
                    if (toolbarMax != dialogWashSort.height) {
                        dialogWashSort = new DialogWashSort(WashCategoryActivity.this, true, WashCategoryActivity.this, toolbarMax);
                    }
                }

                // The dialog's grid is filled after it is shown, using the current first-level
                // list.
                dialogWashSort.show();
                dialogWashSort.oneAdapter.setHorizontalDataList(oneAdapter.data);
                break;

            case R.id.view_integral_rlue_score:
                // Opening the cart requires login; without it the login screen opens instead.
                if (!(UserDataManager.newInstance().getUserInfo().isLoginStatus())) {
                    LoginMenuActivity.luanchActivity(this, 1);
                } else {
                    WashCartActivity.luanchActivity(this, 0);
                }
                break;

            case R.id.wash_menu_back:
                finish();
                break;

            case R.id.wash_menu_btn_search:
            case R.id.wash_menu_btn_search2:
                WashSearchActivity.luanchActivity(this, 0);
                break;
        }
    }

    /**
     * 初始化banner
     */
    public void initBanner(List<LunBoBean> beans) {
        // An empty list hides the banner; a non-empty list refreshes its pages.
        if (beans.size() > 0) {
            //获取bannerView的Adapter，设置新数据
            view_integral_banner_1.refreshData(beans);
        } else {
            view_integral_banner_1.setVisibility(View.GONE);
        }

    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Paging is enabled with a custom load-more footer, and the no-more footer is turned off.
        config.setLoadMoreRes(R.layout.view_empty_more);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wash_category;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}

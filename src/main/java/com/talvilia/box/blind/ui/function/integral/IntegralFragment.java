/*
 * Runs the points screen: a two-column grid of IntegralBean rows from the presenter's adapter,
 * under a collapsing header that holds the user's score, an ad banner, a category strip, a
 * horizontal box strip, a barrage and an auto-scrolling purchase strip. initView binds the views
 * and sets the grid's span rules. initData then shows the score, builds the two strip adapters and
 * asks the presenter to refresh; initbarrage and initBanner take the data those header parts
 * display. An RxBus subscription opened in onCreate and released in onDestroy keeps the score and
 * box strip in step with events from other screens.
 */
package com.talvilia.box.blind.ui.function.integral;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogScoreRule;
import com.talvilia.box.blind.ui.function.common.BannerTopAdapter;
import com.talvilia.box.blind.ui.function.home.BuyCountAdapter;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.function.integral.search.IntegralSearchActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.record.integral.IntegralRecordMenuActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.PaixuEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.view.AppBarStateChangeListener;
import com.talvilia.box.blind.ui.view.AutoScrollRecyclerView;
import com.talvilia.box.blind.ui.view.dm.BarrageView;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(IntegralFragmentPresenter.class)
public class IntegralFragment extends BeamListFragment<IntegralFragmentPresenter, IntegralBean> implements View.OnClickListener {

    /**
     * With count_virtual, this picks which span pattern the grid lookup in initView applies.
     */
    boolean flag_seckill = false;
    int count_virtual = 0;
    private TextView view_integral_dav_tv;
    private AutoScrollRecyclerView view_integral_dav2;
    BarrageView view_integral_barrage;
    BannerViewPager view_integral_banner_1;
    RecyclerView view_integral_paixu_rv;

    RecyclerView view_integral_box_rv;
    /**
     * Category entries for the horizontal menu; initpaixuAdapter appends to this list on every
     * call, so it must run once.
     */
    ArrayList<PaixuEntity> pe = new ArrayList<>();
    IntegralCategoryMenuAdapter paixuAdapter;
    IntegralBoxMenuAdapter integralBoxMenuAdapter;
    BuyCountAdapter adapter;
    TextView integral_my_score;
    DialogScoreRule dialogScoreRule;
    /**
     * Read in initData and tested in onResume to decide whether the score-rule dialog opens.
     */
    String rule_score;
    private CoordinatorLayout main_content;
    AppBarLayout app_bar_layout;
    SwipeRefreshLayout integral_srl;
    /**
     * Event subscription created in onCreate; it must be unsubscribed in onDestroy or events would
     * still reach this fragment after it is destroyed.
     */
    Subscription subscribe;
    int box_pos = 0;
    /**
     * Set once the purchase strip's auto-scroll has been started, so later initbarrage calls do
     * not start it again.
     */
    boolean dav_auto_scroll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the four messages is checked on its own, so one event runs only the branch whose
        // text matches. The score branches write to integral_my_score, which initView assigns.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {
                        if (eventBusEntity.getMsg().equals("EVENT_HOME_BOX")) {
                            getPresenter().requestBoxData();
                        }
                        if (eventBusEntity.getMsg().equals("EVENT_MINE_USER_INFO")) {
                            integral_my_score.setText(UserDataManager.newInstance().getUserInfo().getScore() + "");
                        }
                        if (eventBusEntity.getMsg().equals("EVENT_LOGOUT")) {
                            integral_my_score.setText("0");
                        }
                        if (eventBusEntity.getMsg().equals("EVENT_HOME_SANLIAN")) {
                            // Each box of the strip whose type equals the event code is removed,
                            // and every list row showing a box of that type is refilled by
                            // addIntebralBean from the remaining boxes and redrawn. Rows without a
                            // box are skipped; with no box left they keep theirs.
                            if (integralBoxMenuAdapter != null && integralBoxMenuAdapter.data.size() > 0) {
                                // After a removal both i and size drop by one, so the element that
                                // moved into slot i is tested next. Example with box types [3,5,3]
                                // and code 3: slot 0 is removed, leaving [5,3]; 5 is kept; the 3
                                // now at slot 1 is removed, leaving [5].
                                int size = integralBoxMenuAdapter.data.size();
                                for (int i = 0; i < size; i++) {
                                    if (integralBoxMenuAdapter.data.get(i).getBoxtype() == eventBusEntity.getCode()) {
                                        integralBoxMenuAdapter.data.remove(i);
                                        integralBoxMenuAdapter.notifyItemRemoved(i);
                                        i--;
                                        size--;

                                        // This refill pass runs once for each removed box, so a
                                        // row can be refilled several times in one event.
                                        List<IntegralBean> allData = getPresenter().getAdapter().getAllData();
                                        if (allData.size() > 0){
                                            for (int j = 0; j < allData.size(); j++) {
                                                MangHeBoxBean mhbox = allData.get(j).get_mhbox();
                                                if (mhbox!=null){
                                                    if (mhbox.getBoxtype() == eventBusEntity.getCode() && integralBoxMenuAdapter.data.size() > 0) {
                                                        getPresenter().addIntebralBean(integralBoxMenuAdapter.data,allData.get(j));
                                                        getPresenter().getAdapter().notifyItemChanged(j);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }


                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The subscription is released, the barrage is stopped and an open rule dialog is
        // dismissed, so none of them outlive the fragment.
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (view_integral_barrage!=null){
            view_integral_barrage.onDestroy();
        }
        closeDialog();
    }



    /**
     * Returns true when the user is not logged in, after opening the login screen with code 1;
     * returns false when already logged in.
     */
    public boolean getLogin() {
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(getContext(),1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The grid has two spans, so a span size of 2 fills a whole row and two items of size 1
        // share a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                // Positions before count_virtual-1 take one span. Because Java's % keeps the sign,
                // position count_virtual-1 gives -1 and also takes one span. From count_virtual
                // on, full rows come in pairs: with count_virtual 3, positions 0,1,2 get 1,
                // positions 3 and 4 get 2, positions 5 and 6 get 1, and position 7 gets 2.
                if (!flag_seckill && count_virtual>0){
                    if (position>=count_virtual-1){
                         if (((position - count_virtual) % 4 == 0 || (position - count_virtual) % 4 == 1)){
                            spanSize = 2;
                         }else {
                             spanSize = 1;
                         }
                    }else {
                        spanSize = 1;
                    }
                }else if (flag_seckill && count_virtual==1){
                    if (position==0){
                        spanSize = 2;
                    }else {
                        if ((position -1) % 4 == 0 || (position - 1) % 4 == 1) {
                            spanSize = 2;
                        } else {
                            spanSize = 1;
                        }
                    }
                }else if (!flag_seckill && count_virtual==0){
                    if (position % 4 == 0 || position % 4 == 1) {
                        spanSize = 2;
                    } else {
                        spanSize = 1;
                    }
                }else {
                    if (position>=count_virtual-1){
                        if (position==count_virtual-1 || (position - count_virtual) % 4 == 0 || (position - count_virtual) % 4 == 1){
                            spanSize = 2;
                        }else {
                            spanSize = 1;
                        }
                    }else {
                        spanSize = 1;
                    }
                }

                return spanSize;
            }
        });
         getListView().getRecyclerView().setLayoutManager(gridLayoutManager);

        // The header is padded down by the status bar height plus 4dp at the bottom, and its
        // height grows by the same amount so its content keeps its space. For example, a 48px
        // header under a 24px status bar becomes 72px tall with 24px of top padding.
        View integral_ll = get(R.id.integral_ll);
        int statusBarHeight = JUtils.getStatusBarHeight();
        integral_ll.setPadding(0, statusBarHeight, 0, JUtils.dip2px(4));
        ViewGroup.LayoutParams layoutParams = integral_ll.getLayoutParams();
        layoutParams.height += statusBarHeight;
        integral_ll.setLayoutParams(layoutParams);

        integral_my_score = get(R.id.integral_my_score);
        view_integral_dav_tv = get(R.id.view_integral_dav_tv);
        view_integral_dav2 = get(R.id.view_integral_dav2);
        view_integral_barrage = get(R.id.view_integral_barrage);
        view_integral_banner_1 = get(R.id.view_integral_banner_1);
        view_integral_paixu_rv = get(R.id.view_integral_paixu_rv);
        view_integral_box_rv = get(R.id.view_integral_box_rv);
        integral_srl = get(R.id.integral_srl);
        app_bar_layout = get(R.id.app_bar_layout);
        main_content = get(R.id.main_content);
        app_bar_layout.setOutlineProvider(null);// 去掉阴影
        app_bar_layout.setExpanded(true);

        // Pull-to-refresh is allowed only while the app bar is fully expanded; in any other state
        // the downward drag belongs to the collapsing header.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int position) {
                if (state == State.EXPANDED) {
                    integral_srl.setEnabled(true);
                } else {
                    integral_srl.setEnabled(false);
                }
            }
        });

        //监听下拉刷新
        integral_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });
        //当子view可以向上滚动时 不拦截事件
        integral_srl.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Reports that the child can scroll up while either horizontal strip is moving, so
                // a sideways fling on a strip does not start a refresh. When both strips are idle
                // the pull goes through.
                boolean flag = (view_integral_box_rv != null && view_integral_box_rv.getLayoutManager() != null)
                        || (view_integral_paixu_rv != null && view_integral_paixu_rv.getLayoutManager() != null);
                return flag && ((view_integral_box_rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) || (view_integral_paixu_rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE));
            }
        });

        // The banner is tied to this fragment's lifecycle. It loops and auto-advances every 2000
        // ms with a 500 ms slide, draws 12-unit rounded corners and hides its indicator.
        view_integral_banner_1.setLifecycleRegistry(getLifecycle())
                .setRoundCorner(12)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(2000)
                .setScrollDuration(500)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(@NonNull View clickedView, int position) {
                        // The cast expects each page view's tag to hold an AdvIntegralBean. The
                        // click only posts an EVENT_ADV_TIAOZHUAN event with code 2 carrying that
                        // bean, and a subscriber of that event handles it.
                        AdvIntegralBean tag = (AdvIntegralBean) clickedView.getTag();

                        RxBus.getDefault().post(new EventBusEntity<AdvIntegralBean>().setMsg("EVENT_ADV_TIAOZHUAN").setData(tag).setCode(2));
                    }
                })
                .setAdapter(new BannerTopAdapter())
                .create();
    }

    /**
     * Eleven entries are added, with ids 0, 102, 101, 100, 1 to 6 and 9. Only the first starts
     * with its flag set, and the three 10x entries are the ones with the display flag on.
     */
    public void initpaixuAdapter() {
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv0)).set_flag(true).set_flag_display(false).setId(0));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv17)).set_flag(false).set_flag_display(true).setId(102));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv16)).set_flag(false).set_flag_display(true).setId(101));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv10)).set_flag(false).set_flag_display(true).setId(100));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv1)).set_flag(false).set_flag_display(false).setId(1));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv2)).set_flag(false).set_flag_display(false).setId(2));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv3)).set_flag(false).set_flag_display(false).setId(3));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv4)).set_flag(false).set_flag_display(false).setId(4));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv5)).set_flag(false).set_flag_display(false).setId(5));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv6)).set_flag(false).set_flag_display(false).setId(6));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv9)).set_flag(false).set_flag_display(false).setId(9));

        paixuAdapter = new IntegralCategoryMenuAdapter(getContext(), new IntegralCategoryMenuAdapter.IntegralMenuListener() {
            @Override
            public void integralMenu(PaixuEntity item) {
                // A flagged entry is ignored on click. Any other entry opens the category screen
                // with that entry's id.
                if (item.is_flag()){
                    return;
                }
                IntegralCategoryActivity.luanchActivity(getContext(), item.getId());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        view_integral_paixu_rv.setLayoutManager(layoutManager);
        view_integral_paixu_rv.setHasFixedSize(true);
        // Nested scrolling is off so that swiping this strip does not scroll or collapse the app
        // bar.
        view_integral_paixu_rv.setNestedScrollingEnabled(false);
        view_integral_paixu_rv.setAdapter(paixuAdapter);
        paixuAdapter.setHorizontalDataList(pe);
    }

    public void initIntegralBoxAdapter() {
        // Tapping a box opens its detail screen with mode 0. The event handler in onCreate later
        // edits this adapter's data list in place.
        integralBoxMenuAdapter = new IntegralBoxMenuAdapter(getContext(), new IntegralBoxMenuAdapter.IntegralMenuListener() {
            @Override
            public void integralMenu(MangHeBoxBean item) {
                BoxDetailsActivity.luanchActivity(getContext(), 0, item);
            }
        });
        view_integral_box_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        view_integral_box_rv.setHasFixedSize(true);
        view_integral_box_rv.setNestedScrollingEnabled(false);
        view_integral_box_rv.setAdapter(integralBoxMenuAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // rule_score must be read here, because onResume calls equals on it.
        rule_score = (String) SPHelp.getUserParam("SP_RULE_SCORE", "");
        integral_my_score.setText(UserDataManager.newInstance().getUserInfo().getScore() + "");
        // Both strip adapters are built before the presenter is asked for data, so results can be
        // placed into them.
        initpaixuAdapter();
        initIntegralBoxAdapter();

        //数据请求
        getPresenter().onRefresh();
    }

    /**
     * Holds the last visible position of the purchase strip, updated by the scroll listener in
     * initrecycyler.
     */
    int lastpos;

    /**
     * Every call replaces the barrage contents and restarts it, then refreshes the purchase strip.
     * number_total fills the counter text.
     */
    public void initbarrage(List<PmdBean> barrageViews, int number_total) {
        view_integral_barrage.setData(barrageViews, new BarrageView.ViewHolder() {
            @Override
            public View getItemView(Context context, Object data1, int position) {
                PmdBean data = (PmdBean) data1;
                // The item is inflated without a parent, so the BarrageView controls its
                // placement.
                View view = LayoutInflater.from(context).inflate(R.layout.view_barrage_item, null);
                TextView view_barrage_item_tv = view.findViewById(R.id.view_barrage_item_tv);
                view_barrage_item_tv.setText(context.getString(R.string.integral_tv18, data.getName(), data.getGoodLv()));

                ImageView view_barrage_item_giv = view.findViewById(R.id.view_barrage_item_giv);
                Glide.with(context)
                        .asBitmap()
                        .load(data.getGoodImg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .centerCrop()
                                .placeholder(R.mipmap.ht_bg11)
                                .error(R.mipmap.ht_bg11))
                        .into(view_barrage_item_giv);

                ImageView view_barrage_item_hiv = view.findViewById(R.id.view_barrage_item_hiv);
                Glide.with(context)
                        .asBitmap()
                        .load(data.getAvatar())
                        .apply(new RequestOptions()
                                .circleCrop()
                                .dontAnimate()
                                .placeholder(R.mipmap.ic_header_default)
                                .error(R.mipmap.ic_header_default))
                        .into(view_barrage_item_hiv);
                return view;
            }
        });

        // The barrage repeats on three lines. Items enter every 1 to 3 seconds and each takes 6
        // seconds to cross.
        view_integral_barrage.setRepeat(true);
        view_integral_barrage.setDisplayLines(3);
        view_integral_barrage.setMinIntervalTime(1000L);
        view_integral_barrage.setMaxIntervalTime(3000L);
        view_integral_barrage.setAnimationTime(6000L);
        view_integral_barrage.start();

        // The adapter and its scroll setup are built only on the first call; later calls only
        // replace the data. The item decoration below keeps the list passed the first time, and
        // auto-scroll is turned on by the first call whose list has entries.
        if (adapter == null) {
            initrecycyler(barrageViews);
        }
        if (!dav_auto_scroll && barrageViews.size() > 0) {
            // Looping auto-scroll starts at 16 and touch is disabled, so the strip scrolls on its
            // own and the user cannot drag it.
            view_integral_dav2.setLoopEnabled(true);
            view_integral_dav2.openAutoScroll(16, false);
            view_integral_dav2.setCanTouch(false);
            dav_auto_scroll = true;
        }
        // adapter is never null here, because initrecycyler ran on the first call.
        adapter.setHorizontalDataList(barrageViews);
        view_integral_dav_tv.setText(getString(R.string.integral_tv17, number_total + ""));
    }

    public void initrecycyler(List<PmdBean> barrageViews) {
        // Builds the purchase strip's adapter and layout once; initbarrage only calls it while
        // adapter is null.
        adapter = new BuyCountAdapter(getContext());
        view_integral_dav2.setNestedScrollingEnabled(false);
        view_integral_dav2.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        view_integral_dav2.setLayoutManager(linearLayoutManager);
        view_integral_dav2.setAdapter(adapter);
        view_integral_dav2.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a right offset of minus 6dp, so neighbours overlap, except the
                // item at position barrageViews.size() + 1. The list used is the one from the
                // first call: with 5 entries, only position 6 keeps a zero offset.
                if (parent.getChildLayoutPosition(view) != barrageViews.size() + 1) {
                    outRect.right = JUtils.dip2px(-6);
                }
            }
        });

        view_integral_dav2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener only records the last visible position in lastpos, and only while
                // the captured list is non-empty.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (barrageViews.size() > 0 && lastpos != lastVisibleItem) {
                    lastpos = lastVisibleItem;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rule dialog opens on resume only if it has never been built and the stored value is
        // not the literal key text. Once built, later resumes do not reopen it.
        if (dialogScoreRule == null && !rule_score.equals("SP_RULE_SCORE")) {
            initDialogrule();
        }

        // The barrage is paused and resumed together with the fragment.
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

    public void initBanner(List<AdvIntegralBean> advIntegralBeans) {
        // Replaces the banner's pages with the given list.
        view_integral_banner_1.refreshData(advIntegralBeans);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Routes four views (search, score rule, wash and record) to onClick below.
        setOnClickListener(this, R.id.view_integral_search, R.id.view_integral_rlue_score,R.id.view_integral_wash,R.id.integral_record);
    }

    public void initDialogrule() {
        // One dialog instance is reused for every show.
        if (dialogScoreRule == null) {
            dialogScoreRule = new DialogScoreRule(getContext());
        }
        dialogScoreRule.show();
    }

    public void closeDialog() {
        if (dialogScoreRule != null && dialogScoreRule.isShowing()) {
            dialogScoreRule.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_integral_search:
                IntegralSearchActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.integral_record:
                // The record screen needs a login; otherwise the login screen opens with code 1.
                if (UserDataManager.newInstance().getUserInfo().isLoginStatus()){
                    IntegralRecordMenuActivity.luanchActivity(getContext(),0);
                }else {
                    LoginMenuActivity.luanchActivity(getContext(),1);
                }
                break;
            case R.id.view_integral_rlue_score:
                initDialogrule();
                break;
            case R.id.view_integral_wash:
                // The wash view posts EVENT_MAIN_INTEGRAL with code 11, and a subscriber of that
                // event acts on it.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_INTEGRAL").setCode(11));
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_integral;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row's holder receives this fragment.
        return new IntegralViewHolder(viewGroup, this);
    }

    @Override
    protected ListConfig getConfig() {
        // The base list's own refresh, load-more, no-more and container progress are all turned
        // off. Refreshing goes through integral_srl, which calls the presenter's onRefresh.
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_empty_more);
        config.setContainerProgressAble(false);
        config.setLoadmoreAble(false);
        config.setNoMoreAble(false);
        config.setRefreshAble(false);

        return config;
    }
}

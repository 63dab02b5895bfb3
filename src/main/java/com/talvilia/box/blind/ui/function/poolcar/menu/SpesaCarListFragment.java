/*
 * Shows a two-column grid of PoolCarBean items built by SpesaCarListViewHolder, with a horizontal
 * row of three sort options above it. Choosing a different option moves the selection flag, stores
 * its sort style in goodstype and asks the presenter to refresh. The list is also reloaded with
 * type 0 on initData, on every onResume, and whenever RxBus carries EVENT_POOL_CAR_LIST_REFULSH.
 * The RxBus subscription lives until onDestroy. The list config allows pull-to-refresh only, with
 * no load-more.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CarCategoryEntity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(SpesaCarListFragmnetPresenter.class)
public class SpesaCarListFragment
    extends
    BeamListFragment<SpesaCarListFragmnetPresenter, PoolCarBean> {
    /**
     * Drives the sort menu; its list holds the same entity objects as the local categories list
     * built below.
     */
    PoolCarCategoryMenuAdapter paixuAdapter;
    public RecyclerView pool_car_paixu_rv;
    /**
     * The RxBus subscription opened in initView and ended in onDestroy.
     */
    Subscription subscribe;
    /**
     * The sort style of the selected option. It starts at 0, matching the option that is flagged
     * first.
     */
    int goodstype;

    @Override public void initView() {
        super.initView();
        // Every EventBusEntity on the bus reaches this action, but only the refresh message
        // triggers a reload, using type 0.
        subscribe = RxBus.getDefault()
            .take(EventBusEntity.class)
            .subscribe(new Action1<EventBusEntity>() {
                @Override public void call(EventBusEntity eventBusEntity) {
                    if (eventBusEntity.getMsg()
                        .equals("EVENT_POOL_CAR_LIST_REFULSH")) {
                        getPresenter().requestData(0);
                    }
                }
            });
        // Replaces the list's layout manager with a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        getListView().getRecyclerView().setLayoutManager(layoutManager);
        pool_car_paixu_rv = (RecyclerView) get(R.id.pool_car_paixu_rv);
        initpaixuAdapter();
    }

    public void initpaixuAdapter() {
        // Three options with sort styles 0, 1 and 2; the first starts selected.
        List<CarCategoryEntity> categories = new ArrayList<>();
        categories.add(
            new CarCategoryEntity().setName(getString(R.string.pool_tv63)).setFlag(true).setSortstyle(0));
        categories.add(
            new CarCategoryEntity().setName(getString(R.string.pool_tv64)).setFlag(false).setSortstyle(1));
        categories.add(
            new CarCategoryEntity().setName(getString(R.string.pool_tv65)).setFlag(false).setSortstyle(2));
        pool_car_paixu_rv.setVisibility(View.VISIBLE);
        paixuAdapter = new PoolCarCategoryMenuAdapter(pool_car_paixu_rv, new PoolCarCategoryMenuAdapter.IntegralMenuListener() {
            @Override public void integralMenu(CarCategoryEntity data) {
                // Tapping the option that is already selected does nothing.
                if (data.isFlag()) return;
                // Clears every flag, then sets the tapped one. For example, tapping the second
                // option makes goodstype 1.
                for (CarCategoryEntity entity : paixuAdapter.data) entity.setFlag(false);
                data.setFlag(true);
                goodstype = data.getSortstyle();
                // The adapter holds the same entity objects as categories, so passing the list
                // again redraws the changed flags.
                paixuAdapter.setHorizontalDataList(categories);
                // Starts a refresh through the presenter once the new sort style is stored.
                getPresenter().onRefresh();
            }
        });
        LinearLayoutManager layoutManager =
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pool_car_paixu_rv.setLayoutManager(layoutManager);
        pool_car_paixu_rv.setHasFixedSize(true);
        pool_car_paixu_rv.setNestedScrollingEnabled(false);
        pool_car_paixu_rv.setAdapter(paixuAdapter);
        paixuAdapter.setHorizontalDataList(categories);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Ends the subscription so bus events no longer call into a destroyed fragment.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, using the same type 0 as the bus-triggered
        // reload.
        getPresenter().requestData(0);
    }

    @Override public void initData() {
        super.initData();
        // Loads the first page of data once the framework sets up the fragment's data.
        getPresenter().requestData(0);
    }

    @Override protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each holder is created without a fragment reference.
        return new SpesaCarListViewHolder(parent);
    }

    @Override public void setListener() {
        super.setListener();
    }

    @Override protected ListConfig getConfig() {
        // Turns on pull-to-refresh, turns off both load-more and the no-more footer, and sets a
        // custom progress layout.
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setContainerProgressRes(R.layout.view_beam_list_con_progress_zi);
        config.setLoadmoreAble(false);
        return config;
    }

    @Override protected int getLayout() {
        return R.layout.fragment_free_car_list;
    }

    @Override public int getRecycler() {
        return R.id.easy_recycler;
    }
}

/*
 * Shows the free pool-car list as a two-column grid of PoolCarBean cells, with
 * FreeCarListViewHolder drawing each cell and FreeCarListFragmnetPresenter loading the data. The
 * list is reloaded silently, with flag 0, from initData, from every onResume and whenever RxBus
 * delivers "EVENT_POOL_CAR_LIST_REFULSH". Pull-to-refresh is on and load-more is off. The bus
 * subscription is released in onDestroy.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(FreeCarListFragmnetPresenter.class)
public class FreeCarListFragment extends BeamListFragment<FreeCarListFragmnetPresenter, PoolCarBean> {
    Subscription subscribe;

    @Override
    public void initView() {
        super.initView();

        // Every EventBusEntity posted on the bus reaches this callback, and only the list-refresh
        // message triggers a reload. Flag 0 keeps error toasts quiet.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_POOL_CAR_LIST_REFULSH")) {
                    getPresenter().requestData(0);
                }
            }
        });

        // Set after super.initView(), so this two-column grid replaces whatever layout manager the
        // base class set up.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        getListView().getRecyclerView().setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops bus events from calling into a destroyed fragment's presenter.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    public void initData() {
        super.initData();

        // initData and onResume both request data. The presenter drops a call made while an
        // earlier request is still in flight.
        getPresenter().requestData(0);

    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_free_car_list;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FreeCarListViewHolder(parent);
    }


    @Override
    public void onResume() {
        super.onResume();

        getPresenter().requestData(0);

    }

    @Override
    public void setListener() {
        super.setListener();
    }


    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();

        // Only refresh is enabled. With load-more off, the whole list always comes from a single
        // request.
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setContainerProgressRes(R.layout.view_beam_list_con_progress_zi);
        config.setLoadmoreAble(false);
        return config;
    }
}

/*
 * Shows the paged list of wash orders, with rows built by WashOrderListViewHolder and loading
 * driven by WashOrderListFragmentPresenter through the BeamListFragment base. The first load runs
 * on the first onResume once a presenter exists. Later reloads come whenever an RxBus event
 * carries one of two refresh messages. That subscription is taken in initView and released in
 * onDestroy.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.view.View;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashOrderListFragmentPresenter.class)
public class WashOrderListFragment extends BeamListFragment<WashOrderListFragmentPresenter, WashOrderUpBean> implements View.OnClickListener {
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Returns this, so the type can be set while the fragment is created; here it is only stored
     * and read back.
     */
    public WashOrderListFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        // An event whose message matches either string triggers a full refresh through the
        // presenter; other messages are ignored.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_INTEGRAL_CLOSE")
                        || eventBusEntity.getMsg().equals("EVENT_WASH_ORDER_DETAILS_REFLUSH")) {

                    getPresenter().onRefresh();
                }
            }
        });
    }

    Subscription subscribe;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    boolean flag;

    @Override
    public void onResume() {
        super.onResume();

        // flag lets this run once per fragment instance, so coming back from another screen does
        // not reload. Later reloads come from the RxBus events or the list's own refresh.
        if (getPresenter() != null && !flag) {
            flag = true;
            getPresenter().onRefresh();
        }
    }

    @Override
    public void setListener() {
        super.setListener();

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new WashOrderListViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        // Turns on paging and refresh on top of the base configuration and turns off the no-more
        // option.
        ListConfig listConfig = super.getConfig();
        listConfig.setLoadmoreAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setRefreshAble(true);
        return listConfig;
    }

    DialogRetention retention;

    /**
     * The dialog is built on the first call and reused after that; each call replaces its data
     * with taskBean and type before showing. All three callbacks close it, and only lingqu also
     * shows a success toast.
     */
    public void initRetention(int type, RetentionTaskBean taskBean) {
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
        retention.setData(taskBean, type);
        retention.show();
    }

    @Override
    public void onClick(View v) {

    }
}

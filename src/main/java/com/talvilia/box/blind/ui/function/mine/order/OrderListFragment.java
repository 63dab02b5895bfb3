/*
 * Shows a pageable list of the user's orders, filtered by a type value that the caller sets
 * through setType before the fragment is shown. OrderListFragmentPresenter loads the rows and
 * OrderListViewHolder binds each one. The type also decides whether the tips banner appears, and
 * only the first resume triggers a refresh.
 */
package com.talvilia.box.blind.ui.function.mine.order;

import android.view.View;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.OrderBean;

/**
 * 列表通用
 */
@RequiresPresenter(OrderListFragmentPresenter.class)
public class OrderListFragment extends BeamListFragment<OrderListFragmentPresenter, OrderBean>
        implements View.OnClickListener {

    /**
     * Order category sent to the server as the request state. Type 1 shows the tips view and
     * clears dot 1; every other type clears dot 2.
     */
    private int type;
    private View order_list_tips;

    public int getType() {
        return type;
    }

    public OrderListFragment setType(int type){
        this.type = type;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        order_list_tips = get(R.id.order_list_tips);
        // The banner is hidden for every type except 1, so it does not take up space above other
        // lists.
        order_list_tips.setVisibility(getType() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Set on the first resume, so later resumes, such as coming back from a detail page, do not
     * reload the list.
     */
    boolean flag;
    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null && !flag){
            flag = true;
            getPresenter().onRefresh();
        }
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new OrderListViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Load-more calls the presenter's onLoadMore and pull-to-refresh calls its onRefresh. The
        // no-more footer stays off.
        config.setLoadmoreAble(true);
        config.setNoMoreAble(false);
        config.setRefreshAble(true);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}

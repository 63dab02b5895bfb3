/*
 * Shows the free-box reward records as ConsumeRewardViewHolder rows over ConsumeRewardBean items,
 * with data from ConsumeRewardListFragmentPresenter. Unlike the friends list, load-more is on
 * here, so the presenter's onLoadMore fetches further pages. The list is reloaded from page 0 on
 * every resume.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.view.View;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.ConsumeRewardBean;

@RequiresPresenter(ConsumeRewardListFragmentPresenter.class)
public class ConsumeRewardFragment extends BeamListFragment<ConsumeRewardListFragmentPresenter, ConsumeRewardBean> implements View.OnClickListener {

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the presenter is not attached, so resume cannot dereference null.
        if (null != getPresenter()){
            // Type 1 lets refresh errors show as toasts.
            getPresenter().requestData(1);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View view) {
    }

    //**********************************ListFragment************************************/
    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ConsumeRewardViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        // A 1dp footer makes the load-more indicator practically invisible while still triggering
        // onLoadMore.
        config.setLoadMoreRes(R.layout.item_empty_1dp);
        config.setContainerEmptyRes(R.layout.view_list_con_empty_3);
        // With the no-more footer off, the end of the data shows nothing extra.
        config.setNoMoreAble(false);
        config.setRefreshAble(false);
        return config;
    }

}

/*
 * Shows the list of friends' consumption entries, one ConsumeFriendsViewHolder per
 * ConsumePeopleBean, with data supplied by ConsumeFriendsListFragmentPresenter. The whole list
 * comes from a single request made on every resume. Paging, pull-to-refresh and the no-more footer
 * are all switched off.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.view.View;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.ConsumePeopleBean;

@RequiresPresenter(ConsumeFriendsListFragmentPresenter.class)
public class ConsumeFriendsFragment extends BeamListFragment<ConsumeFriendsListFragmentPresenter, ConsumePeopleBean> implements View.OnClickListener {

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
        // The presenter may not be attached yet, so the call is skipped rather than risking a null
        // dereference.
        if (null != getPresenter()) {
            // Type 1 makes the presenter toast server and parse errors; the request repeats on
            // every return to the screen.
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
        return new ConsumeFriendsViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // With load-more off, only page 0 is ever requested, so the server must return the full
        // list in one response.
        config.setLoadmoreAble(false);
        // This layout is shown when the refresh delivers an empty list, which also happens after a
        // non-zero err.
        config.setContainerEmptyRes(R.layout.view_list_con_empty_3);
        config.setNoMoreAble(false);
        config.setRefreshAble(false);
        return config;
    }

}

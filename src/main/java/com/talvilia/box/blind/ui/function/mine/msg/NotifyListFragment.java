/*
 * Shows one notification list whose rows come from NotifyListFragmentPresenter. The type field
 * picks which list it is, and the presenter reads it to choose the endpoint, the table name and
 * the red-dot code. Only the first resume starts a refresh, and the list allows pull-to-refresh
 * and paged load-more.
 */
package com.talvilia.box.blind.ui.function.mine.msg;

import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.db.DB;
import com.talvilia.box.blind.db.DBData;
import com.talvilia.box.blind.ui.model.NotifyBean;

import java.util.List;

@RequiresPresenter(NotifyListFragmentPresenter.class)
public class NotifyListFragment extends BeamListFragment<NotifyListFragmentPresenter, NotifyBean> {

    /**
     * Set through the chained setType when the fragment is created. A value of 1 selects the
     * getsysmsg endpoint and the msg1 table, and any other value selects getusernotifymsg and msg.
     */
    private int type;

    public int getType() {
        return type;
    }

    public NotifyListFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        // Called with the signed-in user's id before any of the presenter's getTable calls run.
        DB.init(getContext(), UserDataManager.newInstance().getUserInfo().getId(), 1, false);
    }

    private void logAllData() {
        List<DBData> datas = DB.getTable("msg" + (getType() == 1 ? "1" : "")).find();
        StringBuffer buffer = new StringBuffer();
        for (DBData data : datas) {
            buffer.append(data + "\n");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // flag limits this to one refresh for the fragment's lifetime, so later resumes keep the
        // loaded list.
        if (getPresenter() != null && !flag) {
            flag = true;
            getPresenter().onRefresh();
        }
    }

    boolean flag;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new NotifyMenuViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig listConfig = super.getConfig();
        listConfig.setRefreshAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(true);
        listConfig.setLoadMoreRes(R.layout.view_empty_more);
        return listConfig;
    }


}

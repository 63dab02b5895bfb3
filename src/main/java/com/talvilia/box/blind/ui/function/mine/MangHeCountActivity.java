/*
 * A refresh-only list screen. initData asks the presenter for the first refresh, the presenter
 * fills the rows, and MangHeCountViewHolder draws each one.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 我的盲盒: the boxes bought but not opened yet, one row per box type with its count. A tap goes to
 * that box on the home tab.
 */
@RequiresPresenter(MangHeCountActivityPresenter.class)
public class MangHeCountActivity extends BeamListActivity<MangHeCountActivityPresenter, MangHeBoxBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, MangHeCountActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MangHeCountActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_manghe_tv1));
    }

    @Override
    public void initData() {
        super.initData();
        // The first load starts here instead of waiting for a pull, so the list fills as soon as
        // the screen opens.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is not used.
        return new MangHeCountViewHolder(parent);
    }

    /**
     * One request returns every box type, so there is no paging.
     */
    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(false);
        return config;
    }
}

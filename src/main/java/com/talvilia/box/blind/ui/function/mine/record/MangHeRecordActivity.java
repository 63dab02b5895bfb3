/*
 * Lists the user's box draws through the list activity framework. This class only supplies the
 * title, the row holder and the list settings. The paging and requests belong to
 * MangHeRecordActivityPresenter.
 */
package com.talvilia.box.blind.ui.function.mine.record;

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
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 盲盒记录: the user's box draws, newest first, one row per goods drawn with the box, price and
 * time. Paged.
 */
@RequiresPresenter(MangHeRecordActivityPresenter.class)
public class MangHeRecordActivity extends BeamListActivity<MangHeRecordActivityPresenter, CabinetBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, MangHeRecordActivity.class);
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
    public void initTitleBar(BeamToolBarActivity<MangHeRecordActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_record_tv1));
    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested as soon as the screen opens instead of waiting for a pull.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MangHeRecordViewHolder(parent);
    }

    /**
     * Pull-to-refresh and load-more are on, and the no-more footer is off.
     */
    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }
}

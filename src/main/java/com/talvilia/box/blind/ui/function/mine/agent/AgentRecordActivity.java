package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AgentRecordBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 代理商申请记录
 */
@RequiresPresenter(AgentRecordActivityPresenter.class)
public class AgentRecordActivity extends BeamListActivity<AgentRecordActivityPresenter, AgentRecordBean> {

    int todo;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AgentRecordActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar white to match this screen.
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Reads the value passed by luanchActivity. It defaults to 0 when the extra is absent.
        todo = getIntent().getIntExtra("todo", 0);
    }


    @Override
    public void initView() {
        super.initView();

    }


    @Override
    public void initData() {
        super.initData();
        // The list is not filled automatically, so this explicit refresh performs the first load
        // when the screen opens.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same holder, because the list has a single row layout.
        return new AgentRecordViewHolder(this, parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<AgentRecordActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.agent_menu_tv68));
    }

    @Override
    public void setListener() {
        super.setListener();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected ListConfig getConfig() {
        // Turns on pull-to-refresh and load-more, and turns off the "no more" footer.
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }
}

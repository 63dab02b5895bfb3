package com.talvilia.box.blind.ui.function.poolcar.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 拼车记录: the user's seats in past rounds and what each won, in two tabs: free cars (type 0) and
 * paid/special cars (type 1). todo picks the first tab.
 */
@RequiresPresenter(PoolCarRecordMenuActivityPresenter.class)
public class PoolCarRecordMenuActivity extends BeamListActivity<PoolCarRecordMenuActivityPresenter, PoolUserBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, PoolCarRecordMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;
    /**
     * 0 = free cars, 1 = paid and special cars; sent as the request's Style.
     */
    int type;
    private TextView pool_record_tv1, pool_record_tv2;
    private View pool_record_line1, pool_record_line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        type = todo == 1 ? 1 : 0;
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<PoolCarRecordMenuActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.pool_record_title));
    }

    @Override
    public void initView() {
        super.initView();
        pool_record_tv1 = get(R.id.pool_record_tv1);
        pool_record_tv2 = get(R.id.pool_record_tv2);
        pool_record_line1 = get(R.id.pool_record_line1);
        pool_record_line2 = get(R.id.pool_record_line2);
        changeMenu();
    }

    @Override
    public void initData() {
        super.initData();
        // The first load starts here and uses the tab that getExtra already set.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.pool_record_rl1, R.id.pool_record_rl2);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the second tab's header counts as the first tab; only the two headers
        // are given this listener.
        int t = v.getId() == R.id.pool_record_rl2 ? 1 : 0;
        // Tapping the tab already shown does nothing, so no duplicate request is sent.
        if (t != type) {
            type = t;
            changeMenu();
            getPresenter().onRefresh();
        }
    }

    private void changeMenu() {
        // The selected tab gets the full text colour and its underline. The other tab is dimmed
        // and its underline made INVISIBLE, so the header layout does not shift.
        pool_record_tv1.setTextColor(ContextCompat.getColor(this, type == 0 ? R.color.color_black_33 : R.color.color_black_33_66));
        pool_record_tv2.setTextColor(ContextCompat.getColor(this, type == 1 ? R.color.color_black_33 : R.color.color_black_33_66));
        pool_record_line1.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        pool_record_line2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new PoolCarRecordViewHolder(parent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_pool_car_record_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        // Load-more stays on, and the presenter turns each load-more call into a page index for
        // the request.
        config.setLoadmoreAble(true);
        return config;
    }
}

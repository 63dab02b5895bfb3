/*
 * Shows the points flash-sale goods as a paged list of SeckillMenuViewHolder cells filled by
 * SeckillMenuActivityPresenter. onCreate sets up the status bar through StatusBarUtil and
 * StatusBarUtilsss, and initView sizes the header to the status bar height. Only the layout's back
 * button is registered for clicks, and the first page loads in initData.
 */
package com.talvilia.box.blind.ui.function.integral.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

/**
 * Points flash-sale goods list with a custom header in place of the toolbar.
 */
@RequiresPresenter(SeckillMenuActivityPresenter.class)
public class SeckillMenuActivity extends BeamListActivity<SeckillMenuActivityPresenter, IntegralBean> {

    int todo;

    public static void luanchActivity(Context from, int todo) {
        Intent intent = new Intent(from, SeckillMenuActivity.class);
        intent.putExtra("todo", todo);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(SeckillMenuActivity.this).init();
        StatusBarUtilsss.setDarkMode(SeckillMenuActivity.this);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
        // The header reaches under the status bar while its content stays below it.
        View menu_bg = get(R.id.seckill_menu_bg);
        int top = JUtils.getStatusBarHeight();
        menu_bg.setPadding(0, top, 0, 0);
        ViewGroup.LayoutParams layoutParams = menu_bg.getLayoutParams();
        // The height grows by the same amount as the top padding, so the space below the status
        // bar keeps the layout's height. For example, with a 24px status bar a 150px header
        // becomes 174px.
        layoutParams.height += top;
        menu_bg.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        super.initData();
        // The first page loads after the header is sized.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SeckillMenuViewHolder(parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<SeckillMenuActivityPresenter>.BaseTitleBar titlebar) {
        // The toolbar is hidden; the header's seckill_menu_back takes its place for leaving the
        // screen.
        titlebar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.seckill_menu_back);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.seckill_menu_back) {
            finish();
        }
    }

    @Override
    protected ListConfig getConfig() {
        // Refresh and load-more are on, the no-more footer is off, and view_empty_more is the
        // load-more footer.
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_empty_more);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_seckill_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}

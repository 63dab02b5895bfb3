/*
 * Flash-sale goods list screen: a full-screen layout whose own header bar replaces the framework
 * toolbar, with the list filled by its presenter. onCreate sets the status bar style, initView
 * pushes the header below the status bar, and initData triggers the first refresh. Only the back
 * control is wired for clicks.
 */
package com.talvilia.box.blind.ui.function.integral.wash.seckill;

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
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

@RequiresPresenter(WashSeckillActivityPresenter.class)
public class WashSeckillActivity extends BeamListActivity<WashSeckillActivityPresenter, WashGoodsBean> {


    /**
     * Value from the launch intent, or 0 when the extra is missing.
     */
    int todo;

    public static void luanchActivity(Context from, int todo) {
        Intent intent = new Intent(from, WashSeckillActivity.class);
        intent.putExtra("todo", todo);
        from.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        StatusBarUtil.with(WashSeckillActivity.this)
                .init();
        StatusBarUtilsss.setDarkMode(WashSeckillActivity.this);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
        View menu_bg = get(R.id.seckill_menu_bg);
        // The header grows by the status bar height. The top padding moves its content below the
        // bar, and the same amount added to the height keeps the content's original space. For
        // example, a 48 px header with a 24 px status bar becomes 72 px with 24 px of top padding.
        int top = JUtils.getStatusBarHeight();
        menu_bg.setPadding(0, top, 0, 0);
        ViewGroup.LayoutParams layoutParams = menu_bg.getLayoutParams();
        layoutParams.height += top;
        menu_bg.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the flash-sale holder, which takes no click callback; item taps go to the
        // presenter.
        return new WashSeckillViewHolder(parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WashSeckillActivityPresenter>.BaseTitleBar titlebar) {
        // Hides the framework toolbar because the layout supplies its own header.
        titlebar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.seckill_menu_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seckill_menu_back:
                finish();
                break;
        }
    }

    @Override
    protected ListConfig getConfig() {
        // Same list settings as the search screen: refresh and load-more on, a custom load-more
        // layout, and the no-more footer off.
        ListConfig loadMoreRes = super.getConfig();
        loadMoreRes.setLoadMoreRes(R.layout.view_empty_more);
        loadMoreRes.setRefreshAble(true);
        loadMoreRes.setNoMoreAble(false);
        loadMoreRes.setLoadmoreAble(true);
        return loadMoreRes;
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

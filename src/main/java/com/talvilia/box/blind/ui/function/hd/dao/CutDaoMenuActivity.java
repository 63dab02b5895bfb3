/*
 * Shows cut-dao goods as a two-column refreshable list, with a horizontal strip of categories
 * above it. Picking a category stores its id in goodstype and asks CutDaoMenuActivityPresenter to
 * refresh; the list itself, its rows and its paging come from BeamListActivity, configured by
 * getLayout, getRecycler, getViewHolder and getConfig.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.CutDaoCategoryBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

@RequiresPresenter(CutDaoMenuActivityPresenter.class)
public class CutDaoMenuActivity extends BeamListActivity<CutDaoMenuActivityPresenter, CutDaoBean> {
    TextView cut_dao_title;

    /**
     * Horizontal category strip that initpaixuAdapter fills with CutDaoCategoryMenuAdapter.
     */
    public RecyclerView cut_dao_paixu_rv;

    CutDaoCategoryMenuAdapter paixuAdapter;

    /**
     * Id of the picked category; it stays null until the first pick.
     */
    String goodstype;

    int todo;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, CutDaoMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cut_dao_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        // The first load starts here, once the framework has set the data up.
        getPresenter().onRefresh();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
        int statusHeight = JUtils.getStatusBarHeight();
        get(R.id.cut_dao_rl).setPadding(0, statusHeight, 0, 0);
        cut_dao_title = get(R.id.cut_dao_title);
        GridLayoutManager overLayoutManager1 = new GridLayoutManager(this, 2);
        getListView().getRecyclerView().setLayoutManager(overLayoutManager1);
        cut_dao_paixu_rv = get(R.id.cut_dao_paixu_rv);
        initpaixuAdapter();
    }

    public void initpaixuAdapter() {
        paixuAdapter = new CutDaoCategoryMenuAdapter(this, new CutDaoCategoryMenuAdapter.IntegralMenuListener() {
            @Override
            public void integralMenu(CutDaoCategoryBean categoryBean) {
                // A category whose flag is already set is skipped, so no refresh is triggered for
                // it.
                if (categoryBean.is_flag())
                    return;
                goodstype = categoryBean.getId();
                getPresenter().onRefresh();
            }
        });
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cut_dao_paixu_rv.setLayoutManager(linearLayoutManager3);
        cut_dao_paixu_rv.setHasFixedSize(true);
        // Nested scrolling is turned off so the strip does not take part in the parent's
        // scrolling.
        cut_dao_paixu_rv.setNestedScrollingEnabled(false);
        cut_dao_paixu_rv.setAdapter(paixuAdapter);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new CutDaoMenuViewHolder(this, parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<CutDaoMenuActivityPresenter>.BaseTitleBar titleBar) {
        // The framework toolbar is hidden, and the layout's own back button is used instead.
        titleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,
                R.id.cut_dao_back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cut_dao_back) {
            finish();
        }
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig mConfig = super.getConfig();
        mConfig.setLoadMoreRes(R.layout.view_empty_more);
        mConfig.setRefreshAble(true);
        mConfig.setNoMoreAble(true);
        // Refresh, load-more and the no-more footer are all enabled, using view_empty_more as the
        // load-more view.
        mConfig.setLoadmoreAble(true);
        return mConfig;
    }

    /**
     * Turns a whole-number percentage into a factor, for example 85 becomes 0.85.
     */
    public static double discountLv(double discountLv) {
        return discountLv / 100;
    }
}

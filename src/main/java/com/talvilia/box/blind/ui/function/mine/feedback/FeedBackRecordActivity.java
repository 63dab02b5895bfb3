/*
 * Hosts the paged list of the user's own feedback, with FeedBackRecordViewHolder binding each row.
 * initData starts the first refresh. The config enables both pull-to-refresh and load-more, which
 * FeedBackRecordActivityPresenter serves by page number.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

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
import com.talvilia.box.blind.ui.model.FeedBackBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 反馈记录: my feedback submissions with the service's replies, newest first, paged. Opening it
 * clears the hub's red dot (style 3).
 */
@RequiresPresenter(FeedBackRecordActivityPresenter.class)
public class FeedBackRecordActivity extends BeamListActivity<FeedBackRecordActivityPresenter, FeedBackBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, FeedBackRecordActivity.class);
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
    public void initTitleBar(BeamToolBarActivity<FeedBackRecordActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.feed_back_tv3));
    }

    @Override
    public void initData() {
        super.initData();
        // This first refresh fetches page 0 and also triggers the dot-3 clear in the presenter's
        // onRefresh.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FeedBackRecordViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        // Load-more is on here, unlike the common-questions list, because the presenter fetches
        // records by page number.
        config.setLoadmoreAble(true);
        return config;
    }
}

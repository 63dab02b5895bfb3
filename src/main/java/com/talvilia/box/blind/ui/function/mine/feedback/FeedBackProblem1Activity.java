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
import com.talvilia.box.blind.ui.model.FeedBackProblemBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 常见问题: the list of common questions; a tap unfolds or folds the answer. todo picks the list
 * and is sent as Style.
 */
@RequiresPresenter(FeedBackProblem1ActivityPresenter.class)
public class FeedBackProblem1Activity extends BeamListActivity<FeedBackProblem1ActivityPresenter, FeedBackProblemBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, FeedBackProblem1Activity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    /**
     * Package-visible so FeedBackProblem1ActivityPresenter can read it when it builds its request
     * body.
     */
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
    public void initTitleBar(BeamToolBarActivity<FeedBackProblem1ActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.feed_back_tv2));
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first fetch; without it the list stays empty until the user pulls to refresh.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FeedBackProblemViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        // Load-more is off because the presenter's onRefresh receives all questions in one reply
        // and has no pages to ask for.
        config.setLoadmoreAble(false);
        return config;
    }
}

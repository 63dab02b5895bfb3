/*
 * Shows the user's score and the score record, switched between two tabs. It uses its own layout
 * and recycler id instead of the framework default. The type field holds the selected tab and is
 * shared with the presenter, which reads it when a request is sent and again when the reply
 * arrives. Switching tabs restyles them and starts a fresh refresh.
 */
package com.talvilia.box.blind.ui.function.mine.record.integral;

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
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.IntegralRecordBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 我的积分: the current score and its record in two tabs, earned (type 1) and spent (type 2).
 */
@RequiresPresenter(IntegralRecordMenuActivityPresenter.class)
public class IntegralRecordMenuActivity extends BeamListActivity<IntegralRecordMenuActivityPresenter, IntegralRecordBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, IntegralRecordMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;
    /**
     * 1 = earned, 2 = spent; sent as the request's Style.
     */
    int type = 1;
    /**
     * Tab labels and the underline views that changeMenu restyles.
     */
    private TextView integral_record_tv1, integral_record_tv2, integral_record_line1, integral_record_line2;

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
    public void initTitleBar(BeamToolBarActivity<IntegralRecordMenuActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.integral_record_tv1));
    }

    @Override
    public void initView() {
        super.initView();
        // The score is read once from the stored user and is not updated while the screen is open.
        TextView integral_record_score = get(R.id.integral_record_score);
        integral_record_score.setText(UserDataManager.newInstance().getUserInfo().getScore() + "");
        integral_record_tv1 = get(R.id.integral_record_tv1);
        integral_record_tv2 = get(R.id.integral_record_tv2);
        integral_record_line1 = get(R.id.integral_record_line1);
        integral_record_line2 = get(R.id.integral_record_line2);
        // changeMenu needs the four views above, so it runs after they are bound and shows tab 1
        // as selected.
        changeMenu();
    }

    @Override
    public void initData() {
        super.initData();
        // The first page of the selected tab is loaded as soon as the screen opens.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.integral_record_rl1, R.id.integral_record_rl2);
    }

    @Override
    public void onClick(View v) {
        // Only rl1 and rl2 are registered, so any id other than rl2 means tab 1.
        int t = v.getId() == R.id.integral_record_rl2 ? 2 : 1;
        // Tapping the tab already selected does nothing. type is set before the refresh so the
        // request reads the new tab.
        if (t != type) {
            type = t;
            changeMenu();
            getPresenter().onRefresh();
        }
    }

    private void changeMenu() {
        // The selected tab is shown in color_black_33 and the other in color_black_33_66.
        integral_record_tv1.setTextColor(ContextCompat.getColor(this, type == 1 ? R.color.color_black_33 : R.color.color_black_33_66));
        integral_record_tv2.setTextColor(ContextCompat.getColor(this, type == 2 ? R.color.color_black_33 : R.color.color_black_33_66));
        // INVISIBLE keeps the unselected underline's space, so the tabs do not shift when
        // switching.
        integral_record_line1.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        integral_record_line2.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new IntegralRecordViewHolder(parent);
    }

    /**
     * The custom layout replaces the framework default, and getRecycler names the list inside it.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_integral_record_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    /**
     * Refresh and load-more are on, and the no-more footer is off.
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

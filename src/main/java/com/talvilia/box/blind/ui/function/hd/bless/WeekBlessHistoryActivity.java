/*
 * Shows the full weekly ranking history as a refreshable list that loads more pages, with rows
 * built by WeekBlessHistoryViewHolder and data loaded by WeekBlessHistoryActivityPresenter.
 * initData starts the first refresh, and the presenter later pushes the prize tiers into
 * setPrizeData, which builds the prize dialog lazily. A tap on a row's goods image ends in
 * dataGoto.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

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
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.RetentionRewardBean;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import java.util.List;

@RequiresPresenter(WeekBlessHistoryActivityPresenter.class)
public class WeekBlessHistoryActivity extends BeamListActivity<WeekBlessHistoryActivityPresenter, WeekBlessBean> {

    public static void luanchActivity(Context from, int todo) {
        Intent intent = new Intent(from, WeekBlessHistoryActivity.class);
        intent.putExtra("todo", todo);
        from.startActivity(intent);
    }

    int todo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();

        // Loads page zero and the prize tiers together; see the presenter's onRefresh.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new WeekBlessHistoryViewHolder(this, parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WeekBlessHistoryActivityPresenter>.BaseTitleBar titleBar) {
        // Hides the framework toolbar; the back and prize buttons wired in setListener come from
        // the activity layout instead.
        titleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(WeekBlessHistoryActivity.this, new int[]{R.id.week_bless_his_prize, R.id.week_bless_his_back});
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    /**
     * Null until the first prize response arrives; onClick checks for that.
     */
    DialogWeekBlessPrize dialogWeekBlessPrize;

    /**
     * The dialog and its item listener are made once; each later call only replaces the data.
     */
    public void setPrizeData(List<WeekBlessBean> list) {
        if (dialogWeekBlessPrize == null) {
            dialogWeekBlessPrize = new DialogWeekBlessPrize(this, new WeekBlessPrizeGoodsAdapter.Listener() {
                @Override
                public void Item(RetentionRewardBean o) {
                    // Entries with an id or style of 0 are ignored, so nothing opens for them.
                    if (o.getId() == 0 || o.getStyle() == 0) return;
                    LhjUtlis.tiaozhuan(WeekBlessHistoryActivity.this, o.getId(), o.getStyle());
                }
            });
        }
        dialogWeekBlessPrize.setData(list);
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_week_bless_history;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_bless_his_back:
                finish();
                break;
            case R.id.week_bless_his_prize:
                // A tap before the prize data has loaded does nothing.
                if (dialogWeekBlessPrize == null) {
                    return;
                }
                dialogWeekBlessPrize.show();
                break;
        }
    }

    /**
     * A goodid of 0 stops here. Otherwise the box type and goods id go to the application's
     * goods-details request, with false as the last flag.
     */
    public void dataGoto(WeekBlessBean bnnaer) {
        if (bnnaer.getGoodid() == 0) return;

        BaseApplication.getInstance().requestGoodsDetailsBox(this, bnnaer.getBoxtype(), bnnaer.getGoodid(), false);
    }
}

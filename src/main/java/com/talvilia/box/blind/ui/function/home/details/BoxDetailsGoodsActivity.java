/*
 * getExtra reads the box bean, and initView looks up the five odds rows. initData first fills
 * those rows from the bean's rate list through setBoxInfo, then starts the presenter's refresh,
 * whose goods appear as BoxDetailsViewHolder rows. getConfig keeps pull-to-refresh and switches
 * off load-more and the no-more state.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;

import java.util.ArrayList;

/**
 * Every goods of one box: the five level odds on top (from the box's Rate), then the goods from
 * the rarest level down. A tap opens the goods' details.
 */
@RequiresPresenter(BoxDetailsGoodsActivityPresenter.class)
public class BoxDetailsGoodsActivity extends BeamListActivity<BoxDetailsGoodsActivityPresenter, MangHeBoxDetailsBean> {
    int todo;
    /**
     * Null when the extra is missing; setBoxInfo then returns and leaves the odds rows as the
     * layout has them.
     */
    public MangHeBoxBean mangHeBoxBean;
    /**
     * bfN and rlN are the text and row of level N, which reads index N-1 of the rate list.
     */
    TextView view_box_details_bf1, view_box_details_bf2, view_box_details_bf3, view_box_details_bf4, view_box_details_bf5;
    View view_box_details_rl1, view_box_details_rl2, view_box_details_rl3, view_box_details_rl4, view_box_details_rl5;

    public static void luanchActivity(Context context, int todo, MangHeBoxBean mangHeBoxBean) {
        Intent intent = new Intent(context, BoxDetailsGoodsActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("mangHeBoxBean", mangHeBoxBean);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        mangHeBoxBean = (MangHeBoxBean) getIntent().getSerializableExtra("mangHeBoxBean");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_box_details_goods;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new BoxDetailsViewHolder(parent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<BoxDetailsGoodsActivityPresenter>.BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.box_details_goods_title));
    }

    @Override
    public void initView() {
        super.initView();
        view_box_details_bf1 = get(R.id.view_box_details_bf1);
        view_box_details_bf2 = get(R.id.view_box_details_bf2);
        view_box_details_bf3 = get(R.id.view_box_details_bf3);
        view_box_details_bf4 = get(R.id.view_box_details_bf4);
        view_box_details_bf5 = get(R.id.view_box_details_bf5);
        view_box_details_rl1 = get(R.id.view_box_details_rl1);
        view_box_details_rl2 = get(R.id.view_box_details_rl2);
        view_box_details_rl3 = get(R.id.view_box_details_rl3);
        view_box_details_rl4 = get(R.id.view_box_details_rl4);
        view_box_details_rl5 = get(R.id.view_box_details_rl5);
    }

    @Override
    public void initData() {
        super.initData();
        setBoxInfo();
        // Odds come from the intent bean before the refresh, so they show without waiting for the
        // list.
        getPresenter().onRefresh();
    }

    /**
     * Rate entries 0..4 are levels 1..5; an entry of "0" or "0%" (or a missing one) hides its row.
     */
    public void setBoxInfo() {
        if (mangHeBoxBean == null) {
            return;
        }
        ArrayList<String> rate = mangHeBoxBean.getRate();
        setRate(rate, 0, view_box_details_bf1, view_box_details_rl1, R.string.home_box_details_tv2);
        setRate(rate, 1, view_box_details_bf2, view_box_details_rl2, R.string.home_box_details_tv3);
        setRate(rate, 2, view_box_details_bf3, view_box_details_rl3, R.string.home_box_details_tv4);
        setRate(rate, 3, view_box_details_bf4, view_box_details_rl4, R.string.home_box_details_tv5);
        setRate(rate, 4, view_box_details_bf5, view_box_details_rl5, R.string.home_box_details_tv6);
    }

    /**
     * Example: for rate ["50%", "30%", "0%"], index 0 formats "50" and shows its row, index 2
     * formats "0" and hides it, and index 3 is past the end, so it formats "" and hides. Every %
     * is stripped before formatting, and only the exact strings "0" and "0%" count as zero, so
     * "0.0" still shows.
     */
    private void setRate(ArrayList<String> rate, int i, TextView tv, View row, int res) {
        String s = rate != null && rate.size() > i ? rate.get(i) : "";
        tv.setText(String.format(getString(res), s.replaceAll("%", "")));
        row.setVisibility(!TextUtils.isEmpty(s) && !s.equals("0") && !s.equals("0%") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ListConfig getConfig() {
        // The list comes whole in one answer (P -1), so there is no paging.
        ListConfig listConfig = super.getConfig();
        // Pull-to-refresh stays on; load-more and the no-more state are off.
        listConfig.setRefreshAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(false);
        return listConfig;
    }
}

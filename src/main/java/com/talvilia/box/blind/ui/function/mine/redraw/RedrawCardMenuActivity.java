package com.talvilia.box.blind.ui.function.mine.redraw;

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
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 重抽卡: the user's redraw cards in two tabs, usable (type 2) and used or expired (type 1), as in
 * the coupon menu. todo 1 comes from the mine tab (rows offer "use" = go to the card's box), todo 2
 * from a box's details page (the list is only shown). The bean, as in CouponMenuActivity, marks a
 * preselected card and may be null.
 */
@RequiresPresenter(RedrawCardMenuActivityPresenter.class)
public class RedrawCardMenuActivity extends BeamListActivity<RedrawCardMenuActivityPresenter, CouponBean> {

    public static void luanchActivity(Context context, int todo, CouponBean bean) {
        Intent intent = new Intent(context, RedrawCardMenuActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("couponBean", bean);
        context.startActivity(intent);
    }

    int todo;
    CouponBean couponBean;
    /**
     * 2 = usable (first tab), 1 = used/expired; sent as Propid.
     */
    int type = 2;
    public TextView redraw_card_tv1, redraw_card_tv2;
    private TextView redraw_card_line1, redraw_card_line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        couponBean = (CouponBean) getIntent().getSerializableExtra("couponBean");
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<RedrawCardMenuActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.redraw_card_tv1));
    }

    @Override
    public void initView() {
        super.initView();
        redraw_card_tv1 = get(R.id.redraw_card_tv1);
        redraw_card_tv2 = get(R.id.redraw_card_tv2);
        redraw_card_line1 = get(R.id.redraw_card_line1);
        redraw_card_line2 = get(R.id.redraw_card_line2);
        changeMenu();
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.redraw_card_rl1, R.id.redraw_card_rl2);
    }

    @Override
    public void onClick(View v) {
        int t = v.getId() == R.id.redraw_card_rl2 ? 1 : 2;
        if (t != type) {
            type = t;
            changeMenu();
            getPresenter().onRefresh();
        }
    }

    private void changeMenu() {
        redraw_card_tv1.setTextColor(ContextCompat.getColor(this, type == 2 ? R.color.color_black_33 : R.color.color_black_33_66));
        redraw_card_tv2.setTextColor(ContextCompat.getColor(this, type == 1 ? R.color.color_black_33 : R.color.color_black_33_66));
        redraw_card_line1.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        redraw_card_line2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public int getTodo() {
        return todo;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new RedrawCardViewHolder(this, parent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_redraw_card_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    /**
     * All cards of a tab come in one reply, so there is no paging.
     */
    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(false);
        return config;
    }
}

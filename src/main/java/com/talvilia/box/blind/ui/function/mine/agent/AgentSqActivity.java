/*
 * Agent application screen with its own back button and full-bleed layout. On data load, it asks
 * its presenter for the agent banner and the team money. setTeamInfo then shows either the
 * existing application's details or the apply button, and setAgentData shows the first banner
 * image. Tapping the button sends the application through the presenter.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.AgentRecordBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SdfUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

import java.util.List;

@RequiresPresenter(AgentSqActivityPresenter.class)
public class AgentSqActivity extends BeamToolBarActivity<AgentSqActivityPresenter> {

    ImageView agent_sq_iv;
    TextView agent_sq_time, agent_sq_time_reward, agent_sq_shouyi, agent_sq_rate;
    View agent_sq_record, agent_sq_btn;


    @Override
    public void initTitleBar(BeamToolBarActivity<AgentSqActivityPresenter>.BaseTitleBar titleBar) {
        // Hides the framework toolbar, because this layout provides its own back button
        // (agent_sq_back).
        titleBar.toolView.setVisibility(View.GONE);
    }

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AgentSqActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before the content view is inflated.
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.activity_agent_sq);
    }

    @Override
    public void initView() {
        super.initView();
        View agent_sq_ll = get(R.id.agent_sq_ll);
        agent_sq_record = get(R.id.agent_sq_record);
        agent_sq_iv = get(R.id.agent_sq_iv);
        agent_sq_time = get(R.id.agent_sq_time);
        agent_sq_time_reward = get(R.id.agent_sq_time_reward);
        agent_sq_shouyi = get(R.id.agent_sq_shouyi);
        agent_sq_rate = get(R.id.agent_sq_rate);
        agent_sq_btn = get(R.id.agent_sq_btn);
        // Pushes the content down by the status bar height so that the top of the layout is not
        // drawn under it.
        agent_sq_ll.setPadding(0, JUtils.getStatusBarHeight(), 0, 0);

    }


    @Override
    public void initData() {
        super.initData();
        getPresenter().getAgentQrcode();
        getPresenter().getTeamMoney();

    }

    /**
     * When the record's shenqing is 1, the record's times, reward amount with rate, and income are
     * shown, and the apply button is hidden. In any other case, only money is shown as the income
     * and the apply button is visible. The amount is rewardat minus rewardatold, formatted the
     * same way as in AgentRecordViewHolder.
     */
    public void setTeamInfo(long money, AgentRecordBean data) {
        if (data.getShenqing() == 1) {
            agent_sq_time.setText(SdfUtils.tenStamp2str4(data.getShenqingt()));
            agent_sq_time_reward.setText(String.format(getString(R.string.agent_menu_tv66), SdfUtils.tenStamp2str4(data.getRewardt()), SdfUtils.tenStamp2week(data.getRewardt())));
            agent_sq_rate.setText(String.format(getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(data.getRewardat() - data.getRewardatold()) + "") + "(" + data.getRewardatrate() + "%)");
            agent_sq_shouyi.setText("+" + String.format(getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(data.getShenqingshouyi()) + ""));
            agent_sq_record.setVisibility(View.VISIBLE);
            agent_sq_btn.setVisibility(View.GONE);
        } else {
            // Here the income comes from the money argument instead of the record.
            agent_sq_shouyi.setText("+" + String.format(getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(money)));
            agent_sq_record.setVisibility(View.GONE);
            agent_sq_btn.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Only the first entry's image is used. An empty list loads nothing, so the layout's existing
     * image stays in place.
     */
    public void setAgentData(List<AdvIntegralBean> data) {
        if (data.size() > 0) {
            // Appends an image-processing query to the URL that requests the image resized and
            // converted to webp. If the image fails to load, ht_bg11 is shown instead.
            Glide.with(this).asBitmap()
                    .load(data.get(0).getImg() + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                    .into(agent_sq_iv);
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        // Registers this activity as the click handler for the back button and the apply button,
        // which onClick then dispatches by view id.
        setOnClickListener(this, new int[]{R.id.agent_sq_back, R.id.agent_sq_btn});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agent_sq_back:
                finish();
                break;
            case R.id.agent_sq_btn:
                // The apply button hands the application to the presenter. The result then arrives
                // through the presenter.
                getPresenter().agentShenQing();
                break;
        }
    }


}

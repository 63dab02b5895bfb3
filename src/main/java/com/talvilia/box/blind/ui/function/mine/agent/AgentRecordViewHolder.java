/*
 * Binds one payout application record into the item_agent_record row. The layout is the same as
 * the record section of AgentSqActivity: application time, reward date with weekday, reward amount
 * with rate, and application income.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AgentRecordBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.SdfUtils;

public class AgentRecordViewHolder extends BaseViewHolder<AgentRecordBean> {

    Context context;
    TextView agent_sq_time, agent_sq_time_reward, agent_sq_shouyi, agent_sq_rate;

    public AgentRecordViewHolder(Context context, ViewGroup parent) {
        super(parent, R.layout.item_agent_record);
        this.context = context;
        agent_sq_time = $(R.id.agent_sq_time);
        agent_sq_time_reward = $(R.id.agent_sq_time_reward);
        agent_sq_shouyi = $(R.id.agent_sq_shouyi);
        agent_sq_rate = $(R.id.agent_sq_rate);
    }

    @Override
    public void setData(AgentRecordBean data) {
        super.setData(data);
        // Both timestamps are formatted by SdfUtils. The reward line formats the same rewardt
        // value twice, once as a date and once as a weekday.
        agent_sq_time.setText(SdfUtils.tenStamp2str4(data.getShenqingt()));
        agent_sq_time_reward.setText(String.format(getContext().getString(R.string.agent_menu_tv66), SdfUtils.tenStamp2str4(data.getRewardt()), SdfUtils.tenStamp2week(data.getRewardt())));
        // The amount shown is rewardat minus rewardatold, converted by CurrencyUtil. For example,
        // 1500 and 1000 pass 500, followed by the rate in parentheses, such as "(5%)".
        agent_sq_rate.setText(String.format(getContext().getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(data.getRewardat() - data.getRewardatold()) + "") + "(" + data.getRewardatrate() + "%)");
        // The income figure is always shown with a leading "+".
        agent_sq_shouyi.setText("+" + String.format(getContext().getString(R.string.agent_menu_tv26), CurrencyUtil.changeFL2YDouble4(data.getShenqingshouyi()) + ""));

    }

}

package com.talvilia.box.blind.ui.function.mine.agent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * One direct team member: avatar, nickname, level label, consumption and the number of their own
 * members, with those members listed below (AgentSecondAdapter) and a "more" link that pages them
 * in. The placeholder row (is_nav) that keeps the header of an empty team visible draws nothing.
 */
public class AgentDetailsViewHolder extends BaseViewHolder<AgentMemberBean> {

    private View item_agent_details_ll;
    private ImageView item_agent_details_iv;
    private TextView item_agent_details_name;
    private TextView item_agent_details_lv;
    private TextView item_agent_details_consume;
    private TextView item_agent_details_num;
    private RecyclerView item_agent_details_rv;
    AgentDetailsActivity activity;

    public AgentDetailsViewHolder(AgentDetailsActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_agent_details);
        this.activity = activity;
        item_agent_details_ll = $(R.id.item_agent_details_ll);
        item_agent_details_iv = $(R.id.item_agent_details_iv);
        item_agent_details_name = $(R.id.item_agent_details_name);
        item_agent_details_lv = $(R.id.item_agent_details_lv);
        item_agent_details_consume = $(R.id.item_agent_details_consume);
        item_agent_details_num = $(R.id.item_agent_details_num);
        item_agent_details_rv = $(R.id.item_agent_details_rv);
        item_agent_details_rv.setLayoutManager(new LinearLayoutManager(activity));
        item_agent_details_rv.setNestedScrollingEnabled(false);
    }

    @Override
    public void setData(final AgentMemberBean data) {
        super.setData(data);
        if (data.is_nav()) {
            item_agent_details_ll.setVisibility(View.GONE);
            return;
        }
        item_agent_details_ll.setVisibility(View.VISIBLE);
        item_agent_details_name.setText(data.getNick());
        // Same label rule as the sub-member rows of AgentSecondAdapter, one level up.
        item_agent_details_lv.setText(UserDataManager.newInstance().getUserInfo().getAgent() == 2 ? getContext().getString(R.string.agent_menu_tv37) : "");
        item_agent_details_consume.setText(String.format(getContext().getString(R.string.agent_menu_tv34), CurrencyUtil.changeFL2YDouble4(data.getCost()) + ""));
        item_agent_details_num.setText(String.format(getContext().getString(R.string.agent_menu_tv35), data.getMcnt() + ""));
        Glide.with(getContext())
                .asBitmap()
                .load(data.getAvatar())
                .apply(new RequestOptions().circleCrop().error(R.mipmap.ic_header_default))
                .into(item_agent_details_iv);
        // more() reads the item at position - 1, i.e. it counts the one header. The position is the
        // one the row was laid out at: right after a data change the adapter position is unknown
        // (-1) until the next layout, and a tap then must still reach this row.
        AgentSecondAdapter adapter = new AgentSecondAdapter(getContext(), data, new AgentSecondAdapter.Listener() {
            @Override
            public void loadMore() {
                activity.getPresenter().more(data, getLayoutPosition());
            }
        });
        adapter.setHorizontalDataList(data);
        item_agent_details_rv.setAdapter(adapter);
        item_agent_details_rv.setVisibility(data.getChildList().size() > 0 ? View.VISIBLE : View.GONE);
    }
}

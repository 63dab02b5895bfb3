/*
 * Builds and fills the header view of the agent details list: onCreateView inflates the layout,
 * onBindView looks up every child view and wires its clicks, and the setters write status, tier
 * rates and team figures into those views. Calls that arrive before binding are stored as
 * Runnables and replayed by onBindView, status first and team second. Both the agent branch in
 * setAgentStatus and the clicks read state outside this class: the agent value from
 * UserDataManager, and the AgentDetailsActivity presenter for submit and invite-code requests.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeTextView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.JLog;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.AgentRateBean;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.List;

/**
 * Header item for the agent details list. Every view field stays null until onBindView runs; what
 * the setters below are given before that (the list shows only once its first answer came) is kept
 * and shown by onBindView.
 */
public class AgentHeaderAdapter implements RecyclerArrayAdapter.ItemView {
    private TextView view_agent_a_price;
    private TextView view_agent_b_price;
    private TextView view_agent_c_price;
    private TextView view_agent_d_price;
    private TextView view_agent_a_rate;
    private TextView view_agent_b_rate;
    private TextView view_agent_c_rate;
    private TextView view_agent_d_rate;
    private TextView view_agent_td_money;
    private TextView view_agent_lj_money;
    private ShapeTextView view_agent_yes_lq;
    private ProgressBar view_agent_bar;
    private TextView view_agent_title;
    private TextView view_agent_money;
    private TextView view_agent_member_num;
    private RelativeLayout view_agent_no_rl;
    private TextView view_agent_status;
    private TextView view_agent_status2;
    private RelativeLayout view_agent_yes_rl;
    private RelativeLayout view_agent_father_rl;
    private ImageView view_agent_fa_iv;
    private TextView view_agent_fa_name;
    private LinearLayout agent_member_ll;
    private LinearLayout agent_member_btn;
    /**
     * Host screen, used for string and colour lookups, as the Glide context, and to reach its
     * presenter from click handlers.
     */
    AgentDetailsActivity activity;
    /**
     * Each holds only the latest deferred call of its setter, because a later call before binding
     * overwrites the earlier Runnable.
     */
    private Runnable pendingStatus, pendingTeam;

    public AgentHeaderAdapter(AgentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_agent_details, parent, false);
    }

    /**
     * Picks which of the two panels is visible from the agent value of the cached user info. A
     * value of 2 shows the yes panel. Any other value shows the no panel, an optional father row,
     * and one of two status views.
     */
    public void setAgentStatus(String user_id, String father_nick, String father_avatar) {
        if (view_agent_title == null) {
            // The lambda captures the arguments but not the agent value. When onBindView replays
            // it, UserDataManager is read at that later moment.
            pendingStatus = () -> setAgentStatus(user_id, father_nick, father_avatar);
            return;
        }
        UserDataBean userInfo = UserDataManager.newInstance().getUserInfo();
        if (userInfo.getAgent() == 2) {
            view_agent_title.setText(activity.getString(R.string.agent_menu_tv38));
            view_agent_yes_rl.setVisibility(View.VISIBLE);
            view_agent_no_rl.setVisibility(View.GONE);
            view_agent_father_rl.setVisibility(View.GONE);
        } else {
            view_agent_title.setText(activity.getString(R.string.agent_menu_tv49));
            view_agent_no_rl.setVisibility(View.VISIBLE);
            view_agent_yes_rl.setVisibility(View.GONE);
            // An empty or null user_id hides the father row, so father_nick and father_avatar are
            // ignored in that case.
            if (TextUtils.isEmpty(user_id)) {
                view_agent_father_rl.setVisibility(View.GONE);
            } else {
                // A circle-cropped avatar falls back to the default header icon if the load fails.
                Glide.with(activity)
                        .asBitmap()
                        .load(father_avatar)
                        .apply(new RequestOptions().circleCrop()
                                .error(R.mipmap.ic_header_default))
                        .into(view_agent_fa_iv);
                view_agent_fa_name.setText(father_nick);
                view_agent_father_rl.setVisibility(View.VISIBLE);
            }
            // An agent value of 1 shows status2. Any other value that is not 2 (for example 0)
            // shows status, whose click calls agentSubmit.
            if (userInfo.getAgent() == 1) {
                view_agent_status2.setVisibility(View.VISIBLE);
                view_agent_status.setVisibility(View.GONE);
            } else {
                view_agent_status.setVisibility(View.VISIBLE);
                view_agent_status2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps list positions to rows in reverse letter order: index 0 fills the d row, 1 the c row, 2
     * the b row, 3 the a row. Entries beyond four are ignored, and rows without an entry keep
     * their previous text. This method expects the views to be bound already; setTeamInfo calls it
     * only after its null check.
     */
    public void setRate(List<AgentRateBean> beanList) {
        if (beanList.size() > 0) {
            AgentRateBean bean = beanList.get(0);
            setRateData(bean, view_agent_d_rate, view_agent_d_price);
        }
        if (beanList.size() > 1) {
            AgentRateBean bean = beanList.get(1);
            setRateData(bean, view_agent_c_rate, view_agent_c_price);
        }
        if (beanList.size() > 2) {
            AgentRateBean bean = beanList.get(2);
            setRateData(bean, view_agent_b_rate, view_agent_b_price);
        }
        if (beanList.size() > 3) {
            AgentRateBean bean = beanList.get(3);
            setRateData(bean, view_agent_a_rate, view_agent_a_price);
        }
    }

    /**
     * Writes "<rate>%" to the rate view and builds a range text from nummin and nummax. Each bound
     * is first passed through changeFL2YDouble2.
     */
    public void setRateData(AgentRateBean bean, TextView view_agent_x_rate, TextView view_agent_x_price) {
        view_agent_x_rate.setText(bean.getRate() + "%");
        double nummin = CurrencyUtil.changeFL2YDouble2(bean.getNummin());
        double nummax = CurrencyUtil.changeFL2YDouble2(bean.getNummax());
        JLog.e(nummin + "," + nummax);
        String nummin_unit = "";
        String nummax_unit = "";
        // Whole hundreds of at least 10000 use the short form from getFormatObjValue2 plus the
        // agent_menu_tv59 suffix. For example, 20000.0 passes both tests, while 12345.0 and 9900.0
        // fall back to changeFL2YDouble4 on the raw value.
        if (nummin >= 10000 && nummin % 100 == 0) {
            nummin_unit = TimeUtils.getFormatObjValue2(nummin) + activity.getString(R.string.agent_menu_tv59);
        } else {
            nummin_unit = CurrencyUtil.changeFL2YDouble4(bean.getNummin());
        }
        if (nummax >= 10000 && nummax % 100 == 0) {
            nummax_unit = TimeUtils.getFormatObjValue2(nummax) + activity.getString(R.string.agent_menu_tv59);
        } else {
            nummax_unit = CurrencyUtil.changeFL2YDouble4(bean.getNummax());
        }

        // The -1 test uses the raw nummax, not the converted value. A -1 bound gives "nummin_unit
        // + agent_menu_tv61" instead of the two-value agent_menu_tv57 format, and the nummax_unit
        // computed above goes unused in that case.
        if (bean.getNummax() == -1) {
            view_agent_x_price.setText(nummin_unit + activity.getString(R.string.agent_menu_tv61));
        } else {
            view_agent_x_price.setText(String.format(activity.getString(R.string.agent_menu_tv57), nummin_unit, nummax_unit));
        }


    }

    /**
     * Fills the rate rows, the money, day and accumulated figures, the member count, and the
     * progress towards team_bet. It also marks the claim button active or inactive.
     */
    public void setTeamInfo(List<AgentRateBean> beanList, int money, int ljmoney, int tdbet, int team_bet, int team_people_count) {
        if (view_agent_title == null) {
            pendingTeam = () -> setTeamInfo(beanList, money, ljmoney, tdbet, team_bet, team_people_count);
            return;
        }
        setRate(beanList);
        view_agent_money.setText("" + CurrencyUtil.changeFL2YDouble(money));
        view_agent_td_money.setText("" + CurrencyUtil.changeFL2YDouble(tdbet));
        view_agent_lj_money.setText("" + CurrencyUtil.changeFL2YDouble(ljmoney));
        // The ratio is a percentage of tdbet over team_bet. For example, tdbet 500 and team_bet
        // 400 give 125, so the button gets the active colours. With team_bet 0 the double division
        // yields Infinity (active) when tdbet is positive, or NaN (inactive) when tdbet is 0.
        double pr = ((double) tdbet / (double) team_bet) * 100;
        view_agent_yes_lq.setTextColor(ContextCompat.getColor(activity, pr >= 100 ? R.color.color_coff_7c : R.color.color_black_33_66));
        // The Boolean tag is the only state the claim click reads. It must be set here for the
        // click to do anything.
        view_agent_yes_lq.setTag(pr >= 100 ? true : false);
        view_agent_yes_lq.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(this.activity, pr >= 100 ? R.color.color_yew_ffbe : R.color.color_gary_eb)) //设置背景色
                .intoBackground();
        view_agent_member_num.setText(team_people_count+"");
        // The bar uses raw team_bet as max and tdbet as progress, so it fills at the same point
        // where pr reaches 100.
        view_agent_bar.setMax(team_bet);
        view_agent_bar.setProgress(tdbet);
        // A zero or negative count shows the agent_member_ll layout, and any positive count hides
        // it.
        if (team_people_count > 0) {
            agent_member_ll.setVisibility(View.GONE);
        } else {
            agent_member_ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when the header is bound. Every view must be looked up before the deferred setters
     * run, because they check view_agent_title and then write to the other fields.
     */
    @Override
    public void onBindView(View headerView) {
        view_agent_a_price = headerView.findViewById(R.id.view_agent_a_price);
        view_agent_b_price = headerView.findViewById(R.id.view_agent_b_price);
        view_agent_c_price = headerView.findViewById(R.id.view_agent_c_price);
        view_agent_d_price = headerView.findViewById(R.id.view_agent_d_price);
        view_agent_a_rate = headerView.findViewById(R.id.view_agent_a_rate);
        view_agent_b_rate = headerView.findViewById(R.id.view_agent_b_rate);
        view_agent_c_rate = headerView.findViewById(R.id.view_agent_c_rate);
        view_agent_d_rate = headerView.findViewById(R.id.view_agent_d_rate);
        view_agent_td_money = headerView.findViewById(R.id.view_agent_td_money);
        view_agent_lj_money = headerView.findViewById(R.id.view_agent_lj_money);
        view_agent_yes_lq = headerView.findViewById(R.id.view_agent_yes_lq);
        view_agent_bar = headerView.findViewById(R.id.view_agent_bar);
        view_agent_title = headerView.findViewById(R.id.view_agent_title);
        view_agent_money = headerView.findViewById(R.id.view_agent_money);
        view_agent_member_num = headerView.findViewById(R.id.view_agent_member_num);
        view_agent_no_rl = headerView.findViewById(R.id.view_agent_no_rl);
        view_agent_status = headerView.findViewById(R.id.view_agent_status);
        view_agent_status2 = headerView.findViewById(R.id.view_agent_status2);
        view_agent_yes_rl = headerView.findViewById(R.id.view_agent_yes_rl);
        view_agent_father_rl = headerView.findViewById(R.id.view_agent_father_rl);
        view_agent_fa_iv = headerView.findViewById(R.id.view_agent_fa_iv);
        view_agent_fa_name = headerView.findViewById(R.id.view_agent_fa_name);
        agent_member_ll = headerView.findViewById(R.id.agent_member_ll);
        agent_member_btn = headerView.findViewById(R.id.agent_member_btn);

        view_agent_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getPresenter().agentSubmit();
            }
        });
        agent_member_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getPresenter().getAgentUserCode(1);
            }
        });
        view_agent_yes_lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setTeamInfo has run the tag is null, so clicks do nothing. Only a true
                // tag opens AgentSqActivity.
                if (view_agent_yes_lq != null && view_agent_yes_lq.getTag() != null && (Boolean) view_agent_yes_lq.getTag()) {
                    //去领取
                    AgentSqActivity.luanchActivity(activity, 0);
                }
            }
        });
        // Status replays before team. Each replay now finds view_agent_title set and writes
        // straight to the views instead of deferring again.
        for (Runnable r : new Runnable[]{pendingStatus, pendingTeam}) {
            if (r != null) r.run();
        }
        // Clearing the fields means a later rebind does not replay stale data again.
        pendingStatus = pendingTeam = null;
    }
}

/*
 * RecyclerView adapter for the second-level members under one parent AgentMemberBean (fa). Each
 * row shows a member's avatar, nickname and cost. The last row can show a "more" control that
 * calls back to Listener.loadMore. The list starts empty and is only filled by
 * setHorizontalDataList.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

public class AgentSecondAdapter extends RecyclerView.Adapter<AgentSecondAdapter.SubItemViewHolder> {

    private Context mContext;
    /**
     * Starts empty and is never null. The constructor does not copy fa's children into it.
     */
    public List<AgentMemberBean> data = new ArrayList<>();
    Listener listener;
    private AgentMemberBean fa;


    public AgentSecondAdapter(Context context, AgentMemberBean fa, Listener listener) {
        this.mContext = context;
        this.listener = listener;
        this.fa = fa;
    }

    /**
     * Replaces the parent and all rows with the parent's current child list, then redraws
     * everything.
     */
    public void setHorizontalDataList(AgentMemberBean fa) {
        this.fa = fa;
        data.clear();
        data.addAll(fa.getChildList());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_user_second, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemViewHolder holder, int position) {
        AgentMemberBean bean = data.get(position);
        // The level label depends on the logged-in user, not on the member. Every row shows
        // agent_menu_tv32 only when the user's agent value is 2.
        holder.view_agent_user_lv.setText(UserDataManager.newInstance().getUserInfo().getAgent() == 2 ? mContext.getString(R.string.agent_menu_tv32) : "");
        holder.view_agent_user_name.setText(bean.getNick());
        holder.view_agent_user_consume.setText(String.format(mContext.getString(R.string.agent_menu_tv34), CurrencyUtil.changeFL2YDouble4(bean.getCost()) + ""));
        // The "more" control appears only on the last row, and only while the parent has not
        // reached its end. With 3 rows, position 2 gives 2 + 1 >= 3, so it is shown when
        // is_noMore() is false.
        holder.item_agent_user_second_more.setVisibility(position + 1 >= data.size() && !fa.is_noMore() ? View.VISIBLE : View.GONE);
        holder.item_agent_user_second_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case tapping "more" does nothing.
                if (listener != null) {
                    listener.loadMore();
                }
            }
        });
        // Avatars are loaded with a circular crop, and ic_header_default is shown if loading
        // fails.
        Glide.with(mContext)
                .asBitmap()
                .load(bean.getAvatar())
                .apply(new RequestOptions().circleCrop().error(R.mipmap.ic_header_default))
                .into(holder.view_agent_user_iv);
    }

    @Override
    public int getItemCount() {
        // Returns the number of rows currently held, which is 0 before setHorizontalDataList is
        // called.
        return data == null ? 0 : data.size();
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView view_agent_user_name, view_agent_user_lv, view_agent_user_profit, view_agent_user_consume, item_agent_user_second_more;
        ImageView view_agent_user_iv;

        SubItemViewHolder(View itemView) {
            super(itemView);
            view_agent_user_iv = (ImageView) itemView.findViewById(R.id.view_agent_user_iv);
            view_agent_user_name = (TextView) itemView.findViewById(R.id.view_agent_user_name);
            view_agent_user_lv = (TextView) itemView.findViewById(R.id.view_agent_user_lv);
            view_agent_user_profit = (TextView) itemView.findViewById(R.id.view_agent_user_profit);
            view_agent_user_consume = (TextView) itemView.findViewById(R.id.view_agent_user_consume);
            item_agent_user_second_more = (TextView) itemView.findViewById(R.id.item_agent_user_second_more);

        }
    }


    /**
     * Callback for loading more children of the parent member.
     */
    public interface Listener {
        void loadMore();
    }

}

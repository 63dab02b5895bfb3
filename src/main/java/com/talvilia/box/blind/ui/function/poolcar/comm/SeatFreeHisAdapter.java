/*
 * Keeps its own copy of the seat list, replaced whole by setHorizontalDataList, and binds each
 * seat into a holder whose views are looked up once. Binding compares the seat's uid with the
 * signed-in user's id, picks the frame colour and tag from is_ew, and shows either the won prize
 * or a "none" label. Clicks are wired on each bind and hand the bound seat to the constructor's
 * Listener, which may be null.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.PoolUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the previous round's seats: avatar, nickname and what the seat won. Seats
 * flagged _ew (the first cnt, the extra-reward winners) are highlighted, the user's own seat is
 * marked. A tap hands the seat to the listener.
 */
public class SeatFreeHisAdapter extends RecyclerView.Adapter<SeatFreeHisAdapter.HisViewHolder> {

    public interface Listener {
        void item(PoolUserBean item);
    }

    /**
     * This list is public and mutable, but changes made to it directly do not call
     * notifyDataSetChanged, so the strip is not redrawn for them.
     */
    public List<PoolUserBean> data = new ArrayList<>();
    private Context mContext;
    private Listener listener;

    public SeatFreeHisAdapter(Context context, Listener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Copies the seats into the adapter's own list; null clears the strip.
     */
    public void setHorizontalDataList(List<PoolUserBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A full notify is used because the whole list is swapped, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached to it, which leaves sizing and
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pool_seat_his, parent, false);
        return new HisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HisViewHolder holder, int position) {
        final PoolUserBean item = data.get(position);
        Glide.with(mContext).asBitmap().load(item.getAvatar())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default))
                .into(holder.item_pool_seat_his_iv);
        // equals is called on the seat's uid, so binding expects every seat to carry one. On a
        // match, the "me" label in its own colour replaces the nickname.
        boolean me = item.getUid().equals(UserDataManager.newInstance().getUserInfo().getId());
        holder.item_pool_seat_his_name.setText(me ? mContext.getString(R.string.pool_his_me) : item.getNickname());
        holder.item_pool_seat_his_name.setTextColor(ContextCompat.getColor(mContext, me ? R.color.color_qing_00 : R.color.color_white_ff));
        // Extra-reward winners get the highlighted frame and their tag.
        holder.item_pool_seat_his_rl.setBackgroundColor(ContextCompat.getColor(mContext, item.is_ew() ? R.color.color_pool_his_ew : R.color.color_pool_his_bg));
        // INVISIBLE rather than GONE keeps the tag's space, so rows with and without the tag stay
        // the same size.
        holder.item_pool_seat_his_ew.setVisibility(item.is_ew() ? View.VISIBLE : View.INVISIBLE);
        // A prize counts as missing only when both its name and its image are empty; either one
        // alone is enough to show the prize block.
        if (TextUtils.isEmpty(item.getGetname()) && TextUtils.isEmpty(item.getGetimg())) {
            holder.item_pool_seat_his_prize_iv.setVisibility(View.INVISIBLE);
            holder.item_pool_seat_his_prize_name.setText(mContext.getString(R.string.pool_his_none));
        } else {
            holder.item_pool_seat_his_prize_iv.setVisibility(View.VISIBLE);
            // A fixed image-processing query is appended after "?", which assumes getimg carries
            // no query of its own.
            Glide.with(mContext).asBitmap().load(item.getGetimg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                    .into(holder.item_pool_seat_his_prize_iv);
            holder.item_pool_seat_his_prize_name.setText(item.getGetname());
        }
        // A new listener is set on each bind and captures the final item, so a recycled row always
        // reports the seat it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.item(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    static class HisViewHolder extends RecyclerView.ViewHolder {
        View item_pool_seat_his_rl;
        ImageView item_pool_seat_his_iv;
        TextView item_pool_seat_his_name;
        TextView item_pool_seat_his_ew;
        ImageView item_pool_seat_his_prize_iv;
        TextView item_pool_seat_his_prize_name;

        HisViewHolder(View itemView) {
            super(itemView);
            item_pool_seat_his_rl = itemView.findViewById(R.id.item_pool_seat_his_rl);
            item_pool_seat_his_iv = itemView.findViewById(R.id.item_pool_seat_his_iv);
            item_pool_seat_his_name = itemView.findViewById(R.id.item_pool_seat_his_name);
            item_pool_seat_his_ew = itemView.findViewById(R.id.item_pool_seat_his_ew);
            item_pool_seat_his_prize_iv = itemView.findViewById(R.id.item_pool_seat_his_prize_iv);
            item_pool_seat_his_prize_name = itemView.findViewById(R.id.item_pool_seat_his_prize_name);
        }
    }
}

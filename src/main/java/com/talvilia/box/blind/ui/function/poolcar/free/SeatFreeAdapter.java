/*
 * Backs the seat grid with one cell per seat of the car, showing a round avatar for a rider or an
 * empty cell for a free seat. setHorizontalDataList rebuilds the list from the car's capacity and
 * rider list. It also records in haveMe whether the current user is among the riders, which the
 * fragment reads right afterwards to pick its button.
 */
package com.talvilia.box.blind.ui.function.poolcar.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolUserBean;

import java.util.ArrayList;
import java.util.List;

public class SeatFreeAdapter extends RecyclerView.Adapter<SeatFreeAdapter.HotViewHolder> {
    /**
     * After setHorizontalDataList this list holds exactly playernum entries; free seats are
     * placeholder beans marked kong.
     */
    public List<PoolUserBean> data = new ArrayList<>();
    private Context mContext;
    public boolean haveMe;

    public SeatFreeAdapter(Context context) {
        this.mContext = context;
    }

    public void setHorizontalDataList(List<PoolUserBean> userList, PoolCarBean data) {
        // Reset before the loop so that a true left over from an earlier car does not survive.
        haveMe = false;
        this.data.clear();
        // Fills playernum cells, riders first in list order, then placeholders. Riders beyond
        // capacity are dropped and not checked for haveMe. For example, capacity 10 with 3 riders
        // gives 3 avatars and 7 empty cells.
        for (int i = 0; i < data.getPlayernum(); i++) {
            if (i < userList.size()) {
                // Compares each rider's uid with the logged-in user's id via equals, so getUid
                // must not return null.
                if (userList.get(i).getUid().equals(UserDataManager.newInstance().getUserInfo().getId())) {
                    haveMe = true;
                }
                this.data.add(userList.get(i));
            } else
                this.data.add(new PoolUserBean().set_kong(true));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pool_seat, viewGroup, false);
        HotViewHolder holder = new HotViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder hotViewHolder, int position) {
        PoolUserBean userBean = data.get(position);
        // Empty seats hide the image. Holders are recycled, so visibility is set in both branches.
        if (!userBean.is_kong()) {
            // Circle-cropped avatar, with the default header shown while loading and on error.
            Glide.with(mContext).
                    asBitmap().
                    load(userBean.getAvatar()).
                    apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default)).
                    into(hotViewHolder.item_pool_seat_iv);

            hotViewHolder.item_pool_seat_iv.setVisibility(View.VISIBLE);
        } else {
            hotViewHolder.item_pool_seat_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        View item_pool_seat_rl;
        ImageView item_pool_seat_iv;

        HotViewHolder(View itemView) {
            super(itemView);
            item_pool_seat_rl = itemView.findViewById(R.id.item_pool_seat_rl);
            item_pool_seat_iv = (ImageView) itemView.findViewById(R.id.item_pool_seat_iv);

        }
    }
}

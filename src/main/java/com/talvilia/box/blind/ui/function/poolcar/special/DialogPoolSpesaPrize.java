/*
 * Shows a centred, screen-sized dialog holding a vertical RecyclerView of PoolSpesaPrizeBean rows.
 * The owner builds it with a Listener, calls setData with the whole list and shows it; setData
 * replaces the adapter's own list and redraws everything. Each row draws its section head, section
 * foot and background from the bean's flags and type. A tap on a row or on the close view is only
 * reported to the Listener, which decides whether the dialog goes away.
 */
package com.talvilia.box.blind.ui.function.poolcar.special;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PoolSpesaPrizeBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补偿奖励弹窗 of the paid cars: one list in three framed sections, built from the flags the
 * presenters set (my own compensation, the car owner's rewards, the passengers' rewards). A row
 * tap hands the prize to the Listener.
 */
public class DialogPoolSpesaPrize extends Dialog {

    public interface Listener {
        void close();

        void itemAct(PoolSpesaPrizeBean item);
    }

    private Context context;
    private Listener listener;
    private PrizeAdapter adapter;

    /**
     * cancel only decides whether a tap outside closes the dialog; the back key is left at the
     * Dialog default.
     */
    public DialogPoolSpesaPrize(@NonNull Context context, Listener listener, boolean cancel) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCanceledOnTouchOutside(cancel);
        initalize(context);
    }

    private void initalize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pool_spesa_prize, null);
        setContentView(view);
        RecyclerView rv = view.findViewById(R.id.dialog_pool_spesa_prize_rv);
        adapter = new PrizeAdapter();
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        view.findViewById(R.id.dialog_pool_spesa_prize_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.close();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Sized from the screen rather than the layout: on a 1080 x 2340 px screen the window is
        // 972 x 1638 px.
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.height = (int) (dm.heightPixels * 0.7);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * The items are copied into the adapter's own list, so adding or removing in the caller's list
     * later doesn't change the rows; null just empties the dialog.
     */
    public void setData(List<PoolSpesaPrizeBean> list) {
        adapter.data.clear();
        if (list != null) adapter.data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private class PrizeAdapter extends RecyclerView.Adapter<PrizeHolder> {
        /**
         * Owned by the dialog and changed only by setData, which always follows with
         * notifyDataSetChanged.
         */
        final List<PoolSpesaPrizeBean> data = new ArrayList<>();

        @NonNull
        @Override
        public PrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PrizeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pool_spesa_prize, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PrizeHolder h, int position) {
            final PoolSpesaPrizeBean item = data.get(position);
            // Section heads sit on the first row of each group.
            int title = item.is_p_mine_title() ? R.string.pool_spesa_prize_mine
                    : item.is_chezhang_title() ? R.string.pool_spesa_prize_chezhang
                    : item.is_passenger_title() ? R.string.pool_spesa_prize_passenger : 0;
            // The checks run in the order mine, owner, passenger, so a bean with several title
            // flags gets the first. With none the head is GONE and takes no space.
            h.title.setVisibility(title == 0 ? View.GONE : View.VISIBLE);
            if (title != 0) h.title.setText(context.getString(title));
            // Only the mine and owner sections have a closing foot; the passenger section ends
            // without one.
            h.bottom.setVisibility(item.is_p_mine_bottom() || item.is_chezhang_bottom() ? View.VISIBLE : View.GONE);
            // Type 1 and 2 tint the row with their section colours and any other type falls back
            // to white. Because a colour is always set, no tint is carried over from a recycled
            // holder.
            h.row.setBackgroundColor(ContextCompat.getColor(context, item.get_type() == 1 ? R.color.color_pool_prize_mine
                    : item.get_type() == 2 ? R.color.color_pool_prize_chezhang : R.color.color_white_ff));
            h.nick.setText(item.getNick());
            h.gname.setText(item.getGname());
            // A price of zero or less leaves the text empty rather than showing zero. A positive
            // value goes through CurrencyUtil.changeFL2YDouble4 into the home_tv5 template.
            h.price.setText(item.getPrice() > 0 ? String.format(context.getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble4(item.getPrice()) + "") : "");
            h.czjiangli.setVisibility(item.getCzjiangli() == 1 ? View.VISIBLE : View.GONE);
            Glide.with(context).asBitmap().load(item.getAvatar())
                    .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default))
                    .into(h.avatar);
            // The coupon icon is set explicitly because holders are reused; without it, a row with
            // no goods image would keep the previous row's picture.
            if (TextUtils.isEmpty(item.getGimg())) {
                h.gimg.setImageResource(R.mipmap.pool_prize_coupon);
            } else {
                Glide.with(context).asBitmap().load(item.getGimg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                        .into(h.gimg);
            }
            // A new listener is set on every bind, so the tap reports the item at this position
            // and not one from an earlier bind of the same holder.
            h.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.itemAct(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Static, so it holds no reference to the dialog; it only caches the row's views, looked up
     * once per inflated item.
     */
    private static class PrizeHolder extends RecyclerView.ViewHolder {
        TextView title, nick, gname, price, czjiangli;
        View row, bottom;
        ImageView avatar, gimg;

        PrizeHolder(View v) {
            super(v);
            title = v.findViewById(R.id.item_pool_spesa_prize_title);
            row = v.findViewById(R.id.item_pool_spesa_prize_row);
            bottom = v.findViewById(R.id.item_pool_spesa_prize_bottom);
            avatar = v.findViewById(R.id.item_pool_spesa_prize_avatar);
            nick = v.findViewById(R.id.item_pool_spesa_prize_nick);
            gimg = v.findViewById(R.id.item_pool_spesa_prize_gimg);
            gname = v.findViewById(R.id.item_pool_spesa_prize_gname);
            price = v.findViewById(R.id.item_pool_spesa_prize_price);
            czjiangli = v.findViewById(R.id.item_pool_spesa_prize_czjl);
        }
    }
}

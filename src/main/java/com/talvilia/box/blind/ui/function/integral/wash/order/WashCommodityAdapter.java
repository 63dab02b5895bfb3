/*
 * A RecyclerView adapter that renders one row per OrderConfirmGoodsBean: name, formatted price,
 * spec label and attribute names, quantity, and a rounded thumbnail. A divider-like view is shown
 * only on the last row. setHorizontalDataList replaces the rows wholesale and redraws them all.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashGattrBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class WashCommodityAdapter extends RecyclerView.Adapter<WashCommodityAdapter.IntegralViewHolder> {
    /**
     * The list object itself is never reassigned; only its contents are swapped by
     * setHorizontalDataList. That keeps getItemCount and onBindViewHolder reading the same
     * instance.
     */
    public List<OrderConfirmGoodsBean> data = new ArrayList<>();
    private Context mContext;

    public WashCommodityAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Copies the entries, so later edits to the caller's list do not show until the next call. The
     * argument must not be null, since addAll would throw.
     */
    public void setHorizontalDataList(List<OrderConfirmGoodsBean> list) {
        data.clear();
        data.addAll(list);
        // Every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_commodity, parent, false);
        IntegralViewHolder holder = new IntegralViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {

        OrderConfirmGoodsBean bean = data.get(position);

        holder.item_wash_commodity_name.setText(bean.getName());
        // The raw price from getRprice is converted by CurrencyUtil.changeFL2YDouble and then
        // prefixed with the ￥ sign.
        holder.item_wash_commodity_price.setText("￥" + CurrencyUtil.changeFL2YDouble(bean.getRprice()));

        holder.item_wash_commodity_gg.setText(mContext.getString(R.string.integral_wash_tv30));
        // The reset is needed because holders are recycled; without it, a row with no attributes
        // would keep the previous row's attribute text.
        holder.item_wash_commodity_gg2.setText("");
        // Joins attribute names with commas and then drops the trailing comma. For example, names
        // A and B build "A,B," and the substring yields "A,B". Each element is cast to
        // WashGattrBean.
        if (bean.getAttr().size() > 0) {

            String strgg2 = "";
            for (int a = 0; a < bean.getAttr().size(); a++) {
                strgg2 += ((WashGattrBean) bean.getAttr().get(a)).getName() + ",";
            }

            holder.item_wash_commodity_gg2.setText(strgg2.substring(0, strgg2.length() - 1));
        }
        holder.item_wash_commodity_num.setText(mContext.getString(R.string.integral_wash_tv31) + bean.getNum());
        holder.item_wash_commodity_name.setText(bean.getName());

        // Requests a bitmap from the image URL, with a query appended that asks the image host for
        // a 50 percent, webp-format copy.
        Glide.with(mContext)
                .asBitmap()
                .load(bean.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(8))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(8)))
                .into(holder.item_wash_commodity_iv);

        // Only the last position shows this view; with 3 items, position 2 gives 3 == 3 and
        // VISIBLE. It is set both ways because recycled holders carry their old visibility.
        holder.item_wash_commodity_v.setVisibility(position + 1 == data.size() ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up each child view once per holder, so binding avoids repeated findViewById calls.
     */
    public static class IntegralViewHolder extends RecyclerView.ViewHolder {
        TextView item_wash_commodity_gg;
        TextView item_wash_commodity_gg2;
        TextView item_wash_commodity_num;
        TextView item_wash_commodity_name;
        TextView item_wash_commodity_price;
        ImageView item_wash_commodity_iv;
        View item_wash_commodity_v;

        IntegralViewHolder(View itemView) {
            super(itemView);

            item_wash_commodity_gg = itemView.findViewById(R.id.item_wash_commodity_gg);
            item_wash_commodity_gg2 = itemView.findViewById(R.id.item_wash_commodity_gg2);
            item_wash_commodity_num = itemView.findViewById(R.id.item_wash_commodity_num);
            item_wash_commodity_iv = itemView.findViewById(R.id.item_wash_commodity_iv);
            item_wash_commodity_name = itemView.findViewById(R.id.item_wash_commodity_name);
            item_wash_commodity_price = itemView.findViewById(R.id.item_wash_commodity_price);
            item_wash_commodity_v = itemView.findViewById(R.id.item_wash_commodity_v);
        }
    }

}

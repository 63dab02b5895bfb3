/*
 * Renders the goods lines on a wash order's detail screen. setHorizontalDataList copies the given
 * wrappers into the adapter's own list, and onBindViewHolder fills each row from the inner
 * WashOrderGoodsBean: name, price, quantity, attributes, image, courier row and button visibility.
 * The adapter itself is the click listener for the copy, logistics, after-sales and receipt
 * buttons. Each bind stores the row's bean as the button tag, so onClick can recover it by view
 * id. After-sales and confirmed receipt are handed to the Listener given at construction, and
 * receipt only after the user accepts a dialog.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.mine.order.OrderLogisticsActivity;
import com.talvilia.box.blind.ui.model.sc.WashGattrBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsUpBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

public class WashOrderDetailsGoodsAdapter extends RecyclerView.Adapter<WashOrderDetailsGoodsAdapter.IntegralViewHolder> implements View.OnClickListener {
    public List<WashOrderGoodsUpBean> data = new ArrayList<>();

    private Context mContext;
    /**
     * May be null, since every call through it is guarded; then the after-sales button does
     * nothing and the receipt dialog only closes.
     */
    Listener listener;

    public WashOrderDetailsGoodsAdapter(Context mContext, Listener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Replaces the contents but keeps the same list object, so the adapter keeps owning it. The
     * argument must not be null, because ArrayList.addAll throws on null. notifyDataSetChanged
     * rebinds every row.
     */
    public void setHorizontalDataList(List<WashOrderGoodsUpBean> data) {
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wash_order_details_goods, viewGroup, false);
        return new IntegralViewHolder(view);
    }

    //设置内容
    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {
        final WashOrderGoodsBean data = this.data.get(position).getData();
        holder.item_wash_order_goods_name.setText(data.getName());
        holder.item_wash_order_goods_price.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice()));
        holder.item_wash_order_goods_num.setText("x" + data.getNum());
        // Attribute names are joined after the label string with a comma after each. The size
        // check guarantees at least one trailing comma, so substring drops exactly that one: Red
        // and L give "Red,L," and then "Red,L". With no attributes the text is cleared, so a
        // recycled row shows no stale value.
        if (data.getAttr().size() > 0) {
            String gg = "";
            for (WashGattrBean attr : data.getAttr()) {
                gg += attr.getName() + ",";
            }
            holder.item_wash_order_goods_gg.setText(mContext.getString(R.string.integral_wash_str_tv33) + gg.substring(0, gg.length() - 1));
        } else {
            holder.item_wash_order_goods_gg.setText("");
        }

        // Loads the image center-cropped with 2dp rounded corners. The query appended to the URL
        // asks the image host for a scaled WebP copy, and a rounded local mipmap is shown as the
        // thumbnail while it loads.
        Glide.with(mContext)
                .asBitmap()
                .load(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2.0F))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(2.0F)))
                .into(holder.item_wash_order_goods_img);

        // After-sales is offered for status 200 through 404 inclusive. For example, 201 and 404
        // show the button, while 100 and 405 hide it. Both branches set visibility because rows
        // are recycled.
        if (data.getStatus() >= 200 && data.getStatus() < 405) {
            holder.item_wash_order_logistics_btn_sales.setVisibility(View.VISIBLE);
        } else {
            holder.item_wash_order_logistics_btn_sales.setVisibility(View.GONE);
        }


        // The joined text is exactly ":" only when both the express name and the number are empty,
        // so only then are the courier row and logistics button hidden. A number with an empty
        // name still shows, as ":12345".
        String no = data.getExpressname() + ":" + data.getExpressno();
        if (!no.equals(":")) {
            holder.item_wash_order_courier_no.setText(no);
            holder.item_wash_order_courier_rl.setVisibility(View.VISIBLE);
            holder.item_wash_order_logistics_btn_wuliu.setVisibility(View.VISIBLE);
        } else {
            holder.item_wash_order_courier_no.setText("");
            holder.item_wash_order_courier_rl.setVisibility(View.GONE);
            holder.item_wash_order_logistics_btn_wuliu.setVisibility(View.GONE);

        }
        // Tags are reset on every bind, so a recycled view's click resolves to the bean of the row
        // now shown.
        holder.item_wash_order_logistics_btn_sales.setOnClickListener(this);
        holder.item_wash_order_logistics_btn_sales.setTag(data);

        holder.item_wash_order_copy.setOnClickListener(this);
        holder.item_wash_order_copy.setTag(data);

        holder.item_wash_order_logistics_btn_wuliu.setOnClickListener(this);
        holder.item_wash_order_logistics_btn_wuliu.setTag(data);


        // Confirm-receipt appears for status 202, or for 404 and 405 when get_zs_status() is 202.
        // Status 404 with _zs_status 201 hides it.
        if (data.getStatus() == 202 ||
                ((data.getStatus() == 404 || data.getStatus() == 405)
                        && data.get_zs_status() == 202)) {
            holder.item_wash_order_logistics_btn_shouhuo.setVisibility(View.VISIBLE);
        } else {
            holder.item_wash_order_logistics_btn_shouhuo.setVisibility(View.GONE);
        }
        holder.item_wash_order_logistics_btn_shouhuo.setOnClickListener(this);
        holder.item_wash_order_logistics_btn_shouhuo.setTag(data);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // The cast relies on each handled button having its bean set as tag in onBindViewHolder.
        // Ids without a case fall through and do nothing.
        final WashOrderGoodsBean data = (WashOrderGoodsBean) v.getTag();
        switch (v.getId()) {
            case R.id.item_wash_order_logistics_btn_wuliu:

                OrderLogisticsActivity.luanchActivity(mContext, data.getId(), data.getExpressname(), data.getExpressno(), 1);
                break;
            case R.id.item_wash_order_copy:
                JUtils.copyInvitedCode(mContext, data.getExpressno());
                break;
            case R.id.item_wash_order_logistics_btn_sales:
                if (listener != null) {
                    listener.sales(data);
                }
                break;
            case R.id.item_wash_order_logistics_btn_shouhuo:

                // The positive button closes the dialog and then passes the bean captured from the
                // tag to the listener. The negative button only closes it. mContext must be able
                // to host a dialog, such as an Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getString(R.string.mine_order_tv16));
                builder.setTitle(mContext.getString(R.string.mine_order_tv9));
                builder.setPositiveButton(mContext.getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.shouhuo(data);
                        }
                    }
                });

                builder.setNegativeButton(mContext.getString(R.string.personal_address_tv10), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
        }
    }

    public static class IntegralViewHolder extends RecyclerView.ViewHolder {
        View item_wash_order_logistics_btn_sales;
        ImageView item_wash_order_goods_img;
        TextView item_wash_order_goods_gg;
        TextView item_wash_order_goods_name;
        TextView item_wash_order_goods_price;
        TextView item_wash_order_goods_num;
        RelativeLayout item_wash_order_courier_rl;
        TextView item_wash_order_courier_no;
        TextView item_wash_order_copy;
        TextView item_wash_order_logistics_btn_wuliu;
        TextView item_wash_order_logistics_btn_shouhuo;

        IntegralViewHolder(View itemView) {
            super(itemView);
            item_wash_order_logistics_btn_sales = itemView.findViewById(R.id.item_wash_order_logistics_btn_sales);
            item_wash_order_goods_img = itemView.findViewById(R.id.item_wash_order_goods_img);
            item_wash_order_goods_gg = itemView.findViewById(R.id.item_wash_order_goods_gg);
            item_wash_order_goods_name = itemView.findViewById(R.id.item_wash_order_goods_name);
            item_wash_order_goods_price = itemView.findViewById(R.id.item_wash_order_goods_price);
            item_wash_order_goods_num = itemView.findViewById(R.id.item_wash_order_goods_num);
            item_wash_order_courier_rl = itemView.findViewById(R.id.item_wash_order_courier_rl);
            item_wash_order_courier_no = itemView.findViewById(R.id.item_wash_order_courier_no);
            item_wash_order_copy = itemView.findViewById(R.id.item_wash_order_copy);
            item_wash_order_logistics_btn_wuliu = itemView.findViewById(R.id.item_wash_order_logistics_btn_wuliu);
            item_wash_order_logistics_btn_shouhuo = itemView.findViewById(R.id.item_wash_order_logistics_btn_shouhuo);

        }
    }

    /**
     * Receives the two actions this adapter does not perform itself, each with the row's
     * WashOrderGoodsBean.
     */
    public interface Listener {

        void sales(WashOrderGoodsBean item);

        void shouhuo(WashOrderGoodsBean item);
    }

}

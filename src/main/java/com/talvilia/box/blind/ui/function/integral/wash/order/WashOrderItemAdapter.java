/*
 * Lists the goods lines of one wash order, each with a status text. setHorizontalDataList copies
 * the wrappers into the adapter's own list and stores the order id, and onBindViewHolder fills
 * each row from the inner WashOrderGoodsBean. Tapping anywhere on a row reports its position and
 * that order id to the Listener. The copy, logistics and receipt buttons go to this adapter's
 * onClick, which recovers the row's bean from the view tag. Confirmed receipt reaches the Listener
 * only after the user accepts a confirmation dialog.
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

public class WashOrderItemAdapter  extends RecyclerView.Adapter<WashOrderItemAdapter.IntegralViewHolder>implements View.OnClickListener {
    public List<WashOrderGoodsUpBean> data = new ArrayList<>();
    private Context mContext;
    Listener listener;

    public WashOrderItemAdapter(Context mContext,Listener listener) {
        this.mContext = mContext;
        this.listener=listener;
    }
/**
 * Order id shared by every row. It is set together with the data and read again on each row tap.
 */
String oid;
    /**
     * Replaces the contents without replacing the list object, and data must not be null because
     * ArrayList.addAll throws on null. The oid is stored before the rebind, so later row taps
     * report the new order.
     */
    public void setHorizontalDataList(List<WashOrderGoodsUpBean> data,String oid) {
        this.oid=oid;
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IntegralViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wash_order, viewGroup, false);
        return new IntegralViewHolder(view);
    }

    /**
     * Maps a status code to display text in three steps. Listed codes get their own string, and
     * 200 and 201 share one, as do 401 and 402. Any unlisted code from 300 to 399 gets one shared
     * text. Anything else shows a literal prefix plus the number. For example, 350 gives the
     * 300-range text and 600 gives "状态码:600". The method is static, so callers need no adapter
     * instance.
     */
    public static String stateDes(Context mContext, int state) {
        String status;
        switch (state) {
            case 100:
                status = mContext.getString(R.string.integral_wash_tv51);
                break;
            case 200:
            case 201:
                status = mContext.getString(R.string.integral_wash_tv52);
                break;
            case 202:
                status = mContext.getString(R.string.integral_wash_tv53);
                break;
            case 400:
                status = mContext.getString(R.string.integral_wash_tv57);
                break;
            case 401:
            case 402:
                status = mContext.getString(R.string.integral_wash_tv59);
                break;
            case 403:
                status = mContext.getString(R.string.integral_wash_tv58);
                break;
            case 404:
                status = mContext.getString(R.string.integral_wash_tv61);
                break;
            case 405:
                status = mContext.getString(R.string.integral_wash_tv60);
                break;

            case 500:
                status = mContext.getString(R.string.integral_wash_tv55);
                break;
            default:
                // No code from 300 to 399 has its own case, so every one of them lands here and
                // gets the same text.
                if (state >= 300 && state < 400) {
                    status = mContext.getString(R.string.integral_wash_tv54);
                } else {
                    status = "状态码:" + state;
                }
                break;
        }
        return status;


    }
    //设置内容
    @Override
    public void onBindViewHolder(@NonNull IntegralViewHolder holder, int position) {
        // Status text, courier row and receipt button all come from this inner bean; the wrapper
        // is used only to reach it.
        final WashOrderGoodsBean data=this.data.get(position).getData();
        holder.item_wash_order_goods_name.setText(data.getName());
        holder.item_wash_order_goods_gg.setText(data.getName());
        holder.item_wash_order_goods_price.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getRprice()));
        holder.item_wash_order_goods_num.setText("x" + data.getNum());
        // Builds the attribute text, which replaces the name set just above. At least one
        // attribute means at least one trailing comma for substring to drop: Red and L become
        // "Red,L". With none, the text is cleared.
        if (data.getAttr().size() > 0) {
            String gg = "";
            for (WashGattrBean  attr : data.getAttr()) {
                gg += attr.getName() + ",";
            }
            holder.item_wash_order_goods_gg.setText(mContext.getString(R.string.integral_wash_str_tv33) + gg.substring(0, gg.length() - 1));
        } else {
            holder.item_wash_order_goods_gg.setText("");
        }

        // Loads the image center-cropped with 2dp rounded corners, from a URL whose query asks for
        // a scaled WebP copy. A rounded local mipmap is shown as the thumbnail meanwhile.
        Glide.with(mContext)
                .asBitmap()
                .load(data.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2.0F))))
                .thumbnail(LhjUtlis.loadTransform(mContext, R.mipmap.ht_bg11, JUtils.dip2px(2.0F)))
                .into(holder.item_wash_order_goods_img);
        // A code without a case or range in stateDes falls back to showing the raw number.
        holder.item_wash_order_goods_status.setText(stateDes(mContext,data.getStatus()));


        // The joined text equals ":" only when both the express name and the number are empty,
        // which hides the courier row and logistics button. Any non-empty part shows both.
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
// A fresh listener is attached on every bind and captures this bind's position. oid is read from
// the field at tap time, so it reflects the latest setHorizontalDataList call.
holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (listener!=null){
            listener.itemOnclick(position,oid);
        }
    }
});
        // Tags are reset on each bind, so a recycled view's click resolves to the row now shown.
        holder.item_wash_order_copy.setOnClickListener(this);
        holder.item_wash_order_copy.setTag(data);

        holder.item_wash_order_logistics_btn_wuliu.setOnClickListener(this);
        holder.item_wash_order_logistics_btn_wuliu.setTag(data);


        // Receipt is offered for status 202, or for 404 and 405 when get_zs_status() is 202. For
        // example, 405 with _zs_status 202 shows the button, and 405 with 100 hides it.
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
        // Only the buttons that get a tag in onBindViewHolder route here. The whole-row tap has
        // its own listener, so it never reaches this cast.
        final WashOrderGoodsBean data=(WashOrderGoodsBean) v.getTag();
        switch (v.getId()){
            case R.id.item_wash_order_logistics_btn_wuliu:

                OrderLogisticsActivity.luanchActivity(mContext, data.getId(), data.getExpressname(), data.getExpressno(),1);
                break;
            case R.id.item_wash_order_copy:
                JUtils.copyInvitedCode(mContext, data.getExpressno());
                break;
            case R.id.item_wash_order_logistics_btn_shouhuo:

                // The positive button closes the dialog and then passes the bean to the listener
                // if one is set. The negative button only closes it. mContext must be able to host
                // a dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getString(R.string.mine_order_tv16));
                builder.setTitle(mContext.getString(R.string.mine_order_tv9));
                builder.setPositiveButton(mContext.getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(listener!=null){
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

    /**
     * Keeps its own itemView field, set to the same root view that is passed to super, and the
     * bind attaches the whole-row tap to it.
     */
    public static class IntegralViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView item_wash_order_goods_img;
        TextView item_wash_order_goods_gg;
        TextView item_wash_order_goods_name;
        TextView item_wash_order_goods_price;
        TextView item_wash_order_goods_status;
        TextView item_wash_order_goods_num;
        RelativeLayout item_wash_order_courier_rl;
        TextView item_wash_order_courier_no;
        TextView item_wash_order_copy;
        TextView item_wash_order_logistics_btn_wuliu;
        TextView item_wash_order_logistics_btn_shouhuo;

        IntegralViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            item_wash_order_goods_img = itemView.findViewById(R.id.item_wash_order_goods_img);
            item_wash_order_goods_gg = itemView.findViewById(R.id.item_wash_order_goods_gg);
            item_wash_order_goods_name = itemView.findViewById(R.id.item_wash_order_goods_name);
            item_wash_order_goods_price = itemView.findViewById(R.id.item_wash_order_goods_price);
            item_wash_order_goods_status = itemView.findViewById(R.id.item_wash_order_goods_status);
            item_wash_order_goods_num = itemView.findViewById(R.id.item_wash_order_goods_num);
            item_wash_order_courier_rl = itemView.findViewById(R.id.item_wash_order_courier_rl);
            item_wash_order_courier_no = itemView.findViewById(R.id.item_wash_order_courier_no);
            item_wash_order_copy = itemView.findViewById(R.id.item_wash_order_copy);
            item_wash_order_logistics_btn_wuliu = itemView.findViewById(R.id.item_wash_order_logistics_btn_wuliu);
            item_wash_order_logistics_btn_shouhuo = itemView.findViewById(R.id.item_wash_order_logistics_btn_shouhuo);

        }
    }
/**
 * shouhuo receives the row's bean after a confirmed receipt. itemOnclick receives the bound
 * position and the stored order id.
 */
public interface Listener{
        void shouhuo(WashOrderGoodsBean item);
        void itemOnclick(int position,String oid);
}
}

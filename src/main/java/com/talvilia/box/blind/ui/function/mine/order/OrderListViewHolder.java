/*
 * Binds one order to a list row: goods name, image, count, price, a score or total that depends on
 * the order type, the courier line, and a logistics block whose content depends on the order
 * state. The owning OrderListFragment is kept so the receipt button can reach its presenter. Each
 * bind puts the current order in the tags of the copy, logistics and receipt buttons. The single
 * onClick reads it back from the tapped view, so a recycled row acts on the order it shows now.
 * Receipt asks for confirmation before it calls OrderListFragmentPresenter.requestShouHuo.
 */
package com.talvilia.box.blind.ui.function.mine.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.OrderBean;
import com.talvilia.box.blind.ui.model.OrderLogisticsDataBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class OrderListViewHolder extends BaseViewHolder<OrderBean>
        implements View.OnClickListener {

    private TextView item_order_time;
    private ImageView item_order_goods_img;
    private TextView item_order_goods_name;
    private TextView item_order_goods_price;
    private TextView item_order_goods_num;
    private TextView item_order_goods_num2;
    private ImageView item_order_goods_tag;
    private TextView item_order_goods_score;

    private RelativeLayout item_order_courier_rl;
    private TextView item_order_courier_no;
    private TextView item_order_copy;

    // logistics
    private LinearLayout item_order_logistics_btn_ll;
    /**
     * The whole logistics block, shown only for states 2 and 3.
     */
    private LinearLayout item_order_logistics_ll;
    private TextView item_order_logistics_btn_wuliu;
    private TextView item_order_logistics_btn_shouhuo;
    private ImageView item_order_logistics_state_iv;
    private TextView item_order_logistics_state_tv;
    private TextView item_order_logistics_last_desc;

    /**
     * Kept only to reach the presenter from the receipt confirmation dialog.
     */
    OrderListFragment fragment;

    public OrderListViewHolder(OrderListFragment fragment, ViewGroup parent) {
        super(parent, R.layout.item_order);
        item_order_time = $(R.id.item_order_time);
        item_order_goods_img = $(R.id.item_order_goods_img);
        item_order_goods_name = $(R.id.item_order_goods_name);
        item_order_goods_price = $(R.id.item_order_goods_price);
        item_order_goods_num = $(R.id.item_order_goods_num);
        item_order_goods_num2 = $(R.id.item_order_goods_num2);
        item_order_goods_tag = $(R.id.item_order_goods_tag);
        item_order_goods_score = $(R.id.item_order_goods_score);
        item_order_courier_rl = $(R.id.item_order_courier_rl);
        item_order_courier_no = $(R.id.item_order_courier_no);
        item_order_copy = $(R.id.item_order_copy);
        this.fragment = fragment;

        item_order_logistics_btn_ll = $(R.id.item_order_logistics_btn_ll);
        item_order_logistics_ll = $(R.id.item_order_logistics_ll);
        item_order_logistics_btn_wuliu = $(R.id.item_order_logistics_btn_wuliu);
        item_order_logistics_btn_shouhuo = $(R.id.item_order_logistics_btn_shouhuo);
        item_order_logistics_state_iv = $(R.id.item_order_logistics_state_iv);
        item_order_logistics_state_tv = $(R.id.item_order_logistics_state_tv);
        item_order_logistics_last_desc = $(R.id.item_order_logistics_last_desc);

    }

    /**
     * Maps a logistics state code to display text. Codes 0 to 7 and 10 to 14 each have a string;
     * any other code, such as 8 or -1, yields an empty string.
     */
    public static String logisticsState(Context context, int state) {
        String msg = "";
        switch (state) {
            case 0:
                msg = context.getString(R.string.mine_order_tv20);
                break;
            case 1:
                msg = context.getString(R.string.mine_order_tv21);
                break;
            case 2:
                msg = context.getString(R.string.mine_order_tv22);
                break;
            case 3:
                msg = context.getString(R.string.mine_order_tv23);
                break;
            case 4:
                msg = context.getString(R.string.mine_order_tv24);
                break;
            case 5:
                msg = context.getString(R.string.mine_order_tv25);
                break;
            case 6:
                msg = context.getString(R.string.mine_order_tv26);
                break;
            case 7:
                msg = context.getString(R.string.mine_order_tv27);
                break;
            case 10:
                msg = context.getString(R.string.mine_order_tv15);
                break;
            case 11:
                msg = context.getString(R.string.mine_order_tv11);
                break;
            case 12:
                msg = context.getString(R.string.mine_order_tv12);
                break;
            case 13:
                msg = context.getString(R.string.mine_order_tv13);
                break;
            case 14:
                msg = context.getString(R.string.mine_order_tv14);
                break;
        }
        return msg;
    }

    @Override
    public void setData(OrderBean data) {
        super.setData(data);

        // The order number is formatted into the mine_order_tv5 template.
        item_order_time.setText(String.format(getContext().getString(R.string.mine_order_tv5), data.getOrderno()));
        item_order_goods_name.setText(data.getGoodsname());
        // Unit price taken from oldscore and converted by CurrencyUtil.changeFL2YDouble;
        // concatenating with an empty string turns the double into text.
        item_order_goods_price.setText(CurrencyUtil.changeFL2YDouble(data.getOldscore()) + "");
        item_order_goods_num.setText("x" + data.getCount());
        item_order_goods_num2.setText(String.format(getContext().getString(R.string.mine_order_tv7), data.getCount() + ""));
        // The tag image appears only for order type 1, the same type that shows a score below.
        item_order_goods_tag.setVisibility(data.getOrdertype() == 1 ? View.VISIBLE : View.GONE);

        String strScore = "";
        // Type 2 shows a money total, converted once from oldscore times count; for example,
        // oldscore 250 and count 3 converts 750. Type 1 shows the score after two spaces, and any
        // other type leaves the field empty.
        if (data.getOrdertype() == 2) {
            strScore = "￥" + CurrencyUtil.changeFL2YDouble(data.getOldscore() * data.getCount());
        } else if (data.getOrdertype() == 1) {
            strScore = "  " + data.getScore();
        }
        item_order_goods_score.setText(strScore);

        Glide.with(getContext())
                .asBitmap()
                .load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(2))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(2)))
                .into(item_order_goods_img);

        // The courier line is hidden only for state 1; every other state shows it, even when there
        // is no courier data.
        item_order_courier_rl.setVisibility(data.getState() == 1 ? View.GONE : View.VISIBLE);
        String strWuLiu = data.getLogisticscompany() + ":" + data.getLogisticsnumber();
        // When the company and the number are both empty, the joined text is just the colon, so it
        // is blanked and the row shows nothing.
        if (strWuLiu.equals(":")) strWuLiu = "";
        item_order_courier_no.setText(strWuLiu);

        // States 1 and any unlisted state hide the logistics block. State 2 shows it with the
        // action buttons, and state 3 shows it without them.
        if (data.getState() == 1) {
            item_order_logistics_ll.setVisibility(View.GONE);
        } else if (data.getState() == 2) {
            String stateStr = logisticsState(getContext(), data.getLogisticsstate());
            item_order_logistics_state_tv.setText(stateStr);
            String description = "";
            // Only the first entry of the logistics detail list is shown, as the latest
            // description. An empty list leaves the description blank.
            if (data.getLogisticsdetail().getData().size() > 0)
                description = ((OrderLogisticsDataBean) data.getLogisticsdetail().getData().get(0)).getContext();
            item_order_logistics_last_desc.setText(description);
            item_order_logistics_last_desc.setVisibility(View.VISIBLE);
            // The icon is chosen by comparing display text, not the code. Text equal to the code-3
            // string gets the red check, and anything else gets ic_logistics_1.
            item_order_logistics_state_iv.setImageResource(
                    !stateStr.equals(getContext().getString(R.string.mine_order_tv23))
                            ? R.mipmap.ic_logistics_1 : R.mipmap.ic_choose_agree_selected_red);
            item_order_logistics_btn_ll.setVisibility(View.VISIBLE);
            item_order_logistics_ll.setVisibility(View.VISIBLE);
        } else if (data.getState() == 3) {
            item_order_logistics_state_tv.setText(logisticsState(getContext(), data.getLogisticsstate()));
            String description = "";
            if (data.getLogisticsdetail().getData().size() > 0)
                description = ((OrderLogisticsDataBean) data.getLogisticsdetail().getData().get(0)).getContext();
            item_order_logistics_last_desc.setText(description);
            // In state 3 an empty description hides its line, while state 2 keeps the line visible
            // even when it is blank.
            item_order_logistics_last_desc.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            item_order_logistics_state_iv.setImageResource(R.mipmap.ic_choose_agree_selected_red);
            item_order_logistics_btn_ll.setVisibility(View.GONE);
            item_order_logistics_ll.setVisibility(View.VISIBLE);
        } else {
            item_order_logistics_ll.setVisibility(View.GONE);
        }

        // Listeners and tags are reset on every bind. The tag is how onClick knows which order the
        // tapped row holds now.
        item_order_copy.setOnClickListener(this);
        item_order_copy.setTag(data);

        item_order_logistics_btn_wuliu.setOnClickListener(this);
        item_order_logistics_btn_wuliu.setTag(data);

        item_order_logistics_btn_shouhuo.setOnClickListener(this);
        item_order_logistics_btn_shouhuo.setTag(data);


    }

    @Override
    public void onClick(View v) {
        // Each handled view carries the bound OrderBean as its tag, set in setData.
        OrderBean data = (OrderBean) v.getTag();
        switch (v.getId()) {
            case R.id.item_order_copy:
                // Copies the raw logistics number, not the company-prefixed text shown in the row.
                JUtils.copyInvitedCode(getContext(), data.getLogisticsnumber());
                break;
            case R.id.item_order_logistics_btn_wuliu:
                // Mode 0 passes the whole order, so the logistics screen fills its header from the
                // order's own fields.
                OrderLogisticsActivity.luanchActivity(getContext(), data, 0);

                break;
            case R.id.item_order_logistics_btn_shouhuo:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getContext().getString(R.string.mine_order_tv16));
                builder.setTitle(getContext().getString(R.string.mine_order_tv9));
                builder.setPositiveButton(getContext().getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Receipt is requested only from the positive button. The dialog closes
                        // first, and the presenter then shows its own progress dialog.
                        fragment.getPresenter().requestShouHuo(data);
                    }
                });

                builder.setNegativeButton(getContext().getString(R.string.personal_address_tv10), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; no request is made.
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
        }
    }

}

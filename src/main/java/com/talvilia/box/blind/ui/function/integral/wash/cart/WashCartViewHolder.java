/*
 * Binds one WashGoodsCartBean to a cart row and forwards the row's taps to WashCartActivity.
 * setData fades inactive goods, loads a resized image, and picks the stepper and selection icons
 * from the quantity, the per-goods limit and the activity's flag_menu_del mode. It stores the bean
 * as the tag of each tappable view, and onClick reads it back to call jisuan or xiugaishuliang.
 */
package com.talvilia.box.blind.ui.function.integral.wash.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.sc.WashGattrBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsCartBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class WashCartViewHolder extends BaseViewHolder<WashGoodsCartBean> implements View.OnClickListener {
    /**
     * Upper bound for the add button, recomputed from mson in every setData so it matches the bean
     * last bound to this holder.
     */
    int max_num = 99;
    /**
     * The hosting activity, read for flag_menu_del and called for selection and quantity changes.
     */
    WashCartActivity fragment;

    View item_wash_cart_goods_rl = $(R.id.item_wash_cart_goods_rl);
    View item_wash_cart_goods_num_rl = $(R.id.item_wash_cart_goods_num_rl);
    View item_wash_cart_goods_act = $(R.id.item_wash_cart_goods_act);

    private ImageView item_wash_cart_choice_iv = $(R.id.item_wash_cart_choice_iv);    //选择
    private ImageView item_wash_cart_goods_img = $(R.id.item_wash_cart_goods_img);    //商品图片
    private TextView item_wash_cart_goods_name = $(R.id.item_wash_cart_goods_name);    //商品名称
    private TextView item_wash_cart_goods_price = $(R.id.item_wash_cart_goods_price);    //商品价格

    ImageView box_pay_confirm_reduce = $(R.id.box_pay_confirm_reduce);
    ImageView box_pay_confirm_add = $(R.id.box_pay_confirm_add);
    TextView box_pay_confirm_num = $(R.id.box_pay_confirm_num);
    private TextView item_wash_cart_goods_spec = $(R.id.item_wash_cart_goods_spec);

    public WashCartViewHolder(WashCartActivity f, ViewGroup parent) {
        super(parent, R.layout.item_wash_cart);
        fragment = f;
    }

    @Override
    public void setData(WashGoodsCartBean bean) {
        super.setData(bean);

        // Inactive goods stay visible at 10% opacity, with the quantity stepper hidden and the act
        // view shown instead.
        item_wash_cart_goods_rl.setAlpha(bean.isActive() ? 1.0f : 0.1f);
        item_wash_cart_goods_num_rl.setVisibility(bean.isActive() ? View.VISIBLE : View.GONE);
        item_wash_cart_goods_act.setVisibility(bean.isActive() ? View.GONE : View.VISIBLE);

        Glide.with(getContext())
                .asBitmap()
                .load(bean.getGimg() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(JUtils.dip2px(4))))
                .thumbnail(LhjUtlis.loadTransform(getContext(), R.mipmap.ht_bg11, JUtils.dip2px(4)))
                .into(item_wash_cart_goods_img);


        //商品名称
        item_wash_cart_goods_name.setText(bean.getGname());

        //商品价格
        item_wash_cart_goods_price.setText(CurrencyUtil.changeFL2YDouble(bean.getRprice()) + "");

        box_pay_confirm_num.setText(bean.getNum() + "");
        //mson为1时最多一件
        max_num = bean.getMson() == 1 ? 1 : 99;
        // Grey icons mark the bounds, add at max_num and reduce at 1, matching the checks in
        // onClick.
        box_pay_confirm_add.setImageResource(bean.getNum() < max_num ? R.mipmap.ic_jia_black : R.mipmap.ic_jia_hui);
        box_pay_confirm_reduce.setImageResource(bean.getNum() > 1 ? R.mipmap.ic_jian_black : R.mipmap.ic_jian_hui);

        // Delete mode shows the delete selection flag, otherwise the regular one, so each mode
        // keeps its own choices on the bean.
        if (fragment.flag_menu_del)
            item_wash_cart_choice_iv.setImageResource(bean.is_flag_choice_del() ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui);//选择
        else
            item_wash_cart_choice_iv.setImageResource(bean.is_flag_choice() ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui);//选择


        // Names are joined with commas and the trailing comma is cut after the string prefix, e.g.
        // Red and L give Red,L; getGattr() must be non-null here.
        if (bean.getGattr().size() > 0) {
            String s = "";
            for (WashGattrBean b : bean.getGattr()) {
                s += b.getName() + ",";
            }
            item_wash_cart_goods_spec.setText(getContext().getString(R.string.integral_wash_str_tv33) + s.substring(0, s.length() - 1));
            item_wash_cart_goods_spec.setVisibility(View.VISIBLE);
        } else {
            item_wash_cart_goods_spec.setVisibility(View.GONE);
        }


        item_wash_cart_choice_iv.setOnClickListener(this);
        box_pay_confirm_add.setOnClickListener(this);
        box_pay_confirm_reduce.setOnClickListener(this);

        item_wash_cart_choice_iv.setTag(bean);
        box_pay_confirm_add.setTag(bean);
        box_pay_confirm_reduce.setTag(bean);

    }

    @Override
    public void onClick(View v) {
        WashGoodsCartBean bean = (WashGoodsCartBean) v.getTag();
        if (bean == null) return;
        // Inactive goods ignore taps unless the activity is in delete mode, where they can still
        // be selected or stepped.
        if (!fragment.flag_menu_del && !bean.isActive()) return;
        switch (v.getId()) {
            case R.id.item_wash_cart_choice_iv:         //选择
                fragment.jisuan(bean);
                break;
            case R.id.box_pay_confirm_add:            //加
                // The new quantity is sent with the adapter position, e.g. num 3 sends 4 while
                // max_num is 99.
                if (bean.getNum() < max_num)
                    fragment.xiugaishuliang(bean.getNum() + 1, bean, getAdapterPosition());
                break;
            case R.id.box_pay_confirm_reduce:            //减
                // Never sends a quantity below 1.
                if (bean.getNum() > 1)
                    fragment.xiugaishuliang(bean.getNum() - 1, bean, getAdapterPosition());
                break;
        }
    }
}

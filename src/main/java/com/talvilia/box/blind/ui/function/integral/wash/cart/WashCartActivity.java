/*
 * Shows the shopping cart as a refreshable list with two selection modes. In settlement mode,
 * checked items add up a selling total and an original-price total; in manage mode, checked items
 * are queued for deletion. jisuan toggles one item's check, xiugaishuliang asks the presenter to
 * change a quantity, and xiugaishuliangUi, changeUI and initRetention apply results to the screen.
 * Totals are kept incrementally, so every path that changes a check or a quantity must shift price
 * and yuanjia by the same amount. An RxBus subscription reloads the cart or closes the screen on
 * broadcast events.
 */
package com.talvilia.box.blind.ui.function.integral.wash.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsCartBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashCartActivityPresenter.class)
public class WashCartActivity extends BeamListActivity<WashCartActivityPresenter, WashGoodsCartBean> implements View
        .OnClickListener {
    public static void luanchActivity(Context c, int type) {
        Intent it = new Intent(c, WashCartActivity.class);
        it.putExtra("todo", type);
        c.startActivity(it);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        // While the activity lives, the cart-update message reloads page 0 through the presenter
        // and the close message finishes this screen, including when this screen posted it itself
        // from wash_cart_btn.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity entity) {
                if (entity.getMsg().equals("EVENT_GENGXIN_CART") || entity.getMsg().equals(
                        "EVENT_GENGXIN_CART")) {//更新购物车数量
                    getPresenter().requestData(0);
                }
                if (entity.getMsg().equals("EVENT_INTEGRAL_CLOSE")) {
                    finish();
                }
            }
        });
    }

    Subscription subscribe;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops the bus from calling requestData or finish on a destroyed
        // activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    int todo;

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    View wash_cart_tips_ll;
    TextView wash_cart_tips;
    /**
     * price sums getRprice times quantity, and yuanjia sums getPrice times quantity, over the
     * items checked in settlement mode. flag_menu_del true means manage mode; the two flag_all
     * fields record whether select-all is active in each mode.
     */
    long price, yuanjia;
    boolean flag_menu_del, flag_all_choice_del, flag_all_choice_fahuo;
    /**
     * Count of items checked for deletion.
     */
    int num_del;
    View wash_cart_choice_info;
    RelativeLayout wash_cart_choice_top_rl;
    TextView wash_cart_mh_num;
    TextView wash_cart_gl;

    RelativeLayout wash_cart_choice_bottom_rl;
    ImageView wash_cart_choice_iv;
    TextView wash_cart_choice_bottom_price;
    TextView wash_cart_choice_del;
    TextView wash_cart_choice_fahuo;

    TextView wash_cart_youhui;
    TextView wash_cart_yuanjia;

    @Override
    public void initView() {
        super.initView();
        wash_cart_tips_ll = get(R.id.wash_cart_tips_ll);
        wash_cart_tips = get(R.id.wash_cart_tips);

        wash_cart_choice_info = get(R.id.wash_cart_choice_info);
        wash_cart_choice_top_rl = get(R.id.wash_cart_choice_top_rl);
        wash_cart_mh_num = get(R.id.wash_cart_mh_num);
        wash_cart_gl = get(R.id.wash_cart_gl);

        wash_cart_choice_bottom_rl = get(R.id.wash_cart_choice_bottom_rl);
        wash_cart_choice_iv = get(R.id.wash_cart_choice_iv);
        wash_cart_choice_bottom_price = get(R.id.wash_cart_choice_bottom_price);
        wash_cart_choice_del = get(R.id.wash_cart_choice_del);
        wash_cart_choice_fahuo = get(R.id.wash_cart_choice_fahuo);

        wash_cart_youhui = get(R.id.wash_cart_youhui);
        wash_cart_yuanjia = get(R.id.wash_cart_yuanjia);
        // OR-ing in the strike flag keeps the view's existing paint flags while drawing the
        // original total struck through.
        wash_cart_yuanjia.setPaintFlags(wash_cart_yuanjia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Count of items checked for settlement.
     */
    int num_fahuo;

    /**
     * Resets the settlement totals and footer to the empty state and also sets flag_menu_del to
     * false. It leaves the items' own check flags alone, so callers clear or reset those.
     */
    public void clear_fahuo() {
        num_fahuo = 0;
        price = 0;
        yuanjia = 0;
        flag_all_choice_fahuo = false;
        flag_menu_del = false;
        wash_cart_choice_iv.setImageResource(R.mipmap.ic_choice_hui2);
        wash_cart_choice_fahuo.setText(getString(R.string.integral_wash_tv15));
        wash_cart_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil
                .changeFL2YDouble4(price)));
        disyouhui2yuanjia();
    }

    /**
     * Shows the original total and the saving only while something is checked. For example,
     * yuanjia 400 and price 300 show 100 as the saving; a saving of zero or less leaves that text
     * empty. It ends by rechecking the promotion tip against the new price.
     */
    public void disyouhui2yuanjia() {
        if (num_fahuo > 0) {
            wash_cart_yuanjia.setText(String.format(getString(R.string.integral_wash_tv16), "" + CurrencyUtil
                    .changeFL2YDouble4(yuanjia)));
            if ((yuanjia - price) > 0) {
                wash_cart_youhui.setText(String.format(getString(R.string.integral_wash_tv17), "" + CurrencyUtil
                        .changeFL2YDouble4(yuanjia - price)));
            } else {
                wash_cart_youhui.setText("");
            }
        } else {
            wash_cart_youhui.setText("");
            wash_cart_yuanjia.setText("");
        }
        setTips();
    }

    /**
     * Resets the delete count and the select-all state; the button label and the items' delete
     * flags are left to the caller.
     */
    public void clear_del() {
        num_del = 0;
        flag_all_choice_del = false;
        wash_cart_choice_iv.setImageResource(R.mipmap.ic_choice_hui2);
    }

    /**
     * Toggles one item's check in the active mode. In manage mode only the delete count and label
     * change. In settlement mode the item's line totals are added or removed: checking an item
     * with rprice 150, price 200 and quantity 2 adds 300 to price and 400 to yuanjia, and
     * unchecking it subtracts the same amounts.
     */
    public void jisuan(WashGoodsCartBean data) {
        if (flag_menu_del) {
            data.set_flag_choice_del(!data.is_flag_choice_del());
            if (data.is_flag_choice_del()) {
                num_del++;
                wash_cart_choice_del.setText((getString(R.string.integral_wash_tv28) + "(" + num_del + ")"));
            } else {
                num_del--;
                wash_cart_choice_del.setText((getString(R.string.integral_wash_tv28) + (num_del > 0 ? "(" + num_del +
                        ")" : "")));
            }
        } else {
            data.set_flag_choice(!data.is_flag_choice());
            if (data.is_flag_choice()) {
                num_fahuo++;
                // Uses the current quantity; xiugaishuliangUi keeps the totals consistent if a
                // checked item's quantity changes later.
                price += data.getRprice() * data.getNum();
                yuanjia += data.getPrice() * data.getNum();
            } else {
                num_fahuo--;
                price -= data.getRprice() * data.getNum();
                yuanjia -= data.getPrice() * data.getNum();
            }

            wash_cart_choice_fahuo.setText((getString(R.string.integral_wash_tv15) + (num_fahuo > 0 ? "(" +
                    num_fahuo + ")" : "")));
            //计算价钱
            wash_cart_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" +
                    CurrencyUtil.changeFL2YDouble4(price)));
            disyouhui2yuanjia();
        }
        // Redraws the whole list so the row's check mark follows the new flag.
        getPresenter().getAdapter().notifyDataSetChanged();
    }

    /**
     * Only sends the request; the row and the totals change in xiugaishuliangUi.
     */
    public void xiugaishuliang(int num, WashGoodsCartBean data, int position) {
        getPresenter().cartUpdateGoodsNum(num, data, position);
    }

    public void xiugaishuliangUi(int num, WashGoodsCartBean data, int position) {
        // The deltas are taken before setNum so they use the old quantity: going from 2 to 5 at
        // rprice 150 gives 3 × 150 = 450. They reach the totals only if the item is checked, since
        // unchecked items are not part of price.
        long unit = (num - data.getNum()) * data.getRprice();
        long unityuanjia = (num - data.getNum()) * data.getPrice();
        data.setNum(num);
        getPresenter().getAdapter().notifyItemChanged(position);
        if (data.is_flag_choice()) {
            price += unit;
            yuanjia += unityuanjia;
            wash_cart_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil
                    .changeFL2YDouble4(price)));
            disyouhui2yuanjia();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Lays out the footer for the starting settlement mode before the first page is requested.
        change_wash_cart_type();
        getPresenter().requestData(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Routes clicks from the manage toggle, wash_cart_btn, the select-all area and the delete
        // and settlement buttons to onClick.
        setOnClickListener(this, R.id.wash_cart_gl, R.id.wash_cart_btn, R.id.wash_cart_choice_ll, R.id
                .wash_cart_choice_del, R.id.wash_cart_choice_fahuo);
    }

    /**
     * Swaps the label, colour and visible buttons between settlement and manage modes, and shows
     * the select-all icon for whichever mode is now active.
     */
    public void change_wash_cart_type() {
        //切换管理（删除）与结算状态的界面
        wash_cart_gl.setTextColor(ContextCompat.getColor(this, !flag_menu_del ? R.color.color_black_33 : R.color
                .color_red_ff85));
        wash_cart_gl.setText(getString(!flag_menu_del ? R.string.integral_wash_tv26 : R.string.integral_wash_tv27));
        wash_cart_choice_fahuo.setVisibility(!flag_menu_del ? View.VISIBLE : View.GONE);
        wash_cart_choice_del.setVisibility(!flag_menu_del ? View.GONE : View.VISIBLE);
        wash_cart_choice_info.setVisibility(flag_menu_del ? View.GONE : View.VISIBLE);
        if (!flag_menu_del) {
            wash_cart_choice_iv.setImageResource(!flag_all_choice_fahuo ? R.mipmap.ic_choice_hui2 : R.mipmap
                    .ic_choice_red);
            wash_cart_choice_del.setText(getString(R.string.integral_wash_tv28));
        } else {
            wash_cart_choice_iv.setImageResource(!flag_all_choice_del ? R.mipmap.ic_choice_hui2 : R.mipmap
                    .ic_choice_red);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.wash_cart_btn:
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                break;
            case R.id.wash_cart_gl:
                // Switching mode keeps the settlement checks and totals, but leaving manage mode
                // with items selected drops all delete checks.
                flag_menu_del = !flag_menu_del;
                if (!flag_menu_del && num_del > 0) {
                    List<WashGoodsCartBean> data = getPresenter().getAdapter().getAllData();
                    if (data.size() > 0) {
                        for (WashGoodsCartBean d : data) {
                            d.set_flag_choice_del(false);
                        }
                        wash_cart_choice_del.setText(getString(R.string.integral_wash_tv28));
                        clear_del();
                        getPresenter().getAdapter().notifyDataSetChanged();
                    }
                }
                // Rows redraw so they show the checks of the mode just entered.
                if (num_fahuo > 0) {
                    getPresenter().getAdapter().notifyDataSetChanged();
                }
                change_wash_cart_type();
                break;
            // In manage mode, select-all checks every item and a second press clears them. In
            // settlement mode the totals are reset first, then only active items are checked and
            // summed. If none is active, the select-all flag stays off and the footer stays
            // cleared.
            case R.id.wash_cart_choice_ll:
                List<WashGoodsCartBean> data = getPresenter().getAdapter().getAllData();
                if (data.size() > 0) {
                    if (flag_menu_del) {//删除状态下
                        if (!flag_all_choice_del) {
                            // The count restarts at zero, so num_del ends equal to the list size.
                            clear_del();
                            for (WashGoodsCartBean d : data) {
                                d.set_flag_choice_del(true);
                                num_del++;
                            }
                            flag_all_choice_del = true;
                            wash_cart_choice_iv.setImageResource(R.mipmap.ic_choice_red);
                            wash_cart_choice_del.setText((getString(R.string.integral_wash_tv28) + "(" + num_del +
                                    ")"));
                        } else {
                            for (WashGoodsCartBean d : data) {
                                d.set_flag_choice_del(false);
                            }
                            wash_cart_choice_del.setText(getString(R.string.integral_wash_tv28));
                            clear_del();
                        }
                    } else {//结算状态下
                        if (!flag_all_choice_fahuo) {
                            // Resetting before the loop means items that were already checked are
                            // not counted twice.
                            clear_fahuo();
                            for (WashGoodsCartBean d : data) {
                                // Select-all never checks an inactive item.
                                if (!d.isActive()) {
                                    continue;
                                }
                                d.set_flag_choice(true);
                                num_fahuo++;
                                price += d.getRprice() * d.getNum();
                                yuanjia += d.getPrice() * d.getNum();
                            }
                            if (num_fahuo > 0) {
                                wash_cart_choice_fahuo.setText(getString(R.string.integral_wash_tv15) + "(" +
                                        num_fahuo + ")");
                                //计算价钱
                                wash_cart_choice_bottom_price.setText(String.format(getString(R.string
                                        .home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(price)));
                                disyouhui2yuanjia();
                                flag_all_choice_fahuo = true;
                                wash_cart_choice_iv.setImageResource(R.mipmap.ic_choice_red);
                            }
                        } else {
                            for (WashGoodsCartBean d : data) {
                                d.set_flag_choice(false);
                            }
                            clear_fahuo();
                        }
                    }
                    getPresenter().getAdapter().notifyDataSetChanged();
                }
                break;
            case R.id.wash_cart_choice_del:
                // Sends one delete request with the ids of all items checked for deletion, behind
                // a progress dialog that back presses and outside taps cannot cancel. With no ids,
                // the dialog is closed at once.
                if (flag_menu_del && num_del > 0) {
                    getExpansion().showProgressDialog(getString(R.string.app_common_request_tv1));
                    ((DefaultViewExpansionDelegate) getExpansion()).mProgressDialog.setCancelable(false);
                    ((DefaultViewExpansionDelegate) getExpansion()).mProgressDialog.setCanceledOnTouchOutside
                            (false);
                    List<WashGoodsCartBean> data2 = getPresenter().getAdapter().getAllData();
                    if (data2.size() > 0) {
                        ArrayList<String> alldel = new ArrayList<>();
                        for (int j = 0; j < data2.size(); j++) {
                            if (data2.get(j).is_flag_choice_del()) {
                                alldel.add(data2.get(j).getId());
                            }
                        }
                        if (alldel.size() > 0) {//有选中的
                            getPresenter().cartDelGoods(alldel);
                        } else {
                            getExpansion().dismissProgressDialog();
                        }
                    } else {
                        getExpansion().dismissProgressDialog();
                    }
                }
                break;
            case R.id.wash_cart_choice_fahuo:
                // Builds one OrderConfirmBean per checked item from its goods id, quantity and
                // attribute id, collects the matching cart ids, and hands both lists to
                // BaseApplication to request order confirmation.
                if (num_fahuo > 0) {
                    //下订单
                    //跳转订单确认
                    List<WashGoodsCartBean> data3 = getPresenter().getAdapter().getAllData();
                    ArrayList<OrderConfirmBean> alltodo = new ArrayList<>();
                    ArrayList<String> orderids = new ArrayList<>();
                    for (int i = 0; i < data3.size(); i++) {
                        WashGoodsCartBean cat = data3.get(i);
                        if (cat.is_flag_choice()) {
                            orderids.add(cat.getId());
                            alltodo.add(new OrderConfirmBean().setGid(cat.getGid()).setNum(cat.getNum()).setAttrid
                                    (cat.getGattrid()).setAttrId(cat.getGattrid()));
                        }
                    }
                    if (alltodo.size() <= 0) {
                        return;
                    }
                    BaseApplication.getInstance().requestScOrderComfirm(this, alltodo, orderids, "");
                }
                break;
        }
    }

    /**
     * num is the item count. Zero or less hides the footer, tip, header and manage button;
     * otherwise the count is shown and promotion settings are requested, while the tip row itself
     * appears only through setTips.
     */
    public void changeUI(int num) {
        if (num <= 0) {
            wash_cart_choice_bottom_rl.setVisibility(View.GONE);
            wash_cart_tips_ll.setVisibility(View.GONE);
            wash_cart_choice_top_rl.setVisibility(View.GONE);
            wash_cart_gl.setVisibility(View.GONE);
        } else {
            wash_cart_choice_bottom_rl.setVisibility(View.VISIBLE);
            wash_cart_mh_num.setText(String.format(getString(R.string.cabinet_tv6), num + ""));
            wash_cart_choice_top_rl.setVisibility(View.VISIBLE);
            wash_cart_gl.setVisibility(View.VISIBLE);
            //获取营销提示
            getPresenter().retentionTips();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wash_cart;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new WashCartViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_no_more_110);
        // Turns on pull-to-refresh and load-more, with a custom load-more layout.
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WashCartActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(R.string.integral_wash_tv25);
        titleBar.toolView.setVisibility(View.VISIBLE);
    }


    /**
     * Promotion settings from the last initRetention call that had the promotion on; flag_tips
     * says whether it is on now.
     */
    WashSaleTipsBean data;
    boolean flag_tips;

    /**
     * The tip shows only while the promotion is on and the checked total is below data's limit.
     * For example, limit 1000 and price 600 show the 400 still needed alongside data's price; at
     * 1000 or more the row is hidden.
     */
    public void setTips() {
        if (flag_tips && data != null) {
            if (price < data.getLimitnum()) {

                wash_cart_tips.setText(String.format(getString(R.string.integral_wash_tv62), CurrencyUtil
                        .changeFL2YDouble4((data.getLimitnum() - price)), CurrencyUtil.changeFL2YDouble4(data
                        .getPrice())));
                wash_cart_tips_ll.setVisibility(View.VISIBLE);
            } else {
                wash_cart_tips_ll.setVisibility(View.GONE);
            }
        } else {
            wash_cart_tips_ll.setVisibility(View.GONE);
        }
    }

    public void initRetention(WashSaleTipsBean data) {
        // Only an on value of 1 counts as on. When it is off, the stored data is kept, but setTips
        // hides the tip because flag_tips is false.
        flag_tips = data.getOn() == 1 ? true : false;
        if (data.getOn() == 1) {//营销打开
            this.data = data;
            setTips();
        } else {//营销关闭
            wash_cart_tips_ll.setVisibility(View.GONE);
        }
    }
}

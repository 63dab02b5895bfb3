/*
 * Binds one wash order card: its deal id header, a nested list of its goods, the total price and
 * the total item count. A nested WashOrderItemAdapter is created on the first bind and reused on
 * later binds. Its callbacks send sign-off requests to the owning fragment's presenter and open
 * order details.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsUpBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class WashOrderListViewHolder extends BaseViewHolder<WashOrderUpBean>
        implements View.OnClickListener {

    /**
     * Field initialisers run after super(parent, layout) returns, so itemView is already inflated
     * when these lookups run.
     */
    TextView item_wash_order_time = $(R.id.item_wash_order_time);
    RecyclerView item_wash_order_up_rv = $(R.id.item_wash_order_up_rv);
    TextView item_wash_order_goods_num2 = itemView.findViewById(R.id.item_wash_order_goods_num2);
    TextView item_wash_order_goods_score = itemView.findViewById(R.id.item_wash_order_goods_score);

    WashOrderItemAdapter adapter;
    /**
     * Set in the constructor. The nested adapter's callbacks need it to reach the presenter and
     * the activity.
     */
    WashOrderListFragment fragment;


    //初始化recy
    public void initRecycle() {
        // The sign-off callback forwards both the item id and its did, and the presenter then
        // sends only the id.
        adapter = new WashOrderItemAdapter(getContext(), new WashOrderItemAdapter.Listener() {
            @Override
            public void shouhuo(WashOrderGoodsBean bean) {
                fragment.getPresenter().requestShouHuo(bean.getId(), bean.getDid());
            }

            @Override
            public void itemOnclick(int pos, String msg) {
                // msg is the deal id passed in setHorizontalDataList. The final 1 differs from the
                // 0 used when a whole row is tapped.
                BaseApplication.getInstance().requestScOrderDetails(0, fragment.getActivity(),
                        msg, false, 1);
            }
        });
        item_wash_order_up_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // setHasFixedSize is called once, before the adapter is attached.
        item_wash_order_up_rv.setHasFixedSize(true);
        item_wash_order_up_rv.setAdapter(adapter);
    }

    public WashOrderListViewHolder(WashOrderListFragment context, ViewGroup parent) {
        super(parent, R.layout.item_wash_order_up);
        fragment = context;
    }

    @Override
    public void setData(final WashOrderUpBean data) {
        super.setData(data);
        item_wash_order_time.setText(String.format(getContext().getString(R.string.mine_order_tv5), data.getDeal().getId()));
        // A recycled holder keeps its adapter, so setup runs once and later binds just swap the
        // data.
        if (adapter == null) {
            initRecycle();
        }
        // The deal id is passed along with the items so that item clicks can open this order's
        // details.
        adapter.setHorizontalDataList(data.getItems(), data.getDeal().getId());
        item_wash_order_goods_score.setText("￥" + CurrencyUtil.changeFL2YDouble(data.getDeal().getPriceall()));
        //总个数
        int num = 0;
        for (WashOrderGoodsUpBean washUpOrderGoodsBean : data.getItems()) {
            // This sums the num field of each goods entry. For example, nums 2 and 3 give 5.
            num += washUpOrderGoodsBean.getData().getNum();
        }
        // A total of 0, such as an empty item list, is shown as 1.
        item_wash_order_goods_num2.setText(String.format(getContext().getString(R.string.mine_order_tv7), num == 0 ? 1 + "" : num + ""));
    }

    @Override
    public void onClick(View v) {

    }
}

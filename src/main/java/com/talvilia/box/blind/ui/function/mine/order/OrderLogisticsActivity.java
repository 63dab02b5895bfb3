package com.talvilia.box.blind.ui.function.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.OrderBean;
import com.talvilia.box.blind.ui.model.OrderLogisticsDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

@RequiresPresenter(OrderLogisticsActivityPresenter.class)
public class OrderLogisticsActivity
        extends BeamListActivity<OrderLogisticsActivityPresenter, OrderLogisticsDataBean> {

    private TextView order_logistics_company;
    private TextView order_logistics_kddh;

    /**
     * Mode flag; it is 0 when the extra is absent.
     */
    int todo;
    OrderBean orderBean; // todo=0
    /**
     * Number of logistics detail entries in the passed order, set by setData only in mode 0.
     */
    int size;

    String itemId; // todo=1

    /**
     * Mode 0 launcher. The order is read back with getSerializableExtra, so it travels as a
     * Serializable extra.
     */
    public static void luanchActivity(Context context, OrderBean orderBean, int todo) {
        Intent intent = new Intent(context, OrderLogisticsActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("orderBean", orderBean);
        context.startActivity(intent);
    }

    /**
     * Mode 1 launcher; the "compay" key must match the key read in initData.
     */
    public static void luanchActivity(Context context, String itemId, String compay, String number, int todo) {
        Intent intent = new Intent(context, OrderLogisticsActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("itemId", itemId);
        intent.putExtra("compay", compay);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        // Null in mode 1, because that launcher puts no order into the intent.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
    }

    @Override
    public void initView() {
        super.initView();
        order_logistics_company = get(R.id.order_logistics_company);
        order_logistics_kddh = get(R.id.order_logistics_kddh);
    }

    @Override
    public void initData() {
        super.initData();
        if (todo == 1){
            itemId = (String) getIntent().getStringExtra("itemId");
            String order_company = (String) getIntent().getSerializableExtra("compay");
            String order_code = (String) getIntent().getSerializableExtra("number");
            order_logistics_company.setText("" + order_company);
            order_logistics_kddh.setText("" + order_code);
            getPresenter().wuliuxinxi(itemId);
        }else {
            // The header is filled from the passed order before the list request starts.
            setData();
            getPresenter().requestData();
        }
    }

    public void setData(){
        size = orderBean.getLogisticsdetail().getData().size();
        order_logistics_company.setText("" + orderBean.getLogisticscompany());
        order_logistics_kddh.setText("" + orderBean.getLogisticsnumber());
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new OrderLogisticsViewHolder(this, parent);
    }


    @Override
    public void initTitleBar(BeamToolBarActivity<OrderLogisticsActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_order_tv10));
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,
                R.id.order_logistics_copy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_logistics_copy:
                // Reads the header text, so in both modes the copied value is exactly what the
                // user sees.
                JUtils.copyInvitedCode(OrderLogisticsActivity.this,  order_logistics_kddh.getText().toString());
                break;
        }
    }


    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Load-more is off, so only a refresh fetches the logistics entries.
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(false);
        return config;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_logistics;

    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }


}

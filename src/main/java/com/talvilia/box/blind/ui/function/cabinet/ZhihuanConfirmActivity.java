/*
 * Shows the cabinet goods passed in the launching Intent, their count and the sum of their values.
 * On confirm it hands the list to the presenter's swap request. getExtra reads the list that
 * initView uses for the RecyclerView and the totals. The click handler ignores confirm when the
 * list is empty.
 */
package com.talvilia.box.blind.ui.function.cabinet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.CommodityAdapter;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import java.util.ArrayList;

/**
 * 置换确认: the selected cabinet goods, their count and summed value; confirming swaps them for
 * points.
 */
@RequiresPresenter(ZhihuanConfirmActivityPresenter.class)
public class ZhihuanConfirmActivity extends BeamToolBarActivity<ZhihuanConfirmActivityPresenter> {
    int todo;
    /**
     * Starts empty, so a missing or wrongly typed extra leaves zero rows and makes confirm do
     * nothing.
     */
    public ArrayList<CabinetBean> list = new ArrayList<>();

    public static void luanchActivity(Context context, int todo, ArrayList<CabinetBean> list) {
        Intent intent = new Intent(context, ZhihuanConfirmActivity.class);
        intent.putExtra("todo", todo);
        // The ArrayList goes in through the Serializable overload, so every CabinetBean in it must
        // be serializable for the Intent to be delivered.
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.VISIBLE);
        titleBar.setTitleText(getString(R.string.zhihuan_title));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        Object o = getIntent().getSerializableExtra("list");
        // instanceof rejects a missing extra (null) or another type. Element types are not
        // checked, hence the unchecked cast.
        if (o instanceof ArrayList) {
            list = (ArrayList<CabinetBean>) o;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_zhihuan_confirm);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView rv = get(R.id.zhihuan_confirm_rv);
        CommodityAdapter adapter = new CommodityAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setHorizontalDataList(list);
        // Values are summed as a long, each cast before adding, so many entries cannot overflow an
        // int. Example: values 1500 and 2500 give 4000, which changeFL2YDouble4 formats into
        // home_box_tv12.
        long price = 0L;
        for (CabinetBean bean : list) {
            price += (long) bean.getOldscore();
        }
        TextView num = get(R.id.zhihuan_confirm_num);
        TextView money = get(R.id.zhihuan_confirm_price);
        num.setText(String.format(getString(R.string.cabinet_tv6), list.size() + ""));
        money.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(price)));
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.zhihuan_confirm_submit);
    }

    @Override
    public void onClick(View v) {
        // With an empty list the tap does nothing and no request is sent.
        if (v.getId() == R.id.zhihuan_confirm_submit && list.size() > 0) {
            getPresenter().requestZhihuan(list);
        }
    }
}

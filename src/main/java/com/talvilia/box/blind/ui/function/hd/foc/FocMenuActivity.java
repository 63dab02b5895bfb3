/*
 * Lists limited-quantity boxes alongside a row of weekday labels. On every onResume the presenter
 * fetches data and calls setData, which marks the matching day in a seven-column row and rebuilds
 * the box list inside a LinearLayout. Each row whose endt is above zero gets its own countdown;
 * when it ends, pump_view_remove drops the row and requests data again. Timers are tracked in
 * countDownMap and cancelled before each rebuild and on destroy. The rule button opens a
 * DialogFocRule.
 */
package com.talvilia.box.blind.ui.function.hd.foc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.model.FocDateEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FocMenuActivityPresenter.class)
public class FocMenuActivity extends BeamToolBarActivity<FocMenuActivityPresenter> {
    /**
     * Read from the launch Intent in getExtra, default 0; nothing else in this class reads it.
     */
    private int todo;
    private RecyclerView foc_menu_date_rv;
    private LinearLayout foc_menu_box_ll;
    ArrayList<FocDateEntity> foc_date_list = new ArrayList<>();
    FocDateMenuAdapter focDateMenuAdapter;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, FocMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.foc_tv1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_foc_menu);
    }

    @Override
    public void initView() {
        super.initView();
        foc_menu_date_rv = get(R.id.foc_menu_date_rv);
        foc_menu_box_ll = get(R.id.foc_menu_box_ll);
        initIntegralBoxAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the list each time the screen returns, e.g. after coming
        // back from box details.
        getPresenter().requestData();
    }

    public void initIntegralBoxAdapter() {
        // Ids 1 to 7 are what setData compares with the server's week value; labels come from
        // foc_tv11 to foc_tv17.
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv11)).setId(1).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv12)).setId(2).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv13)).setId(3).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv14)).setId(4).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv15)).setId(5).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv16)).setId(6).setFlag(false));
        foc_date_list.add(new FocDateEntity().setName(getString(R.string.foc_tv17)).setId(7).setFlag(false));


        // The adapter starts empty; the seven labels appear only once setData hands it
        // foc_date_list.
        focDateMenuAdapter = new FocDateMenuAdapter(this);


        // The span count equals the number of labels, 7, so all days share one row at equal
        // widths.
        foc_menu_date_rv.setLayoutManager(new GridLayoutManager(this, foc_date_list.size()));
        foc_menu_date_rv.setHasFixedSize(true);
        foc_menu_date_rv.setNestedScrollingEnabled(false);
        foc_menu_date_rv.setAdapter(focDateMenuAdapter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Exactly the entity whose id equals week2 is flagged, and the presenter's default of -1 flags
     * none; the same entity objects are then copied into the adapter.
     */
    public void setData(int week2, List<MangHeBoxBean> mangHeBoxBeanList) {
        for (FocDateEntity entity : foc_date_list) {
            entity.setFlag(entity.getId() == week2);
        }
        focDateMenuAdapter.setHorizontalDataList(foc_date_list);

        setBoxItemData(mangHeBoxBeanList);
    }


    /**
     * Rows are inflated without a parent, so these params supply the full-width, wrap-content size
     * and the 8dp top gap.
     */
    private View addItemView() {
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT /* height */);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        Params.topMargin = JUtils.dip2px(8f);
        final View mView = mLayoutInflater.inflate(R.layout.item_foc_menu_box, null);
        mView.setLayoutParams(Params);
        return mView;
    }


    public void setBoxItemData(List<MangHeBoxBean> mangHeBoxBeanList) {
        // Old rows and timers are cleared first; otherwise a previous timer could still finish,
        // call pump_view_remove and trigger an extra request for a list already replaced.
        foc_menu_box_ll.removeAllViews();
        cancelAllTimers();
        for (int i = 0; i < mangHeBoxBeanList.size(); i++) {
            View view = addItemView();
            MangHeBoxBean mangHeBoxBean = mangHeBoxBeanList.get(i);
            setDataItem(view, mangHeBoxBean);
            foc_menu_box_ll.addView(view);
            // Only rows with endt above zero get a countdown; the others keep the layout's own
            // time label.
            if (mangHeBoxBean.getEndt() > 0) {
                initpumpdjs(view, mangHeBoxBean.getEndt());
            }
        }


    }

    public void setDataItem(View view, MangHeBoxBean data) {
        View btn = view.findViewById(R.id.item_foc_menu_box_btn);
        ImageView itemImg = view.findViewById(R.id.item_foc_menu_box_img);
        TextView itemName = view.findViewById(R.id.item_foc_menu_box_name);
        TextView itemDesc = view.findViewById(R.id.item_foc_menu_box_desc);
        TextView itembuylimit = view.findViewById(R.id.item_foc_menu_box_buy_limit);
        TextView itembuylimit2 = view.findViewById(R.id.item_foc_menu_box_buy_limit2);
        TextView itemunit = view.findViewById(R.id.item_foc_menu_box_unit);
        TextView itemprice = view.findViewById(R.id.item_foc_menu_box_price);
        TextView itembuyhave = view.findViewById(R.id.item_foc_menu_box_buy_have);


        itemName.setText(data.getName());
        itemDesc.setText(data.getNotice());
        itembuylimit.setText("" + data.getBuylimitnum());
        // foc_tv21 receives the current count and the limit as strings, e.g. "1" and "3".
        itembuylimit2.setText(String.format(getString(R.string.foc_tv21), "" + data.getBuylimitnumnow(), "" + data.getBuylimitnum()));
        itemprice.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPriceview()));
        // Counts up to 9999 go raw into foc_tv23; 10000 and above are formatted by
        // TimeUtils.getFormatObjValue for foc_tv24.
        if (data.getBuyCnt() < 10000) {
            itembuyhave.setText(String.format(getString(R.string.foc_tv23), "" + data.getBuyCnt()));
        } else {
            itembuyhave.setText(String.format(getString(R.string.foc_tv24), TimeUtils.getFormatObjValue(data.getBuyCnt())));
        }
        // The limit counts as used up when now >= limit, e.g. 3 of 3; the same test decides the
        // click result below.
        if (data.getBuylimitnumnow() >= data.getBuylimitnum()) {
            itembuyhave.setTextColor(ContextCompat.getColor(this, R.color.color_gary_81));
            itemprice.setTextColor(ContextCompat.getColor(this, R.color.color_gary_8a));
            itemunit.setTextColor(ContextCompat.getColor(this, R.color.color_gary_8a));
            btn.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_foc_btn_3));
        } else {
            itembuyhave.setTextColor(ContextCompat.getColor(this, R.color.color_coff_b4));
            itemprice.setTextColor(ContextCompat.getColor(this, R.color.color_coff_b4));
            itemunit.setTextColor(ContextCompat.getColor(this, R.color.color_coff_b4));
            btn.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_foc_btn_1));
        }

        RequestBuilder format = Glide.with(this).asBitmap().load(data.getBoxicon() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate();
        RequestOptions options = new RequestOptions().fitCenter();
        options = options.error(R.mipmap.ic_box_def2);
        format.apply(options).into(itemImg);


        // Here the whole row takes the click; once the limit is reached, a toast is shown instead
        // of opening BoxDetailsActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getBuylimitnumnow() >= data.getBuylimitnum()) {
                    JUtils.Toast("活动次数已满，明日再来哦");
                } else {
                    BoxDetailsActivity.luanchActivity(FocMenuActivity.this, 0, data);
                }
            }
        });
    }


    /**
     * Called when a row's timer finishes; the request that follows leads to setData, which
     * rebuilds all rows and cancels the remaining timers.
     */
    public void pump_view_remove(View v) {
        if (v != null) {
            foc_menu_box_ll.removeView(v);
        }
        getPresenter().requestData();
    }




    /**
     * Keyed by the time label's hashCode and emptied in cancelAllTimers.
     */
    SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public void initpumpdjs(View v, long ctm) {
        TextView item_home_box_pump_time = v.findViewById(R.id.item_foc_menu_box_time);
        // The label shows only when more than one second is left; setBoxItemData calls this only
        // for endt above zero, so endt 1 runs a 999 ms timer with the label hidden.
        item_home_box_pump_time.setVisibility(ctm > 1 ? View.VISIBLE : View.INVISIBLE);

        // E.g. ctm 60 gives 59999 ms with a tick each second; onTick gets the ms left, which
        // TimeUtils.changeTimeDef formats.
        CountDownTimer countDownTimer = new CountDownTimer(ctm * 1000 - 1, 1000) {

            @Override
            public void onTick(long l) {
                String time = TimeUtils.changeTimeDef(l);
                item_home_box_pump_time.setText(String.format(getString(R.string.foc_tv22), time));
            }

            @Override
            public void onFinish() {
                pump_view_remove(v);
            }
        };

        int viewId = item_home_box_pump_time.hashCode();
        countDownMap.put(viewId, countDownTimer);
        countDownTimer.start();
    }

    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer itemTimer = countDownMap.get(countDownMap.keyAt(i));
            if (itemTimer != null) {
                itemTimer.cancel();
            }
        }
        // Clearing drops the cancelled timers, so the next rebuild starts with an empty map.
        countDownMap.clear();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every row timer so none reaches onFinish, which would request data for a destroyed
        // screen.
        cancelAllTimers();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.foc_menu_rule);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.foc_menu_rule:
                // Created on the first tap and reused afterwards, so later taps show the same
                // dialog instance.
                if (dialogFocRule == null) {
                    dialogFocRule = new DialogFocRule(this);
                }
                dialogFocRule.show();
                break;

        }
    }

    DialogFocRule dialogFocRule;
}

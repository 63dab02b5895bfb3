/*
 * Shows the signed-in user's cabinet items as a refreshable, paged list and lets them select
 * items, see a running count and price total, and pass the selection on to shipping or exchange
 * confirmation. The presenter fetches pages and calls back into clear and changeUI. The bus
 * subscription made in onCreate reloads the list or updates the balance when other screens post
 * events. Selection state lives in num, price and flag_all_choice plus each bean's own flag: clear
 * resets the fields, and jisuan and the click handlers keep them in step with the flags.
 */
package com.talvilia.box.blind.ui.function.cabinet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的宝柜
 */
@RequiresPresenter(CabinetFragmentPresenter.class)
public class CabinetFragment extends BeamListFragment<CabinetFragmentPresenter, CabinetBean>
        implements View.OnClickListener {
    View cabinet_consume_iv;//免费抽入口
    TextView cabinet_my_score;//余额
    RelativeLayout cabinet_choice_top_rl;//管理的头部
    TextView cabinet_mh_num, cabinet_px_type, cabinet_px_type2;//排序方式
    RelativeLayout cabinet_choice_bottom_rl;//管理的底部
    ImageView cabinet_choice_iv;
    TextView cabinet_choice_bottom_num, cabinet_choice_bottom_price, cabinet_choice_zhihuan, cabinet_choice_fahuo;
    /**
     * Only 0 and 1 are set here; the presenter sends it as the sort type, and change_cabinet_type
     * greys out whichever sort button doesn't match it.
     */
    int cabinet_type = 0;//排序方式
    /**
     * Count of items whose flag is set; the ship and exchange buttons do nothing while it is 0.
     */
    int num = 0;
    /**
     * Sum of the selected items' oldscore values, each cast to long, and shown only after
     * conversion by CurrencyUtil.
     */
    long price = 0L;
    boolean flag_all_choice = false;//当前是否是全选
    /**
     * Kept so onDestroy can end the bus subscription; without that it would stay open after the
     * fragment is destroyed.
     */
    Subscription subscribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are matched by message string; the branches that reload call requestData(0), so
        // load errors there show no toast.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity bean) {
                if (bean.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    cabinet_my_score.setText("" + UserDataManager.newInstance().getUserInfo().getScore());
                    // The list reloads only when the event's equal_uid flag is false; the balance
                    // text updates either way.
                    if (!bean.isEqual_uid()) {
                        getPresenter().requestData(0);
                    }
                }
                if (bean.getMsg().equals("EVENT_MAIN_INTEGRAL")) {
                    // Only code 1 closes the hosting activity; other codes for this message are
                    // ignored.
                    if (bean.getCode() == 1) {
                        getActivity().finish();
                    }
                }
                if (bean.getMsg().equals("EVENT_GENGXIN_CABINET")) {
                    getPresenter().requestData(0);
                }
                // After logout the free-draw entry is hidden and the balance shows 0; requestData
                // then finds no login and shows an empty list with the selection bars hidden.
                if (bean.getMsg().equals("EVENT_LOGOUT")) {
                    cabinet_consume_iv.setVisibility(View.GONE);
                    cabinet_my_score.setText("0");
                    getPresenter().requestData(0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            if (!subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
        }
    }

    @Override
    public void initView() {
        // After the base setup, the top bar is padded by the status bar height so its content
        // clears the status bar; the remaining lines cache the views used by the selection and
        // sort handlers.
        super.initView();
        get(R.id.cabinet_top_ll).setPadding(0, JUtils.getStatusBarHeight(), 0, 0);
        cabinet_consume_iv = get(R.id.cabinet_consume_iv);
        cabinet_my_score = get(R.id.cabinet_my_score);
        cabinet_choice_top_rl = get(R.id.cabinet_choice_top_rl);
        cabinet_mh_num = get(R.id.cabinet_mh_num);
        cabinet_px_type = get(R.id.cabinet_px_type);
        cabinet_px_type2 = get(R.id.cabinet_px_type2);
        cabinet_choice_bottom_rl = get(R.id.cabinet_choice_bottom_rl);
        cabinet_choice_iv = get(R.id.cabinet_choice_iv);
        cabinet_choice_bottom_num = get(R.id.cabinet_choice_bottom_num);
        cabinet_choice_bottom_price = get(R.id.cabinet_choice_bottom_price);
        cabinet_choice_zhihuan = get(R.id.cabinet_choice_zhihuan);
        cabinet_choice_fahuo = get(R.id.cabinet_choice_fahuo);
    }

    /**
     * Resets the counters and the select-all icon and repaints the totals, but leaves each bean's
     * flag untouched, so a caller that deselects must clear the flags itself, as the select-all
     * branch of onClick does. requestData calls it before every reload.
     */
    public void clear() {
        num = 0;
        price = 0L;
        flag_all_choice = false;
        cabinet_choice_iv.setImageResource(R.mipmap.ic_choice_hui2);
        cabinet_choice_bottom_num.setText("" + num);
        cabinet_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(price)));
    }

    /**
     * Adjusts the totals for one bean whose flag has just been toggled: a set flag adds one item
     * and its oldscore, a cleared flag subtracts them. For example, with num 2 and price 300,
     * selecting an item of oldscore 150 gives num 3 and price 450. The flag must be changed before
     * the call, or the totals move the wrong way; flag_all_choice is not touched.
     */
    public void jisuan(CabinetBean bean) {
        if (bean.is_flag()) {
            num += 1;
            price += (long) bean.getOldscore();
        } else {
            num -= 1;
            price -= (long) bean.getOldscore();
        }
        cabinet_choice_bottom_num.setText("" + num);
        cabinet_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(price)));
        // Redraws the list so each row reflects its changed flag.
        getPresenter().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        // Checks whether the free-draw entry should appear; change_cabinet_type then loads the
        // first page with the current sort.
        getPresenter().getSignOn();
        cabinet_my_score.setText("" + UserDataManager.newInstance().getUserInfo().getScore());
        change_cabinet_type();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.cabinet_back, R.id.cabinet_px_type, R.id.cabinet_px_type2, R.id.cabinet_consume_iv,
                R.id.cabinet_choice_ll, R.id.cabinet_choice_zhihuan, R.id.cabinet_choice_fahuo);
    }

    /**
     * Colours the active sort button dark and the other light, then reloads from the first page so
     * the list follows the new order.
     */
    public void change_cabinet_type() {
        cabinet_px_type.setTextColor(ContextCompat.getColor(getContext(), cabinet_type == 0 ? R.color.color_black_33 : R.color.color_black_33_33));
        cabinet_px_type2.setTextColor(ContextCompat.getColor(getContext(), cabinet_type == 1 ? R.color.color_black_33 : R.color.color_black_33_33));
        getPresenter().requestData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发货
            case R.id.cabinet_choice_fahuo:
                // Gathers every flagged item across all loaded pages, in adapter order, and opens
                // order confirmation, passing 2.
                if (num > 0) {
                    List<CabinetBean> allData = getPresenter().getAdapter().getAllData();
                    ArrayList<CabinetBean> cabinetBeans = new ArrayList<>();
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).is_flag()) {
                            cabinetBeans.add(allData.get(i));
                        }
                    }
                    OrderConfirmActivity.luanchActivity(getContext(), 2, cabinetBeans);
                }
                break;
            case R.id.cabinet_choice_zhihuan:
                //标识一下是否需要提示
                boolean flag_toast = false;
                // If any selected item's order type makes LhjUtlis.zhihuan return true, an error
                // toast is shown and nothing opens; otherwise all selected items go to the
                // exchange confirmation screen.
                if (num > 0) {
                    List<CabinetBean> allData = getPresenter().getAdapter().getAllData();
                    ArrayList<CabinetBean> cabinetBeans = new ArrayList<>();
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).is_flag()) {
                            if (LhjUtlis.zhihuan(allData.get(i).getOrdertype())) {
                                flag_toast = true;
                            }
                            cabinetBeans.add(allData.get(i));
                        }
                    }
                    //有不能置换的，不能走下面流程
                    if (flag_toast) {
                        JUtils.ToastError(345);
                        return;
                    }
                    ZhihuanConfirmActivity.luanchActivity(getContext(), 0, cabinetBeans);
                }
                break;
            case R.id.cabinet_choice_ll:
                // Select-all toggle. Selecting calls clear first, so the totals are rebuilt from
                // zero over every loaded item rather than added to an earlier partial selection;
                // items with oldscore 100, 250 and 50 give num 3 and price 400. Deselecting clears
                // every flag and then the totals. An empty list does nothing.
                List<CabinetBean> allData = getPresenter().getAdapter().getAllData();
                if (allData.size() > 0) {
                    if (!flag_all_choice) {
                        clear();
                        for (CabinetBean data : allData) {
                            data.set_flag(true);
                            num += 1;
                            price += (long) data.getOldscore();
                        }
                        cabinet_choice_bottom_num.setText("" + num);
                        cabinet_choice_bottom_price.setText(String.format(getString(R.string.home_box_tv12), "" + CurrencyUtil.changeFL2YDouble4(price)));
                        flag_all_choice = true;
                        cabinet_choice_iv.setImageResource(R.mipmap.ic_choice_red);
                    } else {
                        for (CabinetBean data : allData) {
                            data.set_flag(false);
                        }
                        flag_all_choice = false;
                        clear();
                    }
                    getPresenter().getAdapter().notifyDataSetChanged();
                }
                break;
            case R.id.cabinet_back:
                getActivity().finish();
                break;
            //免费抽
            case R.id.cabinet_consume_iv:
                // Posts a bus event for another screen to handle; this fragment's own subscriber
                // ignores that message.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CONSUME").setCode(1));
                break;
            case R.id.cabinet_px_type:
                // Tapping the already active sort does nothing, which avoids a needless reload.
                if (cabinet_type != 0) {
                    cabinet_type = 0;
                    change_cabinet_type();
                }
                break;
            case R.id.cabinet_px_type2:
                if (cabinet_type != 1) {
                    cabinet_type = 1;
                    change_cabinet_type();
                }
                break;
        }
    }

    /**
     * A negative count, which the presenter sends when logged out or on a network failure, hides
     * both selection bars; zero or more shows them with the count in the header text.
     */
    public void changeUI(int count) {
        if (count < 0) {
            cabinet_choice_bottom_rl.setVisibility(View.INVISIBLE);
            cabinet_choice_top_rl.setVisibility(View.GONE);
        } else {
            cabinet_choice_bottom_rl.setVisibility(View.VISIBLE);
            cabinet_mh_num.setText(String.format(getString(R.string.cabinet_tv6), count + ""));
            cabinet_choice_top_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new CabinetViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Load more is on with a custom footer layout, refresh is on, and the no-more footer is
        // off.
        config.setLoadMoreRes(R.layout.view_no_more_80);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_cabinet;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}

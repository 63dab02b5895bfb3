/*
 * Shows the user's favourites list with an edit mode in which items can be ticked and deleted in
 * bulk. The presenter loads pages into the adapter and calls back into clear_del,
 * change_wash_fav_type and changeUI. The view holder reads flag_menu_del and calls jisuan when a
 * row's tick icon is tapped. flag_menu_del, flag_all_choice_del and num_del are the selection
 * state that all of these share. Each item's own ticked flag lives on its WashFavBean. The delete
 * button collects the ticked ids and hands them to the presenter's cartDelGoods.
 */
package com.talvilia.box.blind.ui.function.integral.wash.fav;

import android.content.Context;
import android.content.Intent;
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
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.sc.WashFavBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(WashFavActivityPresenter.class)
public class WashFavActivity extends BeamListActivity<WashFavActivityPresenter, WashFavBean> implements View.OnClickListener {
    @Override
    public int getLayout() {
        return R.layout.activity_wash_fav;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    /**
     * Event-bus subscription made in onCreate; it must be released in onDestroy so the closed
     * screen stops receiving events.
     */
    Subscription subscribe;
    /**
     * Never read here; the launch extra of the same name is not read back either.
     */
    int todo;

    public static void luanchActivity(Context mContext, int todo) {
        Intent intent = new Intent(mContext, WashFavActivity.class);
        intent.putExtra("todo", todo);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        // Listens for app-wide events: a cart-update message reloads the first page without error
        // toasts (argument 0), and the close message finishes this screen.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity ebe) {
                        if (ebe.getMsg().equals("EVENT_GENGXIN_CART")) {
                            getPresenter().requestData(0);
                        }
                        if (ebe.getMsg().equals("EVENT_INTEGRAL_CLOSE")) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WashFavActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(R.string.mine_tv23);
        titleBar.toolView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the header, edit toggle and bottom bar views. Later methods use these fields
        // without null checks, so this must run before initData.
        wash_fav_choice_top_rl = (RelativeLayout) get(R.id.wash_fav_choice_top_rl);
        wash_fav_mh_num = (TextView) get(R.id.wash_fav_mh_num);
        wash_fav_gl = (TextView) get(R.id.wash_fav_gl);
        wash_fav_choice_bottom_rl = (RelativeLayout) get(R.id.wash_fav_choice_bottom_rl);
        wash_fav_choice_iv = (ImageView) get(R.id.wash_fav_choice_iv);
        wash_fav_choice_bottom_price = (TextView) get(R.id.wash_fav_choice_bottom_price);
        wash_fav_choice_del = (TextView) get(R.id.wash_fav_choice_del);
    }

    /**
     * True while the list is in edit (delete) mode; the view holder reads it to show or hide each
     * row's tick icon.
     */
    boolean flag_menu_del = false;
    RelativeLayout wash_fav_choice_top_rl, wash_fav_choice_bottom_rl;
    TextView wash_fav_mh_num, wash_fav_gl, wash_fav_choice_bottom_price, wash_fav_choice_del;
    ImageView wash_fav_choice_iv;
    /**
     * True when every loaded item is ticked; drives the select-all icon and decides whether the
     * select-all row ticks or unticks everything.
     */
    boolean flag_all_choice_del = false;
    /**
     * Number of currently ticked items. It is kept in step with the per-item flags by jisuan and
     * by the select-all and edit-toggle handlers.
     */
    int num_del = 0;

    /**
     * Resets only the counters. The callers clear the items' own flags themselves when needed.
     */
    public void clear_del() {
        num_del = 0;
        flag_all_choice_del = false;
    }

    /**
     * Toggles one item's tick and moves num_del up or down by one. The delete label shows the
     * count only while it is above zero. With 3 loaded items and 2 ticked, ticking the third gives
     * num_del 3, which equals the adapter size, so the select-all icon turns red. Unticking one
     * then gives 2, which is not 3, so it turns grey.
     */
    public void jisuan(WashFavBean entity) {
        entity.set_flag_choice_del(!entity.is_flag_choice_del());
        if (entity.is_flag_choice_del()) {
            num_del++;
            wash_fav_choice_del.setText(getString(R.string.integral_wash_tv28) + "(" + num_del + ")");
            wash_fav_choice_bottom_price.setText(String.format(getString(R.string.integral_wash_tv19), num_del + ""));
        } else {
            num_del--;
            wash_fav_choice_del.setText(getString(R.string.integral_wash_tv28) + (num_del > 0 ? ("(" + num_del + ")") : ""));
            wash_fav_choice_bottom_price.setText(String.format(getString(R.string.integral_wash_tv19), num_del + ""));
        }
        // Comparing against the adapter's full data size means any later load-more that adds items
        // turns select-all off again on the next toggle.
        flag_all_choice_del = num_del == getPresenter().getAdapter().getAllData().size();
        wash_fav_choice_iv.setImageResource(flag_all_choice_del ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui2);
        getPresenter().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        // Paints the initial non-edit state before the first request; requestData repaints it
        // again.
        change_wash_fav_type();
        // Argument 0 means a failed first load shows no toast; only pull-to-refresh passes 1.
        getPresenter().requestData(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.wash_fav_gl, R.id.wash_fav_choice_ll, R.id.wash_fav_choice_del);
    }

    /**
     * 编辑状态改变
     */
    public void change_wash_fav_type() {
        // Re-renders every edit-dependent view from the three state fields, so it can be called
        // after any change to them. The bottom bar is visible only in edit mode, and the adapter
        // refresh re-runs setData so row tick icons follow flag_menu_del.
        wash_fav_gl.setTextColor(ContextCompat.getColor(this, !flag_menu_del ? R.color.color_black_33 : R.color.color_red_ff85));
        wash_fav_gl.setText(getString(!flag_menu_del ? R.string.integral_wash_tv26 : R.string.integral_wash_tv27));
        wash_fav_choice_bottom_rl.setVisibility(flag_menu_del ? View.VISIBLE : View.GONE);
        wash_fav_choice_iv.setImageResource(flag_all_choice_del ? R.mipmap.ic_choice_red : R.mipmap.ic_choice_hui2);
        wash_fav_choice_del.setText(getString(R.string.integral_wash_tv28) + (num_del > 0 ? ("(" + num_del + ")") : ""));
        wash_fav_choice_bottom_price.setText(String.format(getString(R.string.integral_wash_tv19), num_del + ""));
        getPresenter().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.wash_fav_gl:
                //管理
                flag_menu_del = !flag_menu_del;
                // Leaving edit mode with a selection unticks every item and resets the counters,
                // so the ticks are not still there the next time edit mode is opened.
                if (!flag_menu_del) {
                    if (!(num_del <= 0)) {
                        for (WashFavBean cabinetBean : getPresenter().getAdapter().getAllData()) {
                            cabinetBean.set_flag_choice_del(false);
                        }
                        clear_del();
                        getPresenter().getAdapter().notifyDataSetChanged();
                    }
                }
                change_wash_fav_type();
                break;
            case R.id.wash_fav_choice_ll:
                List<WashFavBean> allData = getPresenter().getAdapter().getAllData();
                // An empty list ignores the tap. The select-all toggle works only in edit mode.
                if (allData.size() > 0) {
                    if (flag_menu_del) {
                        if (!flag_all_choice_del) {
                            //全选
                            clear_del();
                            for (WashFavBean cabinetBean : allData) {
                                cabinetBean.set_flag_choice_del(true);
                                num_del++;
                            }
                            flag_all_choice_del = true;
                        } else {
                            //全不选
                            for (WashFavBean cabinetBean : allData) {
                                cabinetBean.set_flag_choice_del(false);
                            }
                            clear_del();
                        }
                        change_wash_fav_type();
                    }
                    getPresenter().getAdapter().notifyDataSetChanged();
                }
                break;
            case R.id.wash_fav_choice_del:
                if (flag_menu_del && num_del > 0) {
                    // The progress dialog is made non-cancelable. The presenter's cartDelGoods
                    // callbacks dismiss it on both success and failure; the branches below dismiss
                    // it directly when no request is sent.
                    getExpansion().showProgressDialog(getString(R.string.app_common_request_tv1));
                    ((DefaultViewExpansionDelegate) getExpansion()).mProgressDialog.setCancelable(false);
                    ((DefaultViewExpansionDelegate) getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
                    List<WashFavBean> mydata = getPresenter().getAdapter().getAllData();
                    //调接口
                    if (mydata.size() > 0) {
                        // Only items whose tick flag is set contribute their id, in list order.
                        ArrayList<String> mkey = new ArrayList<>();
                        for (int x = 0; x < mydata.size(); x++) {
                            if (mydata.get(x).is_flag_choice_del()) {
                                mkey.add(mydata.get(x).getId());
                            }
                        }
                        if (mkey.size() > 0) {
                            getPresenter().cartDelGoods(mkey);
                        } else {
                            getExpansion().dismissProgressDialog();
                        }
                    } else {
                        getExpansion().dismissProgressDialog();
                    }
                }
                break;
        }
    }

    /**
     * Called by the presenter with the server's total count: 0 when the reply was not a success
     * and -1 when the request failed. Zero or less hides the header, the edit toggle and the
     * bottom bar. A positive count shows the header and toggle but leaves the bottom bar to
     * change_wash_fav_type.
     */
    public void changeUI(int nums) {
        if (nums <= 0) {
            wash_fav_choice_top_rl.setVisibility(View.GONE);
            wash_fav_gl.setVisibility(View.GONE);
            wash_fav_choice_bottom_rl.setVisibility(View.GONE);
        } else {
            wash_fav_mh_num.setText(String.format(getString(R.string.cabinet_tv6), nums + ""));
            wash_fav_choice_top_rl.setVisibility(View.VISIBLE);
            wash_fav_gl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new WashFavViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig listConfig = super.getConfig();
        // Pull-to-refresh and load-more are both enabled; the load-more footer uses the
        // view_no_more_80 layout.
        listConfig.setLoadMoreRes(R.layout.view_no_more_80);
        listConfig.setRefreshAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(true);
        return listConfig;
    }
}

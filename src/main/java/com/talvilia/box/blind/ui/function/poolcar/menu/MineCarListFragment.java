/*
 * Lists the user's own pool-car entries, passing this fragment to each MineCarListViewHolder, and
 * routes row actions through btnwork. Depending on chestyle, style, ticket number and click type,
 * btnwork asks to confirm a refund, triggers payment, shows the join dialog or opens the details
 * screen. Refund and payment are handed to the parent PoolCarMenuFragment set through
 * setFaFragment; while that parent is null, those actions do nothing. The list reloads from
 * initData, onResume and bus events, and the "EVENT_POOL_CAR_MINE_DJS" event can remove a single
 * row. onDestroy unsubscribes from the bus, cancels every timer and dismisses a showing join
 * dialog.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.PoolCarMenuFragment;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MineCarListFragmnetPresenter.class)
public class MineCarListFragment extends BeamListFragment<MineCarListFragmnetPresenter, PoolCarBean> {
    Subscription subscribe;
    DialogPoolCarJoin dialogPoolCarJoin;

    /**
     * Stays null until setFaFragment is called.
     */
    private PoolCarMenuFragment faFragment;

    public PoolCarMenuFragment getFaFragment() {
        return faFragment;
    }

    public MineCarListFragment setFaFragment(PoolCarMenuFragment faFragment) {
        this.faFragment = faFragment;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        cancelAllTimers();

        // Dismissing a dialog that is still showing keeps it from outliving the fragment's window.
        if (dialogPoolCarJoin != null && dialogPoolCarJoin.isShowing())
            dialogPoolCarJoin.dismiss();
    }


    /**
     * Countdown timers keyed by int. cancelAllTimers cancels them but leaves the entries in the
     * array.
     */
    SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * 取消全部定时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }

        // Iterates by index and keyAt, so each stored timer is visited once whatever its key.
        int size = countDownMap.size();
        for (int i = 0, length = size; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));

            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {

                if (eventBusEntity.getMsg().equals("EVENT_POOL_CAR_LIST_REFULSH")) {
                    // A reload with flag 0, triggered by the same refresh message that the free
                    // list listens for.
                    getPresenter().requestData(0);
                }

                // Both message checks run for every event. Code 1 removes the row at position
                // code2; any other code reloads the whole list.
                // Exceptions, such as a position out of range, are reported instead of crashing.
                if (eventBusEntity.getMsg().equals("EVENT_POOL_CAR_MINE_DJS")) {
                    try {
                        if (eventBusEntity.getCode() == 1) {
                            // Looks up the item at position code2, then removes that object from
                            // the adapter.
                            getPresenter().getAdapter().remove(getPresenter().getAdapter().getItem(eventBusEntity.getCode2()));
                        } else {
                            getPresenter().onRefresh();
                        }
                    } catch (Exception e) {
                        PgyerSDKManager.reportException(e);
                    }


                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        getPresenter().requestData(0);

    }


    @Override
    public void initData() {
        super.initData();

        getPresenter().requestData(0);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row holder gets this fragment so it can call back into btnwork and the other row
        // actions.
        return new MineCarListViewHolder(this, parent);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();

        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setContainerProgressRes(R.layout.view_beam_list_con_progress_zi);
        config.setLoadmoreAble(false);
        return config;
    }

    /**
     * 退款
     */
    public void TuikuanBaozJin(final PoolCarBean data) {
        // Confirm dialog. The positive button closes it and passes the bean to the parent's
        // fachekaAdd; the negative button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.pool_tv54));
        builder.setTitle(getString(R.string.mine_notify_tv4));
        builder.setPositiveButton(getString(R.string.mine_notify_tv5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (getFaFragment() != null)
                    getFaFragment().fachekaAdd(data);
            }
        });
        builder.setNegativeButton(getString(R.string.mine_notify_tv6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 处理按钮点击事件
     */
    public void btnwork(int clickType, PoolCarBean data) {

        // Exits quietly when the view is gone or there is no bean, so holder callbacks after
        // teardown do nothing.
        if (getView() == null || getActivity() == null)
            return;

        if (data == null)
            return;

        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {//登录去处理
            LoginMenuActivity.luanchActivity(getView().getContext(), 1);
            return;
        }

        // Example routes: chestyle 3, style 3, chekanum 2 and clickType 1 asks to confirm a
        // refund; the same with clickType 0 opens details; chekanum 0 shows the join dialog
        // whatever clickType is. chestyle 3 with any other style pays on clickType 1. Any other
        // chestyle always opens details.
        if (data.getChestyle() == 3) {//特约包车类型，普通包车请往下走

            if (data.getStyle() == 3) {//按座位的特约包车，按车票号判断

                if (data.getChekanum() > 0) {//有车票号：按钮点击弹退款确认，否则进详情
                    if (clickType == 1) {
                        TuikuanBaozJin(data);
                    } else {
                        starNewDetails(data);
                    }

                } else {//没有车票号，弹加入提示弹窗

                    // Created only once and reused for every later show.
                    if (dialogPoolCarJoin == null) {
                        dialogPoolCarJoin = new DialogPoolCarJoin(getContext());
                    }
                    dialogPoolCarJoin.show();
                }
            } else {//非按座位的特约包车：按钮点击直接付款，否则进详情

                if (clickType == 1) {
                    if (getFaFragment() != null)
                        getFaFragment().setSpesaPay(data);
                } else {
                    starNewDetails(data);
                }

            }
        } else {//普通类型直接不考虑按钮点击，走详情

            starNewDetails(data);

        }
    }

    /**
     * 开始新的详细页
     */
    public void starNewDetails(PoolCarBean data) {
        // Closes the seat view through the bus, then opens the special details screen in mode 1,
        // whereas the free list uses mode 0.
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_CLOSE"));
        PoolSpesaDetailsActivity.luanchActivity(getContext(), 1, data);
    }

}

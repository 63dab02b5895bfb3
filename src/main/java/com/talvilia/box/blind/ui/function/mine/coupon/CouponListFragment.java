package com.talvilia.box.blind.ui.function.mine.coupon;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.cos.frame.base.fragment.BeamListFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One tab of the coupon menu. type 2 lists the usable coupons (CouponViewHolder), type 1 the used
 * and expired ones (CouponUseViewHolder). todo 1 comes from the mine tab, todo 2 from the box
 * payment, which passes its order snapshot in couponBean so that inapplicable coupons are greyed
 * and a usable one can be picked.
 */
@RequiresPresenter(CouponListFragmentPresenter.class)
public class CouponListFragment extends BeamListFragment<CouponListFragmentPresenter, CouponBean> {

    private CouponBean couponBean;
    private int type;
    private int todo;
    /**
     * Live countdowns of the usable rows, by the time view's hash code; all cancelled with the
     * view.
     */
    Map<Integer, CountDownTimer> countDownMap = new HashMap<>();
    boolean flag;

    public CouponBean getCouponBean() {
        return couponBean;
    }

    public CouponListFragment setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
        return this;
    }

    public int getType() {
        return type;
    }

    public CouponListFragment setType(int type) {
        this.type = type;
        return this;
    }

    public int getTodo() {
        return todo;
    }

    public CouponListFragment setTodo(int todo) {
        this.todo = todo;
        return this;
    }

    /**
     * Whether candidate can pay for the order described by the snapshot couponBean; the same rules
     * as BoxPayConfirmActivity.checkUse. mode 1 toasts the first failed rule, any other mode is
     * silent.
     */
    public boolean checkUse(int mode, CouponBean candidate) {
        CouponBean order = couponBean;
        if (order._isBlock == 1) {
            if (mode == 1)
                JUtils.Toast("碎片盲盒不可使用优惠券");
            return false;
        }
        if (todo == 2 && (candidate.getStyle1() == 2 || candidate.getStyle1() == 3)) {
            if (mode == 1)
                JUtils.Toast("盲盒不可使用该优惠券");
            return false;
        }
        if ((candidate.getStyle1() == 1 && candidate.getStyle2() == 3)
                || (candidate.getStyle1() == 4 && candidate.getBoxtype() > 0)) {
            if (candidate.getBoxtype() != order._boxType) {
                if (mode == 1)
                    JUtils.Toast("指定盲盒可用");
                return false;
            }
        }
        if (candidate.getStyle1() == 4 && order._buyCount != 10) {
            if (mode == 1)
                JUtils.Toast("不满足折扣条件");
            return false;
        }
        if (order._money < candidate.getMinpay()) {
            if (mode == 1)
                JUtils.Toast("不满足满减条件");
            return false;
        }
        if (order._money - candidate.getQuota() <= 0) {
            if (mode == 1)
                JUtils.Toast("实付金额不能为0");
            return false;
        }
        return true;
    }

    /**
     * Both tabs are kept alive by the menu, so each loads once, on its first resume, and both tab
     * counts fill.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null && !flag) {
            flag = true;
            getPresenter().onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        for (CountDownTimer timer : countDownMap.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        countDownMap.clear();
        super.onDestroyView();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getType() == 2 ? new CouponViewHolder(this, parent) : new CouponUseViewHolder(this, parent);
    }

    /**
     * One request returns the whole tab: pull-to-refresh only, no paging.
     */
    @Override
    protected ListConfig getConfig() {
        ListConfig listConfig = super.getConfig();
        listConfig.setRefreshAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(false);
        return listConfig;
    }
}

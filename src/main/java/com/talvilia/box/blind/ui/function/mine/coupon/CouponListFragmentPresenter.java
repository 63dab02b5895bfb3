/*
 * Loads the user's coupons of one kind into a CouponListFragment and, in one mode, lets the user
 * pick a coupon to send back to an earlier screen. requestData posts the fragment's type and the
 * user id, stores the server's "now" time in a shared field, writes the count into the parent
 * CouponMenuActivity's tab label, and feeds the list to the base class's refresh subscriber.
 * onItemClick later compares each coupon's end time with that stored time, so a pick is judged by
 * the server clock at the last load.
 */
package com.talvilia.box.blind.ui.function.mine.coupon;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCoupon;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponListFragmentPresenter extends BeamListFragmentPresenter<CouponListFragment, CouponBean> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * One request bean is reused across loads; each call overwrites its propid and uid before
     * serializing.
     */
    private RequestCoupon ro = new RequestCoupon();
    /**
     * Server time from the last successful load; it stays 0 until a response arrives.
     */
    public long now;

    @Override
    protected void onCreateView(CouponListFragment view) {
        super.onCreateView(view);
        if (getView().getTodo() == 2 && getView().getType() == 2)
            getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        CouponBean bean = getAdapter().getItem(pos);
        // A click does nothing unless the fragment was given a current coupon and checkUse accepts
        // the tapped one.
        if (getView().getCouponBean() == null || !getView().checkUse(1, bean))
            return;
        if (getView().getTodo() == 2 && ((bean.getEndt() - now) * 1000) > 1000) {
            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CHANGE_COUPON_BOX").setData(bean).setCode(getView().getTodo()));
            getView().getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh requests the whole list again with flag 1, so errors are shown as toasts.
        requestData(1);
    }

    @Override
    public void onLoadMore() {
        // This only defers to the base class; no further page is requested.
        super.onLoadMore();
    }

    public void requestData(final int refresh) {
        final String json = JsonManager.beanToJson(ro.setPropid(getView().getType())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.mystery-shop.example/manghe/user/getmygoodsticket")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String ok = response.optString("ticket", "[]");
                                now = response.optInt("now", 0);
                                List<CouponBean> list = JsonManager.jsonToList(ok, CouponBean.class);
                                // The cast assumes the fragment sits inside CouponMenuActivity.
                                // Type 2 updates the first tab label with the list size, and any
                                // other type updates the second.
                                if (getView().getType() == 2)
                                    ((CouponMenuActivity) getView().getActivity()).card_copon_menu_tv1.setText(getView().getString(R.string.coupon_tv1)+ " " + list.size());
                                else
                                    ((CouponMenuActivity) getView().getActivity()).card_copon_menu_tv2.setText(getView().getString(R.string.coupon_tv2) + " " + list.size());
                                getRefreshSubscriber().onNext(list);
                            } else {
                                // The error toast appears only for refresh 1, but an empty list is
                                // always pushed, so the view shows no items.
                                if (refresh == 1) {
                                    JUtils.ToastError(err);
                                }
                                getRefreshSubscriber().onNext(new ArrayList<CouponBean>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (refresh == 1) {
                                JUtils.ToastError(9027);
                            }
                            // onError with null reports the failure to the base list; network
                            // failures take the same path without a toast.
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getRefreshSubscriber().onError(null);
                    }
                });
    }
}

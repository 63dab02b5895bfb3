/*
 * Loads the signed-in user's orders for the fragment's type through authorized JSON posts, and
 * feeds refresh results and later pages into the framework's list subscribers. Each list request
 * body is built from the shared RequestOrder, stamped with the fragment's type and the current
 * user's id, and sent with the user's access token in the Authorization header. Tapping a row
 * opens a goods detail page. Confirming receipt of an order removes it from the adapter, so the
 * list changes without a reload.
 */
package com.talvilia.box.blind.ui.function.mine.order;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestOrder;
import com.talvilia.box.blind.ui.model.OrderBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListFragmentPresenter extends BeamListFragmentPresenter<OrderListFragment,
        OrderBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Reused for every list request. Each call overwrites the page, state and uid before the bean
     * is serialized.
     */
    private RequestOrder ro = new RequestOrder();

    @Override
    protected void onCreateView(OrderListFragment view) {
        super.onCreateView(view);
        // Registered after the superclass sets up the view, so every row tap reaches onItemClick.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        OrderBean orderBean = getAdapter().getItem(position);
        // 跳转
        if (orderBean.getBoxtype() > 0){
            BaseApplication.getInstance().requestGoodsDetailsBox(getView().getActivity(),
                    orderBean.getBoxtype(), orderBean.getGoodsid(), false);
        }else {
            BaseApplication.getInstance().requestGoodsDetailsIntegral(getView().getActivity(),orderBean.getGoodsid(),
                    false, 1);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always passes state 1, so a server error during a refresh is shown to the user as a
        // toast.
        requestData(1);
        // Type 1 clears dot 1; any other type clears dot 2.
        BaseApplication.getInstance().requestDotClear(getView().getType() != 1 ? 2 : 1);
    }

    public void requestData(int state) {
        // A refresh always sends page 0. The fragment's type goes into the request's state field,
        // not the state parameter of this method.
        String json = JsonManager.beanToJson(ro.setP(0).setState(getView().getType())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/getmyorderform")
                .addHeader("Authorization",UserDataManager.newInstance()
                        .getUserInfo().getAccess_token())
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing deals field is read as an empty JSON array, so the
                                // list becomes empty instead of failing.
                                List<OrderBean> list = JsonManager.jsonToList(response.optString("deals", "[]"), OrderBean.class);
                                getRefreshSubscriber().onNext(list);
                            } else {
                                if (state == 1) JUtils.ToastError(err);
                                // A server error still ends the refresh with an empty list, so the
                                // screen shows no rows instead of an error state.
                                getRefreshSubscriber().onNext(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (state == 1) JUtils.ToastError(9027);
                            // An exception while parsing or delivering ends the refresh as an
                            // error, and the toast appears only when state is 1.
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure ends the refresh as an error with no toast.
                        getRefreshSubscriber().onError(null);
                    }
                });

    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is getCurPage() minus one; for example, a current page of 2 sends p = 1.
        String json = JsonManager.beanToJson(ro.setP(getCurPage() - 1)
                .setState(getView().getType())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/getmyorderform")
                .addHeader("Authorization",UserDataManager.newInstance()
                        .getUserInfo().getAccess_token())
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<OrderBean> list = JsonManager.jsonToList(response.optString("deals", "[]"), OrderBean.class);
                                getMoreSubscriber().onNext(list);
                            } else {
                                // Unlike a refresh, a server error during load-more always shows a
                                // toast and ends the load as an error.
                                JUtils.ToastError(err);
                                getMoreSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getMoreSubscriber().onError(null);
                    }
                });

    }

    // 确认收货
    public void requestShouHuo(OrderBean data) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog shown above cannot be dismissed by back or an outside touch, so the
        // user waits for the reply. The body carries only the order number and comes from a fresh
        // RequestOrder, which leaves the shared list request untouched.
        String json = JsonManager.beanToJson(new RequestOrder().setOrderno(data.getOrderno()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization",UserDataManager.newInstance()
                        .getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/receiving")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // On success the order leaves this list at once, and the adapter
                                // is notified so the rows redraw.
                                getAdapter().remove(data);
                                getAdapter().notifyDataSetChanged();
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // After the dialog is dismissed, the HTTP status code and 3 are passed to
                        // JUtils.toLogin.
                        JUtils.toLogin(getView().getActivity(), statusCode, 3);
                    }
                });


    }


}

package com.talvilia.box.blind.ui.function.mine.order;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestOrder;
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.model.OrderBean;
import com.talvilia.box.blind.ui.model.OrderLogisticsBean;
import com.talvilia.box.blind.ui.model.OrderLogisticsDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Binds to OrderLogisticsActivity as its view, with OrderLogisticsDataBean as the row type; it
 * registers as an item click listener, but onItemClick does nothing.
 */
public class OrderLogisticsActivityPresenter extends BeamListActivityPresenter<OrderLogisticsActivity, OrderLogisticsDataBean> implements RecyclerArrayAdapter.OnItemClickListener {
    @Override
    protected void onCreateView(OrderLogisticsActivity view) {
        super.onCreateView(view);
    }

    @Override
    public void onItemClick(int i) {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (getView().todo == 1){
            wuliuxinxi(getView().itemId);
        }else {
            requestData();
        }
    }

    public void requestData(){
        String json = JsonManager.beanToJson(new RequestOrder().setOrderno(getView().orderBean.getOrderno()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/logisticsdetail")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt yields 0 when "err" is absent, so a response without that key
                            // is treated as success.
                            int err = response.optInt("err");
                            if (err == 0){
                                // The "order" field is taken as a string, empty if missing, and
                                // parsed into OrderBean.
                                OrderBean orderData = JsonManager.jsonToBean(response.optString("order", ""), OrderBean.class);
                                if (orderData != null){
                                    // The freshly fetched order replaces the view's copy before
                                    // setData, so the screen shows server values and the next
                                    // refresh uses them.
                                    getView().orderBean = orderData;
                                    getView().setData();
                                }
                                getRefreshSubscriber().onNext(orderData.getLogisticsdetail().getData());
                            }else{
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or updating the view ends in a
                            // generic error toast and onError, so the refresh spinner still stops.
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The HTTP status code is passed with 2 to JUtils.toLogin, and onError
                        // then ends the refresh.
                        JUtils.toLogin(getView(), statusCode, 2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    /**
     * 积分抽物流信息
     */
    public void wuliuxinxi(String id) {
        // The body pairs the item id with the logged-in user's id.
        String json = JsonManager.beanToJson(new RequestScOrder().setId(id)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/scapi/user/getkuaidiinfo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Gson g = new Gson();
                            // Here success is read from the Gson-parsed Response's code, not from
                            // an "err" key, and because Response is used raw, each getData result
                            // must be cast to OrderLogisticsBean.
                            Response o = g.fromJson(response.toString(), new TypeToken<Response<OrderLogisticsBean>>() {
                            }.getType());
                            if (o.getCode() == 0) {
                                // no tracking entries yet: show a placeholder line
                                if (((OrderLogisticsBean) o.getData()).getData().size() == 0) {
                                    ArrayList<OrderLogisticsDataBean> list = new ArrayList<>();
                                    list.add(new OrderLogisticsDataBean().setContext(getView().getString(R.string.integral_wash_str_tv1)));
                                    ((OrderLogisticsBean) o.getData()).setData(list);
                                }
                                // The count is taken after the placeholder step, so an empty
                                // server list gives the view a size of 1.
                                getView().size = ((OrderLogisticsBean) o.getData()).getData().size();
                                getRefreshSubscriber().onNext(((OrderLogisticsBean) o.getData()).getData());
                            } else {
                                // A non-zero code shows the Response's err through JUtils.Toast
                                // instead of ToastError.
                                JUtils.Toast(o.getErr());
                                getRefreshSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.toLogin(getView(), statusCode, 2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }
    /**
     * Only defers to the base class; no page request is sent here.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }
}

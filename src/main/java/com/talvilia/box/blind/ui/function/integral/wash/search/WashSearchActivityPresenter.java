/*
 * Presenter for the search screen: it fetches goods matching the activity's keyword from the goods
 * endpoint and feeds them to the list framework's refresh and load-more subscribers. A refresh
 * with no keyword pushes an empty list without any request. A non-empty keyword triggers getGoods,
 * which asks for the first page. Load-more requests later pages from the same endpoint, and item
 * taps open goods details by id.
 */
package com.talvilia.box.blind.ui.function.integral.wash.search;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class WashSearchActivityPresenter extends BeamListActivityPresenter<WashSearchActivity, WashGoodsBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * One request builder instance is shared by getGoods and onLoadMore.
     */
    RequestScapi rsc = new RequestScapi();

    @Override
    protected void onCreateView(WashSearchActivity view) {
        super.onCreateView(view);
        // Registers this presenter for item taps on the adapter once its view is created.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        WashGoodsBean data = getAdapter().getItem(position);
        // Taps on a null bean or one with an empty id do nothing. Otherwise the goods detail flow
        // opens with the view as context and the remaining arguments fixed at false, 0 and 0.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getId())) {
                BaseApplication.getInstance().requestScGoodsDetails(getView(), data.getId(), false, 0, 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With no keyword yet, for example on first start, an empty list goes to the refresh
        // subscriber so the framework ends its refresh state without a request.
        if (TextUtils.isEmpty(getView().keyword)) {
            getRefreshSubscriber().onNext(new ArrayList<WashGoodsBean>());
        } else {
            getGoods(getView().keyword);
        }
    }

    public void getGoods(String keyword) {
        // Page 0 is the first page. Hot and status are fixed at 1, and the current user's id is
        // sent along with the keyword.
        final String json = JsonManager.beanToJson(rsc.setKeys(keyword)
                .setP(0)
                .setHot(1)
                .setStatus(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication
                .getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.mallhost.example/scapi/common/getgoods")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> washGoodsUpBeanResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());
                            // Code 0 counts as success, and the goods list inside data replaces
                            // the list. Any other code shows the server's error text and ends the
                            // refresh with an error. Parse problems or a missing data object land
                            // in the catch, which shows a fixed error-code toast.
                            if (washGoodsUpBeanResponse.getCode() == 0) {
                                getRefreshSubscriber().onNext(washGoodsUpBeanResponse.getData().getGd());
                            } else {
                                JUtils.Toast(washGoodsUpBeanResponse.getErr());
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
                        // Transport failures show a toast keyed on the status code and end the
                        // refresh with an error.
                        JUtils.ToastError(statusCode);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is one less than the framework's current page counter, which lines up with
        // refresh sending 0 for the first page. No keyword is set in this call.
        final String json = JsonManager.beanToJson(rsc.setP(getCurPage() - 1)
                .setHot(1)
                .setStatus(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication
                .getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.mallhost.example/scapi/common/getgoods")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> washGoodsUpBeanResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());
                            // Unlike refresh, the response code is not checked and no toast is
                            // shown. Any exception, including a null data object, ends load-more
                            // with an error.
                            getMoreSubscriber().onNext(washGoodsUpBeanResponse.getData().getGd());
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

}

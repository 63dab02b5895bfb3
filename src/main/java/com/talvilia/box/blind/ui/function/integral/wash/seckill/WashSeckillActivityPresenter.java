/*
 * Presenter for the flash-sale screen that loads goods from the flash-sale endpoint into the list
 * framework. Every refresh calls getGoods for page 0 and replaces the list. Load-more asks for the
 * page one below the framework's counter and appends. Requests carry only a page and the user id,
 * and item taps open goods details for items with an id.
 */
package com.talvilia.box.blind.ui.function.integral.wash.seckill;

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

import org.json.JSONObject;

public class WashSeckillActivityPresenter extends BeamListActivityPresenter<WashSeckillActivity, WashGoodsBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * One request builder instance is shared by getGoods and onLoadMore.
     */
    RequestScapi rsc = new RequestScapi();

    @Override
    protected void onCreateView(WashSeckillActivity view) {
        super.onCreateView(view);
        // Registers this presenter for adapter item taps once the view exists.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        WashGoodsBean data = getAdapter().getItem(position);
        if (data != null) {
            // Taps on a null bean or one with an empty id do nothing. Others open goods details
            // with the view as context and the extra arguments fixed at false, 0 and 0.
            if (!TextUtils.isEmpty(data.getId())) {
                BaseApplication.getInstance().requestScGoodsDetails(getView(), data.getId(), false, 0, 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike the search presenter there is no keyword guard, so every refresh sends a request.
        getGoods();
    }

    public void getGoods() {
        // The first page is 0; only the page and the user id are set on the builder here.
        final String json = JsonManager.beanToJson(rsc.setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication
                .getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.mallhost.example/scapi/common/getmiaosha")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> washGoodsUpBeanResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());
                            // A response code of 0 feeds the data's goods list to the refresh
                            // subscriber. Other codes show the server's error text and end the
                            // refresh with an error. Parse failures and a missing data object are
                            // caught and shown as a fixed error-code toast.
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
                        // Network failures show a toast based on the status code before ending the
                        // refresh with an error.
                        JUtils.ToastError(statusCode);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is the framework's current page minus one, matching refresh's page 0 for
        // the first page.
        final String json = JsonManager.beanToJson(rsc.setP(getCurPage() - 1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication
                .getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.mallhost.example/scapi/common/getmiaosha")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> washGoodsUpBeanResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());
                            // The response code is not checked here. Any exception ends load-more
                            // with an error and no toast, and onFailure does the same.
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

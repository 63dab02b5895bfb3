/*
 * Fills the score list for the selected tab. It works like the draw-record presenter, but it also
 * sends the tab as Style. Each request remembers the tab it was sent for, and replies for any
 * other tab are dropped. Successes go to the refresh or load-more subscriber, and errors end the
 * subscriber that is waiting.
 */
package com.talvilia.box.blind.ui.function.mine.record.integral;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.IntegralRecordBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the score record of the selected tab (user/getscorerecord, Style 1 earned / 2 spent,
 * "ok"). A reply for a tab that is no longer selected is dropped.
 */
public class IntegralRecordMenuActivityPresenter extends BeamListActivityPresenter<IntegralRecordMenuActivity, IntegralRecordBean> {

    @Override
    public void onRefresh() {
        super.onRefresh();
        request(0, true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is one less than the framework's current page; with getCurPage() at 3, p
        // is 2.
        request(getCurPage() - 1, false);
    }

    private void request(int p, final boolean refresh) {
        // The tab is fixed when the request is sent, so both callbacks can compare it with the tab
        // selected when the reply arrives.
        final int type = getView().type;
        String body = JsonManager.beanToJson(new RequestIntegral().setStyle(type).setP(p)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getscorerecord")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Example: a type 1 request is sent, the user switches to tab 2 and a new
                        // refresh starts, and then the type 1 reply comes back. Because type is
                        // now 2, the reply is dropped and cannot fill the spent list. No
                        // subscriber is called for it.
                        if (type != getView().type) {
                            return;
                        }
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" gives an empty list.
                                List<IntegralRecordBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), IntegralRecordBean.class);
                                (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                // A failed refresh shows the error state. A failed load-more gets
                                // an empty page so the rows already loaded stay.
                                if (refresh) {
                                    getRefreshSubscriber().onError(null);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<IntegralRecordBean>());
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is reported as 9027 and ends the waiting subscriber
                            // with an error.
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure for a stale tab is also dropped, so it neither calls toLogin
                        // nor touches the list.
                        if (type != getView().type) {
                            return;
                        }
                        JUtils.toLogin(getView(), statusCode, 2);
                        (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                    }
                });
    }
}

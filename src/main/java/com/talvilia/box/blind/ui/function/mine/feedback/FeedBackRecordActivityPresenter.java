/*
 * Loads the user's feedback records page by page, sending the user's id and access token.
 * onRefresh asks for page 0 and also asks the application to clear dot 3; onLoadMore asks for
 * getCurPage() - 1. Both go through request, whose refresh flag picks the subscriber, so each
 * reply reaches either the refresh path or the load-more path of the list base class.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestFeedBack;
import com.talvilia.box.blind.ui.model.FeedBackBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages my feedback (user/getmyfeedback "ok"): refresh p=0, load-more getCurPage()-1. Each refresh
 * clears red-dot style 3.
 */
public class FeedBackRecordActivityPresenter extends BeamListActivityPresenter<FeedBackRecordActivity, FeedBackBean> {

    @Override
    public void onRefresh() {
        super.onRefresh();
        request(0, true);
        // This is sent on every refresh, pull-to-refresh included, right after the list request is
        // queued. It does not wait for the list result.
        BaseApplication.getInstance().requestDotClear(3);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // getCurPage() comes from the list base class, and 1 is subtracted from it. For example,
        // if it returns 2, p is 1, the page after refresh's 0.
        request(getCurPage() - 1, false);
    }

    /**
     * p is the page index, sent with the user's id. When refresh is true the reply goes to the
     * refresh subscriber, otherwise to the load-more subscriber.
     */
    private void request(int p, final boolean refresh) {
        String body = JsonManager.beanToJson(new RequestFeedBack().setP(p)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmyfeedback")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<FeedBackBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), FeedBackBean.class);
                                (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                // A server error on refresh ends the refresh with onError. On
                                // load-more an empty list is delivered instead, so the list
                                // receives no new items rather than an error.
                                if (refresh) {
                                    getRefreshSubscriber().onError(null);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<FeedBackBean>());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // toLogin gets the HTTP status and 2. Then the matching subscriber is
                        // ended with an error, so the pending refresh or load-more is closed out.
                        JUtils.toLogin(getView(), statusCode, 2);
                        (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                    }
                });
    }
}

/*
 * Builds a RequestCoupon body from the activity's current tab and the signed-in user, posts it
 * with the user's access token, and passes the parsed list to the refresh subscriber that fills
 * the activity's list. The activity's type field and its two tab labels are read and written
 * directly from here. The card rows read now from this presenter to decide whether a card is
 * usable, so now is set before the list is handed on.
 */
package com.talvilia.box.blind.ui.function.mine.redraw;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCoupon;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the redraw cards of the selected tab (user/getmychongchoutickets, Propid 2 usable / 1 used,
 * "ticket" + server time "now"), writes the count into the tab label and clears the badge
 * (style 5).
 */
public class RedrawCardMenuActivityPresenter extends BeamListActivityPresenter<RedrawCardMenuActivity, CouponBean> {

    /**
     * Server time in seconds from the last reply; a card with Endt at or before it is expired.
     */
    public long now;

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
        // The badge is cleared on every refresh, including each tab switch, not only when the
        // screen first opens.
        BaseApplication.getInstance().requestDotClear(5);
    }

    public void requestData() {
        // The tab is captured at send time. Both callbacks compare it with the live tab and drop a
        // reply that arrives after the user switched, so one tab's cards never land in the other.
        final int type = getView().type;
        String body = JsonManager.beanToJson(new RequestCoupon().setPropid(type)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmychongchoutickets")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (type != getView().type) {
                            return;
                        }
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // Without a now field the device clock is used, converted from
                                // milliseconds to seconds; for example, 5000 ms becomes 5.
                                now = response.optLong("now", System.currentTimeMillis() / 1000);
                                List<CouponBean> list = JsonManager.jsonToList(response.optString("ticket", "[]"), CouponBean.class);
                                // The count is written into the label of the tab that was
                                // requested. That label keeps its text after the user switches
                                // away, so each tab shows the size from its own last load.
                                if (type == 2) {
                                    getView().redraw_card_tv1.setText(getView().getString(R.string.redraw_card_tv2) + " " + list.size());
                                } else {
                                    getView().redraw_card_tv2.setText(getView().getString(R.string.redraw_card_tv3) + " " + list.size());
                                }
                                getRefreshSubscriber().onNext(list);
                            } else {
                                // A server error still completes the refresh, with an empty list,
                                // so the list leaves its loading state and shows as empty.
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<CouponBean>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            // A parse failure, unlike a server error, ends the refresh as an
                            // error.
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (type != getView().type) {
                            return;
                        }
                        // A transport failure passes the status code to JUtils.toLogin and then
                        // ends the refresh as an error.
                        JUtils.toLogin(getView(), statusCode, 2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // This only delegates, because the activity's ListConfig turns load-more off.
        super.onLoadMore();
    }
}

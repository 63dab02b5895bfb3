/*
 * Fetches the logged-in user's goods tickets and hands the first one to IntegralDetailsActivity
 * through sethuafeidata. The body is a RequestCoupon with style 2, propid 2 and the user id,
 * serialized to JSON and posted with the access token in the Authorization header.
 */
package com.talvilia.box.blind.ui.function.integral.details;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCoupon;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class IntegralDetailsActivityPresenter extends Presenter<IntegralDetailsActivity> {

    public void requestData(int todo) {
        RequestCoupon requestCoupon = new RequestCoupon()
                .setStyle(2)
                .setPropid(2)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String bo = JsonManager.beanToJson(requestCoupon);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/user/getmygoodsticket")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams("" + bo)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // err 0 counts as success; a missing "ticket" field parses as an empty
                            // list, so the view is never called.
                            final int err = response.optInt("err");
                            if (err == 0) {
                                List<CouponBean> couponBean = JsonManager.jsonToList(response.optString("ticket", "[]"), CouponBean.class);
                                if (couponBean.size() > 0)
                                    getView().sethuafeidata(couponBean.get(0));
                            } else {
                                if (todo == 1)
                                    JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (todo == 1)
                                JUtils.ToastError(9027);
                        }
                    }

                    // Network failures are ignored, so cb stays null and the hint is never filled
                    // in.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}

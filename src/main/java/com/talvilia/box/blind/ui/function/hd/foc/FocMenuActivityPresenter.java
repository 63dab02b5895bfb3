/*
 * Loads the box list for FocMenuActivity: it posts the user's id as JSON and, on success, passes
 * the week number and the parsed MangHeBoxBean list to the view's setData. Server errors, parse
 * failures and network failures each become a toast through JUtils.ToastError. The progress dialog
 * is dismissed in every outcome.
 */
package com.talvilia.box.blind.ui.function.hd.foc;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class FocMenuActivityPresenter extends Presenter<FocMenuActivity> {

    public void requestData() {
        RequestBox requestBox=new RequestBox();
        requestBox.setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json= JsonManager.beanToJson(requestBox);
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/getyangmaoinfolist").jsonParams(""+json).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Dismissed before parsing, so it closes even if the parsing below throws.
                getView().getExpansion().dismissProgressDialog();
                try {
                    // err 0 means success; any other value goes to ToastError unchanged.
                    int error = response.optInt("err");
                    if (error == 0) {
                        JSONObject ok = response.optJSONObject("ok");
                        // week defaults to -1, which matches no date id, and list defaults to an
                        // empty JSON array.
                        int week =  ok.optInt("week", -1);
                        String list = ok.optString("list", "[]");
                        List<MangHeBoxBean> mangHeBoxBeanList = JsonManager.jsonToList(list, MangHeBoxBean.class);
                        getView().setData(week,mangHeBoxBeanList);

                    } else {
                        JUtils.ToastError(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getView().getExpansion().dismissProgressDialog();
                // The HTTP status code is shown as the error code.
                JUtils.ToastError(statusCode);
            }
        });

    }
}

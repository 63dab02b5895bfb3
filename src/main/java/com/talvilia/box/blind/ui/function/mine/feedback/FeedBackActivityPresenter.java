/*
 * Decides whether the feedback hub's red dot is visible. It posts the logged-in user's id with the
 * access token as the Authorization header, parses the "ok" array into RedDotBean items and sets
 * the view's visibility from them. When the user is not logged in, on request failure or on a
 * parse exception, the dot is left as it was.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

import android.view.View;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.RedDotBean;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class FeedBackActivityPresenter extends Presenter<FeedBackActivity> {

    /*获取红点的状态*/
    public void getOrderPoint() {
        // No request is made without a login, since both the uid and the token come from the user
        // info.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }
        String data = JsonManager.beanToJson(new RequestOther()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.service.example/manghe/user/getreddot")
                .jsonParams(data + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // Missing keys default to err 0 and an empty "[]" list, so a reply
                            // without "ok" hides the dot instead of failing.
                            int err = response.optInt("err", 0);
                            String ok = response.optString("ok", "[]");
                            if (err == 0) {
                                boolean oder_status=false;
                                List<RedDotBean> list = JsonManager.jsonToList(ok, RedDotBean.class);
                                // Only the first entry with style 3 counts: the dot is shown when
                                // its read is 1, and with no such entry it stays hidden; for
                                // example [{style 1, read 1}, {style 3, read 0}] hides it.
                                for (int i=0;i< list.size();i++){
                                    int style = list.get(i).getStyle();
                                    int read = list.get(i).getRead();
                                    if (style==3){
                                        oder_status=read==1;
                                        break;
                                    }

                                }
                                getView().feed_back_red_iv.setVisibility(oder_status?View.VISIBLE:View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Left empty, so a failed request keeps whatever visibility the dot had
                    // before.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });

    }


}

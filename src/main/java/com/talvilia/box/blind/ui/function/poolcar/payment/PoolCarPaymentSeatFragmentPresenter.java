/*
 * Fetches the invite-code share settings for this screen and stores them in the application's
 * shared share bean. The fragment calls getAgentUserCode from initData. The request carries the
 * user's access token as the Authorization header, and a successful reply writes the title, url
 * and code that the fragment's share dialog later reads.
 */
package com.talvilia.box.blind.ui.function.poolcar.payment;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class PoolCarPaymentSeatFragmentPresenter extends Presenter<PoolCarPaymentSeatFragment> {


    public void getAgentUserCode() {
        RequestAgent requestAgent = new RequestAgent().setStyle("android_pool_car_free")
                .set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String jsonReq = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentgetyqcode")
                .jsonParams(jsonReq + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // err defaults to 0 here, so a reply without it counts as a success
                            // and stores whatever title, url and ok it holds, each of which
                            // defaults to an empty string.
                            int err = response.optInt("err", 0);
                            String title = response.optString("title", "");
                            String url = response.optString("url", "");
                            String ok = response.optString("ok", "");
                            if (err == 0) {
                                // The title passes through replaceShareTitle before it is stored;
                                // if the stored title is empty, the share dialog uses its default
                                // title instead.
                                BaseApplication.getInstance().getShareBean()
                                        .set_pool_car_free_title(LhjUtlis.replaceShareTitle(title))
                                        .set_pool_car_free_url(url)
                                        .setYqm(ok);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    // Failures are dropped without any message, so earlier share values stay in
                    // place.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}

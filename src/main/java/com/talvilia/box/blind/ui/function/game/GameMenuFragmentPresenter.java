/*
 * Posts one banner request for GameMenuFragment and answers through its setBanner on both success
 * and failure, with a list that is never null.
 */
package com.talvilia.box.blind.ui.function.game;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameMenuFragmentPresenter extends Presenter<GameMenuFragment> {

    /**
     * The game banner list, style 1235 (the same list as home's game banner). A failure or an empty
     * list hides the banner.
     */
    public void getGameBanner() {
        // The JSON body carries style 1235 and the current user's id.
        String json = JsonManager.beanToJson(new RequestIntegral().setStyle(1235).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getlunbo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        List<AdvIntegralBean> list = new ArrayList<>();
                        try {
                            // Only err 0, which is also the value when err is absent, parses the
                            // ok array (defaulting to "[]"); any other err, or a parse exception,
                            // leaves the empty list created above.
                            if (response.optInt("err", 0) == 0) {
                                list = JsonManager.jsonToList(response.optString("ok", "[]"), AdvIntegralBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null from jsonToList is swapped for an empty list so setBanner can
                        // call size().
                        getView().setBanner(list == null ? new ArrayList<AdvIntegralBean>() : list);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().setBanner(new ArrayList<AdvIntegralBean>());
                    }
                });
    }
}

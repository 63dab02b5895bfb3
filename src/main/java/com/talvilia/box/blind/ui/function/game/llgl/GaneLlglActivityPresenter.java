/*
 * Fetches share settings for the game screen from the server and stores them in the
 * application-wide share bean, where the activity reads them later. Each call posts a JSON body
 * with the style, the channel, a fixed version code and the user id, sends the user's access token
 * as Authorization, and updates the bean only when the reply's err is 0.
 */
package com.talvilia.box.blind.ui.function.game.llgl;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class GaneLlglActivityPresenter extends Presenter<GameLlglActivity> {

    public void getAgentUserCode(int todo, String style) {
        RequestAgent requestAgent = new RequestAgent();
        requestAgent.setStyle(style);
        requestAgent.set_channel(BaseApplication.getInstance().getChannelName());
        requestAgent.set_v_code(102);
        requestAgent.setUid(UserDataManager.newInstance().getUserInfo().getId());
        String params = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mysteryapp.example/manghe/user/agentgetyqcode").jsonParams(params + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // Missing fields read as err 0 and empty strings, so a reply without err
                    // counts as success and may store an empty title; showShare then uses its
                    // built-in title.
                    int err = response.optInt("err", 0);
                    String title = response.optString("title", "");
                    String url = response.optString("url", "");
                    String ok = response.optString("ok", "");
                    if (err == 0) {
                        if (todo == 2) {
                            BaseApplication.getInstance().getShareBean().set_game_zhuli_title(LhjUtlis.replaceShareTitle(title)).set_game_zhuli_url(url).setYqm(ok);
                        } else {
                            BaseApplication.getInstance().getShareBean().set_game_llgl_title(LhjUtlis.replaceShareTitle(title)).set_game_llgl_url(url).setYqm(ok);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, so the share bean keeps whatever values it already
            // had.
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }


}

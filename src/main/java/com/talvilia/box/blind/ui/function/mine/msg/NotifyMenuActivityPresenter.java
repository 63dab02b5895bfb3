/*
 * Fetches the red-dot states for the two notification tabs and shows or hides the activity's two
 * dot images. Entries with style 6 control the first tab's dot and entries with style 7 the
 * second. The dot of the tab the screen opened on stays hidden.
 */
package com.talvilia.box.blind.ui.function.mine.msg;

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

public class NotifyMenuActivityPresenter extends Presenter<NotifyMenuActivity>{
    public void getOrderPoint() {
        String params = JsonManager.beanToJson(new RequestOther().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.notify.example/manghe/user/getreddot")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            // A missing ok field falls back to an empty array, which leaves s1 and
                            // s2 false and hides both dots.
                            String ok = response.optString("ok", "[]");
                            if (err != 0) {
                                // On a non-zero err, both dots keep their current visibility.
                                return;
                            }
                            boolean s1 = false, s2 = false;

                            List<RedDotBean> menuBeans = JsonManager.jsonToList(ok, RedDotBean.class);
                            for (int i = 0; i < menuBeans.size(); i++) {
                                int temp = menuBeans.get(i).getStyle();
                                // A read value of 1 means show the dot. A later entry with the
                                // same style overwrites an earlier one, and other styles are
                                // ignored.
                                boolean ltemp = menuBeans.get(i).getRead() == 1;
                                switch (temp) {
                                    case 6:
                                        s1 = ltemp;
                                        break;
                                    case 7:
                                        s2 = ltemp;
                                        break;
                                }

                            }
                            getView().notify_menu_iv1.setVisibility(s1 && getView().todo != 0? View.VISIBLE : View.GONE);
                            getView().notify_menu_iv2.setVisibility(s2 && getView().todo != 1? View.VISIBLE : View.GONE);


                        } catch (Exception e) {
                            // A parse error is only printed, and the dots stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}

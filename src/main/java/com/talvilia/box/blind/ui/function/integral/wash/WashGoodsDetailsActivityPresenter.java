/*
 * Presenter for WashGoodsDetailsActivity that makes two asynchronous JSON POSTs through the
 * application's OkHttp wrapper, each tagged with this presenter. getAgentUserCode fetches share
 * data and, on err 0, stores the share title, URL and code on the application-wide share bean.
 * requestFav adds or removes a favourite depending on whether a favourite id is given. Its
 * response updates the view's wgb and setfav, and it resets the view's flag_fav on success and
 * failure alike.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.sc.RequestScFav;
import com.talvilia.box.blind.ui.model.sc.WashFavBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class WashGoodsDetailsActivityPresenter extends Presenter<WashGoodsDetailsActivity> {

    /**
     * 获取推广码
     */
    public void getAgentUserCode() {
        // The style, channel and version code are fixed for this client; the user id is read from
        // UserDataManager at call time.
        RequestAgent requestAgent = new RequestAgent().setStyle("android_wash")
                .set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestAgent);
        // Unlike requestFav, this request sends no Authorization header.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.boxapp.example/manghe/notoken/special/agentgetyqcode")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // A missing err defaults to 0, so a response without err counts as
                            // success and stores whatever title, url and ok hold, or empty strings
                            // if they are absent.
                            int err = response.optInt("err",0);
                            String title = response.optString("title", "");
                            String url = response.optString("url", "");
                            String ok = response.optString("ok", "");
                            // Results go to the shared share bean rather than the view, and the
                            // title passes through LhjUtlis.replaceShareTitle first.
                            if (err == 0){
                                BaseApplication.getInstance().getShareBean()
                                        .set_wash_details_title(LhjUtlis.replaceShareTitle(title))
                                        .set_wash_details_url(url)
                                        .setYqm(ok);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * 添加或取消收藏
     */
    public void requestFav(String fId, String gId) {
        // fId is the existing favourite id. When it is empty the request adds gId as a favourite;
        // when it is set the request deletes that favourite.
        RequestScFav requestHomeS = new RequestScFav()
                .setGid(gId)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        // Only delete requests carry ids, as a one-element list holding fId.
        if (!TextUtils.isEmpty(fId)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(fId);
            requestHomeS.setIds(list);
        }
        String json = JsonManager.beanToJson(requestHomeS);
        // The access token goes in the Authorization header, and the endpoint is picked by the
        // same empty-fId test used above, so the body and URL always match.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url(TextUtils.isEmpty(fId) ? "https://api.boxapp.example/scapi/user/addfavorites"
                        : "https://api.boxapp.example/scapi/user/delfavorites")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Cleared before parsing, so it is reset even when parsing throws;
                        // onFailure clears it too.
                        getView().flag_fav = false;
                        try {
                            // For an add, code 0 returns the new favourite id. It is stored on wgb
                            // and passed to setfav, so it can serve as fId for a later removal.
                            if (TextUtils.isEmpty(fId)) {
                                Response<WashFavBean> data = new Gson().fromJson(response.toString(), new TypeToken<Response<WashFavBean>>() {
                                }.getType());
                                if (data.getCode() == 0) {
                                    getView().wgb.set_sc(data.getData().getFid());
                                    getView().setfav(data.getData().getFid());
                                } else {
                                    JUtils.Toast(data.getErr());
                                }
                            } else {
                                // For a remove, the payload is not used; code 0 sets the id back
                                // to empty, which routes the next request down the add path.
                                Response<Object> data = new Gson().fromJson(response.toString(), new TypeToken<Response<Object>>() {
                                }.getType());
                                if (data.getCode() == 0) {
                                    getView().wgb.set_sc("");
                                    getView().setfav("");
                                } else {
                                    JUtils.Toast(data.getErr());
                                }
                            }
                        } catch (Exception ex) {
                            // Any parse failure, or a null data payload on the add path, shows the
                            // fixed error code 9027.
                            ex.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The HTTP status code, not a server message, is passed to ToastError.
                        JUtils.ToastError(statusCode);
                        getView().flag_fav = false;
                    }
                });
    }


}

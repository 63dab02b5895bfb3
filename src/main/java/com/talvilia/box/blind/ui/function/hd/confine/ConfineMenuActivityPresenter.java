/*
 * Loads one screen's data by posting the current user's id and handing the parsed info object and
 * box list to the view. No Authorization header is added here, unlike the list presenters in this
 * package. The progress dialog is dismissed on both the success and failure paths before anything
 * else runs. A non-zero err is shown as a toast of that code, a parse exception as 9027, and a
 * transport failure as the HTTP status code.
 */
package com.talvilia.box.blind.ui.function.hd.confine;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.model.ConfineInfoBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class ConfineMenuActivityPresenter extends Presenter<ConfineMenuActivity> {

    public void requestData() {
        RequestBox ro = new RequestBox();
        // The value serialized is whatever setUid returns, so the setter must keep returning the
        // request object for this chain to produce the request body.
        String json = JsonManager.beanToJson(ro.setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.giftshop.example/manghe/notoken/getxiandinginfolist")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissing first closes the dialog even when parsing below throws or err
                        // is non-zero.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            switch (err) {
                                case 0:
                                    // If "ok" is absent, optJSONObject yields null and this line
                                    // throws, which lands in the catch and shows 9027; the "{}"
                                    // and "[]" defaults only cover missing "info" or "lst" keys.
                                    String strInfo = response.optJSONObject("ok").optString("info", "{}");
                                    String strLst = response.optJSONObject("ok").optString("lst", "[]");
                                    ConfineInfoBean data = JsonManager.jsonToBean(strInfo, ConfineInfoBean.class);
                                    List<MangHeBoxBean> lst = JsonManager.jsonToList(strLst, MangHeBoxBean.class);
                                    getView().setBoxItemData(data, lst);
                                    break;
                                default:
                                    JUtils.ToastError(err);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // The toast shows the HTTP status code, so it can overlap the server err
                        // codes used elsewhere.
                        JUtils.ToastError(statusCode);
                    }
                });
    }


}

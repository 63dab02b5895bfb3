/*
 * Two independent request flows for the login screen. sendCode posts the phone with style 1 and
 * the company flag. login posts the phone, SMS code, invite code, company flag and app channel. A
 * login reply counts only when it carries a parseable user with an id and an access token. The
 * callbacks reach the view through getView() for toasts, the progress dialog, the launch code and
 * finishing.
 */
package com.talvilia.box.blind.ui.function.login;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestLogin;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

/**
 * SMS code and phone login, both notoken endpoints (no Authorization header).
 */
public class LoginMenuActivityPresenter extends Presenter<LoginMenuActivity> {

    public void sendCode(String phone) {
        String params = JsonManager.beanToJson(new RequestOther()
                .setStyle(1).setCompany(LhjUtlis.is_xj() ? 1 : 0)
                .setMobile(phone));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.blindbox.example/manghe/notoken/sendphonevc")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // A missing "err" reads as 0, which is treated as success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                JUtils.Toast(getView().getString(R.string.login_tv_code_sent));
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * On success the user is saved (login status, both tokens, Id and uid = Id, which the token
     * refresh sends), EVENT_LOGIN_ACCOUNT goes out with the launch code and the screen closes.
     */
    public void login(String phone, String code, String yqm) {
        // The dialog is made non-cancelable so it cannot be dismissed while the request is
        // pending. Both callbacks close it before doing anything else.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String params = JsonManager.beanToJson(new RequestLogin()
                .setMobile(phone)
                .setCode(code)
                .setYqm(yqm)
                .setCompany(LhjUtlis.is_xj() ? 1 : 0)
                .setChannel(BaseApplication.getInstance().getChannelName()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.blindbox.example/manghe/notoken/phonelogin")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissing first means the early returns below never leave the dialog on
                        // screen.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            String user = response.optString("user");
                            String access_token = response.optString("access_token");
                            // An empty "user" string skips parsing and falls into the failure
                            // branch below.
                            UserDataBean bean = TextUtils.isEmpty(user) ? null : JsonManager.jsonToBean(user, UserDataBean.class);
                            // A reply missing the user, its id or the access token is rejected
                            // like a malformed response, and nothing is saved.
                            if (bean == null || TextUtils.isEmpty(bean.getId()) || TextUtils.isEmpty(access_token)) {
                                JUtils.ToastError(9027);
                                return;
                            }
                            bean.setAccess_token(access_token)
                                    .setRefresh_token(response.optString("refresh_token"));
                            bean.setLoginStatus(true).setUid(bean.getId());
                            UserDataManager.newInstance().setUserInfo(bean);
                            JUtils.Toast(getView().getString(R.string.login_tv_success));
                            // Posted after the user is saved, so a listener reading
                            // UserDataManager already finds the new login.
                            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_LOGIN_ACCOUNT").setCode(getView().code));
                            // A first login registers the account: home then shows its new-user
                            // entries.
                            if (response.optInt("newuser", 0) == 1) {
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_NEWS_USER"));
                            }
                            getView().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // A network failure only shows a toast with the status code, and the
                        // screen stays open for a retry.
                        JUtils.ToastError(statusCode);
                    }
                });
    }
}

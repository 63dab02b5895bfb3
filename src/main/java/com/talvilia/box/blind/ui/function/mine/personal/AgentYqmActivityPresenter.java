/*
 * Sends the typed invite code with the user's id and access token, behind a progress dialog that
 * back press and outside touch cannot cancel. On err 0 it clears the stored SP_AGREE_CODE, toasts,
 * posts an EVENT_CHANGE_USER_INFO message on the RxBus and finishes the activity. On any other
 * err, a parse exception or a transport failure, the screen stays open with the dialog dismissed.
 */
package com.talvilia.box.blind.ui.function.mine.personal;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestUser;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Binds the typed inviter code (user/bindyqcode). Success posts EVENT_CHANGE_USER_INFO so the
 * profile (Agentup) is reloaded, and closes the screen.
 */
public class AgentYqmActivityPresenter extends Presenter<AgentYqmActivity> {

    public void bind(String code) {
        // The cast expects the view's expansion to be a DefaultViewExpansionDelegate. The dialog
        // is made non-cancelable, so it stays until a callback dismisses it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String body = JsonManager.beanToJson(new RequestUser().setYqcode(code)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/bindyqcode")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed first in both callbacks, before any branch runs.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            // optInt yields 0 when err is absent, so a reply without err counts as
                            // success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                // Clearing the saved code keeps the next opening of this screen
                                // from prefilling a code that is already bound.
                                SPHelp.setUserParam("SP_AGREE_CODE", "");
                                JUtils.Toast("绑定成功");
                                // Subscribers on the default RxBus can react to this message; it
                                // is posted before the activity finishes.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
                                getView().finish();
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fixed code 9027 is passed to ToastError when the reply cannot be
                            // handled.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // The failure goes to toLogin with the HTTP status and 2, the same call
                        // the feedback presenters use for transport failures.
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }
}

/*
 * Runs the three network calls behind the agent menu screen: submitting an agent application,
 * fetching the user's invitation code, and loading team members. Each call builds a RequestAgent
 * body from the logged-in user's id, serialises it with JsonManager, and POSTs it with the stored
 * access token as the Authorization header. The response is handled on the presenter's
 * AgentMenuActivity view. A response counts as successful when its "err" field is 0, and failures
 * are reported through JUtils toasts.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class AgentMenuActivityPresenter extends Presenter<AgentMenuActivity> {


    /**
     * Submits the agent application for the current user while a blocking progress dialog is
     * shown. The dialog is dismissed in both callbacks, so every response path closes it.
     */
    public void agentSubmit() {
        // The dialog is made non-cancelable by back press and by outside touch, so the user cannot
        // leave it until the request finishes.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String param = JsonManager.beanToJson(new RequestAgent().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.giftshop.example/manghe/user/agentapply")
                .jsonParams("" + param)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    // optInt falls back to 0, so a response without an "err" field is treated as a
                    // successful application.
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err", 0);
                            if (err == 0) {
                                JUtils.Toast("申请成功");
                                // Broadcasts EVENT_CHANGE_USER_INFO on RxBus so that any
                                // subscriber can react to the user's changed agent status.
                                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CHANGE_USER_INFO"));
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or UI exception is shown with the fixed error code 9027
                            // rather than a server code.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    public void getAgentUserCode(int todo) {
        //引入用户邀请码
        String param = JsonManager.beanToJson(new RequestAgent()
                .setStyle("android_agent")
                .set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.giftshop.example/manghe/user/agentgetyqcode")
                .jsonParams("" + param)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            String title = response.optString("title", "");
                            String url = response.optString("url", "");
                            String yqm = response.optString("ok", "");
                            if (err == 0) {
                                // The server title goes through LhjUtlis.replaceShareTitle before
                                // it is stored. The "ok" field carries the invitation code itself.
                                BaseApplication.getInstance().getShareBean().set_agent_title(LhjUtlis.replaceShareTitle(title)).set_agent_url(url).setYqm(yqm);
                                if (todo == 0) {
                                    getView().agent_user_code.setText(yqm);
                                } else {
                                    // The agent share URL is read back from the application after
                                    // the share bean has been updated, and it is passed with the
                                    // code to init_QR_code.
                                    String url1 = BaseApplication.getInstance().share_url_agent("");
                                    getView().init_QR_code(yqm, url1);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (todo != 0) {
                                JUtils.ToastError(9027);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (todo != 0) {
                            JUtils.ToastError(statusCode);
                        }
                    }
                });
    }

    /**
     * Loads the current user's team members, sending the same user id as both agentuid and uid
     * with showmbr set to 1. The "ok" field is parsed as a JSON array of AgentMemberBean, and
     * "cnt" is passed alongside it as a separate count. A nonzero err leaves the view untouched.
     */
    public void getAgentPeople() {
        //拉取团队成员信息
        String param = JsonManager.beanToJson(new RequestAgent()
                .setAgentuid(UserDataManager.newInstance().getUserInfo().getId())
                .setShowmbr(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.giftshop.example/manghe/user/agnetgetmember")
                .jsonParams("" + param)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            int cnt = response.optInt("cnt", 0);
                            String info = response.optString("ok", "");
                            if (err == 0) {
                                List<AgentMemberBean> teamMember = JsonManager.jsonToList(info, AgentMemberBean.class);
                                getView().setMemberInfo(teamMember, cnt);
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
}

/*
 * Fetches and submits a user's agent data through JSON POST requests and hands the results to the
 * AgentSqActivity view. Each public method builds a request bean, serializes it with JsonManager
 * and queues it on the application's shared HTTP client, so results arrive later in asynchronous
 * callbacks rather than as return values. Each response is read as an "err" code where a missing
 * code counts as 0, meaning success. Nonzero codes and HTTP failures go to JUtils.ToastError, and
 * a parse or view exception shows code 9027. A successful application from agentShenQing then
 * calls getTeamMoney so the view gets fresh figures.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.AgentRecordBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class AgentSqActivityPresenter extends Presenter<AgentSqActivity> {
    public void getAgentQrcode() {
        // The body carries only the style value 899, and this call goes to a notoken path without
        // the Authorization header that the other two calls send.
        RequestIntegral ro = new RequestIntegral().setStyle(899);

        final String json = JsonManager.beanToJson(ro);

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.mystery-shop.example/manghe/notoken/getlunbo")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            // The "ok" field holds a JSON array of items; the "[]" default gives
                            // JsonManager an empty array text when the field is absent.
                            String ok = response.optString("ok", "[]");
                            if (err == 0) {
                                List<AdvIntegralBean> beans = JsonManager.jsonToList(ok, AdvIntegralBean.class);
                                // A null or empty result leaves the view untouched, so whatever it
                                // showed before stays on screen.
                                if (beans != null && beans.size() > 0) {
                                    getView().setAgentData(beans);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing or while the view handles the data ends
                            // here and shows the fixed code 9027 instead of the server's code.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On HTTP failure the status code itself is passed to the error toast.
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * Submits an agent application for the logged-in user. The progress dialog is shown first and
     * made non-cancellable by back press or outside taps, so it stays up until one of the
     * callbacks dismisses it.
     */
    public void agentShenQing() {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // Only the user id goes in the body; the access token travels in the Authorization header.
        RequestAgent ro = new RequestAgent()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());

        final String json = JsonManager.beanToJson(ro);

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-shop.example/manghe/user/agentpayoffapply")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed before the response is read, so it closes even
                        // when parsing throws.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err", 0);
                            int ok = response.optInt("ok", 0);
                            if (err == 0) {
                                JUtils.Toast("申请成功");
                                // On success the summary is requested again, so the view receives
                                // updated earnings and the application record.
                                getTeamMoney();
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
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * Loads the agent's current earnings and the latest application record. Its callbacks also
     * dismiss the progress dialog, which covers the case where this runs right after
     * agentShenQing.
     */
    public void getTeamMoney() {
        RequestAgent ro = new RequestAgent()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());

        final String json = JsonManager.beanToJson(ro);

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-shop.example/manghe/user/agentgetcostcount")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err", 0);
                            if (err == 0) {
                                int atprice = response.optInt("atprice", 0);
                                int limit = response.optInt("limit", 0);
                                // curshouyi is read as a long, and it is passed to the view
                                // together with the bean parsed from the nested "shenqing" object.
                                long curshouyi = response.optLong("curshouyi", 0);
                                int mcnt = response.optInt("mcnt", 0);
                                // The "shenqing" object defaults to "{}", so JsonManager still
                                // gets object text when the server sends no record.
                                String shenqing = response.optString("shenqing", "{}");
                                AgentRecordBean bean = JsonManager.jsonToBean(shenqing, AgentRecordBean.class);

                                getView().setTeamInfo(curshouyi, bean);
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
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }
                });
    }
}

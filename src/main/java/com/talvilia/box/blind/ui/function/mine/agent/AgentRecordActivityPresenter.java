/*
 * Loads pages of the agent's payout application records for AgentRecordActivity from the
 * agentgetpayoffapplyold endpoint. Refresh requests page 0, and load-more requests the page before
 * the list's current page. Both reuse one RequestAgent instance and feed the framework's refresh
 * or more subscriber with the parsed list. A nonzero "err" is toasted. On refresh it ends the load
 * with onError, while on load-more it pushes an empty list.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.model.AgentRecordBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 代理商申请记录
 */
public class AgentRecordActivityPresenter extends BeamListActivityPresenter<AgentRecordActivity, AgentRecordBean> implements RecyclerArrayAdapter.OnItemClickListener {


    /**
     * Shared by refresh and load-more, so any field set on it stays in later requests. Both paths
     * overwrite p and uid every time.
     */
    private RequestAgent req_agent = new RequestAgent();
    public AgentRecordActivityPresenter() {
    }

    @Override
    protected void onCreateView(AgentRecordActivity       view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(int position) {
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    public void requestData() {
        // Always asks for page 0, whatever the list's current page is.
        String params = JsonManager.beanToJson(req_agent.setP(0).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.giftshop.example/manghe/user/agentgetpayoffapplyold")
                .jsonParams("" + params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt without a default returns 0 when "err" is missing, which is
                            // treated as success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" field falls back to an empty JSON array, so the
                                // list is cleared rather than failing.
                                String ok = response.optString("ok", "[]");
                                List<AgentRecordBean> children = JsonManager.jsonToList(ok, AgentRecordBean.class);
                                getRefreshSubscriber().onNext(children);
                            } else {
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Passes the HTTP status to JUtils.toLogin with mode 2, then ends the
                        // refresh with an error.
                        JUtils.toLogin(getView(),statusCode,2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is one less than getCurPage(). For example, a current page of 2 sends p =
        // 1.
        String params = JsonManager.beanToJson(req_agent.setUid(UserDataManager.newInstance().getUserInfo().getId()).setP((getCurPage() - 1)));
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.giftshop.example/manghe/user/agentgetpayoffapplyold")
                .jsonParams("" + params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String ok = response.optString("ok", "[]");
                                List<AgentRecordBean> children = JsonManager.jsonToList(ok, AgentRecordBean.class);
                                getMoreSubscriber().onNext(children);
                            } else {
                                JUtils.ToastError(err);
                                // On a server error, an empty page is pushed instead of an error,
                                // which ends the load-more.
                                getMoreSubscriber().onNext(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getMoreSubscriber().onNext(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.toLogin(getView(),statusCode,2);
                        // A transport failure, unlike a server error, ends the load-more with
                        // onError.
                        getMoreSubscriber().onError(null);
                    }
                });
    }
}

/*
 * Loads and updates data for the agent details screen through JSON POST requests, each sending the
 * current user's id and access token. requestData fires three independent requests: team earnings
 * go to the header's setTeamInfo, inviter data goes to setAgentStatus, and the first member page
 * goes to the refresh subscriber. onLoadMore pages the top-level list, and more() pages one
 * member's child list into that item. getAgentUserCode fetches an invitation code and share link
 * and hands them to the view's init_QR_code. agentSubmit files an application. Every handler
 * treats "err" == 0 as success and shows a nonzero err through JUtils.ToastError. A parse
 * exception shows ToastError(9027) instead.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.model.AgentRateBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the item click callback, but onItemClick does nothing.
 */
public class AgentDetailsActivityPresenter extends BeamListActivityPresenter<AgentDetailsActivity, AgentMemberBean> implements RecyclerArrayAdapter.OnItemClickListener {
    @Override
    protected void onCreateView(AgentDetailsActivity view) {
        super.onCreateView(view);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Posts "EVENT_CHANGE_USER_INFO" before reloading. The activity only reacts to
        // "EVENT_MINE_USER_INFO", so this post does not trigger a second requestData through that
        // subscription.
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CHANGE_USER_INFO"));
        requestData();
    }

    @Override
    public void onItemClick(int i) {

    }

    /**
     * Used when the server returns no members. It delivers a single bean flagged with
     * set_nav(true), so the refresh still yields one row instead of an empty list.
     */
    public void onNextData() {
        List<AgentMemberBean> agentMemberBeanList = new ArrayList<>();
        agentMemberBeanList.add(new AgentMemberBean().set_nav(true));
        getRefreshSubscriber().onNext(agentMemberBeanList);


    }

    public void requestData() {

        // The header requests run in parallel with the member request, and a failure in one does
        // not stop or fail the others or the list refresh.
        getTeamMoney();
        getMyYqmFa();

        // Asks for page 0 of members under the current user's own id, passing that id as both
        // agentuid and uid, with showmbr set to 1.
        RequestAgent requestAgent = new RequestAgent().setAgentuid(UserDataManager.newInstance().getUserInfo().getId()).setP(0).setShowmbr(1).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agnetgetmember")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" falls back to "[]", so the parsed list is empty
                                // and onNextData supplies the placeholder row.
                                List<AgentMemberBean> datas = JsonManager.jsonToList(response.optString("ok", "[]"), AgentMemberBean.class);
                                if (datas.size() > 0) {
                                    getRefreshSubscriber().onNext(datas);
                                } else {
                                    onNextData();
                                }

                            } else {

                                JUtils.ToastError(err);

                                // onError ends the refresh state, so the pull-to-refresh indicator
                                // does not stay stuck.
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

                        JUtils.ToastError(statusCode);

                        getRefreshSubscriber().onError(null);

                    }

                });

    }


    public void getTeamMoney() {

        RequestAgent requestAgent = new RequestAgent().setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentgetcostcount")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        // This request never opens a progress dialog itself; dismissing here
                        // closes whatever dialog the view is currently showing.
                        getView().getExpansion().dismissProgressDialog();

                        try {

                            int err = response.optInt("err", 0);

                            if (err == 0) {


                                // Absent fields default to 0. Only some fields reach the header:
                                // shouyi as total_proceeds, zongshouyi as tolShouyi, curshouyi as
                                // tolToday, limitshouyi as yueshouyi and mcnt as today_proceeds,
                                // along with the parsed payoffinfo list.
                                int atprice = response.optInt("atprice", 0);
                                int limit_total_proceeds = response.optInt("limit", 0);
                                int total_proceeds = response.optInt("shouyi", 0);
                                int today_proceeds = response.optInt("mcnt", 0);
                                int limit_proceeds = response.optInt("limitapply", 0);
                                int tolShouyi = response.optInt("zongshouyi", 0);
                                int tolToday = response.optInt("curshouyi", 0);
                                int yueshouyi = response.optInt("limitshouyi", 0);

                                // A missing "payoffinfo" parses as an empty rate list rather than
                                // failing.
                                List<AgentRateBean> rate = JsonManager.jsonToList(response.optString("payoffinfo", "[]"), AgentRateBean.class);
                                getView().agentHeaderAdapter.setTeamInfo(rate, total_proceeds, tolShouyi, tolToday, yueshouyi, today_proceeds);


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

    public void agentSubmit() {

        // The dialog is made non-cancellable, so the user cannot dismiss it before the response.
        // The cast to DefaultViewExpansionDelegate is what exposes mProgressDialog.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        RequestAgent requestAgent = new RequestAgent().setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentapply")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        getView().getExpansion().dismissProgressDialog();

                        try {

                            int err = response.optInt("err", 0);


                            if (err == 0) {

                                JUtils.Toast("申请成功");
                                // After a successful application, other bus subscribers are told
                                // the user info changed.
                                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CHANGE_USER_INFO"));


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

    public void getMyYqmFa() {

        RequestAgent requestAgent = new RequestAgent().setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentgetyquser")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        getView().getExpansion().dismissProgressDialog();

                        try {

                            int err = response.optInt("err", 0);


                            if (err == 0) {
                                // If "ok" is not an object, optJSONObject returns null. The
                                // resulting NullPointerException is caught below and reported as
                                // 9027.
                                String yqmUid = response.optJSONObject("ok").optString("Uid");
                                String yqmNick = response.optJSONObject("ok").optString("Nick");
                                String yqmAvatar = response.optJSONObject("ok").optString("Avatar");
                                getView().agentHeaderAdapter.setAgentStatus(yqmUid, yqmNick, yqmAvatar);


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

    public void getAgentUserCode(final int type) {
        // Unlike the other requests, this one also sends the style "android_agent", the app's
        // channel name and the value 102 as v_code.
        RequestAgent requestAgent = new RequestAgent().setStyle("android_agent").set_channel(BaseApplication.getInstance().getChannelName()).set_v_code(102).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentgetyqcode")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            String title = response.optString("title", "");
                            String url = response.optString("url", "");
                            String ok = response.optString("ok", "");

                            // Code with err != 0 and type != 0 shows an error toast.
                            if (err == 0 && type != 0) {
                                BaseApplication.getInstance().getShareBean().set_agent_title(LhjUtlis.replaceShareTitle(title)).set_agent_url(url).setYqm(ok);

                                // This URL is built only after the share bean has been filled in
                                // above.
                                String share_url = BaseApplication.getInstance().share_url_agent("");

                                getView().init_QR_code(ok, share_url);
                            } else if (err != 0 && type != 0) {
                                JUtils.ToastError(err);
                            }


                        } catch (Exception e) {

                            e.printStackTrace();
                            // In silent mode, parse failures are also swallowed.
                            if (type != 0) {
                                JUtils.ToastError(9027);
                            }


                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        if (type != 0) {
                            JUtils.ToastError(statusCode);
                        }


                    }

                });


    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The page index sent is one less than getCurPage(); for example, current page 2 requests
        // p=1. The refresh path sends p=0 for the same list.
        RequestAgent requestAgent = new RequestAgent().setP(getCurPage() - 1).setShowmbr(1).setAgentuid(UserDataManager.newInstance().getUserInfo().getId()).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agnetgetmember")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {

                                List<AgentMemberBean> datas = JsonManager.jsonToList(response.optString("ok", ""), AgentMemberBean.class);
                                // Each page is appended through the load-more subscriber rather
                                // than replacing the list.
                                getMoreSubscriber().onNext(datas);

                            } else {

                                JUtils.ToastError(err);

                                getMoreSubscriber().onError(null);

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getMoreSubscriber().onError(null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        // Failures go to JUtils.toLogin with the status code and 2 instead of a
                        // plain toast, then end the load-more state.
                        JUtils.toLogin(getView(), statusCode, 2);

                        getMoreSubscriber().onError(null);


                    }

                });
    }

    public void more(AgentMemberBean data, int i) {

        // i is treated as an adapter position that counts the single header, so i - 1 is the data
        // index; i = 3 reads the third member. The data parameter is not used.
        final AgentMemberBean ae = (AgentMemberBean) getAdapter().getItem(i - 1);
        // Requests that member's next child page: p is the member's stored page plus one, and
        // agentuid is the member's uid.
        RequestAgent requestAgent = new RequestAgent().setP(ae.get_p() + 1).setShowmbr(1).setAgentuid(ae.getUid()).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String requestJson = JsonManager.beanToJson(requestAgent);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agnetgetmember")
                .jsonParams(requestJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {

                                List<AgentMemberBean> datas = JsonManager.jsonToList(response.optString("ok", "[]"), AgentMemberBean.class);

                                // New children are appended to the member's own child list, not to
                                // the adapter's data.
                                ae.getChildList().addAll(datas);

                                // The page advances only when rows came back, so an empty page is
                                // retried with the same p. noMore becomes true once getMcnt() <=
                                // loaded children; for example, mcnt 25 with 20 loaded stays
                                // false, and after 5 more it turns true.
                                ae.set_p(datas.size() > 0 ? ae.get_p() + 1 : ae.get_p()).set_noMore(ae.getMcnt() <= ae.getChildList().size() ? true : false);


                                // A full refresh redraws every row so the expanded child list
                                // appears.
                                getAdapter().notifyDataSetChanged();

                            } else {
                                JUtils.ToastError(err);

                                // Errors here are reported through the load-more subscriber even
                                // though this path did not start a load-more.
                                getMoreSubscriber().onError(null);

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getMoreSubscriber().onError(null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        JUtils.toLogin(getView(), statusCode, 2);

                        getMoreSubscriber().onError(null);


                    }

                });

    }
}

/*
 * Loads the weekly ranking data for WeekBlessListActivity over HTTP and feeds it into the list's
 * refresh and load-more subscribers. A refresh chains two requests: last week's ranking first,
 * then this week's first page, whose callback merges both lists through setUI. The prize tiers are
 * fetched alongside that chain. The retention task is requested only after this week's page
 * succeeds with entries for a logged-in user. Paging reuses the shared RequestBless in ri and asks
 * only for further rows of this week. Every callback writes its result back to the activity
 * through getView().
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBless;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeekBlessListActivityPresenter
        extends BeamListActivityPresenter<WeekBlessListActivity, WeekBlessBean>
        implements RecyclerArrayAdapter.OnItemClickListener {


    @Override
    protected void onCreateView(WeekBlessListActivity view) {
        super.onCreateView(view);
        // Row taps are sent to onItemClick, which does nothing; navigation to goods comes from the
        // goods image click in WeekBlessListViewHolder.
        getAdapter().setOnItemClickListener(this);
    }

    /**
     * Shared by requestData and onLoadMore. Both set page and week on it before each request, so
     * neither relies on values left by the other.
     */
    RequestBless ri = new RequestBless();

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always starts with last week's list. This week's list is requested only after
        // that answer arrives. The prize tiers for the header's prize button load alongside.
        requestLastData();
        // Runs apart from the list chain, so the prize data may arrive before or after the lists.
        requestPrizeData();
    }

    /**
     * list is last week's ranking for the header, valuess is this week's rows, and list1 is the
     * remaining time. If both are empty, the refresh gets an empty list. If last week has entries
     * but this week is empty, the refresh gets one flag_dis placeholder, which the view holder
     * hides, so the refresh is not empty. Otherwise this week's rows are shown, even when last
     * week is empty.
     */
    public void setUI(List<WeekBlessBean> list, List<WeekBlessBean> valuess, int list1) {
        getView().initHeaderAdapter(list, list1);
        if (list.size() == 0 && valuess.size() == 0) {
            getRefreshSubscriber().onNext(new ArrayList<>());
        } else if (list.size() > 0 && valuess.size() == 0) {
            List<WeekBlessBean> strings = new ArrayList<>();
            strings.add(new WeekBlessBean().setFlag_dis(true));
            getRefreshSubscriber().onNext(strings);
        } else getRefreshSubscriber().onNext(valuess);
    }

    public void requestData(final List<WeekBlessBean> list) {
        // Always asks for page 0 of week 0; later pages come from onLoadMore.
        String json = JsonManager.beanToJson(ri
                .setP(0)
                .setWeek(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/special/getrankopenbox")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                JSONObject ok_data = response.optJSONObject("ok");
                                // lefttime defaults to 0 and list to an empty array when the keys
                                // are missing.
                                int lefttime = ok_data.optInt("lefttime", 0);
                                String list_1 = ok_data.optString("list", "[]");
                                String self = ok_data.optString("self", "");
                                List<WeekBlessBean> toollist = JsonManager.jsonToList(list_1, WeekBlessBean.class);
                                WeekBlessBean self1 = JsonManager.jsonToBean(self, WeekBlessBean.class);
                                setUI(list, toollist, lefttime);
                                // The retention task, and with it setData for the bottom bar, is
                                // requested only when this week has entries and the user is logged
                                // in. Otherwise the bar is hidden.
                                if (toollist.size() > 0 && UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
                                    retentionTask(self1);
                                } else {
                                    getView().kong();
                                }
                            } else {
                                JUtils.ToastError(err);
                                // On a server error the header still gets last week's ranking, and
                                // the body falls into the empty or placeholder case of setUI.
                                setUI(list, new ArrayList<>(), 0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            // A parse exception ends the refresh with an error without calling
                            // setUI, so last week's list from this chain never reaches the header.
                            getRefreshSubscriber().onError(null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure ends the refresh the same way, without setUI.
                        getRefreshSubscriber().onError(null);

                    }
                });

    }

    /**
     * 加载更多，直接加载更多，，，，没得头部了
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is getCurPage() - 1, so if getCurPage() returns 2 the request carries p =
        // 1.
        String json = JsonManager.beanToJson(ri
                .setP(getCurPage() - 1)
                .setWeek(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/special/getrankopenbox")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                JSONObject ok_data = response.optJSONObject("ok");
                                String list_1 = ok_data.optString("list", "[]");
                                List<WeekBlessBean> toollist = JsonManager.jsonToList(list_1, WeekBlessBean.class);
                                //不需要别的数据
                                getMoreSubscriber().onNext(toollist);
                            } else {
                                JUtils.ToastError(err);
                                // Server errors and parse errors both hand an empty page to the
                                // load-more subscriber instead of an error; only a network failure
                                // reports onError.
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
                        getMoreSubscriber().onError(null);
                    }
                });
    }


    /**
     * Fetches the retention tasks for box type 0, sending the user's access token, then passes
     * them with the user's own ranking entry dd to setData.
     */
    public void retentionTask(final WeekBlessBean dd) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/getwanliutasklist")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // ok is read as a raw JSON array string before err is checked. An
                            // error code, an exception or a network failure never calls setData,
                            // so the bottom bar keeps its previous state.
                            String ok = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {

                                List<RetentionTaskBean> tool_data = JsonManager.jsonToList(ok, RetentionTaskBean.class);
                                getView().setData(dd, tool_data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });

    }

    public void requestLastData() {
        //上周的
        String json = JsonManager.beanToJson(new RequestBless()
                .setWeek(-1)
                .setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        // Every outcome, whether success, server error, exception or network failure, still calls
        // requestData, so this week's list always loads. On failure it simply gets an empty
        // last-week list.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/special/getrankopenbox")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                JSONObject ok = response.optJSONObject("ok");
                                String list = ok.optString("list", "[]");
                                List<WeekBlessBean> list1 = JsonManager.jsonToList(list, WeekBlessBean.class);
                                requestData(list1);
                            } else {
                                requestData(new ArrayList<>());
                                JUtils.ToastError(err);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            requestData(new ArrayList<>());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        requestData(new ArrayList<>());

                    }
                });
    }


    /**
     * Sends the same last-week parameters as requestLastData to the reward info endpoint. In its
     * response, ok is the tier array itself rather than an object.
     */
    public void requestPrizeData() {
        String json = JsonManager.beanToJson(new RequestBless()
                .setWeek(-1)
                .setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/special/getrankopenboxrewardinfo")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String list = response.optString("ok", "[]");
                                List<WeekBlessBean> list1 = JsonManager.jsonToList(list, WeekBlessBean.class);
                                getView().setPrizeData(list1);
                            } else {
                                // On any error the prize dialog is neither created nor updated,
                                // and only a toast appears.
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
     * Row taps are ignored here.
     */
    @Override
    public void onItemClick(int i) {

    }
}

/*
 * Loads the weekly ranking history for its activity from two endpoints. One returns a paged
 * ranking list, which goes into the list framework's refresh and load-more subscribers; the other
 * returns prize tiers, which go straight to the view. Both list calls reuse one RequestBless
 * object and set page and week on it before each send. The prize call builds its own object, so it
 * cannot disturb the page. Server errors reported in the err field are shown as toasts, and what
 * reaches the subscribers on failure differs between refresh and load-more.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBless;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeekBlessHistoryActivityPresenter extends BeamListActivityPresenter<WeekBlessHistoryActivity, WeekBlessBean> implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(WeekBlessHistoryActivity view) {
        super.onCreateView(view);
        // Registers this presenter for row taps, but onItemClick is empty, so a row tap does
        // nothing; only the goods image inside a row navigates.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * A refresh always reloads the first page, and the prize tiers for the prize button.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
        requestPrizeData();
    }

    /**
     * Shared by requestData and onLoadMore. Each sets p and week before serializing, so neither
     * sends a value left over from the other.
     */
    RequestBless requestBless = new RequestBless();

    public void requestData() {
        // The first page is sent as p 0 with week -1; the uid comes from the user info held by
        // UserDataManager.
        String requestStr = JsonManager.beanToJson(requestBless
                .setP(0)
                .setWeek(-1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())

                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );

        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/special/getrankopenbox").jsonParams("" + requestStr).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        // The ranking list sits under ok.list. If ok is missing, optJSONObject
                        // gives null, the next line throws, and control lands in the catch below.
                        JSONObject ok = response.optJSONObject("ok");
                        String data = ok.optString("list", "[]");
                        List<WeekBlessBean> item = JsonManager.jsonToList(data, WeekBlessBean.class);
                        getRefreshSubscriber().onNext(item);
                    } else {
                        // A non-zero err is shown as a toast and an empty list is still delivered,
                        // so the refresh completes with no rows instead of going through onError.
                        JUtils.ToastError(err);
                        getRefreshSubscriber().onNext(new ArrayList<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                    // A parse failure is shown as a toast with a fixed code and reported as an
                    // error with no throwable.
                    getRefreshSubscriber().onError(null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getRefreshSubscriber().onError(null);
            }
        });
    }

    public void requestPrizeData() {
        String requestStr = JsonManager.beanToJson(new RequestBless()
                .setWeek(0)
                .setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/special/getrankopenboxrewardinfo").jsonParams("" + requestStr).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        // Here ok is itself the JSON array of prize tiers, not an object that
                        // holds a list.
                        String data = response.optString("ok", "[]");
                        List<WeekBlessBean> ss = JsonManager.jsonToList(data, WeekBlessBean.class);
                        // Hands the tiers to the activity, which builds or updates its prize
                        // dialog.
                        getView().setPrizeData(ss);
                    } else {
                        // On error the dialog is left as it was; if it was never built, the prize
                        // button stays inert.
                        JUtils.ToastError(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure shows the HTTP status code in a toast.
                JUtils.ToastError(statusCode);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The page index is getCurPage() minus one, so a current page of 2 sends p 1; refresh
        // always sends p 0.
        String requestStr = JsonManager.beanToJson(requestBless.setP(getCurPage() - 1).setWeek(-1).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/special/getrankopenbox").jsonParams("" + requestStr).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {

                    int err = response.optInt("err");
                    if (err == 0) {

                        JSONObject ok = response.optJSONObject("ok");
                        String data = ok.optString("list", "[]");

                        List<WeekBlessBean> item = JsonManager.jsonToList(data, WeekBlessBean.class);
                        getMoreSubscriber().onNext(item);
                    } else {
                        // Unlike refresh, both a server error and a parse failure deliver an empty
                        // page through onNext; only a network failure reaches onError.
                        JUtils.ToastError(err);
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

}

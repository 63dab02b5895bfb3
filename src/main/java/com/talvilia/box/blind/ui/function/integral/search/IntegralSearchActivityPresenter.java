/*
 * Fetches search results for IntegralSearchActivity and opens the details of a tapped goods. One
 * RequestIntegral, ri, is the paging state shared by both requests. onRefresh fills all its fields
 * and sets page 0, while onLoadMore only bumps the page and resends it, so load-more keeps the
 * name and filters of the last refresh. Results and failures reach the list through the refresh
 * and more subscribers.
 */
package com.talvilia.box.blind.ui.function.integral.search;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Searches the points goods page by page: goodspage over all categories (Goodstype 0) filtered by
 * Name; like the category screen, a refresh reads "p2" and load-more reads "p1".
 */
public class IntegralSearchActivityPresenter extends BeamListActivityPresenter<IntegralSearchActivity, IntegralBean> implements RecyclerArrayAdapter.OnItemClickListener {

    RequestIntegral ri = new RequestIntegral();

    @Override
    protected void onCreateView(IntegralSearchActivity view) {
        super.onCreateView(view);
        // Taps on grid cells reach onItemClick below.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        IntegralBean bean = getAdapter().getItem(position);
        // Entries that are missing or have no positive id are ignored.
        if (bean != null && bean.getId() > 0) {
            BaseApplication.getInstance().requestGoodsDetailsIntegral(getView(), bean.getId(), false, 0);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Without a submitted keyword no request is sent and the list is emptied.
        if (TextUtils.isEmpty(getView().keyword)) {
            getRefreshSubscriber().onNext(new ArrayList<IntegralBean>());
            return;
        }
        // Uid is the logged-in user's id, or an empty string when logged out.
        String j = JsonManager.beanToJson(ri.setP(0).setName(getView().keyword).setGoodstype(0).setSorttype(0)
                .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ?
                        UserDataManager.newInstance().getUserInfo().getId() : ""));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.mystery-shop.example/manghe/notoken/goodspage")
                .jsonParams(j + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            // A non-zero err shows a toast and empties the list. A parse exception
                            // or network failure instead ends the refresh through onError.
                            if (err == 0) {
                                getRefreshSubscriber().onNext(JsonManager.jsonToList(response.optString("p2", "[]"), IntegralBean.class));
                            } else {
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<IntegralBean>());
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

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (TextUtils.isEmpty(getView().keyword)) {
            getMoreSubscriber().onNext(new ArrayList<IntegralBean>());
            return;
        }
        // The page is bumped before sending, and each failure path below steps it back, so the
        // next load-more asks for the same page. For example, after a refresh P is 0 and load-more
        // sends 1; if that fails P returns to 0 and the retry sends 1 again.
        String j = JsonManager.beanToJson(ri.setP(ri.getP() + 1));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.mystery-shop.example/manghe/notoken/goodspage")
                .jsonParams(j + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                getMoreSubscriber().onNext(JsonManager.jsonToList(response.optString("p1", "[]"), IntegralBean.class));
                            } else {
                                JUtils.ToastError(err);
                                // Only this load-more failure shows a toast; the other two step
                                // the page back silently.
                                ri.setP(ri.getP() - 1);
                                getMoreSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ri.setP(ri.getP() - 1);
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ri.setP(ri.getP() - 1);
                        getMoreSubscriber().onError(null);
                    }
                });
    }
}

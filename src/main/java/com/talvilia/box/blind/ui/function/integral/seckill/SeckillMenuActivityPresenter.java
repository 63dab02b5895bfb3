/*
 * Feeds the flash-sale list through the base list presenter. onRefresh and onLoadMore each post
 * one page request and pass the parsed rows to the refresh or more subscriber. Both requests reuse
 * the single request object ri: a refresh fixes the filters and resets the page, and each
 * load-more only advances the page on top of those. Row taps reach onItemClick, which is
 * registered with the adapter when the view is created.
 */
package com.talvilia.box.blind.ui.function.integral.seckill;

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
 * Loads the points flash-sale goods (category 100 of goodspage) page by page; a refresh reads
 * "p2" and load-more reads "p1", as on the category screen. A tap opens the goods details.
 */
public class SeckillMenuActivityPresenter extends BeamListActivityPresenter<SeckillMenuActivity, IntegralBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Shared request state. onRefresh sets page 0, the filters and the user id; onLoadMore changes
     * only the page, so it relies on an earlier refresh having set the rest.
     */
    RequestIntegral ri = new RequestIntegral();

    @Override
    protected void onCreateView(SeckillMenuActivity view) {
        super.onCreateView(view);
        // The presenter itself receives row taps. It is registered once, when the view is
        // attached.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        IntegralBean bean = getAdapter().getItem(position);
        // A null item or a row without a positive id is ignored instead of opening a details page.
        if (bean != null && bean.getId() > 0) {
            BaseApplication.getInstance().requestGoodsDetailsIntegral(getView(), bean.getId(), false, 0);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts at page 0 with goods type 100 and sort type 0. The uid is the
        // logged-in user's id, or an empty string when logged out, so a logged-out user sends uid
        // "".
        String j = JsonManager.beanToJson(ri.setP(0).setGoodstype(100).setSorttype(0)
                .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ?
                        UserDataManager.newInstance().getUserInfo().getId() : ""));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.mystery-shop.example/manghe/notoken/goodspage")
                .jsonParams(j + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt returns 0 when "err" is missing, so a reply without it is
                            // treated as success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing key falls back to "[]", which gives an empty list
                                // instead of a parse error.
                                getRefreshSubscriber().onNext(JsonManager.jsonToList(response.optString("p2", "[]"), IntegralBean.class));
                            } else {
                                JUtils.ToastError(err);
                                // On a server error the refresh completes with no rows rather than
                                // ending in an error.
                                getRefreshSubscriber().onNext(new ArrayList<IntegralBean>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            // A parsing failure ends the refresh as an error after the toast.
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
        // Next page: only p changes, and the filters and uid from the last refresh are sent again.
        // After a refresh p is 0, so the first load-more sends p 1 and the next sends p 2.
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
                                // Undo the increment so the next load-more asks for the same page.
                                // A failed request for p 2 leaves p at 1, and the retry sends p 2
                                // again.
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
                        // Same rollback on a network failure. Unlike refresh, no toast is shown
                        // here.
                        ri.setP(ri.getP() - 1);
                        getMoreSubscriber().onError(null);
                    }
                });
    }
}

/*
 * Drives a paged product list in IntegralCategoryActivity. Refresh fetches the first page for the
 * activity's current sort and goods type, load-more fetches the next page, and an item click opens
 * the goods details through BaseApplication. Both requests post JSON built from the shared
 * RequestIntegral ri, whose page counter p is reset to 0 on refresh, stepped up before each
 * load-more and stepped back when that load fails. Results go to the base list presenter's refresh
 * or more subscriber. A successful refresh also marks the matching entry in the activity's pe list
 * as selected and updates the title.
 */
package com.talvilia.box.blind.ui.function.integral;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.PaixuEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntegralCategoryActivityPresenter extends BeamListActivityPresenter<IntegralCategoryActivity, IntegralBean> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Request body reused across calls; load-more changes only p, so it resends the sort, goods
     * type and uid set by the last requestData.
     */
    RequestIntegral ri = new RequestIntegral();

    /**
     * Index in pe of the entry matched on the last type 2 refresh; stays -1 until then and keeps
     * its old value when no entry matches.
     */
    int _pos = -1;

    @Override
    protected void onCreateView(IntegralCategoryActivity view) {
        super.onCreateView(view);
        // Registers this presenter for item clicks on the list adapter once the view is attached.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Looks up the tapped bean by adapter position and hands its id to the app-wide details
        // request, with the activity as the view.
        IntegralBean _Index = getAdapter().getItem(position);
        BaseApplication.getInstance().requestGoodsDetailsIntegral(getView(), _Index.getId(), false, 0);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Type 2 marks a refresh, which also redraws the category menu and scrolls it to the
        // selection; the current sort and goods type are read from the activity.
        requestData(2, getView().paixutype, getView().goodstype);
    }

    /**
     * type only decides whether the category menu is redrawn and scrolled (2) or not; paixutype
     * and goodstype are written back to the activity only after the server answers err 0, so a
     * failed request keeps the old filter.
     */
    public void requestData(final int type, final int paixutype, final int goodstype) {
        // Resets the page to 0 and sends an empty uid when the user is not logged in.
        String j = JsonManager.beanToJson(ri.setP(0).setSorttype(paixutype)
                .setGoodstype(goodstype).setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ?
                        UserDataManager.newInstance().getUserInfo().getId() : ""));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.mystery-shop.example/manghe/notoken/goodspage")
                .jsonParams(j + "")
                .tag(IntegralCategoryActivityPresenter.this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                getView().paixutype = paixutype;
                                getView().goodstype = goodstype;
                                // Every entry whose id equals goodstype is flagged and sets the
                                // title, so with duplicates the last match wins; all others are
                                // unflagged, and the menu adapter reads these flags to style its
                                // rows.
                                for (int i = 0; i < getView().pe.size(); i++) {
                                    PaixuEntity pe = getView().pe.get(i);
                                    if (pe.getId() == goodstype) {
                                        pe.set_flag(true);
                                        getView().setUserTitle(pe.getName());
                                        if (type == 2) {
                                            _pos = i;
                                        }
                                    } else {
                                        pe.set_flag(false);
                                    }
                                }
                                if (type == 2 && getView().paixuAdapter != null) {
                                    getView().paixuAdapter.notifyDataSetChanged();
                                    // Scrolls only when the selection is past the first entry,
                                    // posting so the RecyclerView first handles the redraw; a
                                    // match at index 3 sets _pos to 3 and scrolls to row 3, while
                                    // a match at index 0 causes no scroll.
                                    if (_pos > 0 && getView().view_integral_paixu_rv != null) {
                                        getView().view_integral_paixu_rv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().view_integral_paixu_rv.smoothScrollToPosition(_pos);
                                            }
                                        });
                                    }
                                }
                                long now = response.optLong("now", 0);
                                // The first page is read from the p2 key, defaulting to an empty
                                // array, and an empty result still goes out as onNext, so the list
                                // shows as empty instead of failed.
                                String p2 = response.optString("p2", "[]");
                                List<IntegralBean> p1List = JsonManager.jsonToList(p2, IntegralBean.class);
                                if (p1List.size() == 0) {
                                    getRefreshSubscriber().onNext(new ArrayList<>());
                                } else {
                                    getRefreshSubscriber().onNext(p1List);
                                }
                            } else {
                                // A server error code is toasted and the list is emptied through
                                // onNext instead of onError.
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure shows the toast for code 9027 and ends the refresh
                            // with onError.
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances the page before sending, for example from 0 to 1 after a refresh; every failure
        // path below subtracts one, so the next attempt asks for the same page again.
        String j = JsonManager.beanToJson(ri.setP(ri.getP() + 1));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.mystery-shop.example/manghe/notoken/goodspage")
                .jsonParams(j + "")
                .tag(IntegralCategoryActivityPresenter.this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok");
                            int err = response.optInt("err");
                            if (err == 0) {
                                // Later pages are read from the p1 key, while the refresh reads
                                // p2; an empty page is passed on as an empty onNext.
                                String p1 = response.optString("p1", "[]");
                                List<IntegralBean> p1List = JsonManager.jsonToList(p1, IntegralBean.class);
                                if (p1List.size() > 0) {
                                    getMoreSubscriber().onNext(p1List);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<>());
                                }
                            } else {
                                JUtils.ToastError(err);
                                // Restores the page counter before onError, so a retry requests
                                // the page that failed.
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

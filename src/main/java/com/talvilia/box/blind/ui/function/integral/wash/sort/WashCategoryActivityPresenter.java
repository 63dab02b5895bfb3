/*
 * Drives a goods screen browsed by category. On refresh it fires four independent POST requests:
 * one fills a banner, two fill category lists and one loads the first chunk of goods into the
 * list. Loading more re-posts the goods request. The view's shared rsc object carries the selected
 * keys between calls, so getGoods and onLoadMore read whatever keys the activity last stored
 * there. Each response is parsed with Gson into a Response wrapper whose code 0 means success, and
 * results go to the view or to the list's refresh and more subscribers.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.model.sc.LunBoBean;
import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * Supplies data for the activity's goods list and also handles taps on its rows.
 */
public class WashCategoryActivityPresenter extends BeamListActivityPresenter<WashCategoryActivity, WashGoodsBean> implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(WashCategoryActivity view) {
        super.onCreateView(view);
        // Row taps on the goods list are routed to onItemClick.
        getAdapter().setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(int i) {
        WashGoodsBean goods = getAdapter().getItem(i);
        // A null item, or one without an id, is ignored, so no detail request is made for it.
        if (goods == null || TextUtils.isEmpty(goods.getId())) {
            return;
        }

        // Opens the goods details through the application object, passing the view and the goods
        // id together with the fixed values false, 0 and 0.
        BaseApplication.getInstance().requestScGoodsDetails(getView(), goods.getId(), false, 0,0);
    }

    @Override
    public void onRefresh() {
        // super.onRefresh runs first so the base list presenter starts its refresh before the
        // requests below. The four requests are independent, and their callbacks can arrive in any
        // order.
        super.onRefresh();
        getlunbo();
        getGoodsType();
        // Uses the first-level key currently held in rsc, not one returned by getGoodsType, which
        // may still be in flight.
        getGoodsType2(getView().rsc.get_onetKey());
        getGoods();
    }

    public void getGoodsType() {
        // The body is a fresh RequestScapi with only a fixed style set. The same endpoint also
        // serves getGoodsType2 and getlunbo, which differ only by style.
        String jsonStr = JsonManager.beanToJson(new RequestScapi().setStyle("分类"));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/scapi/common/getnavigate")
                .jsonParams(jsonStr + "").tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // The anonymous TypeToken keeps the generic List type so Gson builds
                            // WashCategoryBean elements rather than raw maps.
                            Response<List<WashCategoryBean>> ret1 = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<List<WashCategoryBean>>>() {
                                    }.getType());
                            // Code 0 hands the list to the view. Any other code shows the server's
                            // err text.
                            if (ret1.getCode() == 0) {
                                getView().initOneAdapter(ret1.getData());
                            } else {
                                JUtils.Toast(ret1.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Transport failures show a toast keyed by the HTTP status code.
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * Same request as getGoodsType but with the caller's style. The result goes to initTwoAdapter
     * instead.
     */
    public void getGoodsType2(String style) {
        String jsonStr = JsonManager.beanToJson(new RequestScapi().setStyle(style));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/scapi/common/getnavigate")
                .jsonParams(jsonStr + "").tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<List<WashCategoryBean>> ret1 = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<List<WashCategoryBean>>>() {
                                    }.getType());
                            if (ret1.getCode() == 0) {
                                getView().initTwoAdapter(ret1.getData());
                            } else {
                                JUtils.Toast(ret1.getErr());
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

    public void getGoods() {
        // When the second-level key equals the integral_wash_tv2 resource text, no second-level
        // key is sent. For example, first key A gives "A " with that text, while second key B
        // gives "A B".
        String key = getView().rsc.get_twoKey().equals(getView().getString(R.string.integral_wash_tv2)) ? "" : getView().rsc.get_twoKey();
        // This changes the shared rsc object: setP(0), the combined keys and the uid stay in it,
        // and onLoadMore later reuses those same keys.
        String jsonStr = JsonManager.beanToJson(getView().rsc.setP(0).setKeys(getView().rsc.get_onetKey() + " " + key)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/scapi/common/getgoods")
                .jsonParams(jsonStr + "").tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> ret1 = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<WashGoodsUpBean>>() {
                                    }.getType());
                            if (ret1.getCode() == 0) {
                                // Delivers the first chunk of goods to the list through the
                                // refresh subscriber.
                                getRefreshSubscriber().onNext(ret1.getData().getGd());
                                // The app bar collapses only when the keys split into more than
                                // one space-separated part. "A B" gives two parts and collapses
                                // it. "A " gives just one, because Java's split drops trailing
                                // empty strings, so the bar stays expanded.
                                String keys = getView().rsc.getKeys();
                                boolean flag = false;
                                if (!TextUtils.isEmpty(keys) && keys.split(" ").length > 1) {
                                    flag = true;
                                }
                                getView().app_bar_layout.setExpanded(!flag);
                                // Scrolls back to the top so the new results start at the first
                                // row.
                                getView().getListView().getRecyclerView().smoothScrollToPosition(0);
                            } else {
                                JUtils.Toast(ret1.getErr());
                                // Reports the failure to the refresh subscriber rather than
                                // leaving the refresh pending.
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

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Only P and uid change here, so the keys are whatever getGoods last stored in rsc. P is
        // getCurPage() minus one, for example 1 when getCurPage() returns 2.
        String jsonStr = JsonManager.beanToJson(getView().rsc.setP(getCurPage() - 1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/scapi/common/getgoods")
                .jsonParams(jsonStr + "").tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> ret1 = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<WashGoodsUpBean>>() {
                                    }.getType());
                            // The goods are passed on without examining the code. If data is
                            // absent, the resulting exception is sent to the more subscriber's
                            // onError.
                            getMoreSubscriber().onNext(ret1.getData().getGd());
                        } catch (Exception e) {
                            e.printStackTrace();
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Load-more failures show no toast and only signal onError.
                        getMoreSubscriber().onError(null);
                    }
                });
    }

    /**
     * Fetches banner items with a fixed style. Errors are swallowed and a non-zero code leaves the
     * banner as it was, so the banner never affects the goods list.
     */
    public void getlunbo() {
        String jsonStr = JsonManager.beanToJson(new RequestScapi().setStyle("轮播2Android"));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/scapi/common/getnavigate")
                .jsonParams(jsonStr + "").tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<List<LunBoBean>> ret1 = new Gson().fromJson(response.toString()
                                    , new TypeToken<Response<List<LunBoBean>>>() {
                                    }.getType());
                            if (ret1.getCode() == 0) {
                                getView().initBanner(ret1.getData());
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

}

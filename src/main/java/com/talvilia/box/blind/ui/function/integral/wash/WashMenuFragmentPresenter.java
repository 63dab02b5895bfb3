/*
 * Loads every part of the wash-goods screen over HTTP and hands the parsed results to
 * WashMenuFragment. onRefresh starts four separate requests at once: banner, categories, seckill
 * goods and the first goods page. Because they finish in any order, each updates only its own part
 * of the screen. Goods pages go through the base list presenter's refresh and more subscribers,
 * and the other requests call fragment methods directly. Each request parses a Response with Gson
 * and treats code 0 as success.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import android.text.TextUtils;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WashMenuFragmentPresenter extends BeamListFragmentPresenter<WashMenuFragment, WashGoodsBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Shared request object used for both the first goods page and later pages. Fields set in
     * getGoods, such as status 1, stay on it for the requests onLoadMore sends.
     */
    RequestScapi rsc = new RequestScapi();

    @Override
    public void onRefresh() {
        super.onRefresh();
        // These four calls do not wait for each other. Only the goods request, given 5, stops the
        // swipe refresh spinner when it ends.
        getlunbo();
        getGoodsType();
        getSecKill();
        getGoods(5);
    }

    @Override
    protected void onCreateView(WashMenuFragment view) {
        super.onCreateView(view);
        // The adapter exists once the view is created, so the item click listener is attached here
        // rather than in the constructor.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        WashGoodsBean washGoodsBean = getAdapter().getItem(position);
        // Items with no bean or an empty id are ignored instead of requesting details with a blank
        // id.
        if (washGoodsBean == null || TextUtils.isEmpty(washGoodsBean.getId())) {
            return;
        }

        BaseApplication.getInstance().requestScGoodsDetails(getView().getActivity(), washGoodsBean.getId(), false, 0, 0);


    }

    /**
     * The argument only decides whether the swipe refresh spinner is reset. The request itself
     * always asks for page 0 with status 1 and the current user's id.
     */
    public void getGoods(int p) {

        String jsonParams = JsonManager.beanToJson(rsc
                .setP(0)
                .setStatus(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mallsvc.example/scapi/common/getgoods")
                .jsonParams(jsonParams + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> serverResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());

                            if (serverResponse.getCode() == 0) {
                                // The gd list becomes the list's first page through the refresh
                                // subscriber. A non-zero code shows the server's err text and
                                // reports an error instead.
                                getRefreshSubscriber().onNext(serverResponse.getData().getGd());
                            } else {
                                JUtils.Toast(serverResponse.getErr());
                                getRefreshSubscriber().onError(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            //e->json转化异常
                            JUtils.ToastError(9027);
                            // A parse failure, including missing data, shows error toast 9027 and
                            // sends the refresh subscriber an error. The list therefore leaves its
                            // loading state either way.
                            getRefreshSubscriber().onError(null);
                        }

                        // The spinner is stopped and the swipe re-enabled after every outcome,
                        // including parse errors, so a failed refresh never leaves it spinning.
                        if (p == 5) {
                            getView().integral_srl.setRefreshing(false);
                            getView().integral_srl.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        //服务器异常
                        getRefreshSubscriber().onError(null);
                        if (p == 5) {
                            getView().integral_srl.setRefreshing(false);
                            getView().integral_srl.setEnabled(true);
                        }
                    }
                });

    }

    /**
     * Asks the navigate endpoint for the banner style. A non-zero code, a parse error or a network
     * failure leaves the current banner unchanged.
     */
    public void getlunbo() {
        String jsonParams = JsonManager.beanToJson(new RequestScapi()
                .setStyle("轮播Android"));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mallsvc.example/scapi/common/getnavigate")
                .jsonParams(jsonParams + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<List<LunBoBean>> serverResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<List<LunBoBean>>>() {
                            }.getType());

                            if (serverResponse.getCode() == 0) {
                                getView().initBanner(serverResponse.getData());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        //服务器异常

                    }
                });
    }

    /**
     * Uses the same endpoint as getlunbo with a different style value. On success the list
     * replaces the category strip through initOneAdapter, and failures keep the old strip.
     */
    public void getGoodsType() {
        String jsonParams = JsonManager.beanToJson(new RequestScapi()
                .setStyle("分类"));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mallsvc.example/scapi/common/getnavigate")
                .jsonParams(jsonParams + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<List<WashCategoryBean>> serverResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<List<WashCategoryBean>>>() {
                            }.getType());

                            if (serverResponse.getCode() == 0) {
                                getView().initOneAdapter(serverResponse.getData());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        //服务器异常

                    }
                });
    }

    /**
     * Asks for four seckill goods on page 0 for the current user. Every failure path passes an
     * empty list, which hides the seckill section instead of showing stale goods. The fragment
     * also calls this alone when the cart changes.
     */
    public void getSecKill() {

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mallsvc.example/scapi/common/getmiaosha")
                .jsonParams(JsonManager.beanToJson(new RequestScapi()
                        .setPsize(4)
                        .setP(0)
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())) + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> serverResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());

                            if (serverResponse.getCode() == 0) {

                                List<WashGoodsBean> gd = serverResponse.getData().getGd();

                                // Only the first three goods are displayed, since setSecKillData
                                // has three slots.
                                getView().setSecKillData(gd);


                            } else {
                                getView().setSecKillData(new ArrayList<>());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().setSecKillData(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        getView().setSecKillData(new ArrayList<>());
                    }
                });

    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests page getCurPage() - 1. For example, when the base presenter is at page 2, it
        // asks the server for p = 1, matching the 0-based first page sent by getGoods.
        String jsonParams = JsonManager.beanToJson(rsc
                .setP(getCurPage() - 1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mallsvc.example/scapi/common/getgoods")
                .jsonParams(jsonParams + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsUpBean> serverResponse = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsUpBean>>() {
                            }.getType());
                            //成功请求到数据
                            getMoreSubscriber().onNext(serverResponse.getData().getGd());

                        } catch (Exception e) {
                            e.printStackTrace();
                            //e->json转化异常
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        //服务器异常
                        getMoreSubscriber().onError(null);
                    }
                });


    }


}

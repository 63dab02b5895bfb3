/*
 * Drives the wash cart list screen by posting JSON requests to the cart API. Each request carries
 * the current user's id in the body and the user's access token in the Authorization header, and
 * Gson parses each reply. Results go to the list framework's refresh and load-more subscribers or
 * back to WashCartActivity. A refresh fetches page 0 and reports the cart count through changeUI,
 * and load-more fetches later pages through the shared scRequest. Quantity changes and deletions
 * use their own endpoints, and a successful deletion triggers a full refresh; retentionTips
 * fetches a tips object for the view separately from the list.
 */
package com.talvilia.box.blind.ui.function.integral.wash.cart;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsCartBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsCartUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class WashCartActivityPresenter extends BeamListActivityPresenter<WashCartActivity, WashGoodsCartBean> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Shared by requestData and onLoadMore; each of them sets both p and uid before serializing,
     * so a value left behind by the other call is always overwritten.
     */
    RequestScapi scRequest = new RequestScapi();

    @Override
    protected void onCreateView(WashCartActivity view) {
        super.onCreateView(view);
        // Routes row taps to onItemClick below.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        WashGoodsCartBean bean = getAdapter().getItem(position);
        // Taps are ignored on rows with no bean or an empty cart id, and on inactive goods, which
        // the view holder shows faded.
        if (bean == null || TextUtils.isEmpty(bean.getId())) return;
        if (!bean.isActive()) return;
        BaseApplication.getInstance().requestScGoodsDetails(getView(), bean.getGid(), false, getView().todo, 0);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Code 1 marks a refresh whose error toasts should be shown; requestData only toasts when
        // code is 1.
        requestData(1);
    }

    public void requestData(final int code) {
        // These three view calls run before the request is sent, whatever the request's outcome.
        getView().clear_fahuo();
        getView().clear_del();
        getView().change_wash_cart_type();

        // Always asks for page 0 for the signed-in user.
        String json = JsonManager.beanToJson(scRequest
                .setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
                .getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.cart-service.example/scapi/user/getgoodscart")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Stays 0 unless the server returns code 0, so changeUI gets the server's
                        // cnt on success and 0 on a server error or a parse failure.
                        int cnt = 0;
                        try {
                            Response<WashGoodsCartUpBean> rb = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsCartUpBean>>() {
                            }.getType());
                            if (rb.getCode() == 0) {
                                cnt = rb.getData().getCnt();
                                getRefreshSubscriber().onNext(rb.getData().getList());
                            } else {
                                // On a server error an empty list is still emitted, so the refresh
                                // finishes with no rows rather than an error.
                                getRefreshSubscriber().onNext(new ArrayList<WashGoodsCartBean>());
                                if (code == 1)
                                    JUtils.Toast(rb.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures, including a missing data object, toast the generic
                            // error only for code 1 and still end the refresh with an empty list.
                            if (code == 1)
                                JUtils.ToastError(9027);
                            getRefreshSubscriber().onNext(new ArrayList<WashGoodsCartBean>());
                        }
                        getView().changeUI(cnt);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (code == 1)
                            JUtils.ToastError(errorCode);
                        // -1 lets changeUI tell a network failure apart from an empty cart, which
                        // is reported as 0.
                        getView().changeUI(-1);
                        // Unlike the server-error path, a network failure ends the refresh with an
                        // error instead of an empty list.
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page index sent is getCurPage() - 1, e.g. a current page of 2 requests p=1; uid is
        // set again because scRequest is shared with requestData.
        String json = JsonManager.beanToJson(scRequest
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setP(getCurPage() - 1));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.cart-service.example/scapi/user/getgoodscart")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<WashGoodsCartUpBean> rb = new Gson().fromJson(response.toString(), new TypeToken<Response<WashGoodsCartUpBean>>() {
                            }.getType());
                            // Any failure to read data.list, including a null data object, lands
                            // in the catch and ends the load-more with an error.
                            getMoreSubscriber().onNext(rb.getData().getList());
                        } catch (Exception e) {
                            e.printStackTrace();
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getMoreSubscriber().onError(null);
                    }
                });
    }

    /**
     * 增减购物车 Goods 数量
     *
     * @param num   增减后的数量
     * @param goods 购物车 Goods 对象
     */
    public void cartUpdateGoodsNum(int num, WashGoodsCartBean goods, int i) {
        // A new RequestScapi is built so scRequest's paging value is left alone; num is the new
        // absolute quantity, e.g. 4 when stepping up from 3, not a delta.
        String json = JsonManager.beanToJson(new RequestScapi()
                .setId(goods.getId())
                .setNum(num)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.cart-service.example/scapi/user/addgoodscartnum")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Response<Object> rb = new Gson().fromJson(response.toString(), new TypeToken<Response<Object>>() {
                            }.getType());
                            // The row at index i is updated through xiugaishuliangUi only after
                            // the server accepts the change; otherwise the server's err text is
                            // toasted.
                            if (rb.getCode() == 0)
                                getView().xiugaishuliangUi(num, goods, i);
                            else
                                JUtils.Toast(rb.getErr());
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        JUtils.ToastError(errorCode);
                    }
                });
    }

    /**
     * 删除商品
     *
     * @param ids 购物车商品ID
     */
    public void cartDelGoods(ArrayList<String> ids) {
        String json = JsonManager.beanToJson(new RequestScapi()
                .setIds(ids)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.cart-service.example/scapi/user/delgoodscart")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The progress dialog is dismissed before parsing on both success and
                        // failure, so a parse error cannot leave it showing.
                        getView().getExpansion().dismissProgressDialog();
                        try {

                            Response<Object> rb = new Gson().fromJson(response.toString(), new TypeToken<Response<Object>>() {
                            }.getType());
                            // A successful delete reloads the list through onRefresh, which
                            // re-runs requestData(1) and so also shows its error toasts.
                            if (rb.getCode() == 0)
                                onRefresh();
                            else
                                JUtils.Toast(rb.getErr());
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(errorCode);
                    }
                });
    }

    public void retentionTips() {
        // Uses RequestBox with sc=1 instead of RequestScapi, against a different API path from the
        // cart calls.
        String json = JsonManager.beanToJson(new RequestBox()
                .setSc(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.cart-service.example/manghe/user/getwanliutasklist2")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // The tips object is read from the "ok" key, which defaults to an
                            // empty object. It is used only when "err" is 0, and a missing err
                            // also reads as 0.
                            String o = response.optString("ok", "{}");
                            if (response.optInt("err") == 0) {
                                WashSaleTipsBean tipsBean = JsonManager.jsonToBean(o, WashSaleTipsBean.class);
                                getView().initRetention(tipsBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are silent, and the view then never receives initRetention.
                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                });
    }
}

/*
 * Runs the network calls behind a seat fragment. Each method builds a request bean, turns it into
 * JSON with JsonManager, and posts it through the application's shared OkHttp wrapper tagged with
 * this presenter. The JSON reply is then handled in the callback. getAgentUserCode stores the
 * returned title, url and code in the application's share bean, requestData fills the view's prize
 * adapter and starts its roll, and requestAddfacheka shows a progress dialog and then hands the
 * result to getcarIdToCar. The callbacks reach view fields and the hosting activity through
 * getView(), so the view must still be attached when a reply arrives.
 */
package com.talvilia.box.blind.ui.function.poolcar.special;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PoolSpesaSeatFragmentPresenter extends Presenter<PoolSpesaSeatFragment> {

    // 获取用户邀请码
    public void getAgentUserCode() {
        // The request carries style, channel, a fixed v_code of 102 and the user's id, and it is
        // sent with the stored access token as the Authorization header.
        RequestAgent requestAgent = new RequestAgent();
        String jsonDoc = JsonManager.beanToJson(requestAgent.setStyle("android_pool_car_free")
                .set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.blindbox.example/manghe/user/agentgetyqcode")
                .jsonParams(jsonDoc + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // err defaults to 0, so a reply with no err key still counts as
                            // success. The invitation code is read from the "ok" field.
                            int err = response.optInt("err", 0);
                            String _pool_car_free_title = response.optString("title", "");
                            String _pool_car_free_url = response.optString("url", "");
                            String _pool_car_free_code = response.optString("ok", "");
                            if (err == 0) {
                                // The share bean is changed only when err is 0, and the title
                                // passes through LhjUtlis.replaceShareTitle before it is stored.
                                BaseApplication.getInstance().getShareBean().set_pool_car_free_title(LhjUtlis.replaceShareTitle(_pool_car_free_title))
                                        .set_pool_car_free_url(_pool_car_free_url)
                                        .setYqm(_pool_car_free_code);
                            }
                        } catch (Exception e) {
                            // Parse errors here are only printed, and the user sees nothing.
                            e.printStackTrace();
                        }

                    }

                    // A failed request does nothing, so the share bean keeps its previous values.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * If the user is not logged in, uid is sent as an empty string. This request sends no
     * Authorization header, and p is always -1.
     */
    public void requestData(int boxtype) {
        RequestBox box = new RequestBox();
        String jsonDoc = JsonManager.beanToJson(box.setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance().getUserInfo().getId() : "")
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setBoxtype(boxtype)
                .setP(-1));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.blindbox.example/manghe/notoken/blindboxdetail3")
                .jsonParams(jsonDoc + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt with no default also returns 0 when err is missing.
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // A missing "goods" key falls back to "[]", which gives an empty
                                // list.
                                List<MangHeBoxDetailsBean> boxDetailsBeans = JsonManager.jsonToList(response.optString("goods", "[]"), MangHeBoxDetailsBean.class);
                                List<MangHeBoxDetailsBean> newboxDetailsBeans = new ArrayList<>();
                                if (boxDetailsBeans.size() > 0) {
                                    for (MangHeBoxDetailsBean mangHeBoxDetailsBean : boxDetailsBeans) {
                                        // Only rank 4 or rank 5 items are kept. For example, ranks
                                        // 1, 4, 5, 2 give two items.
                                        if (mangHeBoxDetailsBean.getRank() == 4 || mangHeBoxDetailsBean.getRank() ==5 )
                                        newboxDetailsBeans.add(mangHeBoxDetailsBean);

                                    }
                                }

                                // If the adapter has not been created yet, the reply is dropped.
                                if (getView().prizeGoodsAdapter != null) {
                                    // When no item has rank 4 or 5, the full unfiltered list is
                                    // shown.
                                    getView().prizeGoodsAdapter.setHorizontalDataList(newboxDetailsBeans.size() > 0 ? newboxDetailsBeans : boxDetailsBeans);//设置数据
                                    if (boxDetailsBeans.size() > 0) {
                                        // Scrolls to five times the size of the list that was
                                        // shown, then starts rolling. For example, 2 filtered
                                        // items give position 10, and 0 filtered out of 6 items
                                        // give position 30. This is skipped when the server
                                        // returned no goods at all.
                                        getView().pool_free_prize_rv.scrollToPosition((newboxDetailsBeans.size() > 0 ? newboxDetailsBeans.size() : boxDetailsBeans.size()) * 5);
                                        getView().pool_free_prize_rv.startRoll();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing or updating the view is shown as error
                            // code 9027.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure shows the HTTP status code.
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    // 1 发车  其他 上车
    public void requestAddfacheka(PoolCarBean freeCarBean, int inOrOut) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog opened above cannot be cancelled by back press or an outside touch,
        // so it stays up until one of the callbacks dismisses it. The request sends cheid from the
        // bean's id and newche as inOrOut.
        RequestPool requestPool = new RequestPool();
        String jsonDoc = JsonManager.beanToJson(requestPool.setCheid(freeCarBean.getId())
                .setNewche(inOrOut)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.blindbox.example/manghe/user/addkaichebykaicheka")
                .jsonParams(jsonDoc + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // The dialog is dismissed before parsing starts, so it closes even if
                        // parsing then throws.
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // The new id is read from ok.id. If it is empty, the car info is
                                // treated as abnormal.
                                String kcid = response.optJSONObject("ok").optString("id", "");
                                if (!TextUtils.isEmpty(kcid)) {
                                    // The toast text depends on inOrOut: 1 shows the 发车 text, and
                                    // any other value shows the 上车 text.
                                    JUtils.Toast(inOrOut == 1 ? "发车成功" : "上车成功");
                                    if (inOrOut == 1) {
                                        // Only the inOrOut == 1 path posts EVENT_POOL_SEAT_CLOSE
                                        // on RxBus.
                                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_CLOSE"));
                                    }
                                    // Passes inOrOut, the activity, the returned id, and 3 when
                                    // inOrOut is 1 or 4 otherwise.
                                    BaseApplication.getInstance().getcarIdToCar(inOrOut, getView().getActivity(), kcid, inOrOut == 1 ? 3 : 4);
                                } else {
                                    JUtils.Toast("车信息异常");
                                }
                            } else {
                                // A nonzero server err is shown through JUtils.ToastError.
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions here, including a missing "ok" object, show code 9027.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // The dialog is dismissed before the status code is shown, so a failed
                        // request does not leave it stuck open.
                        JUtils.ToastError(statusCode);
                    }
                });

    }


}

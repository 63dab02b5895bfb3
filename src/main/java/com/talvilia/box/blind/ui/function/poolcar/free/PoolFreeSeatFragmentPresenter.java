/*
 * Talks to the server on behalf of the free-seat fragment: it fetches share text, checks whether
 * the user must queue, and joins the car. getPmdData is the entry point for joining. On a good
 * answer it either calls the fragment's showDialog with the queue list, or closes the dialog and
 * calls addPoolCar. addPoolCar blocks the screen with a progress dialog; on success it broadcasts
 * refresh events over RxBus and switches the fragment to its share button. Every request sends the
 * stored user's access token as the Authorization header and is tagged with this presenter.
 */
package com.talvilia.box.blind.ui.function.poolcar.free;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class PoolFreeSeatFragmentPresenter extends Presenter<PoolFreeSeatFragment> {

    public PoolFreeSeatFragmentPresenter() {
    }

    /**
     * Shows a progress dialog that neither back nor an outside touch can dismiss; both onSuccess
     * and onFailure dismiss it.
     */
    public void addPoolCar(PoolCarBean poolCarBean) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // The body carries only the car id and the current user's id.
        RequestPool requestPool = new RequestPool().setCheid(poolCarBean.getId()).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp().post().
                addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token()).
                url("https://api.mystery-box.example/manghe/user/addKaiChe").jsonParams("" + json).
                tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    int state = response.optInt("err");
                    // err 0 means the join succeeded; any other value is shown through ToastError.
                    if (state == 0) {
                        JUtils.Toast("上车成功，请耐心等待发车哦");
                        // Asks listeners to reload the seat list and posts EVENT_MAIN_CAR_DOT with
                        // code 2.
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_REFULSH").setCode(1));
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CAR_DOT").setCode(2));
                        // Switches to the share button right away, without waiting for the
                        // refresh.
                        getView().changeBtn(true);
                    } else {
                        JUtils.ToastError(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response falls back to the fixed error code
                    // 9027.
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.ToastError(statusCode);
            }
        });
    }

    public void getAgentUserCode() {
        // Identifies the request by style, channel name, version code 102 and user id.
        RequestAgent requestopenred = new RequestAgent().setStyle("android_pool_car_free").set_channel(BaseApplication.getInstance().getChannelName()).set_v_code(102).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestopenred);
        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token()).url("https://api.mystery-box.example/manghe/user/agentgetyqcode").jsonParams("" + json).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int state = response.optInt("err", 0);
                    String title = response.optString("title", "");
                    String url = response.optString("url", "");
                    String yqm = response.optString("ok", "");
                    // Only err 0 updates the share bean. The title passes through
                    // LhjUtlis.replaceShareTitle, and missing fields default to empty strings.
                    if (state == 0) {
                        BaseApplication.getInstance().getShareBean()
                                .set_pool_car_free_title(LhjUtlis.replaceShareTitle(title))
                                .set_pool_car_free_url(url)
                                .setYqm(yqm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; shareDialog then uses whatever title the share bean already
            // holds, or its default.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * style is 1 from the join button and 0 when resuming after the video event. It is sent to the
     * server and passed on to showDialog as pos.
     */
    public void getPmdData(PoolCarBean data, int style) {

        RequestPool requestPool = new RequestPool().setStyle(style).setCheid(data.getId()).setCheci(data.getCheci()).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp().post().
                addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token()).
                url("https://api.mystery-box.example/manghe/user/getmianfeishangchestatus").jsonParams("" + json).
                tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                try {
                    int state = response.optInt("err");
                    if (state == 0) {
                        // Reads the queue list from ok.uss (an empty array if absent), the
                        // needwait flag and the waitnum index. If ok itself is missing,
                        // optJSONObject yields null, and the resulting exception is caught below.
                        String json = response.optJSONObject("ok").optString("uss", "[]");
                        int waitState = response.optJSONObject("ok").optInt("needwait", 0);
                        int index = response.optJSONObject("ok").optInt("waitnum", 0);
                        List<PmdBean> list = JsonManager.jsonToList(json, PmdBean.class);
                        // needwait 1 opens the queue dialog; any other value closes any open
                        // dialog and joins straight away via addPoolCar.
                        if (waitState == 1) {
                            getView().showDialog(style, data, list, index);
                        } else {
                            getView().closeDialog();
                            addPoolCar(data);
                        }
                    } else {
                        JUtils.ToastError(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Network failures only show a toast; the join button stays as it was.
                JUtils.ToastError(statusCode);
            }
        });
    }

}

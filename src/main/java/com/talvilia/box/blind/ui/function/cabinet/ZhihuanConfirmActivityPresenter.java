/*
 * Sends the swap request for the chosen cabinet goods and reacts to the reply. requestZhihuan
 * shows a progress dialog that cannot be cancelled and collects each bean's order number, in list
 * order. It then posts a JSON body with the user id, using the access token as the Authorization
 * header. On a zero err code it posts two RxBus events, shows a toast and finishes the activity.
 */
package com.talvilia.box.blind.ui.function.cabinet;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCabinet;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.List;

public class ZhihuanConfirmActivityPresenter extends Presenter<ZhihuanConfirmActivity> {

    /**
     * Swaps the goods by their order numbers. On success the cabinet reloads, the profile (score)
     * refreshes and the screen closes.
     */
    public void requestZhihuan(List<CabinetBean> chooseData) {
        // The progress dialog is made non-cancelable on the next lines, so the user cannot leave
        // while the request runs. Every reply path dismisses it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The array keeps the list's order. An empty list would give an empty array, but the
        // activity never calls with one.
        String[] ordernos = new String[chooseData.size()];
        for (int j = 0; j < chooseData.size(); j++) {
            ordernos[j] = chooseData.get(j).getOrderno();
        }
        String json = JsonManager.beanToJson(new RequestCabinet()
                .setOrdernos(ordernos)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/blindboxzhihuan")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            // optInt yields 0 when "err" is absent, so a reply without that field
                            // counts as success.
                            int err = jsonObject.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // Both events are posted before finish, so their subscribers hear
                                // of the swap while this screen closes.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
                                JUtils.Toast(getView().getString(R.string.zhihuan_success));
                                getView().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling a success reply becomes a toast for the
                            // fixed code 9027.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        // On failure the progress dialog closes, and the failure code goes to
                        // JUtils.toLogin together with the argument 2.
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }
}

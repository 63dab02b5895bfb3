/*
 * Runs the network calls behind the order-confirm screen and writes the results back into public
 * fields and methods of WashOrderConfirmActivity. The screen first loads an address with its
 * shipping fee, then places the order, then checks the deal status, and can separately fetch
 * retention tips. Each request serializes a request bean with JsonManager and posts it with the
 * user's access token as the Authorization header. requestPayZfb needs the view's addressBean and
 * bean already set, and it stores zfb, whose deal number requestOrderZfb later sends. The view's
 * flag_check_request2 keeps status checks from overlapping.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.SplashActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapiAddr;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapiPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.model.sc.WashAddressUpBean;
import com.talvilia.box.blind.ui.model.sc.WashZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class WashOrderConfirmActivityPresenter extends Presenter<WashOrderConfirmActivity> {


    /**
     * 收货地址
     */
    public void requestDataAddressById(int addr_id, int i) {

        // A progress dialog appears only when i is 0 or 1; other values load silently. The dialog
        // is made non-cancelable so the user cannot dismiss it mid-request.
        if (i == 0 || i == 1) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }

        // The body carries only the user id and the address id.
        String json = JsonManager.beanToJson(new RequestScapiAddr()
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setId(addr_id)
        );

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/getyoufeibyaddress")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissed before parsing, so every later path, including a parse
                        // exception, leaves no spinner behind.
                        getView().getExpansion().dismissProgressDialog();

                        try {
                            Response<WashAddressUpBean> bean = new Gson().fromJson(response.toString(), new TypeToken<Response<WashAddressUpBean>>() {
                            }.getType());

                            if (bean.getCode() == 0) {

                                // addressBean is replaced only when the returned address has a
                                // positive id; otherwise the previous address stays. setYoufei's
                                // return value, with the fee attached, is what gets stored.
                                if (bean.getData().getAddr().getId() > 0) {
                                    getView().addressBean = bean.getData().getAddr().setYoufei(bean.getData().getYoufei());
                                }
                            } else {
                                // On a non-zero code, the server's err text is toasted and
                                // addressBean is left unchanged.
                                JUtils.Toast(bean.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                        // Reached after any HTTP success, even with a non-zero code or a parse
                        // failure, so the view always refreshes from whatever addressBean now
                        // holds.
                        getView().changeAddressData("addr_onSuccess");
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // The view is told the load failed before the status code is handed to
                        // JUtils.toLogin.
                        getView().changeAddressData("addr_onFailure");
                        // 跳转到登录页
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }


    /**
     * 发送订单 下单
     */
    public void requestPayZfb(String ticketId, String beiZhuInfo) {

        // Unlike the address call, this one always shows a non-cancelable progress dialog.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);


        // getView().addressBean and getView().bean are dereferenced here, so both must be set
        // before calling. An empty remark is replaced by a fixed placeholder text.
        String json = JsonManager.beanToJson(new RequestScapiPay()
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setAddressid(getView().addressBean.getId() + "")
                .setMark(TextUtils.isEmpty(beiZhuInfo) ? "无" : beiZhuInfo)
                .setItems(getView().bean.getItems())
                .setGoodsCarts(getView().bean.getGoodsCarts())
                .setTicketid(ticketId)
                .setStyle(106)
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/adddeal")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<WashZfbPayBean> bean = new Gson().fromJson(response.toString(), new TypeToken<Response<WashZfbPayBean>>() {
                            }.getType());
                            if (bean.getCode() == 0) {


                                // On success, a cart-refresh event is posted over RxBus and
                                // flag_order is set true; requestOrderZfb clears it again only
                                // once a check succeeds.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CART"));
                                getView().flag_order = true;

                                // The first rsp entry becomes the ok value; an empty list gives
                                // "".
                                ArrayList<String> rsp = bean.getData().getRsp();
                                getView().zfb = new ZfbPayBean()
                                        .setZhifustyle(bean.getData().getZhifustyle())
                                        .setBuyStyle(bean.getData().getStyle())
                                        .setDealno(bean.getData().getDid())
                                        .setOk(rsp.size() > 0 ? rsp.get(0) : "");
                                // A zhifustyle of 0 opens the in-app pay dialog with the whole
                                // zfb; any other value passes only the ok string to payfor.
                                if (getView().zfb.getZhifustyle() == 0) {
                                    getView().initdialogPayWap(getView().zfb);
                                } else {
                                    getView().payfor(getView().zfb.getOk());
                                }
                            } else {
                                JUtils.Toast(bean.getErr());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // On failure, zfb and flag_order are left untouched, so no later check has
                        // a deal number from this call.
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });

    }


    //查询订单
    public void requestOrderZfb(ZfbPayBean backZfbPayBean, int tag) {
        //如果正在请求订单接口，拦截执行
        if (getView().flag_check_request2) return;
        // The request is also skipped once the activity is destroyed. These early returns happen
        // before the flag is set, so they leave it unchanged.
        if (SplashActivity.isDestroy(getView())) return;
        // Set before sending and cleared first thing in both callbacks, so the next check is
        // blocked only while this one is in flight.
        getView().flag_check_request2 = true;
        // A tag of 0 runs without a progress dialog; tag 2 additionally dismisses dialogPayWap on
        // success. The tag is also passed to checkDialog on every failure path.
        if (tag > 0) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Only the user id and the deal number stored by requestPayZfb are sent.
        String json = JsonManager.beanToJson(new RequestScapiPay()
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setDealid(backZfbPayBean.getDealno())
        );

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/checkdeal")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<Object> bean = new Gson().fromJson(response.toString(), new TypeToken<Response<Object>>() {
                            }.getType());
                            if (bean.getCode() == 0) {
                                if (tag == 2) {
                                    getView().dialogPayWap.dismiss();
                                }
                                try {
                                    // Reads data.cost straight from the raw JSON, defaulting to 0.
                                    // A missing data object makes optJSONObject return null, and
                                    // the resulting exception is swallowed so the success path
                                    // continues.
                                    getView()._re_money = response.optJSONObject("data").optLong("cost", 0);
                                } catch (Exception ee) {
                                }

                                JUtils.Toast("购买成功");
                                getView().flag_order = false;
                                // Shows a success toast, clears flag_order, broadcasts a close
                                // event, then finishes the activity; the event is posted before
                                // finish.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                                getView().finish();

                            } else {
                                // A non-zero code lets the view react through checkDialog for this
                                // tag before the server message is toasted.
                                getView().checkDialog(tag, false);
                                JUtils.Toast(bean.getErr());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().checkDialog(tag, false);
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The failure path clears the in-flight flag exactly as onSuccess does, so
                        // a retry is possible.
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        getView().checkDialog(tag, false);
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });

    }


    //获取挽留提示
    public void retentionTips(){
        // The body carries sc set to 1 and the user id.
        String json = JsonManager.beanToJson(new RequestBox()
                .setSc(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication
                .getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/manghe/user/getwanliutasklist2")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // This endpoint is read field by field instead of through the Response
                            // envelope. ok is taken as a JSON string, defaulting to "{}", and err
                            // is the status code.
                            String ok = response.optString("ok", "{}");
                            int code = response.optInt("err");
                            if (code == 0) {
                                WashSaleTipsBean bean = JsonManager.jsonToBean(ok, WashSaleTipsBean.class);
                                // The view is updated only when err is 0. Errors and exceptions
                                // are silent, and onFailure below does nothing, so the screen
                                // simply shows no retention tips.
                                getView().initRetention(bean);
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

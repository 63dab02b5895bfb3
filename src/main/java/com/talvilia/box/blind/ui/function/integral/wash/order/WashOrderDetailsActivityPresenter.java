/*
 * Presenter for the wash order details screen. It starts an Alipay payment, polls the deal's
 * payment state, loads retention tips and rewards, submits refund and return requests, uploads
 * proof images one at a time, and confirms receipt. Every network call posts to the mall API with
 * the current user's access token as the Authorization header and is tagged with this presenter.
 * Results are written straight into public fields and dialogs of the view (zfb,
 * flag_check_request2, flag_tips, wstb, _re_money, dialogWashSalesMenu), so the activity must
 * already hold whatever a callback touches. Success of a purchase, refund or return is broadcast
 * as an EVENT_INTEGRAL_CLOSE message on RxBus.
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
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapiPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashSalesInfoBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.builder.UploadBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Bound to WashOrderDetailsActivity: getView() returns that activity, and the methods read its
 * order bean and write its fields directly instead of going through view methods.
 */
public class WashOrderDetailsActivityPresenter extends Presenter<WashOrderDetailsActivity>{

    //支付宝支付
    public void requestPayZfb() {
        // The cast to DefaultViewExpansionDelegate is needed to reach mProgressDialog, so the
        // view's expansion must be of that type. The dialog is made non-cancelable so the user
        // cannot dismiss it while the request is in flight; callbacks dismiss it instead.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // Builds the payment bean from the order's deal: style, deal id, and the first wxquerytk
        // entry as the pay token. The size check keeps an empty list from throwing and gives an
        // empty token instead.
        getView().zfb = new ZfbPayBean()
                .setBuyStyle(getView().bean.getDeal().getStyle())
                .setDealno(getView().bean.getDeal().getId())
                .setOk(getView().bean.getDeal().getWxquerytk().size() > 0 ?  getView().bean.getDeal().getWxquerytk().get(0) : "");
        // A zhifustyle of 0 opens the in-app web payment dialog with the whole bean. Any other
        // value hands only the token to payfor.
        if(getView().zfb.getZhifustyle() == 0){
            getView().initdialogPayWap(getView().zfb);
        }else{
            getView().payfor(getView().zfb.getOk());
        }
    }


    //支付宝检测订单
    public void requestOrderZfb(final ZfbPayBean zfb, final int type) {
        // flag_check_request2 stops a second check from starting while one is pending, and nothing
        // is sent once the activity is destroyed. Both callbacks reset the flag, so a later check
        // is possible after any response.
        if(!getView().flag_check_request2 && !SplashActivity.isDestroy(getView())){
            getView().flag_check_request2 = true;

            // A type greater than 0 shows a blocking progress dialog. Type 0 runs the check
            // silently in the background.
            if(type > 0){
                getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
                ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
                ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
            }

            // The check request carries only the user id and the deal id taken from the bean
            // passed in, not from the view's current zfb.
            String json = JsonManager.beanToJson(new RequestScapiPay()
                            .setUid(UserDataManager.newInstance().getUserInfo().getId())
                            .setDealid(zfb.getDealno())
            );
            BaseApplication.getInstance().getMyOkHttp().post()
                    .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                    .url("https://api.mall.example/scapi/user/checkdeal")
                    .jsonParams(json)
                    .tag(this)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int i, JSONObject jsonObject) {
                            // The flag is cleared and checkDialog(type) runs before the body is
                            // parsed, so both happen even when parsing fails or the server reports
                            // an error.
                            getView().flag_check_request2 = false;
                            getView().getExpansion().dismissProgressDialog();
                            getView().checkDialog(type);
                            try {
                                // The body is parsed only as a generic Response to read its code
                                // and error text; data is read separately below from the raw
                                // JSONObject.
                                Response<Object> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<Object>>() {}.getType());
                                if(response.getCode() == 0){



                                    // Only for type 2 is the web payment dialog closed, and only
                                    // on success. On an error code it stays open.
                                    if(type == 2){
                                        getView().dialogPayWap.dismiss();
                                    }
                                    try {
                                        // When data is missing, optJSONObject returns null and the
                                        // inner catch swallows the exception, so _re_money keeps
                                        // its previous value. A missing cost key gives 0.
                                        getView()._re_money = jsonObject.optJSONObject("data").optLong("cost", 0);
                                    } catch (Exception e) {
                                    }
                                    JUtils.Toast("购买成功");
                                    // Subscribers listening for EVENT_INTEGRAL_CLOSE react to the
                                    // completed purchase; this presenter does not close anything
                                    // itself.
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                                }else{
                                    JUtils.Toast(response.getErr());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while parsing or handling the response ends here
                                // and shows the fixed error code 9027.
                                JUtils.ToastError(9027);
                            }

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            getView().flag_check_request2 = false;
                            getView().getExpansion().dismissProgressDialog();
                            getView().checkDialog(type);

                            // On transport failure the status code is handed to JUtils.toLogin
                            // with mode 2, and the outcome is left to that method.
                            JUtils.toLogin(getView(), i, 2);
                        }
                    });
        }
    }




    //挽留提示
    public void retentionTips2() {
        // Retention tips are requested with sc set to 1 and the user id. No progress dialog is
        // shown, so this can run without blocking the screen.
        final RequestBox requestWanliuTip = new RequestBox()
                .setSc(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestWanliuTip);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/manghe/user/getwanliutasklist2")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        try {
                            // A missing ok field falls back to "{}", and a missing err field reads
                            // as 0, so a body without err is handled as success.
                            String ok = jsonObject.optString("ok", "{}");
                            int err = jsonObject.optInt("err");
                            if(0 == err){
                                WashSaleTipsBean wstb = JsonManager.jsonToBean(ok, WashSaleTipsBean.class);
                                // flag_tips becomes true only when the bean's on field equals 1.
                                // wstb is stored either way, so the view keeps the latest bean
                                // even when tips are off.
                                getView().flag_tips = wstb.getOn() == 1;
                                getView().wstb = wstb;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so flag_tips and wstb keep whatever values they had
                    // before.
                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }

    //挽留
    public void retentionReward() {
        // Uses the same request body as retentionTips2 but hits the reward endpoint.
        // requestShouHuo calls it after a successful receipt confirmation.
        final RequestBox requestWanliuTip = new RequestBox()
                .setSc(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestWanliuTip);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/manghe/user/getwanliutaskreward")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        try {
                            int err = jsonObject.optInt("err");
                            if(0 == err){
                                RetentionTaskBean rt = JsonManager.jsonToBean(jsonObject.optString("ok"), RetentionTaskBean.class);
                                // The retention view is built only when the reward has a non-empty
                                // id. A null or empty id means there is no offer, and nothing is
                                // shown.
                                if(!TextUtils.isEmpty(rt.getId()))
                                    getView().initRetention(1, rt);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }






    //申请退款
    public void requestOrderTuikuan(final int type, RequestScOrder requestScOrder) {
        // Refund submission. The caller's RequestScOrder is changed in place by setting the uid
        // before it is serialised, so uploadImg's image list travels in the same object.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String json = JsonManager.beanToJson(requestScOrder
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/setdealitemreturn")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<Object> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<Object>>() {}.getType());
                            if(response.getCode() == 0){
                                JUtils.Toast("提交成功");
                                // dialogWashSalesMenu must already exist, for example from
                                // requestOrderTuihuoInfo, because success closes it here.
                                getView().dialogWashSalesMenu.dismiss();
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                            }else{
                                JUtils.Toast(response.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        // Transport failures show the status code i through JUtils.ToastError,
                        // unlike the 9027 code used for parse errors.
                        JUtils.ToastError(i);
                    }
                });
    }

    //申请退货
    public void requestOrderTuihuo(final int type, RequestScOrder requestScOrder) {
        // Return submission. It follows the same flow as requestOrderTuikuan, including the
        // in-place uid and closing the after-sales dialog, but posts to the return-express
        // endpoint.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String json = JsonManager.beanToJson(requestScOrder
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/setdealitemreturnexpress")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<Object> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<Object>>() {}.getType());
                            if(response.getCode() == 0){
                                JUtils.Toast("提交成功");
                                getView().dialogWashSalesMenu.dismiss();
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                            }else{
                                JUtils.Toast(response.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(i);
                    }
                });
    }

    //申请退货--回寄信息
    public void requestOrderTuihuoInfo(final WashOrderGoodsBean bean) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // Only the user id is sent. The goods item passed in is not part of the request; it
        // receives the reply.
        String json = JsonManager.beanToJson(new RequestScOrder()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/gettuihuonotice")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<WashSalesInfoBean> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<WashSalesInfoBean>>() {}.getType());
                            if(response.getCode() == 0){
                                // initDialogShouhou must run first so that dialogWashSalesMenu
                                // exists before setUi is called on it. The return notice is
                                // attached to the goods bean through set_thInfo, and the result is
                                // passed to setUi.
                                getView().initDialogShouhou();
                                getView().dialogWashSalesMenu.setUi(bean.set_thInfo(response.getData()));
                            }else{
                                JUtils.Toast(response.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(i);
                    }
                });
    }




    //逐张上传凭证图片，全部上传后提交退款
    public void uploadImg(final int type, final RequestScOrder rso, final ArrayList<String> strings, final int pos) {
        // pos indexes strings and must be within 0 to size-1; an empty list makes strings.get
        // throw. A progress dialog is shown and dismissed again for each image in the chain.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        UploadBuilder u = BaseApplication.getInstance().getMyOkHttp().upload()
                .url("https://api.mall.example/upfile/uploadimg")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .addParam("uid", UserDataManager.newInstance().getUserInfo().getId())
                .addParam("filedir", "scimg")
                .addParam("filekey", "file");
        File file = new File(strings.get(pos));
        // The image is first compressed through LhjUtlis.compressBitmap with 1024 into the shared
        // SDPATH upload.jpeg file. If that returns false, the original file is uploaded instead.
        // The next image is compressed only from this request's callback, so the chain never
        // starts two compressions into that file at once.
        u.addFile("file", LhjUtlis.compressBitmap(strings.get(pos), 1024, LhjUtlis.SDPATH + "upload.jpeg") ? new File(LhjUtlis.SDPATH + "upload.jpeg") : file);
        u.tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {

                getView().getExpansion().dismissProgressDialog();
                try {
                    Response<String> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<String>>() {}.getType());
                    if(response.getCode() == 0){
                        // The uploaded file's returned data is appended to the request's return
                        // image list, so entries keep the order of strings.
                        rso.getReturnimg().add(response.getData());
                        // With 3 paths, pos 0 and pos 1 recurse with pos+1. At pos 2, 2+1 >= 3
                        // submits the refund with type 3. An error at any step stops the chain,
                        // and earlier entries remain in rso's list.
                        if(pos + 1 >= strings.size()){
                            requestOrderTuikuan(3, rso);
                        }else{
                            uploadImg(type, rso, strings, pos + 1);
                        }
                    }else{
                        JUtils.Toast(response.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                getView().getExpansion().dismissProgressDialog();
                JUtils.ToastError(i);
            }
        });
    }


    //确认收货
    public void requestShouHuo(final String id, final String oid) {
        // Confirming receipt sends the deal item id as did together with the user id. oid is kept
        // only to reload the order afterwards.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate)getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        final RequestScOrder requestScOrder = new RequestScOrder()
                .setDid(id)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestScOrder);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/scapi/user/setdealitemfinish")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response<String> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<String>>() {}.getType());
                            if(response.getCode() == 0){
                                // On success the order details for oid are reloaded through
                                // BaseApplication with this view. retentionReward is then
                                // requested, and it may show a retention offer.
                                BaseApplication.getInstance().requestScOrderDetails(1, getView(), oid, false, 1);
                                retentionReward();
                            }else{
                                JUtils.Toast(response.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(i);
                    }
                });
    }

}

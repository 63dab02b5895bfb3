/*
 * Runs the pay-confirm screen's network calls: it loads the user's coupons, creates an order,
 * checks an order's outcome, then announces the purchase and closes the screen. Each request posts
 * JSON with the user's access token as the Authorization header and is tagged with this presenter.
 * Responses write results into public fields of the view (couponBeanList, zfb,
 * flag_check_request2) and call its methods, so the view must still be attached when a response
 * arrives. requestPayZfb attaches the box and purchase counts to the ZfbPayBean it stores on the
 * view, and requestOrderZfb reads them back from that bean to pass to buySuccess.
 */
package com.talvilia.box.blind.ui.function.home.details;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCoupon;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class BoxPayConfirmActivityPresenter extends Presenter<BoxPayConfirmActivity> {

    /**
     * 获取用户的卡券列表
     */
    public void requestCoupon() {

        // Asks for tickets of prop id 2 belonging to the logged-in user.
        String params2 = JsonManager.beanToJson(new RequestCoupon()
                .setPropid(2)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/user/getmygoodsticket")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(params2 + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // err 0 means success; a missing "ticket" key parses as "[]", which gives an
                    // empty list instead of a parse error.
                    if (response.optInt("err") == 0) {
                        List<CouponBean> couponBeanList = JsonManager.jsonToList(response.optString("ticket", "[]"), CouponBean.class);
                        getView().couponBeanList = couponBeanList;
                        // Refreshes the coupon display using the view's current num.
                        getView().couponsize(getView().num);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the view keeps whatever coupon list it already had.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

        });
    }


    /**
     * ispc goes to thirdpay, cishu is the purchase count, totelnum is kept only as the buy style,
     * and tickid is the coupon used, with values above 0 meaning a coupon.
     */
    public void requestPayZfb(int ispc, int totelnum, @NotNull MangHeBoxBean mangHeBoxBeen, int cishu,
                              int tickid) {
        // The dialog cannot be cancelled by back or by touching outside until a response arrives;
        // the casts require the view's expansion to be a DefaultViewExpansionDelegate.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion())
                .mProgressDialog.setCancelable(false);

        ((DefaultViewExpansionDelegate) getView().getExpansion())
                .mProgressDialog.setCanceledOnTouchOutside(false);

        // pintuan is always empty, with payfrom fixed at 2 and style at 102 for this screen.
        RequestPay entity = new RequestPay()
                .setPintuan("")
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setThirdpay(ispc)
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setBoxtype(mangHeBoxBeen.getBoxtype())
                .setCount(cishu)
                .setPayfrom(2)
                .setStyle(102)
                .setTickid(tickid);


        String params = JsonManager.beanToJson(entity);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/user/zfbaddorder3")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                getView().getExpansion().dismissProgressDialog();

                try {
                    int err = response.optInt("err");
                    // Any nonzero err is shown as an error toast, and no order bean is stored.
                    if (err != 0) {
                        JUtils.ToastError(err);
                    } else {
                        //使用卡券购买时，刷新首页盲盒数据
                        if (tickid > 0) {
                            RxBus.getDefault()
                                    .post(new EventBusEntity<>()
                                            .setMsg("EVENT_HOME_BOX")
                                    );
                        }
                        LhjUtlis.setOpenInstallPoint("6", 1);
                        // The whole response is parsed into the view's zfb bean, which
                        // requestOrderZfb later reads.
                        getView().zfb = JsonManager.jsonToBean(response.toString(), ZfbPayBean.class);

                        // The stored count includes the box's given extras; for example, cishu 5
                        // with getGivenum 1 stores 6.
                        getView().zfb.setBoxBean(mangHeBoxBeen)
                                .setBuyCount(cishu + mangHeBoxBeen.getGivenum())
                                .setBuyTickid(tickid)
                                .setBuyStyle(totelnum);
                        // A zhifustyle of 1 opens the view's pay dialog; any other value hands the
                        // getOk payload to payfor.
                        if (getView().zfb.getZhifustyle() == 1) {
                            getView().initdialogPayWap(getView().zfb);
                        } else {
                            getView().payfor(getView().zfb.getOk());
                        }

                    }
                } catch (Exception e) {
                    // A failure while parsing or updating the view is reported with the fixed code
                    // 9027.
                    JUtils.ToastError(9027);
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                getView().getExpansion().dismissProgressDialog();
                JUtils.ToastError(statusCode);
            }
        });
    }

    /**
     * onTodo controls how visible the check is: 0 runs quietly with no dialog or error toasts,
     * above 0 shows progress and errors, and 2 also closes dialogPayWap on success.
     */
    public void requestOrderZfb(ZfbPayBean dialogWechatPayEntity, int onTodo) {
        // Marks a check as in flight; both callbacks clear it again.
        getView().flag_check_request2 = true;
        if (onTodo > 0) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion())
                    .mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion())
                    .mProgressDialog.setCanceledOnTouchOutside(false);
        }

        String params = null;

        RequestPay entity1 = new RequestPay().setDealno(dialogWechatPayEntity.getDealno());
        params = JsonManager.beanToJson(entity1);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/zfbcheckorder")
                .jsonParams(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                getView().flag_check_request2 = false;
                getView().getExpansion().dismissProgressDialog();

                // checkDialog runs before the response is inspected, whether the order succeeded
                // or not.
                getView().checkDialog(onTodo);

                try {
                    int err = response.optInt("err");
                    // The ok2, shoudan and money values default to 0, so each recorded point is
                    // skipped when its key is absent; money passes its amount as the point value.
                    int ticket = response.optInt("ok2", 0);
                    int goodstype = response.optInt("shoudan", 0);
                    int money = response.optInt("money", 0);
                    if (err != 0) {
                        if (onTodo > 0) {
                            JUtils.ToastError(err);
                        }
                    } else {

                        if (ticket > 0) {
                            LhjUtlis.setOpenInstallPoint("5", 1);
                        }
                        if (goodstype > 0) {
                            LhjUtlis.setOpenInstallPoint("7", 1);
                        }

                        if (money > 0) {
                            LhjUtlis.setOpenInstallPoint("8", money);
                        }
                        if (onTodo == 2) {
                            getView().dialogPayWap.dismiss();
                        }
                        // buySuccess receives paytype 2, so the view's zfb is cleared before the
                        // screen closes.
                        buySuccess(2,
                                dialogWechatPayEntity.getBuyStyle(),
                                dialogWechatPayEntity.getBuyCount()
                        );
                    }
                } catch (Exception e) {
                    JUtils.ToastError(9027);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getView().flag_check_request2 = false;
                getView().getExpansion().dismissProgressDialog();

                getView().checkDialog(onTodo);
                if (onTodo > 0) {
                    JUtils.ToastError(statusCode);
                }
            }
        });
    }

    public void buySuccess(int paytype, int buyStyle, int buyCount) {
        RxBus.getDefault()
                .post(new EventBusEntity<>()
                        .setMsg("EVENT_BOX_BUY_SUCCESS")
                        .setCode(buyStyle)
                        .setCode2(buyCount)
                        .setCode3(getView().todo)
                        .setData(getView().mangHeBoxBean)
                );
        // Only paytype 2 clears the stored zfb bean; the sole call here passes 2.
        if (paytype == 2) {
            getView().zfb = null;
        }
        getView().finish();
    }


}

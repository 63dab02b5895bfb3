/*
 * Drives the cut-dao detail screen by posting JSON requests through the application's OkHttp
 * client and routing each reply back into the CutDaoDetailsActivity view. requestAddKan posts a
 * help action and, on success, re-runs requestDetails. requestDetails parses a CutDaoBean and
 * either hands it to the view or, when called with type 2, moves on to order confirmation or to
 * requestPayInfo depending on the bean's status. requestPayInfo builds a ZfbPayBean for the view
 * to pay with, and requestOrderZfb later checks that deal number and closes the screen on success.
 * Most calls read the current user and token from UserDataManager, and all six tag their request
 * with this presenter.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.SplashActivity;
import com.talvilia.box.blind.ui.function.integral.OrderConfirmActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestAgent;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestCutDao;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every callback calls getView() only when the reply arrives, so each one relies on the activity
 * still being available at that point.
 */
public class CutDaoDetailsActivityPresenter extends Presenter<CutDaoDetailsActivity> {

    /**
     * Posts a help action for the current user on the view's bean, then refreshes the details so
     * the screen shows the new state.
     */
    public void requestAddKan() {
        // The dialog is made non-cancellable through a cast to DefaultViewExpansionDelegate, so
        // the view's expansion must be of that type or the cast throws.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        RequestCutDao requestBean = new RequestCutDao();
        // The id is turned into a String with + "" here, while requestDetails passes getYidaoid()
        // unchanged.
        requestBean.setUid(UserDataManager.newInstance().getUserInfo().getId()).setYidaoid(getView().bean.getYidaoid() + "");
        String json = JsonManager.beanToJson(requestBean);
        // This endpoint needs the user's access token in the Authorization header.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/addyidaozhuli")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // throws.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // Type 1 makes requestDetails show its own progress dialog and
                                // pass mode 20 to setData.
                                requestDetails(1);
                            } else {
                                // A non-zero err is passed as-is to JUtils.ToastError.
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parsing exception falls back to the fixed code 9027.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        getView().getExpansion().dismissProgressDialog();
                        // On HTTP failure the status code goes to JUtils.toLogin with mode 1.
                        JUtils.toLogin(getView(), statusCode, 1);
                    }
                });
    }

    /**
     * Loads the bean's details; type selects both the dialog and what happens with the result: 0
     * shows no dialog and ends in setData(bean, 10), 1 ends in setData(bean, 20), and 2 decides
     * from the bean's status.
     */
    public void requestDetails(int type) {
        // Only positive types show the dialog, but the callbacks always dismiss it, including for
        // type 0.
        if (type > 0) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }
        RequestCutDao requestBean = new RequestCutDao();
        requestBean.setUid(UserDataManager.newInstance().getUserInfo().getId()).setYidaoid(getView().bean.getYidaoid());
        String json = JsonManager.beanToJson(requestBean);
        // This endpoint is called without an Authorization header.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getyidaoinfobyid")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            // ok holds the bean as a JSON string, which is parsed only when err is
                            // 0.
                            String ok = response.optString("ok");
                            if (err == 0) {
                                CutDaoBean bean = JsonManager.jsonToBean(ok, CutDaoBean.class);
                                // With type 2, status 2 goes to order confirmation, status 3 goes
                                // to fetching the unpaid deal, and any other status just refreshes
                                // the view with mode 10.
                                if (type == 2) {
                                    if (bean.getStatus() == 2) {
                                        // The price is goodprice times the factor from
                                        // CurrencyUtil.discountLv(zhekou), and the int cast
                                        // truncates toward zero, so a product of 84.9 becomes 84.
                                        OrderConfirmActivity.luanchActivity(getView(), 7, new IntegralBean()
                                                .setImageout(bean.getGoodimg())
                                                .setName(bean.getGoodname())
                                                .set_kydDealNO(bean.getDealno())
                                                .set_kydId(bean.getId())
                                                .setId(bean.getGoodsid())
                                                .set_buyCount(1)
                                                .set_price((int) (bean.getGoodprice() * CurrencyUtil.discountLv(bean.getZhekou()))));
                                    } else if (bean.getStatus() == 3) {
                                        // requestPayInfo shows a new dialog, since this one was
                                        // already dismissed above.
                                        requestPayInfo(bean);
                                    } else
                                        getView().setData(bean, 10);
                                } else
                                    getView().setData(bean, type == 1 ? 20 : 10);

                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), statusCode, 1);
                    }
                });
    }

    /**
     * Fetches the user's invite code and share title and url, and stores them in the
     * application-wide share bean for later sharing.
     */
    public void getAgentUserCode() {
        RequestAgent requestBean = new RequestAgent();
        // The style is fixed to "android_dao" and the version code to 102, alongside the build's
        // channel name.
        requestBean.setStyle("android_dao").set_channel(BaseApplication.getInstance().getChannelName())
                .set_v_code(102).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestBean);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/agentgetyqcode")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // Because err defaults to 0, a reply with no err field counts as
                            // success.
                            int err = response.optInt("err", 0);
                            String title = response.optString("title", "");
                            String url = response.optString("url", "");
                            String ok = response.optString("ok", "");
                            if (err == 0) {
                                // The title goes through LhjUtlis.replaceShareTitle before it is
                                // stored.
                                BaseApplication.getInstance().getShareBean()
                                        .set_dao_title(LhjUtlis.replaceShareTitle(title))
                                        .set_dao_url(url)
                                        .setYqm(ok);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the share bean keeps whatever values it had before.
                    @Override
                    public void onFailure(int statusCode, String error) {
                    }
                });
    }

    /**
     * 待支付砍刀
     */
    public void requestPayInfo(@NotNull CutDaoBean bean) {
        // Looks up the unpaid deal by the bean's deal number and hands the result to the view's
        // payment flow.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        RequestPay requestBean = new RequestPay();
        requestBean.setDealid(bean.getDealno()).setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(requestBean);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getunpaydeal")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // Each of the three nested checks below shows its own toast ending
                                // in 3, 2 or 1, so the toast tells which step failed.
                                JSONObject ok = response.optJSONObject("ok");
                                if (ok != null) {
                                    JSONArray zhifu = ok.optJSONArray("Zhifu");
                                    // At least two entries are needed: index 0 becomes the pay
                                    // token set with setOk, and index 1 becomes the deal number
                                    // used later by requestOrderZfb.
                                    if (zhifu != null && zhifu.length() > 1) {
                                        String ok2 = zhifu.optString(0, "");
                                        String ok3 = zhifu.optString(1, "");
                                        if (!TextUtils.isEmpty(ok2) && !TextUtils.isEmpty(ok3)) {
                                            // Count 1, ticket 0 and style 108 are fixed values for
                                            // this flow.
                                            ZfbPayBean payBean = new ZfbPayBean()
                                                    .setOk(ok2)
                                                    .setDealno(ok3)
                                                    .setBuyCount(1)
                                                    .setBuyTickid(0)
                                                    .setBuyStyle(108);
                                            // A positive getZhifustyle() opens the view's web pay
                                            // dialog, and any other value calls payfor directly.
                                            if (payBean.getZhifustyle() > 0)
                                                getView().initdialogPayWap(payBean);
                                            else
                                                getView().payfor(payBean);
                                        } else
                                            JUtils.Toast("查询支付失订单失败1");
                                    } else
                                        JUtils.Toast("查询支付失订单失败2");
                                } else
                                    JUtils.Toast("查询支付失订单失败3");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        getView().getExpansion().dismissProgressDialog();
                        // Unlike the other calls, an HTTP failure here shows a toast for the
                        // status code instead of calling toLogin.
                        JUtils.ToastError(statusCode);
                    }
                });
    }


    /**
     * 发送订单号到服务器
     */
    public void requestOrderZfb(ZfbPayBean payBean, int type) {
        // flag_check_request2 blocks a second check while one is in flight, and both callbacks
        // clear it, so a missing reply would keep later checks blocked.
        if (getView().flag_check_request2)
            return;
        // No request is sent if SplashActivity.isDestroy reports that the view is destroyed.
        if (SplashActivity.isDestroy(getView()))
            return;
        getView().flag_check_request2 = true;
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        RequestPay requestBean = new RequestPay();
        // Only the deal number is sent, and here it goes through setDealno, while requestPayInfo
        // uses setDealid.
        requestBean.setDealno(payBean.getDealno());
        String json = JsonManager.beanToJson(requestBean);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbcheckorder")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        // checkDialog(type) runs on every reply, before err is read.
                        getView().checkDialog(type);
                        try {
                            int err = response.optInt("err");
                            int ok2 = response.optInt("ok2", 0);
                            int shoudan = response.optInt("shoudan", 0);
                            int money = response.optInt("money", 0);
                            if (err == 0) {
                                // ok2, shoudan and money each default to 0, and each one reports
                                // its own point to LhjUtlis.setOpenInstallPoint only when it is
                                // positive; money passes its amount, the other two pass 1.
                                if (ok2 > 0) {
                                    LhjUtlis.setOpenInstallPoint("5", 1);
                                }
                                if (shoudan > 0) {
                                    LhjUtlis.setOpenInstallPoint("7", 1);
                                }
                                if (money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8", money);
                                }
                                // Type 2 means the web pay dialog was used, so it is dismissed
                                // before the screen finishes.
                                if (type == 2)
                                    getView().dialogPayWap.dismiss();
                                JUtils.Toast("购买成功");
                                getView().finish();
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        // The failure path also clears the flag and calls checkDialog, so a retry
                        // stays possible.
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        getView().checkDialog(type);
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * Loads the 30 newest buy records for box type 0 and restarts the view's barrage with them.
     */
    public void getPmdData() {
        RequestBox requestBean = new RequestBox();
        requestBean.setBoxtype(0).setNum(30);
        String json = JsonManager.beanToJson(requestBean);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getbuyrecord")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // A missing ok becomes "[]", which parses to an empty list, so the
                            // barrage is left alone.
                            String ok = response.optString("ok", "[]");
                            response.optInt("num", 0);
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                if (list.size() > 0) {
                                    // The old barrage is destroyed before initbarrage builds the
                                    // new one, so two barrages never run at once.
                                    if (getView().view_integral_barrage != null)
                                        getView().view_integral_barrage.onDestroy();
                                    getView().initbarrage(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored and the current barrage stays as it is.
                    @Override
                    public void onFailure(int statusCode, String error) {
                    }
                });
    }
}

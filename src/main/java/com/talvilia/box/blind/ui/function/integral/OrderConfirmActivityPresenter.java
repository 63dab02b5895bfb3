package com.talvilia.box.blind.ui.function.integral;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.SplashActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCabinet;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.json.api.RequsetAddress;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * Bound to OrderConfirmActivity: getView() yields that activity, and the methods read and write
 * its public fields directly instead of passing values back.
 */
public class OrderConfirmActivityPresenter extends Presenter<OrderConfirmActivity> {

    /**
     * type picks both the dialog behavior and the count: only 0 shows the blocking dialog, and
     * type is handed to changgeCount for every count field and for the buy count kept on success.
     */
    public void requestDataAddressById(int addressid, final int type) {
        if (type == 0) {
            // The dialog is made non-cancelable so the user cannot dismiss it by back press or
            // outside touch while the request is in flight.
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }
        RequsetAddress requsetAddress = new RequsetAddress()
                .setAddrid(addressid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        if (getView().todo == 2 && getView().ordernos != null && getView().ordernos.size() > 0) {

            // Order numbers are copied in list order, so d[0] matches ordernos.get(0).
            String[] d = new String[getView().ordernos.size()];
            for (int j = 0; j < getView().ordernos.size(); j++) {
                d[j] = getView().ordernos.get(j).getOrderno();
            }
            requsetAddress.setStyle(1)
                    .setCount(getView().changgeCount(type))
                    .setOrdernos(d);
        } else {
            // realcount is always changgeCount(type), but count is forced to 1 for goodstype 100;
            // for example a count of 3 on such goods sends realcount 3 and count 1, and on other
            // goods sends 3 for both.
            requsetAddress.setStyle(2)
                    .setGid(getView().integralBean != null ? getView().integralBean.getId() : 0)
                    .setRealcount(getView().changgeCount(type))
                    .setCount(getView().integralBean == null ? getView().changgeCount(type) : getView().integralBean.getGoodstype() == 100 ? 1 : getView().changgeCount(type));
        }

        String json = JsonManager.beanToJson(requsetAddress);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/getmyaddressbyid")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        // Dismissing is harmless when type was nonzero and no dialog was shown.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            // optInt returns 0 when err is missing or not numeric, so a response
                            // without err takes the success branch.
                            int err = jsonObject.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // getString throws when addr is absent, which lands in the catch
                                // and shows code 9027.
                                AddressBean addressBean = JsonManager.jsonToBean(jsonObject.getString("addr"), AddressBean.class);
                                // A null bean or an id of 0 or less leaves the view's previous
                                // addressBean in place.
                                if (addressBean != null && addressBean.getId() > 0) {
                                    getView().addressBean = addressBean;
                                    if (getView().integralBean != null) {
                                        // The buy count is recorded only after a valid address
                                        // arrives, using the same type-dependent count sent in the
                                        // request.
                                        getView().integralBean.set_buyCount(getView().changgeCount(type));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                        // Runs after success, after a server error and after a parse failure
                        // alike, so the view always refreshes on any HTTP response; only the
                        // failure path uses the other tag.
                        getView().changeAddressData("addr_onSuccess");
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        // Notifies the view before toLogin so the screen state updates whatever
                        // toLogin does with the status code.
                        getView().changeAddressData("addr_onFailure");
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }

    /**
     * Reads addressBean and integralBean ids without null checks, so both must be set before
     * calling; an empty message is replaced by a fixed placeholder text.
     */
    public void requestDataExchange(String liuyan) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String json = JsonManager.beanToJson(new RequestIntegral()
                .setAddressid(getView().addressBean.getId())
                .setId(getView().integralBean.getId())
                .setTxt(TextUtils.isEmpty(liuyan) ? "无" : liuyan)
                .setTicketid(getView().integralBean != null && getView().integralBean.getGoodstype() == 101 && getView().integralBean.get_coupon() != null ? getView().integralBean.get_coupon().getId() : 0)
                .setPhone(getView().integralBean != null ? getView().integralBean.get_hfPhone() : "")
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/exchangegoods")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = jsonObject.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // The close event goes out on the RxBus before finish so listeners
                                // receive it while this screen is still closing.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                                JUtils.Toast("兑换成功");
                                getView().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }


    /**
     * chooseData must be non-null and addressBean must be set; an empty list sends an empty order
     * array.
     */
    public void requestDataCabinet(String txt, List<CabinetBean> chooseData) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // Order numbers keep the order of chooseData.
        String[] ordernos = new String[chooseData.size()];
        for (int j = 0; j < chooseData.size(); j++) {
            ordernos[j] = chooseData.get(j).getOrderno();
        }
        String json = JsonManager.beanToJson(new RequestCabinet()
                .setAddressid(getView().addressBean.getId())
                .setOrdernos(ordernos)
                .setPhone(getView().integralBean != null ? getView().integralBean.get_hfPhone() : "")
                .setTxt(TextUtils.isEmpty(txt) ? "无" : txt)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/blindboxshipments")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = jsonObject.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // Listeners for the cabinet update event refresh before this
                                // activity finishes.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
                                JUtils.Toast("发货成功");
                                getView().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }

    /**
     * Creates the payment order; tickid is set twice with the same value, and useyoufei is always
     * 1 whatever isYouFei is.
     */
    public void requestPayZfb(int payType, int tickid, String txt, boolean isYouFei) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        RequestPay p = new RequestPay()
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setAddressid(getView().addressBean.getId())
                .setId(getView().integralBean == null ? 0 : getView().integralBean.getId())
                .setTxt(TextUtils.isEmpty(txt) ? "无" : txt)
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setThirdpay(payType)//支付方式
                .setTickid(tickid)
                .setPhone(getView().integralBean != null ? getView().integralBean.get_hfPhone() : "")
                .setUseyoufei(1)
                .setYfstyle(getView().todo == 2 ? 1 : 2)
                .setKanyidaoid(getView().integralBean != null ? getView().integralBean.get_kydId() : "")
                .setBoxtype(getView().integralBean == null ? 0 : getView().integralBean.getId())
                .setPayfrom(2)
                .setStyle(isYouFei ? 109 : getView().todo == 7 ? 108 : 101)
                .setTickid(tickid);
        if (getView().ordernos != null && getView().ordernos.size() > 0) {
            String[] ordernos = new String[getView().ordernos.size()];
            for (int i = 0; i < getView().ordernos.size(); i++) {
                ordernos[i] = getView().ordernos.get(i).getOrderno();
            }
            p.setHeguis(ordernos)
                    .setCount(getView().ordernos.size());
        } else {
            // Without orders the count comes from changgeCount(0), the same value a type 0 address
            // request uses.
            p.setCount(getView().changgeCount(0));
        }
        String json = JsonManager.beanToJson(p);
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/zfbaddorder3")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = jsonObject.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // LhjUtlis is called with key 6 and value 1 on every successful
                                // order creation, before the body is parsed.
                                LhjUtlis.setOpenInstallPoint("6", 1);
                                // The whole response is parsed into ZfbPayBean and kept on the
                                // view, so it stays available for the later order check until that
                                // check succeeds.
                                getView().zfb = JsonManager.jsonToBean(jsonObject.toString(), ZfbPayBean.class);
                                // zhifustyle 1 opens initdialogPayWap with the full bean; any
                                // other value passes only getOk() to payfor.
                                if (getView().zfb.getZhifustyle() == 1) {
                                    getView().initdialogPayWap(getView().zfb);
                                } else {
                                    getView().payfor(getView().zfb.getOk());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }

    /**
     * Returns early while a check is pending or once the activity is destroyed; the flag is set
     * before enqueueing and cleared first thing in both callbacks, so only one check runs at a
     * time.
     */
    public void requestOrderZfb(ZfbPayBean body, int type) {
        if (getView().flag_check_request2 || SplashActivity.isDestroy(getView())) {
            return;
        }
        getView().flag_check_request2 = true;
        // type 0 checks silently; a positive type first calls youfeiClose and then shows the
        // blocking dialog.
        if (type > 0) {
            getView().youfeiClose();
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }

        // Only the dealno goes into this request; body must be non-null.
        String json = JsonManager.beanToJson(new RequestPay()
                .setDealno(body.getDealno()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/zfbcheckorder")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        // Cleared before anything that can throw, so a later parse error cannot
                        // leave checks blocked.
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        // checkDialog receives the type on every HTTP response, before err is
                        // inspected.
                        getView().checkDialog(type);
                        try {
                            int err = jsonObject.optInt("err");
                            // Each optional counter defaults to 0 when absent, which skips its
                            // LhjUtlis call below.
                            int ok2 = jsonObject.optInt("ok2", 0);
                            int shoudan = jsonObject.optInt("shoudan", 0);
                            int money = jsonObject.optInt("money", 0);
                            // Error reporting depends on type: 1 shows the server code, 2 shows a
                            // fixed message, any other type stays silent.
                            if (err != 0) {
                                if (type == 1) {
                                    JUtils.ToastError(err);
                                } else if (type == 2) {
                                    JUtils.Toast("订单支付错误，请联系客服");
                                }
                            } else {
                                // ok2 and shoudan report a value of 1 whenever they are positive,
                                // while money reports its own value; for example money 30 sends
                                // key 8 with 30.
                                if (ok2 > 0) {
                                    LhjUtlis.setOpenInstallPoint("5", 1);
                                }
                                if (shoudan > 0) {
                                    LhjUtlis.setOpenInstallPoint("7", 1);
                                }
                                if (money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8", money);
                                }
                                if (type == 2) {
                                    // type 2 dismisses dialogPayWap here, since it stays open
                                    // until the check succeeds.
                                    getView().dialogPayWap.dismiss();
                                }
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE").setCode(getView().todo));
                                // Clearing zfb drops the stored payment response once the order is
                                // confirmed.
                                getView().zfb = null;
                                if (getView().todo == 1) {
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                                    JUtils.Toast("兑换成功");
                                } else if (getView().todo == 2) {
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
                                    JUtils.Toast("发货成功");
                                } else {
                                    JUtils.Toast("购买成功");
                                }
                                getView().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Cleared on failure as well, so the user can retry the check.
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        getView().checkDialog(type);
                        JUtils.toLogin(getView(), i, 2);
                    }
                });
    }
}

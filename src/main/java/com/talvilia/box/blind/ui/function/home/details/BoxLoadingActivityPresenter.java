/*
 * Presenter for BoxLoadingActivity: it sends authorized JSON POST requests and writes the results
 * back into the view's fields or calls view methods. The requests cover reopening boxes,
 * refreshing redraw tickets, checking free-order state, paying, confirming payment, and retention
 * and incentive rewards. Each body is built from RequestBox or RequestPay with the current user
 * id, and the user's access token goes in the Authorization header. The request is tagged with
 * this presenter. A confirmed payment in requestOrderZfb chains into requestBoxfufei, and a failed
 * retentionReward falls back to retentionTips. The view's flag_cck is raised while the blocking
 * reopen, pay and order-check requests run.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IncentiveBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Every method reads state from getView() both before sending and inside the callbacks, so the
 * view must still be attached when a response arrives.
 */
public class BoxLoadingActivityPresenter extends Presenter<BoxLoadingActivity> {

    /**
     * 请求复(多)开盲盒接口
     *
     * @param count 开盒数量
     * @param style 操作类型，0 时同时刷新重抽数据
     */
    public void requestBoxfufei(@NotNull MangHeBoxBean bean, int count, int style) {
        // The progress dialog is made non-cancelable through a cast, which requires the view's
        // expansion to be a DefaultViewExpansionDelegate.
        this.getView().getExpansion().showProgressDialog(this.getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) this.getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) this.getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // flag_cck stays true while this request is in flight; both callbacks clear it.
        getView().flag_cck = true;
        // The order number comes from the view's boxOpenBean, so that must be set before calling,
        // while the box type comes from the passed bean.
        String json = JsonManager.beanToJson(new RequestBox().setOrderid(getView().boxOpenBean.getOrderno())
                .setStyle(style).setCount(count).setUid(UserDataManager.newInstance().getUserInfo().getId()).setBoxtype(bean.getBoxtype()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/reopenblindbox")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                // The dialog and flag_cck are cleared before parsing, so an exception thrown while
                // parsing cannot leave the screen blocked.
                getView().getExpansion().dismissProgressDialog();
                getView().flag_cck = false;
                try {
                    // optInt returns 0 when "err" is absent, so a response without it takes the
                    // success branch.
                    int code = jsonObject.optInt("err");
                    String fhbox = jsonObject.optString("box");
                    int count = jsonObject.optInt("count", 0);

                    if (code == 0) {
                        // Each item of the "box" list becomes a CabinetBean, and only the first
                        // item is used below; a parse exception ends in the catch.
                        List<CabinetBean> lists = JsonManager.jsonToList(fhbox, CabinetBean.class);
                        if (lists.size() > 0) {
                            // The cabinet refresh event is posted only when at least one item came
                            // back.
                            RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_GENGXIN_CABINET"));
                            //在抽卡更新数据
                            if (style == 0) {
                                // Only style 0 posts the redraw event and decrements the bean's
                                // _chongchou, for example from 3 to 2; requestOrderZfb calls with
                                // style 1, so a paid reopen leaves the count alone.
                                RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_REDRAW_CARD"));
                                //更新复开数据
                                bean.set_chongchou(bean.get_chongchou() - 1);
                            }
                            //更具类型跳转
                            BoxLoadingActivity.luanchActivity(getView(), getView().todo, 2, lists.get(0), bean, getView().imgs, null);
                            getView().flag_retention = 0;
                            getView().flag_incentive = false;
                            //关闭自己
                            getView().guanbi(12);
                        } else {
                            // An empty list gives a toast and keeps this screen open; flag_cck has
                            // already been cleared.
                            JUtils.Toast("结果为0");
                        }
                    } else {
                        // A nonzero err code is shown through ToastError as is.
                        JUtils.ToastError(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or launching is reported with the fixed code
                    // 9027, the same code the payment methods use.
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                getView().flag_cck = false;
                // On transport failure the status code is handed to JUtils.toLogin with 2, and
                // then the dialog is dismissed.
                JUtils.toLogin(getView(), i, 2);
                getView().getExpansion().dismissProgressDialog();
            }
        });
    }


    /**
     * 重抽卡
     */
    public void redrawcard() {
        // The body is built from the view's boxBean rather than boxOpenBean, so this refreshes the
        // count for the box type on screen.
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getchongchoutickets")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    // "ok" holds the new ticket count, defaulting to 0, and it is stored only when
                    // err is 0. resultOne is refreshed with flag_buff only if that view exists;
                    // failures are ignored.
                    int num = jsonObject.optInt("ok", 0);
                    if (jsonObject.optInt("err") == 0) {
                        getView().boxBean.set_chongchou(num);
                        if (getView().resultOne != null) {
                            getView().resultOne.setcck(getView().boxBean, getView().flag_buff);
                        }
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

    /**
     * 查询羊毛免单状态
     */
    public void foc_md() {
        // The free-order check is keyed by the dealno of boxOpenBean.
        String json = JsonManager.beanToJson(new RequestBox().setDealno(getView().boxOpenBean.getDealno()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/checkyangmaomiandan")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    int num = jsonObject.optInt("ok", 0);
                    if (jsonObject.optInt("err") == 0) {
                        // flag_foc_box becomes 1 only when ok is exactly 1. Any other ok value
                        // gives 2; for example, a missing ok defaults to 0 and gives 2.
                        getView().flag_foc_box = num == 1 ? 1 : 2;
                    } else {
                        // Error codes, parse exceptions and transport failures all set
                        // flag_foc_box to -2.
                        getView().flag_foc_box = -2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().flag_foc_box = -2;
                }
            }

            @Override
            public void onFailure(int i, String s) {
                getView().flag_foc_box = -2;
            }
        });
    }



    /**
     * 支付宝支付
     *
     * @param paytype  第三方支付类型
     * @param boxtype  盲盒类型
     * @param chouchou 重抽id
     */
    public void requestPayZfb(int paytype, int boxtype, String chouchou) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        getView().flag_cck = true;
        // payfrom 2 and style 106 are fixed for this call; chouchou is sent as chongchouid, with
        // the app's channel name.
        String json = JsonManager.beanToJson(new RequestPay().setUid(UserDataManager.newInstance().getUserInfo().getId()).setChongchouid(chouchou)
                .setThirdpay(paytype).setChannel(BaseApplication.getInstance().getChannelName()).setBoxtype(boxtype).setPayfrom(2).setStyle(106));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/zfbaddorder3")
                .jsonParams(json)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                getView().getExpansion().dismissProgressDialog();
                try {
                    int code = jsonObject.optInt("err");
                    // flag_cck is cleared only on error. On success it stays raised while the
                    // payment step the view opens is in progress.
                    if (code != 0) {
                        getView().flag_cck = false;
                        JUtils.ToastError(code);
                    } else {
                        LhjUtlis.setOpenInstallPoint("6", 1);
                        // The whole response is parsed into ZfbPayBean and kept on the view as zfb
                        // for the later payment steps.
                        getView().zfb = JsonManager.jsonToBean(jsonObject.toString(), ZfbPayBean.class);
                        // zhifustyle 1 opens the web-pay dialog with the bean; any other value
                        // hands getOk() to payfor.
                        if (getView().zfb.getZhifustyle() == 1) {
                            getView().initdialogPayWap(getView().zfb);
                        } else {
                            getView().payfor(getView().zfb.getOk());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().flag_cck = false;
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                getView().getExpansion().dismissProgressDialog();
                // Transport failures pass the HTTP status code to ToastError instead of a server
                // err code.
                JUtils.ToastError(i);
                getView().flag_cck = false;
            }
        });
    }

    /**
     * 查询订单
     * type为2时先关闭支付弹窗再开启
     */
    public void requestOrderZfb(ZfbPayBean bean, int type) {

        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        getView().flag_cck = true;
        // Only the dealno of the given bean is sent to look up the order.
        String json = JsonManager.beanToJson(new RequestPay().setDealno(bean.getDealno()));
        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/zfbcheckorder")
                .jsonParams(json)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                getView().getExpansion().dismissProgressDialog();
                // checkDialog(type) runs in both callbacks, before the result is examined.
                getView().checkDialog(type);
                try {
                    int code = jsonObject.optInt("err");
                    // ok2, shoudan and money each default to 0 when absent, and each one that is
                    // positive reports an install point.
                    int num = jsonObject.optInt("ok2", 0);
                    int num1 = jsonObject.optInt("shoudan", 0);
                    int num2 = jsonObject.optInt("money", 0);
                    if (code != 0) {
                        getView().flag_cck = false;
                        JUtils.ToastError(code);
                    } else {
                        if (num > 0) {
                            LhjUtlis.setOpenInstallPoint("5", 1);
                        }
                        //首单
                        if (num1 > 0) {
                            LhjUtlis.setOpenInstallPoint("7", 1);
                        }
                        if (num2 > 0) {
                            // The money value is passed as the amount; for example, money 30
                            // reports point "8" with 30.
                            LhjUtlis.setOpenInstallPoint("8", num2);
                        }

                        //关闭支付弹窗
                        if (type == 2) {
                            // With type 2 the web-pay dialog is closed, so dialogPayWap must exist
                            // on that path.
                            getView().dialogPayWap.dismiss();
                        }
                        // A confirmed order reopens the view's boxBean with count 1 and style 1.
                        // That call shows its own dialog and raises flag_cck again, so the flag
                        // stays up through the chain.
                        requestBoxfufei(getView().boxBean, 1, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().flag_cck = false;
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int i, String s) {

                // Failure clears flag_cck, dismisses the dialog and calls checkDialog(type), like
                // the error path in onSuccess.
                getView().flag_cck = false;
                getView().getExpansion().dismissProgressDialog();
                getView().checkDialog(type);
                JUtils.ToastError(i);
            }
        });
    }

    /**
     * 留存任务
     */
    public void retentionTask() {
        // The retention task list is requested for the box type of boxBean.
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getwanliutasklist")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    // "ok" defaults to "[]", so a missing list parses as empty.
                    String num = jsonObject.optString("ok", "[]");
                    if (jsonObject.optInt("err") == 0) {
                        List<RetentionTaskBean> datas = JsonManager.jsonToList(num, RetentionTaskBean.class);
                        //单开
                        if (getView().resultOne != null && datas.size() > 0) {
                            getView().resultOne.setretetionData(datas);
                        } else if (getView().resultMany != null && datas.size() > 0) {
                            getView().resultMany.setretetionData(datas);
                        }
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

    /**
     * 查询留存任务提示
     */
    public void retentionTips() {
        // Returns at most one pending retention notice for the box type.
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getwanliutasknotice")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    int num = jsonObject.optInt("err");
                    if (num == 0) {
                        RetentionTaskBean datas = JsonManager.jsonToBean(jsonObject.optString("ok"), RetentionTaskBean.class);
                        //有返回数据
                        if (!TextUtils.isEmpty(datas.getId())) {
                            getView().initRetention(2, datas);
                        }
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

    /**
     * 留存领取奖励
     * 无数据、出错或请求失败时，查询留存任务提示
     */
    public void retentionReward() {
        // Same body as retentionTask, sent to the reward endpoint.
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getwanliutaskreward")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    int code = jsonObject.optInt("err");
                    if (code == 0) {
                        RetentionTaskBean datas = JsonManager.jsonToBean(jsonObject.optString("ok"), RetentionTaskBean.class);
                        // A reward without an id means nothing was granted, so the notice query
                        // runs instead.
                        if (TextUtils.isEmpty(datas.getId())) {
                            retentionTips();
                        } else {
                            // Mode 1 shows a granted reward, while retentionTips uses mode 2 for a
                            // notice.
                            getView().initRetention(1, datas);
                        }
                    } else {
                        //错误，查询留存任务提示
                        retentionTips();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors, exceptions and failures all fall back to retentionTips. That method
                    // fails silently and never calls back here, so the chain cannot loop.
                    retentionTips();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                //请求失败，查询留存任务提示
                retentionTips();
            }
        });
    }

    /**
     * 激励状态
     */
    public void incentive_state() {
        // The incentive status for the box type of boxBean is fetched.
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getjilistatus")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    int num = jsonObject.optInt("err");
                    if (num == 0) {
                        IncentiveBean data = JsonManager.jsonToBean(jsonObject.optString("ok"), IncentiveBean.class);
                        // The parsed IncentiveBean goes to init_incentive only when err is 0;
                        // other outcomes leave the view untouched.
                        getView().init_incentive(data);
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

    /**
     * 领取激励奖励
     */
    public void incentive_reward() {
        String json = JsonManager.beanToJson(new RequestBox().setBoxtype(getView().boxBean.getBoxtype()).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mystery-box.example/manghe/user/getjilireward")
                .jsonParams(json + "")
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                try {
                    int code = jsonObject.optInt("err");
                    //0数据正常
                    if (code == 0) {
                        // optJSONObject returns null when "ok" is missing or not an object, so the
                        // chained optString then throws and ends in the catch, which closes the
                        // incentive.
                        List<CabinetBean> datas = JsonManager.jsonToList(jsonObject.optJSONObject("ok").optString("box", "[]"), CabinetBean.class);
                        if (datas.size() > 0) {
                            // The first granted item is shown in dialogBoxIncentive, which is then
                            // set to state 2.
                            getView().dialogBoxIncentive.setGoodsData(datas.get(0));
                            getView().dialogBoxIncentive.setBoxState(2);
                        } else {
                            JUtils.Toast("商品异常");
                            // Every path that does not show an item ends in closeIncentive,
                            // including an empty list, a nonzero err, an exception and a transport
                            // failure.
                            getView().closeIncentive();
                        }
                    } else {
                        JUtils.ToastError(code);
                        getView().closeIncentive();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().closeIncentive();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                getView().closeIncentive();
            }
        });
    }


}

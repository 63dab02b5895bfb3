/*
 * Presenter for MainActivity that sends JSON POST requests through the application's shared OkHttp
 * client, each tagged with this presenter. Most of them carry the user's access token, while the
 * notoken endpoints send none. A response counts as success when its err field is 0, and the
 * callbacks then update fields and views on the MainActivity, launch screens, or post RxBus
 * events. Some calls chain: getHuodongData either claims a reward through receiveHuodongReward or
 * falls back to sendTehui, and requestDaoDetails can lead to requestAddKan and then
 * OneChopDialogActivity. Callbacks reach the activity through getView(), including its
 * flag_huodong, flag_dot_car, dialogHuodong and tab icon fields.
 */
package com.talvilia.box.blind.ui.function;

import android.text.TextUtils;
import android.view.View;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.hd.consume.ConsumeMenuDialogActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoDetailsActivity;
import com.talvilia.box.blind.ui.function.hd.dao.CutDaoMenuActivity;
import com.talvilia.box.blind.ui.function.hd.dao.OneChopDialogActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestConsume;
import com.talvilia.box.blind.ui.json.api.RequestCutDao;
import com.talvilia.box.blind.ui.json.api.RequestHuodong;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.ConsumeInfoBean;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.HuoDongBean;
import com.talvilia.box.blind.ui.model.RedDotBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivityPresenter extends Presenter<MainActivity> {

    //检查未完成订单并上报统计点
    public void getOrderBu() {
        // Only the user id is sent; the three counters in the reply are reported through
        // LhjUtlis.setOpenInstallPoint only when err is 0.
        RequestOther data = new RequestOther()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String obj = JsonManager.beanToJson(data);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/checkuserunfinishorder")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // Each optInt defaults to 0, so a missing field reports nothing; for
                            // example {"err":0,"ok":3,"money":0} reports only point "5" with a
                            // count of 3.
                            int error = response.optInt("err", 0);
                            int orderCount = response.optInt("ok", 0);
                            int Shoudan = response.optInt("shoudan", 0);
                            int Money = response.optInt("money", 0);
                            if (error == 0) {
                                if (orderCount > 0) {
                                    LhjUtlis.setOpenInstallPoint("5", orderCount);
                                }
                                if (Shoudan > 0) {
                                    // shoudan reports a fixed count of 1 whatever its positive
                                    // value, while ok and money report their own values.
                                    LhjUtlis.setOpenInstallPoint("7", 1);
                                }
                                if (Money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8", Money);
                                }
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

    /**
     * Fetches the current activity for the user; if any reward is still unclaimed it shows the
     * activity dialog and claims it, and in every other successful case it hands isTehui to
     * sendTehui.
     */
    public void getHuodongData(int isTehui) {
        RequestHuodong data = new RequestHuodong()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String obj = JsonManager.beanToJson(data);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/getactivity")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt("err") defaults to 0, so a reply with no err field is treated
                            // as success.
                            int error = response.optInt("err");
                            if (error == 0){
                                int now = response.optInt("nowt");
                                String now_aid = response.optString("aid");
                                JSONObject okData = response.optJSONObject("ok");
                                // If the reply has no "ok" object, okData is null and this call
                                // throws; the catch below absorbs it, so neither the dialog nor
                                // the event is produced.
                                int Have = okData.optInt("Have", 0);
                                String Rewards = okData.optString("Rewards", "[]");
                                // Set as soon as err is 0, before Have is checked, so it records
                                // that a successful reply arrived whether or not a dialog follows.
                                getView().flag_huodong = true;
                                //活动尚存在
                                if (Have == 1) {
                                    // Rewards defaults to "[]", so a missing key yields an empty
                                    // list and ends in sendTehui.
                                    List<HuoDongBean> list = JsonManager.jsonToList(Rewards, HuoDongBean.class);
                                    if (list.size() > 0) {
                                        List<HuoDongBean> buqiandaList = new ArrayList<HuoDongBean>();
                                        for (HuoDongBean bean : list) {
                                            //有待领取
                                            if (bean.getGeted() == 0) {
                                                buqiandaList.add(bean);
                                            }
                                        }
                                        //有待领取奖励时弹活动窗，否则发特惠事件
                                        if (buqiandaList.size() > 0) {
                                            // initHuodongDialog must run first, because the next
                                            // lines reach into dialogHuodong.adapter.
                                            getView().initHuodongDialog();
                                            //设置当前时间与奖励数据
                                            getView().dialogHuodong.adapter.now = now;
                                            // The adapter gets the full reward list, including
                                            // entries already claimed; buqiandaList is only used
                                            // to decide whether the dialog appears at all.
                                            getView().dialogHuodong.adapter.setHorizontalDataList(list);
                                            // The claim goes out right after the dialog is filled,
                                            // using the aid from the top level of the reply rather
                                            // than a per-reward id.
                                            receiveHuodongReward(now_aid);
                                        } else {
                                            sendTehui(isTehui);
                                        }
                                    } else {
                                        sendTehui(isTehui);
                                    }
                                } else {
                                    sendTehui(isTehui);
                                }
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

    public void sendTehui(int isTehui) {
        // Only a value of 1 posts EVENT_TEHUIHUODONG (with code 1); any other isTehui makes the
        // fallback a no-op.
        if (isTehui == 1) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TEHUIHUODONG").setCode(1));
        }
    }

    //领取活动的奖励
    public void receiveHuodongReward(String aid) {
        // Claims the reward for the given activity id; nothing from the reply is read.
        RequestHuodong data = new RequestHuodong()
                .setAvtivityid(aid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String obj = JsonManager.beanToJson(data);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/rewardactivity")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // EVENT_HOME_BOX is posted on any HTTP success, even if the server's err
                        // is non-zero; a transport failure posts nothing.
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_HOME_BOX"));
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    public void requestDaoDetails(String s, String hostId) {
        // The cast to DefaultViewExpansionDelegate lets the progress dialog be made
        // non-cancelable, so the activity's expansion must be that type; both callbacks dismiss
        // it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // hostId is sent as the uid and s as the yidaoid, with no Authorization header, because
        // this is a notoken endpoint.
        RequestCutDao data = new RequestCutDao()
                .setUid(hostId)
                .setYidaoid(s);
        String obj = JsonManager.beanToJson(data);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/getyidaoinfobyid")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int error = response.optInt("err");
                            String okData = response.optString("ok");
                            if (error == 0) {
                                CutDaoBean cutDaoBean = JsonManager.jsonToBean(okData, CutDaoBean.class);
                                try {
                                    //自身活动
                                    if (UserDataManager.newInstance().getUserInfo().getId().equals(hostId)) {
                                        //活动继续
                                        if (!TextUtils.isEmpty(cutDaoBean.getId())) {
                                            CutDaoDetailsActivity.luanchActivity(getView(), 1, cutDaoBean);
                                        } else {
                                            CutDaoMenuActivity.luanchActivity(getView(), 0);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(cutDaoBean.getId())) {
                                            requestAddKan(cutDaoBean);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                    }
                });
    }

    /**
     * Shows its own non-cancelable progress dialog, because requestDaoDetails has already
     * dismissed its dialog before calling this.
     */
    public void requestAddKan(final CutDaoBean data) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        RequestCutDao request = new RequestCutDao()
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setId(data.getId());
        String obj = JsonManager.beanToJson(request);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/addyidaozhuli")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int error = response.optInt("err");
                            if (error == 0) {
                                OneChopDialogActivity.luanchActivity(getView(), 0, data);
                                //相同活动无法砍价
                            } else if (error == 361) {
                                JUtils.ToastError(error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while handling the reply shows the fixed code 9027, while
                            // a transport failure below shows the HTTP status code.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    public void requestDotRed() {
        // A logged-out user gets the car dot shown and the game dot hidden, and no request is
        // made.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            getView().main_tab_menu_car_iv.setVisibility(View.VISIBLE);
            getView().main_tab_menu_game_iv.setVisibility(View.GONE);
            return;
        }
        // Once flag_dot_car is set, the car dot is hidden here and the reply below no longer
        // changes it.
        if (getView().flag_dot_car) {
            getView().main_tab_menu_car_iv.setVisibility(View.GONE);
        }
        RequestHuodong request = new RequestHuodong()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String data = JsonManager.beanToJson(request);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/getreddot")
                .jsonParams("" + data)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int error = response.optInt("err");
                            // ok defaults to "[]", so a missing list leaves both flags at 0.
                            String okData = response.optString("ok", "[]");
                            if (error == 0) {
                                List<RedDotBean> list = JsonManager.jsonToList(okData, RedDotBean.class);
                                int flagPetCar = 0, flagPetGame = 0, flagGame = 0;
                                // Style 10 sets the car flag and style 11 the game flag; if a
                                // style repeats, the later entry wins, and other styles are
                                // ignored.
                                for (int i = 0; i < list.size(); i++) {
                                    int style = list.get(i).getStyle();
                                    if (style == 10) {
                                        flagPetCar = list.get(i).getRead();
                                    } else if (style == 11) {
                                        flagPetGame = list.get(i).getRead();
                                        // flagGame is 1 only when the style-11 read value is
                                        // exactly 1; for example, a read of 2 gives 0.
                                        flagGame = (flagPetGame == 1) ? 1 : 0;
                                    }

                                }
                                if (!getView().flag_dot_car) {
                                    // The car dot is hidden only for a read value of 2; a read of
                                    // 0 or 1, or no style-10 entry (flag stays 0), shows it.
                                    getView().main_tab_menu_car_iv.setVisibility(flagPetCar == 2 ? View.GONE : View.VISIBLE);
                                }

                                // The game dot is visible only when flagGame is 1, so a missing
                                // style-11 entry hides it.
                                getView().main_tab_menu_game_iv.setVisibility(flagGame == 0 ? View.GONE : View.VISIBLE);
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

    /**
     * isClick == 1 marks a request started by the user: only then are errors and the "off" state
     * shown as toasts. isBox limits when the menu screen may open.
     */
    public void requestConsumeData(final int isClick, boolean isBox) {
        RequestConsume request = new RequestConsume()
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String data = JsonManager.beanToJson(request);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop-service.example/manghe/user/gethaoyoumianfeiboxinfo")
                .jsonParams("" + data)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int error = response.optInt("err");
                            if (error == 0) {
                                String okData = response.optString("ok", "");
                                ConsumeInfoBean bean = JsonManager.jsonToBean(okData, ConsumeInfoBean.class);
                                // getOn() == 1 means the data is usable; any other value only
                                // leads to the pool_tv21 toast on a click.
                                if (bean.getOn() == 1) {
                                    // When ActivityManagerEasy.finishSelActivity("ConsumeMenu")
                                    // returns true, the bean is sent as EVENT_CONSUME_DATA instead
                                    // of starting a new screen.
                                    if (ActivityManagerEasy.Instance().finishSelActivity("ConsumeMenu")) {
                                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CONSUME_DATA").setData(bean));
                                    } else {
                                        // When isBox is true, the menu opens only if status is 1;
                                        // otherwise the reply is dropped without a message.
                                        if (isBox && bean.getStatus() != 1) return;
                                        ConsumeMenuDialogActivity.luanchActivity(getView(), bean, 0);
                                        // Called right after the launch so the new screen uses the
                                        // dialog enter and exit animations.
                                        getView().overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                    }
                                } else {
                                    if (isClick == 1) {
                                        JUtils.Toast(getView().getString(R.string.pool_tv21));
                                    }
                                }
                            } else {
                                if (isClick == 1) {
                                    JUtils.ToastError(error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isClick == 1) {
                                // 9027 is the same fixed code used in requestAddKan when handling
                                // the reply fails.
                                JUtils.ToastError(9027);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (isClick == 1) {
                            JUtils.ToastError(statusCode);
                        }
                    }
                });
    }

    public void getAdvTips() {
        // Asks the notoken endpoint for style 1237 entries for this user, with no Authorization
        // header.
        RequestIntegral data = new RequestIntegral()
                .setStyle(1237)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String obj = JsonManager.beanToJson(data);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop-service.example/manghe/notoken/getlunbo")
                .jsonParams("" + obj)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int error = response.optInt("err", 0);
                            if (error == 0) {
                                // ok defaults to "[]", so a reply without a list still calls
                                // setAdvTips, with an empty list.
                                String okData = response.optString("ok", "[]");
                                List<AdvIntegralBean> list = JsonManager.jsonToList(okData, AdvIntegralBean.class);
                                getView().setAdvTips(list);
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

/*
 * Drives a pool-car payment screen by posting JSON requests through the application's shared HTTP
 * client and routing each reply into the activity, into RxBus events or into toasts. Each request
 * serialises a request bean with JsonManager and is tagged with this presenter. Most requests also
 * send the logged-in user's access token. Replies are read as an err code plus payload fields, and
 * err 0 is the success case. getCarpoolInfo picks a car and passes it to the view's setData;
 * getCarSeatPeople then reads seats for that car through getView().data, and it triggers the two
 * reward requests when the user's car has changed. requestPayZfb stores a created order as the
 * view's zfb; requestOrderZfb checks an order by its dealno and, on success, calls
 * requestBoxfufei, which opens the boxes and launches BoxLoadingActivity.
 */
package com.talvilia.box.blind.ui.function.poolcar.payment;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;
import com.talvilia.box.blind.ui.model.PoolSpesaPrizeBean;
import com.talvilia.box.blind.ui.model.RankNumBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PoolCarPaymentDetailsActivityPresenter extends Presenter<PoolCarPaymentDetailsActivity> {

    /**
     * Raw ok text of the last seat reply that getCarSeatPeople posted while the user stayed on the
     * same car and round. New replies are compared with it so that unchanged seat data is not
     * posted again. It starts null, and ok.equals(null) is false, so the first such reply always
     * posts. No other branch updates it.
     */
    String last_data;


    /**
     * Fetches barrage strings from a no-token endpoint, with num set to 50 in the request, and
     * passes them to the view's initbarrage. A non-zero err, a parse exception or a network
     * failure shows nothing to the user; this method has no toast path at all.
     */
    public void getGoodsPrize() {


        String dataJson = JsonManager.beanToJson(new RequestBox()
                .setNum(50));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getkaichedanmu2")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {

                            // The ok field defaults to the text of an empty JSON array, so a reply
                            // without it still goes to jsonToList as an array.
                            String re1 = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<String> names = JsonManager.jsonToList(re1, String.class);
                                getView().initbarrage(names);
                            }
                        } catch (Exception e) {
                            // Exceptions are only printed here, unlike the other handlers, which
                            // also toast a fixed error code.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    //获取奖励赏拼的发车奖励
    public void PrizeResultList2(JSONObject response) {
        // Builds one sectioned list for initPrizeResult2 from the re1, re2 and re3 arrays inside
        // the ok object, in that order. If ok is absent, optJSONObject gives null, and the
        // optString call throws into the caller's catch.
        JSONObject jsonObject = response.optJSONObject("ok");
        String re1 = jsonObject.optString("re1", "[]");//凑单参与奖励
        String re2 = jsonObject.optString("re2", "[]");//车主奖励
        String re3 = jsonObject.optString("re3", "[]");//乘客奖励

        // Each group is parsed separately so that its first and last items can be flagged as
        // section boundaries before the groups are concatenated.
        List<PoolSpesaPrizeBean> list1 = JsonManager.jsonToList(
                re1, PoolSpesaPrizeBean.class);

        List<PoolSpesaPrizeBean> list2 = JsonManager.jsonToList(
                re2, PoolSpesaPrizeBean.class);

        List<PoolSpesaPrizeBean> list3 = JsonManager.jsonToList(
                re3, PoolSpesaPrizeBean.class);
        // Items from re1 get type 1, title on the first and bottom on the last. With a single
        // item, that one bean carries both flags. Example: re1 with 2 items, re2 empty and re3
        // with 1 gives [re1 title type 1, re1 bottom type 1, re3 passenger title].
        if (list1.size() > 0) {
            list1.get(0).set_p_mine_title(true);
            list1.get(list1.size() - 1).set_p_mine_bottom(true);
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).set_type(1);
            }
        }

        // Items from re2 are marked the same way, with the chezhang flags and type 2, so the view
        // can tell the two sections apart.
        if (list2.size() > 0) {
            list2.get(0).set_chezhang_title(true);
            list2.get(list2.size() - 1).set_chezhang_bottom(true);
            for (int i = 0; i < list2.size(); i++) {
                list2.get(i).set_type(2);
            }
        }
        // The re3 group gets only a title flag on its first item, with no bottom flag and no
        // set_type call, so its items keep whatever type the bean already holds.
        if (list3.size() > 0) {
            list3.get(0).set_passenger_title(true);
        }
        List<PoolSpesaPrizeBean> list = new ArrayList<>();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        // The view is not called when all three groups are empty, so any earlier reward display
        // stays as it was.
        if (list.size() > 0) {
            getView().initPrizeResult2(list);
        }
    }

    /**
     * Fetches the paid reward groups for car cheid for the current user and hands a successful
     * reply to PrizeResultList2. Both handlers end by posting EVENT_POOL_SEAT_REFULSH, so a seat
     * refresh follows this request whatever its outcome.
     */
    public void getPrizeReslut2(String cheid) {
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setCheid(cheid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getkaichefufeireward")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // The whole reply is passed on, not just ok, because
                                // PrizeResultList2 does its own extraction of ok and its three
                                // arrays.
                                PrizeResultList2(response);
                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing is reported with the fixed code 9027;
                            // every handler in this class that toasts uses that same code for this
                            // case.
                            JUtils.ToastError(9027);
                        }
                        // This post sits after the try/catch, so it fires on success, on a
                        // non-zero err and after an exception alike.
                        RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_POOL_SEAT_REFULSH"));
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        JUtils.ToastError(statusCode);
                        RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_POOL_SEAT_REFULSH"));

                    }
                });

    }

    /**
     * Fetches the reward list for car cheid. The flag b only decides whether a non-empty list is
     * shown through initPrizeResult. With b false, as getCarSeatPeople passes, the request still
     * runs and errors still toast, but the list is dropped.
     */
    public void getPrizeReslut(String cheid, boolean b) {
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setCheid(cheid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getkaichereward2")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {
                            int err = response.optInt("err");
                            if (err == 0) {

                                String rewardlist = response.optString("ok", "[]");
                                List<PoolPrizeBean> list2 = JsonManager.jsonToList(
                                        rewardlist, PoolPrizeBean.class);
                                // An empty list is never shown, even when b is true.
                                if (list2.size() > 0 && b) {
                                    getView().initPrizeResult(list2);
                                }
                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        JUtils.ToastError(statusCode);

                    }
                });

    }

    /**
     * Returns a new list of the cars whose style is 1 and whose chestyle equals the given value,
     * in the same order as the input. The input list is not changed, and an empty input or no
     * match gives an empty list.
     */
    public List<PoolCarBean> checkCheList(List<PoolCarBean> list, int style) {
        ArrayList<PoolCarBean> chekanumList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PoolCarBean poolCarBean = list.get(i);
            if (poolCarBean.getStyle() == 1) {//发车
                if (poolCarBean.getChestyle() == style) {//分类
                    if (!(poolCarBean.getStyle() == 3 && poolCarBean.getChestyle() == 3)) {
                        chekanumList.add(poolCarBean);
                    }

                }
            }
        }
        return chekanumList;
    }

    public void getordertocar(String dealno, int type) { //上车 发车
        // Shows a progress dialog that neither the back key nor an outside touch can close, so it
        // stays until one of the handlers below dismisses it. The cast to
        // DefaultViewExpansionDelegate is what exposes mProgressDialog for those two settings.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);//返回键窗口不能取消
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // Looks up the car by the order number dealno after a boarding or departing purchase; type
        // 11 is the departing case. Only the uid and dealno are sent.
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setDealno(dealno)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getkaicheinfobydealno")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed before any parsing, so an exception in the try
                        // below cannot leave it on screen.
                        getView().getExpansion().dismissProgressDialog();

                        try {
                            String ok = response.optString("ok");
                            int err = response.optInt("err");
                            if (err == 0) {
                                // The toast text depends only on type: 11 gets the departure
                                // message, and every other value gets the boarding message.
                                JUtils.Toast(type == 11 ? "发车成功" : "上车成功，请耐心等待发车哦");
                                if (type == 11) {//主动发车

                                    // Only a departure replaces the shown car with the bean from
                                    // ok. The chekanum stays the one held by the view's current
                                    // data, so getView().data must be non-null here.
                                    PoolCarBean bean = JsonManager.jsonToBean(ok
                                            , PoolCarBean.class);
                                    getView().setData(getView().data.getChekanum(), bean, type, false);

                                }
                                // Both types then post EVENT_POOL_SEAT_REFULSH with code 1, which
                                // marks this refresh as coming from a completed order.
                                RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_POOL_SEAT_REFULSH").setCode(1));


                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        JUtils.ToastError(statusCode);
                        // Unlike onSuccess, the error toast here comes before the dialog is
                        // dismissed.
                        getView().getExpansion().dismissProgressDialog();

                    }


                });

    }


    public void getCarpoolInfo(int type) {
        // Loads the car list, sent with style 1, and picks one car for setData, passing along the
        // reply's chekanum and the caller's type. The choices are tried in this order: keep the
        // current car unchanged, reuse the current car's entry from the list, take the first car
        // of chestyle 1, then chestyle 2, then chestyle 3, and otherwise toast pool_tv21.
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setStyle(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getbanchelist2")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // If ok is missing, optJSONObject gives null and the call throws
                                // into the catch, which shows code 9027. Both the list and
                                // chekanum are read from the same ok object.
                                String poolcarbean = response.optJSONObject("ok").optString("list", "[]");
                                int chekanum = response.optJSONObject("ok").optInt("chekanum", 0);

                                List<PoolCarBean> list = JsonManager.jsonToList(poolcarbean, PoolCarBean.class);
                                if (list.size() > 0) {
                                    if (getView().data != null && type == 0 && getView().todo > 0) {
                                        getView().setData(chekanum, getView().data, type, false);
                                    } else {

                                        // Second case: a list entry with the same id as the
                                        // current car replaces it, so that car's fresh fields are
                                        // used. Ids are compared with equals, so a null id on a
                                        // list item makes the call throw into the catch.
                                        if (getView().data != null) {//列表中存在当前的车时沿用
                                            PoolCarBean old_cartPoolCarBean = null;
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getId().equals(getView().data.getId())) {
                                                    old_cartPoolCarBean = list.get(i);
                                                    break;
                                                }
                                            }
                                            // The last setData argument is true only when the
                                            // round (checi) differs. Example: the current car has
                                            // checi 4 and the list entry has checi 5, which passes
                                            // true; equal rounds pass false. The return skips the
                                            // fallback choices.
                                            if (old_cartPoolCarBean != null) {//车次变化时标记
                                                getView().setData(chekanum, old_cartPoolCarBean, type,
                                                        getView().data.getCheci() == old_cartPoolCarBean.getCheci() ? false : true);
                                                return;
                                            }
                                        }

                                        // Third case: no current car, or it is no longer listed.
                                        // The first chestyle-1 car, in the order the server sent,
                                        // is chosen.
                                        List<PoolCarBean> newcar = checkCheList(list, 1);
                                        if (newcar.size() > 0) {
                                            getView().setData(chekanum, newcar.get(0), type, false);
                                        } else {
                                            // Chestyle 2 is tried only when no chestyle-1 car with
                                            // style 1 exists; after sorting by style, highest
                                            // first, the first entry is used.
                                            List<PoolCarBean> goodCar = checkCheList(list, 2);//基础车
                                            if (goodCar.size() > 0) {
                                                Collections.sort(goodCar, new Comparator<PoolCarBean>() {
                                                    @Override
                                                    public int compare(PoolCarBean a, PoolCarBean b) {
                                                        return Integer.compare(b.getStyle(), a.getStyle());
                                                    }
                                                });
                                                getView().setData(chekanum, goodCar.get(0), type, false);

                                            } else {
                                                // Last fallback, chestyle 3. If this is empty too,
                                                // the same pool_tv21 toast as for an empty list is
                                                // shown and setData is not called.
                                                List<PoolCarBean> oneYuanCar = checkCheList(list, 3);
                                                Collections.sort(oneYuanCar, new Comparator<PoolCarBean>() {
                                                    @Override
                                                    public int compare(PoolCarBean a, PoolCarBean b) {
                                                        return Integer.compare(b.getStyle(), a.getStyle());
                                                    }
                                                });
                                                if (oneYuanCar.size() > 0) {
                                                    getView().setData(chekanum, oneYuanCar.get(0), type, false);
                                                } else {
                                                    JUtils.Toast(getView().getString(R.string.pool_tv21));
                                                }

                                            }

                                        }

                                    }
                                } else {
                                    // An empty list leaves the view's car untouched and only shows
                                    // the toast.
                                    JUtils.Toast(getView().getString(R.string.pool_tv21));

                                }


                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        JUtils.ToastError(statusCode);
                    }
                });

    }

    public void getCarSeatPeople(int type) {
        // Fetches seat occupants for the view's current car, using its checi and id, so
        // getView().data must be set before calling. Types 1 and 2 first compare the user's car
        // with the current one; any other type posts EVENT_POOL_SEAT with no comparison. Type 2
        // also calls lunxun after every outcome.
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setCheci(getView().data.getCheci())
                .setCheid(getView().data.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getkaicheuser")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "");
                            int err = response.optInt("err");
                            if (err == 0) {

                                // If ok is absent it defaults to empty text, and the bean built
                                // from it is then used without a null check, so an exception from
                                // either ends in the catch with code 9027.
                                PoolCarUserBean bean = JsonManager.jsonToBean(ok, PoolCarUserBean.class);
                                if (type == 2 || type == 1) {
                                    // When the user's car id matches the current car id and the
                                    // rounds match, seats are posted only on changed data. When
                                    // the id matches but the round differs, a full refresh is
                                    // posted. When the ids differ, the rewards path runs.
                                    if (bean.getCheidmy().equals(bean.getCheidcur())) {//还在一辆车上
                                        if (bean.getChecimy() == bean.getChecicur()) {//车次未变，数据变化时才刷新座位
                                            // Example: two polls returning identical ok text post
                                            // EVENT_POOL_SEAT only once. Any change in the text,
                                            // such as one more seat taken, posts again and stores
                                            // the new text.
                                            if (!ok.equals(last_data)) {
                                                last_data = ok;
                                                // The event carries both the view's current car
                                                // (data) and the parsed seat bean (data2), so
                                                // listeners get the car and its seats together.
                                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(bean));
                                            }
                                        } else {//车次变化，刷新车票


                                            RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_POOL_SEAT_REFULSH"));

                                        }

                                    } else {//车已变化

                                        // For car style 2 or 3, both reward requests run for the
                                        // car id. getPrizeReslut gets false, so its list is not
                                        // shown. getPrizeReslut2 posts EVENT_POOL_SEAT_REFULSH
                                        // itself when it finishes, so no refresh is posted in this
                                        // branch.
                                        if (getView().data.getStyle() == 2 || getView().data.getStyle() == 3) {

                                            getPrizeReslut(getView().data.getId(), false);//發車奖励
                                            getPrizeReslut2(getView().data.getId());//凑单奖励
                                        } else {
                                            RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_POOL_SEAT_REFULSH"));
                                        }

                                    }

                                } else {
                                    // Types other than 1 and 2 always post the seat event and
                                    // never read or write last_data.
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(bean));
                                }

                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                        // This runs after the try/catch, so in type 2 lunxun is called after
                        // success, after a non-zero err and after an exception; onFailure does the
                        // same.
                        if (type == 2) {
                            getView().lunxun();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        if (type == 2) {
                            getView().lunxun();
                        }
                    }
                });

    }

    public void getCarSeatPeopleHis(PoolCarBean bean) {
        // Fetches the occupants of the round before bean's round on the same car. Example: a bean
        // with checi 7 requests round 6, and checi 0 would request -1.
        String dataJson = JsonManager.beanToJson(new RequestPool()
                .setCheci(bean.getCheci() - 1)//上一轮的车次
                .setCheid(bean.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/getkaicheuserold")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "");
                            int err = response.optInt("err");
                            if (err == 0) {

                                PoolCarUserBean historybean = JsonManager.jsonToBean(ok, PoolCarUserBean.class);

                                // Code is 1 when one of the round's seats holds the user.
                                int mine = 0;
                                // The loop does not stop at the first match; any match sets mine
                                // to 1, and an empty user list leaves it at 0. A null uid on a
                                // seat makes equals throw into the catch.
                                for (PoolUserBean user : historybean.getUser()) {
                                    if (user.getUid().equals(UserDataManager.newInstance().getUserInfo().getId())) {
                                        mine = 1;
                                    }
                                }
                                // The code is 1 or 0 and the history bean is attached whole, so
                                // listeners can show that round's seats and whether they were the
                                // user's.
                                RxBus.getDefault().post(new EventBusEntity<PoolCarUserBean>()
                                        .setMsg("EVENT_POOL_SEAT_HIS")
                                        .setCode(mine)//判断是不是我的车次
                                        .setData(historybean));
                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                    }
                });

    }

    public void requestData(int boxType, int type) {
        // Loads box details for boxType from a no-token endpoint. When the user is not logged in,
        // uid is sent as empty text; p is always -1. On success it fills dialogPoolBoxGoods and
        // then requests goods counts.
        String dataJson = JsonManager.beanToJson(new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance().getUserInfo().getId() : "")
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setBoxtype(boxType)
                .setP(-1));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/blindboxdetail3")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // goods defaults to an empty array, but boxdetail has no default,
                                // so a missing boxdetail reaches jsonToBean as empty text.
                                String goodmodellist = response.optString("goods", "[]");
                                String boxinfo = response.optString("boxdetail");
                                List<MangHeBoxDetailsBean> list = JsonManager.jsonToList(goodmodellist, MangHeBoxDetailsBean.class);
                                MangHeBoxBean bean = JsonManager.jsonToBean(boxinfo, MangHeBoxBean.class);
                                getView().dialogPoolBoxGoods.setData(bean, list);
                                // The count request uses the box type from the server's boxdetail,
                                // not the boxType argument, and its setDataNum updates the same
                                // dialog that setData just filled.
                                getBoxGoodsNum(bean.getBoxtype());
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                    }
                });

    }

    public void getBoxGoodsNum(int box_type) {
        // Requests goods counts for one box type with style 1. The reply's ok object is keyed by
        // the box type as text. Example: box_type 3 reads ok["3"], and a missing key gives an
        // empty array, so setDataNum gets an empty list.
        String dataJson = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(box_type)
                .setStyle(1));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getblindboxgoodscountview")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            // A non-zero err, an exception (including a missing ok object) and a
                            // network failure are all silent here; the dialog keeps its previous
                            // counts.
                            if (err == 0) {
                                JSONObject jsonObject = response.optJSONObject("ok");
                                String prizelist = jsonObject.optString(box_type + "", "[]");

                                List<RankNumBean> list = JsonManager.jsonToList(prizelist, RankNumBean.class);
                                getView().dialogPoolBoxGoods.setDataNum(list);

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


    //支付宝检测
    public void requestOrderZfb(ZfbPayBean zfb, int type) {
        // flag_check_request2 is true while the order check is in flight; every outcome below sets
        // it back to false. A positive type shows a modal progress dialog and toasts errors, while
        // type 0 runs without the dialog and stays silent on a non-zero err.
        getView().flag_check_request2 = true;

        if (type > 0) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);//返回键窗口不能取消
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }
        RequestPay requestPay = new RequestPay()
                .setDealno(zfb.getDealno());
        // Only the order number from zfb is sent; the box bean and buy count that zfb carries are
        // used later by requestBoxfufei.
        String dataJson = JsonManager.beanToJson(requestPay);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbcheckorder")
                .jsonParams(dataJson)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();

                        // checkDialog(type) runs before err is read, so it is called for success
                        // and error replies alike; onFailure calls it as well.
                        getView().checkDialog(type);
                        try {

                            int err = response.optInt("err");
                            // ok2, shoudan and money default to 0 when absent, so each of their
                            // OpenInstall points fires only for a positive value. money is passed
                            // as the point value; the other two pass 1.
                            int ok2 = response.optInt("ok2", 0);//有订单
                            int shoudan = response.optInt("shoudan", 0);//首单
                            int money = response.optInt("money", 0);//充值金额
                            if (err == 0) {
                                if (ok2 > 0) {

                                    LhjUtlis.setOpenInstallPoint("5", 1);

                                }
                                if (shoudan > 0) {
                                    LhjUtlis.setOpenInstallPoint("7", 1);
                                }
                                if (money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8", money);
                                }
                                // The flag is cleared and, for type 2, dialogPayWap is dismissed
                                // before the box-opening request starts.
                                getView().flag_check_request2 = false;
                                if (type == 2) {
                                    getView().dialogPayWap.dismiss();
                                }


                                // Every err 0 reply continues to box opening, whatever ok2 holds.
                                // The box bean from zfb may hold only a box type when it was built
                                // by requestPayZfb.
                                requestBoxfufei(zfb.getBoxBean(), zfb.getBuyCount());

                            } else {
                                // For a non-zero err the flag is still cleared, but with type 0
                                // nothing is shown to the user.
                                getView().flag_check_request2 = false;
                                if (type > 0) {
                                    JUtils.ToastError(err);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().flag_check_request2 = false;
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure clears the flag and dismisses any dialog before the
                        // error toast, and it always toasts, even for type 0.
                        getView().flag_check_request2 = false;

                        getView().getExpansion().dismissProgressDialog();
                        getView().checkDialog(type);
                        JUtils.ToastError(statusCode);


                    }
                });
    }

    public void requestPayZfb(RequestPay requestPay) {
        // Creates a payment order from requestPay behind a modal progress dialog. On success the
        // whole reply becomes the view's zfb, with the request's box type, buy style and count
        // copied onto it, because later steps read those values from zfb.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);//返回键窗口不能取消
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String dataJson = JsonManager.beanToJson(requestPay);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/zfbaddorder3")//支付宝支付
                .jsonParams(dataJson)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {

                                LhjUtlis.setOpenInstallPoint("6", 1);
                                // The full reply is parsed, not just ok, so zfb keeps all
                                // top-level fields, including the dealno used by requestOrderZfb.
                                getView().zfb = JsonManager.jsonToBean(response.toString(), ZfbPayBean.class);
                                // The box bean is a new MangHeBoxBean with only its box type set,
                                // which is enough for requestBoxfufei's request.
                                getView().zfb.setBoxBean(new MangHeBoxBean().setBoxtype(requestPay.getBoxtype()));
                                // Buy style is 11 when faChe is 1 and 12 for any other value.
                                // Example: faChe 0 gives 12.
                                getView().zfb.setBuyStyle(requestPay.getFaChe() == 1 ? 11 : 12);
                                getView().zfb.setBuyCount(requestPay.getCount());

                                // zhifustyle 1 opens the in-app pay dialog with zfb; any other
                                // value passes the ok string straight to payfor.
                                if (getView().zfb.getZhifustyle() == 1) {
                                    getView().initdialogPayWap(getView().zfb);
                                } else {
                                    getView().payfor(getView().zfb.getOk());
                                }
                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    public void requestBoxfufei(@NotNull MangHeBoxBean mangHeBox, int count) {

        // Opens count boxes of mangHeBox's box type behind a modal progress dialog, which the
        // handlers below dismiss.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);//返回键窗口不能取消
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String dataJson = JsonManager.beanToJson(new RequestBox()
                .setCount(count)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setBoxtype(mangHeBox.getBoxtype()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())

                .url("https://api.shop.example/manghe/user/openblindbox")
                .jsonParams(dataJson + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            // These fields are read before err is checked. lunbo defaults to an
                            // empty array, but box has no default.
                            String boxlist = response.optString("box");
                            int boxcount = response.optInt("count", 0);
                            String luntext = response.optString("lunbo", "[]");

                            if (err == 0) {
                                List<CabinetBean> list = JsonManager.jsonToList(boxlist, CabinetBean.class);
                                List<MangHeBoxDetailsBean> list2 = JsonManager.jsonToList(luntext, MangHeBoxDetailsBean.class);
                                BuffEntity buffEntity = JsonManager.jsonToBean(response.toString(),
                                        BuffEntity.class);
                                if (list.size() > 0) {
                                    // Only the first CabinetBean is passed on, together with the
                                    // box bean, a new ArrayList copy of the lunbo list, and the
                                    // whole reply parsed as a BuffEntity. EVENT_GENGXIN_CABINET is
                                    // posted only when boxes came back.
                                    BoxLoadingActivity.luanchActivity(getView(), 2, 5, list.get(0), mangHeBox, new ArrayList<>(list2), buffEntity);
                                    RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_GENGXIN_CABINET"));
                                } else {
                                    // An err 0 reply with an empty box list shows this toast and
                                    // launches nothing.
                                    JUtils.Toast("结果为0");
                                }

                            } else {

                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        // A network failure goes to JUtils.toLogin with the status code and 2
                        // instead of an error toast, and the progress dialog is dismissed
                        // afterwards.
                        JUtils.toLogin(getView(), statusCode, 2);
                        getView().getExpansion().dismissProgressDialog();
                    }
                });
    }

}

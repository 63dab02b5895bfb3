package com.talvilia.box.blind.ui.function.poolcar.special;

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

public class PoolSpesaDetailsActivityPresenter extends Presenter<PoolSpesaDetailsActivity> {
    /**
     * Raw "ok" string from the last getCarSeatPeople reply that was broadcast in the same-car
     * branch; an identical later reply is not broadcast again. It starts null, and
     * String.equals(null) is false, so the first reply always goes out.
     */
    String last_data;


    /**
     * Asks for barrage lines with num set to 50 and passes the parsed strings to the view's
     * initbarrage; a non-zero err, a parse exception or a network failure leaves the barrage
     * unchanged and shows nothing.
     */
    public void getGoodsPrize() {
        String json = JsonManager.beanToJson(new RequestBox().setNum(50));
        // Sent without an Authorization header, unlike the user endpoints further down, so it
        // works before login.
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/getkaichedanmu2")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // The "[]" default makes a missing ok field parse to an empty list
                            // instead of throwing.
                            String ok = response.optString("ok", "[]");
                            if (response.optInt("err") == 0) {
                                List<String> list = JsonManager.jsonToList(ok, String.class);
                                getView().initbarrage(list);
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
     * Builds one sectioned list from the three arrays re1, re2 and re3 inside ok, marking the
     * first and last items of each section so the adapter can draw headings and footers. Example:
     * re1 with two items, re2 empty, re3 with three items gives five rows; row 0 gets the mine
     * title and type 1, row 1 the mine bottom and type 1, row 2 the passenger title; the re3 rows
     * keep the type they were parsed with.
     */
    public void PrizeResultList2(JSONObject response) {
        // Each array defaults to "[]", but ok itself must be present; if it is missing this
        // throws, and getPrizeReslut2's catch turns that into a toast.
        String re1 = response.optJSONObject("ok").optString("re1", "[]");
        String re2 = response.optJSONObject("ok").optString("re2", "[]");
        String re3 = response.optJSONObject("ok").optString("re3", "[]");
        List<PoolSpesaPrizeBean> list = JsonManager.jsonToList(re1, PoolSpesaPrizeBean.class);
        List<PoolSpesaPrizeBean> list1 = JsonManager.jsonToList(re2, PoolSpesaPrizeBean.class);
        List<PoolSpesaPrizeBean> list2 = JsonManager.jsonToList(re3, PoolSpesaPrizeBean.class);
        // With a one-item list the same item carries both the title and the bottom flag.
        if (list.size() > 0) {
            //”。。。的我的车费“
            list.get(0).set_p_mine_title(true);
            //”一个可怜巴巴的见底“
            list.get(list.size() - 1).set_p_mine_bottom(true);

            for (int i = 0; i < list.size(); i++) {
                //数据类型：1个人补偿金，2车长相关补偿金，3乘客补偿金
                list.get(i).set_type(1);
            }
        }
        if (list1.size() > 0) {
//            “。。。的车长补偿”
            list1.get(0).set_chezhang_title(true);
            //”一个可怜巴巴的见底“
            list1.get(list1.size() - 1).set_chezhang_bottom(true);

            for (int i = 0; i < list1.size(); i++) {
                //数据类型：1个人补偿金，2车长相关补偿金，3乘客补偿金
                list1.get(i).set_type(2);
            }
        }
        if (list2.size() > 0) {
            // Passenger rows get only a title flag and no bottom flag or type, unlike the two
            // sections above.
            list2.get(0).set_passenger_title(true);
        }
        // The order personal, car-leader, passenger is the display order, so the section flags set
        // above line up with where each section starts and ends.
        List<PoolSpesaPrizeBean> list3 = new ArrayList<>();
        list3.addAll(list);
        list3.addAll(list1);
        list3.addAll(list2);

        // When all three sections are empty the view is not called and keeps whatever result it
        // showed before.
        if (list3.size() > 0) {

            getView().initPrizeResult2(list3);
        }
    }

    /**
     * Fetches the sectioned reward result for car cheid with the user's token and uid; on err 0
     * the list is built by PrizeResultList2.
     */
    public void getPrizeReslut2(String cheid) {
        String json = JsonManager.beanToJson(new RequestPool()
                .setCheid(cheid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        // The access token comes from the stored user info at call time, so a token refreshed
        // elsewhere is picked up on the next call.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaichefufeireward")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                PrizeResultList2(response);
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                        // Posted after success, error code and parse exception alike, and
                        // onFailure posts it too, so listeners reload seats whatever the reward
                        // outcome.
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH"));
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH"));
                    }
                });
    }

    //获取中奖补偿，，，会存在不发车、正在处理、处理完成三种状态
    public void getPrizeReslut(String cheid, boolean flag) {
        // The flag only controls display: with false, as getCarSeatPeople passes, the request
        // still runs and error codes still toast, but the list is never handed to initPrizeResult.
        String json = JsonManager.beanToJson(new RequestPool()
                .setCheid(cheid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaichereward2")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String ok = response.optString("ok", "[]");
                                List<PoolPrizeBean> list = JsonManager.jsonToList(ok, PoolPrizeBean.class);
                                // Both a non-empty list and flag true are needed; otherwise the
                                // parsed list is dropped without notice.
                                if (list.size() > 0 && flag) {
                                    getView().initPrizeResult(list);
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
     * Returns a new list, in input order, of the cars whose chestyle equals style, leaving the
     * input untouched. Cars with style 0 or 1 are always skipped, and style 3 is skipped when
     * chestyle is 3. Example with style 3: {style 2, chestyle 3} is kept, {style 3, chestyle 3} is
     * dropped, {style 1, chestyle 3} is dropped by the first check.
     */
    public List<PoolCarBean> checkCheList(List<PoolCarBean> list, int style) {
        List<PoolCarBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PoolCarBean poolCarBean=list.get(i);
            //过滤掉失败与完成的
            if(poolCarBean.getStyle()==0||poolCarBean.getStyle()==1){
                continue;
            }
            // Only cars of the requested chestyle reach the special case below, so the style 3
            // exclusion applies to chestyle 3 alone.
            if (poolCarBean.getChestyle() == style) {
                //过滤慢盒发车失败，，，不允许上车
                if(poolCarBean.getStyle()==3&&poolCarBean.getChestyle()==3){
                    continue;
                }
                list1.add(poolCarBean);
            }
        }
        return list1;
    }

    //排队与发车使用该接口
    public void getordertocar(String dealno, final int type) {
        // Shows a progress dialog that cannot be cancelled by back or outside touch; both
        // onSuccess and onFailure dismiss it, so the screen stays blocked until one of them runs.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String json = JsonManager.beanToJson(new RequestPool()
                .setDealno(dealno)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaicheinfobydealno")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Dismissed before parsing so the toasts below are not hidden behind the
                        // dialog, even if parsing throws.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            String ok = response.optString("ok");
                            int err = response.optInt("err");
                            if (err == 0) {
                                // type 11 selects the departure message and is the only case that
                                // re-reads the returned car; any other type shows the boarding
                                // message and applies nothing locally.
                                JUtils.Toast(type == 11 ? "发车成功" : "上车成功，请耐心等待发车哦");
                                if (type == 11) {

                                    //说明上的为末班车，，，，还需看车位状态，有没有被修改
                                    PoolCarBean poolCarBean = JsonManager.jsonToBean(ok, PoolCarBean.class);
                                    // The reply carries only the car, so the view's current
                                    // chekanum is passed back unchanged and the checi-changed
                                    // argument is false.
                                    getView().setData(getView().data.getChekanum(), poolCarBean,type,false);
                                }
                                //不发车也不上车
                                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH").setCode(1));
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
                        getView().getExpansion().dismissProgressDialog();
                    }
                });

    }

    //查找我的车位
    public void getCarpoolInfo(final int type) {

        // Only the uid is sent; a successful reply holds ok.list, the user's cars, and
        // ok.chekanum, which is passed along with whichever car is chosen.
        String json = JsonManager.beanToJson(new RequestPool()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getbanchelist")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String list = response.optJSONObject("ok").optString("list", "[]");
                                int chekanum = response.optJSONObject("ok").optInt("chekanum", 0);
                                List<PoolCarBean> list1 = JsonManager.jsonToList(list, PoolCarBean.class);
                                //又查又设置车位没意义
                                if (list1.size() > 0) {
                                    if (null == getView().data || (type != 0 || getView().todo <= 0)) {
                                        PoolCarBean poolCarBean = getView().data;
                                        if (null != poolCarBean) {
                                            PoolCarBean poolCarBean1 = null;
                                            for (int i = 0; i < list1.size(); i++) {
                                                // Cars are matched by id string; a match refreshes
                                                // the view's own car and the last setData argument
                                                // is true only when its checi changed, e.g. old
                                                // checi 4 and new checi 5 give true.
                                                if (list1.get(i).getId().equals(getView().data.getId())) {
                                                    poolCarBean1 = list1.get(i);
                                                    break;
                                                }
                                            }
                                            if (poolCarBean1 != null) {
                                                getView().setData(chekanum, poolCarBean1, type, (getView().data.getCheci() == poolCarBean1.getCheci()) ? false : true);
                                                // Returning here skips the fallback search, so a car
                                                // that is still in the list always wins over the
                                                // chestyle priority below.
                                                return;
                                            }
                                        }
                                        //一个一个去循环，，，为的是，任何一条满足，则不调用发车接口去处理车
                                        List<PoolCarBean> list2 = checkCheList(list1, 1);
                                        //人数满足后，就可以发车了
                                        if (list2.size() > 0) {

                                            getView().setData(chekanum, list2.get(0), type,false);
                                        } else {
                                            //看是否有失败
                                            List<PoolCarBean> list3 = checkCheList(list1, 2);

                                            //收到失败
                                            if (list3.size() > 0) {
                                                // Sorted by style descending, so with cars of style
                                                // 2 and 3 the style 3 car is shown; Collections.sort
                                                // is stable, so equal styles keep the server's
                                                // order.
                                                Collections.sort(list3, new Comparator<PoolCarBean>() {
                                                    @Override
                                                    public int compare(PoolCarBean o1, PoolCarBean o2) {
                                                        return Integer.compare(o2.getStyle(), o1.getStyle());
                                                    }
                                                });
                                                getView().setData(chekanum, list3.get(0), type,false);
                                            } else {


                                                //获取发车中
                                                List<PoolCarBean> list4 = checkCheList(list1, 3);

                                                // Same descending sort for chestyle 3, where style 3
                                                // cars are already excluded by checkCheList.
                                                Collections.sort(list4, new Comparator<PoolCarBean>() {
                                                    @Override
                                                    public int compare(PoolCarBean o1, PoolCarBean o2) {
                                                        return Integer.compare(o2.getStyle(), o1.getStyle());
                                                    }
                                                });
                                                if (list4.size() > 0) {
                                                    getView().setData(chekanum, list4.get(0), type,false);
                                                } else {
                                                    // No car in any of the three groups gives the same
                                                    // toast as an empty list.
                                                    JUtils.Toast(getView().getString(R.string.pool_tv21));
                                                }

                                            }
                                        }
                                    } else {
                                        getView().setData(chekanum, getView().data, type,false);
                                    }

                                } else {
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

    //查找车人
    public void getCarSeatPeople(final int type) {
        // Reads checi and id from the view's current car, so getView().data must be set before
        // this is called; the reply's ok describes the people on that car.
        String json = JsonManager.beanToJson(new RequestPool()
                .setCheci(getView().data.getCheci())
                .setCheid(getView().data.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaicheuser")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "");
                            int err = response.optInt("err");
                            if (err == 0) {
                                PoolCarUserBean userBean = JsonManager.jsonToBean(ok, PoolCarUserBean.class);

                                // Types 1 and 2 compare the user's car with the latest one before
                                // deciding what to broadcast; any other type broadcasts
                                // EVENT_POOL_SEAT with the new people unconditionally.
                                if (type == 2 || type == 1) {
                                    //我搭的车与车位表的最新车号不一致
                                    if (!userBean.getCheidmy().equals(userBean.getCheidcur())) {
                                        //说明车位获取失败、或购买失败导致的(需要查询女娲数据才可能知道是否失败)
                                        if (getView().data.getStyle() == 2 || getView().data.getStyle() == 3) {
                                            // When the car ids differ and the view's car has style
                                            // 2 or 3, both reward lookups run: the first with flag
                                            // false so no result dialog opens, the second building
                                            // the sectioned list and posting a seat refresh from
                                            // its own callback.
                                            getPrizeReslut(getView().data.getId(),false);
                                            getPrizeReslut2(getView().data.getId());
                                        } else {
                                            //只是车上人的情况导致刷新
                                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH"));
                                        }
                                    } else{
                                        //我搭的车与车位表的最新车号一致
                                        //考虑是否需要刷新车位还是车厢
                                        if (userBean.getChecimy() != userBean.getChecicur()) {

                                            // Same car id but a different checi means a new round,
                                            // so the whole seat list is refreshed instead of
                                            // updating the passengers.
                                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH"));
                                        } else if (!ok.equals(last_data)) {
                                            last_data = ok;
                                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(userBean));
                                        }
                                    }

                                } else {
                                    // This branch does not touch last_data, so a later type 1 or 2
                                    // call can still broadcast the same text once.
                                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(userBean));
                                }

                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                        // For type 2 the view's lunxun is called after every success, error code
                        // or parse exception, and also in onFailure, so no outcome stops that
                        // chain of calls.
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


    /**
     * Asks for the previous round of the given car by sending checi minus one, e.g. a car at checi
     * 7 queries round 6, and tells listeners whether the current user was among its people.
     */
    public void getCarSeatPeopleHis(PoolCarBean poolCarBean) {
        String json = JsonManager.beanToJson(new RequestPool()
                .setCheci(poolCarBean.getCheci() - 1)
                .setCheid(poolCarBean.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaicheuserold")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "");
                            int err = response.optInt("err");
                            if (err == 0) {
                                PoolCarUserBean userBean = JsonManager.jsonToBean(ok, PoolCarUserBean.class);

                                // Code 1 means one of the round's seats holds the user.
                                int mine = 0;
                                // The loop has no break, but the result is the same; a round with
                                // no users leaves mine at 0.
                                for (PoolUserBean user : userBean.getUser()) {
                                    if (user.getUid().equals(UserDataManager.newInstance().getUserInfo().getId())) {
                                        mine = 1;
                                    }
                                }
                                // The event carries the whole people bean as data, so listeners
                                // can draw the round even when mine is 0.
                                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_HIS").setCode(mine).setData(userBean));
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
     * Loads box details for boxtype without a token; when logged out the uid is sent as an empty
     * string, and p is always -1. On success it fills the goods dialog and then chains
     * getBoxGoodsNum.
     */
    public void requestData(final int boxtype) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus()? UserDataManager.newInstance().getUserInfo().getId():"")
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setBoxtype(boxtype).setP(-1));
        //盲盒详情
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.shop.example/manghe/notoken/blindboxdetail3")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                List<MangHeBoxDetailsBean> list = JsonManager.jsonToList(response.optString("goods", "[]"), MangHeBoxDetailsBean.class);
                                MangHeBoxBean mangHeBoxBeanT = JsonManager.jsonToBean(response.optString("boxdetail"), MangHeBoxBean.class);
                                // The goods dialog is filled before the counts arrive; setDataNum
                                // later adds the counts to the same dialog.
                                getView().dialogPoolBoxGoods.setData(mangHeBoxBeanT, list);
                                // Uses the box type from the reply's boxdetail rather than the
                                // boxtype argument.
                                getBoxGoodsNum(mangHeBoxBeanT.getBoxtype());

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
     * Fetches per-box goods counts; ok is keyed by the box type as a string, so box_type 3 reads
     * ok["3"], and a missing key gives an empty list. Errors and failures are silent.
     */
    public void getBoxGoodsNum(final int box_type) {
        String s = JsonManager.beanToJson(new RequestBox().setBoxtype(box_type).setStyle(1));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.shop.example/manghe/notoken/getblindboxgoodscountview")
                .jsonParams("" + s)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                String t = response.optJSONObject("ok").optString("" + box_type, "[]");
                                List<RankNumBean> list = JsonManager.jsonToList(t, RankNumBean.class);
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

    /**
     * Checks a payment order by dealno. With flag above zero a blocking progress dialog shows and
     * errors toast; with flag 0 the check runs without dialog or error toast. flag_check_request2
     * is set true here and cleared on every path: error code, success, exception and network
     * failure.
     */
    public void requestOrderZfb(final ZfbPayBean zfb, final int flag) {
        getView().flag_check_request2 = true;
        if (flag > 0) {
            getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }

        String json = JsonManager.beanToJson(new RequestPay()
                .setDealno(zfb.getDealno()));

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbcheckorder")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        // checkDialog receives flag in both callbacks, before the reply is parsed.
                        getView().checkDialog(flag);

                        try {
                            int err = response.optInt("err");
                            // ok2, shoudan and money default to 0 when absent, so a missing field
                            // records no tracking point.
                            int ok2 = response.optInt("ok2", 0);
                            int shoudan = response.optInt("shoudan", 0);
                            int money = response.optInt("money", 0);
                            if (err != 0) {
                                getView().flag_check_request2 = false;
                                if (flag > 0) {
                                    JUtils.ToastError(err);
                                }
                            } else {
                                // Each field above zero records its own point; ok2 and shoudan
                                // record 1, money records its amount, e.g. money 30 records 30.
                                if (ok2 > 0) {//充值
                                    LhjUtlis.setOpenInstallPoint("5", 1);
                                }
                                if (shoudan > 0) {//首单
                                    LhjUtlis.setOpenInstallPoint("7", 1);
                                }
                                if (money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8", money);
                                }
                                getView().flag_check_request2 = false;
                                // flag 2 closes dialogPayWap, the dialog requestPayZfb opens when
                                // zhifustyle is 1.
                                if (flag == 2) {
                                    getView().dialogPayWap.dismiss();
                                }

                                // The box and count come from the zfb bean requestPayZfb filled
                                // in, so opening the box only follows a checked order.
                                requestBoxfufei(zfb.getBoxBean(), zfb.getBuyCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().flag_check_request2 = false;
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().flag_check_request2 = false;
                        getView().getExpansion().dismissProgressDialog();
                        getView().checkDialog(flag);
                        if (flag > 0) {
                            JUtils.ToastError(statusCode);
                        }
                    }
                });
    }

    /**
     * Creates a payment order from buyBean as given, behind a blocking progress dialog; on success
     * the whole reply becomes the view's zfb and a pay step starts.
     */
    public void requestPayZfb(final RequestPay buyBean) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String json = JsonManager.beanToJson(buyBean);

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbaddorder3")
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
                                // Recorded before the reply is parsed, so it is counted even if
                                // parsing then throws.
                                LhjUtlis.setOpenInstallPoint("6", 1);//支付订单
                                // Must run before the next line, which adds to this bean the box
                                // type, buy style and count that requestOrderZfb later hands to
                                // requestBoxfufei.
                                getView().zfb = JsonManager.jsonToBean(response.toString(), ZfbPayBean.class);
                                // The box bean holds only the box type; buy style is 11 when faChe
                                // is 1 and 12 otherwise, matching type 11 in getordertocar.
                                getView().zfb.setBoxBean(new MangHeBoxBean().setBoxtype(buyBean.getBoxtype())).setBuyStyle(buyBean.getFaChe()==1?11:12).setBuyCount(buyBean.getCount());

                                // zhifustyle 1 opens the in-app pay dialog with the whole bean;
                                // any other value passes only the ok string to payfor.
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
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();

                        JUtils.ToastError(statusCode);
                    }
                });
    }

    /**
     * Opens count boxes of boxBean's type behind a blocking progress dialog. On success the first
     * returned cabinet item, the box, the carousel goods and a BuffEntity parsed from the whole
     * reply go to BoxLoadingActivity, and EVENT_GENGXIN_CABINET tells listeners to reload the
     * cabinet.
     */
    public void requestBoxfufei(@NotNull final MangHeBoxBean boxBean, final int buy_count) {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        String json = JsonManager.beanToJson(new RequestBox()
                .setCount(buy_count)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setBoxtype(boxBean.getBoxtype()));

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/openblindbox")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            // optString without a default gives an empty string when box is
                            // missing; lunbo defaults to "[]".
                            String box = response.optString("box");
                            int countresult = response.optInt("count", 0);
                            String lunbo = response.optString("lunbo", "[]");
                            if (err == 0) {
                                List<CabinetBean> list = JsonManager.jsonToList(box, CabinetBean.class);
                                List<MangHeBoxDetailsBean> list1 = JsonManager.jsonToList(lunbo, MangHeBoxDetailsBean.class);
                                BuffEntity buffEntity = JsonManager.jsonToBean(response.toString(), BuffEntity.class);
                                // Only the first cabinet item is handed to the loading screen even
                                // when several come back; an empty result shows a toast and
                                // launches nothing.
                                if (list.size() > 0) {
                                    // The carousel list is copied into a new ArrayList before
                                    // being passed.
                                    BoxLoadingActivity.luanchActivity(getView(), 2,5, list.get(0), boxBean, new ArrayList<MangHeBoxDetailsBean>(list1), buffEntity);
                                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));
                                } else {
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
                        // The failure status code goes to JUtils.toLogin rather than ToastError as
                        // in the other requests, and the dialog is dismissed afterwards.
                        JUtils.toLogin(getView(), statusCode, 2);
                        getView().getExpansion().dismissProgressDialog();
                    }
                });
    }
}

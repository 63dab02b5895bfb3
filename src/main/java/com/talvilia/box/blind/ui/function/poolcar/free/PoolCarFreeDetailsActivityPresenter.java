/*
 * Fetches data for a free pool-car details screen by posting JSON bodies through the application's
 * shared OkHttp client and unwrapping the reply's "err"/"ok" envelope. Some results go straight to
 * view methods, such as the barrage, prize result, car data and box goods dialog. Seat results are
 * instead broadcast on RxBus as EventBusEntity messages. Seat lookups and car matching read the
 * view's data field, so the view must hold its car before calling them. requestData chains into
 * getBoxGoodsNum once the box detail arrives, and getCarSeatPeople with type 2 calls the view's
 * lunxun after every reply, successful or not, so the view can repeat the poll.
 */
package com.talvilia.box.blind.ui.function.poolcar.free;

import com.cos.frame.bijection.Presenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.PoolCarUserBean;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;
import com.talvilia.box.blind.ui.model.RankNumBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * Every request is tagged with this presenter instance and delivers its results through getView().
 */
public class PoolCarFreeDetailsActivityPresenter extends Presenter<PoolCarFreeDetailsActivity> {

    /**
     * Sends num 50 without an Authorization header, parses "ok" as a list of strings and passes it
     * to initbarrage; HTTP failures and parse errors show nothing to the user.
     */
    public void getGoodsPrize() {
        String params = JsonManager.beanToJson(new RequestBox()
                .setNum(50));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.service.example/manghe/notoken/getkaichedanmu2")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    String json = response.optString("ok", "[]");
                    // optInt returns 0 when "err" is absent, so a reply without that key is
                    // treated as success here and in every other handler.
                    int err = response.optInt("err");
                    if (err == 0) {
                        List<String> list = (List<String>) JsonManager.jsonToList(json, String.class);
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
     * Holds the raw "ok" JSON of the last EVENT_POOL_SEAT posted while polling with type 1 or 2;
     * it starts null, so the first matching reply always differs and is posted.
     */
    String last_data;

    /**
     * Authenticated call with the car id and the user id; the prize list reaches initPrizeResult
     * only when it has at least one entry, so an empty list leaves the view unchanged.
     */
    public void getPrizeReslut(String cheid) {
        RequestPool requestPool = new RequestPool()
                .setCheid(cheid)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String params = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.service.example/manghe/user/getkaichereward2")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        String json = response.optString("ok", "[]");
                        List<PoolPrizeBean> l = JsonManager.jsonToList(json, PoolPrizeBean.class);
                        if (l.size() > 0) {
                            getView().initPrizeResult(l);
                        }
                    } else {
                        // A non-zero server code is passed to ToastError unchanged, as in the
                        // other authenticated handlers.
                        JUtils.ToastError(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or updating the view falls back to the fixed
                    // code 9027.
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On transport failure the HTTP status code itself goes to ToastError.
                JUtils.ToastError(statusCode);
            }
        });
    }

    /**
     * Requests the list with style 0, picks the entry matching the view's current car, and passes
     * type through untouched to setData.
     */
    public void getCarpoolInfo(int type) {
        RequestPool requestPool = new RequestPool()
                .setStyle(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String params = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.service.example/manghe/user/getbanchelist2")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        // If "ok" is not a JSON object, optJSONObject yields null and the call
                        // throws, which lands in the catch and shows the 9027 toast.
                        String json = response.optJSONObject("ok").optString("list", "[]");
                        List<PoolCarBean> l = JsonManager.jsonToList(json, PoolCarBean.class);
                        if (l.size() > 0) {
                            // bean stays null when no entry has style 0 and the view's id, and
                            // setData is then called with null; with three entries where the
                            // second matches, the loop stops at i = 1.
                            PoolCarBean bean = null;
                            for (int i = 0; i < l.size(); i++) {
                                if (l.get(i).getStyle() == 0 && l.get(i).getId().equals(getView().data.getId())) {
                                    bean = l.get(i);
                                    break;
                                }
                            }
                            getView().setData(bean, type);
                        } else {
                            // An empty list does not call setData; the pool_tv21 string is shown
                            // instead.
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

    /**
     * Queries seats for the view's current round number (checi) and car id, then reports the
     * result on RxBus rather than calling the view directly.
     */
    public void getCarSeatPeople(int type) {
        RequestPool requestPool = new RequestPool()
                .setCheci(getView().data.getCheci())
                .setCheid(getView().data.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String params = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.service.example/manghe/user/getkaicheuser")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    String json = response.optString("ok", "");
                    int err = response.optInt("err");
                    if (err == 0) {
                        PoolCarUserBean p = JsonManager.jsonToBean(json, PoolCarUserBean.class);
                        // Types 1 and 2 are the repeated checks; any other type always posts
                        // EVENT_POOL_SEAT with the view's car and the parsed seats.
                        if (type == 2 || type == 1) {
                            // When the two round fields differ, for example checimy 3 and checicur
                            // 4, only the refresh event is posted and no seat data goes out.
                            if (p.getChecimy() != p.getChecicur()) {
                                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_REFULSH"));
                            } else {
                                // Posting only when the JSON text changed keeps an unchanged seat
                                // list from being re-sent on each poll.
                                if (!json.equals(last_data)) {
                                    last_data = json;
                                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(p));
                                }
                            }
                        } else {
                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT").setData(getView().data).setData2(p));
                        }
                    } else {
                        JUtils.ToastError(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                }
                // Placed after the try/catch so that polling continues even when the reply carried
                // an error code or failed to parse.
                if (type == 2) {
                    getView().lunxun();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                JUtils.ToastError(statusCode);
                // The failure path also reschedules for type 2, so a network error does not end
                // the poll.
                if (type == 2) {
                    getView().lunxun();
                }
            }
        });
    }

    /**
     * Loads the previous round by sending checi minus one, for example round 5 asks for round 4,
     * together with the car id and user id.
     */
    public void getCarSeatPeopleHis(PoolCarBean poolCarBean) {
        RequestPool p = new RequestPool()
                .setCheci(poolCarBean.getCheci() - 1)
                .setCheid(poolCarBean.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String params = JsonManager.beanToJson(p);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.service.example/manghe/user/getkaicheuserold")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    String json = response.optString("ok", "");
                    int err = response.optInt("err");
                    if (err == 0) {
                        PoolCarUserBean pool = JsonManager.jsonToBean(json, PoolCarUserBean.class);
                        int mycode = 0;
                        // mycode is 1 when one of the round's seats holds the user.
                        for (PoolUserBean user : pool.getUser()) {
                            // The loop has no break, but the result is the same because mycode is
                            // only ever set to 1.
                            if (user.getUid().equals(UserDataManager.newInstance().getUserInfo().getId())) {
                                mycode = 1;
                            }
                        }
                        // The participation flag travels as the event code and the whole parsed
                        // round as its data.
                        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_HIS").setCode(mycode).setData(pool));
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
     * Not-logged-in users send an empty uid; p is fixed at -1 and the channel name comes from the
     * application.
     */
    public void requestData(int box_type, int style) {
        RequestBox requestMangHeBoxDetails = new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance().getUserInfo().getId() : "")
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setBoxtype(box_type)
                .setP(-1);
        String params = JsonManager.beanToJson(requestMangHeBoxDetails);
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.service.example/manghe/notoken/blindboxdetail3")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        String json_goods = response.optString("goods", "[]");
                        // With no default given, optString returns an empty string when
                        // "boxdetail" is absent.
                        String json_boxdetail = response.optString("boxdetail");
                        List<MangHeBoxDetailsBean> goods = JsonManager.jsonToList(json_goods, MangHeBoxDetailsBean.class);
                        MangHeBoxBean boxdetail = JsonManager.jsonToBean(json_boxdetail, MangHeBoxBean.class);
                        // The goods list and box detail are handed to the dialog together before
                        // the counts are requested.
                        getView().dialogPoolBoxGoods.setData(boxdetail,goods);
                        // The count request uses the boxtype from the reply, not the box_type
                        // argument passed in.
                        getBoxGoodsNum(boxdetail.getBoxtype());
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
     * Unauthenticated call with style 1; the counts arrive under a key equal to the box type.
     */
    public void getBoxGoodsNum(int box_type) {
        RequestBox requestBox = new RequestBox()
                .setBoxtype(box_type)
                .setStyle(1);
        String params = JsonManager.beanToJson(requestBox);
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.service.example/manghe/notoken/getblindboxgoodscountview")
                .jsonParams("" + params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        JSONObject object_ok = response.optJSONObject("ok");
                        // The key is the box type as text, so box_type 3 reads "3"; a missing key
                        // yields "[]" and an empty count list.
                        String json_ok = object_ok.optString("" + box_type, "[]");
                        List<RankNumBean> list_num = JsonManager.jsonToList(json_ok, RankNumBean.class);
                        getView().dialogPoolBoxGoods.setDataNum(list_num);
                    }
                } catch (Exception e) {
                    // Errors here are only logged, and failures are ignored, so the dialog keeps
                    // whatever counts it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

}

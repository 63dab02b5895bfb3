/*
 * A presenter for the box details screen: each public method builds a RequestBox or
 * RequestIntegral, serialises it with JsonManager, posts it through the application's shared
 * OkHttp client, and handles the JSON reply inside a JsonResponseHandler that writes into fields
 * and methods of the bound BoxDetailsActivity. The view's mangHeBoxBean is the shared state: most
 * requests read its boxtype, requestData replaces it while carrying the count over, and
 * requestBoxCount overwrites its count. The login-only requests return early when logged out and
 * add an Authorization header. Some replies trigger further requests: jinliResult calls
 * jinliDetails and sometimes redrawcard, and requestBoxCount always calls redrawcard.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.text.TextUtils;
import android.view.View;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.WxFuliActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.BeHinBean;
import com.talvilia.box.blind.ui.model.BoxwlBean;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.JinLiBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.PumpBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Binds this presenter to BoxDetailsActivity. Each method reads and writes the view through
 * getView(), so a call has results only while a view is attached.
 */
@RequiresPresenter(BoxDetailsActivityPresenter.class)
public class BoxDetailsActivityPresenter extends Presenter<BoxDetailsActivity> {
    //盲盒详情与商品列表
    public void requestData() {
        // Loads the box header and its goods list. The uid is sent only when the user is logged
        // in, otherwise an empty string, so this runs for guests too. The boxtype comes from the
        // bean the activity already holds, and p is fixed at -1.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance()
                                .getUserInfo().getId() : "")
                        .setChannel(BaseApplication.getInstance().getChannelName())
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setP(-1)
        );


        // Posts to a no-token endpoint, so no Authorization header is added. Like every request
        // here, the call is tagged with this presenter instance.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/blindboxdetail3")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     // With org.json, optInt returns 0 when the key is absent, so
                                     // a reply with no "err" field is handled as a success.
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         String boxdetail = response.optString("boxdetail");
                                         // The discount key is read as "Off" with a capital O and
                                         // defaults to 0. nowt defaults to 0, and goods defaults
                                         // to an empty JSON array so the list parse below still
                                         // gets valid input.
                                         double off = response.optDouble("Off", 0);
                                         int nowt = response.optInt("nowt", 0);
                                         String goods = response.optString("goods", "[]");

                                         // The fresh bean parsed from "boxdetail" replaces the
                                         // activity's bean only when parsing yields a non-null
                                         // result. Otherwise the old bean and its header stay as
                                         // they were.
                                         MangHeBoxBean mangHeBoxBean = JsonManager.jsonToBean(boxdetail, MangHeBoxBean.class);
                                         if (mangHeBoxBean != null) {
                                             // The server's box detail does not carry the user's
                                             // unopened count, so the count held locally is copied
                                             // across before the swap. Without this step the count
                                             // shown would fall back to whatever the parsed bean
                                             // defaults to.
                                             mangHeBoxBean.setCount(getView().mangHeBoxBean.getCount());
                                             getView().mangHeBoxBean = mangHeBoxBean;
                                             // setOff returns the bean, which allows set_nowt to
                                             // be chained. Both values come from the top level of
                                             // the reply, not from boxdetail.
                                             getView().mangHeBoxBean.setOff(off)
                                                     .set_nowt(nowt);
                                             // Called only after the replacement, so the header is
                                             // drawn from the new bean with its count, off and
                                             // nowt already set.
                                             getView().setBoxInfo();
                                         }

                                         // Splits the goods into two lists: the scrolling list and
                                         // the banner. Neither list is cleared here; the adapter
                                         // and banner receive new lists and refresh from them.
                                         List<MangHeBoxDetailsBean> list = JsonManager.jsonToList(goods, MangHeBoxDetailsBean.class);
                                         ArrayList<MangHeBoxDetailsBean> list_box = new ArrayList<>();
                                         ArrayList<MangHeBoxDetailsBean> list_banner = new ArrayList<>();
                                         for (int i = 0; i < list.size(); i++) {
                                             // Only goods with rank 3, 4 or 5 enter the scrolling
                                             // list. For ranks [5 shown, 4, 2, 5 not shown],
                                             // list_box gets three items and list_banner gets one.
                                             if (list.get(i).getRank() == 5 || list.get(i).getRank() == 4 || list.get(i).getRank() == 3) {
                                                 list_box.add(list.get(i));
                                                 // A banner entry must have rank 5 and isshowwin
                                                 // equal to 1. Its img2 is set to the new box bean's
                                                 // scbzimg before it is added.
                                                 if (list.get(i).getRank() == 5 && list.get(i).getIsshowwin() == 1) {
                                                     list_banner.add(list.get(i).set_img2(getView().mangHeBoxBean.getScbzimg()));
                                                 }
                                             }
                                         }

                                         // The adapter and the banner each receive their filtered
                                         // lists in one call, so the rolling view and the banner
                                         // show the same response.
                                         getView().goodsAdapter.setHorizontalDataList(list_box);
                                         getView().view_box_details_banner.refreshData(list_banner);

                                         // The list starts three full lengths in before rolling.
                                         // With 6 goods it scrolls to position 18, and with an
                                         // empty list it scrolls to 0.
                                         getView().view_box_details_rv.scrollToPosition(3 * list_box.size());
                                         getView().view_box_details_rv.startRoll();

                                         // setloadResult gets 1 on success, 0 when the server
                                         // returns a non-zero err, and 2 on a parse exception or a
                                         // transport failure.
                                         getView().setloadResult(1);
                                     } else {
                                         // A non-zero err is shown through JUtils.ToastError, and
                                         // the load state is set to 0 rather than 2, so the screen
                                         // can tell a server rejection apart from a failure.
                                         JUtils.ToastError(err);
                                         getView().setloadResult(0);
                                     }
                                 } catch (Exception e) {
                                     // Any exception while parsing or updating the view lands
                                     // here. The toast uses error code 9027 and the load state is
                                     // set to 2.
                                     e.printStackTrace();
                                     JUtils.ToastError(9027);
                                     getView().setloadResult(2);
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                                 // The status code and the value 2 are passed to JUtils.toLogin
                                 // before the load state is marked as failed.
                                 JUtils.toLogin(getView(), statusCode, 2);
                                 getView().setloadResult(2);
                             }
                         }
                );
    }

    //保底 提示
    public void be_sure_to_hit() {

        // Asks for the guarantee hint text for the current boxtype. Unlike requestData, the uid is
        // read directly with no login check.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/getbizhonginfo")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     int err = response.optInt("err");
                                     // The "ok" field defaults to an empty array, so a missing
                                     // field gives an empty list and the hint is hidden.
                                     String ok = response.optString("ok", "[]");
                                     if (err == 0) {
                                         List<BeHinBean> list = JsonManager.jsonToList(ok, BeHinBean.class);
                                         // Starts empty, so if no entry qualifies, the text is
                                         // cleared and the view hidden below.
                                         String Txt_bz = "";
                                         if (list.size() > 0) {
                                             for (int i = 0; i < list.size(); i++) {
                                                 BeHinBean beHinBean = list.get(i);
                                                 //判断展示位置
                                                 if (beHinBean.getStyle() == 0 && beHinBean.getBoxtype() == getView().mangHeBoxBean.getBoxtype()) {
                                                     if (beHinBean.getOpen() > 0) {
                                                         Txt_bz = beHinBean.getTxt();
                                                         break;
                                                     }
                                                 }
                                             }
                                         }
                                         // The text and the visibility are set together: an empty
                                         // string hides the tip with GONE, and any text shows it.
                                         // When err is non-zero, neither is touched.
                                         getView().box_details_tips_san.setText(Txt_bz);
                                         getView().box_details_tips_san.setVisibility(TextUtils.isEmpty(Txt_bz) ? View.GONE : View.VISIBLE);
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             // Failures are ignored, so the tip keeps whatever state it had.
                             @Override
                             public void onFailure(int statusCode, String error_msg) {

                             }
                         }
                );
    }


    /**
     * Buff
     */
    public void boxBuff() {
        // For a logged-out user the buff block is hidden and no request is sent.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            getView().box_details_buff_rl.setVisibility(View.GONE);
            return;
        }

        // Sent with the user's access token. The reply's "ok" object is parsed into a BuffEntity.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getbuffjindu")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         String ok = response.optString("ok", "");
                                         BuffEntity buffEntity = JsonManager.jsonToBean(ok, BuffEntity.class);

                                         // The progress animation runs only when on is above 0. It
                                         // starts at the view's progress_now. If the current
                                         // progress is already past the server's jindu, 100 is
                                         // added to the target so the animation still moves
                                         // forward. For example, progress_now 80 with jindu 20
                                         // gives a target of 120, while progress_now 10 with jindu
                                         // 20 gives 20.
                                         if (buffEntity.getOn() > 0) {
                                             getView().buffStart(getView().progress_now, getView().progress_now > buffEntity.getJindu() ?

                                                     buffEntity.getJindu() + 100 : buffEntity.getJindu());
                                         }


                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                             }
                         }
                );
    }


    /**
     * 金利 查询倒计时
     */
    public void jinliDetails() {
        // Sends nothing when logged out, so the countdown stays in its current state.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }

        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getjinliinfo")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         // jinlido, nowt and on are all read from the nested "ok"
                                         // object. jinlido is a JSON string that is then parsed
                                         // into a JinLiBean.
                                         String jinlido = response.optJSONObject("ok").optString("jinlido", "");
                                         int nowt = response.optJSONObject("ok").optInt("nowt", 0);
                                         int on = response.optJSONObject("ok").optInt("on", 0);

                                         JinLiBean jinLiBean = JsonManager.jsonToBean(jinlido, JinLiBean.class);
                                         // The remaining time is worked out from two server
                                         // values, endt minus nowt, so the device clock plays no
                                         // part. For example, endt 1000 and nowt 940 pass 60.
                                         getView().setJinliTime(jinLiBean, jinLiBean.getEndt() - nowt, on);
                                     }

                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {

                             }
                         }
                );
    }

    /**
     * 金利结果
     */
    public void jinliResult(final int type) {
        // Shows a progress dialog that neither the back key nor a touch outside can dismiss. Both
        // callbacks below dismiss it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // The reward request carries the boxtype and uid. The type argument is not sent and is
        // used only when the reward is shown.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getjinliticket")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 // Both callbacks dismiss the dialog and clear
                                 // dialogJinLi.flag_request before anything else, so an exception
                                 // later in the handler cannot leave them set.
                                 getView().getExpansion().dismissProgressDialog();
                                 getView().dialogJinLi.flag_request = false;
                                 try {
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         String ok = response.optString("ok");
                                         CouponBean conupBean = JsonManager.jsonToBean(ok, CouponBean.class);

                                         // The reward is handed to the dialog together with the
                                         // caller's type before any follow-up requests are made.
                                         getView().dialogJinLi.setReward(type, conupBean);
                                         //若是返现
                                         if (conupBean.getStyle1() == 3) {
                                             redrawcard();
                                         }
                                         // After every successful reward the countdown is queried
                                         // again, so the timer reflects the new state.
                                         jinliDetails();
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
                                 getView().dialogJinLi.flag_request = false;
                                 // On a transport failure the HTTP status code itself is shown as
                                 // the error toast.
                                 JUtils.ToastError(statusCode);
                             }
                         }
                );
    }

    //查询盒子数量
    public void requestBoxCount(final int p) {
        // Logged-out users skip the count query, so the bean keeps the count it was given.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }
        // Asks for all of the user's box counts with flag 0. The reply is filtered locally to the
        // current boxtype.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setFlag(0)
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getmyboxcount")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         //未开启盒蛋数量
                                         String notusebox = response.optString("notusebox", "[]");
                                         // Only an entry whose boxtype matches the current box
                                         // updates the count. If none matches, the count is left
                                         // unchanged, but the box data is still redrawn as long as
                                         // the list was non-empty.
                                         List<MangHeBoxBean> list = JsonManager.jsonToList(notusebox, MangHeBoxBean.class);
                                         if (list.size() > 0) {
                                             for (MangHeBoxBean bean : list) {
                                                 if (getView().mangHeBoxBean.getBoxtype() == bean.getBoxtype()) {
                                                     getView().mangHeBoxBean.setCount(bean.getNotopencount());
                                                 }
                                             }
                                             getView().setboxdata();
                                         }

                                         // The redraw ticket count is refreshed on every
                                         // successful reply, even when the list is empty.
                                         redrawcard();

                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                             }
                         }
                );
    }

    //开盒
    public void requestBoxfufei(@NotNull final MangHeBoxBean boxBean, final int count) {
        // Opening a paid box blocks the screen with a non-cancellable progress dialog until either
        // callback dismisses it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // The boxtype comes from the boxBean argument rather than the activity's field, and count
        // is how many boxes to open in one request.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setCount(count)
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
                        .setBoxtype(boxBean.getBoxtype())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/user/openblindbox")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 getView().getExpansion().dismissProgressDialog();
                                 try {
                                     int err = response.optInt("err");
                                     String box = response.optString("box");
                                     // The count in the reply is the user's remaining box count,
                                     // and it defaults to 0 when absent.
                                     int b_count = response.optInt("count", 0);
                                     String lunbo = response.optString("lunbo", "[]");
                                     if (err == 0) {
                                         List<CabinetBean> openBox = JsonManager.jsonToList(box, CabinetBean.class);
                                         List<MangHeBoxDetailsBean> list = JsonManager.jsonToList(lunbo, MangHeBoxDetailsBean.class);

                                         // The buff fields are parsed from the whole reply, not
                                         // from a nested object, and the result is passed to
                                         // whichever result dialog opens.
                                         BuffEntity buffBean = JsonManager.jsonToBean(response.toString(), BuffEntity.class);
                                         // The bean's count is reset and redrawn only when at
                                         // least one box came back. An empty result shows a toast
                                         // instead.
                                         if (openBox.size() > 0) {
                                             //重置盒蛋数量
                                             boxBean.setCount(b_count);

                                             getView().setboxdata();
                                             // Two or more opened boxes go to the multi-result
                                             // dialog. A single box goes to initResultBox with
                                             // mode 2, while the free path uses mode 1. If the
                                             // reply has no carousel list, a new ArrayList copy of
                                             // the banner's current data is used. After either
                                             // dialog, an RxBus event asks listeners to refresh
                                             // cabinet data.
                                             if (openBox.size() >= 2) {
                                                 getView().initDialogMany(
                                                         boxBean,
                                                         openBox,
                                                         new ArrayList(list.size() > 0 ? list : getView().view_box_details_banner.getData()),
                                                         buffBean);
                                             } else {
                                                 getView().initResultBox(2, openBox.get(0), boxBean,
                                                         new ArrayList(list.size() > 0 ? list : getView().view_box_details_banner.getData()),
                                                         buffBean);
                                             }

                                             //重置弹窗内柜子数据
                                             RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GENGXIN_CABINET"));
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
                                 // toLogin receives the status code before the progress dialog is
                                 // dismissed.
                                 JUtils.toLogin(getView(), statusCode, 2);
                                 getView().getExpansion().dismissProgressDialog();
                             }
                         }
                );
    }

    //限时特惠  查询
    public void getwlData() {

        // Queries the time-limited offer for the current boxtype using the access token.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getxianshitehui")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     String ok = response.optString("ok");
                                     int err = response.optInt("err");
                                     if (err == 0) {

                                         BoxwlBean boxwlBean = JsonManager.jsonToBean(ok, BoxwlBean.class);

                                         // A successful reply opens the offer dialog with the
                                         // parsed BoxwlBean.
                                         getView().initdialog_wl(boxwlBean);
                                     } else {
                                         // A non-zero err, a parse exception and a transport
                                         // failure all finish the activity, so the screen closes
                                         // whenever the offer cannot be shown.
                                         getView().finish();
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                     getView().finish();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                                 getView().finish();
                             }
                         }
                );
    }

    /**
     * 查询跑马灯
     */
    public void getPmdData() {
        // The scrolling purchase records need no uid or token. Up to 30 records are requested for
        // the current boxtype.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setNum(30)
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/getbuyrecord")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     String ok = response.optString("ok", "[]");
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                         // initpmdData is called only when the list is non-empty,
                                         // so an empty reply leaves the marquee as it was.
                                         if (list.size() > 0) {
                                             getView().initpmdData(list);
                                         }
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                             }
                         }
                );
    }


    //免费
    public void requestBoxFree(final MangHeBoxBean boxBean) {
        // The free open uses the same non-cancellable progress dialog as the paid open.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
                        .setBoxtype(boxBean.getBoxtype())
        );


        // Posts to a no-token endpoint without an Authorization header, sending only the uid and
        // the argument bean's boxtype.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/freeopen")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 getView().getExpansion().dismissProgressDialog();
                                 try {
                                     int err = response.optInt("err");
                                     String blindbox = response.optString("blindbox");
                                     String lunbo = response.optString("lunbo", "[]");
                                     if (err == 0) {
                                         // As with the paid open, the buff data is parsed from the
                                         // whole reply and passed along with the result.
                                         BuffEntity buffBean = JsonManager.jsonToBean(response.toString(), BuffEntity.class);

                                         CabinetBean cabinetBean = JsonManager.jsonToBean(blindbox, CabinetBean.class);
                                         List<MangHeBoxDetailsBean> list = JsonManager.jsonToList(lunbo, MangHeBoxDetailsBean.class);

                                         // A free open always shows a single result, with mode 1.
                                         // The carousel list falls back to a copy of the banner's
                                         // data when "lunbo" is empty.
                                         getView().initResultBox(1, cabinetBean, boxBean,
                                                 new ArrayList(list.size() > 0 ? list : getView().view_box_details_banner.getData()),
                                                 buffBean);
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
                                 // On a transport failure the status code is shown before the
                                 // dialog is dismissed, and toLogin is not called on this path.
                                 JUtils.ToastError(statusCode);
                                 getView().getExpansion().dismissProgressDialog();
                             }
                         }
                );
    }


    /**
     * 查返现抽卡次数
     */
    public void redrawcard() {

        // Fetches the redraw ticket count for the current boxtype. This runs from jinliResult and
        // requestBoxCount as well as from the activity.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );

        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getchongchoutickets")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     // "ok" is read here as a number with a default of 0, not as
                                     // an object, and it is passed to setrewardData with a second
                                     // argument of 0.
                                     int ok = response.optInt("ok", 0);
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         getView().setrewardData(ok, 0);
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {

                             }
                         }
                );
    }

    //是否是三连新人
    public void getpump() {//新人三连
        // Checks eligibility using only the uid; no boxtype or token is sent.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );

        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .url("https://api.surprise-crate.example/manghe/notoken/getxinrensanlian")
                .tag(this)
                .jsonParams("" + body)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     String data = response.optString("data");
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         PumpBean pumpBean = JsonManager.jsonToBean(data, PumpBean.class);
                                         // A PumpBean with on above 0 starts a purchase through
                                         // buyBox(8, 3). Otherwise a message says the offer is not
                                         // available. A non-zero err produces no message at all.
                                         if (pumpBean.getOn() > 0) {
                                             getView().buyBox(8, 3);
                                         } else {
                                             JUtils.Toast("您不是新人，不能再次参加该活动，试试别的盲盒吧");
                                         }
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
                         }
                );
    }


    //查询挽留的奖励
    public void retentionReward() {

        // Logged-out users never get a retention reward query.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }

        String body = JsonManager.beanToJson(

                new RequestBox()
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
        );
        BaseApplication.getInstance()
                .getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.surprise-crate.example/manghe/user/getwanliutaskreward")
                .tag(this)
                .jsonParams("" + body)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 try {
                                     int err = response.optInt("err");
                                     if (err == 0) {
                                         String ok = response.optString("ok");
                                         RetentionTaskBean retentionTaskBean = JsonManager.jsonToBean(ok, RetentionTaskBean.class);
                                         // The retention dialog opens, in mode 1, only when the
                                         // returned task has a non-empty id. An empty id means no
                                         // reward is shown.
                                         if (!TextUtils.isEmpty(retentionTaskBean.getId())) {
                                             getView().initRetention(1, retentionTaskBean);
                                         }
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(int statusCode, String error_msg) {
                             }
                         }
                );
    }


    /**
     * 查询轮播图，第一张有图片时打开福利页
     *
     * @param style 轮播类型
     */
    public void getIntegralBanner(final int style) {
        // Blocks the screen while the banner list is fetched for the given style, and dismisses
        // the dialog in both callbacks.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        String body = JsonManager.beanToJson(
                new RequestIntegral()
                        .setStyle(style)
        );


        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/getlunbo")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                             @Override
                             public void onSuccess(int statusCode, JSONObject response) {
                                 getView().getExpansion().dismissProgressDialog();
                                 try {
                                     // err defaults to 0 explicitly here, which matches optInt's
                                     // own default, and "ok" defaults to an empty array.
                                     int err = response.optInt("err", 0);
                                     String ok = response.optString("ok", "[]");
                                     if (err == 0) {
                                         List<AdvIntegralBean> list = JsonManager.jsonToList(ok, AdvIntegralBean.class);
                                         if (list.size() > 0) {
                                             // Only the first banner entry is checked. If its
                                             // image is non-empty, WxFuliActivity is launched with
                                             // 3 and that image. Any later entries and an empty
                                             // first image are ignored.
                                             if (!TextUtils.isEmpty(list.get(0).getImg())) {
                                                 WxFuliActivity.luanchActivity(getView(), 3, list.get(0).getImg());
                                             }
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
                                 // A transport failure shows its status code after the dialog is
                                 // dismissed. An exception in the success path shows code 9027
                                 // instead.
                                 JUtils.ToastError(statusCode);
                             }
                         }
                );
    }
}

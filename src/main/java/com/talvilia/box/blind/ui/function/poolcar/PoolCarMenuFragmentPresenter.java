/*
 * Drives the payment and pool-car actions of PoolCarMenuFragment by posting JSON to the shop API
 * and routing each reply back into the fragment. In the payment flow, requestPayZfb creates an
 * order and stores it in the fragment's zfb field with the box type and count. requestOrderZfb
 * checks such an order by deal number, and a passing check calls requestBoxfufei to open the
 * boxes. getordertocar and requestAddfacheka load or join a car and open its screen. Each request
 * sends the user's access token as Authorization, and err codes become toasts, with 9027 when a
 * reply cannot be handled.
 */
package com.talvilia.box.blind.ui.function.poolcar;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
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
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Works through the fragment's public fields flag_check_request2, dialogPayWap and zfb, so those
 * fields are state shared between this presenter and its view.
 */
public class PoolCarMenuFragmentPresenter extends Presenter<PoolCarMenuFragment> {


    /**
     * Checks an order by deal number. Type 0 runs with no progress dialog and no error toasts. Any
     * positive type shows a blocking dialog and toasts errors, and type 2 also closes the
     * fragment's wap pay dialog on success. flag_check_request2 is true while the check is in
     * flight and is reset on every reply path, including the catch.
     */
    public void requestOrderZfb(final ZfbPayBean zfb, final int type) {
        getView().flag_check_request2 = true;
        if (type > 0) {
            ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
            ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
            ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        }

        // Only the deal number is sent; the box bean and count in zfb stay local for the follow-up
        // box request.
        final String json = JsonManager.beanToJson(new RequestPay().setDealno(zfb.getDealno()));


        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbcheckorder")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // checkDialog gets the same type on success and on failure, so the
                        // fragment can update its dialog whatever the outcome.
                        getView().checkDialog(type);

                        try {
                            // optInt returns 0 when err is absent, so a reply without err is
                            // handled as success. The three counters also default to 0 and then
                            // report nothing.
                            int err = response.optInt("err");
                            int ok2 = response.optInt("ok2", 0);
                            int shoudan = response.optInt("shoudan", 0);
                            int money = response.optInt("money", 0);
                            if (err != 0) {
                                getView().flag_check_request2 = false;
                                if (type > 0) {
                                    JUtils.ToastError(err);
                                }
                            } else {
                                // Each counter reports its own point independently: ok2 and
                                // shoudan report a count of 1, while money passes its own value,
                                // so money 30 reports point "8" with 30.
                                if (ok2 > 0) {
                                    LhjUtlis.setOpenInstallPoint("5",1);
                                }
                                if (shoudan > 0) {
                                    LhjUtlis.setOpenInstallPoint("7",1);
                                }
                                if (money > 0) {
                                    LhjUtlis.setOpenInstallPoint("8",money);
                                }

                                // Cleared before the box request starts, so a new check can begin
                                // while boxes are being opened.
                                getView().flag_check_request2 = false;
                                if (type == 2) {
                                    getView().dialogPayWap.dismiss();
                                }
                                // Uses the box bean and count that requestPayZfb attached to zfb.
                                // If the bean is null, the NullPointerException raised inside
                                // requestBoxfufei lands in the catch below and shows 9027.
                                requestBoxfufei(zfb.getBoxBean(), zfb.getBuyCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Resetting here covers an exception raised anywhere in the try, so
                            // the flag cannot stay true after a failed reply.
                            getView().flag_check_request2 = false;
                            JUtils.ToastError(9027);
                        }


                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On a transport failure the flag is cleared and the dialog callback runs
                        // before the error toast. The toast shows only for a positive type,
                        // matching the success path.
                        getView().flag_check_request2 = false;
                        getView().checkDialog(type);

                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        if (type > 0) {
                            JUtils.ToastError(statusCode);
                        }
                    }
                });


    }

    /**
     * Creates the payment order from the given request, always behind a blocking progress dialog.
     * On success it leaves the parsed order in the fragment's zfb field.
     */
    public void requestPayZfb(RequestPay requestPay) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);


        final String json = JsonManager.beanToJson(requestPay);

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/zfbaddorder3")
                .jsonParams(json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                            } else {
                                // Point "6" is reported once per created order, before the reply
                                // body is parsed.
                                LhjUtlis.setOpenInstallPoint("6",1);

                                // The whole reply object is mapped onto ZfbPayBean, replacing any
                                // earlier order held by the fragment.
                                getView().zfb = JsonManager.jsonToBean(response.toString(), ZfbPayBean.class);
                                // Copies boxtype and count from the request so a later box request
                                // opens the same box. Buy style becomes 11 when getFaChe() is 1
                                // and 12 for any other value, so getFaChe() 0 gives 12.
                                getView().zfb.setBoxBean(new MangHeBoxBean().setBoxtype(requestPay.getBoxtype())).setBuyStyle(requestPay.getFaChe() == 1 ? 11 : 12).setBuyCount(requestPay.getCount());
                                // zhifustyle 1 opens the fragment's wap pay dialog with the order;
                                // any other value hands the ok field straight to payfor.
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

                    // Transport failures toast the HTTP status code through the same ToastError
                    // used for server err codes.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }

                });


    }

    /**
     * Opens count boxes of the bean's box type for the current user. On a non-empty result it
     * launches BoxLoadingActivity with the first cabinet, the lunbo list and the buff data, all
     * parsed from the same reply.
     */
    public void requestBoxfufei(@NotNull final MangHeBoxBean mangHeBoxBean, int count) {

        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);


        final String json = JsonManager.beanToJson(new RequestBox().setCount(count).setUid(UserDataManager.newInstance().getUserInfo().getId()).setBoxtype(mangHeBoxBean.getBoxtype()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/openblindbox")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            // optString gives an empty string when box is missing. lunbo falls
                            // back to "[]", so a missing lunbo still parses as an empty list.
                            String box = response.optString("box");
                            response.optInt("count", 0);
                            String lunbo = response.optString("lunbo", "[]");
                            if (err == 0) {

                                List<CabinetBean> cabinetBeans = JsonManager.jsonToList(box, CabinetBean.class);
                                List<MangHeBoxDetailsBean> lunboBeans = JsonManager.jsonToList(lunbo, MangHeBoxDetailsBean.class);
                                // BuffEntity is read from the full reply rather than a sub-object,
                                // so its fields come from top-level keys.
                                BuffEntity buffEntity = JsonManager.jsonToBean(response.toString(), BuffEntity.class);

                                // Only the first cabinet is passed on even if several come back.
                                // An empty list shows a toast, and nothing is launched or posted.
                                if (cabinetBeans.size() > 0) {
                                    BoxLoadingActivity.luanchActivity(getView().getContext(), 1, 4, cabinetBeans.get(0), mangHeBoxBean, new ArrayList<MangHeBoxDetailsBean>(lunboBeans), buffEntity);
                                    // The EVENT_GENGXIN_CABINET message is posted on RxBus only
                                    // after the launch, and only when a cabinet was returned.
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
                        JUtils.ToastError(statusCode);
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                    }

                });

    }

    /**
     * Looks up the car tied to a deal number. On err 0 it toasts, posts EVENT_POOL_SEAT_CLOSE, and
     * opens PoolSpesaDetailsActivity in mode 3 with the car parsed from ok.
     */
    public void getordertocar(final String dealno) {

        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);


        final String json = JsonManager.beanToJson(new RequestPool().setDealno(dealno).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaicheinfobydealno")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            // ok is read as a string, so when it holds an object, its JSON text is
                            // what jsonToBean parses. A missing ok yields an empty string.
                            String ok = response.optString("ok");
                            int err = response.optInt("err");
                            if (err == 0) {
                                JUtils.Toast("发车成功");
                                // The close event is posted before the car is parsed, so
                                // subscribers receive it even if the parse then throws and 9027 is
                                // shown.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_CLOSE"));
                                PoolCarBean poolCarBea = JsonManager.jsonToBean(ok, PoolCarBean.class);
                                PoolSpesaDetailsActivity.luanchActivity(getView().getContext(), 3, poolCarBea);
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
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }

                });

    }

    /**
     * Creates or joins a car using the given car's id. type_fache is sent as newche: 1 yields the
     * "发车成功" toast and car mode 3, and any other value yields the "上车成功" toast and mode 4.
     */
    public void requestAddfacheka(PoolCarBean poolCarBean, final int type_fache) {

        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);


        // Only the car id, the newche value and the user id are sent; the rest of poolCarBean is
        // not used.
        final String json = JsonManager.beanToJson(new RequestPool().setCheid(poolCarBean.getId()).setNewche(type_fache).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/addkaichebykaicheka")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");

                            if (err == 0) {
                                // As in getordertocar, the close event goes out before the reply
                                // body is inspected, so it is sent even when the id turns out
                                // empty.
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_CLOSE"));

                                // optJSONObject returns null when ok is absent or not an object.
                                // The next line then throws, and the catch shows 9027.
                                JSONObject ok = response.optJSONObject("ok");
                                String id = ok.optString("id", "");
                                // An empty id stops the flow with a toast instead of navigating.
                                if (!TextUtils.isEmpty(id)) {
                                    JUtils.Toast(type_fache == 1 ? "发车成功" : "上车成功");
                                    // getcarIdToCar receives the new id with mode 3 for a new car
                                    // and 4 for a joined one; the leading 1 is passed as a
                                    // constant from here.
                                    BaseApplication.getInstance().getcarIdToCar(1, getView().getActivity(), id, type_fache == 1 ? 3 : 4);
                                } else {
                                    JUtils.Toast("车信息异常");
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
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }

                });

    }


}

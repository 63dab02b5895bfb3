/*
 * Drives the data behind the blind-box home screen: every public method posts a JSON request to a
 * remote API and, once the answer arrives, writes the parsed result into HomeFragment's public
 * fields and widgets. onRefresh fans out to the banner requests and to requestBoxData2. That
 * method fires four list requests with flag 0, which only fill the fragment's lists and positions,
 * before asking for the box configuration. Each request is enqueued on its own, so responses can
 * land in any order. A non-zero "err" field marks a server-side failure. Only requestBoxfufei and
 * retentionReward send the user's access token as an Authorization header.
 */
package com.talvilia.box.blind.ui.function.home;

import android.text.TextUtils;
import android.view.View;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestIntegral;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PmdBean;
import com.talvilia.box.blind.ui.model.PumpBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.TehuiBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Presenter bound to HomeFragment through getView(). Callbacks read and write the fragment's
 * public fields directly, so those fields are state shared between this class and the fragment.
 */
public class HomeFragmentPresenter extends Presenter<HomeFragment> {

    /**
     * sc of 0 sets flag_home_dialog_close to true, and any other value sets it to false. Five
     * requests follow: the header banner, three getIntegralBanner styles and requestBoxData2,
     * which adds five more of its own.
     */
    public void onRefresh(int sc) {
        getView().flag_home_dialog_close = sc == 0;
        getHomelBanner(800);//顶部banner
        getIntegralBanner(700);//顶部banner下2个
        getIntegralBanner(888);
        getIntegralBanner(600);//公告
        requestBoxData2(0);
    }

    /**
     * Posts the style to getlunbo and reads the "ok" array as AdvIntegralBean items. The style
     * decides which part of the fragment receives them. A style with no matching branch is parsed
     * and then dropped. Network failures are ignored, so the fragment keeps whatever it showed
     * before.
     */
    public void getIntegralBanner(final int style) {
        final String json = JsonManager.beanToJson(new RequestIntegral().setStyle(style));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getlunbo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt defaults to 0, so a response without an "err" key counts as
                            // success. A missing "ok" parses as the empty array.
                            int err = response.optInt("err", 0);
                            String data = response.optString("ok", "[]");
                            if (err == 0) {
                                List<AdvIntegralBean> list = JsonManager.jsonToList(data, AdvIntegralBean.class);
                                // Style 888 shows view_home_wxfl only when the first item has a
                                // non-empty img, which it stores in url_wxfl. An empty list, or a
                                // first item such as {img:""}, hides the view instead.
                                if (style == 888) {
                                    if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).getImg())) {
                                        getView().url_wxfl = list.get(0).getImg();
                                        getView().view_home_wxfl.setVisibility(View.VISIBLE);
                                    } else {
                                        getView().view_home_wxfl.setVisibility(View.GONE);
                                    }
                                } else if (style == 801) {//话费
                                    getView().huafei(list.get(0));
                                } else if (style == 600) {//公告
                                    // For style 600 only the first item is shown; an empty list
                                    // hides view_home_gg.
                                    if (list.size() > 0) {
                                        getView().setTopGGData(list.get(0));
                                    } else {
                                        getView().view_home_gg.setVisibility(View.GONE);
                                    }
                                } else if (style == 700) {
                                    // Style 700 hands the whole list over, including an empty one.
                                    getView().setTop2Data(list);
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
     * Handles style 800 (header banner) and style 1001. For 1001, kz() runs on every failure path:
     * an empty list, a server error, a parse exception and a network failure. The view therefore
     * always gets an outcome.
     */
    public void getHomelBanner(final int style) {
        final String json = JsonManager.beanToJson(new RequestIntegral().setStyle(style));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getlunbo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            String data = response.optString("ok", "[]");
                            if (err == 0) {
                                List<AdvIntegralBean> list = JsonManager.jsonToList(data, AdvIntegralBean.class);
                                // Style 800 passes the list to the header banner as it is, even
                                // when it is empty.
                                if (style == 800) {
                                    getView().view_home_header_banner.refreshData(list);
                                } else if (style == 1001) {
                                    if (list != null && list.size() > 0) {
                                        getView().initDialogPump(list);
                                    } else {
                                        getView().kz();
                                    }
                                }
                            } else if (style == 1001) {
                                getView().kz();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (style == 1001) {
                                getView().kz();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (style == 1001) {
                            getView().kz();
                        }
                    }
                });
    }

    /**
     * The four calls first refresh three_list, game_list, foc_list and confine_list, along with
     * their positions. They pass flag 0, so none of them touches a banner widget. The main request
     * then sends the channel, the uid and xinren 1.
     */
    public void requestBoxData2(int flag) {
        getThreeHomePos(0);
        getGameHomePos(0);
        getFocBox(0);
        getConfineBox(0);
        String json = JsonManager.beanToJson(new RequestBox()
                .setChannel(BaseApplication.getInstance().getChannelName())
                .setXinren(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getblindboxconf3")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            int nowt = response.optInt("nowt", 0);
                            String conf = response.optString("conf", "[]");
                            if (err == 0) {
                                List<MangHeBoxBean> list = JsonManager.jsonToList(conf, MangHeBoxBean.class);
                                // box_all keeps the full server list. The splitting below works on
                                // a copy, so removing items from mList leaves box_all intact.
                                getView().box_all = list;
                                if (list.size() > 0) {
                                    List<MangHeBoxBean> mList = new ArrayList<>();
                                    mList.addAll(list);
                                    List<MangHeBoxBean> jcsctjList = new ArrayList<>();
                                    // With more than two boxes, the first two go into jcsctjList
                                    // and the rest stay in mList. Five boxes give 2 and 3. With
                                    // two or fewer, jcsctjList stays empty and every box goes to
                                    // mList. For example, two boxes give 0 and 2.
                                    if (mList.size() > 2) {
                                        jcsctjList.add(mList.get(0));
                                        jcsctjList.add(mList.get(1));
                                        // Index 0 is removed twice because after the first removal
                                        // the old second item moves to index 0.
                                        mList.remove(0);
                                        mList.remove(0);
                                    }
                                    // If setData throws, the catch below treats it like a parse
                                    // error: it shows toast code 9027 and sets load result 2.
                                    getView().setData(jcsctjList, mList, nowt);

                                } else {
                                    /**
                                     * 暂无盲盒
                                     */
                                    getView().setloadResult(0);
                                }
                            } else {
                                // A server error shows its code and sets load result 0, the same
                                // as an empty list. Parse exceptions and network failures use 2
                                // instead.
                                JUtils.ToastError(err);
                                getView().setloadResult(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getView().setloadResult(2);
                        }
                        // Runs after every onSuccess outcome, including a caught exception, so the
                        // pull-to-refresh spinner always stops. onFailure repeats the same three
                        // steps for network errors.
                        getView().home_srl.setRefreshing(false);
                        getView().home_srl.setEnabled(true);
                        getView().home_nsv.scrollBy(0, 0);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        getView().setloadResult(2);
                        getView().home_srl.setRefreshing(false);
                        getView().home_srl.setEnabled(true);
                        getView().home_nsv.scrollBy(0, 0);
                    }
                });
    }

    /**
     * Fetches the pump state for the current uid and sets flag_pump to true only when on is
     * greater than 0; on=0 gives false. With f equal to 1, the new flag is also pushed to
     * dialogPump, but only if that dialog exists and is showing. Any other f just updates the
     * field.
     */
    public void getpump(int f) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getxinrensanlian")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String data = response.optString("data");
                            int err = response.optInt("err");
                            if (err == 0) {
                                PumpBean bean = JsonManager.jsonToBean(data, PumpBean.class);
                                getView().flag_pump = bean.getOn() > 0;
                                if (f == 1) {
                                    if (getView().dialogPump != null && getView().dialogPump.isShowing()) {
                                        // The first argument to pumpShow is the fixed value 3 on
                                        // this path.
                                        getView().dialogPump.pumpShow(3, getView().flag_pump);
                                    }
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
     * Asks for up to 30 purchase records of the row's box type. The captured item view goes back
     * to initpmdData, so the result lands on the row that made the request even while other rows'
     * requests are in flight. An empty list, a server error or a network failure leaves the row as
     * it was.
     */
    public void getPmdData(final View item, MangHeBoxBean type) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(type.getBoxtype())
                .setNum(30));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getbuyrecord")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                if (list.size() > 0) {
                                    getView().initpmdData(item, list);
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
     * Fetches up to 30 entries for the box type and parses them as PmdBean. The type argument is
     * not sent; it is passed back unchanged to setTwoGoods so the fragment knows which slot the
     * result belongs to.
     */
    public void getGoodsData(MangHeBoxBean box, final int type) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(box.getBoxtype())
                .setNum(30));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getblindboxbynum")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                if (list.size() > 0) {
                                    getView().setTwoGoods(list, type);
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
     * Same request as the overload above, but the result goes to initGoodsData together with the
     * captured item view instead of a type number.
     */
    public void getGoodsData(final View item, MangHeBoxBean box) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(box.getBoxtype())
                .setNum(30));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getblindboxbynum")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                if (list.size() > 0) {
                                    getView().initGoodsData(item, list);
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
     * 弹幕
     */
    public void getPmdData() {
        // Box type 0 is sent with a limit of 30 records, and the result feeds initbarrage rather
        // than a single row.
        String json = JsonManager.beanToJson(new RequestBox()
                .setBoxtype(0)
                .setNum(30));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getbuyrecord")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "[]");
                            response.optInt("num", 0);
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<PmdBean> list = JsonManager.jsonToList(ok, PmdBean.class);
                                // The running barrage is destroyed only when the new list is
                                // non-empty. An empty answer therefore leaves the current barrage
                                // playing.
                                if (list.size() > 0) {
                                    //销毁弹幕
                                    if (getView().view_integral_barrage != null) {
                                        getView().view_integral_barrage.onDestroy();
                                    }
                                    getView().initbarrage(list);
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
     * Reads pos and list from the "ok" object. On success foc_list is always cleared, but pos_foc
     * changes only when the new list is non-empty, so an empty answer keeps the old position. A
     * missing "ok" object makes optJSONObject return null, and the resulting exception is caught
     * before anything is cleared.
     */
    public void getFocBox(int flag) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getyangmaoinfolist")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                int pos = response.optJSONObject("ok").optInt("pos", -1);
                                List<MangHeBoxBean> foc_list = JsonManager.jsonToList(response.optJSONObject("ok").optString("list", "[]"), MangHeBoxBean.class);
                                getView().foc_list.clear();
                                if (foc_list.size() > 0) {
                                    getView().pos_foc = pos;
                                    getView().foc_list.addAll(foc_list);
                                }
                                // Flag 1 also refreshes the banner widget with the parsed list, if
                                // that widget exists. With flag 0 only the backing list changes.
                                if (flag == 1) {
                                    if (getView().item_home_foc_banner != null) {
                                        getView().item_home_foc_banner.refreshData(foc_list);
                                    }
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
     * Works like getFocBox, but reads the list from the "lst" key and keeps only its first entry.
     * If the server returns three entries, confine_list and the banner both get a one-item list.
     * pos_confine changes only when the list is non-empty.
     */
    public void getConfineBox(int flag) {
        String json = JsonManager.beanToJson(new RequestBox()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getxiandinginfolist")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                int pos = response.optJSONObject("ok").optInt("pos", -1);
                                List<MangHeBoxBean> foc_list = JsonManager.jsonToList(response.optJSONObject("ok").optString("lst", "[]"), MangHeBoxBean.class);
                                List<MangHeBoxBean> foc = new ArrayList<>();
                                getView().confine_list.clear();
                                if (foc_list.size() > 0) {
                                    foc.add(foc_list.get(0));
                                    getView().pos_confine = pos;
                                    getView().confine_list.addAll(foc);
                                }
                                if (flag == 1) {
                                    if (getView().item_home_confine_banner != null) {
                                        getView().item_home_confine_banner.refreshData(foc);
                                    }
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
     * Posts an empty body and reads the "ok" array as TehuiBean items. f is not sent; it is handed
     * back unchanged to inittehui.
     */
    public void getTehuiHuodong(final int f) {
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/gethuodong")
                .jsonParams("")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String ok = response.optString("ok", "[]");
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<TehuiBean> list = JsonManager.jsonToList(ok, TehuiBean.class);
                                if (list.size() > 0) {
                                    // A marker entry with setMore(true) is appended after the real
                                    // items. Three events become four items, with the marker last.
                                    // An empty list gets no marker and is not passed to the
                                    // fragment.
                                    list.add(new TehuiBean().setMore(true));
                                    getView().inittehui(list, f);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error shows the fixed code 9027, while a network failure
                            // shows the HTTP status code.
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
     * @param typeBean 盲盒类型
     * @param count    开盒数量
     */
    public void requestBoxfufei(@NotNull final MangHeBoxBean typeBean, int count) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog above cannot be cancelled, so the callbacks are what close it:
        // onSuccess closes it before parsing and onFailure after its toast. The body carries
        // count, uid and box type, and the header carries the user's access token.
        String json = JsonManager.beanToJson(new RequestBox().setCount(count)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setBoxtype(typeBean.getBoxtype())
        );
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/manghe/user/openblindbox")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            String box = response.optString("box");
                            // This local count comes from the response, defaulting to 0, and
                            // shadows the method's count parameter inside the callback.
                            int count = response.optInt("count", 0);
                            String list1 = response.optString("lunbo", "[]");
                            if (err == 0) {
                                List<CabinetBean> list = JsonManager.jsonToList(box, CabinetBean.class);
                                List<MangHeBoxDetailsBean> details = JsonManager.jsonToList(list1, MangHeBoxDetailsBean.class);
                                // BuffEntity is parsed from the whole response, not from one field
                                // of it.
                                BuffEntity buffEntity = JsonManager.jsonToBean(response.toString(), BuffEntity.class);
                                // On a non-empty result the caller's typeBean is changed in place,
                                // taking the server count. Two or more cabinets launch
                                // BoxLoadingActivity with 3 and the full list; exactly one
                                // launches it with 2 and that single item. EVENT_GENGXIN_CABINET
                                // is then posted on RxBus. An empty result shows a fixed toast
                                // instead.
                                if (list.size() > 0) {
                                    typeBean.setCount(count);
                                    if (list.size() >= 2) {
                                        BoxLoadingActivity.luanchActivity(getView().getContext(), 1, 3, new ArrayList<CabinetBean>(list), typeBean, new ArrayList<MangHeBoxDetailsBean>(details), buffEntity);
                                    } else {
                                        BoxLoadingActivity.luanchActivity(getView().getContext(), 1, 2, list.get(0), typeBean, new ArrayList<MangHeBoxDetailsBean>(details), buffEntity);
                                    }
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


    public void getGameHomePos(int flag) {
        // Sends style 1235 with the uid to getlunbo. On success game_list is cleared and refilled,
        // and pos_game comes from the first item's getPos. An empty list clears game_list and
        // leaves pos_game unchanged.
        String json = JsonManager.beanToJson(new RequestIntegral().setStyle(1235).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getlunbo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            if (err == 0) {
                                List<AdvIntegralBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), AdvIntegralBean.class);
                                getView().game_list.clear();
                                if (list.size() > 0) {
                                    getView().pos_game = list.get(0).getPos();
                                    getView().game_list.addAll(list);
                                }
                                if (flag == 1) {
                                    if (getView().item_home_game_banner != null) {
                                        // The banner is refreshed from the fragment's game_list
                                        // field, which at this point holds the same items as the
                                        // parsed list.
                                        getView().item_home_game_banner.refreshData(getView().game_list);
                                    }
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


    public void getThreeHomePos(int flag) {
        // Sends style 1236 with the uid. It otherwise follows the same clear, refill and optional
        // refresh steps as getGameHomePos, except that the first item's tiaozhuan is parsed first.
        String json = JsonManager.beanToJson(new RequestIntegral().setStyle(1236).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mall.example/manghe/notoken/getlunbo")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err", 0);
                            if (err == 0) {
                                List<AdvIntegralBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), AdvIntegralBean.class);
                                getView().three_list.clear();
                                if (list.size() > 0) {
                                    // "on&目标" 形式时拆出广告开关和跳转目标
                                    String tiaozhuan = list.get(0).getTiaozhuan();
                                    // Only the first item is checked. "on&x" sets flag_three_adv
                                    // to true and tiaozhuan to "x", and "off&x" sets the flag to
                                    // false. With "on&a&b" only "a" is kept. Text without "&"
                                    // leaves both the flag and tiaozhuan untouched.
                                    if (tiaozhuan.contains("&")) {
                                        String[] split = tiaozhuan.split("&");
                                        getView().flag_three_adv = split[0].equals("on");
                                        list.get(0).setTiaozhuan(split[1]);
                                    }
                                    getView().pos_three = list.get(0).getPos();
                                    getView().three_list.addAll(list);
                                }
                                if (flag == 1) {
                                    if (getView().item_home_three_banner != null) {
                                        getView().item_home_three_banner.refreshData(getView().three_list);
                                    }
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
     * 领取任务奖励
     */
    public void retentionReward() {
        // A logged-out user returns here, so no request is sent and the fragment is left as it is.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }
        // Sends sc 1 and the uid, plus the access token as an Authorization header. Failures are
        // ignored.
        String json = JsonManager.beanToJson(new RequestBox().setSc(1)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.mall.example/manghe/user/getwanliutaskreward")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                RetentionTaskBean bean = JsonManager.jsonToBean(response.optString("ok"), RetentionTaskBean.class);
                                // The reward dialog is shown with 1 only when the parsed bean has
                                // a non-empty id. Any other successful answer is dropped without
                                // notice.
                                if (!TextUtils.isEmpty(bean.getId())) {
                                    getView().initRetention(1, bean);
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
}

/*
 * Does the network work and list feeding for PatchBoxActivity. A refresh runs requestData, which
 * loads page 0 of the box's goods, swaps in the returned box detail, updates the header and then
 * calls getShareSize to push the open and share counts into the activity. onLoadMore fetches later
 * pages from the same endpoint. An item tap loads that item's details and opens
 * PatchDetailsActivity, and requestBoxfufei opens a box, hands the first result to the activity,
 * broadcasts EVENT_GENGXIN_CABINET and reloads. Most handlers treat err 0 as success and otherwise
 * show JUtils.ToastError.
 */
package com.talvilia.box.blind.ui.function.home.patch;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.PatchBoxBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PatchBoxActivityPresenter extends
        BeamListActivityPresenter<PatchBoxActivity, MangHeBoxDetailsBean> implements
        RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(PatchBoxActivity view) {
        super.onCreateView(view);
        // Routes adapter item taps to onItemClick below.
        getAdapter().setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(int position) {
        // The tapped item's boxtype and id identify which details to fetch.
        MangHeBoxDetailsBean item = getAdapter().getItem(position);
        requestDetails(item.getBoxtype(), item.getId());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    public void requestDetails(int boxType, int id) {
        // Shows a progress dialog that cannot be dismissed by back or outside taps. Both callbacks
        // close it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String data = JsonManager.beanToJson(
                new RequestBox().setId(id).setBoxtype(boxType).setUid(UserDataManager.newInstance().getUserInfo().getId())
        );

        // Sent without an Authorization header; the body carries id, boxtype and the current
        // user's id.
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/boxgoodsdetail").jsonParams(data + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                getView().getExpansion().dismissProgressDialog();
                try {
                    int err = response.optInt("err");
                    String bindbox = response.optString("bindbox");
                    // A missing blocks key falls back to an empty array, so nothing is added.
                    String blocks = response.optString("blocks", "[]");
                    if (err == 0) {
                        MangHeBoxDetailsBean bindbox1 = JsonManager.jsonToBean(bindbox, MangHeBoxDetailsBean.class);
                        List<PatchBoxBean> patchBoxBeans = JsonManager.jsonToList(blocks, PatchBoxBean.class);
                        // The top-level blocks list is appended to the blocks already inside
                        // bindbox, and the merged list is set back before the details screen
                        // opens.
                        ArrayList<PatchBoxBean> blocks1 = bindbox1.getBlocks();
                        blocks1.addAll(patchBoxBeans);
                        bindbox1.setBlocks(blocks1);
                        PatchDetailsActivity.luanchActivity(getView(), bindbox1, 0);

                    } else {
                        JUtils.ToastError(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or merge exception shows the generic error code instead of opening
                    // the details screen.
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getView().getExpansion().dismissProgressDialog();
                JUtils.toLogin(getView(), statusCode, 3);
            }
        });
    }

    //开拆包
    public void requestBoxfufei(@NotNull MangHeBoxBean mangHeBoxBean, int count) {
        // Opens count boxes of the given box's type for the logged-in user, and blocks the UI with
        // a non-cancelable progress dialog until the response arrives. The activity calls it with
        // a count of 1.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        String data = JsonManager.beanToJson(
                new RequestBox().setCount(count)
                        .setUid(UserDataManager.newInstance().getUserInfo().getId())
                        .setBoxtype(mangHeBoxBean.getBoxtype()));
        // The only calls in this class that send the user's access token are this one and
        // requestShareSize.
        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token()).url("https://api.shop.example/manghe/user/openblindbox").jsonParams(data + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                getView().getExpansion().dismissProgressDialog();
                try {
                    int err = response.optInt("err");
                    String box = response.optString("box");
                    // block defaults to an empty string, so when it is absent the isEmpty check
                    // skips attaching a PatchBoxBean to the box.
                    String block = response.optString("block", "");
                    if (err == 0) {
                        List<CabinetBean> mangHeBoxOpenResults = JsonManager.jsonToList(box, CabinetBean.class);
                        if (!TextUtils.isEmpty(block)) {
                            PatchBoxBean patchBoxBean = JsonManager.jsonToBean(block, PatchBoxBean.class);
                            mangHeBoxBean.setPatchBoxBean(patchBoxBean);
                        }
                        if (mangHeBoxOpenResults.size() > 0) {
                            mangHeBoxBean.setCount(count);
                            getView().initResultBox(2, mangHeBoxOpenResults.get(0), mangHeBoxBean, count);
                            // Other screens listening on the bus are told to update. requestData
                            // then reloads the list and, through getShareSize, the remaining open
                            // count.
                            RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_GENGXIN_CABINET"));
                            requestData();
                        } else {
                            // A success with an empty result list shows only a toast and changes
                            // nothing.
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
                // On failure the status code goes to JUtils.toLogin, and the dialog is then
                // closed.
                JUtils.toLogin(getView(), statusCode, 2);
                getView().getExpansion().dismissProgressDialog();
            }
        });
    }

    /**
     * Always requests page 0. The uid is empty when logged out, and boxtype comes from the
     * activity's patchBox, which must be non-null.
     */
    public void requestData() {

        String data = JsonManager.beanToJson(
                new RequestBox()
                        .setChannel(BaseApplication.getInstance().getChannelName())
                        .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance().getUserInfo().getId() : "")
                        .setBoxtype(getView().patchBox.getBoxtype())
                        .setP(0));

        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/blindboxdetail3").jsonParams(data + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        String boxdetail = response.optString("boxdetail");
                        String goods = response.optString("goods", "[]");
                        MangHeBoxBean mangHeBoxBean = JsonManager.jsonToBean(boxdetail, MangHeBoxBean.class);
                        // If boxdetail does not parse to a bean, the box from the intent or an
                        // earlier refresh stays in place.
                        if (mangHeBoxBean != null) {
                            getView().patchBox = mangHeBoxBean;
                        }
                        getView().setBoxInfo();
                        // Open and share counts are refreshed after every successful page-0 load.
                        getShareSize();
                        List<MangHeBoxDetailsBean> mangHeBoxDetailsBeans = JsonManager.jsonToList(goods, MangHeBoxDetailsBean.class);
                        getRefreshSubscriber().onNext(mangHeBoxDetailsBeans);
                    } else {
                        JUtils.ToastError(err);
                        // A non-zero err delivers an empty list, which clears the grid rather than
                        // reporting a refresh error.
                        getRefreshSubscriber().onNext(new ArrayList<MangHeBoxDetailsBean>());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JUtils.ToastError(9027);
                    // A parse failure ends the refresh with an error instead of a list.
                    getRefreshSubscriber().onError(null);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                JUtils.toLogin(getView(), statusCode, 2);
                getRefreshSubscriber().onError(null);
            }
        });
    }

    /**
     * Reads the user's open count and share counts without checking login, and writes them into
     * the activity. For example, opencount 1, sharecount 2 and maxcount 5 store opencount 1 and
     * maxcount 3, and the badge shows 1. A non-zero err, an exception or a network failure leaves
     * the activity unchanged.
     */
    public void getShareSize() {

        String data = JsonManager.beanToJson(new RequestOther().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/blockboxopencount").jsonParams(data + "").tag(this)
                .enqueue((new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int opencount = response.optInt("opencount");//可拆次数
                            int sharecount = response.optInt("sharecount");//已分享次数
                            int maxcount = response.optInt("maxcount");//该页面分享最大次数
                            int dot = response.optInt("dot", 0);
                            int err = response.optInt("err");
                            if (err == 0) {
                                getView().opencount=opencount;
                                getView().maxcount=maxcount-sharecount;
                                getView().changeShareSize(opencount);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                }));
    }

    public void requestShareSize() {
        // When logged out, the share is not reported and the counts are not refreshed.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            return;
        }
        String data = JsonManager.beanToJson(new RequestOther().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        // Records a WeChat share for the user. On success it reruns getShareSize so opencount,
        // maxcount and the badge match the server.
        BaseApplication.getInstance().getMyOkHttp().post().addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token()).url("https://api.shop.example/manghe/user/weixinappshare").jsonParams(data + "").tag(this)
                .enqueue((new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int count = response.optInt("count");
                            int maxcount = response.optInt("maxcount");
                            int err = response.optInt("err");
                            if (err == 0) {
                                //刷新拆包状态
                                getShareSize();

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
                        // A network failure passes the HTTP status code to ToastError as the error
                        // code.
                        JUtils.ToastError(statusCode);
                    }
                }));

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests page getCurPage() - 1, so a current page of 2 asks for p=1, after refresh's
        // p=0. The channel, uid and boxtype rules match requestData.
        String data = JsonManager.beanToJson(
                new RequestBox()
                        .setChannel(BaseApplication.getInstance().getChannelName())
                        .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance().getUserInfo().getId() : "")
                        .setBoxtype(getView().patchBox.getBoxtype())
                        .setP(getCurPage() - 1));

        BaseApplication.getInstance().getMyOkHttp().post().url("https://api.shop.example/manghe/notoken/blindboxdetail3").jsonParams(data + "").tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int err = response.optInt("err");
                    if (err == 0) {
                        String goods = response.optString("goods", "[]");
                        List<MangHeBoxDetailsBean> data = JsonManager.jsonToList(goods, MangHeBoxDetailsBean.class);
                        // Only the goods list is used here; the box header is not updated on
                        // load-more.
                        getMoreSubscriber().onNext(data);
                    } else {
                        JUtils.ToastError(err);
                        // Unlike refresh, a non-zero err here fails the load-more instead of
                        // delivering an empty list.
                        getMoreSubscriber().onError(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getMoreSubscriber().onError(null);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Network failure ends the load-more with an error and shows no toast.
                getMoreSubscriber().onError(null);
            }
        });
    }
}

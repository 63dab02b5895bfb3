/*
 * Loads the cabinet list for CabinetFragment from the server and routes row taps to goods detail
 * screens. requestData fetches the first page into the list's refresh stream, and onLoadMore
 * fetches later pages into the more stream; both reuse the one request object obj, resetting or
 * advancing its page and last-id fields. Each load reads the sort type straight from the
 * fragment's cabinet_type field and reports back through clear and changeUI. getSignOn separately
 * toggles the free-draw entry, and requestDetails opens a box detail screen behind a blocking
 * progress dialog.
 */
package com.talvilia.box.blind.ui.function.cabinet;

import android.view.View;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.home.details.BoxOpenGoodslDetailsActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.RequestCabinet;
import com.talvilia.box.blind.ui.json.api.RequestSign;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CabinetFragmentPresenter extends BeamListFragmentPresenter<CabinetFragment, CabinetBean> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Shared by refresh and load-more; both paths set the same four fields before serializing, so
     * values left by the other path don't carry into a request.
     */
    RequestCabinet obj = new RequestCabinet();

    @Override
    protected void onCreateView(CabinetFragment frag) {
        super.onCreateView(frag);
        // Registers this presenter so that onItemClick receives row taps.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        CabinetBean bean = getAdapter().getItem(position);
        // A boxtype of 0 or below marks a points item and opens the points goods detail; any
        // positive value opens the box goods detail for that box type.
        if (bean.getBoxtype() <= 0) {
            //积分商品
            BaseApplication.getInstance().requestGoodsDetailsIntegral(getView().getActivity(), bean.getGoodsid(), false, 1);
        } else {
            BaseApplication.getInstance().requestGoodsDetailsBox(getView().getActivity(), bean.getBoxtype(), bean.getGoodsid(), false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh passes 1 so that failures show toasts; reloads triggered internally pass
        // 0 and stay silent.
        requestData(1);
    }

    //获取盲盒详情
    public void requestDetails(int boxType, int boxId) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog shown above can't be cancelled by the user, so both callbacks below
        // dismiss it before doing anything else.
        String json = JsonManager.beanToJson(new RequestBox().setId(boxId).setBoxtype(boxType));
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.shop.example/manghe/notoken/boxgoodsdetail")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            // err 0 means success, and the detail is parsed from the bindbox
                            // string; any other err is shown as a toast, and a parse failure shows
                            // a fixed error code.
                            int err = response.optInt("err");
                            String bindbox = response.optString("bindbox");
                            if (err == 0) {
                                MangHeBoxDetailsBean manghebean = JsonManager.jsonToBean(bindbox, MangHeBoxDetailsBean.class);
                                BoxOpenGoodslDetailsActivity.luanchActivity(getView().getContext(), manghebean, 0);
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
                        // Network failures are handed to JUtils.toLogin along with the status
                        // code.
                        JUtils.toLogin(getView().getActivity(), statusCode, 3);
                    }
                });
    }

    public void requestData(int todo) {
        getView().clear();
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            getView().changeUI(-1);
            getRefreshSubscriber().onNext(new ArrayList<>());
            return;
        }
        // Page 0 and last id 0 restart paging from the top.
        obj.setP(0).setSorttype(getView().cabinet_type).setUid(UserDataManager.newInstance().getUserInfo().getId()).setLastid(0);
        String jsonBean = JsonManager.beanToJson(obj);
        BaseApplication.getInstance().getMyOkHttp().post()//
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmyblindbox")//
                .jsonParams("" + jsonBean)//
                .tag(this)//
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Starts at 0, so a non-zero err still calls changeUI with 0 and shows the
                        // selection bars with a zero count; only onFailure and the logged-out path
                        // hide them.
                        int count = 0;
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                if (todo == 1)
                                    JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<>());
                            } else {
                                // Missing fields default to an empty array and a count of 0.
                                String box = response.optString("box", "[]");
                                count = response.optInt("count", 0);
                                List<CabinetBean> list = JsonManager.jsonToList(box, CabinetBean.class);
                                getRefreshSubscriber().onNext(list);
                            }
                            getView().changeUI(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (todo == 1) {
                                JUtils.ToastError(9027);
                            }
                            // Here count holds either 0 or the value already read before the
                            // exception.
                            getRefreshSubscriber().onNext(new ArrayList<>());
                            getView().changeUI(count);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure hides the selection bars and, unlike the err and
                        // parse paths, ends the refresh with an error instead of an empty list.
                        getView().changeUI(-1);
                        if (todo == 1)
                            JUtils.ToastError(statusCode);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    //查询免费抽入口是否显示
    public void getSignOn() {
        // Only a logged-in user can see the free-draw entry; the response's ok object must carry
        // On equal to 1 for it to show.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            getView().cabinet_consume_iv.setVisibility(View.GONE);
            return;
        }
        String body = JsonManager.beanToJson(new RequestSign().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()//
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/gethaoyoumianfeiboxinfo")//
                .jsonParams("" + body)//
                .tag(this)//
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.optInt("err") == 0) {
                                // If ok is absent, optJSONObject returns null, the next line
                                // throws and the catch leaves visibility as it was; a failed
                                // request likewise leaves it unchanged.
                                JSONObject ok = response.optJSONObject("ok");
                                int on = ok.optInt("On", 0);
                                getView().cabinet_consume_iv.setVisibility(on == 1 ? View.VISIBLE : View.GONE);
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
     * Fetches the page after the loaded rows; unlike refresh, every error here shows a toast.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        List<CabinetBean> allData = getAdapter().getAllData();
        // The last loaded row's id is sent as lastid, or 0 on an empty list, and the page is
        // getCurPage() minus 1, so a current page of 2 sends p 1.
        int lastid = 0;
        if (allData.size() > 0)
            lastid = allData.get(allData.size() - 1).getId();
        String json = JsonManager.beanToJson(obj.setSorttype(getView().cabinet_type).setUid(UserDataManager.newInstance().getUserInfo().getId()).setP(getCurPage() - 1).setLastid(lastid));
        BaseApplication.getInstance().getMyOkHttp().post()//
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmyblindbox")//
                .jsonParams("" + json)//
                .tag(this)//
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                getMoreSubscriber().onNext(new ArrayList<>());
                            } else {
                                String box = response.optString("box", "[]");
                                List<CabinetBean> list = JsonManager.jsonToList(box, CabinetBean.class);
                                getMoreSubscriber().onNext(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getMoreSubscriber().onNext(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                        getMoreSubscriber().onError(null);
                    }
                });
    }
}

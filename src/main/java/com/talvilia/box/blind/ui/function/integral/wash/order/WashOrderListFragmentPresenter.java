/*
 * Loads, pages and acts on the wash-order list behind one tab of the menu. The tab's type chooses
 * the status filter sent with the list request, and results are parsed with Gson and passed
 * through LhjUtlis.setStatus before going to the refresh or load-more subscriber. Tapping a row
 * opens its order details. requestShouHuo posts a sign-off for one order while a blocking progress
 * dialog is shown. When that succeeds, it broadcasts a close event on RxBus and chains
 * retentionReward, which may hand a reward task back to the fragment.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamBaseActivity;
import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.json.api.sc.RequestScOrder;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WashOrderListFragmentPresenter
        extends BeamListFragmentPresenter<WashOrderListFragment, WashOrderUpBean>
        implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Shared by requestData and onLoadMore; each call sets p, status and uid on it before it is
     * serialised. requestShouHuo builds its own instance, so sign-off requests leave these values
     * alone.
     */
    private RequestScOrder requestScOrder = new RequestScOrder();

    @Override
    protected void onCreateView(WashOrderListFragment view) {
        super.onCreateView(view);
        // This presenter is the row click handler, which is why it implements OnItemClickListener.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int i) {
        WashOrderUpBean bean = getAdapter().getItem(i);
        if (bean != null) {
            // Rows whose deal id is empty are ignored, so the details request always gets a
            // non-empty id.
            if (!TextUtils.isEmpty(bean.getDeal().getId())) {
                // The last argument here is 0, while the nested item rows in
                // WashOrderListViewHolder pass 1 for the same details call.
                BaseApplication.getInstance().requestScOrderDetails(0,getView().getActivity(),bean.getDeal().getId(),false,0);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Passing 1 marks this as a user refresh, so errors are toasted. The unread-dot clear that
        // follows sends 1 for the type-1 list and 2 for every other type.
        requestData(1);
        //通知清空未读消息
        BaseApplication.getInstance().requestDotClear(getView().getType() != 1 ? 2 : 1);
    }

    public void requestData(final int isRefresh) {
        // Page p is always 0 here, and the tab type becomes the status, except that type 4 is sent
        // as 5. For example, tab type 2 sends status 2, while tab type 4 sends status 5.
        String json = JsonManager.beanToJson(requestScOrder.setP(0).setStatus(
                getView().getType() == 4 ? 5 : getView().getType()).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        // Every request is tagged with this presenter and carries the current user's access token
        // in the Authorization header.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/scapi/user/getdeal")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // List<WashOrderUpBean> type, so Gson builds typed beans instead of
                            // maps.
                            Response<List<WashOrderUpBean>> box = gson.fromJson(response.toString()
                                    , new TypeToken<Response<List<WashOrderUpBean>>>() {
                                    }.getType());
                            List<WashOrderUpBean> list = new ArrayList<>();
                            // If the body has no data list, getData() is null, this loop throws,
                            // and the catch block reports the error instead.
                            for (int i = 0; i < box.getData().size(); i++) {
                                list.add(LhjUtlis.setStatus(box.getData().get(i)));
                            }
                            // The list is delivered before the code is checked, so a non-zero code
                            // with data still fills the list. The server's error text is only
                            // toasted on a user refresh.
                            getRefreshSubscriber().onNext(list);
                            if (box.getCode()!=0&&isRefresh ==1){
                                JUtils.Toast(box.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isRefresh ==1){
                                // A parse failure shows the fixed error toast only when isRefresh
                                // is 1, so background reloads stay silent.
                                JUtils.ToastError(9027);
                            }
                            // Calling onError ends the refresh state even though no exception
                            // object is passed.
                            getRefreshSubscriber().onError(null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure only stops the refresh and shows no message.
                        getRefreshSubscriber().onError(null);
                    }
                });
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is one less than getCurPage(); for example, if getCurPage() returns 2, p
        // is 1. The same type-4-to-status-5 mapping as requestData applies.
        String json = JsonManager.beanToJson(
                requestScOrder.setP(getCurPage() - 1).setStatus(getView().getType() == 4 ? 5 : getView().getType())
                        .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/scapi/user/getdeal")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            Response<List<WashOrderUpBean>> box = gson.fromJson(response.toString()
                                    , new TypeToken<Response<List<WashOrderUpBean>>>() {
                                    }.getType());
                            List<WashOrderUpBean> list = new ArrayList<>();
                            for (int i = 0; i < box.getData().size(); i++) {
                                list.add(LhjUtlis.setStatus(box.getData().get(i)));
                            }
                            // Load-more results are not checked for an error code, and errors are
                            // never toasted here; any parse failure just ends loading through
                            // onError.
                            getMoreSubscriber().onNext(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getMoreSubscriber().onError(null);
                    }
                });
    }

    //请求 签收
    public void requestShouHuo(String id, String did) {
        ((BeamBaseActivity) getView().getActivity()).getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) ((BeamBaseActivity) getView().getActivity()).getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog shown above cannot be cancelled by touch or back, so it stays until
        // one of the two callbacks below dismisses it. The order id is sent as did.
        String json = JsonManager.beanToJson(new RequestScOrder().setDid(id).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/scapi/user/setdealitemfinish")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        try {
                            Gson gson = new Gson();
                            Response<String> box = gson.fromJson(response.toString()
                                    , new TypeToken<Response<String>>() {
                                    }.getType());
                            // Code 0 means the sign-off succeeded. Only then does the retention
                            // check run and the close event go out.
                            if (box.getCode() == 0) {
                                retentionReward();
                                //删除 更新
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_INTEGRAL_CLOSE"));
                            } else {
                                // A non-zero code shows the server's error text. The dialog was
                                // already dismissed at the top of onSuccess.
                                JUtils.Toast(box.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that cannot be parsed gets the fixed error toast.
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ((BeamBaseActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                        // A transport failure toasts based on the HTTP status code.
                        JUtils.ToastError(statusCode);
                    }
                });
    }

    //检测挽留奖励
    public void retentionReward() {
        // Asks for a retention reward with sc set to 1. It is only called after a successful
        // sign-off.
        String json = JsonManager.beanToJson(
                new RequestBox().setSc(1).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getwanliutaskreward")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // This response is read as a raw JSONObject. err must be 0, and the
                            // task bean is parsed from the "ok" string.
                            if (response.optInt("err") == 0) {
                                RetentionTaskBean retentionTaskBean = JsonManager.jsonToBean(response.optString("ok"), RetentionTaskBean.class);
                                // A task with an empty id means there is no reward, so the
                                // fragment is only told when an id is present.
                                if (!TextUtils.isEmpty(retentionTaskBean.getId())) {
                                    getView().initRetention(1, retentionTaskBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, because the sign-off itself has already succeeded.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}

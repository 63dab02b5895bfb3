/*
 * Loads the free pool-car list with a JSON POST and hands the result to the list framework through
 * its refresh subscriber, and opens the detail screen when a cell is tapped. requestData takes a
 * flag: 1 comes from pull-to-refresh and shows a toast on a server error code, while 0 stays
 * silent. The flag_request field lets only one request run at a time. Tapping an item first
 * requires login, then posts a seat-close event and opens the free details screen in mode 0.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.free.PoolCarFreeDetailsActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class FreeCarListFragmnetPresenter extends BeamListFragmentPresenter<FreeCarListFragment, PoolCarBean> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * One request object is reused for every call, with style and uid set again before each
     * serialization.
     */
    private RequestPool requestIntegral = new RequestPool();

    @Override
    protected void onCreateView(FreeCarListFragment fragment) {
        super.onCreateView(fragment);
        // Registers this presenter as the adapter's item-click handler once the view exists.
        getAdapter().setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(int position) {
        // Ignores taps that arrive after the fragment has left its activity.
        if (getView() == null || getView().getActivity() == null)
            return;

        // A logged-out user goes to the login screen with mode 1 and never reaches the details
        // screen.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {//登录去处理
            LoginMenuActivity.luanchActivity(getView().getContext(), 1);
            return;
        }

        PoolCarBean tb = getAdapter().getItem(position);

        // The seat-close event goes out before the details screen opens.
        RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_POOL_SEAT_CLOSE"));
        PoolCarFreeDetailsActivity.luanchActivity(getView().getContext(), 0, tb);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Flag 1 lets a server error code show a toast during a manual pull-to-refresh.
        requestData(1);
    }

    /**
     * True while a request is in flight. Calls made during that time are dropped, not queued, and
     * both onSuccess and onFailure clear it.
     */
    boolean flag_request;

    public void requestData(final int flag) {
        if (flag_request)
            return;
        flag_request = true;

        String pam = JsonManager.beanToJson(requestIntegral.setStyle(0).setUid(UserDataManager.newInstance().getUserInfo().getId()));

        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.blindapp.example/manghe/notoken/special/getbanchelist2").jsonParams(pam + "")
                .tag(FreeCarListFragmnetPresenter.this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        flag_request = false;
                        try {
                            // optInt returns 0 for a missing "err", so a response without that key
                            // counts as success.
                            int error = response.optInt("err");
                            if (error == 0) {
                                JSONObject josnOk = response.optJSONObject("ok");
                                // An absent "list" gives "[]", which becomes an empty list. An
                                // absent "ok" object throws inside the try, which leads to the
                                // 9027 toast and the error path.
                                List<PoolCarBean> list = JsonManager.jsonToList(josnOk.optString("list", "[]"), PoolCarBean.class);
                                getRefreshSubscriber().onNext(list);
                            } else {
                                if (flag == 1)
                                    JUtils.ToastError(error);
                                // Passing the error to the refresh subscriber lets the framework
                                // end the refresh and show its error state.
                                getRefreshSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure never shows a toast, whatever the flag.
                        getRefreshSubscriber().onError(null);
                        flag_request = false;

                    }


                });
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

}

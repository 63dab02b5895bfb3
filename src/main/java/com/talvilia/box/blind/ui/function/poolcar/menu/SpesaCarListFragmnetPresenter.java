/*
 * Loads the special pool-car list from the server and opens a detail screen when a row is tapped.
 * onCreateView registers the presenter as the adapter's click listener. onRefresh calls
 * requestData, which posts a JSON request built from the fragment's goodstype and the user id,
 * then feeds the parsed list or an error into the base class's refresh subscriber. A tap first
 * requires a live view and a logged-in user, and otherwise routes to login.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.poolcar.special.PoolSpesaDetailsActivity;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class SpesaCarListFragmnetPresenter extends BeamListFragmentPresenter<SpesaCarListFragment, PoolCarBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * One request object is reused across calls; each requestData call overwrites its style, sort
     * and uid before serialising it.
     */
    private RequestPool requestIntegral = new RequestPool();

    @Override
    protected void onCreateView(SpesaCarListFragment view) {
        super.onCreateView(view);
        this.getAdapter().setOnItemClickListener(this);
    }

    @Override public void onItemClick(int position) {
        // Guards against taps that arrive after the fragment has left its activity, since both the
        // login launch and the detail launch need its context.
        if (getView() == null || getView().getActivity() == null) return;
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) {
            LoginMenuActivity.luanchActivity(getView().getContext(), 1);
            return;
        }
        PoolCarBean data = getAdapter().getItem(position);
        // The close message goes out on the bus before the detail screen opens, so its listeners
        // react ahead of the new activity.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SEAT_CLOSE"));
        PoolSpesaDetailsActivity.luanchActivity(getView().getContext(), 1, data);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Passes 1 so that a server-side error code is shown to the user as a toast.
        requestData(1);
    }

    public void requestData(int refreshtype) {
        RequestPool requestPool = requestIntegral.setStyle(1)
                .setSortstyle(((SpesaCarListFragment) getView()).goodstype)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String str = JsonManager.beanToJson(requestPool);
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.shop.example/manghe/notoken/special/getbanchelist2")
                .jsonParams(str + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt yields 0 when err is absent, so a reply without it is parsed
                            // as a success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                JSONObject data = response.optJSONObject("ok");
                                // A missing list falls back to "[]" and gives an empty list. A
                                // missing ok object makes data null, which throws here and is
                                // handled by the catch below.
                                String d = data.optString("list", "[]");
                                List<PoolCarBean> list = JsonManager.jsonToList(d, PoolCarBean.class);
                                getRefreshSubscriber().onNext(list);
                            } else {
                                // Only refreshtype 1 shows the error as a toast, but every failing
                                // branch still signals onError so the list leaves its refresh
                                // state.
                                if (refreshtype == 1) {
                                    JUtils.ToastError(err);
                                }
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
                        getRefreshSubscriber().onError(null);
                        //请求出错
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }
}

/*
 * Loads the logged-in user's pool-car entries from the server and pushes them into the list
 * framework's refresh pipeline. Before the list is delivered, the entry count is broadcast on
 * RxBus as EVENT_POOL_CAR_MINE_NUM. A tap on a whole row is forwarded to the fragment's btnwork
 * with action code 0. Every outcome, whether success, server error, parse exception or network
 * failure, ends the refresh, so the list never stays in a loading state.
 */
package com.talvilia.box.blind.ui.function.poolcar.menu;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class MineCarListFragmnetPresenter extends BeamListFragmentPresenter<MineCarListFragment, PoolCarBean> implements
    RecyclerArrayAdapter.OnItemClickListener {

    @Override protected void onCreateView(MineCarListFragment view) {
        super.onCreateView(view);
        // Registers this presenter so that onItemClick below receives taps on whole rows.
        getAdapter().setOnItemClickListener(this);
    }

    /**
     * The request body is kept as a field, and requestData sets its style and uid again on every
     * call.
     */
    private RequestPool requestIntegral = new RequestPool();

    @Override public void onItemClick(int position) {
        PoolCarBean PoolCarBean = getAdapter().getItem(position);
        getView().btnwork(0, PoolCarBean);
    }

    @Override public void onRefresh() {
        super.onRefresh();
        // Type 1 marks a refresh the user started, so a nonzero err from the server is shown as a
        // toast.
        requestData(1);
    }

    @Override public void onLoadMore() {
        super.onLoadMore();
    }

    /**
     * Serializes the request with style 2 and the current user's id, then posts it. When err is 0,
     * it parses ok.list into beans. The type argument only decides whether a server error is
     * toasted.
     */
    public void requestData(int type) {
        String json = JsonManager.beanToJson(requestIntegral.setStyle(2)
            .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance()
            .getMyOkHttp()
            .post()
            .jsonParams(json + "")
            .url("https://api.blindbox.example/manghe/notoken/special/getbanchelist2")
            .tag(this)
            .enqueue(new JsonResponseHandler() {

                @Override public void onSuccess(int i, JSONObject jsonObject) {
                    try {
                        int err = jsonObject.optInt("err");
                        if (err == 0) {
                            jsonObject = jsonObject.optJSONObject("ok");
                            // A missing list falls back to "[]", so the result is an empty list
                            // and not a parse failure. If ok itself is absent, the next call
                            // throws and the catch below handles it.
                            String list = jsonObject.optString("list", "[]");
                            List<PoolCarBean> basePage =
                                JsonManager.jsonToList(list, PoolCarBean.class);
                            // The count travels as the event code; for example, three beans post
                            // code 3.
                            RxBus.getDefault()
                                .post(new EventBusEntity<PoolCarBean>().setMsg(
                                        "EVENT_POOL_CAR_MINE_NUM")
                                    .setCode(basePage.size()));
                            getRefreshSubscriber().onNext(basePage);
                        } else {
                            // Calls with type 0 fail silently apart from the error that ends the
                            // refresh.
                            if (type == 1) {
                                JUtils.ToastError(err);
                            }
                            getRefreshSubscriber().onError(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while parsing shows a fixed error code and ends the
                        // refresh as failed.
                        JUtils.ToastError(9027);
                        getRefreshSubscriber().onError(null);
                    }
                }

                @Override public void onFailure(int i, String s) {
                    // Network failures end the refresh without a toast, whatever the type.
                    getRefreshSubscriber().onError(null);
                }
            });
    }
}

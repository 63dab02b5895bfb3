/*
 * Fetches the friend consumption list for the current user and feeds it to the list base class
 * through its refresh subscriber. requestData always asks for page 0 with the user's token in the
 * Authorization header. A successful response publishes the parsed "ok" array. A non-zero err
 * publishes an empty list so the empty view appears, and a parse exception or transport failure
 * signals onError. Only type 1 turns server or parse errors into toasts.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestConsume;
import com.talvilia.box.blind.ui.model.ConsumePeopleBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeFriendsListFragmentPresenter extends BeamListFragmentPresenter<ConsumeFriendsFragment, ConsumePeopleBean> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * One request object is reused across calls; its fields are overwritten each time before it is
     * serialized.
     */
    private RequestConsume ro = new RequestConsume();

    @Override
    protected void onCreateView(ConsumeFriendsFragment view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);


    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onItemClick(int position) {
    }

    public void requestData(int type) {
        // The page is fixed at 0 because this list has no load-more.
        ro.setP(0);
        ro.setUid(UserDataManager.newInstance().getUserInfo().getId());

        // The body is serialized now, so later changes to ro do not affect a request already
        // enqueued.
        String json = JsonManager.beanToJson(ro);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.giftshop.example/manghe/user/gethaoyoumianfeiboxhaoyou")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            switch (err) {
                                case 0:
                                    // Reading "ok" as a string with a "[]" default means a missing
                                    // key yields an empty list instead of an exception.
                                    String strOk = response.optString("ok", "[]");
                                    List<ConsumePeopleBean> lst = JsonManager.jsonToList(strOk, ConsumePeopleBean.class);
                                    getRefreshSubscriber().onNext(lst);
                                    break;
                                default:
                                    // Only type 1 toasts the err; any other type fails silently
                                    // while still emptying the list.
                                    if (1 == type) {
                                        JUtils.ToastError(err);
                                    }
                                    // An empty list, rather than onError, lets the base class show
                                    // the empty-state layout.
                                    getRefreshSubscriber().onNext(new ArrayList<>());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (1 == type) {
                                JUtils.ToastError(9027);
                            }
                            // onError carries no throwable; the base class only learns that the
                            // refresh failed.
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Transport failures never toast, whatever the type.
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

}

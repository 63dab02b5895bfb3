/*
 * Pages through the current user's reward records. requestData resets to page 0 and feeds the
 * refresh subscriber, and onLoadMore asks for the next page and feeds the more subscriber. Both
 * send the same shared request object with the user's token in the Authorization header. On
 * refresh, a non-zero err publishes an empty list and only type 1 toasts. On load-more, a non-zero
 * err always toasts and signals onError, while parse and transport failures signal onError without
 * a toast.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestConsume;
import com.talvilia.box.blind.ui.model.ConsumeRewardBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeRewardListFragmentPresenter extends BeamListFragmentPresenter<ConsumeRewardFragment, ConsumeRewardBean> implements RecyclerArrayAdapter.OnItemClickListener{

    /**
     * Shared by refresh and load-more; each call overwrites p and uid before serializing, so the
     * two requests never share stale values.
     */
    private RequestConsume ro = new RequestConsume();

    @Override
    protected void onCreateView(ConsumeRewardFragment view) {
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

    public void requestData(int type){
        // Refresh always starts again from page 0.
        ro.setP(0);
        ro.setUid(UserDataManager.newInstance().getUserInfo().getId());

        String json = JsonManager.beanToJson(ro);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.giftshop.example/manghe/user/gethaoyoumianfeiboxreward")
                .addHeader("Authorization",UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            switch (err){
                                case 0:
                                    String strOk = response.optString("ok","[]");
                                    List<ConsumeRewardBean> lst = JsonManager.jsonToList(strOk, ConsumeRewardBean.class);
                                    getRefreshSubscriber().onNext(lst);
                                    break;
                                default:
                                    if (1 == type) {
                                        JUtils.ToastError(err);
                                    }
                                    // Publishing an empty list, not onError, lets the base class
                                    // show the empty-state layout.
                                    getRefreshSubscriber().onNext(new ArrayList<>());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (1 == type) {
                                JUtils.ToastError(9027);
                            }
                            // onError carries no throwable, so the base class gets no detail about
                            // the parse failure.
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The base class call comes first so getCurPage below reflects the state it leaves behind.
        super.onLoadMore();
        // p is one less than the base class's current page, e.g. getCurPage() of 2 sends p=1,
        // following the p=0 sent by refresh.
        ro.setP(getCurPage()-1);
        ro.setUid(UserDataManager.newInstance().getUserInfo().getId());

        // Serialized before enqueue, so a refresh that resets p afterwards cannot alter this
        // request.
        String json = JsonManager.beanToJson(ro);
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.giftshop.example/manghe/user/gethaoyoumianfeiboxreward")
                .addHeader("Authorization",UserDataManager.newInstance().getUserInfo().getAccess_token())
                .jsonParams(json+"")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            switch (err){
                                case 0:
                                    String strOk = response.optString("ok","[]");
                                    List<ConsumeRewardBean> lst = JsonManager.jsonToList(strOk, ConsumeRewardBean.class);
                                    // An empty list here is passed to the more subscriber as is;
                                    // the base class decides whether that ends paging.
                                    getMoreSubscriber().onNext(lst);
                                    break;
                                default:
                                    // Load-more errors always toast, unlike refresh, which toasts
                                    // only for type 1.
                                    JUtils.ToastError(err);
                                    getMoreSubscriber().onError(null);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors on load-more are not toasted; they only fail the page.
                            getMoreSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getMoreSubscriber().onError(null);
                    }
                });

    }
}

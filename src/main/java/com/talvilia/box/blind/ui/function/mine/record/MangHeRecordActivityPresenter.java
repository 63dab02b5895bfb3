/*
 * Fills the draw list from the server and opens the goods details when a row is tapped. onRefresh
 * and onLoadMore both go through request, which posts the page number and uid. The refresh flag
 * chooses whether the parsed rows go to the framework's refresh subscriber or its load-more
 * subscriber. Errors end the matching subscriber so the list leaves its loading state.
 */
package com.talvilia.box.blind.ui.function.mine.record;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCabinet;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the draw record (user/getmyboxrecord "ok"). A refresh asks p=0, load-more getCurPage()-1.
 * A row tap opens the goods.
 */
public class MangHeRecordActivityPresenter extends BeamListActivityPresenter<MangHeRecordActivity, CabinetBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(MangHeRecordActivity view) {
        super.onCreateView(view);
        // Row taps are handled only once the adapter exists, so this is done when the view is
        // created.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        CabinetBean bean = getAdapter().getItem(position);
        // A row is opened only when both boxtype and goodsid are positive; other rows ignore the
        // tap.
        if (bean.getBoxtype() > 0 && bean.getGoodsid() > 0) {
            BaseApplication.getInstance().requestGoodsDetailsBox(getView(), bean.getBoxtype(), bean.getGoodsid(), false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 0 and replaces the list through the refresh subscriber.
        request(0, true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The server page is one less than the framework's page; with getCurPage() at 2, p is 1.
        request(getCurPage() - 1, false);
    }

    private void request(int p, final boolean refresh) {
        String body = JsonManager.beanToJson(new RequestCabinet().setP(p)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmyboxrecord")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" becomes "[]", which gives an empty list rather
                                // than an error.
                                List<CabinetBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), CabinetBean.class);
                                (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                if (refresh) {
                                    // A failed refresh puts the list in its error state. A failed
                                    // load-more gets an empty page instead, which ends the loading
                                    // without removing the rows already shown.
                                    getRefreshSubscriber().onError(null);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<CabinetBean>());
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is shown as code 9027 and ends whichever subscriber
                            // made the request.
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // toLogin gets the status code first, then the waiting subscriber is ended
                        // with an error.
                        JUtils.toLogin(getView(), statusCode, 2);
                        (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                    }
                });
    }
}

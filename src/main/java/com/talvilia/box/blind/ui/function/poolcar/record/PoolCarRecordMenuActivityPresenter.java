/*
 * onRefresh and onLoadMore both go through request, which posts a RequestPool body built from the
 * current tab, a page index and the user's id, with the access token as a header. The refresh flag
 * captured at send time routes each reply to either the refresh or the load-more subscriber. The
 * item-click listener is registered on the list adapter once the view is created.
 */
package com.talvilia.box.blind.ui.function.poolcar.record;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestPool;
import com.talvilia.box.blind.ui.model.PoolUserBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the pool-car record of the selected tab (user/getkaicherecord, Style 0 free / 1 paid and
 * special, "ok" = the user's seats, newest first). A reply for a tab no longer selected is dropped.
 * A row tap opens what the seat won.
 */
public class PoolCarRecordMenuActivityPresenter extends BeamListActivityPresenter<PoolCarRecordMenuActivity, PoolUserBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(PoolCarRecordMenuActivity view) {
        super.onCreateView(view);
        // Registering in onCreateView, once the view and its adapter exist, is what makes row taps
        // reach onItemClick.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        PoolUserBean bean = getAdapter().getItem(position);
        // A row where either Getid or Getstyle is zero does nothing when tapped.
        if (bean.getGetid() != 0 && bean.getGetstyle() != 0) {
            LhjUtlis.tiaozhuan(getView(), bean.getGetid(), bean.getGetstyle());
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 0.
        request(0, true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more sends one less than getCurPage(); for example, a value of 2 sends p 1.
        request(getCurPage() - 1, false);
    }

    private void request(int p, final boolean refresh) {
        // The tab is read once here. Both callbacks compare it with the live tab and drop a stale
        // reply without touching either subscriber.
        final int type = getView().type;
        String body = JsonManager.beanToJson(new RequestPool().setStyle(type).setP(p)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getkaicherecord")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (type != getView().type) {
                            return;
                        }
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" key parses as an empty array, which the
                                // subscriber receives as an empty page.
                                List<PoolUserBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), PoolUserBean.class);
                                (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                // On a server error, a refresh ends as an error, while a load-more
                                // receives an empty page instead.
                                if (refresh) {
                                    getRefreshSubscriber().onError(null);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<PoolUserBean>());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure ends whichever load was running as an error.
                            JUtils.ToastError(9027);
                            (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (type != getView().type) {
                            return;
                        }
                        // A transport failure passes the status code to JUtils.toLogin and then
                        // ends the running load as an error.
                        JUtils.toLogin(getView(), statusCode, 2);
                        (refresh ? getRefreshSubscriber() : getMoreSubscriber()).onError(null);
                    }
                });
    }
}

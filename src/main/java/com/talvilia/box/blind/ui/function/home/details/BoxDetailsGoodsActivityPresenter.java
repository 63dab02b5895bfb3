/*
 * Fetches every goods of the box shown by BoxDetailsGoodsActivity and feeds them, rarest first, to
 * the list framework's refresh stream. onRefresh starts requestData, which posts one JSON request
 * built from the login state, the channel and the screen's current box type. On success the
 * reply's box replaces the screen's mangHeBoxBean and the goods list goes to getRefreshSubscriber.
 * An error code, a parse exception or a transport failure ends the refresh with onError instead. A
 * tap takes the row's goods and asks BaseApplication to open its details.
 */
package com.talvilia.box.blind.ui.function.home.details;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads all goods of the box (blindboxdetail3 with P -1, as the details screen does) and opens a
 * goods' details on tap.
 */
public class BoxDetailsGoodsActivityPresenter extends
        BeamListActivityPresenter<BoxDetailsGoodsActivity, MangHeBoxDetailsBean> implements
        RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(BoxDetailsGoodsActivity view) {
        super.onCreateView(view);
        // Row taps come back to onItemClick below.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        MangHeBoxDetailsBean item = getAdapter().getItem(position);
        // A goods whose own box type is 0 or below uses the screen's box type, which a finished
        // refresh may already have replaced with the server's copy.
        BaseApplication.getInstance().requestGoodsDetailsBox(getView(), item.getBoxtype() > 0 ? item.getBoxtype() : getView().mangHeBoxBean.getBoxtype(), item.getId(), false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    public void requestData() {
        // A logged-out user sends an empty uid, so one request shape serves both states.
        String body = JsonManager.beanToJson(
                new RequestBox()
                        .setUid(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? UserDataManager.newInstance()
                                .getUserInfo().getId() : "")
                        .setChannel(BaseApplication.getInstance().getChannelName())
                        .setBoxtype(getView().mangHeBoxBean.getBoxtype())
                        .setP(-1)
        );
        // Every branch of the handler ends the refresh, through onNext for a good reply or onError
        // otherwise.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.surprise-crate.example/manghe/notoken/blindboxdetail3")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A fresher box (its Rate) replaces the one passed in; the
                                // unopened count is carried over.
                                MangHeBoxBean box = JsonManager.jsonToBean(response.optString("boxdetail"), MangHeBoxBean.class);
                                if (box != null) {
                                    // Copying the count first keeps the unopened number from the
                                    // passed-in box when setBoxInfo redraws the header from the
                                    // new bean. A missing or unparsable boxdetail leaves the old
                                    // box in place.
                                    box.setCount(getView().mangHeBoxBean.getCount());
                                    getView().mangHeBoxBean = box;
                                    getView().setBoxInfo();
                                }
                                // A missing goods key parses as an empty array and gives an empty
                                // list. The ArrayList copy is what gets sorted, so the list
                                // returned by jsonToList is left untouched.
                                List<MangHeBoxDetailsBean> list = new ArrayList<>(JsonManager.jsonToList(response.optString("goods", "[]"), MangHeBoxDetailsBean.class));
                                // Rarest first: rank 5 down to rank 1, the server's order kept
                                // inside a rank.
                                Collections.sort(list, new Comparator<MangHeBoxDetailsBean>() {
                                    @Override
                                    public int compare(MangHeBoxDetailsBean a, MangHeBoxDetailsBean b) {
                                        // For a of rank 2 and b of rank 5 this returns 3, so b
                                        // sorts first. Collections.sort is stable, which is what
                                        // keeps equal ranks in reply order.
                                        return b.getRank() - a.getRank();
                                    }
                                });
                                getRefreshSubscriber().onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing, sorting or updating the view is
                            // reported under one fixed code instead of the server's.
                            JUtils.ToastError(9027);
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
}

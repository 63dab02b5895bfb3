/*
 * onRefresh loads the box counts and asks BaseApplication to clear badge 9. requestData posts the
 * user id with flag 0 and the access token, keeps only the types that still have boxes to open,
 * and passes them to the refresh subscriber. A row tap posts two bus events, then closes the
 * screen. Load-more adds nothing to the base class.
 */
package com.talvilia.box.blind.ui.function.mine;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestBox;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the unopened boxes (user/getmyboxcount "notusebox") and clears the tab's badge (style 9).
 */
public class MangHeCountActivityPresenter extends BeamListActivityPresenter<MangHeCountActivity, MangHeBoxBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(MangHeCountActivity view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
    }

    /**
     * Goes to the box on the home tab, as a coupon's "use" button does.
     */
    @Override
    public void onItemClick(int position) {
        MangHeBoxBean bean = getAdapter().getItem(position);
        // A box type of 0 or below is sent as -1. Box type 3 gives code 3, and box type 0 gives
        // -1.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(bean.getBoxtype() <= 0 ? -1 : bean.getBoxtype()));
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_HOME"));
        // The screen closes only after both events are posted.
        getView().finish();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
        // Every refresh, including a pull, asks again to clear the badge.
        BaseApplication.getInstance().requestDotClear(9);
    }

    public void requestData() {
        String body = JsonManager.beanToJson(new RequestBox().setFlag(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/getmyboxcount")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                List<MangHeBoxBean> list = JsonManager.jsonToList(response.optString("notusebox", "[]"), MangHeBoxBean.class);
                                // Only the types with boxes still to open are listed.
                                List<MangHeBoxBean> rows = new ArrayList<>();
                                for (MangHeBoxBean bean : list) {
                                    // Counts of 2 and 0 across two types leave a single row, for
                                    // the first type.
                                    if (bean.getNotopencount() > 0) {
                                        rows.add(bean);
                                    }
                                }
                                // The list may be empty when no type has boxes left.
                                getRefreshSubscriber().onNext(rows);
                            } else {
                                JUtils.ToastError(err);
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
                        // A network failure goes to JUtils.toLogin with the status code, then the
                        // refresh ends as an error.
                        JUtils.toLogin(getView(), statusCode, 2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // No request is sent here, since the activity turns load-more off.
        super.onLoadMore();
    }
}

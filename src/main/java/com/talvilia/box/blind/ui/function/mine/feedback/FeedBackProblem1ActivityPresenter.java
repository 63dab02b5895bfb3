package com.talvilia.box.blind.ui.function.mine.feedback;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestFeedBack;
import com.talvilia.box.blind.ui.model.FeedBackProblemBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the common problems (notoken/getfeedbackproblem "ok", no token) in one reply; a row tap
 * folds its answer in or out.
 */
public class FeedBackProblem1ActivityPresenter extends BeamListActivityPresenter<FeedBackProblem1Activity, FeedBackProblemBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(FeedBackProblem1Activity view) {
        super.onCreateView(view);
        // Taps on rows are routed back to this presenter's onItemClick.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        FeedBackProblemBean bean = getAdapter().getItem(position);
        // Flipping the bean's flag and then redrawing all rows makes the holder show or hide the
        // answer and turn the arrow.
        bean.set_open(!bean.is_open());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The body carries only style; unlike the other requests here, there is no Authorization
        // header.
        String body = JsonManager.beanToJson(new RequestFeedBack().setStyle(getView().todo));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.shop.example/manghe/notoken/getfeedbackproblem")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            if (err == 0) {
                                // ok is parsed as the bean list. When ok is missing, the fallback
                                // string "[]" gives an empty list instead of an exception.
                                List<FeedBackProblemBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), FeedBackProblemBean.class);
                                getRefreshSubscriber().onNext(list);
                            } else {
                                JUtils.ToastError(err);
                                // onError(null) closes the refresh on the list without handing it
                                // data.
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
                        JUtils.ToastError(statusCode);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Only the base behaviour runs; the activity's config turns load-more off, so this has
        // nothing further to fetch.
        super.onLoadMore();
    }
}

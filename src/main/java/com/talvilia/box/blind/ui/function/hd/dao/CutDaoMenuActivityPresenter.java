/*
 * Drives a paged product list screen. A refresh first fetches the categories, picks a selected
 * category and stores its id in the view's goodstype, then fetches page 0 of products for that
 * category. Load-more fetches later pages for the same category. Both list requests reuse the
 * single requestCutDao object, so fields set by one call stay set for the next. Results reach the
 * list through the base presenter's refresh and more subscribers, and tapping a row fetches that
 * item's full record before opening the details screen.
 */
package com.talvilia.box.blind.ui.function.hd.dao;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestCutDao;
import com.talvilia.box.blind.ui.model.CutDaoBean;
import com.talvilia.box.blind.ui.model.CutDaoCategoryBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CutDaoMenuActivityPresenter extends BeamListActivityPresenter<CutDaoMenuActivity, CutDaoBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Shared request body for requestData and onLoadMore; each of them sets the page, category and
     * user id on it again before serializing.
     */
    RequestCutDao requestCutDao = new RequestCutDao();

    /**
     * Runs after the base class has built the view, so the adapter exists when this presenter
     * registers as its row click handler; onItemClick then receives adapter positions.
     */
    @Override
    protected void onCreateView(CutDaoMenuActivity view) {
        super.onCreateView(view);
        // 设置Item点击事件
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // The tapped row's bean supplies only its yidaoid to the detail request.
        CutDaoBean item = getAdapter().getItem(position);
        requestDetails(item);
    }

    @Override
    public void onRefresh() {
        // Categories are loaded before products because requestData reads goodstype, which the
        // category response sets. Calling requestData directly would reuse whatever category was
        // selected last.
        super.onRefresh();
        requestDataCategory();
    }

    public void requestDetails(@NotNull CutDaoBean data) {
        // Shows a blocking progress dialog. The casts assume the view's expansion is a
        // DefaultViewExpansionDelegate, and turning off cancel and outside touch keeps the dialog
        // up while the request runs.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);

        // A fresh request object is built here instead of using the shared requestCutDao, so a
        // detail lookup leaves the list's page and category untouched.
        RequestCutDao param = new RequestCutDao()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()).setYidaoid(data.getYidaoid());
        final String json = JsonManager.beanToJson(param);

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mysterystore.example/manghe/notoken/getyidaoinfobyid")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed first in both callbacks, so it closes whatever
                        // the outcome.
                        getView().getExpansion().dismissProgressDialog();

                        try {
                            // optInt yields 0 when err is absent, so a reply without err is
                            // treated as success. The item payload is the JSON string under ok.
                            int err = response.optInt("err");
                            String message = response.optString("ok");
                            if (err == 0) {
                                CutDaoBean resultBean = JsonManager.jsonToBean(message, CutDaoBean.class);

                                CutDaoDetailsActivity.luanchActivity(getView(), 0, resultBean);
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures are reported through the same toast helper as server
                            // error codes, using the fixed code 9027.
                            JUtils.ToastError(9027);
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();

                        // Transport failures are handed to JUtils.toLogin together with the HTTP
                        // status code and the value 1.
                        JUtils.toLogin(getView(), statusCode, 1);
                    }
                });
    }

    public void requestDataCategory() {
        // Sends an empty JSON body, because the category list takes no parameters.
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mysterystore.example/manghe/notoken/getyidaofenlei")
                .jsonParams("")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");
                            // A missing ok falls back to an empty JSON array, which leads to the
                            // empty-list branch below.
                            String message = response.optString("ok", "[]");

                            if (err == 0) {
                                List<CutDaoCategoryBean> dataList = JsonManager
                                        .jsonToList(message, CutDaoCategoryBean.class);
                                // With no categories the list is cleared and no product request is
                                // made.
                                if (dataList.size() == 0) {
                                    getRefreshSubscriber().onNext(new ArrayList<>());
                                } else {
                                    // Keeps the previously chosen category if its id is still in
                                    // the new list, and only the first match is flagged. For
                                    // example, if goodstype is "5" and the ids are "3", "5", "7",
                                    // the second entry is flagged and goodstype stays "5".
                                    boolean select = false;
                                    if (!TextUtils.isEmpty(getView().goodstype)) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            if (getView().goodstype.equals(dataList.get(i).getId())) {
                                                dataList.get(i).set_flag(true);
                                                select = true;
                                                break;
                                            }
                                        }
                                    }
                                    // If nothing matched, or goodstype was empty, the first
                                    // category is flagged and its id becomes goodstype. set_flag
                                    // returns the bean, which lets this chain read its id.
                                    getView().goodstype = select ? getView().goodstype
                                            : dataList.get(0).set_flag(true).getId();
                                    getView().paixuAdapter.setHorizontalDataList(dataList);

                                    // Products are requested only after goodstype and the
                                    // horizontal category strip have been updated, so the product
                                    // request uses the category just selected.
                                    requestData();
                                }
                            } else {
                                // A server error clears the list through onNext, while parse and
                                // transport failures signal onError.
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<>());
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
                    }
                });
    }


    /**
     * Loads the first page for the selected category. p is reset to 0 on the shared request, so a
     * refresh starts from the beginning even after load-more has advanced it.
     */
    public void requestData() {
        RequestCutDao param = requestCutDao
                .setP(0)
                .setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setFenleiid(getView().goodstype)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());

        final String json = JsonManager.beanToJson(param);

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mysterystore.example/manghe/notoken/getyidaoinfos2")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");

                            if (err == 0) {
                                String message = response.optString("ok", "[]");

                                String title = response.optString("title", "");
                                // The title text comes from this product response, not from the
                                // category list, and is blank when the key is missing.
                                getView().cut_dao_title.setText(title);

                                List<CutDaoBean> dataList = JsonManager
                                        .jsonToList(message, CutDaoBean.class);
                                if (dataList.size() == 0) {
                                    getRefreshSubscriber().onNext(new ArrayList<>());
                                } else {
                                    getRefreshSubscriber().onNext(dataList);
                                }
                            } else {
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<>());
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
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is the base class's current page minus one, so a getCurPage() of 2 sends p
        // 1. The category and user id are set again because goodstype may have changed since the
        // last list request.
        RequestCutDao param = requestCutDao.setP(getCurPage() - 1)
                .setFenleiid(getView().goodstype)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());

        final String json = JsonManager.beanToJson(param);

        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://api.mysterystore.example/manghe/notoken/getyidaoinfos2")
                .jsonParams(json + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            int err = response.optInt("err");

                            if (err == 0) {
                                String message = response.optString("ok", "[]");
                                List<CutDaoBean> dataList = JsonManager.jsonToList(message,
                                        CutDaoBean.class);
                                // An empty page is still delivered through onNext as an empty
                                // list. Unlike refresh, a server error on load-more goes to
                                // onError.
                                if (dataList.size() > 0) {
                                    getMoreSubscriber().onNext(dataList);
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<>());
                                }
                            } else {
                                JUtils.ToastError(err);
                                getMoreSubscriber().onError(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

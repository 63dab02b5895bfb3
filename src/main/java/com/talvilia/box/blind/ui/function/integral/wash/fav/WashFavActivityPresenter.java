/*
 * Loads the favourites list, appends further pages, opens an item's details and deletes ticked
 * items, all through authorized JSON POST requests. Each request carries the current user's id and
 * the user's access token as the Authorization header. Results are pushed into the list framework
 * through its refresh and load-more subscribers. The activity's changeUI is then told the total
 * count. A successful delete triggers onRefresh, which reloads page 0 and resets the selection
 * counters through requestData.
 */
package com.talvilia.box.blind.ui.function.integral.wash.fav;

import android.text.TextUtils;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.sc.RequestScFav;
import com.talvilia.box.blind.ui.json.api.sc.RequestScapi;
import com.talvilia.box.blind.ui.model.sc.WashFavBean;
import com.talvilia.box.blind.ui.model.sc.WashGoodsCartUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class WashFavActivityPresenter extends BeamListActivityPresenter<WashFavActivity, WashFavBean>
        implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * One request object is shared by refresh and load-more. Each call sets the page p again
     * before serializing, so the value left over from an earlier call does not leak into the next
     * request.
     */
    RequestScapi obj = new RequestScapi();

    @Override
    protected void onCreateView(WashFavActivity view) {
        super.onCreateView(view);
        // Row taps come back to onItemClick; the tick icon has its own listener in the view
        // holder.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        WashFavBean entity = getAdapter().getItem(position);
        if (entity == null) return;
        // Rows with no id are ignored. Only active items (active == 1) open the goods detail for
        // their gid.
        if (TextUtils.isEmpty(entity.getId())) return;
        if (entity.getActive() == 1) {
            BaseApplication.getInstance().requestScGoodsDetails(getView(), entity.getGid(), false, 0, 0);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh passes 1 so that failures are toasted, unlike the silent loads from
        // initData and the event bus.
        requestData(1);
    }

    /**
     * Resets the selection counters and repaints the edit state before sending anything, because
     * the reloaded list replaces the items those counters described.
     */
    public void requestData(int i) {  //为1 的时候请求失败toast
        getView().clear_del();
        getView().change_wash_fav_type();
        String md = JsonManager.beanToJson(obj.setP(0).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/scapi/user/getfavorites")
                .jsonParams("" + md)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Stays 0 unless the server returns code 0, so a rejected or unparsable
                        // reply hides the header and edit controls through changeUI.
                        int cr = 0;
                        try {
                            com.talvilia.box.blind.ui.json.Response<WashGoodsCartUpBean> entity =
                                    new Gson().fromJson(response.toString(),
                                            new TypeToken<com.talvilia.box.blind.ui.json.Response<WashGoodsCartUpBean>>() {
                                            }.getType());
                            if (entity.getCode() == 0) {
                                int cnt = entity.getData().getCnt();
                                cr = cnt;
                                getRefreshSubscriber().onNext(entity.getData().getLst());
                            } else {
                                // An empty list is still pushed so the refresh ends and the old
                                // rows are replaced.
                                getRefreshSubscriber().onNext(new ArrayList<WashFavBean>());
                                if (i == 1) JUtils.Toast(entity.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (i == 1) JUtils.ToastError(9027);
                            getRefreshSubscriber().onNext(new ArrayList<WashFavBean>());
                        }
                        getView().changeUI(cr);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (i == 1) JUtils.ToastError(statusCode);
                        // A network failure passes -1 to changeUI and ends the refresh with an
                        // error, without touching the current rows.
                        getView().changeUI(-1);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        String md = JsonManager.beanToJson(obj.setUid(UserDataManager.newInstance().getUserInfo().getId())
                .setP(getCurPage() - 1));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/scapi/user/getfavorites")
                .jsonParams("" + md)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            com.talvilia.box.blind.ui.json.Response<WashGoodsCartUpBean> entity =
                                    new Gson().fromJson(response.toString(),
                                            new TypeToken<com.talvilia.box.blind.ui.json.Response<WashGoodsCartUpBean>>() {
                                            }.getType());
                            // No code check is made here. A reply without data throws when read
                            // and is caught below, so the load-more then ends with an error.
                            getMoreSubscriber().onNext(entity.getData().getLst());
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

    public void cartDelGoods(ArrayList<String> mykey) {
        String md = JsonManager.beanToJson(new RequestScFav().setIds(mykey).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/scapi/user/delfavorites")
                .jsonParams("" + md)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog shown by the activity's delete button is dismissed first on
                        // every outcome.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            Response resp = new Gson().fromJson(response.toString(),
                                    new TypeToken<Response<Object>>() {
                                    }.getType());
                            if (resp.getCode() == 0) {
                                // After a successful delete the list is reloaded as if pulled to
                                // refresh, which also clears the selection counters.
                                onRefresh();
                            } else {
                                JUtils.Toast(resp.getErr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.ToastError(statusCode);
                    }
                });
    }
}

/*
 * Loads notifications for one NotifyListFragment. A refresh posts the user id to the endpoint that
 * the view's type selects. It adds each returned message to the msg or msg1 table with its text
 * and title Base64-encoded, then emits the newest ten rows of that table. Load-more pages through
 * the same table, using the adapter's current item count as the offset. Results reach the list
 * only through getRefreshSubscriber and getMoreSubscriber. Each branch of requestData's callbacks
 * ends in onNext or onError on the refresh subscriber.
 */
package com.talvilia.box.blind.ui.function.mine.msg;

import android.util.Base64;

import com.cos.frame.base.fragment.BeamListFragmentPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.db.DB;
import com.talvilia.box.blind.db.DBData;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.NotifyBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyListFragmentPresenter extends BeamListFragmentPresenter<NotifyListFragment, NotifyBean>
        implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * This is the page length for load-more. requestData uses the literal 10, which has the same
     * value.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    protected void onCreateView(NotifyListFragment view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();

        // Passes 6 for type 0 and 7 for type 1. These are the style codes that
        // NotifyMenuActivityPresenter maps to the first and second tab's red dot.
        BaseApplication.getInstance().requestDotClear(getView().getType() == 1 ? 7 : 6);

    }

    public void requestData() {
        // The body carries only the user id; the access token goes in the Authorization header.
        String params = JsonManager.beanToJson(new RequestOther().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url(getView().getType() == 1 ? "https://api.notify.example/manghe/user/getsysmsg"
                        : "https://api.notify.example/manghe/user/getusernotifymsg")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        try {
                            int err = response.optInt("err");
                            // A non-zero err still emits an empty list, so the refresh completes
                            // rather than waiting forever.
                            if (err != 0) {
                                JUtils.ToastError(err);
                                getRefreshSubscriber().onNext(new ArrayList<>());
                                return;
                            }
                            JSONArray data = response.optJSONArray("msg");
                            // A missing end field counts as true, so only an explicit false makes
                            // a follow-up request.
                            boolean is_end = response.optBoolean("end", true);
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    NotifyBean b = JsonManager.jsonToBean(data.get(i).toString(), NotifyBean.class);
                                    // A null txt or title makes getBytes throw. That jumps to the
                                    // catch and fails the refresh, while rows added earlier in
                                    // this loop stay in the table.
                                    String temp = b.getTxt();
                                    String temp2 = b.getTitle();
                                    // store text and title Base64-encoded
                                    String dd = JsonManager.beanToJson(new NotifyBean().setFlag_version("1").setTxt(Base64.encodeToString(temp.getBytes(), Base64.DEFAULT)).setTitle(Base64.encodeToString(temp2.getBytes(), Base64.DEFAULT)).setT(b.getT())
                                            .setId(b.getId())
                                            .set_id(b.get_id())
                                            .setSp_key(b.getSp_key()));
                                    // The stored JSON keeps only flag_version "1", the encoded txt
                                    // and title, t, id, _id and sp_key. Duplicates are allowed, so
                                    // a message received twice is added twice. Base64.DEFAULT also
                                    // inserts line breaks into long values.
                                    DB.getTable("msg" + (getView().getType() == 1 ? "1" : "")).setAllowDuplicate(true).add(new DBData(dd));
                                }
                            }

                            List<NotifyBean> adata = new ArrayList<>();

                            // Emits the newest ten stored rows, not just the ones received now, so
                            // older messages still appear when the server sends none. These beans
                            // carry the Base64 text exactly as it was stored.
                            List<DBData> datas = DB.getTable("msg" + (getView().getType() == 1 ? "1" : ""))
                                    .setSort(DB.SORT.DESC)
                                    .limit(0, 10).find();

                            if (datas.size() > 0) {
                                for (int i = 0; i < datas.size(); i++) {
                                    adata.add(JsonManager.jsonToBean(datas.get(i).toString(), NotifyBean.class));
                                }
                            }

                            getRefreshSubscriber().onNext(adata);

                            // While the server answers end false, the request repeats after each
                            // emit. Every round adds more rows and re-emits the first ten, until a
                            // response's end is not false.
                            if (!is_end) {
                                requestData();//继续转圈
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                            getRefreshSubscriber().onError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The status code and the host activity go to JUtils.toLogin before the
                        // refresh is failed.
                        JUtils.toLogin(getView().getActivity(), statusCode, 2);
                        getRefreshSubscriber().onError(null);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // No onSuccess is overridden below, so the next page is built only inside the onFailure
        // callback of this post.
        super.onLoadMore();
        String params = JsonManager.beanToJson(new RequestOther().setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .url("https://www.baidu.com")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    // the next page is read from the local table
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        try {
                            List<NotifyBean> adata = new ArrayList<>();
                            // requestData left limit(0, 10) on this table. cleanLimit runs first
                            // so the following find is not held to that limit when counting all
                            // rows.
                            DB.getTable("msg" + (getView().getType() == 1 ? "1" : "")).cleanLimit();//清零
                            List<DBData> alldatas = DB.getTable("msg" + (getView().getType() == 1 ? "1" : ""))
                                    .setSort(DB.SORT.DESC).find();
                            // Both queries sort DESC, so the adapter size works as the offset. For
                            // example, with 23 rows stored and 20 shown, 3 > 0 and limit(20, 10)
                            // fetches the 21st to 23rd newest rows. With 23 shown the difference
                            // is 0 and an empty list is emitted.
                            if (alldatas.size() - getAdapter().getAllData().size() > 0) {
                                List<DBData> datas = DB.getTable("msg" + (getView().getType() == 1 ? "1" : ""))
                                        .setSort(DB.SORT.DESC)
                                        .limit(getAdapter().getAllData().size(), PAGE_SIZE).find();
                                if (alldatas.size() > 0) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        adata.add(JsonManager.jsonToBean(datas.get(i).toString(), NotifyBean.class));
                                    }
                                }
                            }
                            getMoreSubscriber().onNext(adata);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getMoreSubscriber().onError(null);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
    }
}

/*
 * Backs the address list screen: requestData loads the user's whole address list into the list
 * base class through the refresh subscriber, while requestSave, requestDelete and choose each send
 * one request behind a progress dialog that both callbacks dismiss. Every request posts a JSON
 * body carrying the stored user id, with the stored access token as the Authorization header. Save
 * and delete then reload the list with requestData(0), so that reload never toasts errors. Both
 * also keep the stored profile's default address in step through setDefaultAddress, which the rows
 * and the edit form read to badge and preset the default.
 */
package com.talvilia.box.blind.ui.function.mine.address;

import com.cos.frame.base.activity.BeamListActivityPresenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequsetAddress;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The address book requests (manghe user/ family, beside user/getmyaddressbyid). Replies carry
 * "err" (0 or absent = ok) and the payload in "ok" (list) or "addr" (one address).
 */
public class AddressMenuActivityPresenter extends BeamListActivityPresenter<AddressMenuActivity, AddressBean>
        implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(AddressMenuActivity view) {
        super.onCreateView(view);
        // Taps on a whole row come back to onItemClick; the edit and delete buttons inside a row
        // are wired by AddressViewHolder itself.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        AddressBean bean = getAdapter().getItem(position);
        // A row without a positive id is ignored, so only addresses with a real id reach the
        // view's itemClick.
        if (bean != null && bean.getId() > 0) {
            getView().itemClick(bean);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Passing 1 makes requestData toast errors for a pull-to-refresh; reloads after a save or
        // delete pass 0 and stay silent.
        requestData(1);
    }

    private void showProgress() {
        // The two casts reach the framework's dialog to make it ignore back and outside taps, so
        // the user can't act again before the callback dismisses it.
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The whole list; i == 1 (pull-to-refresh) toasts failures.
     */
    public void requestData(final int i) {
        // Only the user id is sent, and the reply lists every address of that user.
        String json = JsonManager.beanToJson(new RequsetAddress()
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        // The access token of the stored profile authorizes the call, and tag(this) marks the
        // request with this presenter.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/getmyaddress")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // optInt gives 0 when "err" is missing, so a reply without it counts
                            // as success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                // A missing "ok" falls back to "[]" and yields an empty list
                                // rather than an exception.
                                List<AddressBean> list = JsonManager.jsonToList(response.optString("ok", "[]"), AddressBean.class);
                                getRefreshSubscriber().onNext(list);
                            } else {
                                // An empty list is still pushed so the refresh ends instead of
                                // waiting; the error toast follows only for pull-to-refresh.
                                getRefreshSubscriber().onNext(new ArrayList<AddressBean>());
                                if (i == 1) JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getRefreshSubscriber().onNext(new ArrayList<AddressBean>());
                            // Parse failures clear the list the same way and toast error 9027,
                            // again only when i is 1.
                            if (i == 1) JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On a network failure the refresh ends as an error, and JUtils.toLogin
                        // receives the view and the HTTP status.
                        getRefreshSubscriber().onError(null);
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }

    /**
     * Adds (id 0) or updates an address. On success the user's default follows the form's box,
     * the form closes and the list reloads.
     */
    public void requestSave(final int id, String name, String phone, String address, final boolean def) {
        showProgress();
        // The form's box goes to the server as isdefault 1 or 0.
        RequestAddressEdit request = new RequestAddressEdit()
                .setName(name)
                .setPhonenumber(phone)
                .setAddress(address)
                .setIsdefault(def ? 1 : 0);
        // The same id that is sent here also picks the endpoint below: a positive id updates, 0
        // adds.
        request.setAddrid(id)
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        String json = JsonManager.beanToJson(request);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url(id > 0 ? "https://api.store.example/manghe/user/updatemyaddress"
                        : "https://api.store.example/manghe/user/addmyaddress")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The dialog is dismissed before any check, so it closes on error replies
                        // and parse failures too.
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            // A missing "addr" parses from "{}"; without a positive returned id
                            // the sent id is used, so an update still knows its address while an
                            // add without a returned id gets 0 and changes no default.
                            AddressBean saved = JsonManager.jsonToBean(response.optString("addr", "{}"), AddressBean.class);
                            int savedId = saved != null && saved.getId() > 0 ? saved.getId() : id;
                            int defId = UserDataManager.newInstance().getUserInfo().getDefaultaddress();
                            // Example: box ticked and saved id 42 stores 42 as default; box
                            // cleared on address 42 while the stored default is 42 resets it to 0;
                            // box cleared on any other address leaves the default alone.
                            if (def && savedId > 0) {
                                setDefaultAddress(savedId);
                            } else if (!def && savedId > 0 && savedId == defId) {
                                setDefaultAddress(0);
                            }
                            JUtils.Toast("保存成功");
                            // The form closes only on success, so a rejected save keeps the
                            // entered values for another try.
                            getView().closeEdit();
                            // Passing 0 keeps the reload from toasting, since the save has already
                            // reported its own result.
                            requestData(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }

    /**
     * Deletes an address and tells the order screens (code -1, the id as an Integer), which drop
     * it when it is the one they show.
     */
    public void requestDelete(final AddressBean bean) {
        showProgress();
        // Only the address id and the user id are sent.
        String json = JsonManager.beanToJson(new RequsetAddress()
                .setAddrid(bean.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        // No local state changes before the reply; the default, the event and the reload all wait
        // for err 0.
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/delmyaddress")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        int err = response.optInt("err");
                        if (err != 0) {
                            JUtils.ToastError(err);
                            return;
                        }
                        // When the deleted address was the stored default, the default is reset to
                        // 0 so no row or form keeps pointing at it.
                        if (UserDataManager.newInstance().getUserInfo().getDefaultaddress() == bean.getId()) {
                            setDefaultAddress(0);
                        }
                        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADDRESS_CHOICE").setCode(-1).setData(Integer.valueOf(bean.getId())));
                        JUtils.Toast("删除成功");
                        requestData(0);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }

    /**
     * The choice for an order screen. todo 2 (wash) takes the address as listed and prices it
     * itself; todo 1 (points order) needs the postage for its goods, so the address is fetched
     * with them first, by the same rules as OrderConfirmActivityPresenter.requestDataAddressById.
     */
    public void choose(AddressBean bean) {
        final int todo = getView().todo;
        if (todo != 1) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADDRESS_CHOICE").setCode(todo).setData(bean));
            getView().finish();
            return;
        }
        showProgress();
        // The fetch by id returns the address together with the postage data described below.
        RequsetAddress requsetAddress = new RequsetAddress()
                .setAddrid(bean.getId())
                .setUid(UserDataManager.newInstance().getUserInfo().getId());
        // Cabinet items make the request style 1 with their order numbers, e.g. two items give a
        // two-entry ordernos; without them it is style 2 with gid, realcount and count.
        ArrayList<CabinetBean> ordernos = getView().ordernos;
        if (ordernos != null && ordernos.size() > 0) {
            String[] d = new String[ordernos.size()];
            for (int j = 0; j < ordernos.size(); j++) {
                d[j] = ordernos.get(j).getOrderno();
            }
            requsetAddress.setStyle(1)
                    .setCount(getView().count)
                    .setOrdernos(d);
        } else {
            requsetAddress.setStyle(2)
                    .setGid(getView().gid)
                    .setRealcount(getView().realcount)
                    .setCount(getView().count);
        }
        String json = JsonManager.beanToJson(requsetAddress);
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.store.example/manghe/user/getmyaddressbyid")
                .jsonParams("" + json)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            int err = response.optInt("err");
                            if (err != 0) {
                                JUtils.ToastError(err);
                                return;
                            }
                            // getString throws when "addr" is absent, which lands in the catch and
                            // toasts 9027, the same as an address without a positive id.
                            AddressBean addr = JsonManager.jsonToBean(response.getString("addr"), AddressBean.class);
                            if (addr != null && addr.getId() > 0) {
                                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADDRESS_CHOICE").setCode(todo).setData(addr));
                                // The list finishes only after a valid address has been posted; on
                                // any error it stays open for another choice.
                                getView().finish();
                            } else {
                                JUtils.ToastError(9027);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }

    /**
     * Keeps the stored profile's default address in step; both order screens preselect and badge it.
     */
    private void setDefaultAddress(int id) {
        // The changed profile is written back with setUserInfo, so later getUserInfo calls in the
        // rows and the form see the new default.
        UserDataBean user = UserDataManager.newInstance().getUserInfo();
        user.setDefaultaddress(id);
        UserDataManager.newInstance().setUserInfo(user);
    }
}

/*
 * Sends the profile changes for PersonalActivity and saves the replies into the stored user. Each
 * request first shows a progress dialog that cannot be cancelled, is tagged with this presenter,
 * and dismisses the dialog in both callbacks before it handles the result. An avatar change takes
 * two requests in turn: uploadHead gets a URL, then updateUserInfo saves it with a null nickname.
 * A nickname change goes straight to updateUserInfo.
 */
package com.talvilia.box.blind.ui.function.mine.personal;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestUser;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.builder.UploadBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.io.File;

/**
 * Profile edits: the avatar is uploaded first (multipart upfile/uploadimg, as the refund vouchers
 * are) and its URL then saved with the nickname through user/updateuserinfo. The stored user is
 * updated in place; an avatar change posts EVENT_CHANGE_USER_HEADER, a nickname change
 * EVENT_CHANGE_USER_INFO.
 */
public class PersonalActivityPresenter extends Presenter<PersonalActivity> {

    /**
     * The progress dialog cannot be cancelled, so the user cannot leave it while a request runs.
     * The cast assumes the view's expansion is a DefaultViewExpansionDelegate.
     */
    private void showProgress() {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Sends a multipart request with uid, filedir "headimg", and filekey naming the file part,
     * which is also "file".
     */
    public void uploadHead(String path) {
        showProgress();
        UploadBuilder u = BaseApplication.getInstance().getMyOkHttp().upload()
                .url("https://api.shop.example/upfile/uploadimg")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .addParam("uid", UserDataManager.newInstance().getUserInfo().getId())
                .addParam("filedir", "headimg")
                .addParam("filekey", "file");
        // The compressed copy is sent when compression worked, else the picked file.
        u.addFile("file", LhjUtlis.compressBitmap(path, 1024, LhjUtlis.SDPATH + "upload.jpeg") ? new File(LhjUtlis.SDPATH + "upload.jpeg") : new File(path));
        // Tagging with this presenter links the request to it inside the HTTP client.
        u.tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                getView().getExpansion().dismissProgressDialog();
                try {
                    // The reply is read as Response<String>. On code 0 its data is the uploaded
                    // URL, which is passed on with a null nickname so only the avatar changes.
                    Response<String> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<String>>() {
                    }.getType());
                    if (response.getCode() == 0) {
                        updateUserInfo(null, response.getData());
                    } else {
                        // The server's own message is shown when the code is not 0.
                        JUtils.Toast(response.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with the fixed code 9027.
                    JUtils.ToastError(9027);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                getView().getExpansion().dismissProgressDialog();
                // A network failure here is only shown as a toast, unlike updateUserInfo, which
                // passes it to toLogin.
                JUtils.ToastError(statusCode);
            }
        });
    }

    /**
     * Saves a new nickname and/or avatar URL; a null value is left unchanged.
     */
    public void updateUserInfo(final String nick, final String iconurl) {
        showProgress();
        // The field that is not changing goes into the request as null.
        String body = JsonManager.beanToJson(new RequestUser().setNickname(nick).setIconurl(iconurl)
                .setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/updateuserinfo")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            // optInt gives 0 when "err" is missing, so such a reply is treated as
                            // a success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                // The stored bean is changed and written back, so showUser and
                                // other readers of UserDataManager see the new values.
                                UserDataBean user = UserDataManager.newInstance().getUserInfo();
                                if (nick != null) {
                                    user.setNickname(nick);
                                }
                                if (iconurl != null) {
                                    user.setIconurl(iconurl);
                                }
                                UserDataManager.newInstance().setUserInfo(user);
                                JUtils.Toast("修改成功");
                                // true only after an avatar change, so the page skips its
                                // memory-cached image.
                                getView().showUser(iconurl != null);
                                if (iconurl != null) {
                                    // Both events are posted when both fields changed.
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_HEADER"));
                                }
                                if (nick != null) {
                                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
                                }
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        getView().getExpansion().dismissProgressDialog();
                        // Failures go to toLogin with the status code and 2.
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }
}

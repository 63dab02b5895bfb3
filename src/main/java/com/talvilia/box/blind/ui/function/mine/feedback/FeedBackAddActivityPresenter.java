/*
 * Runs feedback sending for FeedBackAddActivity in two steps. uploadPhoto reads the view's path
 * field: with a picture it compresses and uploads it, then passes the returned reference to submit
 * as img; with none it calls submit at once with an empty img. submit turns the fields into a
 * RequestFeedBack JSON body and posts it with the user's access token. Each network step shows its
 * own non-cancelable progress dialog, which both of that step's callbacks dismiss.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

import android.text.TextUtils;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.Response;
import com.talvilia.box.blind.ui.json.api.RequestFeedBack;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.builder.UploadBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

import java.io.File;

/**
 * Sends a feedback: the picked picture (getView().path, optional) is uploaded first through
 * upfile/uploadimg, then title, content, phone, picture URL and type (todo) go to
 * user/addfeedback. Success closes the screen.
 */
public class FeedBackAddActivityPresenter extends Presenter<FeedBackAddActivity> {

    /**
     * The dialog is made non-cancelable by back press and outside touch, so it stays up until a
     * callback dismisses it. The cast expects the view's expansion to be a
     * DefaultViewExpansionDelegate.
     */
    private void showProgress() {
        getView().getExpansion().showProgressDialog(getView().getString(R.string.app_common_request_tv1));
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCancelable(false);
        ((DefaultViewExpansionDelegate) getView().getExpansion()).mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void uploadPhoto(final String title, final String content, final String phone, final int todo) {
        String path = getView().path;
        // An empty or null path means no picture. The feedback goes out at once with an empty img,
        // and no upload dialog is shown here because submit shows its own.
        if (TextUtils.isEmpty(path)) {
            submit(title, content, phone, "", todo);
            return;
        }
        showProgress();
        UploadBuilder u = BaseApplication.getInstance().getMyOkHttp().upload()
                .url("https://api.shop.example/upfile/uploadimg")
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .addParam("uid", UserDataManager.newInstance().getUserInfo().getId())
                .addParam("filedir", "feedback")
                .addParam("filekey", "file");
        // compressBitmap is asked to write the picture to SDPATH + upload.jpeg, with 1024 as its
        // limit argument. When it returns true that file is uploaded; otherwise the original file
        // at path is sent.
        u.addFile("file", LhjUtlis.compressBitmap(path, 1024, LhjUtlis.SDPATH + "upload.jpeg") ? new File(LhjUtlis.SDPATH + "upload.jpeg") : new File(path));
        u.tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                // The dialog is dismissed before parsing; submit shows it again for the second
                // request.
                getView().getExpansion().dismissProgressDialog();
                try {
                    Response<String> response = new Gson().fromJson(jsonObject.toString(), new TypeToken<Response<String>>() {
                    }.getType());
                    // Code 0 means the upload worked, and data becomes the img of the feedback.
                    // Any other code toasts the server's err text and stops, so no feedback is
                    // posted.
                    if (response.getCode() == 0) {
                        submit(title, content, phone, response.getData(), todo);
                    } else {
                        JUtils.Toast(response.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that Gson cannot map to Response lands here, and the fixed code 9027
                    // is handed to ToastError.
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

    public void submit(String title, String content, String phone, String img, int todo) {
        showProgress();
        String body = JsonManager.beanToJson(new RequestFeedBack().setStyle(todo).setTitle(title).setTxt(content)
                .setPhone(phone).setImg(img).setUid(UserDataManager.newInstance().getUserInfo().getId()));
        BaseApplication.getInstance().getMyOkHttp().post()
                .addHeader("Authorization", UserDataManager.newInstance().getUserInfo().getAccess_token())
                .url("https://api.shop.example/manghe/user/addfeedback")
                .jsonParams("" + body)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            // Unlike the upload reply, this one is read as raw JSON. optInt gives
                            // 0 when err is missing, so such a reply also counts as success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                JUtils.Toast("提交成功，感谢您的反馈");
                                // The screen closes only on success, so after an error the typed
                                // text stays for another try.
                                getView().finish();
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
                        // Transport failures of the post go to toLogin with the HTTP status and 2.
                        // The upload step only toasts the status.
                        JUtils.toLogin(getView(), statusCode, 2);
                    }
                });
    }
}

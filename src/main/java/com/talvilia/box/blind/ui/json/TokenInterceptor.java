/*
 * OkHttp interceptor that retries a request once with a fresh access token. It does this when the
 * first response has status 401 and the stored user is marked as logged in. The refresh is a
 * blocking POST of uid and refresh token on the client from the application's OkHttp wrapper, and
 * it writes new tokens back into UserDataManager. Only the Authorization header of the original
 * request changes. Two private helpers read a request body or a response body as UTF-8 text.
 */
package com.talvilia.box.blind.ui.json;

import android.text.TextUtils;

import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.model.UserDataBean;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    private static final String TAG = "TokenInterceptor";
    /**
     * Media type of the JSON body sent to the refresh endpoint.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is always sent once first, and a refresh is tried only after a 401 comes
        // back.
        Response response = chain.proceed(request);
        // 如果收到401，说明token过期，刷新后再次请求
        if (isTokenExpired(request, response)) {
            if (UserDataManager.newInstance().getUserInfo().isLoginStatus()) { // 本地存在用户信息
                // If the refresh fails, getnewToken returns the token already stored, so the retry
                // goes out with that token.
                String newToken = getnewToken();
                Request newRequest = chain.request().newBuilder().header("Authorization", newToken).build();
                // The first response is closed before proceeding again, which releases its body
                // and connection.
                response.close();
                return chain.proceed(newRequest);
            }
        }

        // Responses other than 401, and 401 responses when no user is logged in, are returned
        // unchanged.
        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Request request, Response response) {
        // Only the status code decides expiry; the request itself is not inspected.
        return response.code() == 401;
    }


    public String getnewToken() throws IOException {
        UserDataBean userDataBean = UserDataManager.newInstance().getUserInfo();
        RequestOther requestOther = new RequestOther();
        String jsonDoc = JsonManager.beanToJson(requestOther.setUid(userDataBean.getUid())
                .setRefresh_token(userDataBean.getRefresh_token()));
        RequestBody requestBody = RequestBody.create(JSON, jsonDoc);

        Request request = new Request.Builder()
                .url("https://api.blindbox.example/manghe/notoken/rtoken")
                .post(requestBody)
                .build();
        OkHttpClient client = BaseApplication.getInstance().getMyOkHttp().getOkHttpClient();
        Call call = client.newCall(request);
        // execute() is synchronous, so the calling network thread blocks until the refresh
        // returns.
        Response response = call.execute();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // 把请求返回的数据转换成对应对象
                UserDataBean appToken = JsonManager.jsonToBean(response.body().string(), UserDataBean.class);
                // New tokens are saved only when the reply has a non-empty access token. Both the
                // access and refresh tokens are then replaced together.
                if (!TextUtils.isEmpty(appToken.getAccess_token())) {
                    UserDataBean UserInfo = UserDataManager.newInstance().getUserInfo().setAccess_token(appToken.getAccess_token()).setRefresh_token(appToken.getRefresh_token());
                    UserDataManager.newInstance().setUserInfo(UserInfo);
                    return UserInfo.getAccess_token();

                }
            }
        }
        response.close();
        // Fallback path: returns whatever access token is currently stored.
        return UserDataManager.newInstance().getUserInfo().getAccess_token();
    }

    private String getRequestInfo(Request request) {
        String requestInfo = "";
        if (request == null) {
            // Returns an empty string for a null request or a request with no body.
            return requestInfo;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return requestInfo;
        }
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // If writing the body fails, the result stays as the empty string.
            requestInfo = buffer.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestInfo;
    }

    private String getResponseInfo(Response response) {
        String responseInfo = "";
        // A null response or a non-2xx response yields an empty string.
        if (response == null || !response.isSuccessful()) {
            return responseInfo;
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        try {
            // Asks for Long.MAX_VALUE bytes so the whole body is buffered.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("utf-8");
        if (contentLength != 0) {
            // Reading a clone leaves the buffered body unconsumed for later readers. A length of
            // -1, meaning unknown, is still read, and only 0 is skipped.
            responseInfo = buffer.clone().readString(charset);
        }
        return responseInfo;
    }
}

/*
 * Sends a POST through the OkHttpClient that BaseApplication holds, so that its interceptor
 * handles the server's answers. Each test logs a user in and removes tokens from the server's
 * store, then checks the response code and which access token ends up saved. With only the access
 * token gone, the token is replaced and the retried call succeeds. When the refresh token is gone
 * too, the call ends in 401 and the saved token is unchanged. With no one logged in and an unknown
 * token, the 401 comes back as it is.
 */
package com.talvilia.box.blind;

import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.UserDataBean;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The first commit's TokenInterceptor, through the one client that BaseApplication builds. */
public class TokenInterceptorTest extends AppTestBase {

    private static Response profile(String token) throws Exception {
        Request request = new Request.Builder()
                .url("https://api.app-backend.example/manghe/user/getuserdetail")
                .header("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .build();
        return BaseApplication.getInstance().getMyOkHttp().getOkHttpClient().newCall(request).execute();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetriedOnce() throws Exception {
        UserDataBean user = loggedIn("13800000001");
        String expired = user.getAccess_token();
        // Removing the access token from the server's store makes the server reject it, while the
        // refresh token still works.
        server.store.accessTokens.remove(expired);

        try (Response response = profile(expired)) {
            assertEquals(200, response.code());
        }
        UserDataBean saved = UserDataManager.newInstance().getUserInfo();
        assertNotEquals(expired, saved.getAccess_token());
        // The replacement token must belong to the same user on the server.
        assertEquals(user.getId(), server.store.uidOfToken(saved.getAccess_token()));
    }

    @Test
    public void failedRefreshRetriesOnceWithTheStoredToken() throws Exception {
        UserDataBean user = loggedIn("13800000002");
        String expired = user.getAccess_token();
        server.store.accessTokens.remove(expired);
        server.store.refreshTokens.remove(user.getRefresh_token());

        try (Response response = profile(expired)) {
            assertEquals(401, response.code());
        }
        // A failed refresh leaves the saved access token as it was.
        assertEquals(expired, UserDataManager.newInstance().getUserInfo().getAccess_token());
    }

    @Test
    public void loggedOutA401IsReturnedAsItIs() throws Exception {
        try (Response response = profile("no-such-token")) {
            assertEquals(401, response.code());
        }
    }
}

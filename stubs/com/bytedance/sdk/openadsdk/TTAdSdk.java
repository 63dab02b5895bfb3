// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (Pangle ads SDK), written from the app's
// callers: ads are not rebuilt; init answers fail and every ad load fails at once (on the main thread).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    /** The code and message every failure reports. */
    static final int ERROR_CODE = -1;
    static final String ERROR_MESSAGE = "广告暂不可用";

    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /** Answers fail on the main thread. */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(ERROR_CODE, ERROR_MESSAGE);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

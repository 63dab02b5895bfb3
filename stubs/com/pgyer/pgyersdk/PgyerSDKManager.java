// Stand-in for com.pgyer.pgyersdk.PgyerSDKManager (Pgyer update check and crash report SDK), written
// from the app's callers: the update check answers, on the main thread, that there is no new
// version; crash reports are dropped.
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;

public class PgyerSDKManager {

    private PgyerSDKManager() {
    }

    /** SDK start-up; nothing to set up. */
    public static class Init {

        public Init setContext(Context context) {
            return this;
        }

        public void start() {
        }
    }

    /** Answers onNonentityVersionExist once, after the call returns. */
    public static void checkVersionUpdate(Activity activity, final CheckoutCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onNonentityVersionExist("当前已是最新版本");
            }
        });
    }

    public static void reportException(Exception e) {
    }
}

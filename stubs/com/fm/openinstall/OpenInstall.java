// Stand-in for com.fm.openinstall.OpenInstall (OpenInstall install attribution SDK), written from
// the app's callers: getInstall answers once, on the main thread, with no install data and no
// error; there is never a wake-up; effect points are dropped.
package com.fm.openinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;

import java.util.Map;

public class OpenInstall {

    private OpenInstall() {
    }

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context, Configuration configuration) {
    }

    /** No wake-up data ever arrives, so the adapter is not called. */
    public static void getWakeUpYYB(Activity activity, Intent intent, AppWakeUpAdapter adapter) {
    }

    /** Calls onInstallFinish(null, null) once, after the call returns. */
    public static void getInstall(final AppInstallListener listener, int timeoutSeconds) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallFinish(null, null);
            }
        });
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
    }

    public static void reportEffectPoint(String pointId, long pointValue, Map<String, String> extras) {
    }
}

package com.talvilia.box.blind.config;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug log with a fixed tag. Silent unless the app is debuggable.
 */
public class JLog {
    private static final String TAG = "talvilia";

    public static void e(String msg) {
        if (isDebuggable()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    private static boolean isDebuggable() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return false;
        }
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

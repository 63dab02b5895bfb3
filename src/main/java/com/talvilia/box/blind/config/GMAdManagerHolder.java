/*
 * Starts the GroMore mediation ads SDK at most once per process, using the application context and
 * the app name string.
 */
package com.talvilia.box.blind.config;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.talvilia.box.blind.R;

/**
 * Starts the GroMore (msdk) ads SDK once.
 */
public class GMAdManagerHolder {
    /** The app's id on the GroMore platform. */
    public static final String GM_APP_ID = "YOUR_GM_APP_ID";
    /**
     * Read and written only inside the synchronized init; it is set after initialize returns, so
     * an initialize that throws leaves it false and a later call tries again.
     */
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        GMMediationAdSdk.initialize(context.getApplicationContext(), new GMAdConfig.Builder()
                .setAppId(GM_APP_ID)
                .setAppName(context.getString(R.string.app_name))
                .setDebug(false)
                .build());
        initialized = true;
    }
}

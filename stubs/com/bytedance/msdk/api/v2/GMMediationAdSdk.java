// Stand-in for com.bytedance.msdk.api.v2.GMMediationAdSdk (GroMore mediation ads SDK), written
// from the app's callers: the config counts as loaded at once, so callers go straight to loading an
// ad, which fails (see GMFullVideoAd).
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class GMMediationAdSdk {

    private static final Set<GMSettingConfigCallback> PENDING = new HashSet<>();

    private GMMediationAdSdk() {
    }

    /** Nothing to set up. */
    public static void initialize(Context context, GMAdConfig config) {
    }

    public static boolean configLoadSuccess() {
        return true;
    }

    /** Calls configLoad() once on the main thread, unless unregistered first. */
    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (callback == null || !PENDING.add(callback)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PENDING.remove(callback)) {
                    callback.configLoad();
                }
            }
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        PENDING.remove(callback);
    }
}

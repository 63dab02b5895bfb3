// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle ads SDK), written from the app's
// callers: asks for nothing and hands out loaders whose loads fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /** No permissions are needed. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}

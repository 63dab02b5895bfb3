// Stand-in for com.bytedance.sdk.openadsdk.TTAdLoadType (Pangle ads SDK), written from the app's
// callers: the purpose of an ad request.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}

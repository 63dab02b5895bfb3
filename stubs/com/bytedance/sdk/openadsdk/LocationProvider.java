// Stand-in for com.bytedance.sdk.openadsdk.LocationProvider (Pangle ads SDK), written from the app's
// callers: a location the app may hand to the SDK (the callers hand none).
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}

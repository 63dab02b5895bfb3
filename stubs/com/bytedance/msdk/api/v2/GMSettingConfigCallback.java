// Stand-in for com.bytedance.msdk.api.v2.GMSettingConfigCallback (GroMore mediation ads SDK),
// written from the app's callers: told when the mediation config has loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}

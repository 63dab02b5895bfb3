// Stand-in for com.bytedance.applog.InitConfig (AppLog analytics SDK), written from the app's
// callers: analytics settings (kept; nothing is recorded).
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void setLogEnable(boolean enable) {
    }
}

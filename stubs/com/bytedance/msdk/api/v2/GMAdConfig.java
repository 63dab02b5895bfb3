// Stand-in for com.bytedance.msdk.api.v2.GMAdConfig (GroMore mediation ads SDK), written for the
// app's GMAdManagerHolder: SDK settings (kept; nothing is set up).
package com.bytedance.msdk.api.v2;

public class GMAdConfig {

    private GMAdConfig() {
    }

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}

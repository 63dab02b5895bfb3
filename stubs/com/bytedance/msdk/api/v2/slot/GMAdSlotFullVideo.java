// Stand-in for com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo (GroMore mediation ads SDK),
// written from the app's callers: the parameters of a full-screen video request (kept; no request is made).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {

    private GMAdSlotFullVideo() {
    }

    public static class Builder {

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo();
        }
    }
}

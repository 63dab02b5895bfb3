// Stand-in for com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd (GroMore mediation ads SDK),
// written from the app's callers: every load answers onFullVideoLoadFail on the main thread, right
// after the call; the ad is never ready and shows nothing.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd {

    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFullVideoLoadFail(new AdError(-1, "广告暂不可用"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
    }

    public void showFullAd(Activity activity) {
    }

    public void destroy() {
    }
}

// Stand-in for com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener (GroMore mediation
// ads SDK), written from the app's callers: events of a shown full-screen video (never called).
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdShowFail(AdError adError);

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();

    void onVideoError();
}

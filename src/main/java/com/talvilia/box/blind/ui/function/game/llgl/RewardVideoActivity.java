/*
 * Hosts a single rewarded video ad. luanchActivity puts the code id, orientation and user id into
 * an Intent, and onCreate reads them back and passes them to AddLoad. AddLoad preloads the ad
 * through TTAdNative and shows it as soon as its video is cached. The activity finishes on a load
 * error, on a video error or when the ad closes, so it lives for one ad. Progress is reported only
 * through JUtils toasts, and no reward result is passed back to the screen that started it.
 */
package com.talvilia.box.blind.ui.function.game.llgl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.JUtils;

public class RewardVideoActivity extends BeamToolBarActivity<Presenter>{
    private static String TAG = RewardVideoActivity.class.getSimpleName();

    private TTAdNative mTTAdNative;

    private boolean isExpress = false; //是否请求模板广告
    /**
     * False after the ad material loads and true once the video is cached locally.
     */
    private boolean mIsLoaded = false; //视频是否加载完成
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean isEnableAdvancedReward;
    private boolean mHasShowDownloadActive = false;


    /**
     * Hides the base title bar's tool view, so the ad screen shows no toolbar.
     */
    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * The extra keys "codeId", "orientation" and "userId" must match the ones onCreate reads back.
     */
    public static void luanchActivity(Context mContext,String codeId,int ori,String uid){
        Intent intent=new Intent(mContext,RewardVideoActivity.class);
        intent.putExtra("codeId", codeId);
        intent.putExtra("orientation", ori);
        intent.putExtra("userId", uid);
        mContext.startActivity(intent);
    }

    /**
     * Sets the layout, asks the SDK to request permissions if needed, creates the TTAdNative and
     * starts loading from the Intent extras. If the orientation extra is missing, 2 is passed.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        //step4:创建TTAdNative对象
        mTTAdNative = adManager.createAdNative(getApplicationContext());
        Intent intent = getIntent();
        AddLoad(intent.getStringExtra("codeId"),
                intent.getIntExtra("orientation", 2),
                intent.getStringExtra("userId"));
    }




    /**
     * Builds a preload request for the whole screen using JUtils screen width and height, the
     * given user id, the fixed media extra "media_extra" and the requested orientation. The
     * callbacks then store, show and track the ad.
     */
    public void AddLoad(String codeId, int orientation, String useID){
        //step5:创建广告请求参数AdSlot
        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(JUtils.getScreenWidth(), JUtils.getScreenHeight()) //期望广告view的宽、高
                .setUserID(useID)// 用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //step6:请求广告，调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error closes the activity first and then toasts the SDK's message.
                goToMainActivity();
                JUtils.Toast(message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有效减少视频播放卡顿。
            @Override
            public void onRewardVideoCached() {
                // This no-argument cached callback only marks the video as loaded; showing happens
                // in the overload that receives the ad.
                mIsLoaded = true;
                JUtils.Toast("Callback --> rewardVideoAd video cached");


            }

            // 视频资源缓存完成后直接展示
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mIsLoaded = true;
                JUtils.Toast("Callback --> rewardVideoAd video cached");
                // Shown as soon as it is cached, under CUSTOMIZE_SCENES with the scene name
                // "scenes_test".
                ad.showRewardVideoAd(RewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The label comes from getAdType; for example, type 1 toasts
                // "Playable激励视频，type=1".
                JUtils.Toast("rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // Main playback listener: closing and a video error both finish the activity;
                // show, click, completion and reward callbacks only toast.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        JUtils.Toast("Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        JUtils.Toast("Callback --> onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {

                        boolean rewardVerify = isEnableAdvancedReward;
                        JUtils.Toast("Callback --> rewardVideoAd close");
                        goToMainActivity();
                    }

                    @Override
                    public void onVideoComplete() {
                        JUtils.Toast("Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        JUtils.Toast("Callback --> rewardVideoAd error");
                        goToMainActivity();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String verifyInfo = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        JUtils.Toast( "Callback --> onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        JUtils.Toast("Callback --> onRewardArrived");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Listener for the optional play-again round; unlike the main listener, none of
                // its callbacks finish the activity.
                mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        JUtils.Toast("Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        JUtils.Toast("Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onVideoComplete() {
                        JUtils.Toast("Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        JUtils.Toast("Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String verifyInfo = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        JUtils.Toast("Callback --> rewardPlayAgain onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        JUtils.Toast("Callback --> rewardPlayAgain onRewardArrived");
                    }

                    @Override
                    public void onSkippedVideo() {
                        JUtils.Toast("Callback --> rewardPlayAgain onSkippedVideo");
                    }
                });
                // Only keeps mHasShowDownloadActive current; the other download callbacks do
                // nothing.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

        });

    }

    public void SetExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    /**
     * Only finishes this activity, which returns to whatever screen launched it.
     */
    private void goToMainActivity() {
        finish();
    }

    /**
     * Maps rewarded video type codes 0 to 3 to labels, with any other code falling to the default;
     * for example, 4 gives "未知类型+type=4".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}

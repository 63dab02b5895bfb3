package com.talvilia.box.blind.ui.function.game.llgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.config.JLog;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class InsertScreen {

    /**
     * Every caller shares this one instance, and it keeps a reference to an Activity through
     * mContext and activity, which is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static InsertScreen _Instance;
    private final String TAG="csj-InsertScreen";

    private boolean mIsLoaded = false;
    /**
     * Only onVideoComplete sets this to true; showing an ad resets it, and so does a skip on the
     * TTAdNative path. The close handlers post code 1 only while it is true, so closing an
     * unfinished video posts nothing.
     */
    private boolean isLookFinish = false;//是否看完广告
    private boolean mHasShowDownloadActive = false;

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private Context mContext;
    private PoolCarBean data;
    private int todo;
    /**
     * Guard for the Init overloads that take a type: they return at once while it is true. It is
     * cleared when an ad starts showing, when loading fails and when showing fails on the
     * mediation path.
     */
    public boolean flag_init;
    /**
     * Chosen route: 1 selects the GMMediationAdSdk path, and any other value selects TTAdNative;
     * destory() releases resources only for 1.
     */
    private int type;
    private String mAdUnitId;
    private Activity activity;
    /**
     * Set to true by Init(Activity), so onFullVideoCached shows the ad as soon as it is cached.
     */
    private boolean mIsLoadedAndShow;
    /**
     * Set to true on load and cache, required by showFullVideo, and cleared right after showFullAd
     * so that one loaded ad is not shown twice.
     */
    private boolean mLoadSuccess;
    private GMFullVideoAd mGMFullVideoAd;

    public static InsertScreen Inst() {
        if (null == _Instance) {
            _Instance = new InsertScreen();
        }
        return _Instance;
    }

    /**
     * Checks the guard before assigning data, so a pending request keeps its own bean for its
     * events. The route is forced to 0 unless LhjUtlis.is_xj() returns true; for example, i=1 with
     * is_xj() false loads through TTAdNative.
     */
    public void Init(int i,PoolCarBean bean,int todo,Activity activity,String codeId,int ori){
        JLog.e(TAG+i+flag_init);
        if (flag_init)return;
        data=bean;
        if (!LhjUtlis.is_xj())i=0;
        Init(i,todo,activity,codeId,ori);
    }

    /**
     * Stores the activity used to create and show the GMFullVideoAd and resets mLoadSuccess before
     * loading starts. Loading begins once the mediation config is available.
     */
    public void Init(Activity activity){
        mAdUnitId = "YOUR_AD_UNIT_ID";
        this.activity = activity;
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
        // 先调用此方法设置SettingConfig回调
        loadFullVideoAdWithCallback();
    }

    public void Init(int type,int todo,Activity activity,String codeId,int ori){
        if (flag_init)return;
        mContext=activity;
        // Set before any asynchronous load starts, so repeated calls during loading stop at the
        // guard; only the callbacks below release it.
        flag_init=true;
        this.todo=todo;
        this.type=type;
        if (type==1){
            Init(activity);
        }else {
            //step1:创建TTAdNative对象，用于调用广告请求接口
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
            // codeId and ori are used only on this path; the mediation path uses mAdUnitId and
            // always requests portrait.
            loadAd(codeId,ori);
        }
    }

    /**
     * Builds a preload request and handles three outcomes: an error releases the guard and posts
     * -1, a load stores the ad and attaches its listeners, and a cache shows the ad at once.
     */
    private void loadAd(String codeId, int orientation) {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载
                .setOrientation(orientation)    //横竖屏
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The guard is cleared before the -1 event is posted, so a subscriber that reacts
                // by calling Init again is not blocked.
                flag_init=false;
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CSJ_VIDEO_STATE").setData(data).setCode2(todo).setCode(-1));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mIsLoaded = false;
                // On close, code 1 is posted only if onVideoComplete ran earlier; a skip clears
                // isLookFinish, so skipping and then closing posts no event.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Showing resets the completion state for this playback and releases the
                        // guard, so a new request can start while this ad is still on screen.
                        isLookFinish=false;
                        flag_init=false;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (isLookFinish)RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CSJ_VIDEO_STATE").setData(data).setCode2(todo).setCode(1));
                    }

                    @Override
                    public void onVideoComplete() {
                        isLookFinish=true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        isLookFinish=false;
                    }
                });
                // The download listener only keeps mHasShowDownloadActive current; the other
                // download callbacks do nothing.
                ad.setDownloadListener(new TTAppDownloadListener() {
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

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // mContext was assigned from the Activity passed to Init, so the cast holds. The
                // ad is shown right away under the GAME_GIFT_BONUS scene.
                mIsLoaded = true;
                // 素材缓存完成后直接展示
                ad.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Maps the SDK ad type codes 0 to 3 to readable labels; any other value falls to the default,
     * so 7 gives "未知类型+type=7".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    /**
     * 加载广告
     */
    public void loadFullVideoAdWithCallback() {
        JLog.e(TAG+GMMediationAdSdk.configLoadSuccess());
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadFullVideoAd();
        } else {
            // 设置SettingConfig回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadFullVideoAd();
        }
    };

    // 加载广告
    private void loadFullVideoAd() {
        JLog.e(TAG+"loadFullVideoAd");
        // Each load creates a new GMFullVideoAd from the activity stored by Init(Activity). The
        // request carries the current user's id from UserDataManager and portrait orientation.
        mGMFullVideoAd = new GMFullVideoAd(activity, mAdUnitId);
        GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setUserID(UserDataManager.newInstance().getUserInfo().getId())
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .build();
        mGMFullVideoAd.loadAd(gmAdSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // A load failure clears the guard and posts -1, the same as an error on the
                // TTAdNative path.
                mLoadSuccess = false;
                flag_init=false;
                RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CSJ_VIDEO_STATE").setData(data).setCode2(todo).setCode(-1));
            }

            /**
             * 视频素材加载成功, 注意:视频素材缓存成功后会回调{@link #onFullVideoCached()}方法,
             * 可以在 {@link #onFullVideoCached()} 方法后播放广告
             */
            @Override
            public void onFullVideoAdLoad() {
                mLoadSuccess = true;
            }

            /**
             * 代表广告素材已经缓存到本地
             */
            @Override
            public void onFullVideoCached() {
                // Because Init(Activity) sets mIsLoadedAndShow, this callback is the point where
                // the mediation path shows its ad.
                mLoadSuccess = true;
                if (mIsLoadedAndShow) {
                    showFullVideo();
                }
            }
        });
    }

    /**
     * 展示广告，一般建议在 {@link #onFullVideoCached()} 回调执行后展示
     */
    private void showFullVideo() {
        // The ad is shown only when all three hold: it loaded, the object exists and isReady() is
        // true. Otherwise a toast appears and no event is posted.
        if (mLoadSuccess && mGMFullVideoAd != null && mGMFullVideoAd.isReady()) {
            // 设置广告与SDK交互回调监听
            mGMFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {
                    isLookFinish=false;
                    flag_init=false;
                    // 广告展示时
                }

                @Override
                public void onFullVideoAdShowFail(AdError adError) {
                    // 广告展示失败时回调
                    isLookFinish=false;
                    // A show failure releases the guard and posts -1, as a load failure does.
                    flag_init=false;
                    RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CSJ_VIDEO_STATE").setData(data).setCode2(todo).setCode(-1));
                }

                @Override
                public void onFullVideoAdClick() {
                    // 广告被点击时
                }

                @Override
                public void onFullVideoAdClosed() {
                    // Posts code 1 only after onVideoComplete has set isLookFinish; closing early
                    // posts nothing on this path either.
                    if (isLookFinish)RxBus.getDefault().post(new EventBusEntity().setMsg("EVENT_CSJ_VIDEO_STATE").setData(data).setCode2(todo).setCode(1));
                    // 广告关闭时回调
                }

                @Override
                public void onVideoComplete() {
                    // 广告播放完成时，
                    isLookFinish=true;
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                }

                @Override
                public void onSkippedVideo() {
                    // 跳过广告时回调
                }

                @Override
                public void onVideoError() {
                    // 广告播放错误时回调
                }
            });

            mGMFullVideoAd.showFullAd(activity);
            // 展示后关闭加载成功的标志，避免重复展示同一条广告
            mLoadSuccess = false;
        } else {
            // 广告未准备好
            TToast.show(mContext,"请先加载广告");
        }
    }

    /**
     * Only route 1 holds resources here: it destroys the mediation ad and unregisters the config
     * callback. Other types do nothing, and flag_init is left as it is.
     */
    public void destory() {
        switch (type) {
            case 1:
                if (mGMFullVideoAd != null) {
                    mGMFullVideoAd.destroy();
                }
                GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
                break;
        }
    }

}

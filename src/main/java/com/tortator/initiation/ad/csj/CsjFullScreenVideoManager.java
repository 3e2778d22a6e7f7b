/*
 * Loads and shows full-screen video ads from the ad SDK behind the VideoAdAdapter interface.
 * loadAd requests one preloaded ad unless one is already held. The load and cached callbacks store
 * the ad in fullScreenAd and attach the interaction and download listeners; the cached callback
 * also notifies the VideoAdListener. show plays the held ad once and clears the field, which lets
 * the next loadAd proceed. All SDK events go to the single callback field, tagged with the CSJ
 * advertiser name.
 */
package com.tortator.initiation.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.TtAdManagerHolder;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.lanrivel.pub.util.java.Logger;
import app.ads.callback.VideoAdAdapter;
import app.ads.callback.VideoAdListener;

/**
 * 全屏广告
 */
public class CsjFullScreenVideoManager implements VideoAdAdapter {


    private static final String TAG = "ad-manager-csj-" + CsjFullScreenVideoManager.class.getSimpleName();
    private static CsjFullScreenVideoManager instance;
    private TTAdNative adNative;
    /**
     * Ad waiting to be shown: set by the load callbacks and cleared by show. While it is non-null,
     * isReady is true and loadAd does nothing.
     */
    private TTFullScreenVideoAd fullScreenAd;


    /**
     * The SDK holder is initialised with the application context before the native loader is
     * created.
     */
    private CsjFullScreenVideoManager() {
        TtAdManagerHolder.init(MyApplication.getAppContext());
        adNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    private VideoAdListener callback;

    /**
     * Only the first call creates the instance and attaches the given listener; later calls return
     * the existing instance and ignore the argument, so use setAdListener to change it.
     */
    public static CsjFullScreenVideoManager getInstance(VideoAdListener callback) {
        if (CsjFullScreenVideoManager.instance == null) {
            CsjFullScreenVideoManager.instance = new CsjFullScreenVideoManager();
            CsjFullScreenVideoManager.instance.setAdListener(callback);
        }
        return CsjFullScreenVideoManager.instance;
    }


    /**
     * 请求全屏视频广告
     */
    @Override
    public void loadAd(String requestId, String landPlacement) {
        Logger.debug(TAG, "loadAd");
        // While an ad is held, a new request is skipped, so only one ad is kept at a time.
        if (fullScreenAd != null) {
            Logger.error(TAG, "loadAd 有可播放的广告, mTTFullScreenVideoAd不为空");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CsjAdIds.FULLSCREEN_CODE_ID)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // Asynchronous; the ad arrives in fullScreenLoadListener.
        adNative.loadFullScreenVideoAd(adSlot, fullScreenLoadListener);
    }

    /**
     * 展示广告
     */
    @Override
    public void show(Activity activity) {
        Logger.debug(TAG, "showAd");
        // Clearing the field right after showing means each loaded ad is shown once and isReady
        // turns false; calling show with nothing loaded only logs.
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
            fullScreenAd = null;
        } else {
            Logger.error(TAG, "没有加载到广告");
        }
    }


    /**
     * Nothing is released here; a held ad stays in fullScreenAd.
     */
    @Override
    public void destroy() {
        Logger.debug(TAG, "stopAd do nothing");
    }


    @Override
    public void pause() {
        Logger.debug(TAG, "resumeAd do nothing");
    }


    @Override
    public void setAdListener(VideoAdListener callback) {
        Logger.debug(TAG, "init");
        this.callback = callback;
    }

    /**
     * 全屏广告是否可以播放
     */
    @Override
    public boolean isReady() {
        // True from the first load callback until show. The ad may not be cached yet, because the
        // load callback already sets the field.
        boolean loadReady  = (fullScreenAd != null);
        Logger.debug(TAG, "isFullScreenVideoReady loadReady = " + loadReady);
        return  loadReady;
    }


    private TTAdNative.FullScreenVideoAdListener fullScreenLoadListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.error(TAG, "FullScreenVideoAdListener onError code=" + code + ", message=" + message);
            // Load failures forward the SDK code and message unchanged.
            if (callback != null) {
                callback.onAdError(SupportAdvertiser.CSJ.name(), code, message);
            }
        }


        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Logger.debug(TAG, "FullScreenVideoAdListener onFullScreenVideoAdLoad");
            // Stores the ad as soon as it loads, so isReady and show can use it before caching
            // finishes.
            fullScreenAd = ad;
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.setDownloadListener(downloadListener);
        }

        // The no-argument cached callback does nothing; the overload taking the ad handles
        // caching.
        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            Logger.debug(TAG, "FullScreenVideoAdListener onFullScreenVideoCached");
            // Stores and binds the ad again, then notifies the callback once caching is done.
            fullScreenAd = ad;
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.setDownloadListener(downloadListener);
            if (callback != null) {
                callback.onAdShown(SupportAdvertiser.CSJ.name());
            }
        }
    };


    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdClose() {
            Logger.debug(TAG, "FullScreenVideoAdInteractionListener onAdClose");
            if (callback != null) {
                callback.onAdRewarded(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onAdShow() {
            Logger.debug(TAG, "FullScreenVideoAdInteractionListener onAdShow");
            if(callback != null) {
                callback.onAdLoaded(SupportAdvertiser.CSJ.name());
            }
        }


        // 点击广告
        @Override
        public void onAdVideoBarClick() {
            Logger.debug(TAG, "FullScreenVideoAdInteractionListener onAdVideoBarClick");
            if(callback != null) {
                callback.onAdClosed(SupportAdvertiser.CSJ.name());
            }
        }


        @Override
        public void onSkippedVideo() {
            Logger.debug(TAG, "FullScreenVideoAdInteractionListener onSkippedVideo");
            if(callback != null) {
                callback.onAdSkipped(SupportAdvertiser.CSJ.name());
            }
        }


        @Override
        public void onVideoComplete() {
            Logger.debug(TAG, "FullScreenVideoAdInteractionListener onVideoComplete");
            if(callback != null) {
                callback.onAdClicked(SupportAdvertiser.CSJ.name());
            }
        }
    };

    /**
     * Set on the first active download event and cleared on idle.
     */
    private boolean downloading = false;
    private TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            Logger.debug(TAG, "TTAppDownloadListener onIdle");
            downloading = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug(TAG, "TTAppDownloadListener onDownloadActive appName=" + appName);
            if (!downloading) {
                downloading = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug(TAG, "TTAppDownloadListener onDownloadPaused appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.debug(TAG, "TTAppDownloadListener onDownloadFailed appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.debug(TAG, "TTAppDownloadListener onDownloadFinished appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.debug(TAG, "TTAppDownloadListener onInstalled appName=" + appName);
        }
    };




}

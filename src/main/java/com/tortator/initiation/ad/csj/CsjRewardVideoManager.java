/*
 * Wraps the ad SDK's rewarded video in a lazily created singleton that loads at most one ad at a
 * time and plays it on request. loadAd asks the SDK for an ad. The load callback stores the
 * returned ad in rewardVideoAd and attaches the interaction and download listeners. isReady
 * reports whether an ad is stored, and show plays it once and clears it so the next loadAd can
 * fetch another. Every SDK event that is passed on goes to the single shared RewardAdListener,
 * tagged with the CSJ advertiser name. Events the SDK sends while no listener is set are dropped.
 */
package com.tortator.initiation.ad.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.TtAdManagerHolder;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;

import app.ads.callback.FullScreenAdAdapter;
import app.ads.callback.RewardAdListener;

public class CsjRewardVideoManager implements FullScreenAdAdapter {
    private static final String TAG = "ad-manager-csj-" + CsjRewardVideoManager.class.getSimpleName();
    private TTAdNative adNative;
    private RewardAdListener callback;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * The one shared instance; it holds the loaded ad and the listener, so every caller of
     * getInstance sees the same state.
     */
    private static CsjRewardVideoManager instance;

    // 监听器只在首次创建实例时设置
    public static CsjRewardVideoManager getInstance(RewardAdListener listener) {
        // The listener argument is used only when the instance is first built; later calls return
        // the existing instance and ignore it, so setAdListener is the way to change the listener
        // afterwards.
        if (null == instance) {
            instance = new CsjRewardVideoManager();
            instance.setAdListener(listener);
        }
        return instance;
    }

    private CsjRewardVideoManager() {
        // APP开发者请在合适的地方进行ad sdk初始化（尽可能的提前）
        TtAdManagerHolder.init(MyApplication.getAppContext());
        // 创建TTAdNative对象，用于调用广告请求接口
        adNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    @Override
    public void loadAd(final String appId, String slotId) {
        Logger.info(TAG, "loadAd");
        // Only one ad is kept at a time: while a loaded ad has not yet been shown, further load
        // requests are ignored rather than replacing it.
        if (rewardVideoAd != null) {
            Logger.warn(TAG, "loadAd 有可播放的广告, mttRewardVideoAd不为空");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //模板广告需要设置期望个性化模板广告的大小
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(DeviceInfo.getDeviceId2(MyApplication.getAppContext()))
                // 竖屏
                .setOrientation(1)
                .build();

        // The request is asynchronous; nothing is ready until onRewardVideoAdLoad stores the ad,
        // and a failure is reported only through onError.
        adNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    @Override
    public void show(Activity activity) {
        Logger.info(TAG, "showAd");
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Clearing the field after handing the ad to the SDK makes isReady return false and
            // lets the next loadAd start a new request; a second show without a new load only logs
            // a warning.
            rewardVideoAd = null;
        } else {
            Logger.warn(TAG, "没有加载到广告");
        }
    }

    @Override
    public void destroy() {
        Logger.info(TAG, "stopAd do nothing");
    }

    @Override
    public void pause() {
        Logger.info(TAG, "resumeAd do nothing");
    }

    @Override
    public boolean isReady() {
        // True from onRewardVideoAdLoad until the next show; a failed load leaves it false.
        boolean loadReady = rewardVideoAd != null;
        Logger.info(TAG, "isVideoReady loadReady = " + loadReady);
        return loadReady;
    }

    @Override
    public void setAdListener(RewardAdListener listener) {
        Logger.info(TAG, "init");
        // Replaces the listener read by all three SDK listener fields, so events from an ad
        // already loaded go to the new listener.
        this.callback = listener;
    }

    /**
     * Attached to each loaded ad; apart from logging, it only switches the downloading flag on
     * when a download becomes active and off when the link goes idle.
     */
    private TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

        /**
         * 点击"开始下载"或"继续下载"时触发
         */
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(TAG, "TTAppDownloadListener onDownloadActive appName=" + appName);
            if (!downloading) {
                downloading = true;
            }
        }

        /**
         * 点击"暂停下载"时触发
         */
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(TAG, "TTAppDownloadListener onDownloadPaused appName=" + appName);
        }

        /**
         * 下载失败时触发
         */
        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(TAG, "TTAppDownloadListener onDownloadFailed appName=" + appName);
        }

        /**
         * 下载成功时触发
         */
        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.info(TAG, "TTAppDownloadListener onDownloadFinished appName=" + appName);

        }

        /**
         * 安装完成时触发
         */
        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.info(TAG, "TTAppDownloadListener onInstalled appName=" + appName);
        }

        /**
         * 对应下载链接有效，但是还没有开始下载
         */
        @Override
        public void onIdle() {
            Logger.info(TAG, "TTAppDownloadListener onIdle");
            downloading = false;
        }

    };

    /**
     * Declared after the listener that writes it, which is fine because the listener only touches
     * it inside callbacks that run after construction.
     */
    private boolean downloading = false;

    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.warn(TAG, "RewardVideoAdListener onError code=" + code + ", message=" + message);
            if (callback != null) {
                callback.onAdError(SupportAdvertiser.CSJ.name(), code, message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Logger.info(TAG, "RewardVideoAdListener onRewardVideoAdLoad");
            // The ad is stored and its listeners attached here, before any show call, so events
            // during playback reach this class.
            rewardVideoAd = ad;
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            rewardVideoAd.setDownloadListener(downloadListener);
        }

        /**
         * 视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现loading，可以配合下面这个回调配合使用
         */
        @Override
        public void onRewardVideoCached() {
            Logger.info(TAG, "RewardVideoAdListener onRewardVideoCached");
            // Both cached overloads send the same onAdShown call, so the caller gets the same
            // signal whichever one the SDK uses.
            if (callback != null) {
                callback.onAdShown(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd mttRewardVideoAd) {
            Logger.info(TAG, "RewardVideoAdListener onRewardVideoCached 2");
            if (callback != null) {
                callback.onAdShown(SupportAdvertiser.CSJ.name());
            }
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener interactionListener
            = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Logger.info(TAG, "RewardAdInteractionListener onAdShow");
            if (callback != null) {
                callback.onAdLoaded(SupportAdvertiser.CSJ.name());
            }
        }

        /**
         * 点击关闭按钮，关闭广告
         */
        @Override
        public void onAdClose() {
            // Closing is only logged; it is not passed on to the listener.
            Logger.info(TAG, "RewardAdInteractionListener onAdClose");
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.info(TAG, "RewardAdInteractionListener onAdVideoBarClick");
            if (callback != null) {
                callback.onAdClosed(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onVideoComplete() {
            Logger.info(TAG, "RewardAdInteractionListener onVideoComplete");
            if (callback != null) {
                callback.onAdClicked(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String
                errorMsg) {
            Logger.info(TAG, "RewardAdInteractionListener onRewardVerify rewardVerify=" + rewardVerify +
                    ", rewardAmount=" + rewardAmount + ", rewardName=" + rewardName);
            Logger.info(TAG, "RewardAdInteractionListener onRewardVerify errorCode=" + errorCode + ", errorMsg=" + errorMsg);
            // The reward is passed on only when the SDK marks it verified; rewardAmount,
            // rewardName, errorCode and errorMsg are logged and go no further.
            if (rewardVerify) {
                if (callback != null) {
                    callback.onAdRewarded(SupportAdvertiser.CSJ.name());
                }
            }
        }

        @Override
        public void onVideoError() {
            Logger.info(TAG, "RewardAdInteractionListener onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            Logger.info(TAG, "RewardAdInteractionListener onSkippedVideo");
        }
    };
}

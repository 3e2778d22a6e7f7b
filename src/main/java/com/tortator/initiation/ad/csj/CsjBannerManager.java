/*
 * Shows a single banner express ad from the ad SDK inside a container the caller supplies.
 * loadBanner stores the activity, container and close listener on the shared singleton, then
 * requests one ad. The load listener destroys any earlier ad, wires the interaction, dislike and
 * download listeners, and starts rendering. A successful render swaps the rendered view into the
 * container. A load error empties the container, and so does a dislike choice, which also fires
 * the close listener. One instance and one set of listener fields serve every call, so callbacks
 * always act on the targets of the most recent loadBanner.
 */
package com.tortator.initiation.ad.csj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.TtAdManagerHolder;
import com.lanrivel.pub.util.java.Logger;
import app.ads.callback.AdCloseListener;
import screen.ScreenUtil;

import java.util.List;

/**
 * Banner广告
 */
public class CsjBannerManager {

    private static final String TAG = "ad-manager-scj-" + CsjBannerManager.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance; all banner state below lives on it.
     */
    private static CsjBannerManager instance;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Activity, container and callback are overwritten by each loadBanner call and read later from
     * SDK callbacks, so a newer call redirects the callbacks of an ad still in flight.
     */
    private Activity activity;
    private ViewGroup container;
    private AdCloseListener callback;
    /**
     * Wall-clock millis when render() started; render callbacks log elapsed time against it, e.g.
     * started at 1000 and succeeded at 1350 logs 350.
     */
    private long loadTime = 0;

    private boolean lifecycleRegistered = false;
    /**
     * Drops the stored targets and the held ad once the activity they belong to is destroyed.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                destroyAd();
                activity = null;
                container = null;
                callback = null;
            }
        }
    };

    /**
     * The SDK holder is initialised with the application context before the native loader is
     * created from the SDK manager.
     */
    private CsjBannerManager() {
        TtAdManagerHolder.init(MyApplication.getAppContext());
        adNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }


    /**
     * 广告加载监听
     */
    private TTAdNative.NativeExpressAdListener expressAdLoadListener = new TTAdNative.NativeExpressAdListener() {

        // A load failure clears the container so no stale banner stays visible; exceptions thrown
        // by the view are printed and swallowed.
        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.info(TAG, "NativeExpressAdListener onError load error : " + errorCode + ", " + errorMsg);
            if(container != null) {
                try {
                    container.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.info(TAG, "NativeExpressAdListener onNativeExpressAdLoad");
            if (ads == null || ads.size() == 0 || activity == null) {
                return;
            }

            // Releases the previously held ad before replacing it, so at most one banner ad is
            // held at a time.
            destroyAd();

            // Only the first ad is used, matching the ad count of 1 requested in loadBanner.
            TTNativeExpressAd ad = ads.get(0);
            // Listeners are bound before render() so the render success or failure reaches
            // expressAdInteractionListener.
            bindAdListeners(ad);
            loadTime = System.currentTimeMillis();
            ad.render();
            expressAd = ad;
        }
    };


    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(expressAdInteractionListener);
        bindDislikeCallback(ad);
        // only download-type ads get the download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(downloadListener);
    }


    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            Logger.info(TAG, "ExpressAdInteractionListener onAdClicked 广告被点击");
        }

        @Override
        public void onAdShow(View view, int type) {
            Logger.info(TAG, "ExpressAdInteractionListener onAdShow 广告展示");
        }

        @Override
        public void onRenderFail(View view, String errorMsg, int errorCode) {
            Logger.info(TAG, "ExpressAdInteractionListener onRenderFail render fail:"
                    + (System.currentTimeMillis() - loadTime) + ", msg=" + errorMsg
                    + ", code=" + errorCode);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            Logger.info(TAG, "ExpressAdInteractionListener onRenderSuccess render suc:"
                    + (System.currentTimeMillis() - loadTime));
            //返回view的宽高 单位 dp
            if (container != null) {
                // Replaces any earlier banner with the freshly rendered view; this is skipped when
                // no container was stored.
                try {
                    container.removeAllViews();
                    container.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The dislike callback is tied to the activity stored by the last loadBanner call, so
     * loadBanner must have run before an ad arrives.
     */
    private void bindDislikeCallback(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int index, String reason, boolean enforce) {
                Logger.debug(TAG, "DislikeInteractionCallback onSelected 点击 " + reason);
                try {
                    container.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caller hears about the close only after the container is emptied; cancel and
                // show just log.
                if(callback != null) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onCancel() {
                Logger.debug(TAG, "DislikeInteractionCallback 点击取消");
            }

            @Override
            public void onShow() {
                Logger.debug(TAG, "DislikeInteractionCallback onShow");
            }
        });
    }

    /**
     * Destroys the held ad and clears the field, so a second call does nothing.
     */
    private void destroyAd() {
        if (expressAd != null) {
            //调用destroy()方法释放
            expressAd.destroy();
            expressAd = null;
        }
    }


    /**
     * Returns the lazily created singleton; the first call also runs SDK initialisation through
     * the constructor.
     */
    public static synchronized CsjBannerManager getInstance() {
        if (instance == null) {
            synchronized (CsjBannerManager.class) {
                if (instance == null) {
                    instance = new CsjBannerManager();
                }
            }
        }
        return instance;
    }


    /**
     * 加载BANNER
     */
    public void loadBanner(Activity activity, ViewGroup container, String placementDain, String landPlacement, AdCloseListener callback) {
        // These are stored first because the load, render and dislike callbacks read them later.
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        if (!lifecycleRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }

        // Screen width converted from pixels to dp, because the express view size below is given
        // in dp with a fixed height of 60.
        int displayWidth = ScreenUtil.px2dp(activity, ScreenUtil.getScreenWidth(activity));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CsjAdIds.BANNER_CODE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(displayWidth, 60F)
                .setImageAcceptedSize(640, 320)
                .build();
        // Asynchronous; the result arrives in expressAdLoadListener.
        adNative.loadBannerExpressAd(adSlot, expressAdLoadListener);
    }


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

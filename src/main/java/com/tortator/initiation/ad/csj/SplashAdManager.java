/*
 * Shows a CSJ splash ad in a caller-supplied container and reports the result through a
 * BannerAdListener, with its own timeout as a backstop. loadBannerAd records the activity,
 * container, listener and timeout, and resets the finished flag. It then starts the SDK load and
 * posts a delayed timeout message. The SDK callbacks either report an error or render failure, or
 * attach the splash view and cancel the timeout; each of these paths sets finished. If the timeout
 * message arrives while finished is still false, the listener gets onAdClicked. All of this state
 * lives in one singleton, so a new load replaces the previous container and listener.
 */
package com.tortator.initiation.ad.csj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.TtAdManagerHolder;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.lanrivel.pub.util.java.Logger;

import app.ads.callback.BannerAdListener;
import app.ads.callback.BannerAdLoader;
import screen.ScreenUtil;

public class SplashAdManager implements BannerAdLoader {
    private static final String TAG = "ad-manager-scj-" + SplashAdManager.class.getSimpleName();

    private String codeId;
    private TTAdNative adNative;

    /**
     * Default of 3000 ms, used when the caller passes zero or less; a positive value overwrites it
     * and stays for later calls that pass zero or less.
     */
    private int timeoutMs = 3000;
    private static final int WHAT_TIMEOUT = 9999;
    private String appId;
    private ViewGroup container;
    /**
     * Set once the outcome is known, whether load failure, render failure or a shown view, so the
     * timeout handler does not report onAdClicked a second time.
     */
    private boolean finished;
    private BannerAdListener callback;
    private Activity activity;
    private static SplashAdManager instance;

    /**
     * The method is already synchronized, so the inner lock and second null check only repeat the
     * same guard.
     */
    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    private SplashAdManager() {
        // APP开发者请在合适的地方进行ad sdk初始化（尽可能的提前）
        TtAdManagerHolder.init(MyApplication.getAppContext());
        adNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    /**
     * 传入的 appId 和 codeId 不使用，固定使用下面的穿山甲配置
     */
    @Override
    public void loadBannerAd(Activity activity, String appId, String codeId, int timeoutMs,
                             ViewGroup container, BannerAdListener callback) {
        Logger.info(TAG, "showSplash");
        this.activity = activity;
        // The appId and codeId parameters are ignored; these fixed values are always used instead.
        this.appId = "YOUR_CSJ_APP_ID";
        this.codeId = "YOUR_CSJ_SPLASH_CODE_ID";
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
        this.container = container;
        this.callback = callback;
        // Reset for each load so that the previous run's outcome does not suppress this run's
        // timeout.
        finished = false;

        int height = ScreenUtil.getScreenHeight(activity);
        // Multiplying before dividing keeps integer precision: a 1920 px screen gives 1920 * 85 /
        // 100 = 1632, whereas 85 / 100 alone would truncate to 0.
        int widgetHeight = height * 85 / 100;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtil.getScreenWidth(activity), widgetHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, loadListener, this.timeoutMs);

        // Backstop timer posted after the SDK request; if nothing sets finished within
        // this.timeoutMs, the handler reports onAdClicked.
        timeoutHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, this.timeoutMs);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the singleton.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIMEOUT) {
                // Once a load failure, render failure or successful show has set finished, the
                // timeout does nothing, so each load reports at most one of these outcomes.
                if (!finished) {
                    if (callback != null) {
                        callback.onAdClicked(SupportAdvertiser.CSJ.name());
                    }
                }
            }
        }
    };

    private TTAdNative.CSJSplashAdListener loadListener = new TTAdNative.CSJSplashAdListener() {
        /**
         * 开屏广告请求失败
         */
        @Override
        public void onSplashLoadFail(CSJAdError error) {
            Logger.warn(TAG, "CSJSplashAdListener onSplashLoadFail code=" + error.getCode() + ", message=" + error.getMsg());
            // The pending timeout message is removed here so it cannot fire during a later load.
            timeoutHandler.removeMessages(WHAT_TIMEOUT);
            finished = true;
            if (callback != null) {
                callback.onAdError(SupportAdvertiser.CSJ.name(), error.getCode(), error.getMsg());
            }
        }

        /**
         * 开屏广告请求成功
         */
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            Logger.info(TAG, "CSJSplashAdListener onSplashLoadSuccess");
        }

        /**
         * 开屏广告渲染失败
         */
        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
            Logger.warn(TAG, "CSJSplashAdListener onSplashRenderFail code=" + error.getCode() + ", message=" + error.getMsg());
            timeoutHandler.removeMessages(WHAT_TIMEOUT);
            finished = true;
            if (callback != null) {
                callback.onAdClicked(SupportAdvertiser.CSJ.name());
            }
        }

        /**
         * 开屏广告渲染成功
         */
        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            Logger.info(TAG, "SplashAdListener onSplashAdLoad");
            // A null ad is reported as a close, with no show; finished stays false, so the timeout
            // can still send onAdClicked later.
            if (csjSplashAd == null) {
                if (callback != null) {
                    callback.onAdClosed(SupportAdvertiser.CSJ.name());
                }
                return;
            }
            // With no container the view is never shown and finished stays false, so the pending
            // timeout later reports onAdClicked.
            if (container != null) {
                csjSplashAd.setSplashAdListener(splashListener);
                //把SplashView 添加到ViewGroup中
                csjSplashAd.showSplashView(container);
                finished = true;
                // Passing null removes every pending message and callback on this handler,
                // including the timeout for this load.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Attached only after a successful render, so clicks, shows and closes are reported only for
     * ads that were actually put into the container.
     */
    private CSJSplashAd.SplashAdListener splashListener = new CSJSplashAd.SplashAdListener() {
        //开屏广告点击回调
        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            Logger.info(TAG, "SplashAdListener onSplashAdClick");
            if (callback != null) {
                callback.onAdShown(SupportAdvertiser.CSJ.name());
            }
        }

        //开屏广告关闭回调
        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            Logger.info(TAG, "SplashAdListener onSplashAdClose");
            if (callback != null) {
                callback.onAdClosed(SupportAdvertiser.CSJ.name());
            }
        }

        //开屏广告展示回调
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            Logger.info(TAG, "SplashAdListener onSplashAdShow");
            if (callback != null) {
                callback.onAdLoaded(SupportAdvertiser.CSJ.name());
            }
        }
    };
}

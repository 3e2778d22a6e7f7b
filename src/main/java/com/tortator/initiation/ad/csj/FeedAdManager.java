/*
 * Loads CSJ native express feed ads through a lazily created singleton and passes the results to
 * the NativeExpressAdListener given with the latest request. onLoadResult stores that listener and
 * starts an asynchronous request for up to three template ads. The SDK then returns either an
 * error or the list of ads through nativeListener, and both are forwarded as they are. closeFeedAd
 * reports a closed ad to the same stored listener.
 */
package com.tortator.initiation.ad.csj;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.TtAdManagerHolder;
import com.tortator.initiation.ad.model.SupportAdvertiser;
import com.lanrivel.pub.util.java.Logger;

import app.ads.callback.LoadResultListener;
import app.ads.callback.NativeExpressAdListener;
import screen.ScreenUtil;

import java.util.List;

/**
 * 信息流广告
 */
public class FeedAdManager implements LoadResultListener {

    private static final String TAG = "ad-manager-csj-" + FeedAdManager.class.getSimpleName();

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    /**
     * The single shared instance; its callback field is replaced on every load request.
     */
    private static FeedAdManager instance;
    private NativeExpressAdListener callback;
    private TTAdNative adNative;

    /**
     * The method is already synchronized, so the inner block on another class's lock only repeats
     * the guard.
     */
    public static synchronized FeedAdManager getInstance() {
        if (instance == null) {
            synchronized (CsjBannerManager.class) {
                if (instance == null) {
                    instance = new FeedAdManager();
                }
            }
        }
        return instance;
    }

    private FeedAdManager() {
        // APP开发者请在合适的地方进行ad sdk初始化（尽可能的提前）
        TtAdManagerHolder.init(MyApplication.getAppContext());
        adNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    @Override
    public void onLoadResult(String appId, String codeId, NativeExpressAdListener callback) {
        Logger.info(TAG, "loadFeedAd");
        // Each request replaces the listener, so results and closes for an earlier request that
        // arrive later go to the newest listener.
        this.callback = callback;

        // Asks for up to three ads. The template width is the screen width run through
        // ScreenUtil.px2dp, minus 20, and the height is 200.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640,320)
                // 个性化模板广告需要设置期望个性化模板广告的大小
                .setExpressViewAcceptedSize(ScreenUtil.px2dp(MyApplication.getAppContext(),
                        ScreenUtil.getScreenWidth(MyApplication.getAppContext())) - 20, 200)
                // 期望模板广告view的size,单位dp
                .setAdCount(3)
                .build();

        adNative.loadNativeExpressAd(adSlot, nativeListener);
    }

    private TTAdNative.NativeExpressAdListener nativeListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.warn(TAG, "NativeExpressAdListener onError code=" + code + ", message=" + message);
            if (callback != null) {
                callback.onAdError(SupportAdvertiser.CSJ.name(), code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null list is logged as size 0 but forwarded to the listener unchanged, still null.
            Logger.info(TAG, "NativeExpressAdListener onFeedAdLoad ads size = " + (ads == null ? 0 : ads.size()));
            if (callback != null) {
                callback.onNativeAdsLoaded(SupportAdvertiser.CSJ.name(), ads);
            }
        }
    };

    /**
     * Only notifies the stored listener with the given ad; the ad object itself is not touched
     * here.
     */
    public void closeFeedAd(TTNativeExpressAd infoFeedAd) {
        Logger.info(TAG, "closeFeedAd");
        if (callback != null) {
            callback.onNativeAdLoaded(SupportAdvertiser.CSJ.name(), infoFeedAd);
        }
    }
}

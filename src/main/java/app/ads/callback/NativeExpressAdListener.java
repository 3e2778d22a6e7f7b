package app.ads.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲广告信息监听器（模板广告专用）
 */
public interface NativeExpressAdListener {

    /**
     * 单个广告加载完成
     * - 返回模版广告
     */
    void onNativeAdLoaded(String unitId,TTNativeExpressAd ad);
    /**
     * 批量广告加载完成
     * - 返回模版广告列表
     */
    void onNativeAdsLoaded(String unitId,List<TTNativeExpressAd> ads);

    /**
     * 广告加载失败
     * @param code 错误码
     * @param message 错误信息
     */
    void onAdError(String unitId,int code, String message);
}

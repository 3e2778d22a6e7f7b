/*
 * Receives video ad events keyed by unit id: load success or error, show, close, click, and reward
 * or skip outcomes.
 */
package app.ads.callback;

/**
* 视频广告监听器
*/

public interface VideoAdListener {

    // 基础状态
    void onAdLoaded(String unitId);
    void onAdError(String unitId,int code, String message);

    // 播放状态
    void onAdShown(String unitId);
    void onAdClosed(String unitId);
    void onAdClicked(String unitId);

    // 奖励逻辑
    void onAdRewarded(String unitId);
    void onAdSkipped(String unitId);
}

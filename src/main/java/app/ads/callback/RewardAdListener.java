/*
 * Reward ad events keyed by unit id: loaded, error with code and message, shown, closed, clicked
 * and rewarded.
 */
package app.ads.callback;

public interface RewardAdListener {

    void onAdLoaded(String unitId);

    void onAdError(String unitId,int code, String message);

    void onAdShown(String unitId);

    void onAdClosed(String unitId);

    void onAdClicked(String unitId);

    void onAdRewarded(String unitId);
}

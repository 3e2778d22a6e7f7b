/*
 * Full-screen ad contract with the same calls as the video adapter, but it reports to a
 * RewardAdListener, which has no skip callback.
 */
package app.ads.callback;

import android.app.Activity;

public interface FullScreenAdAdapter {

    void loadAd(String adSlotId,String codeId);

    void show(Activity activity);

    void pause();

    void destroy();

    // 统一检查接口
    boolean isReady();

    // 统一回调接口
    void setAdListener(RewardAdListener listener);
}

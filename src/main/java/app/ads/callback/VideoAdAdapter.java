/*
 * Video ad contract: load by slot and code id, show in an Activity, and report events to the
 * VideoAdListener that is set.
 */
package app.ads.callback;

import android.app.Activity;

public interface VideoAdAdapter {

    void loadAd(String adSlotId,String codeId);

    void show(Activity activity);

    void pause();

    void destroy();

    // 统一检查接口
    boolean isReady();

    void setAdListener(VideoAdListener listener);
}

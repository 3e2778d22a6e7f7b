/*
 * Loads a banner for an app id and position id at a dp width into the given container, reporting
 * to a BannerAdListener.
 */
package app.ads.callback;

import android.app.Activity;
import android.view.ViewGroup;

/**横幅广告加载器*/
public interface BannerAdLoader {
    void loadBannerAd(Activity activity, String appId, String adPositionId, int widthDp, ViewGroup adContainer,
                      BannerAdListener listener);
}

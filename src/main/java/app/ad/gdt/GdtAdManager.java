/*
 * Exposes banner show and destroy calls taking an activity container and two keys; tag evaluates
 * to "ad-manager-gdt-GdtAdManager".
 */
package app.ad.gdt;

import android.app.Activity;
import android.view.ViewGroup;

public class GdtAdManager {

    private static final String tag = "ad-manager-" + "gdt" + "-" + GdtAdManager.class.getSimpleName();


    public void showBanner(Activity activity, ViewGroup adFl, String key, String qqKey) {
    }

    public void destroy() {
       }
}

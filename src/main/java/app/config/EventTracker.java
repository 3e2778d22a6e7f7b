/*
 * Forwards named events to MobclickAgent only while the static enabled flag, which is false by
 * default, is set.
 */
package app.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    public static boolean enabled = false;

    public static void trackEvent(Context context, String event) {
        if (enabled) {
            MobclickAgent.onEvent(context, event);
        }
    }

}

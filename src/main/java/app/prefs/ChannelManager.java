/*
 * Reads the app's distribution channel from manifest meta-data when it is first needed, caches it
 * in a static field, and reports an error when it comes back empty; getInstance lazily creates a
 * single shared object.
 */
package app.prefs;

import android.text.TextUtils;

import umeng.UmengHelper;
import config.AppInfoUtil;
import app.config.ErrorReporter;

public class ChannelManager {
    private static String channelName;
    private static ChannelManager instance = null;
    public boolean enabled = false;

    private ChannelManager() {
    }


    public static String getChannel() {
        // A blank or empty cache forces a reload; a whitespace-only result is not empty, so it is
        // returned without a report but is reloaded again on the next call.
        if (TextUtils.isEmpty(channelName)
                || TextUtils.isEmpty(channelName.trim())) {
            channelName = AppInfoUtil.getMetaData(UmengHelper.appContext, "UMENG_CHANNEL");
            if (channelName == null) {
                channelName = "";
            }
        }

        if (TextUtils.isEmpty(channelName)) {
            ErrorReporter.reportScriptException("渠道异常", "重新复制 channel ==" + channelName);

        }

        return channelName;
    }


    // 单例对象
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }



}

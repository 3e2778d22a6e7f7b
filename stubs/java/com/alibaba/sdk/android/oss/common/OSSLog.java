/* Stand-in for the Aliyun OSS Android SDK (cloud storage, not served by a registry): only the members app.oss calls. */
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {

    private static boolean enableLog = false;

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void logError(String msg) {
        if (enableLog) {
            Log.e("OSS-Android-SDK", msg);
        }
    }
}

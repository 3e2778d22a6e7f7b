/* Stand-in for the Aliyun OSS Android SDK (cloud storage, not served by a registry): only the members app.oss calls. */
package com.alibaba.sdk.android.oss.common.utils;

public class DateUtil {

    /** The current time in milliseconds; no server clock skew is known here. */
    public static long getFixedSkewedTimeMillis() {
        return System.currentTimeMillis();
    }
}

/*
 * Holds compile-time build constants: package name, version, debug and build type, suffix and
 * minimum API level. Being static final, they are inlined into every caller.
 */
package app.oss;

/**
 * SDK 常量类
 * - 包含构建信息
 */
public final class SdkConstants {

    public static final String sdkPackageName = "com.alibaba.sdk.android.oss_android_sdk";

    public static final String sdkVersion = "2.4.5";

    public static final boolean debugEnabled = false; 
    public static final String buildType = "release";

    public static final String defaultSuffix = "";

    public static final int minApiLevel = 25;

}

/*
 * Build constants: debug off, release build type, empty flavor, and a fixed version code and name,
 * all set at compile time.
 */
package app.build;

public final class AppConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.blankj.utilcode";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1012005;
    public static final String versionName = "1.12.5";
}

/*
 * Builds the folders the app keeps files in, each a fixed subpath under UsageUtils.getStoragePath.
 * Each directory getter creates its folder with mkdirs when the path is missing or is not a
 * directory. It then logs the path and returns it without a trailing separator. The zip helpers
 * only append a file name to getYinBiaoPath, which still creates the folder.
 */
package com.tortator.initiation.util;

import android.content.Context;

import com.lanrivel.pub.util.java.Logger;

import java.io.File;

public class PathUtils {
    private static final String TAG = "g";

    public static String getBookRecordPath(Context context, String pickBookName, String unitType) {
        // pickBookName and unitType are appended unchanged as two nested levels, giving
        // .../book/record/<pickBookName>/<unitType>.
        String path = UsageUtils.getStoragePath(context)  + File.separator +"book" + File.separator +"record" + File.separator + pickBookName + File.separator + unitType;
        File mediaPathFile = new File(path);
        // mkdirs also creates missing parents, so one call builds the whole chain.
        if (!mediaPathFile.exists() || !mediaPathFile.isDirectory()) {
            mediaPathFile.mkdirs();
        }
        Logger.debug(TAG, "getBookRecordPath path="+path);
        return path;
    }
    public static String getCardRecordPath(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + "card" + File.separator + "record";
        File practicePathFile = new File(path);
        if (!practicePathFile.exists() || !practicePathFile.isDirectory()) {
            practicePathFile.mkdirs();
        }
        Logger.debug(TAG, "getCardRecordPath path=" + path);
        return path;
    }

    public static String getKeChengPath(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + "yinbiao" + File.separator + "kecheng";
        File practicePathFile = new File(path);
        if (!practicePathFile.exists() || !practicePathFile.isDirectory()) {
            practicePathFile.mkdirs();
        }
        Logger.debug(TAG, "getKeChengPath path=" + path);
        return path;
    }

    public static String getYinBiaoDuiBiPath(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + "yinbiao" + File.separator + "duibi";
        File practicePathFile = new File(path);
        if (!practicePathFile.exists() || !practicePathFile.isDirectory()) {
            practicePathFile.mkdirs();
        }
        Logger.debug(TAG, "getYinBiaoDuiBiPath path=" + path);
        return path;
    }

    public static String getYinBiaoZipPath(Context context, String mark) {
        // Gives the same path as getYinBiaoArchivePath for the same name:
        // <getYinBiaoPath>/<mark>.zip.
        return getYinBiaoPath(context) + File.separator + mark + ".zip";
    }

    public static String getYinBiaoPath(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + "yinbiao" + File.separator + "ying";
        File practicePathFile = new File(path);
        if (!practicePathFile.exists() || !practicePathFile.isDirectory()) {
            practicePathFile.mkdirs();
        }
        Logger.debug(TAG, "getYinBiaoPath path=" + path);
        return path;
    }

    public static String getYinBiaoArchivePath(Context context, String markName) {
        // The zip file itself is neither created nor checked; only its folder is made, by
        // getYinBiaoPath.
        return getYinBiaoPath(context) + File.separator + markName + ".zip";
    }
}

/*
 * Builds cache directory paths under the app's storage path, each inside a ".nomedia" folder with
 * its own subfolder for lrc files, audio or video. Each getter creates its directory when it is
 * missing, logs the path and returns it.
 */
package com.tortator.initiation.studyzi.util;

import android.content.Context;

import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.util.java.Logger;

import java.io.File;

public class CacheDirs {

    public static final String VOD_CACHE_DIR = "txvodcache";
    public static final String TX_CACHE_FILE = "tx_cache.xml"; 


    public static  String getLrcCacheDir(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + ".nomedia" + File.separator + "lrc";
        File f = new File(path);
        // mkdirs also creates missing parent folders. Its result is not checked, so the path is
        // returned whether or not creation succeeded.
        if (!(f.exists() && f.isDirectory()))
            f.mkdirs();
        Logger.debug("getLrcCachePath path=" + path);
        return path;
    }

    public static String getAudioCacheDir(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + ".nomedia" + File.separator + "audio";
        File f = new File(path);
        if (!(f.exists() && f.isDirectory()))
            f.mkdirs();
        Logger.debug("getMySetAudioCachePath path=" + path);
        return path;
    }




    public static String getVideoCacheDir(Context context) {
        String path = UsageUtils.getStoragePath(context) + File.separator + ".nomedia" + File.separator + "videocache";
        File f = new File(path);
        if (!(f.exists() && f.isDirectory()))
            f.mkdirs();
        Logger.debug("getMySetVideoCachePath path=" + path);
        return path;
    }

}

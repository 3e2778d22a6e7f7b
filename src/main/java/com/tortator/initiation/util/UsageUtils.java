/*
 * Collects static helpers for time formatting, resource and asset lookup, storage paths and usage
 * bookkeeping. The bookkeeping keeps a first-use timestamp and a daily usage total in CacheStore.
 * getFirstUseTime also caches the first-use value in the static firstUseTime for the rest of the
 * process. The daily total is tied to a date stamp, so a total from an earlier day counts as zero.
 */
package com.tortator.initiation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.CacheStore;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class UsageUtils {
    public static long firstUseTime;
    public static final String TODAY_USETIME_KEY = "spkey_today_usetime";
    public static final String TODAY_USETIME_DATE_KEY = "spkey_today_usetime_date";

    /**
     * Gives mm:ss below an hour and h:mm:ss from an hour up, with hours unpadded: 65 gives
     * "01:05", 3725 gives "1:02:05".
     */
    public static String formatDuration(long durationSeconds) {
        if (durationSeconds <= 0) {
            return "00:00";
        }
        if (durationSeconds >= 3600) {
            String tips = durationSeconds / 3600 + "";
            int dur = (int) (durationSeconds % 3600);
            int min = dur / 60;
            int sec = dur % 60;
            tips = tips + ":";
            if (min < 10) {
                tips = tips + "0";
            }
            tips = tips + min + ":";
            if (sec < 10) {
                tips = tips + "0";
            }
            return tips + sec + "";
        }
        String tips = "";
        int dur = (int) durationSeconds;
        int min = dur / 60;
        int sec = dur % 60;
        if (min < 10) {
            tips = tips + "0";
        }
        tips = tips + min + ":";
        if (sec < 10) {
            tips = tips + "0";
        }
        return tips + sec + "";
    }

    public static int getArrayResId(Context context, String arrayName) {
        // getIdentifier looks the name up at runtime and returns 0 when no array resource matches.
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }

    public static Bitmap loadAssetBitmap(Context ctx, String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            Logger.print("getAssetImg inputStream == null filePath=" + filePath);
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the bounds. reset rewinds the stream so that the second
        // decode reads the full image from the start. A failed reset is only printed.
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, opts);
        opts.inJustDecodeBounds = false;
        try {
            inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bmp = BitmapFactory.decodeStream(inputStream, null, opts);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.print("getAssetImg bitmap=" + (bmp == null ? "null" : bmp.getWidth()));
        return bmp;
    }

    public static int getDrawableResId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static long getFirstUseTime() {
        // A positive cached value wins; otherwise the store is read on every call.
        if (firstUseTime > 0) {
            return firstUseTime;
        }
        long firstMs = CacheStore.getValue(MyApplication.getAppContext(), "key_firstuse_time", Long.class, 0l);
        firstUseTime = firstMs;
        if (firstMs > 0) {
            return firstMs;
        }
        // When nothing is stored, the current time is returned without being cached or saved.
        return System.currentTimeMillis();
    }

    public static String getStoragePath(Context context) {
        // The app-specific external directory is tried first; on API 29 it is used without the
        // other checks.
        String path = context.getExternalFilesDir(null) == null ? "" : context.getExternalFilesDir(null).getAbsolutePath();
        if (Build.VERSION.SDK_INT == 29) {
            File externalDir = context.getExternalFilesDir(null);
            path = externalDir == null ? "" : externalDir.getAbsolutePath();
        } else if (TextUtils.isEmpty(path) && PermissionUtil.canUseExternalStorage(context)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
            File parentFile = new File(path);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        // A path that is empty or missing falls back to internal app storage.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = context.getFilesDir().getAbsolutePath();
            Logger.log("getPathByCacheSdData notExist use getFilesDir");
        }
        return path;
    }

    public static long getTodayUseTime() {
        long lastDateMs = CacheStore.get(TODAY_USETIME_DATE_KEY, 0l);
        long todayUseTime = CacheStore.get(TODAY_USETIME_KEY, 0l);
        // The stored total counts only if its date stamp is today; otherwise 0 is returned, and
        // the old total stays in the store.
        if (lastDateMs > 0 && DateUtil.isToday(lastDateMs)) {
            return todayUseTime;
        }
        return 0l;
    }

    public static boolean isListEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isFirstUseOverHours(int hours) {
        long first = getFirstUseTime();
        // When nothing is stored, getFirstUseTime returns now, so elapsed time is 0 and this is
        // true only for hours <= 0.
        if (first <= 0) {
            return false;
        }
        int pastHour = (int) ((System.currentTimeMillis() - first) / 1000 / 60 / 60);
        if (pastHour >= hours) {
            return true;
        }
        return false;
    }

    public static boolean isFirstUseOverMinutes(int minutes) {
        long first = getFirstUseTime();
        if (first <= 0) {
            return false;
        }
        int pastMin = (int) ((System.currentTimeMillis() - first) / 1000 / 60);
        if (pastMin >= minutes) {
            return true;
        }
        return false;
    }

    public static boolean isOverMinutesSince(int minutes, long sinceTime) {
        // Minutes are truncated before comparing, so 119 seconds count as 1.
        int pastMin = (int) ((System.currentTimeMillis() - sinceTime) / 1000 / 60);
        if (pastMin >= minutes) {
            return true;
        }
        return false;
    }

    public static boolean isTimeOut(long cacheTime, int hours) {
        long lastTime = System.currentTimeMillis();
        Date date = new Date(lastTime);
        long now = date.getTime();
        date = new Date(cacheTime);
        long cache = date.getTime();

        // Truncated hours must strictly exceed the limit. With hours = 24, 24.9 hours elapsed
        // gives 24 and is not a timeout, while 25.0 gives 25 and is.
        int timeHours = (int) ((now - cache) / 1000 / 60 / 60);
        Logger.log("DateUtil isTimeOut timeHours="+ timeHours+ " maxDelayHours="+hours+ " timeNow="+now+ " timeLast="+ cache);
        if (timeHours > hours) {
            return true;
        }
        return false;
    }

    public static String formatNumber(long viewCount) {
        String numberString = viewCount+"";
        // Counts from 10^4 up to below 10^8 are divided by 10^4 with truncation, so 123456 gives
        // "12万". Smaller and negative counts print unchanged.
        if (viewCount >= 10000 && viewCount < 100000000) {//万
            numberString = viewCount/10000 + "万";
        } else if (viewCount >= 100000000) {//亿
            float viewFloatValue = viewCount;
            viewFloatValue = viewFloatValue/100000000;
            // Non-round multiples of 10^8 go through a float and "#.00", so 150000000 gives
            // "1.50亿". Exact multiples print as integers, such as "2亿".
            if (viewCount%(100000000) != 0) {
                DecimalFormat fnum = new DecimalFormat("#.00");
                numberString = fnum.format(viewFloatValue) + "亿";
            } else {
                numberString = viewCount/(100000000) + "亿";
            }
        }
        Logger.log("numberAdapt numberString="+numberString);
        return numberString;
    }

    public static long addTodayUseTime(int useTime) {
        long todayUseTime = useTime;
        long lastDateMs = CacheStore.get(TODAY_USETIME_DATE_KEY, 0l);
        // Adds to the stored total only while its date stamp is today; otherwise the total starts
        // from useTime. Both the total and a stamp of now are then written back.
        if (lastDateMs > 0 && DateUtil.isToday(lastDateMs)) {
            todayUseTime = CacheStore.get(TODAY_USETIME_KEY, 0l) + useTime;
        }
        CacheStore.put(MyApplication.getAppContext(), TODAY_USETIME_KEY, todayUseTime);
        CacheStore.put(MyApplication.getAppContext(), TODAY_USETIME_DATE_KEY, System.currentTimeMillis());
        return todayUseTime;
    }

    public static void setFirstUseTime(long value) {
        // Writes only to the store; a value already cached in firstUseTime keeps being returned by
        // getFirstUseTime.
        CacheStore.put(MyApplication.getAppContext(), "key_firstuse_time", value);
    }
}

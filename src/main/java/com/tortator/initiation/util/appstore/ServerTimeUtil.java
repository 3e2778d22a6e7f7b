/*
 * Keeps the server-supplied first-use and latest-use timestamps, each cached in a static field and
 * persisted through CacheStore, where 0 means not yet known. The setters write both the field and
 * the store. setLatestUseTimeServer also fills in the first-use time when none exists, so a single
 * latest-time report is enough to start the clock. The time-out checks measure elapsed minutes
 * from the stored first-use time to the device clock, and they answer false until a first-use time
 * has been set.
 */
package com.tortator.initiation.util.appstore;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;

public class ServerTimeUtil {
    private static final String TAG = "e";
    public static long firstUseTimeServer;
    public static long latestUseTimeServer;

    /**
     * Reads the store only while the cached value is not positive, so before any time is saved
     * every call goes to CacheStore again.
     */
    public static long getFirstUseTimeServer() {
        if (firstUseTimeServer > 0) {
            return firstUseTimeServer;
        } else {
            return firstUseTimeServer = CacheStore.getLong("key_first_use_time_server", 0L);
        }
    }

    public static long getLatestUseTimeServer() {
        if (latestUseTimeServer > 0) {
            return latestUseTimeServer;
        } else {
            latestUseTimeServer = CacheStore.getLong("key_latest_use_time_server", 0L);
        }
        return latestUseTimeServer;
    }

    //进入app小时
    public static boolean isTimeServerHourOut(int hour) {
        return isTimeServerMinOut(hour * 60);
    }

    //进入app分钟
    public static boolean isTimeServerMinOut(int minutes) {
        long firstTimeServer = getFirstUseTimeServer();
        long latestTimeServer = getLatestUseTimeServer();
        Logger.log(TAG + " isTimeServerMinOut firstTimeServer=" + firstTimeServer + "："
                + DateUtil.formatChineseDateTime(firstTimeServer)
                + "  latestTimeServer=" + latestTimeServer + "："
                + DateUtil.formatChineseDateTime(latestTimeServer)
        );
        // Whole minutes between first use and now, truncated: first use at 10:00 and now 11:30
        // gives 90, so isTimeServerHourOut(1), which asks for 60, returns true.
        int spaceMinute = (int) ((System.currentTimeMillis() - firstTimeServer) / 1000 / 60);
        boolean isTimeOut = firstTimeServer > 0 && spaceMinute >= minutes;
        Logger.log(TAG + " isTimeServerMinOut isTimeOut=" + isTimeOut + "  spaceMinute=" + spaceMinute + "  " + "outMinutes=" + minutes);
        return isTimeOut;
    }

    public static boolean isTimeServerOut(int minutes) {
        return isTimeServerMinOut(minutes);
    }

    public static void setFirstUseTimeServer(long firstTimeServer) {
        // Writes only when no first-use time exists yet, so later calls cannot move it; it also
        // seeds the UsageUtils first-use time when that store entry is still empty.
        if (firstTimeServer > 0 && getFirstUseTimeServer() <= 0) {
            CacheStore.putLong(MyApplication.getAppContext(), "key_first_use_time_server", firstTimeServer);
            firstUseTimeServer = firstTimeServer;
            if (CacheStore.getLong("key_firstuse_time", 0L) <= 0) {
                UsageUtils.setFirstUseTime(firstTimeServer);
            }
        }
    }


    public static void setLatestUseTimeServer(long latestTimeServer) {
        if (latestTimeServer > 0) {
            CacheStore.putLong(MyApplication.getAppContext(), "key_latest_use_time_server", latestTimeServer);
            latestUseTimeServer = latestTimeServer;
            AppStoreUtils.checkSafeOpenAd(latestTimeServer);
            if (getFirstUseTimeServer() <= 0) {
                setFirstUseTimeServer(latestTimeServer);
            }
        }
    }
}

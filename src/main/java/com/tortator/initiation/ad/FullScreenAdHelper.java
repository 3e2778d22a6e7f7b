/*
 * Enforces a five-minute cooldown between full-screen ads, measured from a show time stored under
 * PRE_SHOW_TIME_KEY.
 */
package com.tortator.initiation.ad;

import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.util.appstore.ServerTimeUtil;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import privacy.CryptoConfig;

public class FullScreenAdHelper {

	public static int timeout = 20000;
	public static final int DEFAULT_POSITION = 0;
	private static final String PRE_SHOW_TIME_KEY = "key_fullscreenad_preshowtime";

	public static long getPreShowTime() {
		return CacheStore.getLong(PRE_SHOW_TIME_KEY, 0L);
	}

	/**
	 * Always returns false unless CryptoConfig.enabled or ServerTimeUtil.isTimeServerHourOut(1) is
	 * true. When no time is stored, the current time is saved and false is returned, so the first
	 * ad waits a full cooldown. Example: a show 250 s ago gives false, and 300 s or more gives
	 * true. If the clock has moved back, the difference is negative and the result is false.
	 */
	public static boolean isAdCoolOver(int pos) {
        if (CryptoConfig.enabled || ServerTimeUtil.isTimeServerHourOut(1)) {
            long preShowTime = getPreShowTime();
            Logger.info("FullScreenAd  isAdCoolOver preShowTime=" + DateUtil.formatChineseSecond(preShowTime));
            if (preShowTime <= 0) {
                savePreShowTime();
                return false;
            }
            long coolTimeSecond = (System.currentTimeMillis() - preShowTime) / 1000;
            //冷却时间5分钟
            int waiteTimeSecond = 300;
            boolean ret = coolTimeSecond >= waiteTimeSecond;
            Logger.info(
                    "FullScreenAd isAdCoolOver coolTimeSecond==" + coolTimeSecond + " waiteTimeSecond=" + waiteTimeSecond
                            + " preShowTime=" + preShowTime);
            return ret;
        }
        return false;

	}

	public static boolean isAdCoolOverNow() {
		return isAdCoolOver(DEFAULT_POSITION);
	}

	/**
	 * The cooldown restarts only when this is called; isAdCoolOver writes the time only when none
	 * is stored.
	 */
	public static void savePreShowTime() {
		CacheStore.putLong(PRE_SHOW_TIME_KEY, System.currentTimeMillis());
	}


}

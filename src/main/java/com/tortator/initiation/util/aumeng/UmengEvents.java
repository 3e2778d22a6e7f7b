/*
 * Routes analytics events to MobclickAgent. It sends at once when EventTracker.enabled is set.
 * Otherwise it sends only after the user has agreed to privacy and AppStoreUtil allows SDK use, in
 * which case UmengHelper is pre-initialised and initialised with the configured key first.
 * reportAdShow builds on onEventWithMap to send several AD_NEW_USER_SHOW events per call, reusing
 * one map. It limits its last event to once per day per outcome through static flags and
 * timestamps kept in CacheStore.
 */
package com.tortator.initiation.util.aumeng;

import android.content.Context;
import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.lanrivel.pub.util.java.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import umeng.UmengHelper;
import app.config.EventTracker;
import privacy.CryptoConfig;

public class UmengEvents {

    public static final String AD_NEW_USER_SHOW = "ad_newuser_show";
    public static final String AD_SMALL_SAFE_CITY = "ad_issmallsafe_city";
    public static final String AD_NOT_SMALL_SAFE_CITY = "ad_notsmallsafe_city";
    public static final String PAGE_USE_TIME = "page_use_time";
    public static final String FUNCTION_USE = "function_use";
    public static final String FULL_STUDY = "full_study";
    public static final String AS_SHOW_VIDEO = "as_show_video";
    public static final String AS_CITY_TYPE = "as_city_type";
    public static final String AS_HAS_USED_APP_FUNC = "as_has_used_app_func";
    public static final String SHOW_FULL_FUNCTION = "show_full_function";

    /**
     * Set after the first shown or not-shown daily check in this process and never cleared, so
     * later calls skip the stored-date lookup until the process restarts.
     */
    private static boolean todayPushShownFlag = false;
    private static boolean todayPushUnShownFlag = false;

    public static void onEvent(String eventName) {
        if (EventTracker.enabled) {
            MobclickAgent.onEvent(MyApplication.getAppContext(), eventName);
        } else if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseSdk()) {
            UmengHelper.preInit(MyApplication.getAppContext(), CryptoConfig.umengAppKey);
            UmengHelper.init(MyApplication.getAppContext(), CryptoConfig.umengAppKey);
            MobclickAgent.onEvent(MyApplication.getAppContext(), eventName);
        }
    }

    public static void onEventWithMap(HashMap<String, String> map, String eventName) {
        if (EventTracker.enabled) {
            MobclickAgent.onEvent(MyApplication.getAppContext(), eventName, map);
        } else if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseSdk()) {
            UmengHelper.preInit(MyApplication.getAppContext(), CryptoConfig.umengAppKey);
            UmengHelper.init(MyApplication.getAppContext(), CryptoConfig.umengAppKey);
            MobclickAgent.onEvent(MyApplication.getAppContext(), eventName, map);
        }
    }

    /**
     * isShow chooses between the show and unshow key names throughout, and isTodayInstall adds the
     * same-day install variants; a null or empty reason is reported as the fixed fallback string.
     */
    public static void reportAdShow(boolean isShow, String channel, boolean isTodayInstall, String reason) {
        Context ctx = MyApplication.getAppContext();
        HashMap<String, String> mapShow = new HashMap<>();

        // First event: keys name the outcome and values carry channel or reason. For example,
        // isShow false, channel c, reason null and not a today install gives unShowChannel=c and
        // unShowReason set to the fallback.
        if (isTodayInstall) {
            //当天安装
            String unShow = "todayInsUnShow";
            if (isShow) {
                unShow = "todayInsShow";
            }
            mapShow.put(unShow, channel);
        }

        //"不显示渠道"
        String unShow = "unShowChannel";
        if (isShow) {
            unShow = "showChannel";
        }
        mapShow.put(unShow, channel);

        //不显示渠道原因
        if (isShow) {
            unShow = "showReason";
        } else {
            unShow = "unShowReason";
        }
        mapShow.put(unShow, TextUtils.isEmpty(reason) ? "无原因" : reason);
        UmengEvents.onEventWithMap(mapShow, AD_NEW_USER_SHOW);
        mapShow.clear();

        // Second event flips the layout: the value now carries the outcome, under the fixed key
        // isShow and under the channel name itself, so isShow true with channel c gives
        // isShow=isShow and c=isShow.
        unShow = "unShow";
        if (isShow) {
            unShow = "isShow";
        }
        mapShow.put("isShow", unShow);

        //渠道是否显示
        mapShow.put(channel, unShow);

        if (isTodayInstall) {
            String todayInsUnShow = "todayInsUnShow";
            if (isShow) {
                todayInsUnShow = "todayInsShow";
            }
            mapShow.put("todayInsShow", todayInsUnShow);

        }
        UmengEvents.onEventWithMap(mapShow, AD_NEW_USER_SHOW);
        mapShow.clear();

        // Third event is sent only for same-day installs, tagging both the channel and isShow with
        // the same-day outcome.
        if (isTodayInstall) {
            String unShowEn = "todayInsUnShow";
            if (isShow) {
                unShowEn = "todayInsShow";
            }
            mapShow.put(channel, unShowEn);
            unShow = "todayInsUnShow";
            if (isShow) {
                unShow = "todayInsShow";
            }
            mapShow.put("isShow", unShow);
            UmengEvents.onEventWithMap(mapShow, AD_NEW_USER_SHOW);
            mapShow.clear();
        }

        unShow = "unShowUser";
        if (isShow) {
            unShow = "showUser";
        }

        // counted once per day for shown users and once per day for not-shown users
        if (isShow) {
            if (!todayPushShownFlag) {
                if (!DateUtil.isToday(CacheStore.getLong("keyTodayPushShow", 0L))) {
                    mapShow.put("isShow", unShow);
                    if (isTodayInstall) {
                        String todayInsShowUnshow = "todayInsUnShowUser";
                        if (isShow) {
                            todayInsShowUnshow = "todayInsShowUser";
                        }
                        mapShow.put("todayInsShowUser", todayInsShowUnshow);
                    }
                    CacheStore.putLong(ctx, "keyTodayPushShow", System.currentTimeMillis());
                }
                todayPushShownFlag = true;
            }
        } else if (!todayPushUnShownFlag) {
            if (!DateUtil.isToday(CacheStore.getLong("keyTodayPushUnShow", 0L))) {
                mapShow.put("isShow", unShow);
                if (isTodayInstall) {
                    String todayInsShowUnshow = "todayInsUnShowUser";
                    if (isShow) {
                        todayInsShowUnshow = "todayInsShowUser";
                    }
                    mapShow.put("todayInsShowUser", todayInsShowUnshow);
                }
                CacheStore.putLong(ctx, "keyTodayPushUnShow", System.currentTimeMillis());
            }
            todayPushUnShownFlag = true;
        }
        // This call runs only when the gate added something, so gated calls send no event.
        if (!mapShow.isEmpty()) {
            UmengEvents.onEventWithMap(mapShow, AD_NEW_USER_SHOW);
        }
        mapShow.clear();
    }
}

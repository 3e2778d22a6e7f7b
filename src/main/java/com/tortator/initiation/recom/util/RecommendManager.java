/*
 * Hands out apps to recommend in round-robin order from a shared static list, and decides whether
 * a recommendation may be shown. The list is filled lazily with only this app itself, unless a
 * stored flag says it was already recommended. Showing depends on ads being enabled and a config
 * switch, and the app-exit case is also throttled by a stored timestamp.
 */
package com.tortator.initiation.recom.util;

import android.content.Context;

import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.model.enums.ShowType;
import com.tortator.initiation.model.response.appconfig.ExtraProperty;
import com.lanrivel.pub.util.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import model.OtherApp;

public class RecommendManager {

    public static List<OtherApp> appList;
    private static int appIndex = 0;

    public static void clearCache() {
        if (appList != null) {
            appList.clear();
        }
    }

    /**
     * An empty list is rebuilt on every call; if the flag is set it stays empty and null is
     * returned. With one entry, every call returns it: index 0, then appIndex 1 wraps back to 0.
     */
    public static OtherApp nextRecommendApp(Context context) {
        if (CollectionUtil.isEmpty(appList)) {
            appList = new ArrayList<>();
            boolean selfRecommended = CacheStore.get(context, "key_is_recommended", Boolean.class, false);
            if (!selfRecommended) {
                OtherApp selfApp = new OtherApp("", context.getPackageName(), R.drawable.logo, "");
                appList.add(selfApp);
            }
        }

        if (CollectionUtil.isEmpty(appList)) {
            return null;
        }

        // This also covers a list that shrank or was cleared between calls, since clearCache
        // leaves appIndex as it is.
        if (appIndex >= appList.size()) {
            appIndex = 0;
        }

        OtherApp app = appList.get(appIndex);
        appIndex++;
        return app;
    }

    public static boolean isShowMoreApp(Context context) {
        ExtraProperty p = CacheManager.getInstance().getSafeConfig();
        if (!AdManager.isShowAdView()) {
            return false;
        }
        return p == null ? false : p.isShowMoreApp;
    }

    public static final String PRE_SHOW_PREFIX = "key_preshow_";
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes between app-exit recommendations.
     */
    public static long SHOW_INTERVAL_MILLIS = 10 * 60 * 1000;

    public static boolean shouldShowRecommend(Context context, ShowType type) {
        boolean showMoreApp = isShowMoreApp(context);
        // Types other than APPEXIST are not throttled and return the config result directly.
        switch (type) {
            case APPEXIST:
                String key = PRE_SHOW_PREFIX + type.getType();
                long lastShow = CacheStore.get(context, key, Long.class, 0l);
                //第一次不显示，保存当前时间
                if (lastShow == 0) {
                    CacheStore.put(context, key, System.currentTimeMillis());
                    return false;
                }
                long now = System.currentTimeMillis();
                if ((now - lastShow) < SHOW_INTERVAL_MILLIS) {
                    return false;
                }
                // The timestamp is written whatever showMoreApp holds, so even a blocked show
                // starts a new interval.
                CacheStore.put(context, key, now);
                break;
        }

        return showMoreApp;
    }
}

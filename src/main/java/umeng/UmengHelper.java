package umeng;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import app.prefs.DailyCounter;

/** Holds the application context for the helpers and sends the app's analytics events. */
public class UmengHelper {
    public static Context appContext;
    public static Application application;
    public static String appKey;

    public static void init(Application app) {
        application = app;
        appContext = app.getApplicationContext();
    }

    public static void preInit(Context context, String key) {
        appKey = key;
        if (appContext == null) appContext = context.getApplicationContext();
    }

    public static void init(Context context, String key) {
        preInit(context, key);
        MobclickAgent.init(context, key);
    }

    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportLaunchEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    /** Sends eventId once a day. */
    public static void reportEventIfNew(Context context, String eventId) {
        if (DailyCounter.getTodayNum(eventId) == 0) {
            reportEvent(context, eventId);
            DailyCounter.addDoNum(eventId, 1);
        }
    }
}

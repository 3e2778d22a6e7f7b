/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (a hosted analytics service): it keeps the
 * events it is given in a list and logs them instead of sending them anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();
    public static void init(Context context, String key) {
        record("init " + key);
    }

    private static void record(String line) {
        events.add(line);
        Log.d("MobclickAgent", line);
    }

    public static void onEvent(Context context, String eventId) { record(eventId); }
    public static void onEvent(Context context, String eventId, Map<String, String> map) { record(eventId + " " + map); }
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) { record(eventId + " " + map + " " + value); }
    public static void onPageStart(String page) { record("pageStart " + page); }
    public static void onPageEnd(String page) { record("pageEnd " + page); }
    public static void onResume(Context context) { record("resume " + context.getClass().getSimpleName()); }
    public static void onPause(Context context) { record("pause " + context.getClass().getSimpleName()); }
}

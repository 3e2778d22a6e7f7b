package com.tortator.initiation.control.cache;

import android.content.Context;

import app.prefs.SpHelper;

/**
 * The app's key-value store: SharedPreferences file SpHelper.shareFileName unless a file is named.
 * The value's type follows the default's class; calls without a context use the application context.
 */
public class CacheStore {
    public static <T> T getValue(Context context, String file, String key, Class<?> type, T def) {
        return SpHelper.getValue(context, file, key, type, def);
    }

    public static <T> T getValue(Context context, String key, Class<?> type, T def) {
        return getValue(context, SpHelper.shareFileName, key, type, def);
    }

    public static <T> T get(Context context, String key, Class<?> type, T def) {
        return getValue(context, key, type, def);
    }

    public static <T> T getCached(Context context, String key, Class<?> type, T def) {
        return getValue(context, key, type, def);
    }

    public static <T> T get(String key, T def) {
        return getValue(null, key, def.getClass(), def);
    }

    public static boolean getBoolean(String key, boolean def) { return get(key, def); }
    public static int getInt(String key, int def) { return get(key, def); }
    public static int getInteger(String key, int def) { return get(key, def); }
    public static long getLong(String key, long def) { return get(key, def); }
    public static String getString(String key, String def) { return get(key, def); }

    public static <T> boolean putValue(Context context, String file, String key, T value) {
        return SpHelper.put(context, file, key, value);
    }

    public static <T> boolean putValue(Context context, String key, T value) {
        return putValue(context, SpHelper.shareFileName, key, value);
    }

    public static <T> boolean put(Context context, String key, T value) { return putValue(context, key, value); }
    public static <T> boolean put(String key, T value) { return putValue(null, key, value); }
    public static <T> boolean reset(String key, T value) { return put(key, value); }
    public static boolean putBoolean(Context context, String key, boolean value) { return put(context, key, value); }
    public static boolean putInt(String key, int value) { return put(key, value); }
    public static boolean putLong(String key, long value) { return put(key, value); }
    public static boolean putLong(Context context, String key, long value) { return put(context, key, value); }
    public static boolean putString(String key, String value) { return put(key, value); }
    public static boolean putString(Context context, String key, String value) { return put(context, key, value); }

    /** Adds delta to the int stored under key and returns the new count. */
    public static int addCount(String key, int delta) {
        int count = getInt(key, 0) + delta;
        putInt(key, count);
        return count;
    }

    public static int add(String key, int delta) { return addCount(key, delta); }
}

/*
 * Static helpers over SpHelper that read and write values in one default preferences file, plus
 * variants that take any file name. Readers pass a key, a value type and the caller's value t
 * through to SpHelper. The typed shortcuts use the application context, while the other methods
 * take a Context.
 */
package com.tortator.initiation.studyzi.util;

import android.content.Context;

import app.prefs.SpHelper;
import com.tortator.initiation.MyApplication;

public class SharedPrefs {
    /**
     * 软件的配置文件名 */
    private static final String SHARED_PREFS_NAME = "sz_shared_file_name";


    /**
     * The trailing numbers are part of each key string, so changing one reads and writes a
     * different stored entry.
     */
    public static final String KEY_SHIZI_PAGE = "key_shizi_page";
    public static final String KEY_DB_SHIZHI = "key_db_shizhi_2";
    public static final String KEY_DB_CARD = "key_db_card_1";
    public static final String KEY_DB_POEM = "key_db_poem_2";
    public static final String KEY_DB_PINYIN = "key_db_pinyin_1";
    public static final String KEY_DB_HISTORY = "key_db_history_1";
    public static final String KEY_SELECT_PINYIN_TAB = "key_select_pinyin_tab";

    public static final String KEY_AUTO_PINYIN = "key_isauto_pinyin";
    public static final String KEY_AUTO_CARD = "key_isauto_card";

    /**
     * The type sent to SpHelper is fixed to Boolean, while T comes from t, so callers should pass
     * a Boolean for the types to match. The Int and String shortcuts below follow the same
     * pattern.
     */
    public static <T> T getBooleanPref(String key, T t) {
        return SpHelper.getValue(MyApplication.getAppContext(), SHARED_PREFS_NAME, key, Boolean.class, t);
    }


    public static <T> T getIntPref(String key, T t) {
        return SpHelper.getValue(MyApplication.getAppContext(), SHARED_PREFS_NAME, key, Integer.class, t);
    }


    public static <T> T getStringPref(String key, T t) {
        return SpHelper.getValue(MyApplication.getAppContext(), SHARED_PREFS_NAME, key, String.class, t);
    }

    /**
     * Reads the same default file as the shortcuts, but with a caller-chosen Context and type
     * class.
     */
    public static <T> T getPref(Context context, String key, Class cls, T t) {
        return SpHelper.getValue(context, SHARED_PREFS_NAME, key, cls, t);
    }

    /**
     * Reads from the preferences file named by file_prefs instead of the default one.
     */
    public static <T> T getPrefInFile(Context context, String file_prefs, String key, Class cls, T t) {
        return SpHelper.getValue(context, file_prefs, key, cls, t);
    }


    public static <T> void putPref(Context context, String key, T value) {
        // Writes to the default file. putPrefInFile below writes to a named file.
        SpHelper.put(context, SHARED_PREFS_NAME, key, value);
    }


    public static <T> void putPrefInFile(Context context, String file_prefs, String key, T value) {
        SpHelper.put(context, file_prefs, key, value);
    }


}

/*
 * Wraps Android SharedPreferences reads and writes by value type, with shortcut methods bound to
 * the shareFileName file. getValue picks the typed getter from the class argument, and put picks
 * the editor method from the runtime type of the value. Both fall back to UmengHelper.appContext
 * when given a null context and give up when that is null too.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Set;

import umeng.UmengHelper;

public class SpHelper {
    /**
     * The shortcut helpers and putQuietly read this at every call, so reassigning it redirects all
     * of them.
     */
    public static String shareFileName = "share_file";
    /**
     * Stored entries are found by these string values, so changing one leaves earlier data under
     * the old key.
     */
    public static final String keyIsBgMusic = "isbgmusic";
    public static final String keyIsTipMusic = "key_is_tipmusic";
    public static final String keyIsTishiCoinPay = "key_istishi_coinpay";
    public static final String keyTextStyle = "textstyle";
    public static final String keyNewUserTime = "key_newuser_time";
    public static final String keyEnsureAnswerAd = "key_ensure_answer_ad";
    public static final String keyIsNight = "key_is_night";
    public static final String keyDeviceId = "key_deviceid";


    /**
     * Each shortcut fixes the class, so the default must be of that boxed type: getInt with a
     * default of 0L returns null, not a value.
     */
    public static <T> T getBoolean(Context context, String key, T defaultValue) {
        return getValue(context, shareFileName, key, Boolean.class, defaultValue);
    }

    public static <T> T getInt(Context context, String key, T defaultValue) {
        return getValue(context, shareFileName, key, Integer.class, defaultValue);
    }

    public static <T> T getLong(Context context, String key, T defaultValue) {
        return getValue(context, shareFileName, key, Long.class, defaultValue);
    }

    public static <T> T getString(Context context, String key, T defaultValue) {
        return getValue(context, shareFileName, key, String.class, defaultValue);
    }

    /**
     * Compares by identity against the interfaces the class declares directly, as
     * Class.getInterfaces reports them, so an interface inherited through a superclass is not
     * found.
     */
    private static boolean implementsInterface(Class[] classArr, Class target) {
        for (Class cls : classArr) {
            if (target == cls) {
                return true;
            }
        }
        return false;
    }

    public static <T> void putQuietly(Context context, String key, T value) {
        put(context, shareFileName, key, value);
    }

    public static <T> T getValue(Context context, String fileName, String key, Class valueType, T defaultValue) {
        if (context == null && (context = UmengHelper.appContext) == null) {
            return defaultValue;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // The class argument must equal the default's runtime class exactly, or null comes back; a
        // null default throws NullPointerException here.
        if (valueType != defaultValue.getClass()) {
            return null;
        }
        if (valueType == Boolean.class)
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        else if (valueType == Integer.class)
            return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
        else if (valueType == Long.class)
            return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
        else if (valueType == Float.class)
            return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
        else if (valueType == String.class)
            return (T) sharedPreferences.getString(key, (String) defaultValue);
        else if (implementsInterface(valueType.getInterfaces(), Set.class)) {
            // Reached only when the default's own class names Set among its direct interfaces,
            // such as a HashSet default passed with HashSet.class.
            return (T) sharedPreferences.getStringSet(key, (Set) defaultValue);
        }
        return null;
    }

    public static <T> T getValueOfType(Context context, String key, Class valueType, T defaultValue) {
        return getValue(context, shareFileName, key, valueType, defaultValue);
    }

    /**
     * Values of any type other than the six handled are skipped silently, yet commit still runs,
     * so true can be returned with nothing written.
     */
    public static <T> boolean put(Context context, String fileName, String key, T value) {
        if (context == null && (context = UmengHelper.appContext) == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            Set<?> set = (Set) value;
            Iterator<?> it = set.iterator();
            // an empty set is stored as an empty string set
            if (!it.hasNext() || it.next() instanceof String) {
                // Only the first element is checked; when it is not a String, this key is left
                // unchanged.
                editor.putStringSet(key, (Set<String>) set);
            }
        }
        // commit writes synchronously and reports whether it succeeded; on false, apply queues the
        // same edits for an asynchronous write, but the method still returns false.
        boolean result = editor.commit();
        if (!result) {
            editor.apply();
        }
        return result;
    }
}

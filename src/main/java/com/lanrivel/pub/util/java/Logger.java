package com.lanrivel.pub.util.java;

import android.util.Log;

/** The app's log: each level joins its arguments into one line; a trailing Throwable gets its stack trace. */
public class Logger {
    public static final String TAG = "Logger";
    public static boolean debugEnabled = true;

    private static void write(int level, Object... args) {
        if (!debugEnabled || !LogSwitch.enabled) return;
        StringBuilder sb = new StringBuilder();
        Throwable t = null;
        for (Object a : args) {
            if (a instanceof Throwable && t == null) t = (Throwable) a;
            else sb.append(sb.length() > 0 ? " " : "").append(a);
        }
        if (t != null) sb.append('\n').append(Log.getStackTraceString(t));
        Log.println(level, TAG, sb.toString());
    }

    public static void verbose(Object... args) { write(Log.VERBOSE, args); }
    public static void d(Object... args) { write(Log.DEBUG, args); }
    public static void debug(Object... args) { write(Log.DEBUG, args); }
    public static void log(Object... args) { write(Log.DEBUG, args); }
    public static void print(Object... args) { write(Log.DEBUG, args); }
    public static void trace(Object... args) { write(Log.DEBUG, args); }
    public static void info(Object... args) { write(Log.INFO, args); }
    public static void warn(Object... args) { write(Log.WARN, args); }
    public static void error(Object... args) { write(Log.ERROR, args); }
    public static void exception(Object... args) { write(Log.ERROR, args); }
    public static void logException(Object... args) { write(Log.ERROR, args); }
}

/*
 * Stand-in for the Crasheye crash-reporting SDK (a hosted service): reported script exceptions
 * are written to the log instead of being sent.
 */
package com.xsj.crasheye;

import android.util.Log;

public class Crasheye {
    public static void sendScriptException(String source, String message, String language) {
        Log.e("Crasheye", language + " " + source + ": " + message);
    }
}

package com.lanrivel.pub.util.java;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts; a null context or message shows nothing. */
public class ToastUtil {
    public static void showWithDuration(Context context, String msg, int duration) {
        if (context == null || msg == null) return;
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void show(Context context, String msg) { showWithDuration(context, msg, Toast.LENGTH_SHORT); }
    public static void showShort(Context context, String msg) { show(context, msg); }
    public static void showToast(Context context, String msg) { show(context, msg); }
    public static void showTip(Context context, String msg) { show(context, msg); }
    public static void showGlobalToast(Context context, String msg) { show(context, msg); }
    public static void showLong(Context context, String msg) { showWithDuration(context, msg, Toast.LENGTH_LONG); }
}

/*
 * Shuts the app down: it turns off DebugGuard.isCheckDebug, finishes every activity held in
 * AppBaseActivity.activityStack, empties that stack and then ends the process.
 */
package com.tortator.initiation.util;

import android.app.Activity;

import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.util.appstore.DebugGuard;
import com.lanrivel.pub.util.java.CollectionUtil;

public class AppExitUtil {
    public static void exitApp() {
        DebugGuard.isCheckDebug = false;
        if (!CollectionUtil.isEmpty(AppBaseActivity.activityStack)) {
            for (Activity activity : AppBaseActivity.activityStack) {
                if (activity != null) {
                    // Catching here keeps one failing finish from stopping the rest of the loop.
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppBaseActivity.activityStack.clear();
        }
        // Runs whether or not the stack held any activities.
        System.exit(0);
    }
}

package com.tortator.initiation.studyzi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test set-up for the Chinese-character screens: each test gets a fresh application and database
 * directory, so the DAO singletons of an earlier test are dropped first.
 */
public class D7Fixtures {

    public static void resetDaos() throws Exception {
        for (String name : new String[]{"app.dao.ShiZiDao", "app.dao.ShengZiDao", "app.dao.PinYinDao",
                "app.dao.PoemDao", "app.dao.StoryDao", "app.dao.CardDao"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (work of other threads posts to it), at most 15 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

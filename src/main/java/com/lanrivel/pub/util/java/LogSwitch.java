package com.lanrivel.pub.util.java;

/** Global switch for the app's log output (MyApplication turns it off in release). */
public class LogSwitch {
    public static boolean enabled = true;
}

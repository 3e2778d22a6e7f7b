package com.lanrivel.pub.util.java;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatChineseDateTime(long time) { return format("yyyy年MM月dd日 HH:mm", time); }
    public static String formatChineseMinute(long time) { return format("yyyy年MM月dd日 HH时mm分", time); }
    public static String formatChineseSecond(long time) { return format("yyyy年MM月dd日 HH:mm:ss", time); }
    public static String formatMinute(long time) { return format("yyyy-MM-dd HH:mm", time); }
    public static String formatSecond(long time) { return format("yyyy-MM-dd HH:mm:ss", time); }

    /** True when the device's time zone keeps China's offset (UTC+8). */
    public static boolean isChinaTimeZone() {
        return TimeZone.getDefault().getRawOffset() == 8 * 3600 * 1000;
    }

    /** True when time falls on the current calendar day. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}

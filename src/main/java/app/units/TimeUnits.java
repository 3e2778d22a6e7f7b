/*
 * Time units expressed in milliseconds, so 2 * MIN is 120000, and DAY still fits in an int. The
 * marker annotation is source-only.
 */
package app.units;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeUnits {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnit2 {
    }

    public static final int MSEC = 1;
    public static final int SEC = 1000;
    public static final int MIN = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY = 86400000;
}

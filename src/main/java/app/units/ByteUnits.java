/*
 * Byte sizes as int multipliers, each 1024 times the one before; the marker annotation is
 * discarded after compilation.
 */
package app.units;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ByteUnits {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ByteUnit {
    }

    public static final int BYTE = 1;
    public static final int KB = 1024;
    public static final int MB = 1048576;
    public static final int GB = 1073741824;
}

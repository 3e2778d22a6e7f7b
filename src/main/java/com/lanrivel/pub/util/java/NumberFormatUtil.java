package com.lanrivel.pub.util.java;

import java.util.Locale;
import java.util.Random;

public class NumberFormatUtil {
    private static final Random RANDOM = new Random();

    /** Two decimals, e.g. 1.5f gives "1.50". */
    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** A random int in [min, max). */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    /** A random int in [min, max]. */
    public static int randomInRange(int min, int max) {
        return randomInt(min, max + 1);
    }
}

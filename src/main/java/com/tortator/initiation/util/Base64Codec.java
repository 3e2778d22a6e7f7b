/*
 * Encodes bytes to Base64 text with '=' padding and decodes it back. Encoding uses ALPHABET.
 * Decoding uses DECODE_TABLE, filled once in the static block, which maps each character to its
 * 6-bit value or -1.
 */
package com.tortator.initiation.util;

public class Base64Codec {
    private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    private static byte[] DECODE_TABLE = new byte[256];

    static {
        // Every code starts at -1, so decode skips any character outside the alphabet, '='
        // included.
        for (int i = 0; i < 256; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i2 = 65; i2 <= 90; i2++) {
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 97; i3 <= 122; i3++) {
            DECODE_TABLE[i3] = (byte) (i3 - 71);
        }
        for (int i4 = 48; i4 <= 57; i4++) {
            DECODE_TABLE[i4] = (byte) (i4 + 4);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
    }

    public static byte[] decode(char[] data) {
        int shift = 0;
        int value = 0;
        // Output holds three bytes per four characters, minus one per trailing '=': "TWE=" gives 3
        // - 1 = 2.
        int len = ((data.length + 3) / 4) * 3;
        if (data.length > 0 && data[data.length - 1] == '=') {
            len--;
        }
        if (data.length > 1 && data[data.length - 2] == '=') {
            len--;
        }
        byte[] out = new byte[len];
        int shift2 = 0;
        int accum = 0;
        int index = 0;
        // value counts bytes written and shift2 counts pending bits. Each valid character adds 6
        // bits, and once 8 or more are pending the top 8 are written. Older bits later shift off
        // the top of accum without being read.
        while (index < data.length) {
            int value2 = DECODE_TABLE[data[index] & 255];
            if (value2 >= 0) {
                shift2 += 6;
                accum = (accum << 6) | value2;
                if (shift2 >= 8) {
                    shift = shift2 - 8;
                    out[value] = (byte) ((accum >> shift) & 255);
                    value2 = value + 1;
                } else {
                    shift = shift2;
                    value2 = value;
                }
            } else {
                value2 = value;
                shift = shift2;
            }
            index++;
            value = value2;
            shift2 = shift;
        }
        // Skipped characters other than padding, such as whitespace, are still counted in len, so
        // the totals differ and this Error is thrown.
        if (value == len) {
            return out;
        }
        throw new Error("miscalculated data length!");
    }

    public static char[] encode(byte[] data) {
        char[] out = new char[((data.length + 2) / 3) * 4];
        int index = 0;
        int i = 0;
        while (index < data.length) {
            boolean quad;
            boolean trip = false;
            int val = (data[index] & 255) << 8;
            if (index + 1 < data.length) {
                val |= data[index + 1] & 255;
                quad = true;
            } else {
                quad = false;
            }
            val <<= 8;
            if (index + 2 < data.length) {
                val |= data[index + 2] & 255;
                trip = true;
            }
            // For the two bytes of "Ma", val is 0x4D6100. With no third byte the last slot takes
            // ALPHABET[64], the '=', giving "TWE=".
            out[i + 3] = ALPHABET[trip ? val & 63 : 64];
            val >>= 6;
            out[i + 2] = ALPHABET[quad ? val & 63 : 64];
            val >>= 6;
            out[i + 1] = ALPHABET[val & 63];
            out[i + 0] = ALPHABET[(val >> 6) & 63];
            index += 3;
            i += 4;
        }
        return out;
    }
}

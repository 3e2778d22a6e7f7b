/*
 * Turns the stroke-order text of a character record (biShun) into the bytes RenZiCartoonInfo
 * reads. The text lists the bytes as decimal numbers 0-255 separated by commas: x,y pairs on the
 * 96 grid (x | 0x80 marks a curve control point, y | 0x80 a sync point), 255 after each stroke and
 * one more 255 at the end. Text that is empty, not numeric, out of range or not closed by the final
 * 255 gives a character with no strokes (a single 255).
 */
package com.tortator.initiation.studyzi.util;

public class StrokeParser {
    private static final byte END_MARK = (byte) 0xff;

    public static byte[] parse(String biShun) {
        byte[] empty = {END_MARK};
        if (biShun == null || biShun.trim().length() == 0) {
            return empty;
        }
        String[] parts = biShun.trim().split("\\s*,\\s*");
        byte[] bytes = new byte[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                int value = Integer.parseInt(parts[i]);
                if (value < 0 || value > 255) {
                    return empty;
                }
                bytes[i] = (byte) value;
            }
        } catch (NumberFormatException e) {
            return empty;
        }
        // every stroke must be whole x,y pairs closed by 255, and the list closed by one more 255
        int i = 0;
        while (i < bytes.length && bytes[i] != END_MARK) {
            int start = i;
            while (i < bytes.length && bytes[i] != END_MARK) {
                i++;
            }
            if (i >= bytes.length || (i - start) % 2 != 0 || i - start < 4) {
                return empty;
            }
            i++;
        }
        if (i != bytes.length - 1) {
            return empty;
        }
        return bytes;
    }
}

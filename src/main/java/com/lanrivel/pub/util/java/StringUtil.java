package com.lanrivel.pub.util.java;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {
    /** Number of Chinese (CJK unified) characters in s. */
    public static int countChinese(String s) {
        int n = 0;
        if (s == null) return 0;
        for (char c : s.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FA5) n++;
        }
        return n;
    }

    /** True when s holds anything but letters, digits, spaces, '_' and '-'. */
    public static boolean isInvalid(String s) {
        return s == null || !s.matches("[A-Za-z0-9 _\\-]*");
    }

    /** One entry per character. */
    public static List<String> toCharList(String s) {
        List<String> list = new ArrayList<>();
        if (s == null) return list;
        for (int i = 0; i < s.length(); i++) list.add(String.valueOf(s.charAt(i)));
        return list;
    }

    public static List<String> splitChars(String s) {
        return toCharList(s);
    }

    public static List<String> splitToList(String s) {
        return toCharList(s);
    }

    /** s split on the literal separator; null gives an empty list. */
    public static List<String> split(String s, String separator) {
        if (s == null) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(s.split(java.util.regex.Pattern.quote(separator))));
    }

    public static List<String> splitToList(String s, String separator) {
        return split(s, separator);
    }
}

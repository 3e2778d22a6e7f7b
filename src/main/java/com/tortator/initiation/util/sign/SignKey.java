/*
 * Derives a 16-character key once and caches it in the static field. The even-indexed characters
 * of CryptoConfig.keySeed are MD5-hashed, and the 32-digit hex result is cut to its first 16
 * characters.
 */
package com.tortator.initiation.util.sign;

import android.text.TextUtils;

import privacy.CryptoConfig;

public class SignKey {

    public static String key = "";

    public static String getKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        key = takeEvenChars(CryptoConfig.keySeed);
        key = Md5Util.stringMd5(key);
        key = key.substring(0, 16);
        return key;
    }

    /**
     * 取偶数位置存在的字母
     */
    private static String takeEvenChars(String str) {
        // Example: "abcdef" keeps indices 0, 2 and 4, giving "ace"; a null seed fails here rather
        // than later.
        if (str == null) {
            throw new NullPointerException("空字符串");
        }
        final StringBuilder builder = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (i % 2 == 0) {
                builder.append(str.charAt(i));
            }
        }
        String s = builder.toString();
        return s;
    }

    /**
     * 不足16位的话，用0填充，否则就截取
     */
    public static String padOrTrim(String str) {
        // A null argument throws at length(); "abc" becomes "abc" followed by thirteen zeros, and
        // a 20-character string keeps its first 16.
        if (str.length() < 16) {
            while (str.length() < 16) {
                str += "0";
            }
        } else if (str.length() > 16) {
            str = str.substring(0, 16);
        }
        return str;
    }
}

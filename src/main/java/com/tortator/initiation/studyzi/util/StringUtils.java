/*
 * String checks for the bundled databases: isNotEmpty for cells that may be null, and isEncrypted,
 * which tells a ciphertext cell (Base64 of whole AES blocks) from a plain one.
 */
package com.tortator.initiation.studyzi.util;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Base64 text of one or more 16-byte blocks: 24 characters at least, a multiple of 4 in all,
     * with at most two '=' at the end.
     */
    private static final Pattern BASE64_BLOCKS = Pattern.compile(
            "^(?:[A-Za-z0-9+/]{4}){5,}(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{4})$");

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEncrypted(String s) {
        return isNotEmpty(s) && BASE64_BLOCKS.matcher(s).matches();
    }
}

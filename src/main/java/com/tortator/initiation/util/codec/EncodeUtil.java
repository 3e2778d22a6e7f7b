package com.tortator.initiation.util.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a text safe as a request parameter (URL encoding, UTF-8).
 */
public class EncodeUtil {
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}

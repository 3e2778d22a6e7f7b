package com.lanrivel.pub.util.sign;

/**
 * Gives the cipher key for a key entry of CryptoConfig. This project keeps its own keys there as
 * plain text, so the entry is the key; nothing hidden is decoded.
 */
public class KeyUtil {
    public static String getKey(String configKey) {
        return configKey;
    }
}

/*
 * Encrypts a parameter string with a key recovered at run time and returns the ciphertext passed
 * through EncodeUtil. deriveKey builds a sixteen-character slice from a fixed character table,
 * uses it to decrypt encryptedKeyHex, and stores the result in the static cachedKey so later calls
 * skip the work. signParams depends on deriveKey for every call, and initKey only forces that
 * first derivation.
 */
package com.tortator.initiation.util;

import android.text.TextUtils;

import com.tortator.initiation.util.codec.EncodeUtil;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;

public class SignUtil {
    public static final String encryptedKeyHex = "7959A55F08054F1592CB821CC025674982AC4914B590131BED1C8C79C46D63136FFF6D944E20AB2D";
    public static String cachedKey = "";

    static final public String signParams(String value) {
        // Null or empty input returns "" without deriving the key.
        if(TextUtils.isEmpty(value)){
            return "";
        }
        String encrypted = CipherUtil.encrypt(value, KeyUtil.getKey(deriveKey()));
        // An empty cipher result is returned as "" instead of being encoded.
        return TextUtils.isEmpty(encrypted) ? "" : EncodeUtil.encode(encrypted);
    }

    public static String deriveKey(){
        // A non-empty key is reused; if decryption failed or returned empty, derivation runs again
        // on the next call.
        if(!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        // Walks the table backwards, inserting the digits 0..6 before odd positions,
        // and takes a slice of the result as the key for decrypting the stored key.
        final char[] chars = "ertylxnavzmdasdkfqlmdfzanvm".toCharArray();
        final StringBuilder result = new StringBuilder();
        int startCount = 0;
        for(int index = chars.length-1; index >= 0; index--){
            if(index %2 ==0){
                result.append(chars[index]);
            } else {
                if(startCount <= 6){
                    result.append("" + startCount++);
                }
                result.append(chars[index]);
            }
        }
        // The table has 27 characters and 13 odd positions, and only the first seven get a digit,
        // so the built string is 34 long and this slice is always in range.
        String sign_key = result.toString().substring(5, 21);
        try {

            cachedKey = CipherUtil.decrypt(encryptedKeyHex, sign_key);

        } catch (Exception ex){
            // On failure the old cachedKey, which is "" on the first run, is returned.
            ex.printStackTrace();
        }
        return cachedKey;
    }

    public static void initKey(String[] keys){
        // The keys argument is never read.
        deriveKey();
    }

}

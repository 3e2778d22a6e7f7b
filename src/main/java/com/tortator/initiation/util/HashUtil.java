/*
 * Builds a short digest key from several strings. joinWithSeparator concatenates them with
 * SEPARATOR between, and md5Prefix keeps the first ten characters of DigestUtil.digest.
 */
package com.tortator.initiation.util;

import com.lanrivel.pub.util.sign.DigestUtil;

public class HashUtil {

    private static final String SEPARATOR = "_shizi_";

    public static String md5Prefix(String target){
        // substring throws if the digest is shorter than ten characters.
        return DigestUtil.digest(target).substring(0, 10);
    }

    public static String joinWithSeparator(String[] targets){
        StringBuilder builder = new StringBuilder();
        int len = targets.length;
        for(int i = 0; i< len; i++){
            // The separator goes only between elements. {"a", null, "b"} gives "a_shizi__shizi_b",
            // an empty array gives "", and a null array throws at targets.length.
            if(i != 0){
                builder.append(SEPARATOR);
            }
            String curStr = targets[i];
            if(curStr == null){
                curStr = "";
            }
            builder.append(curStr);
        }
        return builder.toString();
    }

    public static String hashJoined(String...targets){
        return md5Prefix(joinWithSeparator(targets));
    }

}

/*
 * Stand-in for the helpers of the PinyinTextView library (com.liwenwei.pinyintextview, served only
 * by JitPack): builds the (text, pinyin) pairs a PinyinTextView shows.
 */
package com.liwenwei.pinyintextview;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinyinCompat {

    /**
     * Splits text and pinyin on the same separator and pairs them in order.
     */
    public static List<Pair<String, String>> getPinyinPairs(String text, String pinyin, String separator) {
        return zip(split(text, separator), split(pinyin, separator));
    }

    /**
     * The pieces of s between separators (taken literally); an empty or null s gives none.
     */
    public static List<String> split(String s, String separator) {
        List<String> list = new ArrayList<>();
        if (s == null || s.length() == 0) {
            return list;
        }
        list.addAll(Arrays.asList(s.split(java.util.regex.Pattern.quote(separator))));
        return list;
    }

    /**
     * Pairs texts with pinyin by index; a text without pinyin gets an empty one.
     */
    public static List<Pair<String, String>> zip(List<String> texts, List<String> pinyins) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        if (texts == null) {
            return pairs;
        }
        for (int i = 0; i < texts.size(); i++) {
            String py = (pinyins != null && i < pinyins.size()) ? pinyins.get(i) : "";
            pairs.add(new Pair<>(texts.get(i), py));
        }
        return pairs;
    }
}

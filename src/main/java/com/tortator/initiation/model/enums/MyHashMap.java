package com.tortator.initiation.model.enums;

import java.util.HashMap;

/**
 * A HashMap filled from {key, value} pairs.
 */
@SuppressWarnings("unchecked")
public class MyHashMap<K, V> extends HashMap<K, V> {
    public MyHashMap(String[]... pairs) {
        for (String[] pair : pairs) {
            put((K) pair[0], (V) pair[1]);
        }
    }
}

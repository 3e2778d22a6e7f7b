/*
 * Lazily created singleton whose only behaviour, isAvailable, always returns false.
 */
package com.tortator.initiation.util;

public class InstanceHolder {
    private static final String TAG = "l";

    private static InstanceHolder instance;

    public static final long INVALID_ID = -1L;

    private InstanceHolder() {
    }

    public static InstanceHolder getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable(){
        return false;
    }

}

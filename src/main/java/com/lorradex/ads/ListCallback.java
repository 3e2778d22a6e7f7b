/*
 * Single callback that receives a list of strings.
 */
package com.lorradex.ads;

import a.h0_2;

import java.util.List;

public  interface ListCallback {
    void onList(@h0_2 List<String> list);
}

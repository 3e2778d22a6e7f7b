/*
 * Single callback that receives a list of strings.
 */
package com.lorradex.ads;

import androidx.annotation.Nullable;

import java.util.List;

public  interface ListCallback {
    void onList(@Nullable List<String> list);
}

/*
 * Callback pair: one plain completion signal and one delivery of an AdResult.
 */
package com.lorradex.ads;

public interface Callback {
    void onComplete();

    void onResult(AdResult result);
}

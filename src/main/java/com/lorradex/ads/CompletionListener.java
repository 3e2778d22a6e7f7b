/*
 * Single no-argument callback used to signal that some work has finished.
 */
package com.lorradex.ads;

public  interface CompletionListener {
    void onDone();
}

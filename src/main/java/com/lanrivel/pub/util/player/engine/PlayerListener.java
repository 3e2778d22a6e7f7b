/*
 * An engine pushes each PlaybackState update to its owner through this callback.
 */
package com.lanrivel.pub.util.player.engine;

public interface PlayerListener {
    /**
     * State callback
     */
    void onStateChanged(PlaybackState params);
}

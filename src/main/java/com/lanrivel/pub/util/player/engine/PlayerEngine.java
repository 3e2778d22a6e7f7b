/*
 * Declares the contract for a media playback engine: callers set a URL, an optional surface and a
 * listener, then drive playback with play, playFrom, pause, start, stop and seekTo, and end with
 * release or destroy. State changes reach the owner through a PlayerListener as PlaybackState
 * objects.
 */
package com.lanrivel.pub.util.player.engine;

import android.content.Context;
import android.view.SurfaceView;

public interface PlayerEngine {
    
    /**
     * The implementation's handler uses this message code to reschedule its periodic progress
     * report.
     */
    int PROGRESS_MSG = 100;

    /**
     * Prepare and start playback
     */
    void play();

    /**
     * Attach a surface
     */
    void setSurfaceView(SurfaceView view);

    /**
     * Start playback
     */
    void start();

    /**
     * Pause playback
     */
    void pause();

    /**
     * Pause or play toggle
     */
    void togglePlayPause();

    /**
     * Seek to specified time
     */
    int seekTo(int time);

    /**
     * Stop playback
     */
    void stop();

    /**
     * Release resources
     */
    void release();

    /**
     * Set playback URL
     */
    void setUrl(String url);

    /**
     * Attach context
     */
    void attachContext(Context context);

    /**
     * Get current playback time
     */
    int getCurrentTime();

    /**
     * Detach
     */
    void detach();

    /**
     * Destroy
     */
    void destroy();

    /**
     * Get playback URL
     */
    String getUrl();

    /**
     * Get total duration
     */
    int getDuration();

    /**
     * Return current state
     */
    int getState();

    /**
     * Set state callback
     */
    void setListener(PlayerListener listener);
    
    /**
     * Begins playback at the given position in milliseconds; the implementation's play() is
     * playFrom(0).
     */
    void playFrom(int time);
    boolean isPlaying();
    boolean isPaused();
}

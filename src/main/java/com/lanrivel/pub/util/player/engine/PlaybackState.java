package com.lanrivel.pub.util.player.engine;

/**
 * One update of a player engine: state code (2 prepared, 3 playing, 4 paused, 5 stopped,
 * 6 completed, 8 error), position and duration in ms, and the error code of an error.
 */
public class PlaybackState {
    private int state;
    private int position;
    private int duration;
    private int errorCode;

    public int getCode() { return state; }
    public void setState(int state) { this.state = state; }
    public void setPosition(int position) { this.position = position; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}

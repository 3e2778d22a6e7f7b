/*
 * Stand-in for the Aliyun VOD player SDK's media info (com.aliyun.vodplayer.media): the duration of
 * the prepared source in milliseconds.
 */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

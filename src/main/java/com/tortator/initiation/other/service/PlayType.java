/*
 * Three playback modes, with next() cycling ORDDER to SIGNAL to RANDOM and back to ORDDER; passing
 * null makes the enum switch throw NullPointerException.
 */
package com.tortator.initiation.other.service;

/**
 * 播放类型
 */
public enum PlayType {
    /**
     * 单曲播放
     */
    SIGNAL,
    /**
     * 顺序播放
     */
    ORDDER,
    /**
     * 随机播放
     */
    RANDOM;


    public static PlayType next(PlayType playType) {
        PlayType type = ORDDER;
        switch (playType) {
            case ORDDER:
                type = SIGNAL;
                break;
            case SIGNAL:
                type = RANDOM;
                break;
            case RANDOM:
                type = ORDDER;
                break;
        }

        return type;
    }
}

/*
 * Describes one audio lesson: its album, name, resource and lyric paths, duration in seconds,
 * size, order and view count, plus its download record. Besides plain accessors, it formats the
 * duration as a clock string through getDurationString and getAdaptNum. getAudioDownLoad creates
 * an empty download record on first use, so callers never get null from it.
 */
package com.tortator.initiation.other.listen.model;

import java.io.Serializable;

/**
 * 听课实体
 */
public class SEListenInfo implements Serializable {

    private int albumsId; //所属专辑
    private SEListenDownLoad audioDownLoad; //音频的下载信息
    private int duration; //音频时长
    private int id; //音频的id
    private String lrcPath; //lrc歌词文件
    private String name; //音频名称
    private String resPath; //音频资源路径
    private int sequence; //排序
    private int size; //音频大小
    private long watchNumber; //点阅量(观看量)

    public SEListenInfo() {

    }

    /**
     * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
     */
    private String getAdaptNum(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    public int getAlbumsId() {
        return albumsId;
    }

    public SEListenDownLoad getAudioDownLoad() {
        // Created lazily, so the getter never returns null, though a null passed to
        // setAudioDownLoad is kept until the next get.
        if (audioDownLoad == null) {
            audioDownLoad = new SEListenDownLoad();
        }
        return audioDownLoad;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 将秒数转成 [时:]分:秒 形式的字符串
     */
    public String getDurationString() {
        int duration = getDuration();
        StringBuffer sb = new StringBuffer();
        // Hours appear only for 3600 seconds or more. For 3725 this appends "01:" and leaves 125.
        if (duration >= 60 * 60) {
            int hour = duration / (60 * 60);
            sb.append(getAdaptNum(hour) + ":");
            duration = duration % (60 * 60);
        }
        // Minutes are always written, as "00:" when under a minute. 125 gives "02:" and leaves 5,
        // so 3725 becomes "01:02:05" and 45 becomes "00:45".
        if (duration >= 60) {
            int minute = duration / 60;
            sb.append(getAdaptNum(minute) + ":");
            duration = duration % 60;
        } else {
            sb.append("00:");
        }
        int second = duration;
        sb.append(getAdaptNum(second));
        return sb.toString();
    }

    public int getId() {
        return id;
    }

    public String getIdString() {
        return id + "";
    }

    /**
     * Always returns an empty string; no image path is stored in this class.
     */
    public String getImagePath() {
        return "";
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public String getName() {
        return name;
    }

    public String getResPath() {
        return resPath;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSize() {
        return size;
    }

    public long getWatchNumber() {
        return watchNumber;
    }

    public void setAlbumsId(int albumsId) {
        this.albumsId = albumsId;
    }

    public void setAudioDownLoad(SEListenDownLoad audioDownLoad) {
        this.audioDownLoad = audioDownLoad;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    @Override
    public String toString() {
        // The download record is left out of this string.
        return "SEListenInfo{" +
                "albumsId=" + albumsId +
                ", duration=" + duration +
                ", id=" + id +
                ", lrcPath='" + lrcPath + '\'' +
                ", name='" + name + '\'' +
                ", resPath='" + resPath + '\'' +
                ", sequence=" + sequence +
                ", size=" + size +
                ", watchNumber=" + watchNumber +
                '}';
    }
}

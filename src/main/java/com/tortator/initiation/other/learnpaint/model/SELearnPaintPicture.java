/*
 * One step of a painting: its order (1-based), the asset path of its picture, its text and the
 * asset path of its sound. The blank last page has empty paths and text.
 */
package com.tortator.initiation.other.learnpaint.model;

import java.io.Serializable;

public class SELearnPaintPicture implements Serializable {
    private int order;
    private String imagePath;
    private String content;
    private String soundPath;

    public SELearnPaintPicture(int order, String imagePath, String content, String soundPath) {
        this.order = order;
        this.imagePath = imagePath;
        this.content = content;
        this.soundPath = soundPath;
    }

    public int getOrder() {
        return order;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getContent() {
        return content;
    }

    public String getSoundPath() {
        return soundPath;
    }
}

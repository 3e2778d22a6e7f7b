/*
 * One labelled element of a scene, found in either list of SceneDetail. It holds English and
 * Chinese titles, an audio link for each language, an image URL, and a rectangle given by left,
 * top, width and height. Ints default to 0 and strings to null until set.
 */
package com.tortator.initiation.model.scene;

import java.io.Serializable;

public class WordContent implements Serializable {

    private String cnAudio;
    private String cnTitle;
    private String enAudio;
    private String enTitle;
    /**
     * The rectangle fields are plain ints with no unit or range checks. The right edge is left
     * plus width and the bottom is top plus height; for example, left 40 and width 100 end at 140.
     */
    private int height;
    /**
     * A numeric id, unlike SceneItem's String id. Nothing here enforces uniqueness within a list.
     */
    private int id;
    private String imageUrl;
    private int left;
    private int top;
    private int width;

    public String getCnAudio() {
        return cnAudio;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    public String getEnAudio() {
        return enAudio;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public void setCnAudio(String cnAudio) {
        this.cnAudio = cnAudio;
    }

    public void setCnTitle(String cnTitle) {
        this.cnTitle = cnTitle;
    }

    public void setEnAudio(String enAudio) {
        this.enAudio = enAudio;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "WordContent{" +
                "cnAudio='" + cnAudio + '\'' +
                ", cnTitle='" + cnTitle + '\'' +
                ", enAudio='" + enAudio + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", height=" + height +
                ", id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                '}';
    }
}

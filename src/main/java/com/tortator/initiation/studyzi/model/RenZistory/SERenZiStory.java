/*
 * Holds one story entry as a mutable bean: title, text, image and audio references, size and tag,
 * with a getter and setter per field and a debug toString. Unlike the poem detail it does not
 * implement Serializable, so Java serialization of it fails as it stands.
 */
package com.tortator.initiation.studyzi.model.RenZistory;

public class SERenZiStory {

    private int id;
    private String title;
    private String context;
    private String imgUrl;
    private String audioUrl;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String size;
    private String tag;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null String fields print as 'null' inside the quotes.
        return "SERenZiStory{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", context='" + context + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", size='" + size + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}

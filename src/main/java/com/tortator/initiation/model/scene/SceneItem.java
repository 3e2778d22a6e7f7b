/*
 * Summary entry for one scene inside a SceneCategory list, with a string id, a title and a cover
 * image URL. All three start null and are filled through setters, and it is Serializable like the
 * category that holds it.
 */
package com.tortator.initiation.model.scene;

import java.io.Serializable;

public class SceneItem implements Serializable {

    private String coverImageUrlFlat;
    /**
     * The id is a String here, while WordContent uses an int id.
     */
    private String id;
    private String title;

    public String getCoverImageUrlFlat() {
        return coverImageUrlFlat;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverImageUrlFlat(String coverImageUrlFlat) {
        this.coverImageUrlFlat = coverImageUrlFlat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SceneItem{" +
                "coverImageUrlFlat='" + coverImageUrlFlat + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

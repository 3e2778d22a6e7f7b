/*
 * A titled group of scenes, each a SceneItem. Both classes implement Serializable, so the group
 * can be serialized as long as the List implementation it holds can be.
 */
package com.tortator.initiation.model.scene;

import java.io.Serializable;
import java.util.List;

public class SceneCategory implements Serializable {

    private List<SceneItem> sceneList;
    private String title;

    public List<SceneItem> getSceneList() {
        return sceneList;
    }

    public String getTitle() {
        return title;
    }

    public void setSceneList(List<SceneItem> sceneList) {
        this.sceneList = sceneList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SceneCategory{" +
                "sceneList=" + sceneList +
                ", title='" + title + '\'' +
                '}';
    }
}

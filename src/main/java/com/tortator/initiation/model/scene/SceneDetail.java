/*
 * Content of one scene: a background image URL, a guide audio URL and two lists of WordContent
 * entries, one in wordContentList and one in elseContentList. Each entry carries its own position
 * and size. The setters store the lists as passed and the getters return them directly, so changes
 * made through a returned list are seen by this object.
 */
package com.tortator.initiation.model.scene;

import java.io.Serializable;
import java.util.List;

public class SceneDetail implements Serializable {

    private String bgImageUrl;
    private List<WordContent> elseContentList;
    private String guideAudioUrl;
    private List<WordContent> wordContentList;

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<WordContent> getElseContentList() {
        return elseContentList;
    }

    public String getGuideAudioUrl() {
        return guideAudioUrl;
    }

    public List<WordContent> getWordContentList() {
        return wordContentList;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setElseContentList(List<WordContent> elseContentList) {
        this.elseContentList = elseContentList;
    }

    public void setGuideAudioUrl(String guideAudioUrl) {
        this.guideAudioUrl = guideAudioUrl;
    }

    public void setWordContentList(List<WordContent> wordContentList) {
        this.wordContentList = wordContentList;
    }

    @Override
    public String toString() {
        return "SceneDetail{" +
                "bgImageUrl='" + bgImageUrl + '\'' +
                ", elseContentList=" + elseContentList +
                ", guideAudioUrl='" + guideAudioUrl + '\'' +
                ", wordContentList=" + wordContentList +
                '}';
    }
}

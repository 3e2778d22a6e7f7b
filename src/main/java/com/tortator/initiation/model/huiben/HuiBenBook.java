/*
 * One picture book of a level (<level>/category.json). isStudy and testScore are filled from the
 * study records, not from the JSON.
 */
package com.tortator.initiation.model.huiben;

import java.io.Serializable;

public class HuiBenBook implements Serializable {

    private String id;
    private String title;
    private String cimg;
    private String recommendLevel;
    private String level;
    private String readTime;
    private String words;
    public boolean isStudy;
    public int testScore;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCimg() {
        return cimg;
    }

    public String getRecommendLevel() {
        return recommendLevel;
    }

    public String getLevel() {
        return level;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getWords() {
        return words;
    }
}

/*
 * Plain data holder for one card, with ids, name, pinyin, English text, an image URL and two audio
 * URLs. It does no validation, so unset ints read as 0 and unset strings as null.
 */
package com.tortator.initiation.studyzi.model.RenZicard;

public class SERenZiCardInfo {
    private int id;
    private int categoryId;
    private String name;
    private String pinyin;
    private String english;
    private String imgUrl;
    /**
     * Two separate audio URL fields are kept; nothing here chooses between them or requires both
     * to be set.
     */
    private String mp3Url1;
    private String mp3Url2;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getEnglish() {
        return english;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMp3Url1() {
        return mp3Url1;
    }

    public String getMp3Url2() {
        return mp3Url2;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMp3Url1(String mp3Url1) {
        this.mp3Url1 = mp3Url1;
    }

    public void setMp3Url2(String mp3Url2) {
        this.mp3Url2 = mp3Url2;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' and an
        // empty one prints as ''. This keeps the two cases apart in logs.
        return "SERenZiCardInfo{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", english='" + english + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", mp3Url1='" + mp3Url1 + '\'' +
                ", mp3Url2='" + mp3Url2 + '\'' +
                '}';
    }
}

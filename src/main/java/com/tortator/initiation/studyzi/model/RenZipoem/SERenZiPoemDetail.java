/*
 * Holds one poem record as plain mutable fields, with a getter and setter per field and a toString
 * that prints every field. No field is checked or defaulted: any String may stay null, and id
 * stays 0 until setId is called. Each pinyin field sits beside the text it goes with: name with
 * namePinYin, author with authorPinYin and content with pinYin.
 */
package com.tortator.initiation.studyzi.model.RenZipoem;

import java.io.Serializable;

/**
 * Implementing Serializable makes every field below part of the serialized form, and with no
 * declared serialVersionUID the default one is computed from the class. Renaming, retyping or
 * adding a field can therefore stop copies written before the change from being read back.
 */
public class SERenZiPoemDetail implements Serializable {

    /**
     * A primitive int, so a record whose id was never set reports 0 rather than null.
     */
    private int id;
    private String category;
    private String name;
    private String namePinYin;
    private String author;
    private String authorPinYin;
    private String content;
    private String pinYin;
    private String yiWen;
    private String zhuShi;
    private String shangXi;
    /**
     * Kept apart from content; nothing here derives one from the other, so a caller that fills
     * content must also set this field itself.
     */
    private String searchContent;
    /**
     * sound and soundAuthor are plain Strings that this class never loads, opens or checks.
     */
    private String sound;
    private String soundAuthor;


    public String getAuthor() {
        return author;
    }

    public String getAuthorPinYin() {
        return authorPinYin;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public String getShangXi() {
        return shangXi;
    }

    public String getSound() {
        return sound;
    }

    public String getSoundAuthor() {
        return soundAuthor;
    }

    public String getYiWen() {
        return yiWen;
    }

    public String getZhuShi() {
        return zhuShi;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorPinYin(String authorPinYin) {
        this.authorPinYin = authorPinYin;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setShangXi(String shangXi) {
        this.shangXi = shangXi;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSoundAuthor(String soundAuthor) {
        this.soundAuthor = soundAuthor;
    }

    public void setYiWen(String yiWen) {
        this.yiWen = yiWen;
    }

    public void setZhuShi(String zhuShi) {
        this.zhuShi = zhuShi;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes, so a null field prints as 'null' and an empty
        // one as ''. The text fields are printed in full, so the result can be long.
        return "SERenZiPoemDetail{" +
                "id=" + id +
                ", category='" + category + '\'' +
                ", name='" + name + '\'' +
                ", namePinYin='" + namePinYin + '\'' +
                ", author='" + author + '\'' +
                ", authorPinYin='" + authorPinYin + '\'' +
                ", content='" + content + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", yiWen='" + yiWen + '\'' +
                ", zhuShi='" + zhuShi + '\'' +
                ", shangXi='" + shangXi + '\'' +
                ", searchContent='" + searchContent + '\'' +
                ", sound='" + sound + '\'' +
                ", soundAuthor='" + soundAuthor + '\'' +
                '}';
    }
}

/*
 * Holds one character record with its id, the character, a phrase built from it, its pinyin, its
 * radical, a structure type code and its stroke order. Plain getters and setters store and return
 * values as given, with no checks. It implements Serializable, so it can be passed where
 * serialized objects are needed.
 */
package com.tortator.initiation.studyzi.model.RenZiword;

import java.io.Serializable;

public class RenZiHanZiInfo implements Serializable {
    private int    id;
    private String zi;
    private String phrase;//组词
    private String pinyin;
    private String radical;//偏旁部首
    /**
     * Stored as a bare int. No set of valid codes is enforced here, and an unset value reads as 0.
     */
    private int    structType;//结构类型
    private String biShun;//笔顺

    public String getBiShun() {
        return biShun;
    }

    public int getId() {
        return id;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRadical() {
        return radical;
    }

    public int getStructType() {
        return structType;
    }

    public String getZi() {
        return zi;
    }


    public void setBiShun(String biShun) {
        this.biShun = biShun;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setStructType(int structType) {
        this.structType = structType;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    @Override
    public String toString() {
        // Builds a debug string of every field. Null strings print as null inside the quotes.
        return "RenZiHanZiInfo{" +
                "id=" + id +
                ", zi='" + zi + '\'' +
                ", phrase='" + phrase + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", radical='" + radical + '\'' +
                ", structType=" + structType +
                ", biShun='" + biShun + '\'' +
                '}';
    }
}

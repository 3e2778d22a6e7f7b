/*
 * Plain mutable record for a character with its pinyin, radical and stroke count, plus two integer
 * ids. Getters and setters copy values as given and check nothing. Unlike the other records here,
 * it does not implement Serializable.
 */
package com.tortator.initiation.studyzi.model.RenZiword;

public class RenZiShengZi {
    private int id;
    /**
     * Kept separate from id. Nothing in this class ties the two values together.
     */
    private int ziid;
    private String zi;
    private String ziPinYin;
    private String radical;
    private int strokeNum;

    public int getId() {
        return id;
    }

    public String getRadical() {
        return radical;
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    public String getZi() {
        return zi;
    }

    public String getZiPinYin() {
        return ziPinYin;
    }

    public int getZiid() {
        return ziid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setStrokeNum(int strokeNum) {
        this.strokeNum = strokeNum;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public void setZiPinYin(String ziPinYin) {
        this.ziPinYin = ziPinYin;
    }

    public void setZiid(int ziid) {
        this.ziid = ziid;
    }

    @Override
    public String toString() {
        // Lists every field for logging, including both ids.
        return "RenZiShengZi{" +
                "id=" + id +
                ", ziid=" + ziid +
                ", zi='" + zi + '\'' +
                ", ziPinYin='" + ziPinYin + '\'' +
                ", radical='" + radical + '\'' +
                ", strokeNum=" + strokeNum +
                '}';
    }


}

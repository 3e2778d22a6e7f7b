/*
 * Carries one character's learning data: the character and its pinyin, radical, stroke count,
 * example words, phrases, example sentences, image and audio URLs, and a learning state. Several
 * fields pack a list into one string. The list getters split them on demand without caching, so
 * each call builds a new list from the current field value. Phrases and their pinyin are split on
 * '#', and sentence pinyin on single spaces.
 */
package com.tortator.initiation.studyzi.model.RenZiword;

import android.text.TextUtils;

import com.lanrivel.pub.util.java.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShiZhi implements Serializable{
    private int id;
    private String zi;
    private String ziPinYin;
    /**
     * Public and also exposed through a getter and setter, so callers may write it directly. It
     * starts at 0, and no other values are defined here.
     */
    public int learnState = 0;
    private String radical;//偏旁部首
    private int strokeNum;//笔画数
    private String ciYu;
    private String ciYuPinYin;
    private String zuCi;
    private String zuCiPinYin;
    private String zaoJu;
    private String zaoJuPinYin;
    private String imgUrl;
    private String mp3Url;



    public String getCiYu() {
        return ciYu;
    }

    public String getCiYuPinYin() {
        return ciYuPinYin;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLearnState() {
        return learnState;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getRadical() {
        return radical;
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    public String getZaoJu() {
        return zaoJu;
    }

    /**
     * Delegates splitting to StringUtil.splitToList, so the delimiter and null handling are
     * decided there, not in this class.
     */
    public List<String> getZaoJuList() {
        return StringUtil.splitToList(zaoJu);
    }

    public String getZaoJuPinYin() {
        return zaoJuPinYin;
    }

    public List<String> getZaoJuPinYinList() {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(zaoJuPinYin)) {
            // Null or empty pinyin yields an empty mutable list. Otherwise each space-separated
            // token gives exactly one entry, and a literal none token becomes a single space, so
            // positions stay aligned: "wo3 none hao3" gives ["wo3", " ", "hao3"]. Two spaces in a
            // row produce an empty token that is kept.
            String[] ss = zaoJuPinYin.split(" ");
            for (String s : ss) {
                if (s.equals("none")) {
                    result.add(" ");
                } else {
                    result.add(s);
                }
            }
        }
        return result;
    }

    public String getZi() {
        return zi;
    }

    public String getZiPinYin() {
        return ziPinYin;
    }

    public String getZuCi() {
        return zuCi;
    }

    public List<String> getZuCiList() {
        List<String> split = new ArrayList<>();
        if (!TextUtils.isEmpty(zuCi)) {
            // Arrays.asList gives a fixed-size list backed by the split array, so adding or
            // removing throws UnsupportedOperationException, while the empty case returns a
            // mutable ArrayList. For example, "a#b" gives ["a", "b"], and a trailing '#' adds no
            // empty entry.
            split = Arrays.asList(zuCi.split("#"));
        }
        return split;
    }

    public String getZuCiPinYin() {
        return zuCiPinYin;
    }

    public List<String> getZuCiPinYinList() {
        List<String> split = new ArrayList<>();
        if (!TextUtils.isEmpty(zuCiPinYin)) {
            // Split the same way as the phrases. The two lists line up by index only when both
            // strings have the same number of '#'-separated parts.
            split = Arrays.asList(zuCiPinYin.split("#"));
        }
        return split;
    }

    public void setCiYu(String ciYu) {
        this.ciYu = ciYu;
    }

    public void setCiYuPinYin(String ciYuPinYin) {
        this.ciYuPinYin = ciYuPinYin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLearnState(int learnState) {
        this.learnState = learnState;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setStrokeNum(int strokeNum) {
        this.strokeNum = strokeNum;
    }

    public void setZaoJu(String zaoJu) {
        this.zaoJu = zaoJu;
    }

    public void setZaoJuPinYin(String zaoJuPinYin) {
        this.zaoJuPinYin = zaoJuPinYin;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public void setZiPinYin(String ziPinYin) {
        this.ziPinYin = ziPinYin;
    }

    public void setZuCi(String zuCi) {
        this.zuCi = zuCi;
    }

    public void setZuCiPinYin(String zuCiPinYin) {
        this.zuCiPinYin = zuCiPinYin;
    }

    @Override
    public String toString() {
        return "ShiZhi{" +
                "id=" + id +
                ", zi='" + zi + '\'' +
                ", ziPinYin='" + ziPinYin + '\'' +
                ", learnState='" + learnState + '\'' +
                ", radical='" + radical + '\'' +
                ", strokeNum=" + strokeNum +
                ", ciYu='" + ciYu + '\'' +
                ", ciYuPinYin='" + ciYuPinYin + '\'' +
                ", zuCi='" + zuCi + '\'' +
                ", zuCiPinYin='" + zuCiPinYin + '\'' +
                ", zaoJu='" + zaoJu + '\'' +
                ", zaoJuPinYin='" + zaoJuPinYin + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", mp3Url='" + mp3Url + '\'' +
                '}';
    }
}

/*
 * Serializable data holder for one pinyin entry: an id, name and text, an animation reference,
 * several short-named string fields, and up to eight audio strings. Every accessor reads or writes
 * its field directly, with no validation, copying or defaults beyond Java's 0 and null. Because it
 * is Serializable, instances can be passed whole, for example in an Intent or Bundle.
 */
package com.tortator.initiation.studyzi.model.RenZipinyin;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes earlier serialized instances fail to deserialize.
 */
public class SERenZiPinYin implements Serializable{
    private int id;
    private String name;
    private String text;
    private String animation;
    private String sdYin;
    private String sdWord;
    /**
     * sdYin, sdWord, pos, posAct, py and fs are stored and returned as given, and no format is
     * enforced here.
     */
    private String pos;
    private String posAct;
    private String py;
    private String fs;
    /**
     * The eight audio slots are independent fields rather than a list, so unused ones simply stay
     * null and code that loops over them has to name each getter.
     */
    private String audio1;
    private String audio2;
    private String audio3;
    private String audio4;
    private String audio5;
    private String audio6;
    private String audio7;
    private String audio8;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * Written on one line but behaves like the other accessors and returns the stored value
     * unchanged.
     */
    public String getAnimation() { return animation; }

    public String getSdYin() {
        return sdYin;
    }

    public String getSdWord() {
        return sdWord;
    }

    public String getPos() {
        return pos;
    }

    public String getPosAct() {
        return posAct;
    }

    public String getPy() {
        return py;
    }

    public String getFs() {
        return fs;
    }

    /**
     * The audio getters return exactly what was set, or null if nothing was set, so callers must
     * check before playing.
     */
    public String getAudio1() {
        return audio1;
    }

    public String getAudio2() {
        return audio2;
    }

    public String getAudio3() {
        return audio3;
    }

    public String getAudio4() {
        return audio4;
    }

    public String getAudio5() {
        return audio5;
    }

    public String getAudio6() {
        return audio6;
    }

    public String getAudio7() {
        return audio7;
    }

    public String getAudio8() {
        return audio8;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Like every other setter, this stores the value as given and accepts null.
     */
    public void setAnimation(String animation) { this.animation = animation; }

    public void setSdYin(String sdYin) {
        this.sdYin = sdYin;
    }

    public void setSdWord(String sdWord) {
        this.sdWord = sdWord;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPosAct(String posAct) {
        this.posAct = posAct;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    /**
     * The setters overwrite in place with no notification, so a view already showing this object
     * will not update by itself.
     */
    public void setAudio1(String audio1) {
        this.audio1 = audio1;
    }

    public void setAudio2(String audio2) {
        this.audio2 = audio2;
    }

    public void setAudio3(String audio3) {
        this.audio3 = audio3;
    }

    public void setAudio4(String audio4) {
        this.audio4 = audio4;
    }

    public void setAudio5(String audio5) {
        this.audio5 = audio5;
    }

    public void setAudio6(String audio6) {
        this.audio6 = audio6;
    }

    public void setAudio7(String audio7) {
        this.audio7 = audio7;
    }

    public void setAudio8(String audio8) {
        this.audio8 = audio8;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with string values in single quotes so null and empty
        // values stay distinct; all eight audio slots are always listed, even when null.
        return "SERenZiPinYin{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                ", animation='" + animation + '\'' +
                ", sdYin='" + sdYin + '\'' +
                ", sdWord='" + sdWord + '\'' +
                ", pos='" + pos + '\'' +
                ", posAct='" + posAct + '\'' +
                ", py='" + py + '\'' +
                ", fs='" + fs + '\'' +
                ", audio1='" + audio1 + '\'' +
                ", audio2='" + audio2 + '\'' +
                ", audio3='" + audio3 + '\'' +
                ", audio4='" + audio4 + '\'' +
                ", audio5='" + audio5 + '\'' +
                ", audio6='" + audio6 + '\'' +
                ", audio7='" + audio7 + '\'' +
                ", audio8='" + audio8 + '\'' +
                '}';
    }
}

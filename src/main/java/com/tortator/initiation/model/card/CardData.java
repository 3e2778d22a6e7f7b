/*
 * One word card: English and Chinese text, image paths and voice paths relative to the card root.
 */
package com.tortator.initiation.model.card;

import java.io.Serializable;

public class CardData implements Serializable {

    private int id;
    private String enText;
    private String cnText;
    private String imgUrl;
    private String smallImgUrl;
    private String enVoiceUrl;
    private String cnVoiceUrl;

    public int getId() {
        return id;
    }

    public String getEnText() {
        return enText;
    }

    public String getCnText() {
        return cnText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getEnVoiceUrl() {
        return enVoiceUrl;
    }

    public String getCnVoiceUrl() {
        return cnVoiceUrl;
    }
}

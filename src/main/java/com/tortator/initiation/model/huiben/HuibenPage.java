/*
 * One page of a picture book (bookContent.json): image, voice, English text and Chinese text.
 */
package com.tortator.initiation.model.huiben;

import java.io.Serializable;

public class HuibenPage implements Serializable {

    private String id;
    private String img;
    private String voice;
    private String text;
    private String ctext;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getVoice() {
        return voice;
    }

    public String getText() {
        return text;
    }

    public String getCtext() {
        return ctext;
    }
}

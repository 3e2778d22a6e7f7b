/*
 * One painting category from paint/categories.xml: its display name, its code name (the folder
 * under paint/ that holds its paintings) and its background colour. The icon and the sound are
 * read from that folder, named after the code name.
 */
package com.tortator.initiation.other.learnpaint.model;

import app.asset.PaintItem;

import java.io.Serializable;

public class SELearnPaintCategory implements Serializable, PaintItem {
    private String name;
    private String codeName;
    private String bgColor;

    public SELearnPaintCategory(String name, String codeName, String bgColor) {
        this.name = name;
        this.codeName = codeName;
        this.bgColor = bgColor;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCodeName() {
        return codeName;
    }

    /**
     * 图标路径，相对 paint/ 目录，例如 animal/animal.png
     */
    @Override
    public String getIcon() {
        return codeName + "/" + codeName + ".png";
    }

    /**
     * 声音路径，相对 assets 目录，例如 paint/animal/animal.mp3
     */
    @Override
    public String getSoundPath() {
        return "paint/" + codeName + "/" + codeName + ".mp3";
    }
}

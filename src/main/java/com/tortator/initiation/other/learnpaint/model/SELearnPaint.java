/*
 * Holds one picture book: its display name, code name, sound path and a list of page pictures
 * appended by add. Pages are read back by index, and the last page serves as the book's icon.
 */
package com.tortator.initiation.other.learnpaint.model;

import app.asset.PaintItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SELearnPaint implements Serializable, PaintItem {

    private List<SELearnPaintPicture> pictures = new ArrayList<SELearnPaintPicture>();

    private String name;

    private String sound;

    private String codeName;

    public SELearnPaint(String name, String codeName, String sound) {

        this.name = name;
        this.codeName = codeName;
        this.sound = sound;
    }

    public void add(SELearnPaintPicture pic) {

        pictures.add(pic);
    }

    public int count() {

        return pictures != null ? pictures.size() : 0;
    }

    public SELearnPaintPicture get(int index) {

        SELearnPaintPicture picture = null;
        // An index at or past the page count returns null instead of throwing; with two pages,
        // get(2) returns null.
        if (count() > index) {
            picture = pictures.get(index);
        }
        return picture;
    }

    public String getCodeName() {

        return codeName;
    }

    /**
     * 获得当前绘本的名字
     */
    @Override
    public String getName() {

        return name;
    }

    /**
     * 获取当前绘本的图标，即最后一页的图片路径
     */
    @Override
    public String getIcon() {

        // Needs at least one page; with three pages this reads index 2.
        return pictures.get(count() - 1).getImagePath();
    }

    @Override
    public String getSoundPath() {

        return sound;
    }

}

/*
 * Keeps picture books in insertion order; get passes the index straight to the list, so callers
 * bound it by count.
 */
package com.tortator.initiation.other.learnpaint.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘本列表，每一项为一个 SELearnPaint
 */
public class SELearnPaintList implements Serializable {

    private List<SELearnPaint> paintings = new ArrayList<SELearnPaint>();

    public void add(SELearnPaint painting) {

        paintings.add(painting);
    }

    public int count() {

        return paintings.size();
    }

    public SELearnPaint get(int index) {

        return paintings.get(index);
    }
}

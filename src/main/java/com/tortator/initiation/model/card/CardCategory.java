/*
 * One level of English cards (cardCategory.json): a title and its sub-categories.
 */
package com.tortator.initiation.model.card;

import java.io.Serializable;
import java.util.List;

public class CardCategory implements Serializable {

    private String levelTitle;
    private List<CardSubCategory> typeList;

    public String getLevelTitle() {
        return levelTitle;
    }

    public List<CardSubCategory> getTypeList() {
        return typeList;
    }
}

/*
 * A card sub-category: its id names the cards' JSON file. isStudy and testScore are filled from the
 * study records, not from the JSON.
 */
package com.tortator.initiation.model.card;

import java.io.Serializable;

public class CardSubCategory implements Serializable {

    private int id;
    private String name;
    private String imgUrl;
    public boolean isStudy;
    public int testScore;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

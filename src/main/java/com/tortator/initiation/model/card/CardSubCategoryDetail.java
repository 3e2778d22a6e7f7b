/*
 * The cards of one sub-category (<subId>.json).
 */
package com.tortator.initiation.model.card;

import java.io.Serializable;
import java.util.List;

public class CardSubCategoryDetail implements Serializable {

    private List<CardData> datas;

    public List<CardData> getDatas() {
        return datas;
    }
}

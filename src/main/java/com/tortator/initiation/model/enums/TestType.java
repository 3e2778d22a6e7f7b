/*
 * The four card test question types: English to picture, picture to English, English to Chinese,
 * and the missing letter of an English word.
 */
package com.tortator.initiation.model.enums;

import com.lanrivel.pub.util.java.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

public enum TestType {
    EN_S_PIC, PIC_S_EN, EN_S_CN, EN_S_LETTER;

    /**
     * A random type that is not in excludeTypes (null counts as empty).
     */
    public static TestType getRadiomType(List<TestType> excludeTypes) {
        List<TestType> types = new ArrayList<>();
        for (TestType type : values()) {
            if (excludeTypes == null || !excludeTypes.contains(type)) {
                types.add(type);
            }
        }
        return types.get(NumberFormatUtil.randomInt(0, types.size()));
    }
}

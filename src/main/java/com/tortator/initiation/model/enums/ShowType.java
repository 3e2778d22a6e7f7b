/*
 * Where an app recommendation may be shown: on leaving the app, or in the settings list. getType
 * names the place in stored keys.
 */
package com.tortator.initiation.model.enums;

public enum ShowType {
    APPEXIST("appexist"), SETTING("setting");

    private final String type;

    ShowType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

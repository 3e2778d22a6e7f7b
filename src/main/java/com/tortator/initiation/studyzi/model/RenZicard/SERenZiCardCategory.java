/*
 * Plain data holder for one character-card category: id, name and icon name, as CardDao reads them
 * from card_category.
 */
package com.tortator.initiation.studyzi.model.RenZicard;

public class SERenZiCardCategory {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

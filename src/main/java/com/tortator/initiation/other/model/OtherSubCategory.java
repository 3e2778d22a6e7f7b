package com.tortator.initiation.other.model;

import java.io.Serializable;

/**
 * One album of a listening category, as shizi/audio/albums/info answers it; passed between
 * screens as an Intent extra.
 */
public class OtherSubCategory implements Serializable {
    private int id;
    private String name;
    private String posterUrl;
    private int watchNumber;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getWatchNumber() {
        return watchNumber;
    }
}

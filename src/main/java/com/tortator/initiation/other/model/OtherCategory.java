/*
 * Serializable record for one category entry: numeric id, name, poster URL, a category type string
 * and an album id, with plain getters and setters and a toString that prints every field. The
 * three TYPE_ constants are string values meant for categoryType, but setCategoryType stores any
 * string without checking it against them.
 */
package com.tortator.initiation.other.model;

import java.io.Serializable;

public class OtherCategory implements Serializable {

    public static final String TYPE_HUIHUA = "hui_hua";
    public static final String TYPE_ALBUMS = "albums";
    public static final String TYPE_ALBUMS_LIST = "albums_list";  //专辑列表


    /**
     * Stays 0 until set; the class itself never links it to categoryType.
     */
    private int albumsId;
    private String categoryType;
    private int id;
    private String name;
    private String posterUrl;

    public int getAlbumsId() {
        return albumsId;
    }

    public void setAlbumsId(int albumsId) {
        this.albumsId = albumsId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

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

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }


    @Override
    public String toString() {
        return "OtherCategory{" +
                "albumsId=" + albumsId +
                ", categoryType='" + categoryType + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                '}';
    }



}

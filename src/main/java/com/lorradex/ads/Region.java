package com.lorradex.ads;

/**
 * 经纬度表示的区域
 */
public class Region {

    private final double longitude;
    private final double latitude;

    public Region(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

}

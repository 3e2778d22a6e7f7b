/*
 * City tables that AppStoreUtils matches the located city against: A the preset (company) cities,
 * B-I the store cities of the vivo, yingyongbao, oppo, huawei, xiaomi, rongyao, meizu and other
 * channels, J the circle cities, K the comment cities. This project keeps no such lists of its
 * own, so every table is empty and only AppStoreUtils' fixed list and the server's additions
 * (dengerCities) apply.
 */
package com.tortator.initiation.util.appstore;

public class CityGroups {
    public static final String[] cityGroupA = {};
    public static final String[] cityGroupB = {};
    public static final String[] cityGroupC = {};
    public static final String[] cityGroupD = {};
    public static final String[] cityGroupE = {};
    public static final String[] cityGroupF = {};
    public static final String[] cityGroupG = {};
    public static final String[] cityGroupH = {};
    public static final String[] cityGroupI = {};
    public static final String[] cityGroupJ = {};
    public static final String[] cityGroupK = {};
}

/*
 * Holds the string constants used as app and ad slot identifiers; BANNER_CODE_ID feeds the banner
 * slot and FULLSCREEN_CODE_ID the full-screen video slot.
 */
package com.tortator.initiation.ad.csj;

/**
 * 广告ID
 */
public class CsjAdIds {

    public static final String APP_ID_A = "YOUR_CSJ_APP_ID";

    public static final String APP_ID_B = "YOUR_CSJ_ID_B";

    public static final String EMPTY_C = "";

    /**
     * D Banner广告
     */
    public static final String BANNER_CODE_ID = "YOUR_CSJ_BANNER_CODE_ID";

    public static final String EMPTY_E = "";
    /**
     * F 全屏视频
     */
    public static final String FULLSCREEN_CODE_ID = "YOUR_CSJ_FULLSCREEN_CODE_ID";

}

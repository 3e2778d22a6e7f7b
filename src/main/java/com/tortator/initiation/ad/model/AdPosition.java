package com.tortator.initiation.ad.model;

/**
 * 广告位
 */
public enum AdPosition {
    SPLASH,
    REWARD_VIDEO,
    NATIVE_EXPRESS,
    CONTENT
}

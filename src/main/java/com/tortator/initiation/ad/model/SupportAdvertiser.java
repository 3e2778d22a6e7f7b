package com.tortator.initiation.ad.model;

/**
 * 支持的广告商
 */
public enum SupportAdvertiser {
    CSJ("穿山甲");

    private final String description;

    SupportAdvertiser(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

package com.tortator.initiation.ad.model;

import java.util.List;

/**
 * 广告位配置：广告位名称（AdPosition）及其各广告源配置
 */
public class AdProperty {

    private String position;
    private List<AdConfig> config;

    public String getPosition() {
        return position;
    }

    public List<AdConfig> getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "AdProperty{position=" + position + ", config=" + config + "}";
    }
}

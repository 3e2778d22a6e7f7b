package com.tortator.initiation.ad.model;

/**
 * 广告源配置：广告商（SupportAdvertiser）、权重、应用ID和广告位ID
 */
public class AdConfig {

    private String advertiser;
    private int weight;
    private String appId;
    private String positionId;

    public String getAdvertiser() {
        return advertiser;
    }

    public int getWeight() {
        return weight;
    }

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public String toString() {
        return "AdConfig{advertiser=" + advertiser + ", weight=" + weight + ", appId=" + appId + ", positionId=" + positionId + "}";
    }
}

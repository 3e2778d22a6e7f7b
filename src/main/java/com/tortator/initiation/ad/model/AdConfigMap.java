package com.tortator.initiation.ad.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各广告位（AdPosition 名称）的广告源配置
 */
public class AdConfigMap {

    private static final AdConfigMap instance = new AdConfigMap();

    private final Map<String, List<AdConfig>> adConfigs = new ConcurrentHashMap<>();

    public static AdConfigMap getInstance() {
        return instance;
    }

    public void setAdConfigList(String position, List<AdConfig> configs) {
        adConfigs.put(position, configs);
    }

    public List<AdConfig> getAdConfigList(String position) {
        return adConfigs.get(position);
    }
}

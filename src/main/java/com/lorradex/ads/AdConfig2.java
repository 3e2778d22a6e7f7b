/*
 * Collects ad-request settings in the mutable AdConfigBuilder and turns them into an AdConfig2
 * when build() is called, which is the way the shown code creates instances since the constructor
 * is private. The constructor reads each builder field through the builder's static accessors. It
 * replaces null network, app, token and region sections with freshly built defaults, so a config
 * built without any of them still holds all four objects. Maps, the JSON object and the value set
 * are taken by reference, not copied, so a builder and every config it built share those
 * instances.
 */
package com.lorradex.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@com.lorradex.annotation.Tag(ids = {0, 1, 817, 17})
public class AdConfig2 {
    /**
     * 广告位ID
     */
    public String slotId;

    /**
     * 应用ID
     */
    public String appId;

    /**
     * 是否自动播放
     */
    public boolean autoPlay;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 强制加载
     */
    public boolean forceLoad ;

    /**
     * 网络配置
     */
    public NetworkConfig networkConfig;

    /**
     * 应用配置
     */
    public AppConfig appConfig;

    /**
     * Token信息
     */
    public TokenInfo tokenInfo;

    /**
     * 区域信息
     */
    public RegionInfo regionInfo;

    /**
     * 额外参数
     */
    public Map<String, Object> extras;

    /**
     * 调试模式
     */
    public boolean debug;

    public JSONObject jsonData;

    // Null unless the builder's public options field was assigned directly, because the builder
    // has no setter for it.
    public Map<String, Object> options;

    public PluginValueSet valueSet;

    public boolean cacheEnabled;

    // Each run builds new default section objects, so two configs built from a builder that never
    // got a network config hold two different NetworkConfig instances.
    private AdConfig2(AdConfigBuilder builder) {
        slotId = AdConfigBuilder.getSlotId(builder);
        appId = AdConfigBuilder.getAppId(builder);
        autoPlay = AdConfigBuilder.isAutoPlay(builder);
        userId = AdConfigBuilder.getUserId(builder);
        forceLoad = AdConfigBuilder.isForceLoad(builder);
        // Fallback for a missing section: if setNetworkConfig was never called, the config gets a
        // builder-default NetworkConfig with timeout 0 and keep-alive on.
        if (AdConfigBuilder.getNetworkConfig(builder) != null){
            networkConfig = AdConfigBuilder.getNetworkConfig(builder);
        }else {
            networkConfig = new NetworkConfig.NetworkConfigBuilder().build();
        }
        if (AdConfigBuilder.getAppConfig(builder) != null){
            appConfig = AdConfigBuilder.getAppConfig(builder);
        }else {
            appConfig = new AppConfig.AppConfigBuilder().build();
        }
        if (AdConfigBuilder.getTokenInfo(builder) != null){
            tokenInfo = AdConfigBuilder.getTokenInfo(builder);
        }else {
            tokenInfo = new TokenInfo.TokenInfoBuilder().build();
        }
        if (AdConfigBuilder.getRegionInfo(builder) != null){
            regionInfo = AdConfigBuilder.getRegionInfo(builder);
        }else {
            // RegionInfo has no builder here, so its default is the plain constructor.
            regionInfo = new RegionInfo();
        }
        // Stays null unless putExtras received a non-empty map. The builder's own map is stored,
        // so putExtras calls made after build also appear in this config.
        extras = AdConfigBuilder.getExtras(builder);
        debug = AdConfigBuilder.isDebug(builder);
        jsonData = AdConfigBuilder.getJsonData(builder);
        options = AdConfigBuilder.getOptions(builder);
        valueSet = AdConfigBuilder.getValueSet(builder);
        cacheEnabled = AdConfigBuilder.isCacheEnabled(builder);
    }

    // Getters return the fields as stored. The fields are public, so code holding the config can
    // reassign them after build, and the getters then return the new values.
    @Nullable
    public String getAppId() {
        return appId;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @NonNull
    public RegionInfo getRegionInfo() {
        return regionInfo;
    }

    @Nullable
    public String getSlotId() {
        return slotId;
    }

    @Nullable
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Nullable
    public JSONObject getJsonData() {
        return jsonData;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public PluginValueSet getValueSet() {
        return valueSet;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isForceLoad() {
        return forceLoad;
    }

    // Non-null right after build because of the constructor's fallback, although the public field
    // can later be set to null.
    @NonNull
    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    @Nullable
    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    @NonNull
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Nullable
    public Map<String, Object> getOptions() {
        return options;
    }

    public boolean isDebug() {
        return debug;
    }

    // Mutable and reusable: build() can be called many times. Every field starts at its Java
    // default except userId, which starts as an empty string.
    @com.lorradex.annotation.Tag(ids = {0, 1, 817, 142})
    public static class AdConfigBuilder {
        /**
         * 应用ID
         */
        public String appId;

        public boolean cacheEnabled;

        /**
         * 区域信息
         */
        public RegionInfo regionInfo;

        /**
         * 广告位ID
         */
        public String slotId;

        /**
         * 额外参数
         */
        public Map<String, Object> extras;

        public JSONObject jsonData;

        public PluginValueSet valueSet;

        /**
         * 网络配置
         */
        public NetworkConfig networkConfig;

        /**
         * Token信息
         */
        public TokenInfo tokenInfo;

        /**
         * 应用配置
         */
        public AppConfig appConfig;

        public Map<String, Object> options;

        /**
         * 是否自动播放
         */
        public boolean autoPlay;

        /**
         * 用户ID
         */
        public String userId = "";

        /**
         * 强制加载
         */
        public boolean forceLoad;

        /**
         * 调试模式
         */
        public boolean debug;

        // Setters return this so calls can be chained, e.g. new
        // AdConfigBuilder().setAppId(a).setSlotId(s).build(). For each field, the last value set
        // wins.
        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        // Replaces the empty-string default. The value is stored as given, with no check.
        public AdConfigBuilder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }

        public AdConfigBuilder setForceLoad(boolean forceLoad) {
            this.forceLoad = forceLoad;
            return this;
        }

        public AdConfigBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder setNetworkConfig(@NonNull NetworkConfig networkConfig) {
            this.networkConfig = networkConfig;
            return this;
        }

        public AdConfigBuilder setAppConfig(@NonNull AppConfig appConfig) {
            this.appConfig = appConfig;
            return this;
        }


        public AdConfigBuilder setRegionInfo(@NonNull RegionInfo regionInfo) {
            this.regionInfo = regionInfo;
            return this;
        }

        // Merges rather than replaces. Null or empty input is ignored and does not create the map,
        // which is made on the first non-empty call. Duplicate keys take the later value, e.g.
        // putExtras({a=1}) then putExtras({a=2, b=3}) leaves {a=2, b=3}.
        public AdConfigBuilder putExtras(Map<String, Object> extras) {
            if(extras != null && !extras.isEmpty()){
                if (this.extras == null) {
                    this.extras = new HashMap<>();
                }
                // putAll copies the entries, so later changes to the caller's map do not reach the
                // builder.
                this.extras.putAll(extras);
            }
            return this;
        }

        public AdConfigBuilder setJsonData(JSONObject jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        public AdConfigBuilder setValueSet(PluginValueSet valueSet) {
            this.valueSet = valueSet;
            return this;
        }

        // Each call snapshots the builder's current scalar values. Configs from earlier calls keep
        // sharing the builder's extras map, JSON object and value set.
        public AdConfig2 build() {
            return new AdConfig2(this);
        }
        
        // Static accessors take the builder as a parameter. The AdConfig2 constructor reads every
        // builder field through them.
        public static String getSlotId(AdConfigBuilder p) {
            return p.slotId;
        }

        public static String getAppId(AdConfigBuilder p) {
            return p.appId;
        }

        public static boolean isAutoPlay(AdConfigBuilder p) {
            return p.autoPlay;
        }

        public static boolean isCacheEnabled(AdConfigBuilder p) {
            return p.cacheEnabled;
        }

        public static String getUserId(AdConfigBuilder p) {
            return p.userId;
        }

        public static boolean isForceLoad(AdConfigBuilder p) {
            return p.forceLoad;
        }

        public static NetworkConfig getNetworkConfig(AdConfigBuilder p) {
            return p.networkConfig;
        }

        public static AppConfig getAppConfig(AdConfigBuilder p) {
            return p.appConfig;
        }

        public static TokenInfo getTokenInfo(AdConfigBuilder p) {
            return p.tokenInfo;
        }

        public static RegionInfo getRegionInfo(AdConfigBuilder p) {
            return p.regionInfo;
        }

        public static Map getExtras(AdConfigBuilder p) {
            return p.extras;
        }

        public static boolean isDebug(AdConfigBuilder p) {
            return p.debug;
        }

        public static JSONObject getJsonData(AdConfigBuilder p) {
            return p.jsonData;
        }

        public static Map getOptions(AdConfigBuilder p) {
            return p.options;
        }

        public static PluginValueSet getValueSet(AdConfigBuilder p) {
            return p.valueSet;
        }
    }
}

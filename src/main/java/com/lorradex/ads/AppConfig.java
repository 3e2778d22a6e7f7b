package com.lorradex.ads;

/**
 * 应用配置，由 AppConfigBuilder 构建
 */
public class AppConfig {

    private AppConfig(AppConfigBuilder builder) {
    }

    public static class AppConfigBuilder {

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}

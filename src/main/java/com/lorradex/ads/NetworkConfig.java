/*
 * Describes network settings that a NetworkConfigBuilder collects and that build() turns into a
 * NetworkConfig through its private constructor. The builder's constructor gives every field a
 * non-null default, and the config constructor copies each value through the builder's static
 * accessors. Arrays and the headers map are passed by reference, so a builder and each config it
 * built see the same instances.
 */
package com.lorradex.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@com.lorradex.annotation.Tag(ids = {0, 1, 817, 61})
public class NetworkConfig {

    /**
     * 是否启用网络
     */
    public boolean enabled;

    /**
     * 超时时间
     */
    public int timeout;

    /**
     * 保持连接
     */
    public boolean keepAlive;

    /**
     * 安全模式
     */
    public boolean secure;

    public int[] priorities;

    public String[] hosts;

    /**
     * 域名
     */
    public String domain;

    /**
     * 请求头
     */
    public Map<String, String> headers;

    public String protocol;

    // Runs from build() and neither checks nor copies any value. A null passed to a setter or
    // written to a public field therefore reaches the config as null.
    private NetworkConfig(NetworkConfigBuilder builder) {
        enabled = NetworkConfigBuilder.isEnabled(builder);
        timeout = NetworkConfigBuilder.getTimeout(builder);
        keepAlive = NetworkConfigBuilder.isKeepAlive(builder);
        secure = NetworkConfigBuilder.isSecure(builder);
        priorities = NetworkConfigBuilder.getPriorities(builder);
        hosts = NetworkConfigBuilder.getHosts(builder);
        domain = NetworkConfigBuilder.getDomain(builder);
        // This is the builder's own final map, so putHeaders after build adds entries to configs
        // already built from that builder.
        headers = NetworkConfigBuilder.getHeaders(builder);
        protocol = NetworkConfigBuilder.getProtocol(builder);
    }

    public int getTimeout() {
        return timeout;
    }

    public @Nullable String getProtocol() {
        return protocol;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public int[] getPriorities() {
        return priorities;
    }

    public @Nullable String[] getHosts() {
        return hosts;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    public @Nullable String getDomain() {
        return domain;
    }

    // hosts and secure have no setter; they change only when the public fields are assigned.
    @com.lorradex.annotation.Tag(ids = {0, 1, 817, 761})
    public static class NetworkConfigBuilder {
        /**
         * 是否启用网络
         */
        public boolean enabled;

        /**
         * 超时时间
         */
        public int timeout;

        /**
         * 保持连接
         */
        public boolean keepAlive;

        /**
         * 安全模式
         */
        public boolean secure;

        public int[] priorities;

        public String[] hosts;
        
        /**
         * 域名
         */
        public String domain;

        /**
         * 请求头
         */
        public final Map<String, String> headers;

        public String protocol;

        // Every field gets a non-null value here, so a builder used without any setter yields
        // getters that return no null, e.g. getHosts() gives a zero-length array and getDomain()
        // an empty string.
        public NetworkConfigBuilder() {
            enabled = false;
            timeout =0;
            keepAlive = true;
            secure = false;
            // Made once per builder, so every config built from it without setPriorities shares
            // this one array instance.
            priorities = new int[]{4, 3, 5};
            hosts = new String[0];
            domain = "";
            // Created once and final. putHeaders only adds to it, so the builder offers no way to
            // remove a header.
            headers = new HashMap<>();
            protocol = "";
        }

        // Static accessors the NetworkConfig constructor uses to read builder fields.
        public static int getTimeout(NetworkConfigBuilder p) {
            return p.timeout;
        }

        public static String getProtocol(NetworkConfigBuilder p) {
            return p.protocol;
        }

        public static boolean isEnabled(NetworkConfigBuilder p) {
            return p.enabled;
        }

        public static boolean isSecure(NetworkConfigBuilder p) {
            return p.secure;
        }

        public static boolean isKeepAlive(NetworkConfigBuilder p) {
            return p.keepAlive;
        }

        public static int[] getPriorities(NetworkConfigBuilder p) {
            return p.priorities;
        }

        public static String[] getHosts(NetworkConfigBuilder p) {
            return p.hosts;
        }

        public static Map getHeaders(NetworkConfigBuilder p) {
            return p.headers;
        }

        public static String getDomain(NetworkConfigBuilder p) {
            return p.domain;
        }

        public NetworkConfigBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public NetworkConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public NetworkConfigBuilder setProtocol(@NonNull String protocol) {
            this.protocol = protocol;
            return this;
        }

        public NetworkConfigBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        // Varargs: setPriorities(1, 2) stores {1, 2}, and setPriorities() stores an empty array.
        // The array passed in is kept, not copied.
        public NetworkConfigBuilder setPriorities(@NonNull int... priorities) {
            this.priorities = priorities;
            return this;
        }

        public NetworkConfigBuilder setDomain(@NonNull String domain) {
            this.domain = domain;
            return this;
        }

        // Merges into the existing map, and later values win for duplicate keys, e.g. {X=1} then
        // {X=2} leaves X=2. A null argument makes HashMap.putAll throw NullPointerException.
        public NetworkConfigBuilder putHeaders(@NonNull Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }


        // Can be called repeatedly, but configs from one builder share its headers map and
        // priorities array.
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}

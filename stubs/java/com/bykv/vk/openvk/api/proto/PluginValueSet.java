/* Stand-in for the CSJ ad SDK's plugin value set (hosted ad service, not rebuilt): AdConfig2 only stores it. */
package com.bykv.vk.openvk.api.proto;

public interface PluginValueSet {
}

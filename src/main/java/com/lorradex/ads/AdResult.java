package com.lorradex.ads;

/**
 * 广告请求结果
 */
public class AdResult {
}

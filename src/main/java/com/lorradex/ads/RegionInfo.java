package com.lorradex.ads;

/**
 * 区域信息
 */
public class RegionInfo {
}

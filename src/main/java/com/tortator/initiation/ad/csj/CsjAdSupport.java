package com.tortator.initiation.ad.csj;

/**
 * csj 穿山甲
 */
public final class CsjAdSupport {
}

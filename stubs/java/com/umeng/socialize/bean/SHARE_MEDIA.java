/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (a hosted share service): the platforms a share
 * panel offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}

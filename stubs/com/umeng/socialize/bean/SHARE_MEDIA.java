/*
 * Stand-in for the Umeng share SDK's platform names (com.umeng.socialize, not served here).
 */
package com.umeng.socialize.bean;

/**
 * Only two platforms here; the real SDK lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}

package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share platforms the app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, QQ
}

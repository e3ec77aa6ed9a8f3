package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig: the app ids and keys of the share platforms. No
 * platform is reached, so they are not needed and not kept.
 */
public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}

package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI: no platform app or server is reached. Every platform
 * counts as installed, and a sign-in (getPlatformInfo) completes at once as a fixed test user.
 * Each profile value can be set by the system property "umeng.auth." + key (for example
 * -Dumeng.auth.openid=...).
 */
public class UMShareAPI {

    /** The action code reported with a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = new HashMap<>();
        user.put("uid", profile("uid", "test-unionid-0001"));
        user.put("openid", profile("openid", "test-openid-0001"));
        user.put("unionid", profile("unionid", "test-unionid-0001"));
        user.put("access_token", profile("access_token", "test-access-token"));
        user.put("refresh_token", profile("refresh_token", "test-refresh-token"));
        user.put("expires_in", profile("expires_in", "7200"));
        user.put("name", profile("name", "测试用户"));
        user.put("gender", profile("gender", "男"));
        user.put("iconurl", profile("iconurl", ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, user);
    }

    /** A platform app would answer here; the stand-in has already answered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String profile(String key, String fallback) {
        return System.getProperty("umeng.auth." + key, fallback);
    }
}

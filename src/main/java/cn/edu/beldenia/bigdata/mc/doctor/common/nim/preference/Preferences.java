/*
 * Saves the IM account and token as strings in the private nim_preferences file.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.edu.beldenia.bigdata.mc.doctor.common.nim.DemoCache;

/**
 * 云信账号保存（文件 nim_preferences）
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    /**
     * DemoCache.setContext must have run first, because getContext() is used without a null check.
     * apply() writes asynchronously: the value is in memory at once and reaches disk later.
     */
    private static void saveString(String key, String value) {
        SharedPreferences sp = DemoCache.getContext().getSharedPreferences("nim_preferences", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }
}

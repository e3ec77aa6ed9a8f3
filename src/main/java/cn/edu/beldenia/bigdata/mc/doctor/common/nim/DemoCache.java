/*
 * Keeps the application context and the IM account in static fields shared across the whole
 * process.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.content.Context;

/**
 * 云信全局缓存：应用上下文和当前 IM 账号
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context rather than the one passed in, so a static field never holds
     * on to an Activity. A null argument throws NullPointerException.
     */
    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}

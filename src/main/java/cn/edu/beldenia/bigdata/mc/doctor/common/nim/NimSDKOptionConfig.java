package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.content.Context;

import java.io.File;

/**
 * 云信 SDK 配置
 */
public class NimSDKOptionConfig {

    /**
     * The app's external cache folder + "/nim", or the internal one when none is mounted.
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator + "nim";
    }
}

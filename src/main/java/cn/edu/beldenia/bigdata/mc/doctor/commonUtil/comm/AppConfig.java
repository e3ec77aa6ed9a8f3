package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 应用文件目录。Every DIR_* is a direct child of APP_PATH (BaseApplication creates them with mkdir).
 */
public class AppConfig {

    /**
     * The app's own external files folder (no storage permission needed), or its internal files
     * folder when no external storage is mounted.
     */
    public static final String APP_PATH = appRoot();

    public static final String DIR_CACHE = APP_PATH + File.separator + "cache";
    public static final String DIR_UPDATE = APP_PATH + File.separator + "update";
    public static final String LOGCAT_DIR = APP_PATH + File.separator + "log";
    public static final String DIR_IMG = APP_PATH + File.separator + "img";
    public static final String DIR_CPIMG = APP_PATH + File.separator + "cpimg";
    public static final String DIR_VIDEO = APP_PATH + File.separator + "video";
    public static final String DIR_AUDIO = APP_PATH + File.separator + "audio";

    private static String appRoot() {
        Application app = Utils.getApp();
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + "doctor";
    }
}

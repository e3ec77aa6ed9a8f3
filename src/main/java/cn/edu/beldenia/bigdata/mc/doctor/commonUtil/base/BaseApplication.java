/*
 * Base Application that runs its setup in a fixed order in onCreate: helper libraries, then the
 * subclass hooks for managers, push and sharing, then the app directories. Only after that does it
 * publish itself as the static instance. getInstance returns null until that assignment, so code
 * run by the init hooks must not rely on it. A StrictMode VM policy is installed last, detecting
 * file URI exposure on API 18 and above.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * *************************
 * 应用全局类
 * 作用：初始化各种配置信息
 *
 **************************
 */
@SuppressLint("RestrictedApi")
public abstract class BaseApplication extends Application {
    /**
     * Set once, near the end of onCreate.
     */
    private static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, because ToasterUtil.debug is used later in onCreate and the subclass
        // hooks may use these helpers.
        initUtil();
        initManager();
        initPush();
        initShare();

        initFileDir();

        ToasterUtil.debug(getClass().getSimpleName() + "被唤醒");
        // Assigned after every init hook, so those hooks see getInstance() as null.
        mApplication = this;    //静态类传递
        //重设 VM 策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * 初始化工具类
     */
    private void initUtil() {
        ToasterUtil.init(this);
        Utils.init(this);
    }

    /**
     * Returns null before onCreate has reached the assignment.
     */
    public static BaseApplication getInstance() {
        return mApplication;
    }

    /**
     * 实现初始化各种配置信息
     */
    public abstract void initManager();

    /**
     * 实现初始化各种文件夹创建
     */
    public void initFileDir() {
        // mkdir creates one level only and its result is ignored, so each directory's parent must
        // already exist. APP_PATH is made before the others.
        File f = new File(AppConfig.APP_PATH);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_CACHE);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_UPDATE);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.LOGCAT_DIR);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_IMG);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_CPIMG);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_VIDEO);
        if (!f.exists())
            f.mkdir();

        f = new File(AppConfig.DIR_AUDIO);
        if (!f.exists())
            f.mkdir();
    }

    /**
     * 实现初始化推送相关信息
     */
    public abstract void initPush();

    /**
     * 实现初始化第三方分享相关信息
     */
    public abstract void initShare();

}

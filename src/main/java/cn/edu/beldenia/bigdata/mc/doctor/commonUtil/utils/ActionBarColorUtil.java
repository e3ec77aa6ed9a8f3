/*
 * Colours the status bar of an Activity. On KitKat and later the window is first made translucent
 * so content can draw behind the status bar, then a SystemBarTintManager paints a tint view in the
 * chosen colour resource. The Context passed in must be an Activity, since every method casts it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import cn.edu.beldenia.bigdata.mc.doctor.R;

/**
 * @Description: 可实现透明的状态栏，需要4.4以上
 * @fileName ActionBarColorUtil.java
 */
public class ActionBarColorUtil {
    /**
     * Uses main_color_blue. The tint manager is set up even below KitKat, where no translucent
     * flag is applied.
     */
    public static void setActionBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(context, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_color_blue);
    }

    /**
     * color is a colour resource id, not an ARGB value, since it goes to setStatusBarTintResource.
     */
    public static void setActionBar(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(context, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);
    }

    @TargetApi(19)
    public static void setTranslucentStatus(Context context, boolean on) {
        // Toggles only the translucent-status bit: with on false, flags & ~bits clears that bit
        // and keeps every other flag. The change applies only once it is written back by
        // setAttributes.
        Window win = ((Activity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

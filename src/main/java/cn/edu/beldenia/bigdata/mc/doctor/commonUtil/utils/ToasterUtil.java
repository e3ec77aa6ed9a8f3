/*
 * Static toast helpers that all share one application context, which init stores. The level
 * methods differ only in name: each shows a short Toast, except longError, which uses the long
 * duration. debug shows a message only while isDevMode is true.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToasterUtil {

    public static Context context;

    public static boolean isDevMode = false;

    /**
     * Must run before any other method, since they all read context. Storing the application
     * context keeps no Activity alive.
     */
    public static void init(Context applicationContext){
        context = applicationContext.getApplicationContext();
    }

    public static void primary(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void info(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void success(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string resource through the stored context, so it also needs init first.
     */
    public static void success(@StringRes int message){
        success(context.getString(message));
    }

    public static void error(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void longError(String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void warning(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes through info, so debug messages look exactly like info toasts.
     */
    public static void debug(String message){
        if(isDevMode) {
            info(message);
        }
    }

}

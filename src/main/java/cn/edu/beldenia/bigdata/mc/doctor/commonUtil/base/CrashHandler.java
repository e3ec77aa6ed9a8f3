/*
 * A process-wide uncaught-exception handler, held as a lazily created singleton. init records the
 * previous default handler and installs this one, so init must run before a crash for the chain to
 * work. Each crash is logged, offered to the listener, and passed on if the listener does not take
 * it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：先交给监听者，未处理的再交给系统默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private ICrashHandler listener;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * The context is not stored, and the first call creates the single instance under the class
     * lock.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void setICrashHandlerListener(ICrashHandler listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        // Captured before the swap, so crashes that the listener declines still reach the previous
        // handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "uncaught exception in " + t.getName(), e);
        // A listener that returns true has handled it; otherwise the default handler ends the app.
        if (listener != null && listener.onUncaughtExceptionOccured(t, e)) {
            return;
        }
        if (defaultHandler != null) {
            // Without init, defaultHandler stays null and the crash is only logged.
            defaultHandler.uncaughtException(t, e);
        }
    }

    public interface ICrashHandler {
        boolean onUncaughtExceptionOccured(Thread t, Throwable e);
    }
}

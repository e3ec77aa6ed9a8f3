/*
 * Application subclass that, when the process starts, keeps itself in a static field, sets up
 * Umeng analytics and push, registers an app id with the IWXAPI from WXAPIFactory, runs Init and
 * starts the shared WorkerThread. Push setup also installs a message handler, which draws
 * builder_id 1 notifications from a custom layout, and a click handler, which opens HomeActivity
 * for custom actions. The overridden hooks initManager and initShare bring up LoginManager and the
 * share platform keys. Crash callbacks from CrashHandler end in onGlobalUncaughtExceptionOccured.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.RemoteViews;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.WorkerThread;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.Init;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class DoctorApplication extends BaseApplication implements CrashHandler.ICrashHandler{
    public static final String TAG = "DoctorApplication";

    /**
     * Static handle to the running instance; it and getMyApplicationContext give null until
     * onCreate has assigned it.
     */
    public static  DoctorApplication context;

    public static Context getMyApplicationContext() {
        return context;
    }

    private WorkerThread mWorkerThread;

    @Override
    public boolean onUncaughtExceptionOccured(Thread t, Throwable e) {
        // Forwards to onGlobalUncaughtExceptionOccured, which returns false for every thread and
        // throwable.
        return onGlobalUncaughtExceptionOccured(t, e);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate() returns, so code reached from the base class's
        // onCreate still sees this static field as null on first start.
        context=this;
        intUmengPush();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // The IWXAPI reference lives only in this local; registerApp is the only call made on it.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        /**
         * 云信：SDK 初始化
         */
        Init init = new Init(this);
        init.init();

        //init agora rtc SDK
        initWorkerThread();
    }

    /**
     * Lazily creates, starts and waits for the worker thread once. A second call finds the field
     * set and does nothing.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * Shares the lock with initWorkerThread, so any non-null result has already been started and
     * waited on. It returns null before initWorkerThread has run.
     */
    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * Configures the Umeng SDK, then registers the device with the PushAgent singleton and
     * installs the display and click handlers on that same agent.
     */
    private void intUmengPush(){
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","umeng", UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_MESSAGE_SECRET");

        PushAgent pushAgent = PushAgent.getInstance(this);

        pushAgent.register(new IUmengRegisterCallback() {
            // The device token is only logged; it is not stored anywhere.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout; any other id, including 0, falls
                // through to the library's default style.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        // Title, text, large icon and small icon are copied from the message into
                        // the custom view before it is set as the notification content.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));
                        // setSmallIcon is still needed on the builder because the status bar icon
                        // comes from it, not from the RemoteViews. setAutoCancel removes the
                        // notification when it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // NEW_TASK is required because the push library's context need not be an Activity.
                // CLEAR_TOP closes activities above an existing HomeActivity instead of stacking
                // another one.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

            // These three overrides only delegate, so those actions keep the library's default
            // behaviour.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }
    /**
     * Returns false for every throwable; onUncaughtExceptionOccured passes its result on
     * unchanged.
     */
    public boolean onGlobalUncaughtExceptionOccured(Thread t, Throwable e) {

        return false;
    }

    @Override
    public void initManager() {
        // Hands LoginManager this application; every LoginManager accessor relies on the context
        // stored by that call.
        LoginManager.init(this);
    }

    @Override
    public void initShare() {
        UMShareAPI.get(this);

        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //微信
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // 新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");

    }

    @Override
    public void initPush() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    private void initCrashHandler() {
        // Registers this application as the CrashHandler listener, which routes crashes to
        // onUncaughtExceptionOccured, then calls init with the application context.
        CrashHandler crashHandler = CrashHandler.getInstance(getApplicationContext());
        crashHandler.setICrashHandlerListener(this);
        crashHandler.init(getApplicationContext());
    }
}

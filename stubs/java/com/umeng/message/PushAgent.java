package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng push's PushAgent: no push server is reached. register succeeds with a device
 * token made from the package name (the same on every run); setAlias binds and reports success.
 * receive and tap do the service's part with the handlers the app sets.
 */
public class PushAgent {

    private static PushAgent instance;

    private final String deviceToken;
    private String alias;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        deviceToken = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        if (callBack != null) {
            callBack.onMessage(true, "alias " + type + ":" + alias + " bound");
        }
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /** Counts an app start; the stand-in keeps no statistics. */
    public void onAppStart() {
    }

    public String getAlias() {
        return alias;
    }

    /** A push message arrives: it is shown as the app's message handler builds it. */
    public void receive(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(msg.hashCode(), messageHandler.getNotification(context, msg));
    }

    /** The user taps the message's notification; the stand-in's messages carry a custom action. */
    public void tap(Context context, UMessage msg) {
        notificationClickHandler.dealWithCustomAction(context, msg);
    }
}

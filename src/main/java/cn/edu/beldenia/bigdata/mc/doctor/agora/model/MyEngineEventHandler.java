/*
 * Fans out engine events to a list of listeners. WorkerThread creates one instance, gives
 * mRtcEventHandler to the RTC engine and mRtmCallEventListener to the RTM call manager, and calls
 * onLoginSuccess or onLoginFailed itself. Each event goes to every registered listener in
 * registration order, on whatever thread the engine calls back on.
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 RTM 登录结果、呼叫邀请和 RTC 频道事件转给每个注册的 AGEventHandler（每个打开的 BaseActivity）。
 */
public class MyEngineEventHandler {
    private final WorkerThread mWorker;
    /**
     * A copy-on-write list lets listeners add or remove themselves while an event loop is
     * iterating, without a ConcurrentModificationException. Each loop sees the list as it was when
     * the loop started.
     */
    private final List<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    MyEngineEventHandler(WorkerThread worker) {
        mWorker = worker;
    }

    /**
     * Also logs in to RTM when a user id has been saved since (a screen opened after login).
     */
    public void addEventHandler(AGEventHandler handler) {
        // Without this check, a listener added twice would receive each event twice.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
        // Runs on every registration, even a repeat. loginRtm returns early when the account is
        // unchanged or the client has not been created yet.
        mWorker.loginRtm();
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }

    void onLoginSuccess(String account) {
        for (AGEventHandler handler : mHandlers) {
            handler.onLoginSuccess(account);
        }
    }

    void onLoginFailed(String account, ErrorInfo errorInfo) {
        for (AGEventHandler handler : mHandlers) {
            handler.onLoginFailed(account, errorInfo);
        }
    }

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
    };

    final RtmCallEventListener mRtmCallEventListener = new RtmCallEventListener() {
        @Override
        public void onRemoteInvitationReceived(RemoteInvitation invitation) {
            for (AGEventHandler handler : mHandlers) {
                handler.onInvitationReceived(invitation);
            }
        }

        @Override
        public void onRemoteInvitationRefused(RemoteInvitation invitation) {
            for (AGEventHandler handler : mHandlers) {
                handler.onInvitationRefused(invitation);
            }
        }
    };
}

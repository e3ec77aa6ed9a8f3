/*
 * Declares the callbacks a screen implements to hear from the voice and video layer, in two
 * groups: messaging-side (RTM) events and channel-side (RTC) events. Every method is abstract, so
 * each implementer must supply all of them, even the ones it ignores.
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

/**
 * 音视频事件回调：MyEngineEventHandler 把 RTM（登录、呼叫邀请）和 RTC（频道）事件转给每个注册的界面。
 */
public interface AGEventHandler {
    /*** rtm ***/
    void onLoginSuccess(String account);

    void onLoginFailed(String account, ErrorInfo errorInfo);

    void onLocalInvitationAccepted(LocalInvitation invitation, String response);

    void onLocalInvitationRefused(LocalInvitation invitation, String response);

    void onLocalInvitationCanceled(LocalInvitation invitation);

    void onInvitationRefused(RemoteInvitation invitation);

    void onInvitationReceivedByPeer(LocalInvitation localInvitation);

    void onInvitationReceived(RemoteInvitation remoteInvitation);

    void onPeerOnlineStatusQueried(String peerId, boolean online);

    /**
     * Takes a type code and any number of arguments; this interface gives no meaning to particular
     * type values.
     */
    void onExtraCallback(int type, Object... data);

    /*** rtc ***/
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    /**
     * MyEngineEventHandler forwards this to every registered screen for whatever channel was
     * joined, so an implementer should check the channel name, as CallActivity does.
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onLastmileQuality(int quality);
}

// Stand-in for the Agora RTM call-invitation events the stand-in reports to the invited user.
package io.agora.rtm;

public interface RtmCallEventListener {
    void onRemoteInvitationReceived(RemoteInvitation invitation);

    void onRemoteInvitationRefused(RemoteInvitation invitation);
}

// Stand-in for the Agora RTM call-invitation manager. Accepting or refusing an invitation answers
// through the given callback (and a refusal through the event listener too). Nothing dials in from
// outside, so receiveInvitation below is how a test or the start runner rings the logged-in user.
package io.agora.rtm;

public class RtmCallManager {
    private volatile RtmCallEventListener listener;

    RtmCallManager() {
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        RtmCallEventListener l = listener;
        if (l != null) {
            l.onRemoteInvitationRefused(invitation);
        }
    }

    /**
     * Test hook (stand-in only): user {@code callerId} invites the user logged in on the process's
     * RtmClient to join {@code channelId}. The invitation goes to that client's call event listener
     * on the calling thread (call it on the main thread from a test).
     *
     * @return the delivered invitation, or null when no client is logged in or no listener is set
     */
    public static RemoteInvitation receiveInvitation(String callerId, String channelId, String content) {
        RtmClient client = RtmClient.current;
        if (client == null || client.getAccount() == null) {
            return null;
        }
        RtmCallEventListener l = client.getRtmCallManager().listener;
        if (l == null) {
            return null;
        }
        RemoteInvitation invitation = new RemoteInvitation(callerId, channelId, content);
        l.onRemoteInvitationReceived(invitation);
        return invitation;
    }
}

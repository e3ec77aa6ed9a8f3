// Stand-in for an Agora RTM call invitation another user sent to this one.
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private final String response = "";

    RemoteInvitation(String callerId, String channelId, String content) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Always empty in this stub, unlike Agora's, which returns what setResponse stored.
     */
    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "RemoteInvitation{" + callerId + " -> " + channelId + "}";
    }
}

// Stand-in for an Agora RTM call invitation this user sent (type only: the app sends none).
package io.agora.rtm;

public class LocalInvitation {
    private final String response = "";

    LocalInvitation() {
    }

    public String getResponse() {
        return response;
    }
}

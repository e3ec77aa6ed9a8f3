// Stand-in for the Agora RTM client (a signalling service): one client per process; login succeeds
// for any non-empty user id, and while logged in the client's call manager receives the invitations
// that RtmCallManager.receiveInvitation hands in. Results come back on the calling thread.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    /** Error codes: a bad user id, and "already logged in" (the app ignores 8). */
    public static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
    public static final int LOGIN_ERR_ALREADY_LOGIN = 8;

    /** The process's client: the last one created. */
    static volatile RtmClient current;

    private final RtmCallManager callManager = new RtmCallManager();
    private volatile String account;

    private RtmClient() {
    }

    public static RtmClient createInstance(Context context, String appId) {
        RtmClient client = new RtmClient();
        current = client;
        return client;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        ErrorInfo error = null;
        synchronized (this) {
            if (userId == null || userId.isEmpty()) {
                error = new ErrorInfo(LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
            } else if (account != null) {
                error = new ErrorInfo(LOGIN_ERR_ALREADY_LOGIN, "already logged in as " + account);
            } else {
                account = userId;
            }
        }
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(error);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        account = null;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    String getAccount() {
        return account;
    }
}

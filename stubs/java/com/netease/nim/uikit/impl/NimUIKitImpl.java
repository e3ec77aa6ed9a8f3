package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase UIKit's NimUIKitImpl: in place of the IM server, an in-memory store of
 * one-to-one sessions that the chat window and the recent-contacts list share.
 */
public class NimUIKitImpl {

    /** Settings of every one-to-one chat window. */
    public static SessionCustomization commonP2PSessionCustomization = new SessionCustomization();

    /** Messages per peer account, the most recently used session last. */
    private static final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();

    /** The UIKit's note of the logged-in account; the stand-in's store needs none. */
    public static void loginSuccess(String account) {
    }

    /** Sends a text to the peer: it is kept in that session and the session becomes the most recent. */
    public static synchronized void sendMessage(String peer, String text) {
        List<IMMessage> messages = sessions.remove(peer);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(new TextMessage(text));
        sessions.put(peer, messages);
    }

    public static synchronized List<IMMessage> getMessages(String peer) {
        List<IMMessage> messages = sessions.get(peer);
        return messages == null ? new ArrayList<IMMessage>() : new ArrayList<>(messages);
    }

    /** Peer accounts of the sessions, the most recent first. */
    public static synchronized List<String> getRecentContacts() {
        List<String> contacts = new ArrayList<>(sessions.keySet());
        Collections.reverse(contacts);
        return contacts;
    }

    private static class TextMessage implements IMMessage {
        private final String content;

        TextMessage(String content) {
            this.content = content;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}

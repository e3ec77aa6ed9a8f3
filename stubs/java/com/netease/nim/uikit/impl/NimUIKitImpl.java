package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase UIKit's NimUIKitImpl: the current IM account and, in place of the IM
 * server, an in-memory store of one-to-one sessions that the chat window and the recent-contacts
 * list share.
 */
public class NimUIKitImpl {

    /** Settings of every one-to-one chat window. */
    public static SessionCustomization commonP2PSessionCustomization = new SessionCustomization();

    private static String account;

    /** Messages per peer account, the most recently used session last. */
    private static final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();

    public static void loginSuccess(String account) {
        NimUIKitImpl.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** Sends a text to the peer: it is kept in that session and the session becomes the most recent. */
    public static synchronized IMMessage sendMessage(String peer, String text) {
        List<IMMessage> messages = sessions.remove(peer);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        IMMessage message = new TextMessage(peer, text);
        messages.add(message);
        sessions.put(peer, messages);
        return message;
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
        private final String sessionId;
        private final String content;

        TextMessage(String sessionId, String content) {
            this.sessionId = sessionId;
            this.content = content;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}

/*
 * Only messages sent from this window exist, and each one shows in the own-message format. The
 * UIKit's fragment sends through the IM service and also lists the peer's messages.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase UIKit MessageFragment: the chat window with the account in the
 * "account" argument: the session's messages and an input with a send button. Sent messages are
 * kept in NimUIKitImpl's in-memory store (no IM server).
 */
public class MessageFragment extends Fragment {

    private int containerId;
    private String account;
    private ArrayAdapter<String> adapter;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
        account = getArguments() == null ? null : getArguments().getString("account");
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.nim_message_list);
        list.setAdapter(adapter);
        final EditText input = view.findViewById(R.id.nim_message_input);
        view.findViewById(R.id.nim_message_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(account)) {
                return;
            }
            NimUIKitImpl.sendMessage(account, text);
            input.setText("");
            showMessages();
        });
        showMessages();
        return view;
    }

    private void showMessages() {
        adapter.clear();
        for (IMMessage message : NimUIKitImpl.getMessages(account)) {
            adapter.add(getString(R.string.nim_message_mine, message.getContent()));
        }
    }
}

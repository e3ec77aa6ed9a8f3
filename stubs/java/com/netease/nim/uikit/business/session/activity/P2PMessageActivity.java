package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.ui.NimCommonTitleBar;

/**
 * Stand-in for the (customised) NetEase UIKit P2PMessageActivity: the one-to-one chat screen with
 * the account given in the "account" extra: a title bar with that account over the chat window
 * (MessageFragment) that fragment() builds.
 */
public class P2PMessageActivity extends FragmentActivity {

    protected NimCommonTitleBar mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        mTitle = new NimCommonTitleBar(this);
        mTitle.getCenterText().setTextColor(Color.DKGRAY);
        showSession();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopened (single top) for another account: show that session.
        setIntent(intent);
        showSession();
    }

    private void showSession() {
        mTitle.setTitle(getIntent().getStringExtra("account"));
        MessageFragment fragment = fragment();
        int container = fragment.getContainerId() != 0 ? fragment.getContainerId() : R.id.message_fragment_container;
        getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
    }

    /** The chat window for this screen's extras. */
    protected MessageFragment fragment() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }
}

/*
 * Hosts the NIM UI kit's recent-contacts list as a fragment under a white title bar and opens a
 * one-to-one chat when an entry is tapped. start copies the extras of an optional intent into the
 * launch intent, and initViews sets up the title and then the fragment.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.second;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.ToChatUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

public class NimChatActivity extends BaseProtocolActivity {
    private FrameLayout fl_content;

    public NimChatActivity() {
        super(R.layout.activity_nim_chat);
    }

    RecentContactsFragment fragment;

    @Override
    public void findIds() {
        fl_content = findViewById(R.id.fl_content);
    }

    @Override
    public void initViews() {
        // Clears the window background so only the layout and the fragment are drawn.
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的消息", R.color.main_black);

        initFragment();
    }

    /**
     * Only the extras of the given intent are carried over, not its action, data or component; a
     * null intent starts the screen with no extras.
     */
    public static void start(Context context, Intent intent) {
        Intent intentr = new Intent();
        intentr.setClass(context, NimChatActivity.class);
        if (intent != null) {
            intentr.putExtras(intent);
        }
        context.startActivity(intentr);
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the fragment manager has restored the earlier fragment; it is reused,
        // and a new one is created and added only when there is none.
        fragment = (RecentContactsFragment) getSupportFragmentManager().findFragmentById(fl_content.getId());
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            Bundle arguments = new Bundle();
            // Hides the fragment's own title so only this activity's title bar shows.
            arguments.putBoolean("titleVisibility", false);
            fragment.setArguments(arguments);
            transaction.add(fl_content.getId(), fragment);
        }
        // The listener is set on both new and reused fragments, so taps still work after the
        // activity is recreated.
        fragment.setOnTemClickListener(new RecentContactsFragment.OnTemClickListener() {
            @Override
            public void onItemClick(String id) {
                // Opens a one-to-one message screen for the tapped entry's id.
                new ToChatUtil().init(NimChatActivity.this).toP2PMessage(id);
            }
        });
        // Committed even when nothing was added, in which case the transaction is empty.
        transaction.commit();
    }

}

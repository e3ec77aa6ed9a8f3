/*
 * Customizes the UIKit one-to-one chat screen. mstart puts the contact account, session
 * customization and optional anchor message into an Intent under the keys "account",
 * "customization" and "anchor". On creation the parent class runs first, then the title bar is
 * restyled. fragment() builds a MessageFragment from those same intent extras, marks it as P2P and
 * places it in the message container. The end-visit listener sits in a static field, so every
 * instance of the activity sees the same listener.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common.nim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.edu.beldenia.bigdata.mc.doctor.R;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 应用自定义p2p聊天窗
 */

public class MyP2PMessageActivity extends P2PMessageActivity {
    /**
     * Static, so a listener set through any instance is the one every chat screen sees.
     */
    static EndOnlineVisitListener endOnlineVisitListener;

    public void setEndOnlineVisitListener(EndOnlineVisitListener endOnlineVisitListener) {
        MyP2PMessageActivity.endOnlineVisitListener = endOnlineVisitListener;
    }

    public static void mstart(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        // The anchor extra is left out entirely when no message is given.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, MyP2PMessageActivity.class);
        // If this activity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the parent's setup has completed before the title is
        // restyled.
        initTitleBar();
    }

    private void initTitleBar() {
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.drawable.nim_ic_return);
    }


    //替换默认的消息Fragment
    @Override
    protected MessageFragment fragment() {
        // Reuses the launch extras, so the fragment receives the account, customization and anchor
        // that mstart stored, plus the session type added next.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container); // 设置聊天窗口
        return fragment;
    }


    /**
     * Stretches the dialog to full width with content-sized height, then pads its decor view; for
     * example, passing all zeros lets the content reach the window edges.
     */
    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialogWindow.getDecorView().setPadding(left, top, right, bottom);
    }

    //结束在线对话回调接口
    public interface EndOnlineVisitListener {
        /**
         * Receives the activity that hosts the chat being ended.
         */
        void endOnlineVisit(Activity activity);
    }
}

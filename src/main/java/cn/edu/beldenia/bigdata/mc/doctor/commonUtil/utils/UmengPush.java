/*
 * Registers the device with Umeng push and, only after that succeeds, binds the given user id as
 * an alias of type "uid". Both steps are asynchronous. Their outcomes are only logged and nothing
 * is returned to the caller. A failed registration skips the alias binding.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

// 友盟推送 别名绑定
public class UmengPush {

    public static final String UM_ALIAS = "uid";

    // 绑定别名
    public void setAlias(Context context, String userId) {
        // Fetches the shared PushAgent for this context.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // Binding waits for a device token, so the alias is attached only to a device that
                // registered successfully.
                mPushAgent.setAlias(userId, UM_ALIAS, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("anet.DownloadManager","别名绑定成功：："+"--------> userId= "+userId);
                    }
                });

                Log.i("anet.DownloadManager","注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("anet.DownloadManager","注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

}

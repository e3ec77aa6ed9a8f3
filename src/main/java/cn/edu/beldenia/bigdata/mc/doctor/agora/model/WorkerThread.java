/*
 * Owns the RTC engine and the RTM client. run() builds the config, engine and client on this
 * thread, registers the event handler's listeners, tries an RTM login, then sets mReady and wakes
 * any waiters. Callers start the thread and call waitForReady() before using the getters, which
 * depend on fields that run() sets. loginRtm can also be called from other threads through
 * MyEngineEventHandler.addEventHandler; it shares this object's monitor with the login-failure
 * callback.
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

import android.content.Context;
import android.text.TextUtils;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

/**
 * 音视频初始化线程：创建通话配置、RTC 引擎和 RTM 客户端，并用本地保存的用户 id 登录 RTM，
 * 让呼叫邀请经 MyEngineEventHandler 送到各界面。准备好后 waitForReady() 返回，线程结束。
 */
public class WorkerThread extends Thread {
    private final Context mContext;
    private final MyEngineEventHandler mEngineEventHandler;
    private EngineConfig mEngineConfig;
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;
    /**
     * Guarded by this object's monitor. It changes once, from false to true, at the end of run().
     */
    private boolean mReady;
    /**
     * The account RTM is logged in (or logging in) with; null when none.
     */
    private String mRtmAccount;

    public WorkerThread(Context context) {
        super("WorkerThread");
        mContext = context;
        mEngineEventHandler = new MyEngineEventHandler(this);
    }

    @Override
    public void run() {
        String appId = mContext.getString(R.string.agora_app_id);
        mEngineConfig = new EngineConfig();
        // The call listener is set before the login, so invitations arriving right after login
        // reach MyEngineEventHandler.
        mRtcEngine = RtcEngine.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
        mRtmClient = RtmClient.createInstance(mContext, appId);
        mRtmClient.getRtmCallManager().setEventListener(mEngineEventHandler.mRtmCallEventListener);
        // Does nothing when no user id is saved yet; a later addEventHandler call retries once one
        // exists.
        loginRtm();
        // mReady is written under the same monitor that waitForReady waits on, so the wake-up
        // cannot slip in between its check and wait().
        synchronized (this) {
            mReady = true;
            notifyAll();
        }
    }

    public synchronized void waitForReady() {
        // The loop handles spurious wake-ups. An interrupt stops the wait early and restores the
        // interrupt flag, and the method returns even though mReady may still be false.
        while (!mReady) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Logs in to RTM with the saved user id, unless already logged in with it; a new id (another
     * user signed in) replaces the old login. Without a user id nothing happens.
     */
    synchronized void loginRtm() {
        final String account = LoginManager.getUserId();
        // A null client means run() has not reached this point. The equals check skips a repeat
        // login for the same user, including one that is still in progress.
        if (mRtmClient == null || TextUtils.isEmpty(account) || account.equals(mRtmAccount)) {
            return;
        }
        if (mRtmAccount != null) {
            // When switching users, the previous account is logged out first, and the result of
            // that logout is ignored.
            mRtmClient.logout(null);
        }
        // Recorded before the asynchronous login, so a concurrent call with the same id returns
        // early.
        mRtmAccount = account;
        mRtmClient.login(null, account, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                mEngineEventHandler.onLoginSuccess(account);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Clears the account only if it is still the one that failed, so a failed older
                // login cannot wipe a newer account. The next loginRtm call then retries.
                synchronized (WorkerThread.this) {
                    if (account.equals(mRtmAccount)) {
                        mRtmAccount = null;
                    }
                }
                mEngineEventHandler.onLoginFailed(account, errorInfo);
            }
        });
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public RtmCallManager getRtmCallManager() {
        return mRtmClient.getRtmCallManager();
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }
}

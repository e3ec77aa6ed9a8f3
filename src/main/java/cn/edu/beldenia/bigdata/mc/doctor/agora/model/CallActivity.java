/*
 * Runs one incoming video call. Answering accepts the pending RTM invitation held in config() and,
 * once that succeeds, joins the RTC channel named in the intent. Refusing or pressing back
 * declines the invitation, or leaves the channel if the call was already answered. The join time
 * is set only when onJoinChannelSuccess reports this screen's channel, and end() uses it to
 * compute the call length. Every exit goes through end(), which runs only once because it checks
 * isFinishing().
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;

/**
 * 视频来电：接听（接受 RTM 邀请并加入 RTC 频道，通话中可挂断）或拒绝。
 * 结束时上传通话记录（hungupRecord：频道、是否接听、通话秒数），清掉 config() 里的邀请，以便接收下一次来电；
 * 接听过返回 RESULT_OK，否则 RESULT_CANCELED。
 */
public class CallActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_caller, tv_state, tv_answer, tv_refuse;
    private String mUid, mSubscriber, mChannel;
    private int mMakeOrRece;
    /**
     * Set as soon as answering starts, before the accept succeeds. It decides whether a later
     * refuse means leaving the channel or declining the invitation.
     */
    private boolean isAnswered;
    /** 进入频道的时刻（elapsedRealtime），0：未进入 */
    private long mJoinTime;

    public CallActivity() {
        super(R.layout.activity_call);
    }

    @Override
    public void getIntentData() {
        // Missing extras leave the strings null and mMakeOrRece 0, which hides the answer button.
        mUid = getIntent().getStringExtra("ecUID");
        mSubscriber = getIntent().getStringExtra("exSubscriber");
        mChannel = getIntent().getStringExtra("ecHANEL");
        mMakeOrRece = getIntent().getIntExtra("ecxxMakeOrRece", 0);
    }

    @Override
    public void findIds() {
        tv_caller = findViewById(R.id.tv_caller);
        tv_state = findViewById(R.id.tv_state);
        tv_answer = findViewById(R.id.tv_answer);
        tv_refuse = findViewById(R.id.tv_refuse);

        tv_answer.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        tv_caller.setText(mSubscriber);
        // 只有来电可以接听
        tv_answer.setVisibility(mMakeOrRece == ConstantApp.CALL_IN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_answer:
                answer();
                break;
            case R.id.tv_refuse:
                refuseOrHangUp();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        refuseOrHangUp();
    }

    private void answer() {
        final RemoteInvitation invitation = config().mRemoteInvitation;
        // Ignores a second tap, and a tap after the invitation has been cleared.
        if (isAnswered || invitation == null) {
            return;
        }
        isAnswered = true;
        tv_answer.setVisibility(View.GONE);
        tv_state.setText(R.string.call_connecting);
        tv_refuse.setText(R.string.call_hang_up);
        // Both results are posted with runOnUiThread, so views and finish() are touched only on
        // the UI thread.
        worker().getRtmCallManager().acceptRemoteInvitation(invitation, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinChannel();
                    }
                });
            }

            @Override
            public void onFailure(final ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(errorInfo.getErrorDescription());
                        end(RESULT_CANCELED);
                    }
                });
            }
        });
    }

    private void joinChannel() {
        // The accept can succeed after end() has already run, for example after a back press while
        // connecting, so the join is skipped once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        int uid = 0;    // 0：由引擎分配
        try {
            // A missing or non-numeric uid makes parseInt throw NumberFormatException, including
            // for null, and uid stays 0.
            uid = Integer.parseInt(mUid);
        } catch (NumberFormatException ignored) {
        }
        // A negative return means the join was rejected at once. The screen ends with
        // RESULT_CANCELED, and the record still reports answered as true because answer() already
        // set isAnswered.
        if (rtcEngine().joinChannel(null, mChannel, "", uid) < 0) {
            end(RESULT_CANCELED);
        }
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every registered screen receives every join, so a join for another channel, or
                // one arriving after this screen began finishing, is ignored.
                if (isFinishing() || !channel.equals(mChannel)) {
                    return;
                }
                // Saves the joined channel and the engine's uid in the shared config; end() clears
                // them through config().reset().
                config().mChannel = channel;
                config().mUid = uid;
                // Marks the start of the timed call. Until this runs, mJoinTime stays 0 and the
                // recorded time is 0.
                mJoinTime = SystemClock.elapsedRealtime();
                tv_state.setText(R.string.call_in_progress);
            }
        });
    }

    private void refuseOrHangUp() {
        // Once answered, this path means hang up: it leaves the RTC channel and finishes with
        // RESULT_OK without touching the invitation.
        if (isAnswered) {
            rtcEngine().leaveChannel();
            end(RESULT_OK);
            return;
        }
        RemoteInvitation invitation = config().mRemoteInvitation;
        if (invitation != null) {
            // Declines with no result callback, so a failed refusal goes unreported; the screen
            // ends either way.
            worker().getRtmCallManager().refuseRemoteInvitation(invitation, null);
        }
        end(RESULT_CANCELED);
    }

    private void end(int resultCode) {
        // Several paths can reach end(): a failed accept, a failed join, or a hang-up. Only the
        // first one records the call and finishes.
        if (isFinishing()) {
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("channelId", mChannel);
        record.addProperty("answered", isAnswered);
        // Whole seconds in the channel, by integer division. For example, joining at 10000 ms and
        // ending at 73500 ms gives 63500 / 1000 = 63.
        record.addProperty("time", mJoinTime == 0 ? 0 : (SystemClock.elapsedRealtime() - mJoinTime) / 1000);
        // The upload result is ignored, and the screen finishes without waiting for it.
        RequestUtil.postRequest(this, RequestUtil.getApi().hungupRecord(RequestUtil.bulidRequestBody(record)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
            }
        }, false);
        // Runs before setResult and finish(), so the stored invitation and channel are already
        // cleared when the caller gets the result.
        config().reset();
        setResult(resultCode);
        finish();
    }
}

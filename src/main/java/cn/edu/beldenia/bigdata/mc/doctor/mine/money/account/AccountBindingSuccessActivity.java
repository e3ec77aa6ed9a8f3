/*
 * Shows a confirmation screen after an account is bound, then returns to the account list either
 * when the user taps the right title text or after a countdown driven by handler message 1. The
 * "state" read from the incoming "data" map is put into a fresh map for the list screen, so the
 * list reopens in the same mode it was left in.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:绑定成功
 */
public class AccountBindingSuccessActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_countdown_return;
    private Map<String, Object> map;
    private int state;

    public AccountBindingSuccessActivity() {
        super(R.layout.activity_account_binding_success);
    }

    /**
     * Runs only when extras exist; the "data" map must then hold an Integer under "state", because
     * the cast to int unboxes it.
     */
    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            map = (Map<String, Object>) getIntent().getExtras().getSerializable("data");
            state = (int) map.get("state");
        }
    }

    @Override
    public void findIds() {
        tv_countdown_return = findViewById(R.id.tv_countdown_return);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.hideLeft();
        mTitle.setRightText("完成", R.color.main_purple);
        mTitle.getRightText().setOnClickListener(this);
        // The first message drops count from 4 to 3, so the label reads 3, 2, 1 one second apart,
        // and the fourth message opens the list about three seconds after start.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Both this tap and the countdown end the same way: this screen closes and the
                // list opens with the carried state.
                finish();
                map = new HashMap<String, Object>();
                map.put("state", state);
                startActivity(AccountListActivity.class, map, false);
                break;
        }
    }

    /**
     * Seconds left plus one, because the first message is sent immediately and decrements before
     * anything is shown.
     */
    int count = 4;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count--;
            if (count == 0) {
                map = new HashMap<String, Object>();
                map.put("state", state);
                finish();
                AccountBindingSuccessActivity.this.startActivity(AccountListActivity.class, map, false);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
                tv_countdown_return.setText("页面将会" + count + "秒钟返回");
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 1 keeps a queued tick from opening the list after this screen
        // is gone.
        handler.removeMessages(1);
        if (handler != null) {
            handler = null;
        }
    }

}

/*
 * Shows the result of a cash withdrawal, with the amount and account passed in by the caller and a
 * button that closes the screen. The static startActivity adds the currency sign to the amount;
 * getIntentData reads both strings back and initViews displays them unchanged.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

public class CashWithdrawalSuccessActivity extends BaseProtocolActivity implements View.OnClickListener {
    private String money;
    private String account;
    private TextView tv_finish,tv_account,tv_money;



    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        // Either value is null if the screen was started without these extras, and setText then
        // shows an empty label.
        account = intent.getStringExtra("account");
    }

    public CashWithdrawalSuccessActivity() {
        super(R.layout.activity_cash_withdrawal_success);
    }
    public static void startActivity(Activity activity,String money,String account){
        Intent intent = new Intent(activity,CashWithdrawalSuccessActivity.class);
        // The sign is added here, so callers pass the bare amount; for example, "100.00" is shown
        // as "¥100.00".
        intent.putExtra("money","¥"+money);
        intent.putExtra("account",account);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Only the finish button gets this listener, so onClick handles just that id and closes
        // the screen.
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("提现结果", R.color.main_black);
        tv_account.setText(account);
        tv_money.setText(money);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                finish();
                break;
             default:
                 break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

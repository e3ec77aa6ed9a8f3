/*
 * Withdrawal screen. It loads the available balance from the purse endpoint and lets the user pick
 * a payout account through AccountListActivity. The user then enters an amount and confirms it
 * with a payment password in a dialog. Three pieces of state tie the steps together: balance (the
 * fill-all value and upper limit), item (the chosen account, set in onActivityResult) and the
 * amount text, which is read again at each step. When the password is complete, its MD5 hash is
 * posted with the account and amount, then the screen closes and the success screen opens.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.PayPwdEditText;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class WithdrawActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_account,tv_money,tv_cash,tv_sure;
    private EditText et_money;
    /**
     * Kept as the server's string and parsed only when checked. The default "0" lets fill-all and
     * the upper-limit check work before the balance request returns.
     */
    private String balance = "0";
    /**
     * Ties the account picker's result back to this screen in onActivityResult.
     */
    private final static int REQUEST_CODE = 3001;
    /**
     * Kept as a field so the cancel button's listener can dismiss it.
     */
    Dialog dialog;

    public WithdrawActivity() {
        super(R.layout.activity_withdraw);
    }

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,WithdrawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void findIds() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_account.setOnClickListener(this);
        // The confirm button gets no listener here; initChanges attaches one once a non-zero
        // amount is typed.
        tv_cash.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("提现", R.color.main_black);
        // Runs asynchronously, so balance stays "0" until the response arrives.
        getBalance();

        addTextChanged(et_money);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit so the confirm button follows the current amount.
                initChanges();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The response is parsed into the IncomeModel of the parent money package, not the one in this
     * package. A missing or empty available balance resets the value to "0". A parse exception is
     * printed and leaves the previous balance and text unchanged.
     */
    private void getBalance() {
        Call<ResponseBody> call = RequestUtil.getApi().purse();
        RequestUtil.postRequest(this, call, new PostCallBack(){

            @Override
            public void onSuccess(String result) {
                if (result == null){
                    return;
                }
                try{
                    cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeModel data = RequestUtil.getGson()
                            .fromJson(result, cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeModel.class);
                    if (data == null){
                        return;
                    }
                    if (!TextUtils.isEmpty(data.getAvailableBalance())){
                        balance = data.getAvailableBalance();
                        tv_money.setText( "可用余额" + data.getAvailableBalance() + "元");
                    }else {
                        balance = "0";
                        tv_money.setText("可用余额0元");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                AccountListActivity.startActivityForResult(this, 0, REQUEST_CODE);
                break;
            case R.id.tv_cash:
                // Setting the text fires the watcher, so a non-zero balance also enables the
                // confirm button.
                et_money.setText(balance);
                break;
            case R.id.tv_sure:
                draw();
                break;
        }
    }

    private AccountListModel.BankListBean item;
    /**
     * Checks run in order: an account must be chosen, the amount must be at least 10, and it must
     * not exceed the balance; all are compared as doubles. For example, with balance "25.5", an
     * amount of "30" is rejected and "12" opens the password dialog.
     */
    private void draw(){

        if (item == null){
            ToasterUtil.info("请选择提现账户");
        }else {
            if (Double.parseDouble(getText(et_money)) < 10){
                ToasterUtil.info("最低提现金额10元");
                return;
            }
            if (Double.parseDouble(getText(et_money)) > Double.parseDouble(balance)){
                ToasterUtil.info("提现金额不能大于余额");
                return;
            }
            showPayPwdDialog();
        }
    }

    /**
     * 验证支付密码
     */
    public void showPayPwdDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_pay_pwd, null);
        dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);

        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_money = view.findViewById(R.id.tv_money);

        PayPwdEditText et_pwd = view.findViewById(R.id.input_code);
        et_pwd.initStyle(R.color.transparent, 6, 5, R.color.transparent, R.color.black, 20, R.drawable.et_pay_bg, R.drawable.et_pay_bg);

        // Shows the same amount text that the request will send.
        tv_money.setText(getText(et_money));

        et_pwd.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {//支付密码输入完成后提交提现申请
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("accountId",item.getId());
                jsonObject.addProperty("amount",getText(et_money));
                jsonObject.addProperty("password", HashUtil.md5(str));
                Call<ResponseBody> call = RequestUtil.getApi().withdraw(RequestUtil.bulidRequestBody(jsonObject));
                RequestUtil.postRequest(WithdrawActivity.this, call, new PostCallBack(){
                    @Override
                    public void onSuccess(String result) {
                        ToasterUtil.info("提现申请成功");
                        finish();
                        // The success screen gets the amount text and the chosen account's bank
                        // name.
                        CashWithdrawalSuccessActivity.startActivity(WithdrawActivity.this, getText(et_money), item.getBankName());
                    }
                });
            }
        });

        dialogPadding(dialog);
        dialog.show();
    }

    public void initChanges() {
        // Only these exact strings, or an empty field, count as zero and grey out the button.
        // Anything else, such as "0.5", turns it purple and attaches the click listener.
        if (!getText(et_money).equals("0") &&
                !getText(et_money).equals("0.") &&
                !getText(et_money).equals("0.0") &&
                !getText(et_money).equals("0.00") &&
                getText(et_money).length() != 0
        ) {
            tv_sure.setBackground(getResources().getDrawable(R.drawable.bg_purple2));
            tv_sure.setOnClickListener(this);
        } else {
            tv_sure.setBackground(getResources().getDrawable(R.drawable.bg_box_gray3));
            tv_sure.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account changes only for this request code with RESULT_OK; a cancelled pick keeps
        // the previous account.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    item = (AccountListModel.BankListBean)data.getSerializableExtra("AccountListModel");
                    // Type 1 shows the Alipay label with the full number. Any other type shows the
                    // bank name with the number passed through interceptLength with 4.
                    if (item.getType() == 1){
                        tv_account.setText("支付宝" + "(" + item.getNumber() + ")");
                    }else {
                        tv_account.setText(item.getBankName() + "(" + BaseProtocolActivity.interceptLength(item.getNumber(),4) + ")");
                    }
                }
        }
    }
}

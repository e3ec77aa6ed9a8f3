/*
 * A two-stage screen sets or resets the user's payment password. In stage one, the phone number
 * and SMS code are checked by the validateCode request. On success, step moves from STEP_1 to
 * STEP_2 and the password panel replaces the phone panel. The PayPwdEditText is then filled twice:
 * the first entry moves step to STEP_3, and a matching second entry calls setPwd. setPwd posts the
 * code, the phone and both hashed entries, then closes the screen on success.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.paypwd;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.PayPwdEditText;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.TelNumUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

public class SetPayPwdActivity extends BaseProtocolActivity implements View.OnClickListener {


    /**
     * Stage markers for step: 1 = verifying the SMS code, 2 = first password entry, 3 =
     * confirmation entry; step starts at STEP_1.
     */
    private static int STEP_1 = 1;
    private static int STEP_2 = 2;
    private static int STEP_3 = 3;
    private int step = STEP_1;
    private EditText et_code;
    private TextView tv_code;
    private PayPwdEditText input_code;
    private TextView tv_pay_tip;
    private LinearLayout ll_part1;
    private LinearLayout ll_part2;
    private TextView et_phone;
    /**
     * First completed password entry, kept so the confirmation can be compared against it.
     */
    private String pwd1;
    /**
     * Only chooses between the reset and set titles; the flow itself is the same either way.
     */
    private boolean hasPayPwd;
    /**
     * Second completed entry, compared with pwd1 before anything is sent.
     */
    private String pwd2;

    public SetPayPwdActivity() {
        super(R.layout.activity_set_paypwd);
    }

    /**
     * Reads the flag only when the extra exists, so a launch without it leaves hasPayPwd false and
     * shows the set title.
     */
    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        if(intent.hasExtra("hasPayPwd")){
            hasPayPwd = intent.getBooleanExtra("hasPayPwd",false);
        }
    }

    /**
     * Always puts the hasPayPwd extra, so a screen opened through this helper never falls back to
     * the default.
     */
    public static void startActivity(Activity activity, boolean hasPayPwd) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        intent.putExtra("hasPayPwd", hasPayPwd);
        activity.startActivity(intent);
    }

    /**
     * Both the send-code label and the next button go to this activity's onClick, which tells them
     * apart by view id.
     */
    @Override
    public void findIds() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        input_code = findViewById(R.id.input_code);
        input_code.initStyle(R.color.transparent,6,5,R.color.transparent, R.color.black,20,R.drawable.et_pay_bg,R.drawable.et_pay_bg);
        tv_pay_tip = findViewById(R.id.tv_pay_tip);
        ll_part1 = findViewById(R.id.ll_part1);
        ll_part2 = findViewById(R.id.ll_part2);
    }

    /**
     * Depends on hasPayPwd already being read by getIntentData, because the title is chosen from
     * it here.
     */
    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        if(hasPayPwd){
            mTitle.setTitle("重置支付密码",R.color.main_black);
        }else {
            mTitle.setTitle("设置支付密码",R.color.main_black);
        }
        // Prefills the phone field with the logged-in user's number from LoginManager.
        et_phone.setText(LoginManager.getPhone());

        // Fires each time the password box is filled; in STEP_1 neither branch matches, so a
        // finished entry then is ignored.
        input_code.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                if(step == STEP_2){
                    pwd1 = str;
                    // Clearing the box lets the confirmation be typed from empty while pwd1 keeps
                    // the first value.
                    input_code.clearText();
                    tv_pay_tip.setText("再次输入，以确认密码");
                    step = STEP_3;
                }else if(step == STEP_3){
                    pwd2 = str;
                    // On mismatch only a toast is shown; step stays STEP_3, so the next finished
                    // entry is again compared with the same pwd1.
                    if(!pwd2.equals(pwd1)){
                        ToasterUtil.info("两次密码不一致");
                    }else{
                        setPwd();
                    }
                }
            }
        });
    }

    /**
     * Sends the code and phone again together with the passwords, so the server receives the
     * values checked in stage one. On success it toasts and finishes.
     */
    private void setPwd() {
        isControl.add(false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", getText(et_code));
        jsonObject.addProperty("phone", getText(et_phone));
        // Both entries go through HashUtil.md5 rather than as typed; they are equal by this point,
        // so both fields carry the same hash.
        jsonObject.addProperty("password", HashUtil.md5(pwd1));
        jsonObject.addProperty("confirmPassword", HashUtil.md5(pwd2));
        RequestUtil.postRequest(this, RequestUtil.getApi().setPayPwd(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    ToasterUtil.info("设置成功");
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_code:
                // The phone text is passed as the request value, while sendCode's checks read
                // et_phone directly.
                sendCode(getText(et_phone));
                break;
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns: empty phone, length other than
     * 11 (a 10-digit entry stops here), TelNumUtil rejection, then an empty code.
     */
    private void next() {
        if (getText(et_phone).isEmpty()) {
            ToasterUtil.info("请输入手机号");
            return;
        } else if (getText(et_phone).length() != 11) {
            ToasterUtil.info("请输入11位手机号");
            return;
        } else if (!TelNumUtil.isValidPhoneNumber(getText(et_phone))) {
            ToasterUtil.info("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(getText(et_code))) {
            ToasterUtil.info("请输入验证码");
            return;
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", getText(et_code));
            jsonObject.addProperty("phone", getText(et_phone));
            // Only a successful validateCode response advances to STEP_2 and swaps the panels; on
            // any other outcome the screen stays in stage one.
            RequestUtil.postRequest(this, RequestUtil.getApi().validateCode(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        step = STEP_2;
                        ll_part1.setVisibility(View.GONE);
                        ll_part2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs the same three phone checks as next but no code check, since the code has not been sent
     * yet.
     */
    private void sendCode(String phone) {
        if (getText(et_phone).isEmpty()) {
            ToasterUtil.info("请输入手机号");
            return;
        } else if (getText(et_phone).length() != 11) {
            ToasterUtil.info("请输入11位手机号");
            return;
        } else if (!TelNumUtil.isValidPhoneNumber(getText(et_phone))) {
            ToasterUtil.info("请输入正确的手机号码");
            return;
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("phone", phone);
            RequestUtil.postRequest(this, RequestUtil.getApi().sendCode(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
                @Override
                public void onSuccess(String result) {
                    // The countdown on the send label starts only after the server accepts the
                    // send request.
                    startCountDown(tv_code);
                }
            });
        }
    }
}

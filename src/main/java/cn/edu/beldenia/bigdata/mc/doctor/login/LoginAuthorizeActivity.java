/*
 * Links a third-party openId to a phone number after LoginAccountActivity found no existing
 * binding. The phone, openId and iconUrl arrive as intent extras. The user first requests an SMS
 * code for a validated number, then submits the phone and code. That submission, together with the
 * openId, icon and stored role, goes to the bind API. On success the response is saved as in
 * password login, the logged-in flag is set, this screen finishes and the main screen opens.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.TelNumUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UmengPush;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

public class LoginAuthorizeActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_phone, et_code;
    private TextView tv_next, tv_code;

    private Map<String, Object> map;
    private String phone, openId, iconUrl;
    private static String TAG = "LoginAuthorizeActivity";

    public LoginAuthorizeActivity() {
        super(R.layout.activity_authorize_login);
    }

    /**
     * startActivity always puts all three extras, so each check passes even when the value put in
     * was null.
     */
    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }

        if (intent.hasExtra("openId")) {
            openId = intent.getStringExtra("openId");
        }

        if (intent.hasExtra("iconUrl")) {
            iconUrl = intent.getStringExtra("iconUrl");
        }

    }

    public static void startActivity(Activity context, String phone, String openId, String iconUrl) {
        Intent intent = new Intent(context, LoginAuthorizeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("openId", openId);
        intent.putExtra("iconUrl", iconUrl);
        context.startActivity(intent);
    }

    @Override
    public void findIds() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        tv_next = findViewById(R.id.tv_next);
        tv_code = findViewById(R.id.tv_code);

        tv_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // The number is prefilled only when one was passed, so an empty field keeps its hint.
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                sendCode(getText(et_phone));
                break;
            case R.id.tv_next:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Only the phone number is validated; an empty code is still sent to the bind API.
        if (getText(et_phone).isEmpty()) {
            ToasterUtil.info("请输入手机号");
        } else if (getText(et_phone).length() != 11) {
            ToasterUtil.info("请输入11位手机号");
        } else if (!TelNumUtil.isValidPhoneNumber(getText(et_phone))) {
            ToasterUtil.info("请输入正确的手机号码");
        } else {
            bind(getText(et_phone), getText(et_code));
        }
    }

    /**
     * The checks read et_phone directly, which holds the same text the caller passed as phone.
     */
    private void sendCode(String phone) {
        if (getText(et_phone).isEmpty()) {
            ToasterUtil.info("请输入手机号");
        } else if (getText(et_phone).length() != 11) {
            ToasterUtil.info("请输入11位手机号");
        } else if (!TelNumUtil.isValidPhoneNumber(getText(et_phone))) {
            ToasterUtil.info("请输入正确的手机号码");
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("phone", phone);
            RequestUtil.postRequest(this,
                    RequestUtil.getApi().sendCode(RequestUtil.bulidRequestBody(jsonObject)),
                    new PostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The countdown on tv_code starts only after the server accepts the
                            // request, so a failed send leaves the button usable.
                            startCountDown(tv_code);
                        }
                    });
        }
    }

    /**
     * 绑定
     *
     * @param phone
     * @param code
     */
    private void bind(String phone, String code) {
        isControl.add(false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("iconUrl", iconUrl);
        jsonObject.addProperty("openId", openId);
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("phone", phone);
        // The role stored by ChoiceStatusActivity is sent as "source", as in the other login
        // requests.
        jsonObject.addProperty("source", LoginManager.getLoginType());
        RequestUtil.postRequest(this,
                RequestUtil.getApi().bind(RequestUtil.bulidRequestBody(jsonObject)),
                new PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A null reply or a null parse result returns without feedback, and any
                        // exception is printed and swallowed.
                        if (result == null) return;
                        try {
                            LoginModel response = RequestUtil.getGson().fromJson(result, LoginModel.class);
                            if (response == null) return;

                            // The id is turned into text with + "" before it becomes the push
                            // alias.
                            new UmengPush().setAlias(getApplicationContext(), response.getId() + "");
                            LoginManager.saveLoginResponse(response);
                            // 已经登录成功
                            LoginManager.savePwdOut(true);
                            finish();
                            intoMain();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Sets a password in one of two modes, chosen by whether a phone number arrived in the intent.
 * With no phone, the hashed password is sent alone to the updatePwd endpoint and LoginManager
 * records that a password now exists. With a phone, the hash goes to the password endpoint
 * together with the phone, the optional verification code and the login type, and the reply is
 * stored as the new login. Both modes need at least six characters, hash the input with MD5, and
 * on success close this screen and call intoMain.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UmengPush;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 设置密码和忘记密码页面
 */
public class SetPasswordActivity extends BaseProtocolActivity implements View.OnClickListener {


    private EditText et_password1;
    private TextView tv_login;
    private String phone;
    private HashMap<String, Object> map;
    /**
     * Verification code from the intent; when it is null or empty, setPwd leaves it out of the
     * request.
     */
    private String code;

    public SetPasswordActivity() {
        super(R.layout.activity_set_password);
    }


    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // startActivity always puts both extras, so hasExtra is true even for a null value.
        // getStringExtra then yields null, which TextUtils.isEmpty treats as empty.
        if (intent.hasExtra("phone")){
            phone = intent.getStringExtra("phone");
        }
        if (intent.hasExtra("code")){
            code = intent.getStringExtra("code");
        }

    }

    public static void startActivity(Activity activity ,String phone,String code) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("code",code);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        et_password1 = (EditText) findViewById(R.id.et_password1);
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
    }


    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.transparent_color);
        mTitle.setLeftText("返回",R.color.main_purple2);
        mTitle.setLeftColorFilter(R.mipmap.ic_title_left,R.color.main_purple2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                validate();
                break;
        }

    }

    private void validate() {

        // Empty and too-short input show the same prompt. For example, abc12 has length 5 and is
        // rejected, while abc123 passes.
        if (getText(et_password1).equals("")) {
            ToasterUtil.info(getResources().getString(R.string.set_password1));
        } else if (getText(et_password1).length() < 6) {
            ToasterUtil.info(getResources().getString(R.string.set_password1));
        }else {
                String password = HashUtil.md5(getText(et_password1));
            // The phone picks the mode: without one, only the password goes to updatePwd; with
            // one, setPwd also sends the phone and code.
            if (TextUtils.isEmpty(phone)){
                updatePwd(password);
            } else {
                setPwd(password);
            }


        }
    }

    private void setPwd(String password) {
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(code)){
            jsonObject.addProperty("code", code);
        }
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("phone",phone);
        // source carries the login type read from LoginManager.
        jsonObject.addProperty("source", LoginManager.getLoginType());
        Call<ResponseBody> call = RequestUtil.getApi().password(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(SetPasswordActivity.this, call, new PostCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // 设置成功即登录（忘记密码时此前未登录）
                    LoginModel response = RequestUtil.getGson().fromJson(result, LoginModel.class);
                    // If the reply parses to null, nothing is saved, but the screen still closes
                    // and intoMain runs. A parse exception skips both.
                    if (response != null) {
                        // The push alias is set to the returned id before the login reply is
                        // saved.
                        new UmengPush().setAlias(getApplicationContext(), response.getId());
                        LoginManager.saveLoginResponse(response);
                    }
                    finish();
                    intoMain();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void updatePwd(String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password",password);
        Call<ResponseBody> call = RequestUtil.getApi().updatePwd(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(SetPasswordActivity.this, call, new PostCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Marks the account as having a password, so the next handlerPwd call in
                    // MineFragment routes to ModifyPasswordActivity.
                    LoginManager.saveHasPassword(true);
                    finish();
                    intoMain();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

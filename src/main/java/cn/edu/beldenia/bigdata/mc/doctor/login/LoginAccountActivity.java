/*
 * Password login screen that also routes to SMS-code login, password reset, role change and WeChat
 * login. On the password path, the phone number is validated and the password is hashed before
 * both go to the login API. On success, the response id becomes the push alias and LoginManager
 * stores the response before the main screen opens. The WeChat path fetches the openid and icon
 * through UMShareAPI and sends them to the authorize API. An empty reply there means no account is
 * bound yet, so LoginAuthorizeActivity collects a phone and a code. Both requests send the role
 * stored by ChoiceStatusActivity as "source".
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.EditTextUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.TelNumUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UmengPush;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginAccountActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_account, et_password;

    private CheckBox cb_show_password;

    private TextView tv_login, tv_login_phone, tv_forget_password, tv_role, tv_change_role;

    private ImageView iv_login_wx;

    private Map<String, Object> map;

    private ProgressDialog dialog;

    /**
     * Prefilled account number from the launching intent; it stays null when no "phone" extra was
     * passed.
     */
    private String phone;

    private static String TAG = "LoginAccountActivity";

    public LoginAccountActivity() {
        super(R.layout.activity_login_account);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
    }

    /**
     * The phone extra is added only when non-empty. With isFront, NEW_TASK plus CLEAR_TASK clears
     * the existing task, so this screen is left as its only activity.
     */
    public static void startActivity(Activity context, String phone, boolean isFront) {
        Intent intent = new Intent(context, LoginAccountActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        if (isFront) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void findIds() {
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);

        cb_show_password = findViewById(R.id.cb_show_password);

        tv_login = findViewById(R.id.tv_login);
        tv_login_phone = findViewById(R.id.tv_login_phone);
        tv_forget_password = findViewById(R.id.tv_forget_password);

        iv_login_wx = findViewById(R.id.iv_login_wx);

        tv_change_role = findViewById(R.id.tv_change_role);
        tv_role = findViewById(R.id.tv_role);

        tv_login.setOnClickListener(this);
        tv_login_phone.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);

        iv_login_wx.setOnClickListener(this);

        tv_change_role.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        et_account.setText(phone);

        dialog = new ProgressDialog(this);

        // Toggling the checkbox switches et_password between visible and masked text, and the
        // field keeps its contents.
        cb_show_password.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                EditTextUtil.showPassword(et_password);
            } else {
                EditTextUtil.hidePassword(et_password);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is set in onResume rather than initViews, so it is refreshed whenever this
        // screen returns to the front, for example after a role change.
        checkRole();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login:
                // The checks run in order, and only the first one that fails shows a toast. For
                // example, the 10-digit "1380013800" gets the 11-digit prompt and never reaches
                // TelNumUtil.
                if (getText(et_account).isEmpty()) {
                    ToasterUtil.info("请输入手机号");
                } else if (getText(et_account).length() != 11) {
                    ToasterUtil.info("请输入11位手机号");
                } else if (!TelNumUtil.isValidPhoneNumber(getText(et_account))) {
                    ToasterUtil.info("请输入正确的手机号码");
                } else if (getText(et_password).isEmpty()) {
                    ToasterUtil.info("请输入密码");
                } else {
                    // The password is passed through HashUtil.md5, and only that result is sent to
                    // the server.
                    String md5 = HashUtil.md5(et_password.getText().toString());
                    loginPassword(getText(et_account), md5);
                }
                break;
            case R.id.tv_login_phone:
                loginPhone();
                break;
            case R.id.tv_forget_password:
                // Passes whatever is typed in the account field, which may be empty, for the reset
                // screen to prefill.
                ResetPwdActivity.startActivity(this, getText(et_account));
                break;
            case R.id.iv_login_wx:
                // 第三方登录
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_change_role:
                changeRole();
                break;
        }
    }

    private void changeRole() {
        // This screen is not finished here, so it stays underneath the chooser.
        startActivity(ChoiceStatusActivity.class);
    }

    private void checkRole() {
        // Any stored type other than TYPE_DOC, including a value that was never set, shows the
        // nurse label.
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            tv_role.setText("我是医生");
        } else {
            tv_role.setText("我是护士");
        }
    }

    /**
     * 页面跳转到【登录】
     */
    private void loginPhone() {
        // Hands over the typed number, then finishes so that Back from the phone login does not
        // return here.
        LoginPhoneActivity.startActivity(this, getText(et_account));
        finish();
    }

    //登录
    private void loginPassword(String phone, String pwd) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", pwd);
        jsonObject.addProperty("phone", phone);
        // The role chosen on ChoiceStatusActivity is sent so the server knows whether a doctor or
        // a nurse is logging in.
        jsonObject.addProperty("source", LoginManager.getLoginType());
        RequestUtil.postRequest(this,
                RequestUtil.getApi().login(RequestUtil.bulidRequestBody(jsonObject)),
                new PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A null reply or a null parse result returns silently and leaves the user
                        // on this screen. A parse or save exception is printed and swallowed in
                        // the same way.
                        if (result == null) return;
                        try {
                            LoginModel response = RequestUtil.getGson().fromJson(result, LoginModel.class);
                            if (response == null) return;

                            // The push alias is bound to the account id before the response is
                            // stored. After that, the main screen opens and this screen closes.
                            new UmengPush().setAlias(getApplicationContext(), response.getId());
                            LoginManager.saveLoginResponse(response);
                            intoMain();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 第三方登录
     *
     * @param platForm
     */
    private void authorization(SHARE_MEDIA platForm) {
        // Asks UMShareAPI for the user's profile on the given platform; the result arrives later
        // in one of the listener callbacks below.
        UMShareAPI.get(this).getPlatformInfo(this, platForm, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                MyLogUtil.d("授权完成", "onComplete 成功了，授权完成");
                // Each value is read from the map the platform returned, and a missing key yields
                // null. Only openid and iconurl are passed on.
                String uid = info.get("uid");
                String openid = info.get("openid");
                String unionid = info.get("unionid");//比较重要，唯一识别码
                String access_token = info.get("access_token");
                String refresh_token = info.get("refresh_token");
                String expires_in = info.get("expires_in");
                String name = info.get("name");
                String gender = info.get("gender");
                String iconurl = info.get("iconurl");
                userAuthorize(openid, iconurl);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Errors and cancellations are only logged, so the user stays on this screen with
                // no message.
                MyLogUtil.d("授权失败", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                MyLogUtil.d("授权取消", "onCancel 授权取消");
            }
        });
    }

    /**
     * 用户授权
     *
     * @param openId
     */
    private void userAuthorize(String openId, String iconurl) {
        // The body carries the openId, the constant type 1 and the role; the icon is included only
        // when non-empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("openId", openId);
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("source", LoginManager.getLoginType());
        if (!TextUtils.isEmpty(iconurl)) {
            jsonObject.addProperty("iconUrl", iconurl);
        }
        RequestUtil.postRequest(this,
                RequestUtil.getApi().authorize(RequestUtil.bulidRequestBody(jsonObject)),
                new PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // An empty reply (null or "") means no account is linked to this
                            // openId. The binding screen then gets the typed phone, the openId and
                            // the icon, and this screen stays open.
                            if (TextUtils.isEmpty(result)) {
                                // 页面跳转到手机号授权界面
                                LoginAuthorizeActivity.startActivity(LoginAccountActivity.this,
                                        getText(et_account), openId, iconurl);
                            } else {
                                // 实现登录动作
                                LoginModel response = RequestUtil.getGson().fromJson(result, LoginModel.class);
                                // The remaining steps are the same save-and-enter sequence as
                                // password login, except that finish is called before intoMain.
                                if (response == null) return;

                                new UmengPush().setAlias(getApplicationContext(), response.getId());
                                LoginManager.saveLoginResponse(response);
                                finish();
                                intoMain();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that UMShareAPI can deliver the authorization outcome to the
        // listener registered in authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

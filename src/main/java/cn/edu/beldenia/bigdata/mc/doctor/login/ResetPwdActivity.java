/*
 * Collects a phone number and verification code for a password reset and hands them to
 * SetPasswordActivity. onClick dispatches two views. tv_code validates the phone, asks the server
 * to send a code and starts the countdown on success. tv_next repeats the phone checks, requires a
 * non-empty code and opens the password screen. The code is only forwarded here, not checked
 * against the server.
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
import cn.edu.beldenia.bigdata.mc.doctor.mine.SetPasswordActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseProtocolActivity implements View.OnClickListener {

	private static String TAG = ResetPwdActivity.class.getSimpleName();
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_next;
	/**
	 * Optional prefill from the launching intent; null when the extra is missing, in which case
	 * initViews leaves the field empty.
	 */
	private String phone;
	private TextView tv_code;

	public ResetPwdActivity() {
		super(R.layout.activity_reset_pwd);
	}

	@Override
	public void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("phone")) {
			phone = intent.getStringExtra("phone");
		}
	}

	public static void startActivity(Activity mActivity, String phone) {
		Intent intent = new Intent(mActivity, ResetPwdActivity.class);
		intent.putExtra("phone", phone);
		mActivity.startActivity(intent);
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
			default:
				break;
		}
	}

	/**
	 * Same phone checks as sendCode in the same order, then the code must be non-empty; for
	 * example, 11 digits that fail TelNumUtil get the format message.
	 */
	private void login() {
		if (getText(et_phone).isEmpty()) {
			ToasterUtil.info("请输入手机号");
			return;
		} else if (getText(et_phone).length() != 11) {
			ToasterUtil.info("请输入11位手机号");
			return;
		} else if (!TelNumUtil.isValidPhoneNumber(getText(et_phone))) {
			ToasterUtil.info("请输入正确的手机号码");
			return;
		}
		if (getText(et_code).isEmpty()) {
			ToasterUtil.info("请输入验证码");
			return;
		}
		setPwd(getText(et_phone),getText(et_code));
	}

	/**
	 * 发送验证码
	 *
	 * @param phone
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
		}

		JsonObject object = new JsonObject();
		object.addProperty("phone", phone);
		// Unlike the login screen's send-code request, this one goes to phoneValidate and includes
		// the login type as source.
		object.addProperty("source", LoginManager.getLoginType());
		RequestUtil.postRequest(ResetPwdActivity.this, RequestUtil.getApi().phoneValidate(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
			@Override
			public void onSuccess(String t) {
				// Runs only in the success callback, so a failed request leaves the countdown
				// unstarted.
				startCountDown(tv_code);
			}
		});
	}

	/**
	 * This activity is not finished, so pressing back on SetPasswordActivity returns here.
	 */
	private void setPwd(String phone,String code) {
		SetPasswordActivity.startActivity(this,phone,code);
	}
}

/*
 * Handles sign-in with a phone number and verification code. It also offers side routes to account
 * login, role choice, the service agreement page and third-party authorization. findIds binds
 * every clickable view to onClick, which dispatches by view id. Both sending a code and logging in
 * first validate the phone field, and login also requires the agreement toggle held in
 * isAgreementSelect. A successful response is parsed into LoginModel, stored through LoginManager
 * and used as the push alias before routing to the main screen or to password setup, while
 * authorization results reach UMShareAPI only because onActivityResult forwards them.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.WebViewActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.TelNumUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UmengPush;
import cn.edu.beldenia.bigdata.mc.doctor.mine.SetPasswordActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账号登录验证码登录
 */
public class LoginPhoneActivity extends BaseProtocolActivity implements View.OnClickListener {

	private static String TAG = LoginPhoneActivity.class.getSimpleName();
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_next;
	private TextView tv_login_account;
	private ImageView iv_login_wx;
	private TextView tv_agreement;//服务协议
	private ImageView iv_select_agreement;//协议选中框
	/**
	 * Starts unchecked, so login is refused until the user taps the agreement row once; only
	 * selectAgreement flips it.
	 */
	private boolean isAgreementSelect = false;
	/**
	 * Role codes compared with LoginManager.getLoginType(); checkRole treats any value other than
	 * ROLE_TYPE_DOCTOR as nurse.
	 */
	public static final int ROLE_TYPE_DOCTOR = 2;
	public static final int ROLE_TYPE_NURSE = 4;
	private ProgressDialog dialog;
	/**
	 * Prefill number from the launching intent; stays null when the extra is absent, and initViews
	 * then leaves the field empty.
	 */
	private String phone;
	/**
	 * Rebuilt on each agreement() call to carry the page title and url to WebViewActivity.
	 */
	private Map<String, Object> map;
	private TextView tv_change_role;
	private TextView tv_role;
	private TextView tv_code;

	public LoginPhoneActivity() {
		super(R.layout.activity_login_phone);
	}

	@Override
	public void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("phone")) {
			phone = intent.getStringExtra("phone");
		}
	}

	/**
	 * Runs on first show and again when returning from ChoiceStatusActivity, so the role label
	 * reflects any change made there.
	 */
	protected void onResume() {
		super.onResume();
		checkRole();
	}

	public static void startActivity(Activity mActivity, String phone) {
		Intent intent = new Intent(mActivity, LoginPhoneActivity.class);
		intent.putExtra("phone", phone);
		mActivity.startActivity(intent);
	}

	private int role = ROLE_TYPE_DOCTOR;//当前角色

	@Override
	public void findIds() {
		et_phone = findViewById(R.id.et_phone);
		et_code = findViewById(R.id.et_code);
		tv_next = findViewById(R.id.tv_next);
		tv_login_account = findViewById(R.id.tv_login_account);
		iv_login_wx = findViewById(R.id.iv_login_wx);
		tv_agreement = findViewById(R.id.tv_agreement);
		iv_select_agreement = findViewById(R.id.iv_select_agreement);
		tv_change_role = findViewById(R.id.tv_change_role);
		tv_role = findViewById(R.id.tv_role);
		tv_code = findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_login_account.setOnClickListener(this);
		iv_login_wx.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		findViewById(R.id.ll_select_agreement).setOnClickListener(this);
		findViewById(R.id.tv_agreement_new).setOnClickListener(this);
		tv_change_role.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		dialog = new ProgressDialog(this);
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
			// The agreement text and the newer agreement view open the same page.
			case R.id.tv_agreement:
				agreement();
				break;
			case R.id.tv_agreement_new:
				agreement();
				break;
			case R.id.ll_select_agreement:
				selectAgreement();
				break;
			case R.id.tv_login_account:
				accountLogin();
				break;
			case R.id.iv_login_wx:
				authorization(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.tv_change_role:
				changeRole();
				break;
			case R.id.tv_next:
				login();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order: not empty, exactly 11 characters, then TelNumUtil format, stopping at
	 * the first failure with a toast; a 10-digit entry gets the 11-digit message. The agreement
	 * must also be ticked, and the code field is passed on as typed.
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

		if (!isAgreementSelect) {
			ToasterUtil.info("请勾选服务协议");
			return;
		}
		loginCode(getText(et_phone), getText(et_code));
	}

	private void agreement() {
		map = new HashMap<>();
		map.put("title", "服务协议");
		map.put("url", RequestUrl.URL_AGREEMENT);
		startActivity(WebViewActivity.class, map);
	}

	/**
	 * 发送验证码
	 *
	 * @param phone
	 */
	private void sendCode(String phone) {
		// Validation reads et_phone directly, and onClick passes that same text as phone, so the
		// checked value and the posted value match.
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
		RequestUtil.postRequest(LoginPhoneActivity.this, RequestUtil.getApi().sendCode(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
			@Override
			public void onSuccess(String t) {
				// The countdown starts only in the success callback, so a failed request does not
				// start it.
				startCountDown(tv_code);
			}
		});
	}

	/**
	 * 验证码登录
	 *
	 * @param phone
	 * @param code
	 */
	private void loginCode(String phone, String code) {
		isControl.add(false);
		JsonObject object = new JsonObject();
		object.addProperty("verifyCode", code);
		object.addProperty("phone", phone);
		// source carries the current login type from LoginManager, the same value checkRole
		// displays.
		object.addProperty("source", LoginManager.getLoginType());
		RequestUtil.postRequest(LoginPhoneActivity.this, RequestUtil.getApi().login(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
			@Override
			public void onSuccess(String t) {
				// A null body, or one that Gson maps to null, ends the flow silently; parse errors
				// are caught and only printed.
				if (t == null) {
					return;
				}
				try {
					LoginModel loginModel = RequestUtil.getGson().fromJson(t, LoginModel.class);
					if (loginModel == null) {
						return;
					}
					// The push alias is the user id turned into a string, so id 42 becomes "42".
					new UmengPush().setAlias(getApplicationContext(), loginModel.getId() + "");
					// The response is stored before either branch, so it is kept whether or not a
					// password is still needed.
					LoginManager.saveLoginResponse(loginModel);
					// Users without a password go to password setup with the same phone and code
					// instead of the main screen.
					if (loginModel.isHasPassword()){
						finish();
						intoMain();
					}else {
						setPwd(phone,code);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setPwd(String phone, String code) {
		// finish() only schedules teardown, so starting SetPasswordActivity afterwards still works
		// from this context.
		finish();
		SetPasswordActivity.startActivity(this,phone,code);
	}

	private void changeRole() {
		// The role is picked on that screen; onResume's checkRole updates the label on return.
		startActivity(ChoiceStatusActivity.class);
	}

	private void checkRole() {
		if (LoginManager.getLoginType() == ROLE_TYPE_DOCTOR) {
			tv_role.setText("我是医生");
		} else {
			tv_role.setText("我是护士");
		}
	}

	/**
	 * 选择协议
	 */
	private void selectAgreement() {
		// Each tap flips the flag; the check image is shown while it is true and removed from
		// layout with GONE while it is false.
		isAgreementSelect = !isAgreementSelect;
		if (isAgreementSelect) {
			iv_select_agreement.setVisibility(View.VISIBLE);
		} else {
			iv_select_agreement.setVisibility(View.GONE);
		}
	}

	/**
	 * Carries the typed phone over to account login and closes this screen, so back does not
	 * return here.
	 */
	private void accountLogin() {
		LoginAccountActivity.startActivity(this, getText(et_phone), false);
		finish();
	}

	/**
	 * 授权
	 */
	private void authorization(final SHARE_MEDIA platform) {
		UMAuthListener authListener = new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				MyLogUtil.d("授权完成", "onComplete 成功了，授权完成");
				String uid = data.get("uid");
				String openid = data.get("openid");
				String unionid = data.get("unionid");
				String access_token = data.get("access_token");
				String refresh_token = data.get("refresh_token");
				String expires_in = data.get("expires_in");
				String name = data.get("name");//名称
				String gender = data.get("gender");//性别
				String iconurl = data.get("iconurl");//头像地址
				// Only openid and iconurl are passed on to the server call.
				userAuthorize(openid, iconurl);
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				MyLogUtil.d("授权失败", "onError 授权失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				MyLogUtil.d("授权取消", "onCancel 授权取消");
			}
		};

		// Results arrive through onActivityResult, which forwards them to UMShareAPI so
		// authListener gets called.
		UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 授权完成后判断是否绑定手机号码
	 *
	 * @param openId
	 * @param iconUrl 头像
	 */
	private void userAuthorize(String openId, String iconUrl) {
		JsonObject object = new JsonObject();
		object.addProperty("openId", openId);
		object.addProperty("type", 1);
		object.addProperty("source", LoginManager.getLoginType());
		// iconUrl is sent only when non-empty, while openId is sent as received.
		if (!TextUtils.isEmpty(iconUrl)) {
			object.addProperty("iconUrl", iconUrl);
		}
		RequestUtil.postRequest(this, RequestUtil.getApi().authorize(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					// An empty body is treated as no phone being bound to this openId, so the user
					// goes to LoginAuthorizeActivity with the typed phone, openId and icon.
					// Otherwise the body is parsed as a LoginModel and the user is logged in
					// directly.
					if (TextUtils.isEmpty(t)) {
						LoginAuthorizeActivity.startActivity(LoginPhoneActivity.this, getText(et_phone), openId, iconUrl);
					} else {
						LoginModel loginModel = RequestUtil.getGson().fromJson(t, LoginModel.class);
						if (loginModel == null) {
							return;
						}
						new UmengPush().setAlias(getApplicationContext(), loginModel.getId());
						LoginManager.saveLoginResponse(loginModel);
						intoMain();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


}

/*
 * Settings screen: findIds ties every row to this activity's onClick and shows the current size of
 * the AppConfig.APP_PATH tree, initViews sets the title bar and version label, and onResume picks
 * the password row's text from LoginManager. Clicks go through one switch to password screens, web
 * pages for the agreement and help, customer-service chat, a phone-call dialog, cache clearing and
 * logout. Cache clearing deletes the tree on a worker thread and then sends message 0 to the
 * handler, which measures the tree again on the main thread and closes the progress dialog. The
 * dialog field is shared by the logout and call dialogs, so their buttons act on whichever was
 * built last.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.ToChatUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseApplication;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.PermissionsUtils;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置列表
 */
public class SetUpActivity extends BaseProtocolActivity implements View.OnClickListener{
	/**
	 * Rows that findIds registers with this activity as their click listener, so one switch in
	 * onClick handles them all.
	 */
	private RelativeLayout rl_change_password,rl_about_us,rl_clear_cache,rl_customer_service,rl_detection_update, rl_logout;
	private int versionCode;
	private String appVersion;
	private TextView tv_edition;
	private TextView tv_change_password;
	Dialog dialog;
	private TextView tv_clear_cache;

	public SetUpActivity() {
		super(R.layout.activity_set_up);
	}
	
	/**
	 * 各控件初始化
	 */

	public void findIds() {
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_customer_service = (RelativeLayout) findViewById(R.id.rl_customer_service);
		rl_detection_update = (RelativeLayout) findViewById(R.id.rl_detection_update);
		tv_clear_cache = findViewById(R.id.tv_clear_cache);
		rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
		tv_edition = (TextView) findViewById(R.id.tv_edition);
		tv_change_password = findViewById(R.id.tv_change_password);
		rl_change_password.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_customer_service.setOnClickListener(this);
		rl_detection_update.setOnClickListener(this);
		rl_logout.setOnClickListener(this);
		findViewById(R.id.rl_service_term).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.ll_about_us).setOnClickListener(this);
		findViewById(R.id.ll_common_problem).setOnClickListener(this);
		// The size is worked out on the UI thread by walking the whole directory tree, then turned
		// into a label by getCache.
		String cache = getCache(getTotalSizeOfFilesInDir(new File(AppConfig.APP_PATH)));
		tv_clear_cache.setText(cache);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this screen, so the label follows a password set or changed on
		// another screen.
		if (LoginManager.isHasPassword()) {
			tv_change_password.setText("修改密码");
		} else {
			tv_change_password.setText("设置密码");
		}

	}

	/**
	 * 顶部标题初始化
	 */

	@SuppressLint("SetTextI18n")
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		mTitle.setBackgroundColor(R.color.white);
		mTitle.setLeftColorFilter(R.mipmap.ic_return);
		mTitle.setTitle("设置", R.color.main_black);
		// The version code is stored and logged, while the label shows the version name.
		versionCode = getVersionCode(SetUpActivity.this);
		MyLogUtil.e("版本号",versionCode + "");
		tv_edition.setText("版本V." + getVersionName(SetUpActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back arrow in the title bar: it returns RESULT_OK to the caller, in the same way as the
		// back key handlers below.
		case R.id.ll_left:
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.rl_change_password:

			// Uses the same LoginManager flag as onResume, so the screen that opens always matches
			// the row's label.
			if (LoginManager.isHasPassword()) {
				startActivity(ModifyPasswordActivity.class);
			} else {
				startActivity(SetPasswordActivity.class);
			}

			break;
		case R.id.rl_customer_service: // 客服电话
			showSelectDialog();
			break;
		case R.id.rl_service_term://服务协议
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "服务协议");
			map.put("url", RequestUrl.URL_AGREEMENT);
			startActivity(CommonWebActivity.class, map);
			break;
		case R.id.ll_feedback://意见反馈
			new ToChatUtil().init(this).contactCustomerService();
			break;
		case R.id.ll_about_us://关于我们

			startActivity(AboutUsActivity.class);
			break;
		case R.id.ll_common_problem://常见问题
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("title", "常见问题");
			map1.put("url", RequestUrl.URL_HELP);
			startActivity(CommonWebActivity.class, map1);
			break;
		case R.id.rl_clear_cache: // 清除缓存
			AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
			builder.setMessage("清除后，图片等多媒体消息需要重新 下载查看，确定清除？");
			builder.setTitle("清除缓存");
			builder.setPositiveButton("确认",
					(dialog, which) -> {

						// The progress dialog opens before the worker starts and is closed by the
						// handler's disDialog once deletion ends.
						showDialog("清理中");

						// Deletion runs off the UI thread; the views cannot be touched here, so
						// the refresh is left to the handler through message 0.
						new Thread(()->{
							deleteFile(new File(AppConfig.APP_PATH));

							((BaseApplication)getApplication()).initFileDir();
							handler.sendEmptyMessage(0);
						}).start();

					});

			builder.show();
			break;

		case R.id.rl_logout: // 退出登陆
			logoutDialog();
			break;

		default:
			break;
		}

	}

	private void logoutDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);

		// Stored in the shared field because the button lambdas read the field when they are
		// clicked, not when they are created.
		dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
		dialogPadding(dialog, 150, 0, 150, 0);

		TextView tvSure = view.findViewById(R.id.tv_sure);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		tvSure.setOnClickListener(v -> {
			dialog.dismiss();
			logout();
		});
		tvCancel.setOnClickListener(v -> dialog.cancel());
		dialog.show();
	}

	/**
	 * Posts an empty JSON body; only a success callback is given, so a failed request leaves the
	 * user logged in on this screen. On success it clears the stored login data and opens the
	 * login screen.
	 */
	private void logout() {
		JsonObject js = new JsonObject();
		RequestUtil.postRequest(this, RequestUtil.getApi().logout(RequestUtil.bulidRequestBody(js)),
				new PostCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							ToasterUtil.info("退出登录成功");
							LoginManager.clearAllDataButNumber();
							LoginAccountActivity.startActivity(SetUpActivity.this, null, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result and finishes, then still passes the key to super, which handles the back
		// press as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 联系客服对话框
	 */

	public void showSelectDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_call, null);
		dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
		dialogPadding(dialog, 150, 0, 150, 0);
		TextView tvSure= view.findViewById(R.id.tv_call_up);
		tvSure.setOnClickListener(v -> {

			// ACTION_CALL dials without asking the user, so CALL_PHONE must be granted first;
			// either outcome closes the dialog.
			String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};

			PermissionsUtils.getInstance().checkPermissions(this, mPermissionList, new PermissionsUtils.IPermissionsResult() {
				@Override
				public void passPermissions() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:0000-00000000"));
					startActivity(intent);
					dialog.dismiss();
				}

				@Override
				public void forbidPermissions() {
					dialog.dismiss();
					ToasterUtil.info("请开启权限后重试");
				}
			});


		});

		dialog.show();
	}

	// 缓存清理完成后刷新缓存大小并关闭加载框
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0){
				tv_clear_cache.setText(getCache(getTotalSizeOfFilesInDir(new File(AppConfig.APP_PATH))));
				ToasterUtil.info("清除成功");
				disDialog();
			}
		}
	};

	/**
	 * 缓存换算
	 */
	public String getCache(long cache){
		// Example: 999 gives "999B"; 1,500 gives 1500/1024 = 1, so "1KB"; 5,000,000 gives 4,882
		// KB, which is at least 1024, so it becomes 5,000,000/1024/1024 = 4, "4MB".
		if (cache < 1000){// 字节 B
			return cache + "B";
		}else if (cache/1024 < 1024){// 千字节 KB
			return cache/1024 + "KB";
		}else if (cache/1024/1024 < 1024){// 兆字节 MB
			return cache/1024/1024 + "MB";
		}else {// 吉字节 G
			return cache/1000/1000/1000 + "G";
		}

	}

	/**
	 * Adds up file lengths recursively; a path that is missing or cannot be listed returns null
	 * from listFiles and counts as 0.
	 */
	private long getTotalSizeOfFilesInDir(final File file) {
		if (file.isFile())
			return file.length();
		final File[] children = file.listFiles();
		long total = 0;
		if (children != null)
			for (final File child : children)
				total += getTotalSizeOfFilesInDir(child);
		return total;
	}

	/**
	 * 删除文件
	 */
	public void deleteFile(File file) {
		// Depth-first: the children are removed before their directory, so the directory is empty
		// when the delete after the branch runs.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete(); // 删除文件夹
		} else {
			MyLogUtil.e("文件不存在！", file.getAbsolutePath());
		}
	}
}

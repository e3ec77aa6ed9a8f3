/*
 * Base screen that fixes the setup order for every subclass: onCreate clears the window
 * background, may make the status bar translucent, then calls readyForView, sets the layout from
 * mLayoutResID and runs getIntentData, findIds, initViews and refreshView in that order before
 * asking for runtime permissions. Navigation helpers all end in startActivity(Intent, boolean) or
 * startActivityForResult, which share the isPush flags and slide animations, while finish plays
 * the reverse slide. Analytics sessions open in onResume and close in onPause, and the back key
 * can be set to need a double press to quit.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AAActivity基类 Activity结构的构建
 */
public abstract class AABaseActivity extends FragmentActivity {
	/** 设置默认等待3秒退出 */
	protected static int TIME_TO_WAIT = 3000;
	/** 资源ID */
	protected int mLayoutResID;

	/**
	 * Read in onCreate before the layout is set, so a subclass must set it in its constructor or
	 * field initializer; when true the translucent status flag is not applied.
	 */
	protected boolean isLoadingActivity = false;

	/** 扫描 */
	public final static int TO_SCAN = 99;
	/** 医生类型 患者 **/
	public final static int DOC_TYPE_PATIENT = 0x01;

	/**
	 * Each constructor stores the layout that onCreate passes to setContentView; the field
	 * defaults declared below are applied before these bodies run, so any value given here
	 * replaces them.
	 */
	public AABaseActivity(int layoutResID) {
		this.mLayoutResID = layoutResID;
	}

	public AABaseActivity(int layoutResID, int defaultImageId) {
		this.mLayoutResID = layoutResID;
		this.mDefaultImageId = defaultImageId;
	}

	public AABaseActivity(int layoutResID, boolean needFinishApp) {
		this.mLayoutResID = layoutResID;
		this.mNeedFinishApp = needFinishApp;
	}

	public AABaseActivity(int layoutResID, boolean needFinishApp,
                          int defaultImageId, int loadImageRadius) {
		this.mLayoutResID = layoutResID;
		this.mNeedFinishApp = needFinishApp;
		this.mDefaultImageId = defaultImageId;
		this.mLoadImageRadius = loadImageRadius;
	}

	/** 加载的图片 */
	protected int mDefaultImageId = R.mipmap.photo_loading;
	/** 是否圆角 */
	protected int mLoadImageRadius = 0;
	/** 按下返回键是否退出应用 */
	protected boolean mNeedFinishApp = false;

	/** 最后操作时间 */
	protected long lastEventTime;

	public CommonTitleBar mTitle;

	public boolean isPush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window's default background, leaving the layout to paint the whole screen.
		getWindow().setBackgroundDrawable(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!isLoadingActivity) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}

		// Hook for subclasses that must act before the layout is inflated, such as requesting
		// window features.
		readyForView();

		// The hooks below depend on this order: views exist only after setContentView, so findIds
		// must follow it, and initViews and refreshView can use both the intent data and the found
		// views.
		setContentView(mLayoutResID);
		getIntentData();
		findIds();
		initViews();
		refreshView();

		//Android M动态获取权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Asks for these permissions on each creation on Android 6.0 and later; the outcome
			// comes back to onRequestPermissionsResult with request code 123.
			ActivityCompat.requestPermissions(AABaseActivity.this, new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.CALL_PHONE,
							Manifest.permission.READ_LOGS,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.SET_DEBUG_APP,
							Manifest.permission.SYSTEM_ALERT_WINDOW,
							Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.WRITE_APN_SETTINGS}, 123
			);
		}

	}

	/**
	 * 在setContentView之前调用
	 */
	public void readyForView() {
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time each visit to the
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** Intent传递数据 */
	public void getIntentData() {

	}

	/** 寻找控件 */
	public abstract void findIds();

	/** 初始化操作 */
	public abstract void initViews();

	/** 刷新 */
	public void refreshView() {

	}

	/** 结束所有的Activity */
	public void finishAll() {

	}

	@Override
	public void finish() {
		super.finish();
		// Plays the backwards slide as this screen closes; finish(boolean) chooses between this
		// and the forward slide.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void finish(int id) {
		super.finish();
	}

	public void finish(boolean isPushLeft) {
		super.finish();
		if (isPushLeft) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onBackPressed() {
		if (mNeedFinishApp) {
			final long currentTime = System.currentTimeMillis();
			// lastEventTime starts at 0, so the first press always takes this branch; a second
			// press within 3000 ms, e.g. 1500 ms after the first, quits, while one 4000 ms later
			// only shows the hint again.
			if ((currentTime - lastEventTime) > TIME_TO_WAIT) {
				ToasterUtil.info("再按一次退出");
				lastEventTime = currentTime;
			} else {
				finish();
				// After finishing, the whole process is ended so no other screen of the app stays
				// alive.
				android.os.Process.killProcess(android.os.Process.myPid());
				Runtime.getRuntime().gc();
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * These overloads fill in no extra data and a left push, and all end in the three-argument
	 * form.
	 */
	public void startActivity(Class<?> clazz) {
		startActivity(clazz, null, true);
	}

	public void startActivity(Class<?> clazz, boolean isPushLeft) {
		startActivity(clazz, null, isPushLeft);
	}

	public void startActivity(Class<?> clazz, Object obj) {
		startActivity(clazz, obj, true);
	}

	public void startActivity(Class<?> clazz, Object obj, boolean isPushLeft) {
		Intent intent = new Intent(this, clazz);
		if (obj != null) {
			// obj must implement Serializable or this cast throws ClassCastException; the
			// receiving screen reads it under the key "data".
			intent.putExtra("data", (Serializable) obj);
		}
		startActivity(intent, isPushLeft);
	}

	public void startActivity(Intent intent, boolean isPushLeft) {
		// With isPush on, an instance of the target already in the task can be brought back
		// instead of a new one being stacked on top.
		if (isPush){
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		if (isPushLeft) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	public void startActivityForResult(Class<?> clazz, Object obj,
                                       int requestCode) {
		startActivityForResult(clazz, obj, requestCode, true);
	}

	public void startActivityForResult(Class<?> clazz, Object obj,
                                       int requestCode, boolean isPushLeft) {
		Intent intent = new Intent(this, clazz);
		if (isPush){
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (obj != null) {
			intent.putExtra("data", (Serializable) obj);
		}
		startActivityForResult(intent, requestCode);
		if (isPushLeft) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

	}

	public int dp2px(int dp) {
		// Converts with the current display density and truncates, e.g. at density 1.5, 10 dp
		// gives 15 px and 3 dp gives 4 (4.5 cut down).
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics()));
	}

	/**
	 * Formats in the device's default time zone and locale; a null millSec throws
	 * NullPointerException when unboxed.
	 */
	protected String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	public DisplayMetrics getDispayMaterics() {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size and density.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;

	}

	/**
	 * Request codes for taking or picking a photo, with or without a crop step afterwards.
	 */
	public static final int DATA_WITH_CAMERA = 4;
	public static final int DATA_WITH_PHOTO_PICKED = 5;
	public static final int DATA_WITH_PHOTO_PICKED_CROP = 6;
	public static final int DATA_WITH_CAMERA_CROP = 7;

	/**
	 * Request codes telling which settings or profile screen returned a result.
	 */
	public static final int REQUEST_CODE_OPERATION_SETTING = 8;
	public static final int REQUEST_CODE_OUTPATIENT_SETTING = 9;
	public static final int REQUEST_CODE_MY_INFORMATION = 10;
	public static final int REQUEST_CODE_HONOR_CERTIFICATION = 11;
	public static final int REQUEST_CODE_DAY_SETTING = 12;
	public static final int REQUEST_CODE_PERSONAL_INFO = 13;
	public static final int REQUEST_CODE_SYSTEM_NOTICE = 14;
	public static final int REQUEST_CODE_NURSE_HONOR_CERTIFICATION = 15;

	// Toast 方法
	public void showToast(String str) {
		ToasterUtil.info(str);
	}

}

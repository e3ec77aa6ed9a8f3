/*
 * Adds one shared progress dialog and number helpers to the base screen. showDialog opens the
 * dialog only if none is showing; disDialog closes it and clears isControl, and runs before any
 * navigation, in onDestroy, and in onResume when isControl is empty. Subclasses add one flag per
 * pending operation to isControl and call isNeedFinished as each finishes.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AABaseProtocolActivity extends AABaseActivity {

	/**
	 * Null means no dialog is showing, which keeps showDialog from opening a second one.
	 */
	private Dialog dialog_p = null;

	public List<Boolean> isControl = new ArrayList<Boolean>();

	// -----AAActivity构造方法------
	public AABaseProtocolActivity(int layoutResID) {
		super(layoutResID);
	}

	public AABaseProtocolActivity(int layoutResID, int defaultImageId) {
		super(layoutResID, defaultImageId);
	}

	public AABaseProtocolActivity(int layoutResID, boolean needFinishApp) {
		super(layoutResID, needFinishApp);
	}

	public AABaseProtocolActivity(int layoutResID, boolean needFinishApp,
                                  int defaultImageId, int loadImageRadius) {
		super(layoutResID, needFinishApp, defaultImageId, loadImageRadius);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialog_p != null && isControl != null && isControl.size() == 0) {
			disDialog();
		}
	}

	@Override
	public void findIds() {
		// Runs from onCreate before initViews, so each screen starts with no pending operations.
		isControl.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disDialog();
	}

	// 界面的跳转
	@Override
	public void startActivity(Class<?> clazz, Object obj, boolean isPushLeft) {
		disDialog();
		super.startActivity(clazz, obj, isPushLeft);
	}

	// 界面的跳转,有返回操作
	@Override
	public void startActivityForResult(Class<?> clazz, Object obj,
                                       int requestCode, boolean isPushLeft) {
		disDialog();
		super.startActivityForResult(clazz, obj, requestCode, isPushLeft);
	}

	/**
	 * 提示框—String--ProtocolActivity
	 */
	public void showDialog(String message) {
		if (TextUtils.isEmpty(message)) {
			showDialog();
		} else {
			if (dialog_p == null) {
				dialog_p = DialogUtil.getProgressDialog(this, message);
				dialog_p.show();
			}
		}
	}

	/**
	 * 提示框—ProtocolActivity
	 */
	public void showDialog() {
		if (dialog_p == null) {
			dialog_p = DialogUtil.getProgressDialog(this, "正在加载...");
			dialog_p.show();
		}
	}

	/**
	 * 关闭提示框—ProtocolActivity
	 */
	public void disDialog() {
		isControl.clear();
		if (dialog_p != null) {
			dialog_p.dismiss();
			dialog_p = null;
		}
	}

	/**
	 * 等到isControl中的操作全部完成再关闭等待框
	 */
	public void isNeedFinished() {
		// An empty list passes the loop, so the dialog closes at once; with [true, false] it stays
		// open until the second flag is true and this is called again.
		for (int i = 0; i < isControl.size(); i++) {
			if (!isControl.get(i)) {
				return;
			}
		}
		disDialog();
	}

	public int toInt(String number) {
		// Returns -1 for null or non-integer text, since Integer.valueOf reports both as
		// NumberFormatException.
		int num = -1;
		try {
			num = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			return -1;
		}
		return num;
	}

	public double toDouble(String number) {
		double num = 0.0;
		try {
			num = Double.valueOf(number);
		} catch (NumberFormatException | NullPointerException e) {
			return 0.0;
		}
		return num;
	}

	// 四舍五入
	public String toFormat(String numbers, String statu) {
		try {
			// statu is a DecimalFormat pattern, e.g. "0.00" turns "3.14159" into "3.14"; a bad
			// pattern or number gives "".
			DecimalFormat myformat = new DecimalFormat(statu);
			return myformat.format(Double.valueOf(numbers));
		} catch (Exception e) {
			return "";
		}
	}

	// 四舍五入，并且将form后的字符类型转为double类型
	public String toFormatDouble(String numbers, String statu) {
		try {
			return toDouble(toFormat(numbers, statu)) + "";
		} catch (Exception e) {
			return "0.00";
		}
	}

	public String getText(TextView tv) {
		return tv.getText().toString();
	}

}

/*
 * Extends BaseActivity with one progress dialog per screen, held in dialog_p, plus form helpers
 * that screens share. showDialog builds and shows a dialog only when none exists. disDialog
 * dismisses it, nulls the reference and empties isControl. onDestroy and both navigation overrides
 * call disDialog, and onResume calls it only when isControl is empty. One CountDownTimer drives
 * the verification-code button and is cancelled on destroy. Permission results are also forwarded
 * to PermissionsUtils, and there are helpers for dialog width, amount input, version info and
 * trailing digits.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.common.UpgradeUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.PermissionsUtils;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity plus one shared progress dialog (same behaviour as AABaseProtocolActivity) and the
 * small form helpers the screens share.
 */
public abstract class BaseProtocolActivity extends BaseActivity {

    /**
     * At most one dialog at a time; null means none is showing.
     */
    private Dialog dialog_p = null;

    /**
     * One entry per running operation. Cleared by every disDialog.
     */
    public List<Boolean> isControl = new ArrayList<Boolean>();

    /**
     * Only one countdown runs at a time, because startCountDown cancels the previous timer before
     * replacing it and onDestroy cancels it so no later tick updates a view of a destroyed screen.
     */
    private CountDownTimer countDownTimer;

    public BaseProtocolActivity(int layoutResID) {
        super(layoutResID);
    }

    public BaseProtocolActivity(int layoutResID, boolean needFinishApp) {
        super(layoutResID, needFinishApp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, closes a leftover dialog only if no operations are being tracked.
        if (dialog_p != null && isControl != null && isControl.size() == 0) {
            disDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismissed here so the dialog does not outlive the activity's window.
        disDialog();
    }

    // 界面的跳转
    @Override
    public void startActivity(Class<?> clazz, Object obj, boolean isPushLeft) {
        // The dialog and isControl are reset whenever this screen hands off to another.
        disDialog();
        super.startActivity(clazz, obj, isPushLeft);
    }

    // 界面的跳转,有返回操作
    @Override
    public void startActivityForResult(Class<?> clazz, Object obj, int requestCode, boolean isPushLeft) {
        disDialog();
        super.startActivityForResult(clazz, obj, requestCode, isPushLeft);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands PermissionsUtils' own request code back to it (BaseActivity only knows 2, 3, 4).
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 提示框—String--ProtocolActivity
     */
    public void showDialog(String message) {
        // A null or empty message falls back to the default loading text of the no-argument
        // overload.
        if (TextUtils.isEmpty(message)) {
            showDialog();
        } else {
            // A dialog already showing keeps its text; the new message is not shown.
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
        // A repeated call is a no-op while dialog_p is set, so overlapping loads share one dialog.
        if (dialog_p == null) {
            dialog_p = DialogUtil.getProgressDialog(this, "正在加载...");
            dialog_p.show();
        }
    }

    /**
     * 关闭提示框—ProtocolActivity
     */
    public void disDialog() {
        // isControl is cleared first, so tracked operations are forgotten even when no dialog is
        // showing.
        isControl.clear();
        if (dialog_p != null) {
            dialog_p.dismiss();
            // Nulling the reference lets the next showDialog build a fresh dialog.
            dialog_p = null;
        }
    }

    public String getText(TextView tv) {
        return tv.getText().toString();
    }

    /*设置dialog间距*/
    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        // The window is forced to full width and content height, and the decor-view padding then
        // sets the margins in pixels; for example, (d, 150, 0, 150, 0) leaves 150 px on each side.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
    }

    /*全宽dialog*/
    public void dialogPadding(Dialog dialog) {
        dialogPadding(dialog, 0, 0, 0, 0);
    }

    /**
     * 滚轮选择框的数据
     */
    public void dialogWheel(WheelView wheelView, List<String> list) {
        wheelView.setWheelData(list);
    }

    /**
     * 获取验证码倒计时：60秒内按钮不可点，结束后恢复
     */
    public void startCountDown(final TextView tv) {
        // Restarting cancels the old timer, so two countdowns never write labels at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tv.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,001 ms left shows "60s" and 1 ms shows "1s".
                tv.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                tv.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    /**
     * 金额输入：最多两位小数，以"."开头时补"0"
     */
    public void addTextChanged(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is rewritten only when a fix is needed, because setText fires this watcher
                // again; for example, ".5" becomes "0.5" and "12.345" becomes "12.34", and the
                // second pass returns early.
                String text = s.toString();
                int dot = text.indexOf(".");
                if (dot == 0) {
                    text = "0" + text;
                } else if (dot > 0 && text.length() - dot - 1 > 2) {
                    text = text.substring(0, dot + 3);
                } else {
                    return;
                }
                et.setText(text);
                // Puts the cursor after the rewritten text so typing continues at the end.
                et.setSelection(text.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getVersionName(Context context) {
        try {
            // Returns the versionName of this package, or an empty string if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getVersionCode(Context context) {
        return UpgradeUtil.getVersionCode(context);
    }

    /**
     * 截取后n位，如银行卡尾号
     */
    public static String interceptLength(String number, int n) {
        if (number == null) {
            return "";
        }
        // Keeps the last n characters and returns shorter strings whole; for example,
        // ("6222021234", 4) gives "1234" and ("12", 4) gives "12".
        return number.length() > n ? number.substring(number.length() - n) : number;
    }
}

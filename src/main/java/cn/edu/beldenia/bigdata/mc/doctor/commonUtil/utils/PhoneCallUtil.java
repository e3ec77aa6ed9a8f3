/*
 * Shows a centered dialog titled with a phone number and places the call only after the user
 * confirms and the CALL_PHONE permission is granted. getInstance builds a helper holding the
 * activity and number. call() inflates and shows the dialog, and its confirm button hands off to
 * contactService. contactService checks the permission, then starts an ACTION_CALL intent or shows
 * a toast when the permission is refused.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;

public class PhoneCallUtil {

    private Activity activity;
    private String phoneNum;
    private static PhoneCallUtil instance;

    private PhoneCallUtil() {

    }

    private PhoneCallUtil(Activity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    /**
     * Each call replaces the static instance with a new helper, so a holder of an earlier one
     * keeps its own activity and number.
     */
    public static PhoneCallUtil getInstance(Activity activity, String phoneNum) {
        instance = new PhoneCallUtil(activity, phoneNum);
        return instance;
    }

    public void call() {

        View view = LayoutInflater.from(activity).inflate(R.layout.nim_dialog_sure, null);
        Dialog dialog = com.netease.nim.uikit.common.DialogUtil.getDialog(activity, view, Gravity.CENTER, false);
        // Makes the window full width and only as tall as its content, inset by 150 pixels on the
        // left and right.
        dialogPadding(dialog, 150, 0, 150, 0);

        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.content);

        // The title carries the number to call, so the separate body text is hidden.
        tvContent.setVisibility(View.GONE);
        tvSure.setText("呼叫");
        tvCancel.setText("取消");
        tvTitle.setText(phoneNum);

        // Closes the dialog before the permission check, so it is not left on screen behind the
        // permission prompt or the dialer.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            contactService();
        });

        tvCancel.setOnClickListener(view1 -> dialog.cancel());

        dialog.show();


    }

    private void contactService() {
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE
        };
        PermissionsUtils.getInstance()
                .checkPermissions(activity, permissions, new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissions() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void forbidPermissions() {
                        ToasterUtil.info("请开启权限后重试");
                    }
                });
    }

    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置窗口高度和宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // Padding the decor view of a full-width window is what creates the side margins around
        // the dialog content.
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
    }
}

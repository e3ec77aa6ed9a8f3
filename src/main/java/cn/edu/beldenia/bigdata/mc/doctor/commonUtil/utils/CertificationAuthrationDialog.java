/*
 * Shows a centred confirm dialog saying qualification certification is needed before the feature
 * can be used, reusing the nim_dialog_sure layout with its own title, message and button texts.
 * The confirm button dismisses the dialog and opens CertificationActivity from the given activity,
 * while cancel only cancels. One shared instance is created lazily, and each showDialog call
 * builds a new dialog.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.CertificationActivity;

/**
 * 未认证提示：去认证打开 CertificationActivity
 */
public class CertificationAuthrationDialog {

    private static CertificationAuthrationDialog instance;

    public static synchronized CertificationAuthrationDialog getInstance() {
        if (instance == null) {
            instance = new CertificationAuthrationDialog();
        }
        return instance;
    }

    public void showDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.nim_dialog_sure, null);
        // flag false means a touch outside cancels the dialog, because DialogUtil passes !flag.
        Dialog dialog = DialogUtil.getDialog(activity, view, Gravity.CENTER, false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // 150 px of left and right padding insets the full-width window, giving side margins.
        dialog.getWindow().getDecorView().setPadding(150, 0, 150, 0);

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.content);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvTitle.setText("资格认证");
        tvContent.setText("您还未通过资格认证，认证通过后才能使用此功能");
        tvSure.setText("去认证");
        tvCancel.setText("取消");
        tvSure.setOnClickListener(v -> {
            // Dismissed before the next screen starts, so it does not remain over this one.
            dialog.dismiss();
            activity.startActivity(new Intent(activity, CertificationActivity.class));
        });
        tvCancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }
}

package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * A dialog without title or frame that shows content at the given gravity (content without a
     * background of its own gets a white one). flag true keeps it open on a touch outside.
     */
    public static Dialog getDialog(Context context, View content, int gravity, boolean flag) {
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        dialog.setContentView(content);
        dialog.getWindow().setGravity(gravity);
        dialog.setCanceledOnTouchOutside(!flag);
        return dialog;
    }

    /**
     * 加载中对话框
     */
    public static Dialog getProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

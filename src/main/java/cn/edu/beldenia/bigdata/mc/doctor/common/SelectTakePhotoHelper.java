/*
 * Builds and shows a bottom dialog offering camera or gallery, after asking for camera and storage
 * permissions. When permission is granted, each choice dismisses the dialog and calls onTake or
 * onSelect; when it is refused, the dialog is dismissed at once and onForbid is called. Cancel
 * only cancels the dialog, and the shown dialog is returned to the caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.Manifest;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.PermissionsUtils;

/**
 * desc:直接调用showPhotoDialog显示拍照还是选择图库的Dialog
 */

public class SelectTakePhotoHelper {

    public static Dialog showPhotoDialog(BaseProtocolActivity context, CallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_photo, null);
        Dialog dialog = DialogUtil.getDialog(context, view, Gravity.BOTTOM, false);
        TextView take_photo = (TextView) view.findViewById(R.id.take_photo), select_album = (TextView) view.findViewById(R.id.select_album),
                tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The two choice buttons get listeners only inside passPermissions, so until permission is
        // granted tapping them does nothing.
        PermissionsUtils.getInstance().checkPermissions(context, mPermissionList, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                take_photo.setOnClickListener(v -> {
                    // With a null callback the tap neither dismisses the dialog nor reports
                    // anything.
                    if (callBack != null) {
                        dialog.dismiss();
                        callBack.onTake();
                    }
                });
                select_album.setOnClickListener(v -> {
                    if (callBack != null) {
                        dialog.dismiss();
                        callBack.onSelect();
                    }
                });

            }

            @Override
            public void forbidPermissions() {
                if (callBack != null) {
                    dialog.dismiss();
                    callBack.onForbid();
                }
            }
        });
        context.dialogPadding(dialog, 0, 0, 0, 0);
        // Cancel is wired regardless of the permission outcome, so the dialog can always be
        // closed.
        tv_cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
        return dialog;
    }

    public interface CallBack {
        void onForbid();//此功能已被禁止

        void onTake();//拍照

        void onSelect();//图库
    }
}

package com.netease.nim.uikit.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the (customised) NetEase UIKit DialogUtil: a title-less dialog showing the given
 * view at the given gravity. The window itself is transparent, so callers can inset the content
 * by padding the decor view; content without a background of its own gets a white one.
 */
public class DialogUtil {

    /**
     * @param keepOnTouchOutside true keeps the dialog open on a touch outside the content (as the
     *                           app's own DialogUtil.getDialog reads its flag)
     */
    public static Dialog getDialog(Context context, View content, int gravity, boolean keepOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(!keepOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}

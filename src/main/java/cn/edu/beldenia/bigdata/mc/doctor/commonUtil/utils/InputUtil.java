/*
 * Shows and hides the soft keyboard through the activity's InputMethodManager, which the private
 * imm helper fetches on every call. Opening focuses the EditText first so the input method has a
 * target view. Closing goes by the given field's window token, while hideKeyBord goes by whichever
 * view currently holds focus.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class InputUtil {

    public static void openKeyBord(Activity activity, EditText editText) {
        editText.requestFocus();
        imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyBord(Activity activity, EditText editText) {
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of whichever view has focus; does nothing when none has.
     */
    public static void hideKeyBord(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

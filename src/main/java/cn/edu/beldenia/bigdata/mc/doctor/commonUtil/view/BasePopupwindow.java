/*
 * Base for the app's popups; it enables outside touches so that, with the background the
 * subclasses set, a tap beyond the window dismisses it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 弹窗基类：点击外部关闭
 */
public class BasePopupwindow extends PopupWindow {

    public BasePopupwindow(Activity context) {
        super(context);
        setOutsideTouchable(true);
    }
}

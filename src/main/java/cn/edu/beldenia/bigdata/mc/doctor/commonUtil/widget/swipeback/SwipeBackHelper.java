package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.widget.swipeback;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

/**
 * 侧滑返回辅助：sets the opaque window background the swipe needs; touches pass through unchanged.
 */
public class SwipeBackHelper {

    private Activity mActivity;

    public SwipeBackHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param colorId color resource id of an opaque background
     */
    public void setWindowBackgroundColor(int colorId) {
        mActivity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(mActivity, colorId));
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

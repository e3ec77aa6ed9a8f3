package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.widget.swipeback;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑返回辅助：a touch that starts at the left edge drags the screen's content to the right;
 * released past a third of its width the activity finishes, else the content slides back.
 */
public class SwipeBackHelper {

    private Activity mActivity;
    private float mEdge;      // 起点须在左边缘这一宽度内
    private float mDownX;
    private boolean mSwiping;

    public SwipeBackHelper(Activity activity) {
        mActivity = activity;
        mEdge = 24 * activity.getResources().getDisplayMetrics().density;
    }

    /**
     * @param colorId color resource id of an opaque background
     */
    public void setWindowBackgroundColor(int colorId) {
        mActivity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(mActivity, colorId));
    }

    /** Sees every touch of the activity; true while a swipe is going on. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mSwiping = mDownX <= mEdge;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping) content.setTranslationX(Math.max(0, ev.getRawX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > content.getWidth() / 3f) {
                        mActivity.finish();
                    } else {
                        content.animate().translationX(0);
                    }
                    return true;
                }
                break;
        }
        return mSwiping;
    }

    /** Touches no child took have passed dispatchTouchEvent already. */
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwiping;
    }
}

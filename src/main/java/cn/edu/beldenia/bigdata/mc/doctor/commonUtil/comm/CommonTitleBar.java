package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.common.ui.NimCommonTitleBar;

/**
 * The app's title bar: the same views (layout common_title_bar) and members as NimCommonTitleBar.
 * Construct it after setContentView.
 */
public class CommonTitleBar extends NimCommonTitleBar {

    private Activity mActivity;

    public CommonTitleBar(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * colorRes is a color resource id (R.color.xxx), resolved before it tints the icon.
     */
    @Override
    public void setLeftColorFilter(int iconRes, int colorRes) {
        super.setLeftColorFilter(iconRes, ContextCompat.getColor(mActivity, colorRes));
    }
}

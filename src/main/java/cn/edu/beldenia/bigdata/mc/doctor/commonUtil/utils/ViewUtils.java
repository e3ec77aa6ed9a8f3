/*
 * Changes the spacing of a TabLayout's tabs by reaching, through reflection, the private
 * LinearLayout that holds the tab views. Each tab loses its padding and gets an equal-width weight
 * plus left and right margins given in dp. Only tabs that exist at call time are changed, so call
 * it after the tabs are added.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class ViewUtils {

    // 设置tab间隔
    public static void setIndicatorSpacing(TabLayout tabLayout, int left, int right) {
        try {
            // The tab strip is the private field slidingTabIndicator in design 28 (mTabStrip before).
            // If it is absent or inaccessible, the exception is printed and the tabs stay unchanged.
            Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
            mTabStripField.setAccessible(true);

            // Only the two reflection exceptions below are caught.
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

            // The dp values are converted with the system display metrics and truncated to int;
            // for example left 8 at density 2.0 gives 16 px, and 8 at 1.5 gives 12 px.
            int dpLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    left, Resources.getSystem().getDisplayMetrics());
            int dpRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    right, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                //设置两边对齐
                tabView.setPadding(0, 0, 0, 0);

                // A width of 0 with weight 1.0 splits the strip evenly across the tabs. These new
                // params replace any the tab had before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                params.leftMargin = dpLeft;
                params.rightMargin = dpRight;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

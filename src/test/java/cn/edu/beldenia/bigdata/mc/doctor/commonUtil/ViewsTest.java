/*
 * Adds widgets to the content view of a freshly opened AboutUsActivity and drives them with
 * synthetic touch events. Screens.settle advances time for animations and timers. The tests cover
 * a flipping marquee, an on/off switch, tab indicator spacing, a week line chart, the black title
 * bar style and swipe-back closing the screen.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.netease.nim.uikit.common.ui.NimCommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UISwitch;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ViewUtils;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.chart.LineChartManager2;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.UPMarqueeView;
import cn.edu.beldenia.bigdata.mc.doctor.mine.AboutUsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** K16, V19: the views and the swipe-back nothing in the tree uses yet, on an app screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Reopened before each test, so widgets added in one test never appear in another.
     */
    private AboutUsActivity a;
    private ViewGroup content;

    @Before
    public void setUp() {
        a = Screens.open(AboutUsActivity.class);
        content = a.findViewById(android.R.id.content);
    }

    @Test
    public void marqueeFlipsEveryThreeSecondsAndReportsTaps() {
        UPMarqueeView marquee = new UPMarqueeView(a, null);
        content.addView(marquee);
        marquee.dispatchWindowVisibilityChanged(View.VISIBLE); // the window shows (Robolectric's says GONE)
        List<View> items = new ArrayList<>();
        for (String s : new String[]{"一", "二", "三"}) {
            TextView tv = new TextView(a);
            tv.setText(s);
            items.add(tv);
        }
        List<Integer> tapped = new ArrayList<>();
        marquee.setViews(items);
        marquee.setOnItemClickListener((position, view) -> tapped.add(position));
        // The marquee still shows item 0 after 500 ms and item 1 after a further 3000 ms.
        Screens.settle(500);
        assertEquals(0, marquee.getDisplayedChild());
        Screens.settle(3000);
        assertEquals(1, marquee.getDisplayedChild());

        // Tapping the current view reports its index, here 1.
        marquee.getCurrentView().performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void switchTurnsOnByTapOnRightHalfAndOffByFlingLeft() {
        UISwitch sw = new UISwitch(a);
        content.addView(sw);
        Screens.settle(100);
        // After layout the switch is 48 pixels wide, so x = 24 splits its halves.
        assertEquals(48, sw.getWidth());
        List<Integer> changes = new ArrayList<>();
        sw.setOnSwitchChangedListener((view, value) -> changes.add(value));

        // A tap at 40 is in the right half and turns the switch on. A tap at 30 is also right, so
        // it changes nothing. The drag 40→25→10→5 moves left and turns it off.
        touch(sw, 40, 40);
        touch(sw, 30, 30);
        touch(sw, 40, 25, 10, 5);
        assertEquals(Arrays.asList(UISwitch.ON, UISwitch.OFF), changes);
    }

    @Test
    public void indicatorSpacingSplitsTheTabsEvenlyWithMargins() {
        TabLayout tabs = new TabLayout(a);
        for (String s : new String[]{"全部", "进行中", "已完成"}) {
            tabs.addTab(tabs.newTab().setText(s));
        }
        // The left margin comes out as 10 dp; the right margin is positive but smaller.
        ViewUtils.setIndicatorSpacing(tabs, 10, 6);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
        // Child 0 of the TabLayout is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
            // Zero width with weight 1 gives each tab an equal share of the strip.
            assertEquals(0, lp.width);
            assertEquals(1f, lp.weight, 0);
            assertEquals(left, lp.leftMargin);
            assertTrue(lp.leftMargin > lp.rightMargin && lp.rightMargin > 0);
        }
    }

    @Test
    public void weekChartSortsDays() {
        List<LineData> handed = new ArrayList<>();
        // setData is overridden to record what the chart is handed without drawing it.
        LineChart chart = new LineChart(a) {
            @Override
            public void setData(LineData data) {
                handed.add(data);
            }
        };
        String[] days = {"06-05", "06-01", "06-07", "06-03", "06-02", "06-06", "06-04"};
        float[] income = {10f, 20f, 35.5f, 40f, 0f, 12f, 8f};
        LineChartManager2.setLineName("收入");
        LineData data = LineChartManager2.initSingleLineChart(a, chart, days, 7, income);
        // The x labels come back in date order. The entry at index 3 holds the fourth income
        // value, 40, at x index 3.
        assertEquals(Arrays.asList("06-01", "06-02", "06-03", "06-04", "06-05", "06-06", "06-07"), data.getXVals());
        Entry fourth = data.getDataSets().get(0).getEntries().get(3);
        assertEquals(40f, fourth.getVal(), 0);
        assertEquals(3, fourth.getXIndex());

        // initDataStyle hands the same data object to setData exactly once.
        LineChartManager2.initDataStyle(chart, data, a);
        assertEquals(Arrays.asList(data), handed);
    }

    @Test
    public void blackTitleBarStyleGivesBlackText() {
        a.mTitle.setStyle(NimCommonTitleBar.Style.black);
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_right)).getCurrentTextColor());
    }

    @Test
    public void swipeFromLeftEdgeClosesTheScreenAShortOneDoesNot() {
        a.supportSwipeBack(R.color.white);
        int w = a.getWindow().getDecorView().getWidth();
        // A swipe from the edge to a fifth of the width does not close the screen, and after
        // settling the content slides back to translation 0.
        swipe(5, w / 5);
        Screens.settle(500);
        assertFalse(a.isFinishing());
        assertEquals(0f, ((ViewGroup) a.getWindow().getDecorView()).getChildAt(0).getTranslationX(), 0);
        // A swipe that starts mid-screen does not close it, even though it reaches the far edge.
        swipe(w / 2, w);
        assertFalse(a.isFinishing());

        swipe(5, w / 2);
        assertTrue(a.isFinishing());
    }

    private void swipe(int from, int to) {
        // The swipe is down at `from`, a move halfway, a move at `to`, then up. Events are 50 ms
        // apart at y = 300.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2f, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 300, 0));
    }

    /** A finger down at the first x, moving through the others, up at the last. */
    private static void touch(View v, float... xs) {
        // Moves are 10 ms apart; for example touch(sw, 40, 25, 10, 5) puts down at 40, moves at
        // 25, 10 and 5, and up at 5 at t + 40.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }
}

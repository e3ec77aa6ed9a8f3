/*
 * Robolectric tests for the share earnings screen: three tabs, each a fragment listing earnings in
 * one state, and paging that starts again from the first page when the screen comes back to the
 * front. The first test checks tab titles, row contents and the link between tabs and pager; the
 * second adds 23 earnings and drives the lifecycle through an ActivityController.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits.ShareProfitsActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P1: share earnings in three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShareProfitsTest {

    @Test
    public void earningsByStateInThreeTabs() {
        // The fresh store's earnings give the first tab two rows and the third tab one.
        Screens.freshStore();
        Screens.storeLogin("13800000002");
        ShareProfitsActivity a = Screens.open(ShareProfitsActivity.class, new Intent().putExtra("position", 0));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("待结算|已结算|已失效", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());

        // Fragments are read by index in tab order, so 0, 1 and 2 match the three tabs.
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        Screens.until(() -> Screens.count(pages.get(0).getView()) == 2
                && Screens.count(pages.get(2).getView()) == 1);
        assertTrue(Screens.texts(Screens.row(pages.get(0).getView(), 0)).containsAll(
                java.util.Arrays.asList("赵女士", "陪诊服务", "¥150.00", "¥180.00", "市中医院", "预计收益¥15.00")));
        assertTrue(Screens.texts(Screens.row(pages.get(1).getView(), 0)).contains("已获收益¥50.00"));
        // Selecting a tab moves the pager to the same index.
        tabs.getTabAt(2).select();
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(Screens.texts(Screens.row(pages.get(2).getView(), 0)).contains("订单已取消"));

        // The right-hand icon opens a dialog that its confirm button closes.
        a.findViewById(R.id.im_right).performClick();
        assertTrue(Screens.dialog().isShowing());
        Screens.clickInDialog(R.id.tv_sure);
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void pagesAgainFromTheFirstOnReturn() {
        Store store = Screens.freshStore();
        Screens.storeLogin("13800000002");
        // 23 state-2 earnings plus the two first-tab ones already stored make 25, loaded as 10,
        // then 20, then 25.
        for (int i = 0; i < 23; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("userId", "10001");
            e.addProperty("state", 2);
            e.addProperty("createTime", "2024-03-01 10:00:00");
            store.add("shareEarnings", e);
        }
        // Built with a controller rather than Screens.open so the test can drive pause, stop and
        // restart.
        ActivityController<ShareProfitsActivity> c = Robolectric.buildActivity(ShareProfitsActivity.class, new Intent().putExtra("position", 0)).setup();
        View page = c.get().getSupportFragmentManager().getFragments().get(0).getView();
        Screens.until(() -> Screens.count(page) == 10);
        Screens.recycler(page).scrollBy(0, 5000);
        Screens.until(() -> Screens.count(page) == 20);
        Screens.recycler(page).scrollBy(0, 5000);
        Screens.until(() -> Screens.count(page) == 25);

        c.pause().stop().restart().start().resume();   // back on the screen: page 1 again
        // Seeing 10 rows rather than 25 shows the list was reloaded; the next scroll reaching 20
        // shows the page counter was reset too.
        Screens.until(() -> Screens.count(page) == 10);
        Screens.recycler(page).scrollBy(0, 5000);
        Screens.until(() -> Screens.count(page) == 20);
    }
}

/*
 * Runs the doctor's inquiries screen on a fresh stub store with the doctor logged in. It checks
 * the four-tab pager, the rows and amounts on tabs 0, 2 and 3, the avatar placeholder, the chat
 * intent a row starts, the pages restored by a re-created activity, and a reload that empties
 * after the store is cleared. Both helpers reach a tab's list through the pager's
 * FragmentPagerAdapter. Tab 1's rows are never awaited or checked.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.inquisition.InquisitionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H16 my inquiries in four tabs; V18 the avatar's placeholder. */
@RunWith(RobolectricTestRunner.class)
public class InquisitionTest {

    @Test
    public void fourTabsListTheDoctorsInquiriesByState() {
        Screens.freshStore();
        Screens.storeLogin("13800000002");
        InquisitionActivity a = Screens.open(InquisitionActivity.class);
        // Inquiries load asynchronously, so this waits until tabs 0, 2 and 3 each show at least
        // one row before reading any of them.
        Screens.until(() -> shows(a, 0) && shows(a, 2) && shows(a, 3));
        TabLayout tabs = a.findViewById(R.id.tabs_name);
        assertEquals(4, tabs.getTabCount());
        assertEquals("已完成", tabs.getTabAt(2).getText().toString());

        List<String> waiting = Screens.rows(list(a, 0));
        assertEquals(1, waiting.size());
        assertTrue(waiting.get(0), waiting.get(0).contains("王先生") && waiting.get(0).contains("30.00"));
        assertTrue(Screens.rows(list(a, 2)).get(0).contains("25.00"));
        assertTrue(Screens.rows(list(a, 3)).get(0).contains("20.00"));

        View row = Screens.row(list(a, 0), 0);
        ImageView avatar = row.findViewById(R.id.avatar);
        // getCreatedFromResId reports which resource built the drawable, so this proves the row
        // shows the placeholder image rather than some other picture.
        assertEquals(R.mipmap.ic_head_portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.to_record).performClick();
        Intent chat = Screens.nextStarted(a);
        assertEquals("user20001", chat.getStringExtra("account"));

        // a rotation re-creates the pages the pager had, each with its state
        ActivityController<InquisitionActivity> b = Robolectric.buildActivity(InquisitionActivity.class).setup().recreate();
        // A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // the tag finds the restored page 0 in the second activity's fragment manager.
        Fragment page = b.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":0");
        Screens.until(() -> !Screens.rows(page.getView().findViewById(R.id.rv_list)).isEmpty());
        // The restored page must list exactly the rows the first activity's waiting tab showed.
        assertEquals(waiting, Screens.rows(page.getView().findViewById(R.id.rv_list)));

        // once the inquiry has left the tab, coming back shows none of the old rows
        Screens.store().list("inquiryOrders").clear();
        // After the store's inquiry orders are cleared, the test relies on pause and resume to
        // make the page reload. The wait passes only when that reload leaves zero rows.
        b.pause().resume();
        Screens.until(() -> Screens.count(page.getView().findViewById(R.id.rv_list)) == 0);
    }

    private static boolean shows(InquisitionActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        // The page's view is null until the fragment has been laid out, so shows returns false
        // then and the caller's wait keeps polling.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page != null && !Screens.rows(page.findViewById(R.id.rv_list)).isEmpty();
    }

    private static View list(InquisitionActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        // Unlike shows, this does not check for a null view, so call it only for a tab that shows
        // has already reported as loaded.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_list);
    }
}

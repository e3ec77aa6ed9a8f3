/*
 * Drives the blocked-hospitals screen for the logged-in doctor and checks both the screen and the
 * store's shieldHospitals records for userId 10001. Hospitals are added by answering the picker's
 * result directly through the activity shadow. They are removed row by row until the empty state
 * shows and the hospital count is hidden.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital.ScreenedHospitalsActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H17 blocked hospitals: list, add (through the hospital picker), delete down to none. */
@RunWith(RobolectricTestRunner.class)
public class ScreenedHospitalsTest {

    @Test
    public void addsListsAndDeletesBlockedHospitals() {
        Store store = Screens.freshStore();
        Screens.storeLogin("13800000002");
        ScreenedHospitalsActivity a;
        // While the test holds the store's monitor, the assertions inside run before any page has
        // arrived. So the "no more data" toast must come from a pull-up with nothing loaded, and
        // the list is checked only after the block is left.
        synchronized (store) {
            // The server waits for the store: no page has come when the user pulls up.
            a = Screens.open(ScreenedHospitalsActivity.class);
            a.onLoadMore();
            // Gives the pull-up time to show its toast while the replies are still held back.
            Screens.settle(1200);
            assertEquals("暂无更多数据", Screens.lastToast());
        }
        View list = a.findViewById(R.id.rv_list);
        Screens.until(() -> !Screens.rows(list).isEmpty());
        assertEquals(Collections.singletonList("市肿瘤医院"), Screens.rows(list));
        assertEquals("已屏蔽医疗机构（共1个）", ((TextView) a.findViewById(R.id.tv_hospital_num)).getText().toString());

        add(a, 44, "添加成功");
        Screens.until(() -> Screens.rows(list).size() == 2);
        assertEquals(Arrays.asList("市肿瘤医院", "省人民医院"), Screens.rows(list));
        assertEquals(2, store.where("shieldHospitals", "userId", "10001").size());
        add(a, 44, "该医疗机构已屏蔽");

        // left is the row count expected after each delete: 1 after the first tap, 0 after the
        // second.
        for (int left = 1; left >= 0; left--) {
            Screens.row(list, 0).findViewById(R.id.iv_delete).performClick();
            // The lambda needs an effectively final copy of the loop variable.
            int rows = left;
            Screens.until(() -> Screens.rows(list).size() == rows);
            assertEquals("删除成功", Screens.lastToast());
            assertEquals(left, Screens.rows(list).size());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.icl_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_hospital_num).getVisibility());
        assertTrue(store.where("shieldHospitals", "userId", "10001").isEmpty());
    }

    /** Taps add and answers the hospital picker with that hospital. */
    private static void add(Activity a, int id, String message) {
        a.findViewById(R.id.tv_add).performClick();
        SearchHospModel.DataBean hospital = new SearchHospModel.DataBean();
        hospital.setId(id);
        // Answers the intent that the add tap started with RESULT_OK and a DataBean under
        // "hospital", as the picker itself returns (see SelectHospitalTest).
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("hospital", hospital));
        Screens.until(() -> message.equals(Screens.lastToast()));
        // Lets the screen finish reacting before the caller's next step, so a later lastToast
        // check does not see this add's toast.
        Screens.settle(1500);
    }
}

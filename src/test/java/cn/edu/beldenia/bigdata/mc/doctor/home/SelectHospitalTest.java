/*
 * Checks the hospital picker: paging of 10 rows, a search that restarts paging, returning the
 * chosen hospital as the activity result, and the no-match view that opens a chat with customer
 * service. Expected counts come from matching, which reads the same store the stub server answers
 * from, so they follow the seed data.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.MyP2PMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V3 pick a hospital by name (search, paging), V4 ask customer service when none matches. */
@RunWith(RobolectricTestRunner.class)
public class SelectHospitalTest {

    @Before
    public void setUp() {
        Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    @Test
    public void searchesPagesAndReturnsTheHospital() {
        SelectHospitalActivity a = Screens.open(SelectHospitalActivity.class);
        View list = a.findViewById(R.id.rv_list);
        Screens.until(() -> !Screens.rows(list).isEmpty());
        // The first page holds 10 rows.
        assertEquals(10, Screens.rows(list).size());
        // The header must carry the count of store hospitals whose names contain the query, as
        // matching computes it.
        assertEquals("与\"\"有关的医疗机构，共" + matching("") + "个", ((TextView) a.findViewById(R.id.result_count_tv)).getText().toString());
        a.onLoadMore();
        // The second page adds up to 10 more rows. With fewer matches the total is capped: 13
        // matching hospitals give 13 rows, not 20.
        Screens.until(() -> Screens.rows(list).size() == Math.min(matching(""), 20));
        assertEquals(Math.min(matching(""), 20), Screens.rows(list).size());

        // a new search starts again at page 1, and its next page is page 2
        ((EditText) a.findViewById(R.id.et_search)).setText("医");
        // Typing starts the new search asynchronously, so this waits for the header to name the
        // new query before counting rows.
        Screens.until(() -> ((TextView) a.findViewById(R.id.result_count_tv)).getText().toString().startsWith("与\"医\""));
        assertEquals(10, Screens.rows(list).size());
        a.onLoadMore();
        Screens.until(() -> Screens.rows(list).size() == Math.min(matching("医"), 20));
        assertEquals(Math.min(matching("医"), 20), Screens.rows(list).size());

        ((EditText) a.findViewById(R.id.et_search)).setText("省人民");
        // Only one hospital name contains "省人民".
        Screens.until(() -> Screens.rows(list).size() == 1);
        Screens.row(list, 0).findViewById(R.id.ll_layout).performClick();
        // Tapping a row finishes the picker with RESULT_OK and the Serializable DataBean under
        // "hospital", which the blocked-hospitals screen consumes.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SearchHospModel.DataBean picked = (SearchHospModel.DataBean) shadowOf(a).getResultIntent().getSerializableExtra("hospital");
        assertEquals(44, picked.getId());
        assertEquals("省人民医院", picked.getName());
    }

    @Test
    public void noMatchOffersCustomerService() {
        SelectHospitalActivity a = Screens.open(SelectHospitalActivity.class);
        Screens.until(() -> !Screens.rows(a.findViewById(R.id.rv_list)).isEmpty());
        ((EditText) a.findViewById(R.id.et_search)).setText("无此医院");
        TextView noData = a.findViewById(R.id.tv_no_data);
        // With no match, the no-data text is shown and the list is hidden (checked at 225).
        Screens.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_list).getVisibility());
        a.onLoadMore();
        // A pull-up on an empty result still toasts "no more data".
        Screens.until(() -> "暂无更多数据".equals(Screens.lastToast()));

        noData.performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        Screens.until(() -> (started[0] = Screens.nextStarted(a)) != null);
        Intent chat = started[0];
        assertEquals(MyP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service0001", chat.getStringExtra("account"));
    }

    /**
     * Counts the store hospitals whose name contains text.
     */
    private static int matching(String text) {
        int n = 0;
        for (JsonObject h : Screens.store().list("hospitals")) {
            if (h.get("name").getAsString().contains(text)) n++;
        }
        return n;
    }
}

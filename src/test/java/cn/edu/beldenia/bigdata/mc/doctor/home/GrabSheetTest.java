/*
 * Robolectric tests of the grab-sheet hall and its detail screen, run against the stub server
 * store. The first test reads the three listed sheets, opens the second one, and walks the quote
 * dialog through two rejected prices to an accepted 500. It then checks the store and a reopened
 * hall. The second test adds 22 copies of one sheet and checks paging in steps of 10 rows,
 * including the return to page 1 after coming back. The third opens pictures full screen from the
 * detail screen and from a plain list, and assertQuote shares the click, type and toast wait.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.ViewPagerFixed;
import cn.edu.beldenia.bigdata.mc.doctor.home.grab.GrabSheetActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.grab.GrabSheetDetailActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H14 grab-sheet hall, H15 its detail and the quote, V8 pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class GrabSheetTest {

    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    @Test
    public void hallListsTheSheetsAndTheDetailTakesAQuote() throws Exception {
        GrabSheetActivity hall = Screens.open(GrabSheetActivity.class);
        View list = hall.findViewById(R.id.rv_list);
        Screens.until(() -> !Screens.rows(list).isEmpty());
        List<String> rows = Screens.rows(list);
        // Three stored sheets: row 0 is already quoted at 300, and row 1 is still waiting for a
        // quote.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("已报价") && rows.get(0).contains("价格：300"));
        assertTrue(rows.get(1), rows.get(1).contains("服务名称：手术援助") && rows.get(1).contains("价格：待报价"));

        Screens.row(list, 1).performClick();
        Intent next = Screens.nextStarted(hall);
        // Row 1 carries sheet 50002, which has no quotes yet, so the contact block stays hidden.
        assertEquals("50002", next.getStringExtra("serviceId"));
        Activity detail = Screens.openNext(hall, next);
        Screens.until(() -> "一台腹腔镜手术需要主刀医生".equals(text(detail, R.id.tv_content)));
        assertEquals("一台腹腔镜手术需要主刀医生", text(detail, R.id.tv_content));
        assertEquals("暂无人报价", text(detail, R.id.tv_pseron_cont));
        assertEquals(View.GONE, detail.findViewById(R.id.contacter_lay).getVisibility());
        TextView button = detail.findViewById(R.id.tv_service);
        assertEquals("报价", button.getText().toString());

        // 0 and 0.0 are rejected with different messages before 500 is accepted; the count, button
        // text and price then reflect the quote.
        assertQuote(detail, "0", "请正常报价");
        assertQuote(detail, "0.0", "报价金额须大于0");
        assertQuote(detail, "500", "报价成功");
        Screens.until(() -> "1人".equals(text(detail, R.id.tv_pseron_cont)));
        assertEquals("已报价", button.getText().toString());
        assertEquals("500元", text(detail, R.id.tv_my_price));
        assertEquals("500", store.find("aidQuotes", "aidId", "50002").get("price").getAsString());

        GrabSheetActivity again = Screens.open(GrabSheetActivity.class);
        Screens.until(() -> Screens.rows(again.findViewById(R.id.rv_list)).size() > 1);
        assertTrue(Screens.rows(again.findViewById(R.id.rv_list)).get(1).contains("价格：500"));
    }

    @Test
    public void pullUpPagesOnAfterComingBack() {
        // 22 copies added to the stored sheets make more than two pages of 10, so the second
        // pull-up always gets a full page.
        for (int i = 0; i < 22; i++) {
            JsonObject aid = store.byId("hospitalAids", "50002").deepCopy();
            aid.remove("id");
            store.add("hospitalAids", aid);
        }
        ActivityController<GrabSheetActivity> hall = Robolectric.buildActivity(GrabSheetActivity.class);
        // The assertion is made while the lock is still held, before the first page can arrive.
        synchronized (store) {
            // The server waits for the store: no page has come when the user pulls up.
            hall.setup().get().onLoadMore();
            Screens.settle(1200);
            assertEquals("暂无更多数据", Screens.lastToast());
        }
        View list = hall.get().findViewById(R.id.rv_list);
        Screens.until(() -> Screens.count(list) == 10);
        hall.get().onLoadMore();
        Screens.until(() -> Screens.count(list) == 20);
        // back from a detail screen the hall shows page 1 again, and the next pull-up page 2
        hall.pause().stop().restart().start().resume();
        Screens.until(() -> Screens.count(list) == 10);
        hall.get().onLoadMore();
        Screens.until(() -> Screens.count(list) == 20);
        // once every sheet is gone, coming back shows none of the old rows
        store.list("hospitalAids").clear();
        hall.pause().resume();
        Screens.until(() -> Screens.count(list) == 0);
    }

    @Test
    public void picturesOpenFullScreen() throws Exception {
        Activity detail = Screens.open(GrabSheetDetailActivity.class, new Intent()
                .putExtra("serviceId", "50002").putExtra("state", 0).putExtra("tagShowBottom", true));
        // The sheet has two pictures, so img_2 shows while img_3 stays invisible; clicking the
        // second one opens the viewer at index 1.
        Screens.until(() -> detail.findViewById(R.id.img_2).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_3).getVisibility());
        detail.findViewById(R.id.img_2).performClick();
        Activity big = Screens.openNext(detail);
        ViewPagerFixed pager = big.findViewById(R.id.vp_fixed);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // the community passes Arrays.asList: the viewer takes any list
        HashMap<String, Object> data = new HashMap<>();
        data.put(ViewBigPicActivity.LIST, Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        // POSITION is passed as the string "2" and still lands on item 2.
        data.put(ViewBigPicActivity.POSITION, "2");
        big = Screens.open(ViewBigPicActivity.class, new Intent().putExtra("data", data));
        pager = big.findViewById(R.id.vp_fixed);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    private static void assertQuote(Activity detail, String price, String message) {
        detail.findViewById(R.id.tv_service).performClick();
        Dialog dialog = Screens.dialog();
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        dialog.findViewById(R.id.tv_sure).performClick();
        // Waits for that toast, so each call passes only when the dialog gives this answer.
        Screens.until(() -> message.equals(Screens.lastToast()));
    }
}

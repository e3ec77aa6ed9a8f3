/*
 * Drives a certified doctor's offline sitting screens under Robolectric against the stub server's
 * store. Each test starts from a fresh store and a stored login, seeds sittings with addSit, then
 * clicks views and types text in the list, publish and edit activities. It checks the outcome
 * through the toasts shown and the JSON records saved. Times are built from the current clock by
 * day, so the "future" and "same day" rules hold whenever the tests run. Screens started from the
 * list are caught as intents and opened by hand, and their results are passed back to the list
 * with receiveResult.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.DocServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.RegisterFragment;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.add.PublishRegisterActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.edit.EditRegisterActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.find;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.tapRow;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.type;
import static org.robolectric.Shadows.shadowOf;

/** D1–D4: a certified doctor's offline sittings (我的服务 → 线下坐诊). */
@RunWith(RobolectricTestRunner.class)
public class SittingTest {
    /**
     * Replaced in every setUp, so sittings added or deleted by one test never reach another.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        // Signs in with the doctor phone whose login yields user id 10001, the doctorId the
        // publish test later expects on the saved record.
        Screens.storeLogin("13800000002");
    }

    /** "yyyy-MM-dd HH:mm" of today plus days, at hour:00. */
    private static String day(int days, int hour) {
        // Calendar.add rolls the month and year, so day(1, 9) on a month's last day lands on the
        // next month's first. day(-1, 9) gives yesterday at 09:00. Seconds are not zeroed, but the
        // pattern drops them.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    /**
     * Seeds one sitting tomorrow from 09:00 to 12:00 at hospital 1, with 20 places at price 50.
     * Only the department text varies, so tests can tell rows and records apart by it. Returns the
     * id the store assigns, which byId, remove and the edit screen's "id" extra all need.
     */
    private String addSit(String deptPosition) {
        JsonObject o = new JsonObject();
        o.addProperty("doctorId", "10001");
        o.addProperty("startTime", day(1, 9));
        o.addProperty("endTime", day(1, 12));
        o.addProperty("hospitalId", "1");
        o.addProperty("price", "50");
        o.addProperty("totalNumber", 20);
        o.addProperty("deptPosition", deptPosition);
        o.addProperty("createTime", "2024-06-01 10:00:00");
        return store.add("offlineSits", o);
    }

    /**
     * Returns the root view of the first attached RegisterFragment, so row and button lookups stay
     * inside that tab. It fails the test at once if no such fragment is attached.
     */
    private static View sitList(DocServiceActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) return f.getView();
        }
        throw new AssertionError("no RegisterFragment");
    }

    /**
     * Clicks the row to open the date-time dialog and sets the first DatePicker and TimePicker
     * found in it. It reads fixed offsets of a "yyyy-MM-dd HH:mm" string, the format day produces,
     * and then confirms the dialog by its button label.
     */
    private static void pickTime(Activity activity, int viewId, String time) {
        activity.findViewById(viewId).performClick();
        View root = dialog().getWindow().getDecorView();
        DatePicker date = find(root, DatePicker.class, v -> true);
        TimePicker clock = find(root, TimePicker.class, v -> true);
        // Takes the year from [0,4), the month from [5,7) and the day from [8,10). DatePicker
        // months count from zero, so "06" becomes 5.
        date.updateDate(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, Integer.parseInt(time.substring(8, 10)));
        clock.setHour(Integer.parseInt(time.substring(11, 13)));
        clock.setMinute(Integer.parseInt(time.substring(14, 16)));
        Screens.showing(root, "确定").performClick();
    }

    @Test
    public void listPublishAndReload() throws Exception {
        addSit("门诊楼2楼");
        DocServiceActivity list = Screens.open(DocServiceActivity.class);
        // The list fills only after its load answers, so the test waits for the hospital name of
        // id 1 before reading the other row texts.
        Screens.until(() -> Screens.texts(sitList(list)).contains("服务地点：市第一人民医院"));
        assertTrue(Screens.texts(sitList(list)).contains("服务名称：线下坐诊（门诊楼2楼）"));
        assertTrue(Screens.texts(sitList(list)).contains("价格：¥50"));

        sitList(list).findViewById(R.id.tv_publish_sevice).performClick();
        // The publish intent is kept so the publish screen's result can be fed back to the list at
        // the end.
        Intent publishIntent = Screens.nextStarted(list);
        PublishRegisterActivity publish = (PublishRegisterActivity) Screens.openNext(list, publishIntent);
        pickTime(publish, R.id.ll_start_time, day(2, 14));
        pickTime(publish, R.id.ll_end_time, day(2, 17));
        assertEquals(day(2, 14), text(publish, R.id.tv_start_time));
        publish.findViewById(R.id.tv_hospital).performClick();
        Intent pick = Screens.next(publish, SelectHospitalActivity.class);
        // Skips the hospital search screen by returning a hospital directly as that screen's
        // result. Its id 2 is what must reach the saved hospitalId.
        SearchHospModel.DataBean hospital = new SearchHospModel.DataBean();
        hospital.setId(2);
        hospital.setName("市中医院");
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("hospital", hospital));
        type(publish, R.id.et_dept_position, "门诊楼3楼");
        type(publish, R.id.et_count, "30");
        type(publish, R.id.et_price, "80");
        publish.findViewById(R.id.tv_publish_sevice).performClick();
        Screens.until(publish::isFinishing);
        assertEquals("发布成功", Screens.lastToast());

        // The record is found by its unique department text, because the store picks the id.
        JsonObject saved = store.where("offlineSits", "deptPosition", "门诊楼3楼").get(0);
        assertEquals("10001", saved.get("doctorId").getAsString());
        assertEquals("2", saved.get("hospitalId").getAsString());
        assertEquals(day(2, 14), saved.get("startTime").getAsString());
        assertEquals(30, saved.get("totalNumber").getAsInt());
        assertEquals("80", saved.get("price").getAsString());

        // Passes publish's own result code and intent to the list. This must make the list reload;
        // without it the list would never show the second hospital.
        shadowOf(list).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        Screens.until(() -> Screens.texts(sitList(list)).contains("服务地点：市中医院"));
    }

    @Test
    public void editSavesEveryFieldAndDeleteEmptiesTheList() throws Exception {
        String id = addSit("门诊楼2楼");
        // Built with a controller instead of Screens.open so the test can later take the list
        // through pause and resume.
        ActivityController<DocServiceActivity> screen = Robolectric.buildActivity(DocServiceActivity.class).setup();
        DocServiceActivity list = screen.get();
        Screens.until(() -> Screens.texts(sitList(list)).contains("服务地点：市第一人民医院"));
        // Row 0 is the only seeded sitting, so the edit screen opened next belongs to it.
        tapRow(sitList(list), 0);

        EditRegisterActivity edit = (EditRegisterActivity) Screens.openNext(list);
        // The edit form is filled only after its load returns, so the test waits for the
        // department before asserting on the other fields.
        Screens.until(() -> "门诊楼2楼".equals(text(edit, R.id.et_dept_position)));
        assertEquals("市第一人民医院", text(edit, R.id.tv_hospital));
        assertEquals("20", text(edit, R.id.et_count));
        type(edit, R.id.et_dept_position, "住院部5楼");
        type(edit, R.id.et_count, "25");
        type(edit, R.id.et_price, "500");   // above 100: the publish screen allows up to 10000
        edit.findViewById(R.id.tv_update_sevice).performClick();
        Screens.until(edit::isFinishing);
        assertEquals("发布成功", Screens.lastToast());
        JsonObject saved = store.byId("offlineSits", id);
        assertEquals("住院部5楼", saved.get("deptPosition").getAsString());
        assertEquals(25, saved.get("totalNumber").getAsInt());
        assertEquals("500", saved.get("price").getAsString());

        // A second edit screen is opened by id. Waiting for the hospital text ensures its load has
        // finished before delete is pressed.
        EditRegisterActivity delete = Screens.open(EditRegisterActivity.class, new Intent().putExtra("id", id));
        Screens.until(() -> ((TextView) delete.findViewById(R.id.tv_hospital)).length() > 0);
        delete.findViewById(R.id.tv_delete_sevice).performClick();
        assertTrue(Screens.texts(dialog()).contains("删除后，原存在的订单仍然有效，请谨慎操作！"));
        // The store record is removed only after the dialog's confirm button is pressed.
        dialog().findViewById(R.id.tv_sure).performClick();
        Screens.until(delete::isFinishing);
        assertEquals("删除成功", Screens.lastToast());
        assertEquals(null, store.byId("offlineSits", id));

        // back on the list: the reload of onResume shows the empty view and no old row
        screen.pause().stop().restart().start().resume();
        Screens.until(() -> sitList(list).findViewById(R.id.icl_empty).getVisibility() == View.VISIBLE);
        // Checking the adapter count as well as the empty view catches a stale row left in the
        // adapter behind a visible empty view.
        assertEquals(0, ((RecyclerView) sitList(list).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Lets scheduled work run for 300 ms before reading the latest toast. These form checks end
     * before any request is sent, so there is no server reply to wait for.
     */
    private static void expect(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        Screens.settle(300);
        assertEquals(message, Screens.lastToast());
    }

    @Test
    public void formChecksAndRefusals() {
        // Opened directly with its extra, so no list screen is needed for the form checks.
        PublishRegisterActivity p = Screens.open(PublishRegisterActivity.class, new Intent().putExtra("seviceType", 103));
        int go = R.id.tv_publish_sevice;
        // Each call fills one more field, which pins the order the screen checks in: start, end,
        // hospital, department, places, price.
        expect(p, go, "请选择开始时间");
        // The time and hospital fields are TextViews set directly, bypassing the pickers and the
        // hospital search.
        type(p, R.id.tv_start_time, day(1, 9));
        expect(p, go, "请选择结束时间");
        type(p, R.id.tv_end_time, day(1, 12));
        expect(p, go, "请选择坐诊医疗机构");
        type(p, R.id.tv_hospital, "市第一人民医院");
        expect(p, go, "请输入科室位置");
        type(p, R.id.et_dept_position, "门诊楼2楼");
        expect(p, go, "请输入坐诊名额");
        EditText count = p.findViewById(R.id.et_count);
        count.requestFocus();
        // Sends the keys 1, point, 5 and minus to the focused field. Ending with "15" shows the
        // point and the minus are dropped.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_MINUS}) {
            count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("15", count.getText().toString());   // digits only: no decimal point, no sign
        expect(p, go, "请输入挂号价格");
        type(p, R.id.et_price, "50");
        // With every field filled, the range checks follow in turn. A start of yesterday fails
        // first. A start of 13:00 against an end of 12:00 fails next. Tomorrow 13:00 to the day
        // after at 14:00 spans two days. The last two fail on 101 places and 10001 in price.
        type(p, R.id.tv_start_time, day(-1, 9));
        expect(p, go, "开始时间不能小于当前时间");
        type(p, R.id.tv_start_time, day(1, 13));
        expect(p, go, "开始时间不能大于结束时间");
        type(p, R.id.tv_end_time, day(2, 14));
        expect(p, go, "开始时间和结束时间要是同一天");
        type(p, R.id.tv_end_time, day(1, 17));
        type(p, R.id.et_count, "101");
        expect(p, go, "坐诊名额限制1-100人");
        type(p, R.id.et_count, "100");
        type(p, R.id.et_price, "10001");
        expect(p, go, "挂号价格限制1-10000元");
        // Not one refused submit reached the store, and the form is still open.
        assertTrue(store.list("offlineSits").isEmpty());
        assertTrue(!p.isFinishing());

        // the sitting was deleted elsewhere meanwhile: the server refuses, the form stays
        String id = addSit("门诊楼2楼");
        EditRegisterActivity edit = Screens.open(EditRegisterActivity.class, new Intent().putExtra("id", id));
        Screens.until(() -> ((TextView) edit.findViewById(R.id.tv_hospital)).length() > 0);
        // Removed after the form has loaded, so the update is sent for an id the store no longer
        // holds.
        store.remove("offlineSits", id);
        edit.findViewById(R.id.tv_update_sevice).performClick();
        Screens.until(() -> "坐诊不存在".equals(Screens.lastToast()));
        assertTrue(!edit.isFinishing());

        // the load itself failed: the filled form is still sent, and refused the same way
        EditRegisterActivity unloaded = Screens.open(EditRegisterActivity.class, new Intent().putExtra("id", id));
        // The record is already gone, so this load fails. The pause lets it fail before the test
        // types into the form.
        Screens.settle(300);
        type(unloaded, R.id.tv_start_time, day(1, 9));
        type(unloaded, R.id.tv_end_time, day(1, 12));
        type(unloaded, R.id.tv_hospital, "市第一人民医院");
        type(unloaded, R.id.et_count, "20");
        type(unloaded, R.id.et_price, "50");
        // Clears the identical toast left by the previous screen, so only the refusal of this
        // submit can end the wait.
        ShadowToast.reset();
        unloaded.findViewById(R.id.tv_update_sevice).performClick();
        Screens.until(() -> "坐诊不存在".equals(Screens.lastToast()));
        assertTrue(!unloaded.isFinishing());
    }
}

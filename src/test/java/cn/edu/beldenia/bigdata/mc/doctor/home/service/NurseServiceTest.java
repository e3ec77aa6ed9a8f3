/*
 * Tests the nurse's accompany services and duty schedule for the nurse logged in (store userId
 * 10002). The schedule has 14 hourly slots, 08:00 to 21:00, and each saved day in nurseDuties
 * holds a detail array with one isWork flag per slot. shown and saved both render a day as a
 * string of 0s and 1s, so the screen and the store compare directly. For example, "10000000001111"
 * is 08:00 plus the four slots 18:00 to 21:00. Adding a service requires a schedule; the detail
 * screens then change the area or remove the service.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.AccompNursDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.NurServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.SchedulingActivity;
import cn.edu.beldenia.bigdata.mc.doctor.order.OrderNurDetailActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.row;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.tapRow;
import static cn.edu.beldenia.bigdata.mc.doctor.home.service.AgencyTest.pickArea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D9–D13 accompany (陪护) services and D14 the duty schedule of a certified nurse. */
@RunWith(RobolectricTestRunner.class)
public class NurseServiceTest {
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin("13800000004");
    }

    /**
     * Formats today plus the given number of days as yyyy-MM-dd in the default time zone, the form
     * the duty records use as their date key. date(0) is today.
     */
    private static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private JsonObject mine(String serviceId) {
        // Returns the nurse's record for this serviceId, or null when the service is not added.
        for (JsonObject o : store.where("myNurseServices", "userId", "10002")) {
            if (o.get("serviceId").getAsString().equals(serviceId)) return o;
        }
        return null;
    }

    /** 1 for each slot shown as working (purple), 0 otherwise. */
    private static String shown(RecyclerView rv) {
        // Reads each slot's text color and writes 1 for purple. Every view holder must already be
        // laid out, which is why callers wait before calling it.
        StringBuilder out = new StringBuilder();
        int purple = rv.getResources().getColor(R.color.color_8883D3);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_period);
            out.append(t.getCurrentTextColor() == purple ? '1' : '0');
        }
        return out.toString();
    }

    private static String saved(JsonObject day) {
        StringBuilder out = new StringBuilder();
        // Concatenates the isWork flags in the order the record stores them.
        for (com.google.gson.JsonElement d : day.getAsJsonArray("detail")) out.append(d.getAsJsonObject().get("isWork").getAsInt());
        return out.toString();
    }

    private JsonObject dutyOf(String date) {
        // Returns null when no schedule was saved for that date.
        for (JsonObject o : store.where("nurseDuties", "userId", "10002")) {
            if (o.get("date").getAsString().equals(date)) return o;
        }
        return null;
    }

    @Test
    public void scheduleSetsSlotsAndReadsThemBack() throws Exception {
        NurServiceActivity services = Screens.open(NurServiceActivity.class);
        TextView mine = services.findViewById(R.id.tv_right);
        assertEquals("我的排班", mine.getText().toString());
        // The button's right edge equals the title bar's width, so it sits flush with the right
        // edge.
        assertEquals(services.findViewById(R.id.rl_title).getWidth(), mine.getRight());
        mine.performClick();
        // Builds the schedule screen from the intent that the tap started, through a controller so
        // its lifecycle can be driven later.
        ActivityController<SchedulingActivity> screen = Robolectric.buildActivity(SchedulingActivity.class, Screens.next(services, SchedulingActivity.class)).setup();
        SchedulingActivity s = screen.get();
        RecyclerView days = s.findViewById(R.id.rv), periods = s.findViewById(R.id.rv_day_period), slots = s.findViewById(R.id.rv_time);
        // Waits until all 14 slots, down to index 13 (21:00), have view holders, so shown can read
        // them.
        Screens.until(() -> slots.getAdapter().getItemCount() == 14 && slots.findViewHolderForAdapterPosition(13) != null);
        // The day strip lists 31 days.
        assertEquals(31, days.getAdapter().getItemCount());
        assertEquals("08:00", ((TextView) slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_period)).getText().toString());
        assertEquals("21:00", ((TextView) slots.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.tv_period)).getText().toString());
        assertEquals("00000000000000", shown(slots));

        tapRow(periods, 2);   // 晚上: the four evening slots
        tapRow(slots, 0);     // and 08:00 alone
        Screens.settle(200);
        // The evening period sets indexes 10 to 13, and the tap adds index 0.
        assertEquals("10000000001111", shown(slots));
        tapRow(days, 1);      // tomorrow: fetched, periods reset
        Screens.until(() -> "00000000000000".equals(shown(slots)));
        assertEquals("000", shown(periods));
        screen.pause().stop().restart().start().resume();   // a brief leave keeps today's edits and the chosen day
        Screens.settle(200);
        tapRow(periods, 0);   // 上午
        Screens.settle(200);
        assertEquals("11111000000000", shown(slots));
        tapRow(days, 0);      // back to today: kept, and 晚上 shows as whole
        Screens.settle(200);
        assertEquals("10000000001111", shown(slots));
        // "001": only the evening is shown as a whole period, because its four slots are all set.
        // 08:00 alone does not make the morning whole.
        assertEquals("001", shown(periods));

        s.findViewById(R.id.tv_save).performClick();
        Screens.until(s::isFinishing);
        assertEquals("保存成功", Screens.lastToast());
        // Saving writes both edited days and no others, so the day after tomorrow has no record.
        assertEquals("10000000001111", saved(dutyOf(date(0))));
        assertEquals("11111000000000", saved(dutyOf(date(1))));
        assertNull(dutyOf(date(2)));

        // read back slot by slot
        SchedulingActivity again = Screens.open(SchedulingActivity.class);
        RecyclerView slots2 = again.findViewById(R.id.rv_time);
        // A new screen reads today's slots back from the store.
        Screens.until(() -> "10000000001111".equals(shown(slots2)));
        assertEquals("001", shown((RecyclerView) again.findViewById(R.id.rv_day_period)));
    }

    @Test
    public void accompanyNeedsScheduleThenAddChangeRemove() throws Exception {
        NurServiceActivity services = Screens.open(NurServiceActivity.class);
        View added = services.findViewById(R.id.ll_added), notAdded = services.findViewById(R.id.ll_add_not);
        Screens.until(() -> Screens.texts(notAdded).contains("居家护理"));
        assertTrue(Screens.texts(added).contains("院内陪护"));
        assertTrue(Screens.texts(notAdded).contains("门诊陪诊"));

        // D10: no schedule yet → 请先设置排班 → 去设置 opens the schedule
        row(notAdded, "居家护理").performClick();
        Activity add = Screens.openNext(services);
        TextView state = add.findViewById(R.id.tv_state);
        assertEquals("添加为我的服务", state.getText().toString());
        state.performClick();
        Screens.until(() -> Screens.texts(dialog()).contains("请先设置排班"));
        dialog().findViewById(R.id.tv_sure).performClick();
        Screens.next(add, SchedulingActivity.class);

        // Writes tomorrow's schedule straight into the store, with only 09:00 working, in the same
        // shape as saved records. Type marks the period by hour: up to 12 is 1, up to 17 is 2, and
        // later is 3. The second add then finds a schedule without going through the schedule
        // screen.
        JsonObject day = new JsonObject();
        day.addProperty("userId", "10002");
        day.addProperty("date", date(1));
        JsonArray detail = new JsonArray();
        for (int h = 8; h <= 21; h++) {
            JsonObject d = new JsonObject();
            d.addProperty("isWork", h == 9 ? 1 : 0);
            d.addProperty("time", String.format("%02d:00", h));
            d.addProperty("type", h <= 12 ? 1 : h <= 17 ? 2 : 3);
            detail.add(d);
        }
        day.add("detail", detail);
        store.add("nurseDuties", day);
        state.performClick();
        // This time the area picker must open instead of the "set a schedule first" dialog.
        Screens.until(() -> dialog().findViewById(R.id.lv_province) != null);
        pickArea(3, 0, 2);    // 浙江省 杭州市 西湖区
        Screens.until(add::isFinishing);
        assertEquals("添加成功", Screens.lastToast());
        JsonObject home = mine("40155");
        assertEquals("浙江省杭州市西湖区", home.get("province").getAsString() + home.get("city").getAsString() + home.get("district").getAsString());

        // D11: area of an added one, whole city
        Intent open = new Intent().putExtra("id", "40156").putExtra("state", 1).putExtra("isFromOrder", false);
        // state 1 with isFromOrder false opens an added service as the service list does, so the
        // button offers to change the area.
        AccompNursDetailActivity change = Screens.open(AccompNursDetailActivity.class, open);
        assertEquals("修改服务区域", ((TextView) change.findViewById(R.id.tv_state)).getText().toString());
        change.findViewById(R.id.tv_state).performClick();
        Screens.until(() -> dialog().findViewById(R.id.lv_province) != null);
        pickArea(0, 1, 0);    // 安徽省 芜湖市 全市
        Screens.until(change::isFinishing);
        assertEquals("修改成功", Screens.lastToast());
        assertEquals("芜湖市", mine("40156").get("city").getAsString());
        // A whole-city choice stores an empty district.
        assertEquals("", mine("40156").get("district").getAsString());

        // D12: remove it
        AccompNursDetailActivity remove = Screens.open(AccompNursDetailActivity.class, open);
        // Same intent as above, now offering removal through the title bar's right button.
        remove.findViewById(R.id.tv_right).performClick();
        assertTrue(Screens.texts(dialog()).contains("确认要移除服务吗？"));
        dialog().findViewById(R.id.tv_sure).performClick();
        Screens.until(remove::isFinishing);
        assertEquals("移除成功", Screens.lastToast());
        assertNull(mine("40156"));

        // D13: read only from an accompany order
        OrderNurDetailActivity order = Screens.open(OrderNurDetailActivity.class, new Intent().putExtra("orderNumber", "30042"));
        Screens.until(() -> Screens.texts(order).contains("院内陪护"));
        order.findViewById(R.id.ll_service_detail).performClick();
        Activity fromOrder = Screens.openNext(order);
        // Opened from an accompany order, the detail is read only: its add/change button is
        // hidden.
        assertEquals(View.GONE, fromOrder.findViewById(R.id.tv_state).getVisibility());
    }
}

/*
 * Checks the emergency tab on the home screen, the call-record lists behind it, and the blue
 * status-bar tint on the web page it opens. Each test starts from a fresh stub store, signs in by
 * phone, adds videoCalls rows through the call helper, and then reads the formatted texts that the
 * screens build from those rows. Durations are shown as two-digit minutes and seconds, and money
 * with a ¥ sign and two decimals.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** V12 the emergency tab, V13 the call records, K14 the status-bar tint (K15 formats on both). */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {
    private Store store;

    @Before
    public void setUp() {
        // Each test gets a newly seeded store, so rows added in one test never reach the next.
        store = Screens.freshStore();
    }

    /** Seed: doctor 10001 answered 125 s (¥6.00) and 300 s (¥10.00), missed one call. */
    @Test
    public void emergencyTabShowsTotalsAndOpensRecords() {
        Screens.storeLogin("13800000002");
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.ll_emergency).performClick();
        // The seeded answers are ¥6.00 + ¥10.00, giving ¥16.00; waiting on this text also waits
        // for the whole tab to load.
        Screens.until(() -> text(home, R.id.tv_money).equals("¥16.00"));
        // 125 s + 300 s = 425 s, which is 7 min 5 s, shown as 07分钟05秒.
        assertEquals("07分钟05秒", text(home, R.id.tv_received));
        assertEquals("1次", text(home, R.id.tv_refused));
        assertTrue(text(home, R.id.tv_attention).startsWith("1."));
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // The banner is ready once its first page holds a loaded bitmap.
        Screens.until(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        home.findViewById(R.id.rl_refused).performClick();
        Intent next = Screens.nextStarted(home);
        assertEquals(UsedTimeActivity.class.getName(), next.getComponent().getClassName());
        // The missed-calls row starts UsedTimeActivity with TYPE_REFUSED as the "type" extra.
        assertEquals(UsedTimeActivity.TYPE_REFUSED, next.getIntExtra("type", 0));
    }

    /**
     * Builds one call row for the store; channelId is built from createTime, so calls with
     * different times get different channels.
     */
    private static JsonObject call(String doctorId, int state, int time, String price, String createTime) {
        JsonObject o = new JsonObject();
        o.addProperty("doctorId", doctorId);
        o.addProperty("callerId", "user20001");
        o.addProperty("channelId", "ch-" + createTime);
        o.addProperty("videoName", "王患者");
        o.addProperty("state", state);
        o.addProperty("time", time);
        o.addProperty("rate", "2.00");
        o.addProperty("price", price);
        o.addProperty("createTime", createTime);
        return o;
    }

    private static UsedTimeActivity records(int type) {
        Intent intent = new Intent().putExtra("type", type);
        UsedTimeActivity activity = Screens.open(UsedTimeActivity.class, intent);
        return activity;
    }

    private static RecyclerView list(UsedTimeActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void recordsPageTenAtATimeNewestFirst() {
        Screens.storeLogin("13800000002");
        // i runs from 10 to 20, which adds 11 answered calls, each lasting 60 + i seconds.
        for (int i = 10; i < 21; i++) {
            store.add("videoCalls", call("10001", 1, 60 + i, "4.00", "2024-06-" + i + " 10:00:00"));
        }
        UsedTimeActivity activity = records(UsedTimeActivity.TYPE_MONEY);
        RecyclerView rv = list(activity);
        // The first page holds 10 rows.
        Screens.until(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("收益", text(activity, R.id.tv_title));
        List<String> texts = Screens.texts(rv.getChildAt(0));
        // The newest call, i = 20, lasted 80 s, so it heads the list as 01分钟20秒 at a price of
        // ¥4.00.
        assertEquals("[通话时长01分钟20秒, 2024-06-20 10:00:00, ¥4.00]", texts.toString());

        // Scrolling far past the end triggers load-more.
        rv.scrollBy(0, 100000);
        Screens.until(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals(13, store.where("videoCalls", "state", "1").size());
    }

    @Test
    public void unansweredListShowsCallerAndEmptyListSaysSo() {
        Screens.storeLogin("13800000002");
        store.add("videoCalls", call("10001", 2, 0, "0.00", "2024-06-01 10:00:00"));
        UsedTimeActivity activity = records(UsedTimeActivity.TYPE_REFUSED);
        RecyclerView rv = list(activity);
        // The seeded missed call plus the one added here give 2 rows.
        Screens.until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("未接听", text(activity, R.id.tv_title));
        // A short settle lets the first row bind before its texts are read.
        Screens.settle(200);
        assertEquals("[王患者, 2024-06-01 10:00:00]", Screens.texts(rv.getChildAt(0)).toString());

        // the nurse has no calls
        Screens.storeLogin("13800000004");
        UsedTimeActivity empty = records(UsedTimeActivity.TYPE_RECEIVED);
        // The nurse has no calls, so the empty view shows and the list is hidden.
        Screens.until(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("已接听", text(empty, R.id.tv_title));
        assertEquals(View.GONE, empty.findViewById(R.id.rv_list).getVisibility());
        // Loading more on an empty list answers with a "no more data" toast.
        empty.onLoadMore();
        Screens.until(() -> "暂无更多数据".equals(Screens.lastToast()));
    }

    /** The banner page opens CommonWebActivity with this map; its status bar gets the blue tint. */
    @Test
    public void webPageTintsStatusBar() {
        // The screen reads its title and URL from a HashMap passed as the "data" extra.
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "急诊");
        data.put("url", "about:blank");
        CommonWebActivity web = Screens.open(CommonWebActivity.class, new Intent().putExtra("data", data));
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ViewGroup decor = (ViewGroup) web.getWindow().getDecorView();
        // The tint view is read from the decor's last child and must carry the main blue.
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(web.getResources().getColor(R.color.main_color_blue), ((ColorDrawable) tint.getBackground()).getColor());
        assertEquals("急诊", text(web, R.id.tv_title));
        // the title reads white on the blue bar, beside a back icon, below a device's status bar
        View bar = web.findViewById(R.id.rl_title);
        assertEquals(web.getResources().getColor(R.color.main_color_blue), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) web.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertNotNull(((ImageView) web.findViewById(R.id.im_left)).getDrawable());
        // A top system inset as tall as the tint is applied; after layout the title bar must sit
        // exactly that far down the window.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, tint.getHeight(), 0, 0)).build());
        Screens.settle(100);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(tint.getHeight(), at[1]);
    }
}

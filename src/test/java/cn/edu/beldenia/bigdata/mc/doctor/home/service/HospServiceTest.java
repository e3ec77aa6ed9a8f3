/*
 * Tests hospital services: the list's four filters (sort, region, type, institution), the nearest
 * sort that needs a location fix, the detail web page with its share and hospital-link callbacks,
 * and a hospital's own page. The tall screen qualifier gives the list room to lay out its rows,
 * since titles reports null while any row lacks a view holder. setUp zeroes the static
 * AddressLogLati coordinates and tearDown clears the doctor.location property, so no state carries
 * from one test to the next.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.AddressLogLati;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospitalActivity;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.row;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D16–D18 hospital services (首页 → 医院服务): filters, detail and share, a hospital's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HospServiceTest {

    @Before
    public void setUp() {
        Screens.freshStore();
        Screens.storeLogin("13800000002");
        // These coordinates are static and outlive a single test. A zero longitude means no fix,
        // which the nearest sort in nearestNeedsTheLocation depends on.
        AddressLogLati.latitude = 0;
        AddressLogLati.longitude = 0;
    }

    @After
    public void tearDown() {
        System.clearProperty("doctor.location");
    }

    /** As HomeFragment's tile 医院服务 opens it. */
    private static HospServiceActivity open() {
        // Passes the same type and typeName extras that the home tile passes.
        return Screens.open(HospServiceActivity.class, new Intent().putExtra("type", 0).putExtra("typeName", "医院服务"));
    }

    /** Service names of the list, in order (null while it is not laid out). */
    private static List<String> titles(Activity a) {
        View root = a.findViewById(R.id.rv_list);
        RecyclerView rv = Screens.recycler(root);
        List<String> out = new ArrayList<>();
        // A hidden list, for example in the empty state, yields an empty list. A row without a
        // view holder yields null, so expectList keeps waiting until every row is laid out.
        if (root.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h == null) return null;
            out.add(((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static void expectList(Activity a, String... names) {
        List<String> want = Arrays.asList(names);
        // Comparing with null is false, so the wait continues through loading and layout.
        Screens.until(() -> want.equals(titles(a)));
    }

    /** Taps rows of the newest drop-down, column by column (list ids in order). */
    private static void pop(int[] lists, int... rows) {
        // The newest popup window is the drop-down that the caller's preceding tap opened. Each
        // rows[i] is tapped in the list lists[i], with the position used as the id too.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.length; i++) {
            ((ListView) content.findViewById(lists[i])).performItemClick(null, rows[i], rows[i]);
        }
    }

    /**
     * The three-column lists serve both the region drop-down and the type drop-down (see 561 and
     * 647). ONE is the single column used by the sort and institution drop-downs.
     */
    private static final int[] ADDRESS = {R.id.lv_province, R.id.lv_city, R.id.lv_area};
    private static final int[] ONE = {R.id.lv_rank};

    @Test
    public void fourFiltersNarrowTheList() {
        HospServiceActivity a = open();
        expectList(a, "入职体检基础套餐", "老年心脑血管筛查", "入职体检全面套餐", "超声波洁牙");   // 综合排序: best rated first
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("¥199.00", "¥299.00", "合肥蜀山医院", "分享赚¥20")));

        a.findViewById(R.id.ll_compre_rank).performClick();
        // Row 2 of the sort drop-down is 价格最低, as the label check confirms.
        pop(ONE, 2);
        assertEquals("价格最低", text(a, R.id.tv_compre_rank));
        expectList(a, "超声波洁牙", "入职体检基础套餐", "入职体检全面套餐", "老年心脑血管筛查");

        a.findViewById(R.id.ll_address).performClick();
        pop(ADDRESS, 0, 1, 0);                       // 安徽省 合肥市 全市: the sort stays 价格最低
        assertEquals("全合肥市", text(a, R.id.tv_address));
        expectList(a, "超声波洁牙", "入职体检基础套餐", "入职体检全面套餐");

        a.findViewById(R.id.ll_type).performClick();
        pop(ADDRESS, 1, 1, 0);                       // 体检 / 入职体检 / 全部
        assertEquals("入职体检", text(a, R.id.tv_type));
        expectList(a, "入职体检基础套餐", "入职体检全面套餐");

        a.findViewById(R.id.ll_hosp).performClick();
        pop(ONE, 1);                                 // institutions of 合肥市: 合肥蜀山医院, 合肥包河医院
        // Row 1 of the institution drop-down is the second institution, 合肥包河医院.
        assertEquals("合肥包河医院", text(a, R.id.tv_hosp));
        expectList(a, "入职体检全面套餐");

        a.findViewById(R.id.ll_address).performClick();
        pop(ADDRESS, 0, 1, 3);                       // 蜀山区: the institution filter goes with the old region
        assertEquals("机构", text(a, R.id.tv_hosp));
        expectList(a, "入职体检基础套餐");

        a.findViewById(R.id.ll_address).performClick();
        pop(ADDRESS, 3, 1, 1);                       // 浙江省 杭州市 上城区: nothing there
        // When no service matches, the empty view is shown (and titles returns an empty list).
        Screens.until(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nearestNeedsTheLocation() {
        HospServiceActivity a = open();
        expectList(a, "入职体检基础套餐", "老年心脑血管筛查", "入职体检全面套餐", "超声波洁牙");
        a.findViewById(R.id.ll_compre_rank).performClick();
        // Row 1 is 距离最近. Without a fix the location dialog appears and the sort label stays 综合排序.
        pop(ONE, 1);
        assertTrue(Screens.texts(dialog()).contains("尚未开启定位服务"));
        assertEquals("综合排序", text(a, R.id.tv_compre_rank));

        // 去开启 → the system's location settings; back from them the device reports where it is
        System.setProperty("doctor.location", "32.06,118.79,江苏省,南京市,玄武区");
        // The property is set before the round trip through the settings, so the test expects the
        // location read after returning to pick it up.
        dialog().findViewById(R.id.tv_cancel).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Even a RESULT_CANCELED return from the settings must make the screen read the location
        // again.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Screens.until(() -> AddressLogLati.longitude != 0);
        a.findViewById(R.id.ll_compre_rank).performClick();
        pop(ONE, 1);
        assertEquals("距离最近", text(a, R.id.tv_compre_rank));
        expectList(a, "老年心脑血管筛查", "入职体检全面套餐", "入职体检基础套餐", "超声波洁牙");
        // The distances shown are measured from the given position.
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("1.5km", "142.9km")));

        // location still off after the settings: the dialog again, no fix stored
        AddressLogLati.longitude = 0;
        // No fix again, and the location is reported as off.
        System.setProperty("doctor.location", "off");
        HospServiceActivity off = open();
        off.findViewById(R.id.ll_compre_rank).performClick();
        pop(ONE, 1);
        dialog().findViewById(R.id.tv_cancel).performClick();
        // Keeps the first dialog so that the wait below can tell a newly shown one from it.
        Dialog first = dialog();
        shadowOf(off).receiveResult(shadowOf(off).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // dialog() != first proves a second location dialog was shown after the return, not the
        // first one still open.
        Screens.until(() -> dialog() != first && Screens.texts(dialog()).contains("尚未开启定位服务"));
        assertEquals(0.0, AddressLogLati.longitude, 0);
    }

    @Test
    public void detailShareAndHospitalPage() throws Exception {
        HospServiceActivity list = open();
        expectList(list, "入职体检基础套餐", "老年心脑血管筛查", "入职体检全面套餐", "超声波洁牙");
        row(list.findViewById(R.id.rv_list), "入职体检基础套餐").performClick();
        HospServiceDetailActivity detail = (HospServiceDetailActivity) Screens.openNext(list);
        WebView page = detail.findViewById(R.id.webView);
        // The detail web page is loaded with the id of the tapped service, 7201.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("medical.html?channel=1&source=2&id=7201"));

        // the page's share button (window.android.bindShare) offers the share once the detail is in
        Screens.until(() -> ReflectionHelpers.getField(detail, "item") != null);
        // bindShare needs the detail item, which loads asynchronously, so the test reads the
        // private item field by reflection and waits for it. The call stands in for the page's
        // share button.
        detail.bindShare();
        dialog().findViewById(R.id.ll_wechat).performClick();
        assertEquals("分享成功", Screens.lastToast());

        // the page's hospital link (window.android.gotoHospital)
        detail.gotoHospital("{\"id\":701,\"name\":\"合肥蜀山医院\"}");
        // gotoHospital receives the hospital as a JSON string, as the page's link passes it, and
        // opens that hospital's page.
        HospitalActivity hospital = (HospitalActivity) Screens.openNext(detail);
        Screens.until(() -> "合肥蜀山医院".equals(text(hospital, R.id.tv_name)));
        assertEquals("合肥市蜀山区长江西路100号", text(hospital, R.id.tv_address));
        expectList(hospital, "入职体检基础套餐", "超声波洁牙");

        // a long intro shows 4 lines; 展开 and 收起
        TextView intro = hospital.findViewById(R.id.tv_intro);
        // The expand arrow appears only once the intro has loaded and needs more lines than the
        // collapsed view shows, so the test waits for it.
        Screens.until(() -> hospital.findViewById(R.id.iv_slide).getVisibility() == View.VISIBLE);
        // A long intro starts collapsed at 4 lines. Each tap on ll_slide toggles between
        // Integer.MAX_VALUE (expanded) and 4.
        assertEquals(4, intro.getMaxLines());
        hospital.findViewById(R.id.ll_slide).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        hospital.findViewById(R.id.ll_slide).performClick();
        assertEquals(4, intro.getMaxLines());

        hospital.findViewById(R.id.ll_type).performClick();
        pop(ADDRESS, 2, 1, 1);                       // 口腔 / 洁牙 / 超声波洁牙
        assertEquals("超声波洁牙", text(hospital, R.id.tv_type));
        expectList(hospital, "超声波洁牙");
        row(hospital.findViewById(R.id.rv_list), "超声波洁牙").performClick();
        // Tapping the row starts the detail with the service id, 7204.
        assertEquals("7204", Screens.nextStarted(hospital).getStringExtra("id"));
        hospital.findViewById(R.id.iv_back).performClick();
        assertTrue(hospital.isFinishing());
        // Back finishes the hospital page without starting any other screen.
        assertNull(Screens.nextStarted(hospital));
    }
}

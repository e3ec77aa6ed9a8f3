/*
 * Tests the doctor's agency services. The agency tab of DocServiceActivity splits services into an
 * added and a not-added section. Detail screens add a service or change its area through the
 * province/city/county picker, or remove it. A separate screen uploads result photos for order
 * 30003. Each test starts from a fresh store with the doctor logged in, and the outcome is read
 * back from the store: mine looks up the doctor's myAgentServices records (userId 10001). pickArea
 * is also used by NurseServiceTest.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.agency.AgencyDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.agency.AgencyFragment;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.DocServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.UploadServiceActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5–D8 agency (代办) services of a certified doctor, D15 the result photos of an agency order. */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest {
    /**
     * Set afresh by setUp for each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    private JsonObject mine(String serviceId) {
        // Returns the first of the doctor's records with this serviceId, or null when that service
        // is not added for the doctor.
        for (JsonObject o : store.where("myAgentServices", "userId", "10001")) {
            if (o.get("serviceId").getAsString().equals(serviceId)) return o;
        }
        return null;
    }

    private static View agencyTab(DocServiceActivity activity) {
        // Finds the agency tab among the fragment manager's fragments. A missing tab throws
        // AssertionError and fails the test.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgencyFragment) return f.getView();
        }
        throw new AssertionError("no AgencyFragment");
    }

    /** In the province/city/county picker (V15): taps the rows by index, then 确定. */
    static void pickArea(int province, int city, int county) {
        // The dialog must already be open, from the tap that precedes the call. Each index is
        // passed as both the position and the id of the item click.
        Dialog d = dialog();
        ((ListView) d.findViewById(R.id.lv_province)).performItemClick(null, province, province);
        ((ListView) d.findViewById(R.id.lv_city)).performItemClick(null, city, city);
        ((ListView) d.findViewById(R.id.lv_county)).performItemClick(null, county, county);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    private static String area(JsonObject o) {
        // Joins the three parts with no separator. For a whole-city choice the district is empty,
        // so 安徽省 + 合肥市 + "" gives "安徽省合肥市", as asserted at 346.
        return o.get("province").getAsString() + o.get("city").getAsString() + o.get("district").getAsString();
    }

    @Test
    public void splitAddAndChangeArea() throws Exception {
        // Built through a controller so the test can later drive the same activity through pause,
        // stop, restart and resume.
        ActivityController<DocServiceActivity> screen = Robolectric.buildActivity(DocServiceActivity.class).setup();
        DocServiceActivity services = screen.get();
        Screens.until(() -> Screens.texts(agencyTab(services)).contains("检查报告代取"));
        // Both section views are captured once and reused after the restart, so the test expects
        // the tab to refill these same views.
        View added = agencyTab(services).findViewById(R.id.ll_added), notAdded = agencyTab(services).findViewById(R.id.ll_add_not);
        assertEquals(View.VISIBLE, added.getVisibility());
        assertTrue(Screens.texts(added).contains("病历复印代办"));
        assertTrue(Screens.texts(notAdded).containsAll(java.util.Arrays.asList("检查报告代取", "住院手续代办")));

        // D6: a not-added service, added for the whole city of 合肥
        row(notAdded, "检查报告代取").performClick();
        // openNext opens the detail screen that the row tap requested.
        Activity detail = Screens.openNext(services);
        TextView state = detail.findViewById(R.id.tv_state);
        assertEquals("添加为我的服务", state.getText().toString());
        state.performClick();
        pickArea(0, 0, 0);   // 安徽省 合肥市 全市
        Screens.until(detail::isFinishing);
        assertEquals("添加成功", Screens.lastToast());
        assertEquals("安徽省合肥市", area(mine("40105")));

        // back on the list: two added, one not
        screen.pause().stop().restart().start().resume();
        // Walking the list screen through its lifecycle stands in for returning from the detail.
        // The added section must then pick up the new service.
        Screens.until(() -> Screens.texts(added).contains("检查报告代取"));
        assertTrue(Screens.texts(notAdded).contains("住院手续代办"));
        assertFalse(Screens.texts(notAdded).contains("检查报告代取"));

        // D7: the added one's area moves to 南京 鼓楼区
        row(added, "病历复印代办").performClick();
        Activity change = Screens.openNext(services);
        TextView changeState = change.findViewById(R.id.tv_state);
        assertEquals("修改服务区域", changeState.getText().toString());
        changeState.performClick();
        pickArea(4, 0, 2);   // 广东省 广州市 越秀区
        Screens.until(change::isFinishing);
        assertEquals("修改成功", Screens.lastToast());
        // Choosing a district stores all three parts of the area.
        assertEquals("广东省广州市越秀区", area(mine("40104")));
    }

    @Test
    public void removeAndStaleStates() {
        // D8: as an agency order's page opens it (state 1)
        Intent open = new Intent().putExtra("id", "40104").putExtra("state", 1);
        // Opened the way an order page opens it (state 1), the screen offers 移除服务 at the right of
        // the title bar.
        AgencyDetailActivity detail = Screens.open(AgencyDetailActivity.class, open);
        TextView remove = detail.findViewById(R.id.tv_right);
        assertEquals("移除服务", remove.getText().toString());
        // The button's right edge equals the title bar's width, so it sits flush with the right
        // edge.
        assertEquals(detail.findViewById(R.id.rl_title).getWidth(), remove.getRight());
        remove.performClick();
        assertTrue(Screens.texts(dialog()).contains("确认要移除服务吗？"));
        dialog().findViewById(R.id.tv_sure).performClick();
        Screens.until(detail::isFinishing);
        assertEquals("移除成功", Screens.lastToast());
        // A null lookup shows the server deleted the record.
        assertNull(mine("40104"));

        // the list was stale: changing or removing a service that is not added is refused
        AgencyDetailActivity stale = Screens.open(AgencyDetailActivity.class, open);
        // The same intent still presents the service as added. The server must refuse the area
        // change with "尚未添加该服务", the screen stays open, and nothing is written.
        stale.findViewById(R.id.tv_state).performClick();
        pickArea(1, 0, 1);
        Screens.until(() -> "尚未添加该服务".equals(Screens.lastToast()));
        assertFalse(stale.isFinishing());
        assertNull(mine("40104"));
    }

    /** D15: 代办结果 photos of an agency order in service (order 30003). */
    @Test
    public void uploadResultPhotos() throws Exception {
        UploadServiceActivity upload = Screens.open(UploadServiceActivity.class, new Intent().putExtra("orderId", "30003"));
        // With no photo chosen, submitting only asks for one.
        upload.findViewById(R.id.tv_sure_upload).performClick();
        assertEquals("请上传照片", Screens.lastToast());

        // the camera / storage permission refused
        upload.findViewById(R.id.iv_upload).performClick();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions reported as denied must end in the retry toast.
        upload.onRequestPermissionsResult(1001, wanted, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限后重试", Screens.lastToast());

        // With both permissions granted, later taps reach the take-photo/album dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // the camera left without a photo adds none
        Screens.mediaStore();
        upload.findViewById(R.id.iv_upload).performClick();
        dialog().findViewById(R.id.take_photo).performClick();
        // The camera returning RESULT_CANCELED with no data must add no photo, so submitting still
        // asks for one.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        upload.findViewById(R.id.tv_sure_upload).performClick();
        assertEquals("请上传照片", Screens.lastToast());

        upload.findViewById(R.id.iv_upload).performClick();
        dialog().findViewById(R.id.select_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Two real temporary files stand in for picked images. The result carries both URIs in
        // ClipData, as a multi-select gallery returns them.
        File dir = Files.createTempDirectory("photos").toFile();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        ClipData picked = ClipData.newRawUri("photos", Uri.fromFile(a));
        picked.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, result);

        upload.findViewById(R.id.tv_sure_upload).performClick();
        Screens.until(upload::isFinishing);
        assertEquals("上传成功", Screens.lastToast());
        // The result intent carries the uploaded URLs, and order 30003's resultPictureArr must
        // hold the same URLs in the same positions.
        String[] urls = shadowOf(upload).getResultIntent().getStringArrayExtra("pictures");
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(2, urls.length);
        com.google.gson.JsonArray saved = store.byId("orders", "30003").getAsJsonArray("resultPictureArr");
        assertEquals(urls[0], saved.get(0).getAsString());
        assertEquals(urls[1], saved.get(1).getAsString());

        // at most 9 photos
        UploadServiceActivity full = Screens.open(UploadServiceActivity.class, new Intent().putExtra("orderId", "30003"));
        full.findViewById(R.id.iv_upload).performClick();
        dialog().findViewById(R.id.select_album).performClick();
        ClipData nine = ClipData.newRawUri("photos", Uri.fromFile(a));
        // One URI from newRawUri plus eight added here makes nine items.
        for (int i = 1; i < 9; i++) nine.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent more = new Intent();
        more.setClipData(nine);
        shadowOf(full).receiveResult(shadowOf(full).getNextStartedActivityForResult().intent, Activity.RESULT_OK, more);
        full.findViewById(R.id.iv_upload).performClick();
        assertEquals("最多只能添加9张图片", Screens.lastToast());
    }
}

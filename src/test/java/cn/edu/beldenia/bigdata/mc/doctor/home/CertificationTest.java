/*
 * Robolectric tests of the qualification form: a full doctor certification, a prefilled nurse
 * form, the photo limit with delete and full-screen view, and the order of the save checks. Each
 * test starts from a fresh store with camera and storage granted, logs in a stored user and opens
 * the form through open(), which waits until the title list is loaded. Child screens are started
 * from the intents the form launches, and their results are fed back with receiveResult. Gallery
 * picks are faked by picked(), which writes small PNGs and wraps their URIs in ClipData. Saved
 * fields are then read back from the store, and uploaded bytes through stored().
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.CertificationActivity;
import stubserver.Store;
import stubserver.StubServer;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H7-H13 (qualification form, its pickers and photos), V5-V8, V18 on the form. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * The two permissions the photo dialog needs: granted in setUp, and denied in the limit test
     * to reach the permission toast.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        // Granted before any screen opens, so tests that don't exercise the denial path reach the
        // camera and gallery directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    }

    @Test
    public void newDoctorCertifiesWithHospitalDepartmentAvatarAndPhotos() throws Exception {
        Screens.storeLogin("13800000002");
        CertificationActivity a = open();
        assertEquals("医生执业证书编号", text(a, R.id.tv_tip_certinum));

        a.findViewById(R.id.ll_title).performClick();
        ((WheelView) Screens.dialog().findViewById(R.id.wheelView)).setSelection(1);
        Screens.clickInDialog(R.id.tv_sure);
        assertEquals("副主任医师", text(a, R.id.jobTitle));

        a.findViewById(R.id.ll_hospital).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // 1001 is the request code the form uses for the hospital picker; receiveResult below must
        // pass back this same intent.
        assertEquals(1001, asked.requestCode);
        Activity hospitals = Screens.openNext(a, asked.intent);
        Screens.until(() -> !Screens.rows(hospitals.findViewById(R.id.rv_list)).isEmpty());
        type(hospitals, R.id.et_search, "省人民");
        // Typing filters the list, and the wait ends only when exactly one matching row remains.
        Screens.until(() -> Screens.rows(hospitals.findViewById(R.id.rv_list)).equals(Collections.singletonList("省人民医院")));
        Screens.row(hospitals.findViewById(R.id.rv_list), 0).findViewById(R.id.ll_layout).performClick();
        // The hospital screen's own result code and intent are handed back, as the system would do
        // when it finishes.
        shadowOf(a).receiveResult(asked.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        assertEquals("省人民医院", text(a, R.id.hospital));

        // H11: left pane top level, right pane its children
        a.findViewById(R.id.ll_department).performClick();
        asked = shadowOf(a).getNextStartedActivityForResult();
        Activity depts = Screens.openNext(a, asked.intent);
        ListView first = depts.findViewById(R.id.list_first);
        ListView second = depts.findViewById(R.id.list_second);
        // The department screen first shows the two children of the first top-level entry;
        // clicking top-level 1 swaps in its single child, whose id 1201 comes back as secondId.
        Screens.until(() -> second.getCount() == 2);
        assertEquals("心血管内科", ((DictModel) second.getItemAtPosition(0)).getValue());
        first.performItemClick(null, 1, 0);
        Screens.until(() -> second.getCount() == 1);
        second.performItemClick(null, 0, 0);
        assertEquals("1201", shadowOf(depts).getResultIntent().getStringExtra("secondId"));
        shadowOf(a).receiveResult(asked.intent, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        assertEquals("普外科", text(a, R.id.department));

        // H12: the avatar from the camera, uploaded at once
        Screens.mediaStore();
        a.findViewById(R.id.ll_select_photo).performClick();
        Screens.clickInDialog(R.id.take_photo);
        asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The camera answer carries no data intent, so the picture is written beforehand to
        // DIR_IMG/temp.jpg, with DIR_CPIMG created ahead of it.
        new File(AppConfig.DIR_CPIMG).mkdirs();
        image(new File(AppConfig.DIR_IMG, "temp.jpg"));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The avatar URL is read from the private field; upload type 130 is what avatars are
        // expected to use, and stored() checks it again after the save.
        Screens.until(() -> String.valueOf(ReflectionHelpers.<String>getField(a, "headImagUril")).contains("/upload/130/"));

        // H13: certificate photos from the gallery
        a.findViewById(R.id.iv_upload).performClick();
        Screens.clickInDialog(R.id.select_album);
        asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, picked(2));
        // Two picked files bring the counter to 2 out of a maximum of 5.
        assertEquals("2/5", text(a, R.id.tv_photo_number));

        type(a, R.id.et_name, "赵医生");
        type(a, R.id.et_idCard, "440101199001011234");
        type(a, R.id.et_work_age, "8");
        type(a, R.id.et_consul_price, "50");
        a.findViewById(R.id.tv_save).performClick();
        // The form finishes only after a successful save, so this wait also covers the uploads and
        // the save request.
        Screens.until(a::isFinishing);
        assertEquals("保存成功", Screens.lastToast());

        JsonObject user = store.byId("users", "10001");
        assertEquals("44", user.get("hospitalId").getAsString());
        assertEquals("省人民医院", user.get("hospitalName").getAsString());
        assertEquals("普外科", user.get("dept").getAsString());
        assertEquals("副主任医师", user.get("jobTitle").getAsString());
        assertEquals("赵医生", user.get("name").getAsString());
        assertNotNull(stored(user.get("avatar").getAsString(), "130"));
        JsonArray photos = user.getAsJsonArray("qualification");
        assertEquals(2, photos.size());
        // Qualification photos in the doctor flow are expected under upload type 132.
        assertNotNull(stored(photos.get(1).getAsString(), "132"));

        // the next start reads the approved certification: the certified-only screens open
        LoginManager.updateUserInfo();
        Screens.until(() -> LoginManager.getCertifiState() == 2);
    }

    @Test
    public void nurseFormSavesWithNurseTitlesAndUpload() throws Exception {
        JsonObject nurse = Screens.storeLogin("13800000004");
        // A non-empty hospital id, unlike the empty one in formChecks, leaves the form with a
        // hospital so the save can pass.
        prefill(nurse, "1");
        JsonArray saved = new JsonArray();
        // Four stored photos leave room for exactly one more; the picked one lands at index 4
        // under the nurse upload type 165.
        for (int i = 0; i < 4; i++) {
            saved.add(StubServer.get().url() + "cos/qualification/" + i + ".png");
        }
        nurse.add("qualification", saved);
        CertificationActivity a = open();
        // The prefilled name arrives after open() returns, so it is waited for before any other
        // field is read.
        Screens.until(() -> "李护士".equals(text(a, R.id.et_name)));
        assertEquals("4/5", text(a, R.id.tv_photo_number));
        // A nurse profile changes the certificate label and the entries of the title wheel.
        assertEquals("护士执业证书编号", text(a, R.id.tv_tip_certinum));
        assertEquals("李护士", text(a, R.id.et_name));
        a.findViewById(R.id.ll_title).performClick();
        assertEquals("主管护师", ((WheelView) Screens.dialog().findViewById(R.id.wheelView)).getSelectionItem());
        Screens.clickInDialog(R.id.tv_sure);

        pickPhotos(a, 1);
        a.findViewById(R.id.tv_save).performClick();
        Screens.until(a::isFinishing);
        JsonObject user = store.byId("users", "10002");
        assertEquals("主管护师", user.get("jobTitle").getAsString());
        assertNotNull(stored(user.getAsJsonArray("qualification").get(4).getAsString(), "165"));
    }

    @Test
    public void photosAtMostFiveDeletedAndViewedLarge() throws Exception {
        Screens.storeLogin("13800000002");
        // Denied before open(), so both the start-up request and the photo dialog's request get
        // the denied path.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        CertificationActivity a = open();
        // Answered first so that the request read below is the one made by the upload click.
        answerStartPermissions(a);
        a.findViewById(R.id.iv_upload).performClick();
        assertTrue(Screens.dialog().isShowing());
        // Both entries are denied in CAMERA's order; the form is expected to toast and close the
        // choice dialog.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, CAMERA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限后重试", Screens.lastToast());
        assertFalse(Screens.dialog().isShowing());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Granted again so the gallery opens; five picks reach the limit, and a further click
        // toasts instead of opening the dialog.
        pickPhotos(a, 5);
        assertEquals("5/5", text(a, R.id.tv_photo_number));
        a.findViewById(R.id.iv_upload).performClick();
        assertEquals("最多只能添加5张图片", Screens.lastToast());

        // Deleting row 4, the last one, brings both the counter and the adapter down to 4.
        Screens.row(a.findViewById(R.id.rv_photo), 4).findViewById(R.id.iv_delete).performClick();
        assertEquals("4/5", text(a, R.id.tv_photo_number));
        assertEquals(4, Screens.count(a.findViewById(R.id.rv_photo)));

        // Row 1 opens the viewer with the remaining list of 4 and position 1 in its data map.
        Screens.row(a.findViewById(R.id.rv_photo), 1).findViewById(R.id.iv_photo).performClick();
        Intent big = Screens.nextStarted(a);
        HashMap<?, ?> data = (HashMap<?, ?>) big.getSerializableExtra("data");
        assertEquals(4, ((List<?>) data.get(ViewBigPicActivity.LIST)).size());
        assertEquals(1, data.get(ViewBigPicActivity.POSITION));
    }

    /** The checks of the form (client) and of the save (server), in the order a user meets them. */
    @Test
    public void formChecks() throws Exception {
        JsonObject doctor = Screens.storeLogin("13800000002");
        CertificationActivity a = open();
        // With nothing filled in, the first check met is the avatar.
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传头像", Screens.lastToast());

        // The empty hospital id, missing department and empty name leave gaps for the checks
        // below, while the avatar from prefill satisfies the first check.
        prefill(doctor, "");
        doctor.remove("dept");
        doctor.addProperty("name", "");
        CertificationActivity prefilled = a = open();
        // The prefilled job title appearing marks the form as loaded.
        Screens.until(() -> "主治医师".equals(text(prefilled, R.id.jobTitle)));
        assertSave(a, "请输入姓名");
        type(a, R.id.et_name, "张医生");
        assertSave(a, "请选择科室");
        a.findViewById(R.id.ll_department).performClick();
        // The department screen is not run; a result carrying only secondName is enough for the
        // form.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("secondName", "心血管内科"));
        // 201 is just outside the 0 to 200 range; 50 then passes, and the next check reached is
        // the photos.
        type(a, R.id.et_consul_price, "201");
        assertSave(a, "请输入问诊价格,限制0至200元以内");
        type(a, R.id.et_consul_price, "50");
        assertSave(a, "请上传资格证书");
        // A lone dot is rejected as a price before the photo check is reached, so the price check
        // runs first even for text that isn't a number.
        type(a, R.id.et_consul_price, ".");
        assertSave(a, "请输入问诊价格,限制0至200元以内");
        type(a, R.id.et_consul_price, "50");
        // Six picks go through the picker result, so the save itself has to reject more than five
        // photos.
        pickPhotos(a, 6);
        assertSave(a, "最多只能添加5张图片");
        // After the sixth photo is deleted, only the empty hospital is left, the last client-side
        // check.
        Screens.row(a.findViewById(R.id.rv_photo), 5).findViewById(R.id.iv_delete).performClick();
        assertSave(a, "请选择医疗机构");
        // The form is still open and the store has no auditState, so none of the failed saves
        // reached the server.
        assertFalse(a.isFinishing());
        assertNull(store.byId("users", "10001").get("auditState"));
    }

    private static CertificationActivity open() {
        // Settles first and then waits for titleList to fill, the data the title picker reads;
        // every test opens the form this way.
        CertificationActivity a = Screens.open(CertificationActivity.class);
        Screens.settle(1000);
        Screens.until(() -> !ReflectionHelpers.<List<?>>getField(a, "titleList").isEmpty());
        return a;
    }

    /** A profile filled in before, as the form loads it: everything but the photos (and the hospital unless given). */
    private static void prefill(JsonObject user, String hospitalId) {
        // The avatar path is built from the user id, e.g. cos/head/10001.png for the doctor.
        user.addProperty("avatar", "cos/head/" + user.get("id").getAsString() + ".png");
        user.addProperty("idNumber", "440101199001011234");
        user.addProperty("workAge", 5);
        user.addProperty("jobTitle", "主治医师");
        user.addProperty("dept", "护理部");
        user.addProperty("onlineInquiryPrice", "30");
        user.addProperty("hospitalId", hospitalId);
    }

    private static void pickPhotos(CertificationActivity a, int count) throws Exception {
        a.findViewById(R.id.iv_upload).performClick();
        Screens.clickInDialog(R.id.select_album);
        // The album choice starts the picker, and its intent is answered with count freshly
        // written files.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(count));
    }

    private static void assertSave(CertificationActivity a, String message) {
        a.findViewById(R.id.tv_save).performClick();
        // Waits for that exact toast, so each call passes only when that message is the latest
        // one.
        Screens.until(() -> message.equals(Screens.lastToast()));
    }

    /** The bytes the server keeps for an uploaded file's URL of that type. */
    private static byte[] stored(String url, String type) {
        // With type 130, a URL ".../cos/upload/130/a.png" must start with ".../cos/upload/130/"
        // and gives the store key "upload/130/a.png".
        String prefix = StubServer.get().url() + "cos/";
        assertTrue(url, url.startsWith(prefix + "upload/" + type + "/"));
        return StubServer.get().store().file(url.substring(prefix.length()));
    }

    /**
     * The answer of the system's permission screen to the request a screen made at its start (the
     * base screen asks for its permissions in onCreate): nothing granted.
     */
    private static void answerStartPermissions(Activity activity) {
        Intent request;
        // Skips any other started activities until the permission request, whose names are then
        // read back to build an all-denied answer of the same length.
        do {
            request = shadowOf(activity).getNextStartedActivity();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
    }

    /** A small PNG file, as the camera or the gallery leaves one. */
    private static File image(File file) throws IOException {
        file.getParentFile().mkdirs();
        // An 8 by 8 bitmap is enough for a decodable image; PNG is lossless, so quality 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the system's picker answers when the user picks these files. */
    private static Intent picked(int count) throws IOException {
        Intent data = new Intent();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            Uri uri = Uri.fromFile(image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png")));
            // The first URI creates the ClipData and later ones are added to it, so a count of 0
            // leaves the clip null.
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        data.setClipData(clip);
        return data;
    }
}

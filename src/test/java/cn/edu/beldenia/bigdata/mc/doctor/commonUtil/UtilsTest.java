/*
 * Calls assorted utilities from Robolectric tests. They cover a phone call behind a confirm dialog
 * and the call-phone permission, regex and number parsing, password storage, image loading, and
 * the older camera-and-crop photo flow. Further tests check that the crash handler chains to the
 * previous default handler and that an upload to the stub server can be read back at the URL it
 * reports. Each test sets up what it needs; some reset the store first.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.CrashHandler;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.DoctorApplication;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.PhoneCallUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.RegexUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.file.BizService;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.file.FileUpload;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.PhotoAlbumActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtilOld;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.FirstDeptAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.mine.AboutUsActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K16: the helpers nothing in the tree calls yet, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void callAsksFirstThenNeedsThePhonePermission() {
        AboutUsActivity a = Screens.open(AboutUsActivity.class);
        // call() shows a confirm dialog whose title is the number.
        PhoneCallUtil.getInstance(a, "13800000002").call();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming closes the dialog; without the permission, the call waits for a permission
        // result under request code 1001.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        String[] call = {Manifest.permission.CALL_PHONE};
        // The denial is delivered straight to the activity as the system would deliver it, giving
        // a toast and no ACTION_CALL intent.
        a.onRequestPermissionsResult(1001, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限后重试", Screens.lastToast());
        assertNull(dialed(a));

        // Once the permission is granted, confirming the second dialog starts the call with a tel:
        // URI for the new number.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(call);
        PhoneCallUtil.getInstance(a, "13800000004").call();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("tel:13800000004", dialed(a).getData().toString());
    }

    private static Intent dialed(AboutUsActivity a) {
        Intent next;
        // This drains the started-activity queue and returns the first ACTION_CALL. Intents it
        // skips are consumed, so a later call sees only newer ones.
        while ((next = shadowOf(a).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void regexRules() {
        assertTrue(RegexUtil.isMobile("13800000002"));
        // Ten digits fail, and so does eleven digits that starts with 2.
        assertTrue(RegexUtil.isNotMobile("1380000000"));
        assertTrue(RegexUtil.isNotMobile("23800000002"));
        assertTrue(RegexUtil.isPositiveNumber("12.50"));
        assertTrue(RegexUtil.isNotPositiveNumber("-1"));
        // A trailing dot with no digits after it is not a positive number.
        assertTrue(RegexUtil.isNotPositiveNumber("1."));
        assertTrue(RegexUtil.isZero("00.000"));
        assertFalse(RegexUtil.isZero("0.01"));
        // Leading zeros are stripped, but one zero stays before a decimal point, and all zeros
        // become "0".
        assertEquals("7.5", RegexUtil.removeBeginZero("007.5"));
        assertEquals("0.5", RegexUtil.removeBeginZero("00.5"));
        assertEquals("0", RegexUtil.removeBeginZero("000"));
    }

    @Test
    public void numberHelpersRoundAndReadBadTextAsZero() {
        CommonWebActivity web = new CommonWebActivity();
        assertEquals("3.14", web.toFormat("3.14159", "0.00"));
        // Empty, null and non-numeric text read as 0.0 rather than throwing.
        assertEquals(0.0, web.toDouble(""), 0);
        assertEquals(0.0, web.toDouble(null), 0);
        FirstDeptAdapter dept = new FirstDeptAdapter(Screens.open(AboutUsActivity.class), new ArrayList());
        assertEquals(0.0, dept.toDouble("abc"), 0);
        assertEquals(0.0, dept.toDouble(null), 0);
    }

    @Test
    public void listAdapterShowsTheDefaultImageWhileLoading() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The drawable is checked at once, before the load from the stub server can finish, so it
        // is the default image.
        new FirstDeptAdapter(Screens.open(AboutUsActivity.class), new ArrayList()).loadWebImage(image, StubServer.get().url() + "cos/avatar.png");
        assertNotNull(image.getDrawable());
    }

    @Test
    public void passwordIsKeptAsTheDigestTheSignInSends() {
        LoginManager.savePassword("123456");
        // No stored preference value equals the plain password.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("doctor_sp", 0).getAll().containsValue("123456"));
        assertEquals(HashUtil.md5("123456"), LoginManager.getPassword());
    }

    @Test
    public void loadBitmapShowsAndCachesAnImageNotYetOnDisk() {
        Screens.freshStore();
        AboutUsActivity a = Screens.open(AboutUsActivity.class);
        ImageView view = new ImageView(a), old = new ImageView(a), again = new ImageView(a);
        ViewGroup content = a.findViewById(android.R.id.content);
        content.addView(view);
        content.addView(old);
        // The image directory must exist, because the loaded image is saved there under the name
        // passed in.
        new File(AppConfig.DIR_IMG).mkdirs();
        String banner = RequestUrl.NETWORK_PATH + "cos/banner/emergency.png";
        new ImageUtil().loadBitmap(view, banner, "banner.png");
        new ImageUtilOld().loadBitmap(old, banner, "banner-old.png");
        // Both loaders fetch over the network, so the test waits until both views show something.
        Screens.until(() -> view.getDrawable() != null && old.getDrawable() != null);

        new File(AppConfig.DIR_IMG, "banner.png").delete();
        // The disk copy is gone and the check follows immediately with no wait, so the image must
        // come from neither disk nor network.
        new ImageUtil().loadBitmap(again, banner, "banner.png");
        assertNotNull(again.getDrawable());
    }

    /** ImageUtilOld as a screen's onActivityResult would call it. */
    @Test
    public void oldPhotoHelperIgnoresACancelledAlbumAndHandsBackTheCroppedShot() throws Exception {
        // The album screen serves only as a host activity for the static helper calls.
        PhotoAlbumActivity a = Screens.open(PhotoAlbumActivity.class);
        List<String> got = new ArrayList<>();
        ImageUtilOld.selectFromAlbum(a);
        assertEquals(ImageUtilOld.DATA_WITH_PHOTO_PICKED, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // A cancelled pick with null data adds nothing to the callback list.
        ImageUtilOld.onActivityResult(a, ImageUtilOld.DATA_WITH_PHOTO_PICKED, Activity.RESULT_CANCELED, null, got::addAll);
        assertTrue(got.isEmpty());

        Screens.mediaStore();
        ImageUtilOld.showPhotoDialog(a);
        // Taking a photo starts the camera for a result; the camera result then starts a crop, and
        // the crop result yields the path.
        Screens.clickInDialog(R.id.take_photo);
        // Writes an 8-pixel square where the camera intent asks, then a 6-pixel square where the
        // crop asks.
        picture(shadowOf(a).getNextStartedActivityForResult().intent, 8);
        ImageUtilOld.onActivityResult(a, ImageUtilOld.DATA_WITH_CAMERA, Activity.RESULT_OK, null, got::addAll);
        picture(shadowOf(a).getNextStartedActivityForResult().intent, 6);
        ImageUtilOld.onActivityResult(a, ImageUtilOld.DATA_WITH_CAMERA_CROP, Activity.RESULT_OK, null, got::addAll);
        // Width 6 shows the path handed back is the crop output, not the camera shot.
        assertEquals(6, BitmapFactory.decodeFile(got.get(0)).getWidth());
    }

    /** What the camera or the crop leaves at the file the intent names: a square picture. */
    private static void picture(Intent intent, int side) throws Exception {
        File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        // The crop directory is created too, since the crop output goes under it.
        new File(AppConfig.DIR_CPIMG).mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A PNG at quality 100, so BitmapFactory can decode it and report its width.
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void crashHandlerHandsUnhandledCrashesToTheSystemHandler() throws Exception {
        // The current default handler is saved and restored in finally, so later tests are
        // unaffected.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = Collections.synchronizedList(new ArrayList<>());
        // Records whatever reaches the default handler that is in place when CrashHandler is
        // installed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reached.add(e));
        try {
            // private, so only DoctorApplication itself can call it
            Method init = DoctorApplication.class.getDeclaredMethod("initCrashHandler");
            init.setAccessible(true);
            init.invoke(RuntimeEnvironment.getApplication());
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

            RuntimeException crash = new RuntimeException("崩溃");
            // The crash must reach the recording handler exactly once, showing that CrashHandler
            // passed it on.
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // The uncaught handler runs on the worker before it ends, so join() waits for it.
            worker.join();
            assertEquals(Collections.singletonList(crash), reached);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }

    @Test
    public void uploadedFileIsReadableAtTheReportedUrl() throws Exception {
        Screens.freshStore();
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "avatar.png");
        byte[] bytes = "png bytes".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        BizService bucket = new BizService("1250000000", "ap-guangzhou", "doctor-1250000000");
        Upload ok = new Upload();
        // The upload reports back asynchronously through the listener, so the test waits on its
        // latch.
        FileUpload.putObjectForSmallFile(app, bucket, "avatar/10001.png", file.getPath(), ok);
        // Waits at most 10 seconds; the test fails if neither callback arrives.
        assertTrue(ok.done.await(10, TimeUnit.SECONDS));
        assertNotNull(ok.url);
        // A plain GET on the reported URL must return status 200 and the exact bytes written.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ok.url).build()).execute()) {
            assertEquals(200, r.code());
            assertArrayEquals(bytes, r.body().bytes());
        }

        Upload missing = new Upload();
        // A path with no file behind it ends in onFail with a client exception and leaves url
        // null.
        FileUpload.putObjectForSmallFile(app, bucket, "avatar/10002.png", new File(app.getCacheDir(), "none.png").getPath(), missing);
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertNull(missing.url);
        assertNotNull(missing.clientError);
    }

    /**
     * Collects one upload outcome. Either callback counts the latch down once, after setting its
     * field; the fields are volatile because the callbacks can run off the test thread.
     */
    private static class Upload implements CosXmlResultListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String url;
        volatile CosXmlClientException clientError;

        @Override
        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
            url = result.accessUrl;
            done.countDown();
        }

        @Override
        public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
            clientError = clientException;
            done.countDown();
        }
    }
}

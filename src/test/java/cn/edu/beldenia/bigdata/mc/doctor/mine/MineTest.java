/*
 * Robolectric tests for the mine tab of the home screen, the settings screen and the web pages
 * they open, each run on a fresh stub store with a logged-in user. Tests open a screen, tap views
 * or dialog buttons, wait for async replies, and then check texts, toasts, started intents and the
 * saved login state. Some platform callbacks are fed by hand: a permission result, a JavaBridge
 * call on its own thread, and the button of a platform AlertDialog.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.WebViewActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.MyP2PMessageActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.CertificationActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital.ScreenedHospitalsActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits.ShareProfitsActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.click;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.clickInDialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.next;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.tapRow;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1-M12, V1, V2: the mine tab, settings and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Store store;
    /**
     * The logged-in user's store record; tests change or remove it to change what the server
     * returns.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        user = Screens.storeLogin("13800000002");
    }

    /** The mine tab as the bottom bar opens it; returns the fragment's view. */
    private View mineTab(HomeActivity home) {
        // Tapping the bottom-bar entry creates the tab's fragment, which is then found by type
        // among the activity's fragments; a missing one fails the test at once rather than through
        // a null view later.
        click(home, R.id.ll_me);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void headerAndItsLinks() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        View mine = mineTab(home);
        // The profile loads asynchronously, so the wait covers both the name and a count before
        // the rest is read.
        Screens.until(() -> text(mine, R.id.tv_name).equals("张医生") && text(mine, R.id.tv_nurse_count).equals("1"));
        assertEquals("138****0002", text(mine, R.id.tv_phone));
        // The total equals the sum of the three kinds: 1 + 0 + 1 = 2.
        assertEquals(Arrays.asList("2", "1", "0", "1"), Arrays.asList(text(mine, R.id.tv_all_count),
                text(mine, R.id.tv_user_count), text(mine, R.id.tv_doctor_count), text(mine, R.id.tv_nurse_count)));

        mine.findViewById(R.id.iv_head).performClick();
        // The avatar tap opens the picture viewer with a list holding only the saved avatar.
        Map<?, ?> big = (Map<?, ?>) next(home, ViewBigPicActivity.class).getSerializableExtra("data");
        assertEquals(Arrays.asList(LoginManager.getAvatar()), big.get("list"));
        mine.findViewById(R.id.tv_name).performClick();
        next(home, CertificationActivity.class);
        mine.findViewById(R.id.iv_setting).performClick();
        next(home, SetUpActivity.class);
        mine.findViewById(R.id.rl_popularize).performClick();
        next(home, ExtensionActivity.class);
    }

    @Test
    public void gridAndItsCertificationGate() {
        HomeActivity home = Screens.open(HomeActivity.class);
        View mine = mineTab(home);
        // The grid has eight cells; cells 0, 5, 7 and 6 are tapped below.
        Screens.until(() -> Screens.count(mine) == 8);
        tapRow(mine, 0);
        next(home, IncomeActivity.class);
        tapRow(mine, 5);
        next(home, CertificationActivity.class);
        tapRow(mine, 7);
        // Share profits opens on its first tab; the -1 default shows the position extra was really
        // set.
        assertEquals(0, next(home, ShareProfitsActivity.class).getIntExtra("position", -1));

        tapRow(mine, 6);   // 隐藏医院, not certified
        assertTrue(String.join("|", Screens.texts(dialog())).contains("您还未通过资格认证"));
        // The gate shows its dialog and starts no activity.
        assertNull(Screens.nextStarted(home));
        // The certification state is set to 2 both in the user record and in the saved login state
        // before the second tap.
        user.addProperty("certifiStatus", 2);
        LoginManager.saveCertifiState(2);
        tapRow(mine, 6);
        next(home, ScreenedHospitalsActivity.class);
    }

    @Test
    public void promotionSharesTheUsersLinks() throws Exception {
        ExtensionActivity a = Screens.open(ExtensionActivity.class);
        // Settling lets the page load and its script call run before the last loaded URL is read.
        Screens.settle(2500);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("javascript:getList(1,1)"));

        Screens.until(() -> ReflectionHelpers.getField(a, "doctorInfoModel") != null);   // the links come with the profile
        Thread bridge = new Thread(() -> a.weixin("{\"objectType\":\"2\"}"));   // the page's JavaBridge thread
        bridge.start();
        // join makes the bridge call finish before the toast is polled.
        bridge.join();
        Screens.until(() -> "分享成功".equals(Screens.lastToast()));

        // Clearing toasts keeps the next wait from passing on the first share's toast.
        ShadowToast.reset();
        a.circle("{\"objectType\":\"1\"}");
        Screens.until(() -> "分享成功".equals(Screens.lastToast()));

        store.remove("users", user.get("id").getAsString());   // no profile, so no share code: nothing is shared
        ExtensionActivity b = Screens.open(ExtensionActivity.class);
        // Without the user record, the profile request fails with this toast when the screen
        // opens.
        Screens.until(() -> "医生不存在".equals(Screens.lastToast()));
        b.weixin("{\"objectType\":\"2\"}");
        // A short settle gives a share the chance to toast; the last toast staying unchanged shows
        // that none came.
        Screens.settle(500);
        assertEquals("医生不存在", Screens.lastToast());
    }

    @Test
    public void settingsScreen() throws Exception {
        SetUpActivity a = Screens.open(SetUpActivity.class);
        // The version label is built from the installed package's versionName, so the test reads
        // that value instead of fixing one.
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals("版本V." + version, text(a, R.id.tv_edition));
        assertEquals("设置密码", text(a, R.id.tv_change_password));

        // Only the back key finishes the screen; a volume key leaves it open.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void callCustomerService() {
        SetUpActivity a = Screens.open(SetUpActivity.class);
        click(a, R.id.rl_customer_service);
        clickInDialog(R.id.tv_call_up);   // permission not granted: asked, then refused
        // Robolectric does not answer permission requests, so the denied result is delivered by
        // hand with request code 1001.
        a.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限后重试", Screens.lastToast());

        // With the permission granted, the same taps start a direct call intent with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.rl_customer_service);
        clickInDialog(R.id.tv_call_up);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());
    }

    @Test
    public void feedbackOpensTheServiceChat() {
        SetUpActivity a = Screens.open(SetUpActivity.class);
        click(a, R.id.ll_feedback);
        Intent[] chat = new Intent[1];
        // The chat opens asynchronously; the one-element array lets the lambda keep the intent it
        // found.
        Screens.until(() -> (chat[0] = Screens.nextStarted(a)) != null);
        assertEquals(MyP2PMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("service0001", chat[0].getStringExtra("account"));
    }

    @Test
    public void agreementFaqAndAboutPages() throws Exception {
        SetUpActivity a = Screens.open(SetUpActivity.class);
        click(a, R.id.rl_service_term);
        // Each help page opens the shared web screen with its own title and URL constant.
        assertWebPage(Screens.openNext(a, next(a, CommonWebActivity.class)), "服务协议", RequestUrl.URL_AGREEMENT);
        click(a, R.id.ll_common_problem);
        assertWebPage(Screens.openNext(a, next(a, CommonWebActivity.class)), "常见问题", RequestUrl.URL_HELP);

        click(a, R.id.ll_about_us);
        Activity about = Screens.openNext(a, next(a, AboutUsActivity.class));
        assertTrue(Screens.texts(about).contains("关于我们"));
        assertTrue(text(about, R.id.tv_version_number).startsWith("当前版本"));
        click(about, R.id.rl_web);
        assertWebPage(Screens.openNext(about, next(about, WebViewActivity.class)), "公司官网", "https://www.company.example/");
    }

    /**
     * Checks that a web screen shows the title among its texts and that its WebView last loaded
     * the URL.
     */
    private static void assertWebPage(Activity page, String title, String url) {
        assertTrue(Screens.texts(page).contains(title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void clearCache() throws Exception {
        // A 2048-byte file under the app's cache folder; 2048 / 1024 is shown as 2KB.
        File file = new File(AppConfig.APP_PATH, "cache/old.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        SetUpActivity a = Screens.open(SetUpActivity.class);
        assertEquals("2KB", text(a, R.id.tv_clear_cache));
        click(a, R.id.rl_clear_cache);
        // The confirmation is a platform AlertDialog, so its positive button is pressed through
        // the shadow rather than by view id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.until(() -> "清除成功".equals(Screens.lastToast()));
        // After clearing, the size reads 0B and the file is gone.
        assertEquals("0B", text(a, R.id.tv_clear_cache));
        assertFalse(file.exists());
    }

    @Test
    public void logout() {
        SetUpActivity a = Screens.open(SetUpActivity.class);
        click(a, R.id.rl_logout);
        clickInDialog(R.id.tv_sure);
        Screens.until(() -> "退出登录成功".equals(Screens.lastToast()));
        next(a, LoginAccountActivity.class);
        // Logout clears the user id to an empty string but keeps the phone number.
        assertEquals("", LoginManager.getUserId());
        assertEquals("13800000002", LoginManager.getPhone());
    }
}

/*
 * Tests app start-up and the base layer under Robolectric. setUp resets the shared stub server to
 * its seed data before every test. Each test then stores a role or a login as needed, opens
 * screens through the Screens helpers and runs the main looper until the expected screen, toast or
 * stored value appears. Started screens are read with Screens.nextStarted, and several tests check
 * that both NEW_TASK and CLEAR_TASK flags are set. One test installs a permission delegate backed
 * by the asked and dialogOpen fields, and tearDown removes it.
 */
package cn.edu.beldenia.bigdata.mc.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.DoctorApplication;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.SPUtil;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.login.ChoiceStatusActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import stubserver.Store;

import android.support.v4.app.ActivityCompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the base layer: K1 cold start, K2 splash routing, K3 requests, K4 forced logout, K5 home, K6 exit, K7 permissions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Mask used as (flags & mask) == mask, which passes only when both bits are set, whatever
     * other flags the intent carries.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private Store store;

    @Before
    public void setUp() {
        // The stub server lives for the whole JVM, so without this reset, sessions, records and
        // notices added by one test would be seen by the next.
        store = Screens.freshStore();
    }

    @After
    public void tearDown() {
        // The delegate is held statically by ActivityCompat, so leaving it set would let it
        // intercept permission requests in later tests.
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    @Test
    public void coldStartRunsTheApplicationWithTheStandIns() {
        DoctorApplication app = (DoctorApplication) RuntimeEnvironment.getApplication();
        // The directories the Application creates during its own start; each must exist as a
        // directory once the test runs.
        for (String dir : new String[]{AppConfig.DIR_CACHE, AppConfig.DIR_UPDATE, AppConfig.LOGCAT_DIR, AppConfig.DIR_IMG,
                AppConfig.DIR_CPIMG, AppConfig.DIR_VIDEO, AppConfig.DIR_AUDIO}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // A non-null engine shows that the worker thread was created during start-up.
        assertNotNull(app.getWorkerThread().getRtcEngine());   // the video worker is set up

        // a push message shows the app's own notification, and its tap opens home
        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "新订单";
        // The message is delivered and then tapped through the push agent, so the app's own
        // notification handling runs.
        PushAgent push = PushAgent.getInstance(app);
        push.receive(app, msg);
        // Takes the first notification posted and expects it to use the app's custom layout.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        push.tap(app, msg);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Opens a new splash screen, waits until it finishes itself, and returns the class name of the
     * first app screen it started. Stored login state carries over between calls.
     */
    private static String splashGoesTo() {
        StartupActivity splash = Screens.open(StartupActivity.class);
        Screens.until(splash::isFinishing);
        return Screens.nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void splashRoutesByRoleThenLogin() {
        // With fresh storage (no role, no login) the splash goes to role choice. A saved login
        // type alone leads to the login screen. A full stored login leads to home.
        assertEquals(ChoiceStatusActivity.class.getName(), splashGoesTo());
        LoginManager.saveLoginType(2);
        assertEquals(LoginAccountActivity.class.getName(), splashGoesTo());
        Screens.storeLogin("13800000002");
        assertEquals(HomeActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void requestsReachSuccessToastTheMessageOrLogOut() {
        Screens.storeLogin("13800000002");
        // Adds two unread notices for user "10001". Home is expected to show them as a badge
        // counting "2".
        for (int i = 0; i < 2; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("toUid", "10001");
            notice.addProperty("read", false);
            store.add("subjectNotices", notice);
        }
        HomeActivity home = Screens.open(HomeActivity.class);
        View tip = home.findViewById(R.id.fl_community_tip);
        Screens.until(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_community_tip)).getText().toString());

        List<String> answers = new ArrayList<>();
        // A request for a doctor id the server does not have: the server's message must appear as
        // a toast, and the success callback must never be called.
        RequestUtil.postRequest(home, RequestUtil.getApi().doctorInfo("99999"), answers::add);
        Screens.until(() -> "医生不存在".equals(Screens.lastToast()));
        assertTrue(answers.isEmpty());

        // storeLogin registered its token with putSession. After the reset the cookie no longer
        // matches, so the next request made by tapping the home tab is expected to clear the login
        // and start the login screen.
        store.reset();   // the server no longer knows the session
        home.findViewById(R.id.ll_home).performClick();
        Screens.until(() -> LoginManager.getUserId().isEmpty());
        Intent next = Screens.nextStarted(home);
        // Other app screens may have been started first, so they are skipped until the login
        // screen's intent is found.
        while (next != null && !next.getComponent().getClassName().equals(LoginAccountActivity.class.getName())) {
            next = Screens.nextStarted(home);
        }
        assertNotNull(next);
        assertEquals(NEW_TASK_CLEAR_TASK, next.getFlags() & NEW_TASK_CLEAR_TASK);
    }

    @Test
    public void forcedLogoutKeepsOnlyPhoneAndRole() throws Exception {
        Screens.storeLogin("13800000004");
        // Certification state is set to 2 so the test can see it go back to 1 after the forced
        // logout.
        LoginManager.saveCertifiState(2);
        HomeActivity home = Screens.open(HomeActivity.class);
        // After the forced logout the user id and cookie are empty and certification falls back to
        // 1. The phone and the login type (4, saved by storeLogin from the user's source field)
        // remain, so the login screen still shows the role text for that type.
        home.noLogout();
        Intent next = Screens.nextStarted(home);
        assertEquals(LoginAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, next.getFlags() & NEW_TASK_CLEAR_TASK);
        assertEquals("", LoginManager.getUserId());
        assertEquals("", SPUtil.get(home, "cookie", ""));
        assertEquals(1, LoginManager.getCertifiState());
        assertEquals("13800000004", LoginManager.getPhone());
        assertEquals(4, LoginManager.getLoginType());
        Activity login = Screens.openNext(home, next);
        assertEquals("我是护士", ((TextView) login.findViewById(R.id.tv_role)).getText().toString());
    }

    @Test
    public void intoMainOpensHomeAsTheOnlyScreen() throws Exception {
        Screens.storeLogin("13800000002");
        LoginAccountActivity login = Screens.open(LoginAccountActivity.class);
        // Home must be started as the only task screen. After a short settle the home tab is
        // selected, and within the fragment container only HomeFragment is not hidden.
        login.intoMain();
        Intent next = Screens.nextStarted(login);
        assertEquals(NEW_TASK_CLEAR_TASK, next.getFlags() & NEW_TASK_CLEAR_TASK);
        HomeActivity home = (HomeActivity) Screens.openNext(login, next);
        Screens.settle(300);
        assertTrue(home.findViewById(R.id.tv_home).isSelected());
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) assertEquals(f instanceof HomeFragment, !f.isHidden());
        }
    }

    @Test
    public void backOnHomeAsksTwiceThenExitsElsewhereCloses() {
        Screens.storeLogin("13800000002");
        HomeActivity home = Screens.open(HomeActivity.class);
        // On home, the first back press only shows the toast. The second finishes the screen and
        // kills the process. The killed record is cleared so later checks start clean.
        home.onBackPressed();
        assertEquals("再按一次退出", Screens.lastToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowProcess.clearKilledProcesses();

        ChoiceStatusActivity other = Screens.open(ChoiceStatusActivity.class);
        // Any other screen simply finishes on back.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /** Android shows one permission request at a time: one asked while another is open is answered at once with empty arrays. */
    private final List<Integer> asked = new ArrayList<>();
    private boolean dialogOpen;

    /**
     * Returning false lets ActivityCompat go on with its own request; returning true marks the
     * request as handled. A request that arrives while dialogOpen is set is answered at once with
     * empty arrays, as the field comment describes.
     */
    private void permissionsAsAndroidDoes() {
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked.add(requestCode);
                if (dialogOpen) {
                    activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
                    return true;
                }
                dialogOpen = true;
                return false;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
    }

    /**
     * Closes the modelled dialog. For a grant it also grants the permission on the shadow
     * application, so later checks see it. It then delivers a single-permission result to the
     * screen.
     */
    private void answer(Activity screen, int requestCode, String permission, int result) {
        dialogOpen = false;
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        screen.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    @Test
    public void permissionRequestsKeepTheScreenOpenUnlessRefused() {
        permissionsAsAndroidDoes();
        ChoiceStatusActivity first = Screens.open(ChoiceStatusActivity.class);
        // Request 123 opens the dialog from onCreate. Request 2 arrives while that dialog is open,
        // gets the empty answer, and does not close the screen.
        Screens.settle(800);   // the audio request comes while the onCreate dialog is open
        assertEquals(Arrays.asList(123, 2), asked);
        assertFalse(first.isFinishing());
        answer(first, 123, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertFalse(first.isFinishing());

        asked.clear();
        // On a new screen, refusing 123 keeps it open. Request 2 then opens a dialog of its own.
        // Granting it leads to request 3, and refusing 3 is the case that finishes the screen.
        ChoiceStatusActivity next = Screens.open(ChoiceStatusActivity.class);
        answer(next, 123, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        Screens.settle(800);
        assertEquals(Arrays.asList(123, 2), asked);
        answer(next, 2, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(123, 2, 3), asked);
        assertFalse(next.isFinishing());
        answer(next, 3, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertTrue(next.isFinishing());
    }
}

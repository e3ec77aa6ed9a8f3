/*
 * Robolectric tests for the home screen: one walks the bottom tabs and checks which fragment is
 * visible, and the other checks the permissions asked at start and that refusals do not close the
 * screen. setUp seeds a fresh store with a logged-in account and installs a permission delegate
 * that records each request instead of handling it. tearDown removes the delegate so later tests
 * get the normal path. The shown helper calls Screens.settle before scanning fragments, so it
 * reads the state after a tab click.
 */
package cn.edu.beldenia.bigdata.mc.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.emergency.EmergencyFragment;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.CertificationActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.MineFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home shell: H1 the five tabs (community only for a certified doctor), H4 the permissions asked at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    /**
     * Each entry is "requestCode [permissions]" in call order, so a test can match an exact
     * request.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        // The store is reset before the login is stored, so the certification state starts unset,
        // which the locked-community check below relies on.
        Screens.freshStore();
        Screens.storeLogin("13800000002");
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked.add(requestCode + " " + Arrays.toString(permissions));
                // Returning false lets ActivityCompat go on with its default handling after the
                // request has been recorded.
                return false;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the static delegate so it does not leak into other test classes.
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    private static Class<?> shown(HomeActivity home) {
        Screens.settle(200);
        Class<?> shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container count, and a hidden one is a tab that is not
            // showing.
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                // Fails if two container fragments are visible at once, so exactly one tab may
                // show.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void tap(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
    }

    @Test
    public void tabsSwitchAndCommunityAsksForCertification() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        assertEquals(HomeFragment.class, shown(home));
        tap(home, R.id.ll_me);
        assertEquals(MineFragment.class, shown(home));
        assertTrue(home.findViewById(R.id.tv_me).isSelected());
        assertFalse(home.findViewById(R.id.tv_home).isSelected());
        tap(home, R.id.ll_emergency);
        assertEquals(EmergencyFragment.class, shown(home));
        tap(home, R.id.ll_grab_sheet);
        assertEquals(RecentContactsFragment.class, shown(home));

        // On an uncertified account the community tab keeps the previous tab visible, leaves its
        // own label unselected and shows the certification dialog instead.
        tap(home, R.id.ll_community);
        assertEquals(RecentContactsFragment.class, shown(home));
        assertFalse(home.findViewById(R.id.tv_community).isSelected());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("您还未通过资格认证，认证通过后才能使用此功能"));
        // Confirming the dialog must start the certification screen.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(CertificationActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());

        // After the certified state is saved, the next tap opens the tab without reopening the
        // activity, so the check is made at tap time.
        LoginManager.saveCertifiState(2);
        tap(home, R.id.ll_community);
        assertEquals(CommunityFragment.class, shown(home));
        assertTrue(home.findViewById(R.id.tv_community).isSelected());

        // a rotation keeps one fragment a tab, the home tab showing
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        assertEquals(HomeFragment.class, shown(again));
        // Exactly five container fragments after recreation, so restored fragments are reused
        // rather than added again beside new ones.
        assertEquals(5, again.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
    }

    @Test
    public void homeAsksForTheBasicPermissionsAndStaysOpenWhateverTheAnswer() {
        HomeActivity home = Screens.open(HomeActivity.class);
        // Expected first request: code 100 with these seven permissions in exactly this order, as
        // Arrays.toString renders them.
        String basic = "100 " + Arrays.toString(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        assertEquals(basic, asked.get(0));
        // A denial for code 100 and a denial for code 2 must both leave the activity running with
        // the home tab shown.
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Screens.settle(800);
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(home.isFinishing());
        assertEquals(HomeFragment.class, shown(home));
    }
}

/*
 * Robolectric tests of the home screen for a logged-in doctor over a fresh store: the function
 * grid and its unread dot, the community badge, the upgrade dialog, a deep link and the QR card.
 * Each test adds store rows (messages, notices, a release or profile fields) before open(), which
 * starts HomeActivity and settles so its first requests are answered. unread() builds an unread
 * row addressed to user 10001, the id whose rows the badge test marks read.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.second.MyQRCodeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.second.NimChatActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** H2 community badge, H3 version check, H6 deep link, H18 QR card, H19 my messages, H20 the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Store store;
    private JsonObject doctor;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        doctor = Screens.storeLogin("13800000002");
    }

    @Test
    public void homeTabTilesCarryTheUnreadDotAndOpenTheirScreens() {
        // One unread message is expected to set the dot on the first tile only.
        store.add("messages", unread());
        HomeActivity a = open();
        View grid = a.findViewById(R.id.rv_func);
        assertEquals(Arrays.asList("我的消息", "我的二维码", "医院服务"), Screens.rows(grid));
        assertEquals(View.VISIBLE, Screens.row(grid, 0).findViewById(R.id.red_icon).getVisibility());
        assertEquals(View.GONE, Screens.row(grid, 1).findViewById(R.id.red_icon).getVisibility());
        Screens.row(grid, 0).performClick();
        // The intent is kept so the chat screen below can be built from it.
        Intent messages = Screens.next(a, NimChatActivity.class);
        Screens.row(grid, 2).performClick();
        Screens.next(a, HospServiceActivity.class);

        // after a rotation my messages keep one list, whose rows still open the chat
        NimUIKitImpl.sendMessage("user20001", "您好");
        // recreate() plays a rotation; a single fragment afterwards shows that the list was not
        // added twice.
        NimChatActivity chats = Robolectric.buildActivity(NimChatActivity.class, messages).setup().recreate().get();
        assertEquals(1, chats.getSupportFragmentManager().getFragments().size());
        ListView list = chats.findViewById(R.id.nim_recent_list);
        Screens.until(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertEquals("user20001", Screens.nextStarted(chats).getStringExtra("account"));
    }

    @Test
    public void communityBadgeFollowsTheUnreadNotices() {
        store.add("subjectNotices", unread());
        store.add("subjectNotices", unread());
        HomeActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_community_tip).getVisibility());
        // Two unread notices show as the count 2.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_community_tip)).getText().toString());

        // Marking them read in the store and switching tabs is expected to refresh the badge and
        // hide it.
        for (JsonObject n : store.where("subjectNotices", "toUid", "10001")) n.addProperty("read", true);
        a.findViewById(R.id.ll_me).performClick();
        Screens.settle(500);
        assertEquals(View.GONE, a.findViewById(R.id.fl_community_tip).getVisibility());
    }

    @Test
    public void newerVersionShowsTheUpgradeDialog() {
        JsonObject release = new JsonObject();
        // The release with version 99 is expected to count as newer, so open() shows a dialog that
        // can't be cancelled.
        release.addProperty("source", 2);
        release.addProperty("version", "99");
        release.addProperty("appUrl", "cos/app/doctor-99.apk");
        release.addProperty("content", "修复了已知问题");
        store.add("appVersions", release);
        open();
        Dialog dialog = Screens.dialog();
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // the server holds no such package: the download fails, its progress closes and says so
        dialog.findViewById(R.id.tv_update).performClick();
        Dialog progress = Screens.dialog();
        Screens.until(() -> !progress.isShowing());
        assertEquals("下载失败", Screens.lastToast());
    }

    @Test
    public void deepLinkWakesHomeAndIsConsumed() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // After handling the link, the intent's data is expected to be cleared so the link isn't
        // acted on again, while home stays open.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bdoctor://open/page?userSign=u1&key2=v2")));
        assertNull(home.get().getIntent().getData());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void qrCardShowsTheProfileAndOpensTheShareBoard() throws Exception {
        doctor.addProperty("dept", "心血管内科");
        doctor.addProperty("jobTitle", "主治医师");
        doctor.addProperty("hospitalName", "市第一人民医院");
        HomeActivity home = open();
        // Tile 1 opens the QR card; its first three texts are the name, the department and title
        // joined by a tab, and the hospital.
        Screens.row(home.findViewById(R.id.rv_func), 1).performClick();
        Activity card = Screens.openNext(home);
        Screens.until(() -> Screens.texts(card.findViewById(R.id.view)).contains("张医生"));
        assertEquals(MyQRCodeActivity.class, card.getClass());
        List<String> texts = Screens.texts(card.findViewById(R.id.view));
        assertEquals(Arrays.asList("张医生", "心血管内科\t主治医师", "市第一人民医院"), texts.subList(0, 3));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable());
        card.findViewById(R.id.tv_share).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private JsonObject unread() {
        JsonObject o = new JsonObject();
        o.addProperty("toUid", "10001");
        o.addProperty("read", false);
        return o;
    }

    private static HomeActivity open() {
        // Settles for a second so the data the tests assert on is loaded before the screen is
        // returned.
        HomeActivity a = Screens.open(HomeActivity.class);
        Screens.settle(1000);
        return a;
    }
}

/*
 * Drives the community tab, the publish screen and the "my posts" screen through their real UI
 * under Robolectric, against a stub server store that each test reseeds through PostTest.signIn.
 * Each test taps views, waits with Screens.until or Screens.settle for the asynchronous loads to
 * land, then checks both what is shown and what was written to the store. myPostsAndReplies
 * depends on order within the test: the doctor's comment is stored before the nurse signs in, and
 * the store is not reset between the two sign-ins, so the nurse sees it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.myPub.PersonPublishedActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;

import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.ANON_POST;
import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.DOCTOR;
import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.NAMED_POST;
import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.NURSE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab (C1), publishing a post (C15), my posts and the replies to me (C16). */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** C1: only a certified user gets the feed; a row opens the post; the header opens my posts and publish. */
    @Test
    public void tab() {
        PostTest.signIn(DOCTOR);
        // The certification state is set to 1 before the tab opens, so tapping the tab raises a
        // dialog and the feed stays empty.
        LoginManager.saveCertifiState(1);
        HomeActivity home = Screens.open(HomeActivity.class);
        Screens.settle(500);
        home.findViewById(R.id.ll_community).performClick();
        Screens.settle(500);
        assertTrue(Screens.dialog().isShowing());
        assertFalse(Screens.shows(home, NAMED_POST));

        // The dialog is closed before the state becomes 2, so the second tap reaches the tab with
        // nothing showing over it.
        Screens.dialog().dismiss();
        LoginManager.saveCertifiState(2);
        home.findViewById(R.id.ll_community).performClick();
        // Screens.until polls until the named post is on screen, because the feed loads
        // asynchronously after the tap.
        Screens.until(() -> Screens.shows(home, NAMED_POST));
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("李护士", "经验分享", "匿名用户", "求助", ANON_POST)));
        Screens.row(home, NAMED_POST).performClick();
        Intent detail = Screens.next(home, DetailActivity.class);
        // 30002 is the seeded id of NAMED_POST, so the tapped row must pass that id to the detail
        // screen.
        assertEquals("30002", detail.getStringExtra("id"));
        home.findViewById(R.id.tv_my_publish).performClick();
        Screens.next(home, PersonPublishedActivity.class);
        home.findViewById(R.id.iv_publish).performClick();
        Screens.next(home, PublishArticleActivity.class);
    }

    /** C15, C4: a tag and text are required; a photo is uploaded, the post made with its URL, shown large from my list. */
    @Test
    public void publish() throws Exception {
        PostTest.signIn(DOCTOR);
        PublishArticleActivity publish = Screens.open(PublishArticleActivity.class);
        Screens.settle(500);
        // Publishing with nothing filled in is refused first for the tag, and only after a tag is
        // set for the content.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请选择标签", Screens.lastToast());
        publish.findViewById(R.id.tv_tag).performClick();
        // The tag dialog is confirmed without changing its choice, and the tag then reads 病例讨论.
        Screens.clickInDialog(R.id.tv_sure);
        assertEquals("病例讨论", ((TextView) publish.findViewById(R.id.tv_tag)).getText().toString());
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入内容", Screens.lastToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天值班很顺利");
        // The counter shows the length of the typed text over a limit of 500; the seven characters
        // typed give 7/500.
        assertEquals("7/500", ((TextView) publish.findViewById(R.id.tv_content_length)).getText().toString());

        // The camera and storage permissions are granted up front, so tapping upload goes straight
        // to the chooser dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.iv_upload).performClick();
        Screens.clickInDialog(R.id.select_album);
        // The album intent the screen started is captured here, so it can be answered with a
        // result.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        File photo = File.createTempFile("ward", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        // The captured request is answered with RESULT_OK and a file URI, just as a gallery app
        // would return a chosen image.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // One photo picked out of an allowed nine shows as 1/9.
        assertEquals("1/9", ((TextView) publish.findViewById(R.id.tv_photo_number)).getText().toString());
        ((Switch) publish.findViewById(R.id.sh_annoy)).setChecked(true);
        publish.findViewById(R.id.tv_publish).performClick();
        // A successful publish finishes the screen, so the test waits for isFinishing before
        // reading the toast.
        Screens.until(publish::isFinishing);
        assertEquals("发布成功", Screens.lastToast());

        JsonObject post = Screens.store().find("subjects", "content", "今天值班很顺利");
        assertEquals("10001", post.get("uid").getAsString());
        assertEquals(17402, post.get("label").getAsInt());
        assertEquals(2, post.get("type").getAsInt());
        // The first entry in the post's picture array is fetched, to prove the uploaded file is
        // what the server now serves; the seven bytes are expected back in a single read.
        try (InputStream in = new URL(post.getAsJsonArray("picture").get(0).getAsString()).openStream()) {
            byte[] served = new byte[bytes.length];
            assertEquals(bytes.length, in.read(served));
            assertArrayEquals(bytes, served);
        }

        PersonPublishedActivity mine = Screens.open(PersonPublishedActivity.class);
        Screens.until(() -> Screens.shows(mine, "今天值班很顺利"));
        // The post's row holds its own photo RecyclerView; tapping its first thumbnail opens the
        // large-picture screen.
        RecyclerView photos = Screens.row(mine, "今天值班很顺利").findViewById(R.id.rv_photo);
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertEquals(ViewBigPicActivity.class.getName(), Screens.openNext(mine).getClass().getName());
    }

    /** C16, C2: the author sees who commented (the badge falls once read) and all of her posts. */
    @Test
    public void myPostsAndReplies() throws Exception {
        PostTest.signIn(DOCTOR);
        DetailActivity detail = PostTest.detail("30002", NAMED_POST);
        detail.findViewById(R.id.ll_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("写得好");
        detail.findViewById(R.id.tv_send).performClick();
        // The seeded comment 31001 plus the one just sent gives 评论2.
        Screens.until(() -> Screens.shows(detail, "评论2"));

        // Only the login changes; the store is not reset, so the doctor's comment stays as an
        // unread reply to the nurse.
        Screens.storeLogin(NURSE);
        LoginManager.saveCertifiState(2);
        HomeActivity home = Screens.open(HomeActivity.class);
        View tip = home.findViewById(R.id.fl_community_tip);
        Screens.until(() -> tip.getVisibility() == View.VISIBLE);
        // The badge counts the one comment made above.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_community_tip)).getText().toString());

        PersonPublishedActivity mine = Screens.open(PersonPublishedActivity.class);
        // Both tabs load: the replies to me, which hold the doctor's comment, and my posts, which
        // include the anonymous post.
        Screens.until(() -> Screens.shows(mine, "写得好") && Screens.shows(mine, ANON_POST));
        assertTrue(Screens.texts(mine).containsAll(Arrays.asList("回复我的", "我的发布", "张医生", NAMED_POST)));
        Screens.row(mine, "写得好").performClick();
        Intent next = Screens.next(mine, DetailActivity.class);
        assertEquals("30002", next.getStringExtra("id"));

        // Leaving for the home tab after the "my posts" screen has shown the reply hides the
        // badge, since the reply now counts as read.
        home.findViewById(R.id.ll_home).performClick();
        Screens.until(() -> tip.getVisibility() == View.GONE);
    }
}

/*
 * Exercises a single post's detail screen and the author's personal page: reading, opening
 * pictures, deleting, reporting, commenting, liking, forwarding, and paging after a pause and
 * resume. Every test starts from signIn, which reseeds the stub store and signs in a certified
 * user. The test then adds rows with Screens.store(), opens a screen with detail or an Intent,
 * waits for the shown text, and checks both the UI and the rows the server stored. The constants
 * and the helpers signIn, detail and pageAfterResume are package-visible, so CommunityTest and
 * ReplyTest reuse them.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailCommentFragment;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailFordSuppAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.community.report.ReportActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail: reading it, its pictures, its author's posts, delete, report, comment, like, forward. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * The doctor signs in as uid 10001 (checked in CommunityTest.publish), and the nurse is the
     * author 10002 of the seeded posts.
     */
    static final String DOCTOR = "13800000002", NURSE = "13800000004";
    /** Seeded posts of the nurse 10002: 30001 anonymous, 30002 named with comment 31001. */
    static final String ANON_POST = "夜班后总是睡不好，大家有什么办法？", NAMED_POST = "分享一个术后护理的小经验：翻身前先和病人说明。";

    /** A certified user signed in on a fresh platform. */
    static void signIn(String phone) {
        // freshStore comes first so that each test sees only the seed data, and certification
        // state 2 lets the community screens load their data.
        Screens.freshStore();
        Screens.storeLogin(phone);
        LoginManager.saveCertifiState(2);
    }

    /**
     * The post id goes in as the "id" extra; the method returns only once the given text is
     * visible, so callers can tap views right away.
     */
    static DetailActivity detail(String id, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id);
        DetailActivity detail = Screens.open(DetailActivity.class, intent);
        Screens.until(() -> Screens.shows(detail, shown));
        return detail;
    }

    /** C3, C4, C5: the post with its counts, comments and pictures; a picture large; the author's posts. */
    @Test
    public void readPost() throws Exception {
        signIn(DOCTOR);
        // Two picture URLs are attached to the seeded post before it opens; only the count of
        // items and the tap target are checked, not the images.
        JsonArray pictures = new JsonArray();
        pictures.add("http://127.0.0.1:1/cos/a.png");
        pictures.add("http://127.0.0.1:1/cos/b.png");
        Screens.store().byId("subjects", "30002").add("picture", pictures);
        DetailActivity detail = detail("30002", NAMED_POST);
        // The seeded comment text is awaited separately, because the comment list loads after the
        // post itself.
        Screens.until(() -> Screens.shows(detail, "欢迎大家补充。"));
        List<String> texts = Screens.texts(detail);
        // texts.toString() is the failure message, so a mismatch prints everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("详情", "李护士", "经验分享", "评论1", "转发0", "赞0")));

        RecyclerView photos = detail.findViewById(R.id.rv_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent big = Screens.next(detail, ViewBigPicActivity.class);
        // The large-picture intent is actually launched, to check that the screen starts with it.
        Screens.openNext(detail, big);

        // Tapping the avatar opens the author's personal page.
        detail.findViewById(R.id.iv_head).performClick();
        Activity page = Screens.openNext(detail);
        Screens.until(() -> Screens.shows(page, NAMED_POST));
        assertTrue(Screens.shows(page, "他的帖子"));
        assertFalse("anonymous posts stay out of a user's page", Screens.shows(page, ANON_POST));
    }

    /** C6: the author deletes the post from its detail. */
    @Test
    public void deleteMyPost() {
        signIn(DOCTOR);
        // A post by the signed-in uid 10001, so its "more" menu offers 删除 rather than 举报.
        JsonObject post = new JsonObject();
        post.addProperty("uid", "10001");
        post.addProperty("userType", 2);
        post.addProperty("type", 1);
        post.addProperty("label", 17401);
        post.addProperty("content", "我的第一帖");
        // Store.add returns the new row's id, which is what the detail screen is opened with and
        // later looked up by.
        String id = Screens.store().add("subjects", post);
        DetailActivity detail = detail(id, "我的第一帖");

        detail.findViewById(R.id.iv_more).performClick();
        View item = popupItem();
        assertEquals("删除", ((android.widget.TextView) item).getText().toString());
        item.performClick();
        Screens.until(detail::isFinishing);
        assertEquals("删除成功", Screens.lastToast());
        // Deletion is checked on the server side, not only by the screen closing.
        assertNull(Screens.store().byId("subjects", id));
    }

    /** C7: another's post is reported from its row with a chosen reason; none chosen is refused. */
    @Test
    public void reportPost() throws Exception {
        signIn(DOCTOR);
        String other = post("10002", "另一篇分享");
        // The personal page of 10002 takes both the uid and userType 4 as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                .putExtra("uid", "10002").putExtra("userType", 4);
        PersonalPageActivity page = Screens.open(PersonalPageActivity.class, intent);
        Screens.until(() -> Screens.shows(page, NAMED_POST));
        Screens.row(page, NAMED_POST).findViewById(R.id.iv_more).performClick();
        View item = popupItem();
        assertEquals("举报", ((android.widget.TextView) item).getText().toString());
        item.performClick();
        ReportActivity report = (ReportActivity) Screens.openNext(page);
        Screens.until(() -> Screens.shows(report, "虚假信息"));
        assertTrue(Screens.shows(report, "举报"));

        // Submitting with no reason chosen is refused with a toast, and no complaint is written.
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报类型", Screens.lastToast());
        Screens.row(report, "虚假信息").performClick();
        report.findViewById(R.id.tv_submit).performClick();
        Screens.until(report::isFinishing);
        assertEquals("举报成功", Screens.lastToast());
        // The store was reset by signIn, so the first complaint is the one just submitted; 18002
        // is the type stored for 虚假信息.
        JsonObject complaint = Screens.store().list("subjectComplaints").get(0);
        assertEquals("30002", complaint.get("subjectId").getAsString());
        assertEquals(18002, complaint.get("type").getAsInt());
        assertEquals("10001", complaint.get("uid").getAsString());

        // the rows are bound again while the menu of the other post is open: it still reports that post
        Screens.row(page, "另一篇分享").findViewById(R.id.iv_more).performClick();
        // The list is refreshed while the other post's menu is still open, and settle gives the
        // rows time to bind again before the popup item is tapped.
        page.onRefresh();
        Screens.settle(2000);
        popupItem().performClick();
        // The report screen must receive the id of the post whose menu was opened, not that of
        // whichever row now sits in that position.
        assertEquals(other, Screens.next(page, ReportActivity.class).getStringExtra("subjectId"));
    }

    /** A named post of the user, stored as the newest. */
    private static String post(String uid, String content) {
        // userType 4 matches the extra the personal-page tests open 10002 with.
        JsonObject post = new JsonObject();
        post.addProperty("uid", uid);
        post.addProperty("userType", 4);
        post.addProperty("type", 1);
        post.addProperty("label", 17401);
        post.addProperty("content", content);
        return Screens.store().add("subjects", post);
    }

    /** A screen back from another reloads page 1, and the next pull-up goes on with page 2. */
    @Test
    public void pagingAfterResume() {
        signIn(DOCTOR);
        Store store = Screens.store();
        // Eleven posts, eleven comments and eleven likes (acts of type 2) are added, so each list
        // holds more than one page of 10.
        for (int i = 1; i <= 11; i++) {
            post("10002", "第" + i + "帖");
            JsonObject comment = new JsonObject();
            comment.addProperty("subjectId", "30002");
            comment.addProperty("uid", "10001");
            comment.addProperty("content", "第" + i + "条评论");
            store.add("subjectComments", comment);
            JsonObject like = new JsonObject();
            like.addProperty("subjectId", "30002");
            like.addProperty("uid", "10001");
            like.addProperty("type", 2);
            store.add("subjectActs", like);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                .putExtra("uid", "10002").putExtra("userType", 4);
        // setup() runs the activity through create, start and resume, so the ActivityController
        // can later pause and resume it.
        ActivityController<PersonalPageActivity> page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup();
        pageAfterResume(page, page.get(), page.get().getWindow().getDecorView());

        intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "30002");
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // The detail screen's three tab fragments attach asynchronously, so the test waits for all
        // of them before walking the list.
        Screens.until(() -> detail.get().getSupportFragmentManager().getFragments().size() == 3);
        for (Fragment tab : detail.get().getSupportFragmentManager().getFragments()) {
            // Only the comment tab and the tab whose "type" argument is 2, matching the like acts
            // seeded above, are paged; the forward tab has no rows here.
            if (tab instanceof DetailCommentFragment || tab.getArguments().getInt("type") == 2) {
                pageAfterResume(detail, (RefreshRecyclerView.OnRefreshAndLoadMoreListener) tab, tab.getView());
            }
        }
    }

    /** With 11 or more rows on the server: pages 1 and 2, a pause and resume, then page 2 again. */
    static void pageAfterResume(ActivityController<?> screen, RefreshRecyclerView.OnRefreshAndLoadMoreListener pager, View list) {
        // The first page is expected to hold exactly 10 rows, and any load-more must push the
        // count above 10.
        Screens.until(() -> Screens.count(list) == 10);
        pager.onLoadMore();
        Screens.until(() -> Screens.count(list) > 10);
        // A pause and resume reloads page 1, so the list drops back to 10; the second onLoadMore
        // growing it again shows that the pager asks for page 2 once more.
        screen.pause().resume();
        Screens.until(() -> Screens.count(list) == 10);
        pager.onLoadMore();
        Screens.until(() -> Screens.count(list) > 10);
    }

    /** C8, C11, C12: a comment (empty refused) shows at the top of the comment tab, and its author deletes it. */
    @Test
    public void commentAndDelete() {
        signIn(DOCTOR);
        DetailActivity detail = detail("30001", ANON_POST);
        // 30001 has no comments, so the comment tab shows its empty text and the count reads 评论0.
        Screens.until(() -> Screens.shows(detail, "暂无数据"));
        assertTrue(Screens.shows(detail, "匿名用户"));
        assertTrue(Screens.shows(detail, "评论0"));

        detail.findViewById(R.id.ll_comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_edit_comment).getVisibility());
        // Sending with an empty box is refused with a toast.
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", Screens.lastToast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("早点休息，少看手机");
        detail.findViewById(R.id.tv_send).performClick();
        Screens.until(() -> Screens.shows(detail, "评论1"));
        assertEquals("评论成功", Screens.lastToast());
        assertTrue(Screens.shows(detail, "早点休息，少看手机"));
        // After a successful send the edit row is hidden again.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_edit_comment).getVisibility());
        Store store = Screens.store();
        JsonObject comment = store.find("subjectComments", "content", "早点休息，少看手机");
        assertEquals("10001", comment.get("uid").getAsString());
        // The comment writes one notice to the post's author, 10002.
        assertEquals(1, store.where("subjectNotices", "toUid", "10002").size());

        // Only the comment's author sees tv_delete; the confirm dialog must be accepted before the
        // delete request goes out.
        Screens.row(detail, "早点休息，少看手机").findViewById(R.id.tv_delete).performClick();
        Screens.clickInDialog(R.id.tv_sure);
        Screens.until(() -> Screens.shows(detail, "评论0"));
        assertEquals("删除成功", Screens.lastToast());
        assertFalse(Screens.shows(detail, "早点休息，少看手机"));
        assertNull(store.byId("subjectComments", comment.get("id").getAsString()));
    }

    /** C9, C11: a like lights the heart, counts, and puts the liker in the like tab; a second tap takes it back. */
    @Test
    public void like() {
        signIn(DOCTOR);
        DetailActivity detail = detail("30002", NAMED_POST);
        detail.findViewById(R.id.ll_support).performClick();
        Screens.until(() -> Screens.shows(detail, "赞1"));
        assertEquals(1, Screens.store().where("subjectActs", "uid", "10001").size());
        // The heart's drawable resource is compared to show it switched to the liked icon.
        assertEquals(R.mipmap.ic_pride_already, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.iv_support)).getDrawable()).getCreatedFromResId());
        // The like grid loads after the count does, so the test waits both for the grid to exist
        // and for it to hold one avatar.
        Screens.until(() -> likeGrid(detail.getWindow().getDecorView()) != null
                && likeGrid(detail.getWindow().getDecorView()).getChildCount() == 1);
        RecyclerView likes = likeGrid(detail.getWindow().getDecorView());
        // Tapping the liker's avatar opens that user's personal page with their uid, here the
        // doctor's 10001.
        likes.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        Intent page = Screens.next(detail, PersonalPageActivity.class);
        assertEquals("10001", page.getStringExtra("uid"));

        // A second tap on the like button removes the like, and the act row is deleted from the
        // store.
        detail.findViewById(R.id.ll_support).performClick();
        Screens.until(() -> Screens.shows(detail, "赞0"));
        assertTrue(Screens.store().where("subjectActs", "uid", "10001").isEmpty());
    }

    /** The avatar grid of the like tab (the forward tab's grid is empty here). */
    private static RecyclerView likeGrid(View view) {
        // Screens.find returns the first RecyclerView that has a DetailFordSuppAdapter and at
        // least one item; the forward tab's grid is empty here, so only the like grid matches.
        return Screens.find(view, RecyclerView.class, r -> r.getAdapter() instanceof DetailFordSuppAdapter && r.getAdapter().getItemCount() > 0);
    }

    /** The one item of the "more" popup last shown (删除 / 举报). */
    private static View popupItem() {
        // The most recent popup from Robolectric's shadow of the application is used, so this must
        // be called right after the "more" tap that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more);
    }

    /** C10, V14: forwarding shares a mini-program card of the post to WeChat, then counts it. */
    @Test
    public void forward() {
        signIn(DOCTOR);
        DetailActivity detail = detail("30002", NAMED_POST);
        detail.findViewById(R.id.ll_ford).performClick();
        // The first item of the share dialog is chosen; the forward count and toast then follow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.until(() -> Screens.shows(detail, "转发1"));
        assertEquals("分享成功", Screens.lastToast());
        JsonObject act = Screens.store().find("subjectActs", "subjectId", "30002");
        // A forward is stored as an act of type 3, and the author's notice also gets type 3.
        assertEquals(3, act.get("type").getAsInt());
        assertEquals(3, Screens.store().find("subjectNotices", "toUid", "10002").get("type").getAsInt());
    }
}

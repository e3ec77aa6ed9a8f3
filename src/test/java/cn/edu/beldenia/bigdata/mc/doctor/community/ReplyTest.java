/*
 * Covers the screen that lists a comment's replies: opening it from the comment's row on a post,
 * refusing an empty reply, replying to the comment itself and to another user's reply, deleting
 * the signed-in user's own reply, and paging after a pause and resume. Rows are seeded into the
 * stub store under root comment 31001 of post 30002, and each action is checked both on screen and
 * in the stored row's rootId and replyCommentId.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailReplyActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.DOCTOR;
import static cn.edu.beldenia.bigdata.mc.doctor.community.PostTest.NAMED_POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C13, C14: a comment's replies, replying to the comment and to a reply, deleting my reply. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    @Test
    public void replies() throws Exception {
        PostTest.signIn(DOCTOR);
        Store store = Screens.store();
        // A reply from the nurse under root comment 31001, added before the post opens so the
        // comment row shows 1回复.
        JsonObject nurses = new JsonObject();
        nurses.addProperty("subjectId", "30002");
        nurses.addProperty("uid", "10002");
        nurses.addProperty("rootId", "31001");
        nurses.addProperty("content", "翻身前还要检查管路");
        nurses.addProperty("createTime", "2026-01-06 10:00:00");
        String nurseReply = store.add("subjectComments", nurses);
        DetailActivity detail = PostTest.detail("30002", NAMED_POST);
        Screens.until(() -> Screens.shows(detail, "1回复"));
        // Tapping the comment's row, found by its seeded text, opens the replies screen for that
        // comment.
        Screens.row(detail, "欢迎大家补充。").performClick();
        DetailReplyActivity replies = (DetailReplyActivity) Screens.openNext(detail);
        Screens.until(() -> Screens.shows(replies, "翻身前还要检查管路"));
        assertTrue(Screens.shows(replies, "全部回复"));
        // The nurse's reply is not the signed-in user's, so its delete button is hidden.
        assertEquals(View.GONE, Screens.row(replies, "翻身前还要检查管路").findViewById(R.id.tv_delete).getVisibility());

        EditText input = replies.findViewById(R.id.et_comment);
        replies.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", Screens.lastToast());
        input.setText("学习了");
        replies.findViewById(R.id.tv_send).performClick();
        // The box is cleared only once the server has answered, so the wait covers both the
        // cleared box and the new row.
        Screens.until(() -> input.length() == 0 && Screens.shows(replies, "学习了"));   // the box holds the text until the answer
        assertEquals("评论成功", Screens.lastToast());
        JsonObject mine = store.find("subjectComments", "content", "学习了");
        assertEquals("31001", mine.get("rootId").getAsString());
        // A reply to the comment itself carries only rootId, with no replyCommentId.
        assertFalse(mine.has("replyCommentId"));

        // Tapping another's reply makes the next send a reply to that user, as the hint shows.
        Screens.row(replies, "翻身前还要检查管路").performClick();
        assertEquals("回复李护士", input.getHint().toString());
        input.setText("同意");
        replies.findViewById(R.id.tv_send).performClick();
        Screens.until(() -> Screens.shows(replies, "张医生 回复 李护士: 同意"));
        // After the send the target goes back to the comment, and the hint returns to 回复评论.
        assertEquals("回复评论", input.getHint().toString());
        JsonObject answer = store.find("subjectComments", "content", "同意");
        // A reply to a reply stores the target's id as replyCommentId and keeps the same rootId.
        assertEquals(nurseReply, answer.get("replyCommentId").getAsString());
        assertEquals("31001", answer.get("rootId").getAsString());
        // Both replies, the one to comment 31001 and the one to the nurse's reply, leave a notice
        // for 10002.
        assertEquals(2, store.where("subjectNotices", "toUid", "10002").size());

        Screens.row(replies, "学习了").findViewById(R.id.tv_delete).performClick();
        Screens.clickInDialog(R.id.tv_sure);
        Screens.until(() -> !Screens.shows(replies, "学习了"));
        assertEquals("删除成功", Screens.lastToast());
        assertNull(store.byId("subjectComments", mine.get("id").getAsString()));

        // a tapped reply that its author then deletes: a refresh still lists the comment's replies
        Screens.row(replies, "翻身前还要检查管路").performClick();
        store.remove("subjectComments", nurseReply);
        replies.onRefresh();
        // The refresh must still list the comment's remaining replies, here 同意, without the
        // deleted one.
        Screens.until(() -> !Screens.shows(replies, "翻身前还要检查管路"));
        assertTrue(Screens.shows(replies, "同意"));
    }

    /** The replies screen back from another reloads page 1, and the next pull-up goes on with page 2. */
    @Test
    public void pagingAfterResume() {
        PostTest.signIn(DOCTOR);
        // Eleven replies under root 31001, one more than the page size of 10 used by
        // pageAfterResume.
        for (int i = 1; i <= 11; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("subjectId", "30002");
            reply.addProperty("uid", "10001");
            reply.addProperty("rootId", "31001");
            reply.addProperty("content", "第" + i + "条回复");
            Screens.store().add("subjectComments", reply);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailReplyActivity.class)
                .putExtra("commentId", "31001").putExtra("id", "30002");
        ActivityController<DetailReplyActivity> replies = Robolectric.buildActivity(DetailReplyActivity.class, intent).setup();
        // The activity itself is the load-more listener, and its decor view is the list that gets
        // counted.
        PostTest.pageAfterResume(replies, replies.get(), replies.get().getWindow().getDecorView());
    }
}

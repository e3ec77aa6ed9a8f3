/*
 * Backend replacement (stub server), community (posts, comments, likes, notices) endpoints.
 * Endpoint list: gap report 06-community-order.md (Community). unreadSubject is CoreApi's; it
 * counts the notices kept here.
 * Collections: "subjects" (posts: uid, userType, type 1 named / 2 anonymous, label, content,
 * picture, releaseTime), "subjectComments" (comments; a reply also has rootId = its comment and,
 * when it answers another reply, replyCommentId / repliedName), "subjectActs" (type 2 like,
 * 3 forward), "subjectNotices" (what replyMine lists: toUid, fromUid, subjectId, commentId, type
 * 1/2/3, content, time, read), "subjectComplaints". Report types: dict pid 180; labels: pid 174.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves the app's community screens from the stub store: handlers read or change the posts,
 * comments, likes and notices collections and shape answers through post, comment, reply and
 * author. Comments and replies share one collection, a reply pointing at its top-level comment
 * through rootId, so threads are two levels deep and counting, listing and deleting all key on
 * rootId. Likes, forwards and comments leave notices for the other user, which replyMine lists and
 * marks read. Lists come out newest first by reversing the stored order, and paging is left to
 * Req.page.
 */
final class CommunityApi {
    private static final String API = "community-api/v1/pt/";

    private CommunityApi() {
    }

    static void register(StubServer s) {
        s.route("POST " + API + "subject-query", CommunityApi::querySubject);
        // The detail view is the list view of one post; an unknown id answers 404.
        s.route("GET " + API + "subject-detail/{id}", r -> post(r, subject(r, r.var("id"))));
        s.route("POST " + API + "subject", CommunityApi::publishSubject);
        s.route("DELETE " + API + "subject/{id}", CommunityApi::deleteSubject);
        s.route("POST " + API + "subject-complaint", CommunityApi::complaint);
        s.route("POST " + API + "comment", CommunityApi::commentSuppFord);
        s.route("POST " + API + "comment-supfor", CommunityApi::commentSupfor);
        s.route("POST " + API + "subject-comment", CommunityApi::querySubjectComment);
        s.route("POST " + API + "comment-more", CommunityApi::commentMore);
        s.route("DELETE " + API + "comment/{id}", CommunityApi::deleteComment);
        s.route("POST " + API + "comment-reply", CommunityApi::replyMine);
    }

    /** filter {} = every post; {uid, userType} = that user's posts (anonymous ones only for the user). */
    private static Object querySubject(Req r) {
        JsonObject f = r.filter();
        String uid = text(f, "uid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst(r.store().list("subjects"))) {
            // Without a uid filter no owner check runs, so anonymous posts appear in the general
            // list, with name and avatar stripped by post.
            if (uid != null && !uid.equals(text(p, "uid"))) continue;
            if (f.has("userType") && !text(f, "userType").equals(text(p, "userType"))) continue;
            // Another user's anonymous posts (type other than 1) are hidden; the owner sees all of
            // theirs.
            if (uid != null && !uid.equals(r.userId()) && p.get("type").getAsInt() != 1) continue;
            out.add(post(r, p));
        }
        return r.page(out);
    }

    /** {content, label, type, picture: [url]} */
    private static Object publishSubject(Req r) {
        JsonObject b = r.json();
        // Content and label are checked before anything is built, so a rejected post stores
        // nothing.
        if (blank(text(b, "content"))) throw StubServer.error(400, "请输入内容");
        // The label must be a dict entry of group 174; an id from another group gives this 400
        // too.
        if (dict(r, 174, text(b, "label")) == null) throw StubServer.error(400, "请选择标签");
        JsonObject p = new JsonObject();
        p.addProperty("uid", r.userId());
        p.addProperty("userType", r.user().get("source").getAsInt());
        // Any type other than "2", including none, is stored as 1, a named post.
        p.addProperty("type", "2".equals(text(b, "type")) ? 2 : 1);
        p.addProperty("label", b.get("label").getAsInt());
        p.addProperty("content", text(b, "content"));
        // A picture value that is not an array is replaced by an empty list.
        p.add("picture", b.has("picture") && b.get("picture").isJsonArray() ? b.get("picture") : new JsonArray());
        p.addProperty("releaseTime", now());
        r.store().add("subjects", p);
        return null;
    }

    private static Object deleteSubject(Req r) {
        JsonObject p = subject(r, r.var("id"));
        // Only the author may delete, whether the post is named or anonymous.
        if (!r.userId().equals(text(p, "uid"))) throw StubServer.error(403, "只能删除自己的帖子");
        String id = text(p, "id");
        r.store().remove("subjects", id);
        // Comments, likes/forwards and notices all carry subjectId, so the post's dependents go in
        // one sweep per collection.
        for (String name : new String[]{"subjectComments", "subjectActs", "subjectNotices"}) {
            r.store().list(name).removeIf(o -> id.equals(text(o, "subjectId")));
        }
        return null;
    }

    /** {subjectId, type: dict id of pid 180} */
    private static Object complaint(Req r) {
        // An unknown post gives 404 before the report type is checked.
        JsonObject p = subject(r, r.str("subjectId"));
        if (dict(r, 180, r.str("type")) == null) throw StubServer.error(400, "请选择举报类型");
        JsonObject c = new JsonObject();
        c.addProperty("subjectId", text(p, "id"));
        c.addProperty("uid", r.userId());
        c.addProperty("type", r.json().get("type").getAsInt());
        c.addProperty("time", now());
        // Each report is a new entry; reporting the same post twice keeps both.
        r.store().add("subjectComplaints", c);
        return null;
    }

    /** type 1 comment (reply with commentId), 2 like (a second like takes it back), 3 forward. */
    private static Object commentSuppFord(Req r) {
        JsonObject p = subject(r, r.str("subjectId"));
        String subjectId = text(p, "id");
        // String.valueOf turns a missing type into "null", which matches no branch and ends in the
        // 400 below.
        String type = String.valueOf(r.str("type"));
        if (type.equals("2") || type.equals("3")) {
            if (type.equals("2")) {
                // A user's existing like on this post is removed instead of adding another, and
                // the take-back makes no notice.
                for (JsonObject a : r.store().where("subjectActs", "subjectId", subjectId)) {
                    if ("2".equals(text(a, "type")) && r.userId().equals(text(a, "uid"))) {
                        r.store().remove("subjectActs", text(a, "id"));
                        return null;
                    }
                }
            }
            // Forwards get no such check, so each one is a new act and raises forwardCount.
            JsonObject a = new JsonObject();
            a.addProperty("subjectId", subjectId);
            a.addProperty("uid", r.userId());
            a.addProperty("type", Integer.parseInt(type));
            a.addProperty("time", now());
            r.store().add("subjectActs", a);
            // The post's author is told of the like or forward, unless they made it themselves.
            notice(r, text(p, "uid"), p, null, Integer.parseInt(type), null);
            return null;
        }
        if (!type.equals("1")) throw StubServer.error(400, "类型错误");
        String content = r.str("content");
        if (blank(content)) throw StubServer.error(400, "请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty("subjectId", subjectId);
        c.addProperty("uid", r.userId());
        c.addProperty("content", content);
        c.addProperty("createTime", now());
        String commentId = r.str("commentId");
        if (blank(commentId)) {
            // The notice and the returned view read c's id, which nothing here sets before the
            // add.
            r.store().add("subjectComments", c);
            notice(r, text(p, "uid"), p, c, 1, content);
            return comment(r, c);
        }
        // the answered entry: a comment, or a reply under one (then the reply names whom it answers)
        JsonObject target = r.store().byId("subjectComments", commentId);
        // The answered entry must belong to the same post; an id from another post is treated as
        // missing.
        if (target == null || !subjectId.equals(text(target, "subjectId"))) throw StubServer.error(404, "评论不存在");
        // Answering a reply keeps the thread flat: with reply B under comment A, a new reply C
        // answering B gets rootId A, replyCommentId B and B's author name.
        if (target.has("rootId")) {
            c.addProperty("rootId", text(target, "rootId"));
            c.addProperty("replyCommentId", text(target, "id"));
            JsonObject u = r.store().byId("users", text(target, "uid"));
            c.addProperty("repliedName", u == null ? "" : text(u, "name"));
        } else {
            c.addProperty("rootId", text(target, "id"));
        }
        r.store().add("subjectComments", c);
        // The notice goes to whoever wrote the answered entry, not to the post's author.
        notice(r, text(target, "uid"), p, c, 1, content);
        return reply(r, c);
    }

    /** filter {subjectId, type}: who liked (2) or forwarded (3), latest first */
    private static Object commentSupfor(Req r) {
        JsonObject f = r.filter();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newestFirst(r.store().where("subjectActs", "subjectId", text(f, "subjectId")))) {
            // Acts store type as a number and text reads it back as a string, so a filter type of
            // 2 or "2" matches; a missing filter type matches nothing and gives an empty list.
            if (!text(a, "type").equals(text(f, "type"))) continue;
            JsonObject o = new JsonObject();
            author(r, o, text(a, "uid"));
            out.add(o);
        }
        return r.page(out);
    }

    /** filter {subjectId, time}: the post's comments, latest first (time, the device's clock, is not used) */
    private static Object querySubjectComment(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(r.store().where("subjectComments", "subjectId", text(r.filter(), "subjectId")))) {
            // Replies carry rootId and are left to commentMore; each comment's replyCount tells
            // how many wait there.
            if (!c.has("rootId")) out.add(comment(r, c));
        }
        return r.page(out);
    }

    /** filter {commentId, time}: every reply under the comment (or under the comment of the reply given) */
    private static Object commentMore(Req r) {
        JsonObject target = r.store().byId("subjectComments", text(r.filter(), "commentId"));
        if (target == null) throw StubServer.error(404, "评论不存在");
        // Given a reply, its root is used, so the whole thread comes back either way.
        String root = target.has("rootId") ? text(target, "rootId") : text(target, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(r.store().where("subjectComments", "rootId", root))) out.add(reply(r, c));
        return r.page(out);
    }

    /** by its author, or by the post's author; a comment goes with its replies */
    private static Object deleteComment(Req r) {
        JsonObject c = r.store().byId("subjectComments", r.var("id"));
        if (c == null) throw StubServer.error(404, "评论不存在");
        JsonObject p = r.store().byId("subjects", text(c, "subjectId"));
        // The post's author may remove any comment on it; if the post is gone, only the comment's
        // author can.
        if (!r.userId().equals(text(c, "uid")) && (p == null || !r.userId().equals(text(p, "uid")))) {
            throw StubServer.error(403, "只能删除自己的评论");
        }
        String id = text(c, "id");
        // Removing a top-level comment takes every reply whose rootId is its id; nothing points at
        // a reply by rootId, since deeper answers point at the root, so a reply goes alone.
        r.store().list("subjectComments").removeIf(o -> id.equals(text(o, "id")) || id.equals(text(o, "rootId")));
        // Notices whose comment no longer exists are dropped; like and forward notices have no
        // commentId and stay.
        r.store().list("subjectNotices").removeIf(o -> o.has("commentId") && r.store().byId("subjectComments", text(o, "commentId")) == null);
        return null;
    }

    /** the caller's notices, latest first; the notices of the page asked are read from now on */
    private static Object replyMine(Req r) {
        // newestFirst copies references only, so setting read below changes the same notice
        // objects where returned.
        List<JsonObject> mine = newestFirst(r.store().where("subjectNotices", "toUid", r.userId()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : mine) {
            JsonObject p = r.store().byId("subjects", text(n, "subjectId"));
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", text(n, "subjectId"));
            author(r, o, text(n, "fromUid"));
            o.addProperty("time", text(n, "time"));
            o.addProperty("subjectContent", p == null ? "" : text(p, "content"));
            o.addProperty("type", n.get("type").getAsInt());
            o.addProperty("content", text(n, "content"));
            out.add(o);
        }
        JsonObject b = r.json();
        int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
        int index = b.has("pageIndex") ? b.get("pageIndex").getAsInt() : 1;
        // pageIndex is taken as 1-based: index 2 with size 10 marks entries 10 to 19 of the
        // newest-first list, and index 0 or below marks none. This read flag is what CoreApi's
        // unread count checks.
        for (int i = Math.max(0, (index - 1) * size); i < mine.size() && i < index * size; i++) {
            mine.get(i).addProperty("read", true);
        }
        return r.page(out);
    }

    private static void notice(Req r, String toUid, JsonObject p, JsonObject c, int type, String content) {
        // No notice for a missing recipient or for the caller's own action.
        if (toUid == null || toUid.equals(r.userId())) return;
        JsonObject n = new JsonObject();
        n.addProperty("toUid", toUid);
        n.addProperty("fromUid", r.userId());
        n.addProperty("subjectId", text(p, "id"));
        if (c != null) n.addProperty("commentId", text(c, "id"));
        n.addProperty("type", type);
        // Likes and forwards pass null content, which is stored as JSON null.
        n.addProperty("content", content);
        n.addProperty("time", now());
        n.addProperty("read", false);
        r.store().add("subjectNotices", n);
    }

    /** a post as CommunityModel.ResultListBean; counts follow comments, likes and forwards */
    private static JsonObject post(Req r, JsonObject p) {
        String id = text(p, "id");
        int comments = 0, likes = 0, forwards = 0;
        boolean support = false;
        // Only top-level comments count; replies show up in each comment's replyCount.
        for (JsonObject c : r.store().where("subjectComments", "subjectId", id)) if (!c.has("rootId")) comments++;
        for (JsonObject a : r.store().where("subjectActs", "subjectId", id)) {
            // Any act not typed 3 counts as a like, and support tells whether the caller is among
            // the likers.
            if ("3".equals(text(a, "type"))) forwards++;
            else {
                likes++;
                support |= text(a, "uid").equals(r.userId());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        author(r, o, text(p, "uid"));
        o.addProperty("type", p.get("type").getAsInt());
        // Anonymous posts keep uid and userType but lose the name and avatar.
        if (p.get("type").getAsInt() != 1) {
            o.remove("userName");
            o.remove("userAvatar");
        }
        JsonObject label = dict(r, 174, text(p, "label"));
        o.addProperty("labelName", label == null ? "" : text(label, "value"));
        o.addProperty("releaseTime", text(p, "releaseTime"));
        o.addProperty("content", text(p, "content"));
        // Counts go out as strings.
        o.addProperty("commentCount", String.valueOf(comments));
        o.addProperty("forwardCount", String.valueOf(forwards));
        o.addProperty("supportCount", String.valueOf(likes));
        o.addProperty("support", support);
        o.add("pictureList", p.has("picture") ? p.get("picture") : new JsonArray());
        return o;
    }

    private static JsonObject comment(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", text(c, "id"));
        author(r, o, text(c, "uid"));
        o.addProperty("content", text(c, "content"));
        o.addProperty("createTime", text(c, "createTime"));
        // For a top-level comment this is every reply in its thread, since each holds its id as
        // rootId.
        o.addProperty("replyCount", r.store().where("subjectComments", "rootId", text(c, "id")).size());
        return o;
    }

    /** commentId is the id to answer this reply under (the client sends it back to reply to it) */
    private static JsonObject reply(Req r, JsonObject c) {
        JsonObject o = comment(r, c);
        // Nothing holds a reply's id as rootId, so the count would always be 0 and is dropped.
        o.remove("replyCount");
        o.addProperty("commentId", text(c, "id"));
        // Both are null for a reply that answers the comment directly.
        o.addProperty("replyCommentId", text(c, "replyCommentId"));
        o.addProperty("repliedName", text(c, "repliedName"));
        return o;
    }

    private static void author(Req r, JsonObject o, String uid) {
        JsonObject u = r.store().byId("users", uid);
        o.addProperty("uid", uid);
        // An id with no user record still yields an entry: userType 2 with empty name and avatar.
        o.addProperty("userType", u == null ? 2 : u.get("source").getAsInt());
        o.addProperty("userName", u == null ? "" : text(u, "name"));
        o.addProperty("userAvatar", u == null ? "" : text(u, "avatar"));
    }

    private static JsonObject subject(Req r, String id) {
        // A null id, such as a missing subjectId, gives the same 404 as an unknown one.
        JsonObject p = id == null ? null : r.store().byId("subjects", id);
        if (p == null) throw StubServer.error(404, "帖子不存在");
        return p;
    }

    private static JsonObject dict(Req r, int pid, String id) {
        JsonObject d = id == null ? null : r.store().byId("dict", id);
        // The entry counts only if its pid, compared as text, matches the group asked for, so an
        // id from one group cannot pass for another.
        return d != null && String.valueOf(pid).equals(text(d, "pid")) ? d : null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        // Copied before reversing so the store's own list keeps its order.
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Numbers come back as text, e.g. type 2 as "2", which is why callers compare strings; a
        // missing or null key gives null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        // Server's default time zone, second precision; a new formatter per call means no
        // SimpleDateFormat instance is shared between requests.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

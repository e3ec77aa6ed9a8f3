/*
 * Backend replacement (stub server), the endpoints the app shell calls when it opens: unread counts
 * (community notices, messages), the app version record, the emergency tab's header, the doctor's
 * and nurse's profile, the promotion counters and the customer-service IM account.
 * Collections read (seed-core.json holds the reference data):
 * - users: the profile fields under DoctorInfoModel's names (auditState 2 under review, HomeApi's
 *   APPROVED once certified), plus certifiStatus (2 = certified; without one, 2 when approved, else
 *   1) and reviewStatus (2 = under review; without one, 2 when auditState is 2, else 1);
 * - subjectNotices {toUid, read} (CommunityApi's): notices on a user's posts, counted while unread;
 * - messages {toUid, read}: messages to a user (unread-message counts the unread ones);
 * - appVersions {source, version, appUrl, content}: releases per app (source 2 = this app);
 * - videoBanners {imageUrl, graphicUrl}, careThings {value}, and EmergencyApi's videoCalls
 *   {doctorId, state 1 answered / 2 refused / 3 missed, time, price}: the emergency tab;
 * - invitations {inviterId, userType 1 user / 2 doctor / 4 nurse}: who joined through a user's share;
 * - serviceAccounts {type, accId}: customer-service IM accounts.
 * A relative URL in the data ("cos/...") is answered on this server's address.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class CoreApi {
    private CoreApi() {
    }

    static void register(StubServer s) {
        s.route("GET community-api/v1/pt/comment-unread", r -> count(unread(r, "subjectNotices")));
        s.route("GET msg-center/v1/pt/unread-message", r -> count(unread(r, "messages")));
        s.route("POST common-api/v1/pb/appVersion/query", CoreApi::latestVersion);
        s.route("GET user-center/v1/pt/doctor-info/{id}", r -> info(r, 2, "医生不存在"));
        s.route("GET user-center/v1/pt/nurse-info/{id}", r -> info(r, 4, "护士不存在"));
        s.route("GET platform-api/v1/pt/video-doctor-home-info", CoreApi::videoHome);
        s.route("GET platform-api/v1/pt/activity-count", CoreApi::activityCount);
        s.route("GET platform-api/v1/pb/service-accId/{type}", r -> {
            JsonObject account = r.store().find("serviceAccounts", "type", r.var("type"));
            if (account == null) throw StubServer.error(404, "暂无客服");
            JsonObject o = new JsonObject();
            o.add("accId", account.get("accId"));
            return o;
        });
    }

    private static int unread(Req r, String collection) {
        int n = 0;
        for (JsonObject o : r.store().where(collection, "toUid", r.userId())) {
            if (!bool(o, "read")) n++;
        }
        return n;
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    /** The newest release of the app that asks ("source", sent with a trailing space). */
    private static Object latestVersion(Req r) {
        String source = r.str("source") == null ? "" : r.str("source").trim();
        JsonObject latest = null;
        for (JsonObject o : r.store().where("appVersions", "source", source)) {
            if (latest == null || o.get("version").getAsInt() > latest.get("version").getAsInt()) latest = o;
        }
        if (latest == null) throw StubServer.error(404, "暂无版本信息");
        JsonObject o = new JsonObject();
        o.addProperty("version", latest.get("version").getAsString());
        o.addProperty("appUrl", url(r, str(latest, "appUrl")));
        o.add("content", latest.get("content"));
        return o;
    }

    /** DoctorInfoModel of the user with that id, a doctor (source 2) or a nurse (source 4). */
    private static Object info(Req r, int source, String missing) {
        JsonObject u = r.store().byId("users", r.var("id"));
        if (u == null || !String.valueOf(source).equals(str(u, "source"))) throw StubServer.error(404, missing);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("avatar", url(r, str(u, "avatar")));
        for (String key : new String[]{"name", "phone", "dept", "jobTitle", "hospitalId", "hospitalName",
                "onlineInquiryPrice", "qualificationNumber", "expertIn", "introduction", "idNumber", "reviewStatusRemarks"}) {
            o.addProperty(key, str(u, key));
        }
        o.addProperty("shareCode", u.has("shareCode") ? str(u, "shareCode") : "S" + str(u, "id"));
        o.addProperty("workAge", num(u, "workAge", 0));
        o.add("qualification", u.has("qualification") ? u.get("qualification") : new JsonArray());
        int audit = num(u, "auditState", 0);
        o.addProperty("auditState", audit);
        o.addProperty("certifiStatus", num(u, "certifiStatus", audit == HomeApi.APPROVED ? 2 : 1));
        o.addProperty("reviewStatus", num(u, "reviewStatus", audit == 2 ? 2 : 1));
        return o;
    }

    /** Emergency tab: banners, notices, and the user's answered income and seconds and missed calls. */
    private static Object videoHome(Req r) {
        JsonArray banners = new JsonArray();
        for (JsonObject b : r.store().list("videoBanners")) {
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", url(r, str(b, "imageUrl")));
            o.addProperty("graphicUrl", url(r, str(b, "graphicUrl")));
            banners.add(o);
        }
        JsonArray things = new JsonArray();
        for (JsonObject t : r.store().list("careThings")) things.add(str(t, "value"));
        BigDecimal income = BigDecimal.ZERO;
        int seconds = 0, missed = 0;
        for (JsonObject c : r.store().where("videoCalls", "doctorId", r.userId())) {
            int state = num(c, "state", 0);
            if (state == 1) {
                income = income.add(new BigDecimal(c.has("price") ? str(c, "price") : "0"));
                seconds += num(c, "time", 0);
            } else if (state == 2 || state == 3) {
                missed++;
            }
        }
        JsonObject o = new JsonObject();
        o.add("bannerImages", banners);
        o.add("careThings", things);
        o.addProperty("videoIncome", income.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("videoTime", String.valueOf(seconds));
        o.addProperty("noAnswerCount", String.valueOf(missed));
        return o;
    }

    /** Promotion counters: all, users, doctors, nurses who joined through the user's share. */
    private static Object activityCount(Req r) {
        List<JsonObject> invited = r.store().where("invitations", "inviterId", r.userId());
        String[] names = {"总人数", "用户", "医生", "护士"};
        int[] counts = new int[4];
        for (JsonObject i : invited) {
            int type = num(i, "userType", 1);
            counts[0]++;
            counts[type == 2 ? 2 : type == 4 ? 3 : 1]++;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("countName", names[i]);
            o.addProperty("countNum", String.valueOf(counts[i]));
            list.add(o);
        }
        return list;
    }

    private static String url(Req r, String value) {
        return value.isEmpty() || value.startsWith("http") ? value : r.server.url() + value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int otherwise) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? otherwise : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}

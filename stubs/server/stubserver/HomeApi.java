/*
 * Backend replacement (stub server), home tab (certification, dict, uploads, grab sheets, inquiries, shielded hospitals) endpoints.
 * Endpoint list: gap report 04-home.md (and hosptitalInfo search of 02). Data: seed-home.json.
 * - uploadFile keeps the bytes in the store's files and answers their URLs under cos/ (served by the frame).
 * - A certification is written into the user's record; the platform's review is a person's work, so the
 *   stand-in approves it at once (auditState APPROVED, certifiStatus 2 = certified).
 * - Grab sheets are the open hospitalAids for the user's role (aiderType = user source), without those of
 *   hospitals the user has shielded; aidQuotes hold each user's quote.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers home-tab handlers that find records through small helpers: aid throws 404 for an
 * unknown aid id, while shield and quote return the session user's matching record or null. The
 * same shield lookup drops shielded hospitals' aids from the grab-sheet list and blocks shielding
 * a hospital twice, and the same quote lookup fills each row's price and blocks a second quote on
 * one aid. Shield ids are all checked before any record is added, so one bad id in the list adds
 * none.
 */
final class HomeApi {
    /** auditState of a certification the platform has approved (2 = under review). */
    static final int APPROVED = 3;

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.route("GET common-api/v1/pb/dict/{pid}", r -> r.store().where("dict", "pid", r.var("pid")));
        s.route("POST hospital-api/v1/pt/hospital-info/search", r -> {
            JsonElement name = r.filter().get("name");
            String text = name == null || name.isJsonNull() ? "" : name.getAsString().trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject h : r.store().list("hospitals")) {
                if (h.get("name").getAsString().contains(text)) found.add(hospital(h));
            }
            return r.page(found);
        });
        s.route("POST common-api/v1/pt/file", HomeApi::upload);
        s.route("POST user-center/v1/pt/doctor-info", r -> certify(r, 2));
        s.route("POST user-center/v1/pt/nurse-info", r -> certify(r, 4));

        s.route("POST hospital-api/v1/pt/hospital-aid/listQuote", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject aid : r.store().where("hospitalAids", "aiderType", source(r))) {
                if (shield(r, aid.get("hospitalId").getAsString()) != null) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "typeName", "hospitalName", "startTime"}) row.add(key, aid.get(key));
                JsonObject quote = quote(r, aid);
                row.add("price", quote == null ? null : quote.get("price"));
                row.addProperty("qouteState", quote == null ? 0 : 1);
                rows.add(row);
            }
            return r.page(rows);
        });
        s.route("GET hospital-api/v1/pt/hospital-aid-detail/{id}", r -> {
            JsonObject aid = aid(r, r.var("id"));
            JsonObject o = aid.deepCopy();
            JsonArray pictures = new JsonArray();
            for (JsonElement p : aid.getAsJsonArray("picture")) pictures.add(r.server.url() + p.getAsString());
            o.add("picture", pictures);
            o.addProperty("quoteNumber", r.store().where("aidQuotes", "aidId", aid.get("id").getAsString()).size());
            JsonObject quote = quote(r, aid);
            o.add("price", quote == null ? null : quote.get("price"));
            return o;
        });
        s.route("POST hospital-api/v1/pt/hospital-aid/quote", r -> {
            JsonObject aid = aid(r, r.str("id"));
            BigDecimal price;
            try {
                price = new BigDecimal(r.str("price"));
            } catch (RuntimeException e) {
                throw StubServer.error(400, "报价金额须大于0");
            }
            if (price.signum() <= 0) throw StubServer.error(400, "报价金额须大于0");
            if (quote(r, aid) != null) throw StubServer.error(400, "您已报价");
            JsonObject quote = new JsonObject();
            quote.addProperty("aidId", aid.get("id").getAsString());
            quote.addProperty("userId", r.userId());
            quote.addProperty("price", price.toPlainString());
            r.store().add("aidQuotes", quote);
            return null;
        });

        s.route("POST pay-center/v1/pt/inquiry-order/query", r -> {
            JsonElement states = r.filter().get("state");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store().where("inquiryOrders", "providerId", r.userId())) {
                if (states == null || !states.isJsonArray() || states.getAsJsonArray().contains(o.get("state"))) rows.add(o);
            }
            rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            return r.page(rows);
        });

        s.route("POST hospital-api/v1/pt/shield-hospital", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store().where("shieldHospitals", "userId", r.userId())) {
                JsonObject h = r.store().byId("hospitals", o.get("hospitalId").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", o.get("hospitalId").getAsString());
                row.addProperty("name", h == null ? "" : h.get("name").getAsString());
                rows.add(row);
            }
            return r.page(rows);
        });
        s.route("POST user-center/v1/pt/hospital-shield-ids", r -> {
            JsonElement ids = r.json().get("ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw StubServer.error(400, "请选择医疗机构");
            for (JsonElement id : ids.getAsJsonArray()) {
                if (r.store().byId("hospitals", id.getAsString()) == null) throw StubServer.error(404, "医疗机构不存在");
                if (shield(r, id.getAsString()) != null) throw StubServer.error(400, "该医疗机构已屏蔽");
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", r.userId());
                o.addProperty("hospitalId", id.getAsString());
                r.store().add("shieldHospitals", o);
            }
            return null;
        });
        s.route("DELETE user-center/v1/pt/shield-hosp/{hospitalId}", r -> {
            JsonObject o = shield(r, r.var("hospitalId"));
            if (o == null) throw StubServer.error(404, "未屏蔽该医疗机构");
            r.store().remove("shieldHospitals", o.get("id").getAsString());
            return null;
        });
    }

    private static JsonObject hospital(JsonObject h) {
        JsonObject o = new JsonObject();
        o.add("id", h.get("id"));
        o.add("name", h.get("name"));
        return o;
    }

    private static String source(Req r) {
        return r.user().get("source").getAsString();
    }

    private static JsonObject shield(Req r, String hospitalId) {
        for (JsonObject o : r.store().where("shieldHospitals", "userId", r.userId())) {
            if (o.get("hospitalId").getAsString().equals(hospitalId)) return o;
        }
        return null;
    }

    private static JsonObject aid(Req r, String id) {
        JsonObject aid = id == null ? null : r.store().byId("hospitalAids", id);
        if (aid == null) throw StubServer.error(404, "服务不存在");
        return aid;
    }

    /** This user's quote on the aid, or null. */
    private static JsonObject quote(Req r, JsonObject aid) {
        for (JsonObject q : r.store().where("aidQuotes", "aidId", aid.get("id").getAsString())) {
            if (q.get("userId").getAsString().equals(r.userId())) return q;
        }
        return null;
    }

    /** Multipart, one part "files" per file; answers the bare array of their URLs, in order. */
    private static Object upload(Req r) {
        String type = r.query("type");
        // the app's UploadFileType codes
        if (!Arrays.asList("130", "131", "132", "133", "134", "135", "164", "165", "186", "187", "189").contains(type)) throw StubServer.error(400, "文件类型错误");
        JsonArray urls = new JsonArray();
        for (Req.Part p : r.parts()) {
            if (!"files".equals(p.name) || p.data.length == 0) continue;
            String name = p.fileName == null ? "" : p.fileName;
            String key = "upload/" + type + "/" + r.store().newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            r.store().putFile(key, p.data);
            urls.add(r.server.url() + "cos/" + key);
        }
        if (urls.size() == 0) throw StubServer.error(400, "请选择文件");
        return urls;
    }

    /** authenticatoin (doctor, source 2) / authenticatoinNur (nurse, source 4). */
    private static Object certify(Req r, int source) {
        JsonObject user = r.user();
        if (user.get("source").getAsInt() != source) throw StubServer.error(403, "账号类型不符");
        JsonObject b = r.json();
        String[][] required = {{"avatar", "请上传头像"}, {"name", "请输入姓名"}, {"idNumber", "请输入身份证号码"},
                {"workAge", "请输入工作年限"}, {"jobTitle", "请选择职称"}, {"dept", "请选择科室"}, {"onlineInquiryPrice", "请输入问诊价格"}};
        for (String[] f : required) {
            if (r.str(f[0]) == null || r.str(f[0]).trim().isEmpty()) throw StubServer.error(400, f[1]);
        }
        int workAge;
        BigDecimal price;
        try {
            workAge = Integer.parseInt(r.str("workAge").trim());
            price = new BigDecimal(r.str("onlineInquiryPrice").trim());
        } catch (RuntimeException e) {
            throw StubServer.error(400, "请输入正确的数字");
        }
        if (price.signum() < 0 || price.compareTo(new BigDecimal(200)) > 0) throw StubServer.error(400, "请输入问诊价格,限制0至200元以内");
        JsonElement photos = b.get("qualification");
        if (photos == null || !photos.isJsonArray() || photos.getAsJsonArray().size() == 0) throw StubServer.error(400, "请上传资格证书");
        if (photos.getAsJsonArray().size() > 5) throw StubServer.error(400, "最多只能添加5张图片");
        String hospitalId = r.str("hospitalId");
        if (hospitalId == null || hospitalId.isEmpty()) throw StubServer.error(400, "请选择医疗机构");
        JsonObject h = r.store().byId("hospitals", hospitalId);
        if (h == null) throw StubServer.error(400, "医疗机构不存在");
        user.add("hospitalName", h.get("name"));
        for (String key : new String[]{"avatar", "dept", "expertIn", "hospitalId", "idNumber", "introduction",
                "jobTitle", "name", "qualificationNumber"}) {
            user.addProperty(key, r.str(key) == null ? "" : r.str(key).trim());
        }
        user.addProperty("workAge", workAge);
        user.addProperty("onlineInquiryPrice", price.toPlainString());
        user.add("qualification", photos.deepCopy());
        user.addProperty("auditState", APPROVED);
        user.addProperty("certifiStatus", 2);
        return null;
    }
}

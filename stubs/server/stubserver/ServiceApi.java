/*
 * Backend replacement (stub server), services a doctor/nurse offers (agency, sittings, hospital services, nurse duty) endpoints.
 * Endpoint list: gap report 05-services.md.
 * Collections: "agentInfos" (agency catalogue, shared with OrderApi's docAgentDetail), "nurseServices"
 * (accompany catalogue), "myAgentServices"/"myNurseServices" (what a user added: userId, serviceId and
 * the service area), "offlineSits" (a doctor's sittings), "nurseDuties" (one day of a nurse's
 * schedule: userId, date, 14 slots), "hospitals" (with latitude/longitude and type),
 * "hospitalServices" (hospitalId, type/subType/thirdType dict ids, prices, commission, star, picture[]),
 * "dict" (type trees; pid 109 = hospital service types).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ServiceApi {
    private ServiceApi() {
    }

    /** The schedule's day template: 08:00–12:00 type 1, 13:00–17:00 type 2, 18:00–21:00 type 3. */
    static final int SLOTS = 14;

    static void register(StubServer s) {
        // 代办 (agency) and 陪护 (accompany) services: a catalogue plus the user's own with their area
        s.route("GET platform-api/v1/pt/agent-service", r -> catalogue(r, "agentInfos", "myAgentServices"));
        s.route("POST platform-api/v1/pt/agent-service", r -> addMine(r, "agentInfos", "myAgentServices", r.str("id")));
        s.route("PUT platform-api/v1/pt/agent-service", r -> updateMine(r, "myAgentServices", r.str("serviceId")));
        s.route("DELETE platform-api/v1/pt/agent-service/{id}", r -> removeMine(r, "myAgentServices", r.var("id")));
        s.route("GET nurse-api/v1/pt/nurse-service-list", r -> catalogue(r, "nurseServices", "myNurseServices"));
        s.route("POST nurse-api/v1/pt/nurse-service", r -> addMine(r, "nurseServices", "myNurseServices", r.str("id")));
        s.route("PUT nurse-api/v1/pt/nurse-service", r -> updateMine(r, "myNurseServices", r.str("id")));
        s.route("DELETE nurse-api/v1/pt/nurse-service/{id}", r -> removeMine(r, "myNurseServices", r.var("id")));

        // 线下坐诊 (offline sittings)
        s.route("POST doctor-api/v1/pt/offline-sit/query", ServiceApi::sitList);
        s.route("POST doctor-api/v1/pt/offline-sit", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("doctorId", r.userId());
            o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            fillSit(r, o);
            r.store().add("offlineSits", o);
            return null;
        });
        s.route("GET doctor-api/v1/pb/offline-sit/{id}", r -> sitView(r, sit(r, r.var("id"), false)));
        s.route("PUT doctor-api/v1/pt/offline-sit", r -> {
            fillSit(r, sit(r, r.str("id"), true));
            return null;
        });
        s.route("DELETE doctor-api/v1/pt/offline-sit/{id}", r -> {
            r.store().remove("offlineSits", sit(r, r.var("id"), true).get("id").getAsString());
            return null;
        });

        // 护士排班 (nurse duty schedule)
        s.route("GET nurse-api/v1/pt/nurse-duty-state", r -> String.valueOf(hasDuty(r)));
        s.route("GET nurse-api/v1/pt/nurse-duty/{date}", r -> {
            JsonObject day = new JsonObject();
            day.addProperty("date", date(r.var("date")));
            JsonObject saved = duty(r, r.var("date"));
            day.add("detail", saved == null ? template() : saved.get("detail"));
            return day;
        });
        s.route("PUT nurse-api/v1/pt/nurse-duty", ServiceApi::saveDuty);

        // 代办结果 (result photos of an agency order)
        s.route("PUT dweller-api/v1/pt/result", r -> {
            JsonObject o = OrderApi.order(r, r.str("id"));
            JsonElement pictures = r.json().get("picture");
            if (pictures == null || !pictures.isJsonArray() || pictures.getAsJsonArray().size() == 0) {
                throw StubServer.error(400, "请上传照片");
            }
            synchronized (r.store()) {
                o.addProperty("resultDesc", r.str("description") == null ? "" : r.str("description"));
                o.add("resultPictureArr", pictures.deepCopy());
            }
            return null;
        });

        // 医院服务 (hospital services), hospitals and the type trees
        s.route("GET common-api/v1/pb/dict/grade/{pid}", r -> dictTree(r, r.var("pid")));
        s.route("POST hospital-api/v1/pb/hospital-info-list/search", ServiceApi::searchHospitals);
        s.route("GET hospital-api/v1/pb/hospital-info/{id}", r -> {
            JsonObject h = hospital(r, r.var("id"));
            if (h == null) throw StubServer.error(404, "医疗机构不存在");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "introduction", "address", "logo"}) o.add(k, h.get(k));
            return o;
        });
        s.route("POST hospital-api/v1/pb/hospital-service/search", ServiceApi::hospitalServices);
        s.route("GET hospital-api/v1/pb/hospital-service/{id}", r -> {
            JsonObject sv = r.store().byId("hospitalServices", r.var("id"));
            if (sv == null) throw StubServer.error(404, "服务不存在");
            JsonObject h = hospital(r, sv.get("hospitalId").getAsString());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "hospitalId", "originalPrice", "platformPrice", "type", "picture"}) o.add(k, sv.get(k));
            o.addProperty("hospitalName", h == null ? "" : h.get("name").getAsString());
            o.addProperty("address", h == null ? "" : h.get("address").getAsString());
            return o;
        });
    }

    // ---------------------------------------------------------------- agency / accompany

    /** Every catalogue item as AccompanyModel: addState 1 for those the caller added. */
    private static Object catalogue(Req r, String catalogue, String mine) {
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store().list(catalogue)) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.addProperty("addState", my(r, mine, c.get("id").getAsString()) == null ? 0 : 1);
            o.addProperty("picture", first(c.get("picture")));
            o.add("name", c.get("name"));
            o.add("introduction", c.has("introduction") ? c.get("introduction") : c.get("descript"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject my(Req r, String mine, String serviceId) {
        for (JsonObject o : r.store().where(mine, "userId", r.userId())) {
            if (o.get("serviceId").getAsString().equals(serviceId)) return o;
        }
        return null;
    }

    private static Object addMine(Req r, String catalogue, String mine, String id) {
        if (id == null || r.store().byId(catalogue, id) == null) throw StubServer.error(404, "服务不存在");
        if (my(r, mine, id) != null) throw StubServer.error(400, "该服务已添加");
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.userId());
        o.addProperty("serviceId", id);
        area(r, o);
        r.store().add(mine, o);
        return null;
    }

    private static Object updateMine(Req r, String mine, String id) {
        JsonObject o = my(r, mine, id);
        if (o == null) throw StubServer.error(404, "尚未添加该服务");
        area(r, o);
        return null;
    }

    private static Object removeMine(Req r, String mine, String id) {
        JsonObject o = my(r, mine, id);
        if (o == null) throw StubServer.error(404, "尚未添加该服务");
        r.store().remove(mine, o.get("id").getAsString());
        return null;
    }

    /** The service area: province and city needed, district "" = the whole city. */
    private static void area(Req r, JsonObject o) {
        if (isEmpty(r.str("province")) || isEmpty(r.str("city"))) throw StubServer.error(400, "请选择服务区域");
        synchronized (r.store()) {
            o.addProperty("province", r.str("province"));
            o.addProperty("city", r.str("city"));
            o.addProperty("district", r.str("district") == null ? "" : r.str("district"));
        }
    }

    // ---------------------------------------------------------------- offline sittings

    /** The doctor's own sittings, newest first, as ServiceModel rows. */
    private static Object sitList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store().where("offlineSits", "doctorId", r.userId())) {
            JsonObject row = new JsonObject();
            row.add("id", o.get("id"));
            String dept = o.get("deptPosition").getAsString();
            row.addProperty("name", "线下坐诊" + (dept.isEmpty() ? "" : "（" + dept + "）"));
            row.addProperty("hospitalName", hospitalName(r, o));
            row.add("price", o.get("price"));
            row.add("createTime", o.get("createTime"));
            rows.add(0, row);
        }
        return r.page(rows);
    }

    /** A sitting by id (404); own = only the caller's. */
    private static JsonObject sit(Req r, String id, boolean own) {
        JsonObject o = id == null ? null : r.store().byId("offlineSits", id);
        if (o == null || own && !r.userId().equals(o.get("doctorId").getAsString())) throw StubServer.error(404, "坐诊不存在");
        return o;
    }

    /** OfflineSitModel: price and totalNumber as integers. */
    private static Object sitView(Req r, JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "startTime", "endTime", "hospitalId", "deptPosition"}) v.add(k, o.get(k));
        v.addProperty("hospitalName", hospitalName(r, o));
        v.addProperty("price", o.get("price").getAsInt());
        v.addProperty("totalNumber", o.get("totalNumber").getAsInt());
        return v;
    }

    /** Checks and copies the sitting fields of the body (publish and update); deptPosition kept when not sent. */
    private static void fillSit(Req r, JsonObject o) {
        String start = r.str("startTime"), end = r.str("endTime");
        Date s = time(start), e = time(end);
        if (s == null || e == null) throw StubServer.error(400, "请选择坐诊时间");
        if (!e.after(s) || !start.substring(0, 10).equals(end.substring(0, 10))) throw StubServer.error(400, "坐诊时间错误");
        if (r.str("hospitalId") == null || hospital(r, r.str("hospitalId")) == null) throw StubServer.error(400, "请选择坐诊医疗机构");
        String price = r.str("price"), number = r.str("totalNumber");
        if (price == null || !price.matches("\\d{1,5}") || Integer.parseInt(price) < 1) throw StubServer.error(400, "挂号价格错误");
        if (number == null || !number.matches("\\d{1,3}") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > 100) {
            throw StubServer.error(400, "坐诊名额限制1-100人");
        }
        synchronized (r.store()) {
            o.addProperty("startTime", start);
            o.addProperty("endTime", end);
            o.addProperty("hospitalId", r.str("hospitalId"));
            o.addProperty("price", Integer.parseInt(price) + "");
            o.addProperty("totalNumber", Integer.parseInt(number));
            if (r.str("deptPosition") != null || !o.has("deptPosition")) {
                o.addProperty("deptPosition", r.str("deptPosition") == null ? "" : r.str("deptPosition"));
            }
        }
    }

    private static Date time(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setLenient(false);
            return text == null ? null : f.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- nurse duty

    private static JsonArray template() {
        JsonArray slots = new JsonArray();
        for (int h = 8; h <= 21; h++) {
            JsonObject d = new JsonObject();
            d.addProperty("isWork", 0);
            d.addProperty("time", String.format("%02d:00", h));
            d.addProperty("type", h <= 12 ? 1 : h <= 17 ? 2 : 3);
            slots.add(d);
        }
        return slots;
    }

    /** "yyyy-MM-dd" or 400. */
    private static String date(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            f.parse(text);
            if (text.length() == 10) return text;
        } catch (ParseException | RuntimeException e) {
            // falls through
        }
        throw StubServer.error(400, "日期格式错误");
    }

    private static JsonObject duty(Req r, String date) {
        for (JsonObject o : r.store().where("nurseDuties", "userId", r.userId())) {
            if (o.get("date").getAsString().equals(date)) return o;
        }
        return null;
    }

    /** Saves each sent day (upsert by date); every day needs the 14 slots of the template, isWork 0 or 1. */
    private static Object saveDuty(Req r) {
        JsonElement duty = r.json().get("duty");
        if (duty == null || !duty.isJsonArray()) throw StubServer.error(400, "请选择排班");
        List<JsonObject> days = new ArrayList<>();
        JsonArray template = template();
        for (JsonElement e : duty.getAsJsonArray()) {
            JsonObject day = e.getAsJsonObject();
            String date = date(day.has("date") ? day.get("date").getAsString() : null);
            JsonArray detail = day.has("detail") && day.get("detail").isJsonArray() ? day.getAsJsonArray("detail") : new JsonArray();
            if (detail.size() != SLOTS) throw StubServer.error(400, "排班时段错误");
            JsonArray slots = new JsonArray();
            for (int i = 0; i < SLOTS; i++) {
                JsonObject d = detail.get(i).getAsJsonObject(), t = template.get(i).getAsJsonObject();
                if (!t.get("time").getAsString().equals(d.get("time").getAsString())) throw StubServer.error(400, "排班时段错误");
                JsonObject slot = t.deepCopy();
                slot.addProperty("isWork", d.get("isWork").getAsInt() == 1 ? 1 : 0);
                slots.add(slot);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.userId());
            o.addProperty("date", date);
            o.add("detail", slots);
            days.add(o);
        }
        synchronized (r.store()) {
            for (JsonObject o : days) {
                JsonObject old = duty(r, o.get("date").getAsString());
                if (old != null) r.store().remove("nurseDuties", old.get("id").getAsString());
                r.store().add("nurseDuties", o);
            }
        }
        return null;
    }

    /** true when the nurse works at least one slot today or later. */
    private static boolean hasDuty(Req r) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonObject o : r.store().where("nurseDuties", "userId", r.userId())) {
            if (o.get("date").getAsString().compareTo(today) < 0) continue;
            for (JsonElement d : o.getAsJsonArray("detail")) {
                if (d.getAsJsonObject().get("isWork").getAsInt() == 1) return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- hospitals and their services

    /** The dict entries under pid, each with its own children (DictModel tree). */
    private static JsonArray dictTree(Req r, String pid) {
        JsonArray out = new JsonArray();
        List<JsonObject> children = r.store().where("dict", "pid", pid);
        children.sort(Comparator.comparingInt(o -> o.get("id").getAsInt()));
        for (JsonObject d : children) {
            JsonObject o = new JsonObject();
            o.add("id", d.get("id"));
            o.add("value", d.get("value"));
            o.add("pid", d.get("pid"));
            JsonArray sub = dictTree(r, d.get("id").getAsString());
            if (sub.size() > 0) o.add("children", sub);
            out.add(o);
        }
        return out;
    }

    private static JsonObject hospital(Req r, String id) {
        return r.store().byId("hospitals", id);
    }

    private static String hospitalName(Req r, JsonObject o) {
        JsonObject h = hospital(r, o.get("hospitalId").getAsString());
        return h == null ? "" : h.get("name").getAsString();
    }

    /** Whether the hospital lies in the region ("" = any level). */
    private static boolean inRegion(JsonObject h, String province, String city, String district) {
        return matches(h, "province", province) && matches(h, "city", city) && matches(h, "district", district);
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return isEmpty(wanted) || o.has(key) && o.get(key).getAsString().equals(wanted);
    }

    /** Institutions of the region (type matches when the hospital has one), name containing the text: bare [{id, name}]. */
    private static Object searchHospitals(Req r) {
        JsonArray out = new JsonArray();
        String name = r.str("name") == null ? "" : r.str("name").trim();
        for (JsonObject h : r.store().list("hospitals")) {
            if (!inRegion(h, r.str("province"), r.str("city"), r.str("district"))) continue;
            if (h.has("type") && r.str("type") != null && !h.get("type").getAsString().equals(r.str("type"))) continue;
            if (!h.get("name").getAsString().contains(name)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", h.get("id").getAsString());
            o.add("name", h.get("name"));
            out.add(o);
        }
        return out;
    }

    /**
     * Hospital services filtered by type/subType/thirdType, the hospital's region and the hospital;
     * sortType 1 = best rated, 2 = nearest to latitude/longitude, 3 = lowest price; paged.
     */
    private static Object hospitalServices(Req r) {
        JsonObject f = r.filter();
        double lat = number(f, "latitude"), lng = number(f, "longitude");
        boolean located = lat > 0 && lng > 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sv : r.store().list("hospitalServices")) {
            JsonObject h = hospital(r, sv.get("hospitalId").getAsString());
            if (h == null || !inRegion(h, text(f, "province"), text(f, "city"), text(f, "district"))) continue;
            String type = text(f, "type");
            if (!isEmpty(type) && !"0".equals(type) && !sv.get("type").getAsString().equals(type)) continue;
            if (!matches(sv, "subType", text(f, "subType")) || !matches(sv, "thirdType", text(f, "thirdType"))) continue;
            if (!matches(sv, "hospitalId", text(f, "hospitalId"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "star", "platformPrice", "originalPrice", "type"}) o.add(k, sv.get(k));
            o.addProperty("pictureStr", first(sv.get("picture")));
            o.add("hospitalId", h.get("id"));
            o.add("hospitalName", h.get("name"));
            o.add("address", h.get("address"));
            double km = located && h.has("latitude") ? distance(lat, lng, number(h, "latitude"), number(h, "longitude")) : -1;
            o.addProperty("distance", km);
            o.addProperty("distanceStr", km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            o.addProperty("commissionStr", "分享赚¥" + money(number(sv, "commission")));
            rows.add(o);
        }
        String sort = text(f, "sortType");
        if ("2".equals(sort) && located) {
            rows.sort(Comparator.comparingDouble(o -> number(o, "distance")));
        } else if ("3".equals(sort)) {
            rows.sort(Comparator.comparingDouble(o -> number(o, "platformPrice")));
        } else {
            rows.sort(Comparator.comparingDouble(o -> -number(o, "star")));
        }
        for (JsonObject o : rows) o.remove("distance");
        return r.page(rows);
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    // ---------------------------------------------------------------- small helpers

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A member as text ("" when absent or null). */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** A member as a number (0 when absent, empty or not a number). */
    private static double number(JsonObject o, String key) {
        try {
            String t = text(o, key);
            return t.isEmpty() ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first URL of a picture array (or the string itself), "" when none. */
    private static String first(JsonElement picture) {
        if (picture == null || picture.isJsonNull()) return "";
        if (picture.isJsonArray()) return picture.getAsJsonArray().size() == 0 ? "" : picture.getAsJsonArray().get(0).getAsString();
        return picture.getAsString();
    }
}

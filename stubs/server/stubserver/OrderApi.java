/*
 * Backend replacement (stub server), orders (payee orders, detail, state changes) endpoints.
 * Endpoint list: gap report 06-community-order.md (Orders).
 * Collection "orders" (seed-order.json): orders patients made, one record each with payeeId (the
 * doctor or nurse who serves it), prodType (104 agency, 155/156 nursing, 151 grab, other
 * registration), state (2 to serve, 8 accepted, 3 serving, 4 done, 5 refunding, 6 refunded),
 * confirmCode (the patient's visit code, never sent to the payee), the detail fields of
 * OrderDetailModel, and resultDesc/resultPictureArr for an agency order's result.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class OrderApi {
    private OrderApi() {
    }

    static void register(StubServer s) {
        s.route("POST pay-center/v1/pt/payee-order/query", OrderApi::list);
        s.route("GET pay-center/v1/pt/order-detail/{id}", r -> detail(r, order(r, r.var("id"))));
        s.route("PUT pay-center/v1/pt/orderState", OrderApi::changeState);
        s.route("GET doctor-api/v1/pb/doctor-agent-info/{id}", OrderApi::agentInfo);
    }

    /** The caller's orders whose state is in filter.state, newest first, paged. */
    private static Object list(Req r) {
        Set<String> states = new HashSet<>();
        JsonElement f = r.filter().get("state");
        if (f != null && f.isJsonArray()) {
            for (JsonElement e : f.getAsJsonArray()) states.add(e.getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store().where("orders", "payeeId", r.userId())) {
            if (!states.isEmpty() && !states.contains(o.get("state").getAsString())) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "prodType", "prodName", "price", "createTime", "prodTypeName"}) {
                if (o.has(k)) row.add(k, o.get(k));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return r.page(rows);
    }

    /** The caller's order, or 404. */
    static JsonObject order(Req r, String id) {
        JsonObject o = id == null ? null : r.store().byId("orders", id);
        if (o == null || !r.userId().equals(o.get("payeeId").getAsString())) {
            throw StubServer.error(404, "订单不存在");
        }
        return o;
    }

    /** What OrderDetailModel reads: the record without its confirm code, payeeInfo named after the payee. */
    private static JsonObject detail(Req r, JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("confirmCode");
        JsonObject payee = d.has("payeeInfo") ? d.getAsJsonObject("payeeInfo") : new JsonObject();
        JsonObject user = r.store().byId("users", o.get("payeeId").getAsString());
        payee.addProperty("name", user == null ? "" : user.get("name").getAsString());
        d.add("payeeInfo", payee);
        for (String k : new String[]{"contactInfo", "prodInfo"}) {
            if (!d.has(k)) d.add(k, new JsonObject());
        }
        return d;
    }

    /**
     * Agency (104) and nursing (155/156) go 2 → 8 → 3, grab (151) and registration (others) 2 → 3.
     * Nursing 8 → 3 and registration 2 → 3 need the order's confirm code.
     */
    private static Object changeState(Req r) {
        JsonObject o = order(r, r.str("id"));
        int prodType = o.get("prodType").getAsInt();
        int from = o.get("state").getAsInt();
        String to = r.str("state");
        boolean twoSteps = prodType == 104 || prodType == 155 || prodType == 156;
        String next = from == 2 ? (twoSteps ? "8" : "3") : from == 8 && twoSteps ? "3" : null;
        if (next == null || !next.equals(to)) {
            throw StubServer.error(400, "订单当前状态不能进行此操作");
        }
        boolean needsCode = "3".equals(to) && prodType != 104 && prodType != 151;
        if (needsCode && !o.get("confirmCode").getAsString().equals(r.str("confirmCode"))) {
            throw StubServer.error(400, "就诊码错误，请向用户核对");
        }
        synchronized (r.store()) {
            o.addProperty("state", Integer.parseInt(to));
        }
        return "true";
    }

    /** An agency service of the catalogue ("agentInfos") with its hospital's name and address, as AgencyServiceDetailModel reads it. */
    private static Object agentInfo(Req r) {
        JsonObject a = r.store().byId("agentInfos", r.var("id"));
        if (a == null) throw StubServer.error(404, "服务不存在");
        JsonObject o = a.deepCopy();
        JsonObject h = r.store().byId("hospitals", a.get("hospitalId").getAsString());
        o.addProperty("hospitalName", h == null ? "" : h.get("name").getAsString());
        o.addProperty("address", h == null ? "" : h.get("address").getAsString());
        return o;
    }
}

/*
 * Backend replacement (stub server), emergency (video calls) and share-code endpoints.
 * Endpoint list: gap reports 02-common-views-emergency.md and 01-core.md. Data: seed-emergency.json.
 * A video call is a "videoCalls" record made when a patient rings a doctor (by the patient side:
 * the seed or a test): state 0 ringing, 1 answered, 2 refused, 3 missed (the caller gave up).
 * channelState answers "true" only for a ringing call of the session's doctor; the call screen
 * reports the end (video-record) and that decides the state, the talk time and the income
 * (rate per started minute). The records lists and the emergency tab's totals read these records.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

final class EmergencyApi {
    static final int RINGING = 0, ANSWERED = 1, REFUSED = 2, MISSED = 3;

    private EmergencyApi() {
    }

    static void register(StubServer s) {
        s.route("GET dweller-api/v1/pt/channel-state/{channelId}", r -> {
            JsonObject call = call(r, r.var("channelId"));
            return String.valueOf(call != null && state(call) == RINGING);
        });
        s.route("POST dweller-api/v1/pt/video-record", r -> {
            JsonObject call = call(r, r.str("channelId"));
            if (call == null) throw StubServer.error(404, "通话不存在");
            if (state(call) != RINGING) throw StubServer.error(400, "通话已结束");
            JsonElement answered = r.json().get("answered");
            if (answered != null && answered.getAsBoolean()) {
                int time = Math.max(0, r.json().has("time") ? r.json().get("time").getAsInt() : 0);
                BigDecimal rate = new BigDecimal(call.has("rate") ? call.get("rate").getAsString() : "0");
                call.addProperty("state", ANSWERED);
                call.addProperty("time", time);
                call.addProperty("price", rate.multiply(BigDecimal.valueOf((time + 59) / 60)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            } else {
                call.addProperty("state", REFUSED);
            }
            return null;
        });
        s.route("POST dweller-api/v1/pt/video-used-list", r -> r.page(calls(r, ANSWERED)));
        s.route("POST dweller-api/v1/pt/video-no-answer-list", r -> r.page(calls(r, REFUSED, MISSED)));

        // Share poster of a hospital service for the session's user: one share code per (service,
        // sharer), its image kept in the COS store; the answer is the image's URL as bare text.
        s.route("GET common-api/v2/pt/sharer-code/{prodId}", r -> {
            String prodId = r.var("prodId");
            if (r.store().byId("hospitalServices", prodId) == null) throw StubServer.error(404, "服务不存在");
            JsonObject code = null;
            for (JsonObject o : r.store().where("shareCodes", "prodId", prodId)) {
                if (o.get("sharerId").getAsString().equals(r.userId())) code = o;
            }
            if (code == null) {
                code = new JsonObject();
                code.addProperty("prodId", prodId);
                code.addProperty("sharerId", r.userId());
                String id = r.store().add("shareCodes", code);
                String key = "sharer-code/" + id + ".png";
                r.store().putFile(key, poster(id));
                code.addProperty("url", r.server.url() + "cos/" + key);
            }
            return code.get("url").getAsString();
        });
    }

    /** The session doctor's call on that channel, or null. */
    private static JsonObject call(Req r, String channelId) {
        for (JsonObject o : r.store().where("videoCalls", "channelId", channelId)) {
            if (o.get("doctorId").getAsString().equals(r.userId())) return o;
        }
        return null;
    }

    private static int state(JsonObject call) {
        return call.get("state").getAsInt();
    }

    /** The session doctor's calls in those states, newest first. */
    private static List<JsonObject> calls(Req r, int... states) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.store().where("videoCalls", "doctorId", r.userId())) {
            for (int st : states) {
                if (state(o) == st) list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return list;
    }

    /** A small PNG whose pixels spell the share code's id (one column of bits per digit). */
    private static byte[] poster(String id) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                int col = x / 10, row = y / 10;
                boolean on = col < id.length() && row < 4 && ((id.charAt(col) - '0') >> row & 1) == 1;
                img.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

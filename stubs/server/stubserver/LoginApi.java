/*
 * Backend replacement (stub server), sign-in (SMS codes, login, authorize, bind, passwords, logout) endpoints.
 * Endpoint list: gap report 03-login-mine.md (login rows).
 * Accounts are the "users" records of one role ("source" 2 doctor, 4 nurse) and phone; "password" is
 * the md5 the app sends; "wxOpenId" is the WeChat openId bound to the account. A code login or a
 * bind with a phone the role has no account for yet creates that account (no password).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
        s.route("PUT msg-center/v1/pb/verify-code", r -> {
            r.store().issueSmsCode(phone(r));
            return null;
        });
        s.route("PUT user-center/v1/pb/phone/validate", r -> {
            if (account(r, phone(r)) == null) throw StubServer.error(400, "该手机号未注册");
            r.store().issueSmsCode(r.str("phone"));
            return null;
        });
        s.route("POST user-center/v1/pb/user/login", r -> {
            String phone = phone(r);
            JsonObject user = account(r, phone);
            if (r.str("verifyCode") == null) {
                if (user == null || !has(user, "password") || !user.get("password").getAsString().equals(r.str("password"))) {
                    throw StubServer.error(400, "手机号或密码错误");
                }
            } else {
                // the code stays valid: an account without a password sets one with it (password)
                checkCode(r, phone, r.str("verifyCode"));
                if (user == null) user = create(r, phone);
            }
            return login(r, user);
        });
        s.route("POST user-center/v1/pb/user/authorize", r -> {
            String openId = r.str("openId");
            if (openId == null || openId.isEmpty()) throw StubServer.error(400, "授权失败");
            for (JsonObject user : r.store().where("users", "wxOpenId", openId)) {
                if (user.get("source").getAsString().equals(r.str("source"))) return login(r, user);
            }
            return null;   // not bound yet: the app asks for a phone (bind)
        });
        s.route("POST user-center/v1/pb/user/bind", r -> {
            String phone = phone(r);
            String openId = r.str("openId");
            if (openId == null || openId.isEmpty()) throw StubServer.error(400, "授权失败");
            checkCode(r, phone, r.str("code"));
            r.store().useSmsCode(phone);
            JsonObject user = account(r, phone);
            if (user == null) user = create(r, phone);
            user.addProperty("wxOpenId", openId);
            String iconUrl = r.str("iconUrl");
            if (!has(user, "avatar") && iconUrl != null) user.addProperty("avatar", iconUrl);
            return login(r, user);
        });
        s.route("PUT user-center/v1/pb/password", r -> {
            String phone = phone(r);
            JsonObject user = account(r, phone);
            if (user == null) throw StubServer.error(400, "该手机号未注册");
            checkCode(r, phone, r.str("code"));
            user.addProperty("password", password(r));
            r.store().useSmsCode(phone);
            return login(r, user);
        });
        s.route("PUT user-center/v1/pt/password", r -> {
            JsonObject user = r.user();
            String old = r.str("oldPassword");
            if (old == null && has(user, "password")) throw StubServer.error(400, "已设置过密码");
            if (old != null && (!has(user, "password") || !user.get("password").getAsString().equals(old))) {
                throw StubServer.error(400, "旧密码错误");
            }
            user.addProperty("password", password(r));
            return null;
        });
        s.route("POST user-center/v1/pt/user/logout", r -> {
            r.logout();
            return null;
        });
    }

    private static String phone(Req r) {
        String phone = r.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw StubServer.error(400, "请输入正确的手机号码");
        return phone;
    }

    private static String password(Req r) {
        String password = r.str("password");
        if (password == null || password.isEmpty()) throw StubServer.error(400, "请输入密码");
        return password;
    }

    private static void checkCode(Req r, String phone, String code) {
        if (code == null || code.isEmpty()) throw StubServer.error(400, "请输入验证码");
        if (!code.equals(r.store().lastSmsCode(phone))) throw StubServer.error(400, "验证码错误");
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty();
    }

    /** The account of the body's role ("source") with this phone, or null. */
    private static JsonObject account(Req r, String phone) {
        for (JsonObject user : r.store().where("users", "phone", phone)) {
            if (user.get("source").getAsString().equals(r.str("source"))) return user;
        }
        return null;
    }

    private static JsonObject create(Req r, String phone) {
        String source = r.str("source");
        if (!"2".equals(source) && !"4".equals(source)) throw StubServer.error(400, "请选择身份");
        JsonObject user = new JsonObject();
        user.addProperty("source", Integer.parseInt(source));
        user.addProperty("phone", phone);
        user.addProperty("name", "");
        user.addProperty("nickName", "");
        user.addProperty("avatar", "");
        String id = r.store().add("users", user);
        user.addProperty("imAcc", ("2".equals(source) ? "doc" : "nur") + id);
        user.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    /** Opens the session and answers the LoginModel. */
    private static JsonObject login(Req r, JsonObject user) {
        r.login(user.get("id").getAsString());
        JsonObject m = new JsonObject();
        for (String key : new String[]{"id", "avatar", "nickName", "phone", "imAcc", "imToken"}) {
            if (user.has(key)) m.add(key, user.get(key));
        }
        m.addProperty("hasPassword", has(user, "password"));
        return m;
    }
}

/*
 * Backend replacement (stub server), "mine" tab (profile, wallet, accounts, withdrawals, share earnings) endpoints.
 * Endpoint list: gap report 03-login-mine.md (mine rows). Data: seed-mine.json.
 * The wallet is computed from the user's flows: balance = all incomes - expenses,
 * availableBalance = settled incomes (state 1) - expenses; a withdrawal adds an expense flow.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers wallet and account handlers that work out the balances from the session user's flows
 * through balances on each request, so a withdrawal only appends a pending expense flow. Before
 * that it checks, in order, the amount's format, the pay password, that the account belongs to the
 * user, the first withdrawRules record, the 10 minimum and the available balance. The wallet
 * record from purse is made on first read and, besides userId, holds only the pay password, which
 * purse-password sets after the SMS code check.
 */
final class MineApi {
    private MineApi() {
    }

    static void register(StubServer s) {
        s.route("GET pay-center/v1/pt/purse", r -> {
            BigDecimal[] money = balances(r);
            JsonObject o = new JsonObject();
            o.addProperty("balance", money[0].toPlainString());
            o.addProperty("availableBalance", money[1].toPlainString());
            o.addProperty("hasPayPassword", payPassword(r) != null);
            return o;
        });
        s.route("GET pay-center/v1/pb/withdraw-status", r -> rule(r));
        s.route("POST pay-center/v1/pt/withdraw", r -> {
            BigDecimal amount = amount(r.str("amount"));
            String password = payPassword(r);
            if (password == null) throw StubServer.error(400, "请先设置支付密码");
            if (!password.equals(r.str("password"))) throw StubServer.error(400, "支付密码错误");
            JsonObject account = account(r, r.str("accountId"));
            JsonObject rule = rule(r);
            if (!rule.get("state").getAsBoolean()) throw StubServer.error(400, rule.get("message").getAsString());
            if (amount.compareTo(BigDecimal.TEN) < 0) throw StubServer.error(400, "最低提现金额10元");
            if (amount.compareTo(balances(r)[1]) > 0) throw StubServer.error(400, "提现金额不能大于余额");
            JsonObject flow = new JsonObject();
            flow.addProperty("userId", r.userId());
            flow.addProperty("type", 1);
            flow.addProperty("price", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            flow.addProperty("prodName", "提现");
            flow.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            flow.addProperty("state", 0);
            flow.addProperty("accountId", account.get("id").getAsString());
            r.store().add("flows", flow);
            return null;
        });
        s.route("POST pay-center/v1/pt/flow/query", r -> r.page(newestFirst(r.store().where("flows", "userId", r.userId()))));

        s.route("POST pay-center/v1/pt/accounts-list/query", r -> r.page(r.store().where("payAccounts", "userId", r.userId())));
        s.route("POST pay-center/v1/pt/accounts/save", r -> {
            JsonObject a = accountFields(r, new JsonObject());
            for (JsonObject o : r.store().where("payAccounts", "userId", r.userId())) {
                if (o.get("number").getAsString().equals(a.get("number").getAsString())) {
                    throw StubServer.error(400, "该账户已添加");
                }
            }
            a.addProperty("userId", r.userId());
            r.store().add("payAccounts", a);
            return null;
        });
        s.route("PUT pay-center/v1/pt/accounts", r -> {
            accountFields(r, account(r, r.str("id")));
            return null;
        });
        s.route("DELETE pay-center/v1/pt/accounts/{id}", r -> {
            r.store().remove("payAccounts", account(r, r.var("id")).get("id").getAsString());
            return null;
        });
        s.route("GET pay-center/v1/pb/bank-card/{number}", r -> {
            JsonObject best = null;
            for (JsonObject b : r.store().list("bankBins")) {
                String bin = b.get("bin").getAsString();
                if (r.var("number").startsWith(bin) && (best == null || bin.length() > best.get("bin").getAsString().length())) best = b;
            }
            if (best == null) throw StubServer.error(400, "无法识别该银行卡");
            JsonObject o = new JsonObject();
            o.add("bankName", best.get("bankName"));
            o.add("bankCardType", best.get("bankCardType"));
            o.add("logo", best.get("logo"));
            return o;
        });

        // The code stays valid after validate: setPayPwd sends it again.
        s.route("PUT msg-center/v1/pb/verify-code/validate", r -> {
            checkCode(r);
            return null;
        });
        s.route("POST pay-center/v1/pt/purse-password", r -> {
            if (!r.user().get("phone").getAsString().equals(r.str("phone"))) throw StubServer.error(400, "手机号与当前账号不符");
            checkCode(r);
            String password = r.str("password");
            if (password == null || password.isEmpty()) throw StubServer.error(400, "请输入支付密码");
            if (!password.equals(r.str("confirmPassword"))) throw StubServer.error(400, "两次密码不一致");
            purse(r).addProperty("payPassword", password);
            r.store().useSmsCode(r.str("phone"));
            return null;
        });

        s.route("POST pay-center/v1/pt/share-earnings/query", r -> {
            JsonElement state = r.filter().get("state");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : r.store().where("shareEarnings", "userId", r.userId())) {
                if (state == null || o.get("state").getAsString().equals(state.getAsString())) list.add(o);
            }
            return r.page(newestFirst(list));
        });
        s.route("POST platform-api/v1/pt/share-load-content", r -> {
            String type = r.str("objectType");
            JsonObject c = r.store().find("shareContents", "objectType", "2".equals(type) || "4".equals(type) ? type : "1");
            if (c == null) throw StubServer.error(404, "没有分享内容");
            JsonObject o = new JsonObject();
            o.add("title", c.get("title"));
            o.add("content", c.get("content"));
            return o;
        });
    }

    /** The user's wallet record (created empty when new). */
    private static JsonObject purse(Req r) {
        JsonObject purse = r.store().find("purses", "userId", r.userId());
        if (purse == null) {
            purse = new JsonObject();
            purse.addProperty("userId", r.userId());
            r.store().add("purses", purse);
        }
        return purse;
    }

    private static String payPassword(Req r) {
        JsonElement p = purse(r).get("payPassword");
        return p == null || p.isJsonNull() ? null : p.getAsString();
    }

    /** {balance, availableBalance} from the user's flows. */
    private static BigDecimal[] balances(Req r) {
        BigDecimal all = BigDecimal.ZERO.setScale(2);
        BigDecimal available = all;
        for (JsonObject f : r.store().where("flows", "userId", r.userId())) {
            BigDecimal price = new BigDecimal(f.get("price").getAsString());
            if (f.get("type").getAsInt() == 1) {
                all = all.subtract(price);
                available = available.subtract(price);
            } else {
                all = all.add(price);
                if (f.get("state").getAsInt() == 1) available = available.add(price);
            }
        }
        return new BigDecimal[]{all, available};
    }

    private static JsonObject rule(Req r) {
        return r.store().list("withdrawRules").get(0);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            throw StubServer.error(400, "请输入正确的提现金额");
        }
    }

    /** The session user's account with that id, else 404. */
    private static JsonObject account(Req r, String id) {
        JsonObject a = id == null ? null : r.store().byId("payAccounts", id);
        if (a == null || !r.userId().equals(a.get("userId").getAsString())) throw StubServer.error(404, "账户不存在");
        return a;
    }

    /** Copies the account fields of the body into a, after the checks the app also makes. */
    private static JsonObject accountFields(Req r, JsonObject a) {
        String type = r.str("type");
        if (!"1".equals(type) && !"3".equals(type)) throw StubServer.error(400, "账户类型错误");
        if (r.str("number") == null || r.str("number").isEmpty()) throw StubServer.error(400, "请填写账号");
        if (r.str("name") == null || r.str("name").isEmpty()) throw StubServer.error(400, "请填写姓名");
        for (String key : new String[]{"number", "name", "bankName", "bankCardType", "logo"}) {
            a.addProperty(key, r.str(key));
        }
        a.addProperty("type", Integer.parseInt(type));
        return a;
    }

    private static void checkCode(Req r) {
        String code = r.str("code");
        if (code == null || code.isEmpty()) throw StubServer.error(400, "请输入验证码");
        if (!code.equals(r.store().lastSmsCode(r.str("phone")))) throw StubServer.error(400, "验证码错误");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return list;
    }
}

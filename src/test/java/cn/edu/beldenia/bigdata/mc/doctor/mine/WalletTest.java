/*
 * Robolectric tests for the wallet balance, the gate before a withdrawal, the withdraw form and
 * setting a pay password, each run on a fresh stub store. The pay password lives in the store's
 * purse as an MD5 hash, so tests set it there to pass the gate, or read it back after setting it
 * on screen. A withdrawal goes from the wallet to the account list picked for a result, then
 * amount checks, the password dialog and the success screen; the tests confirm it by the stored
 * flow and the wallet's new balance.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListModel;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.CashWithdrawalSuccessActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.WithdrawActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.paypwd.SetPayPwdActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.click;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.clickInDialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.dialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.next;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1-W3, W8: wallet, starting a withdrawal, withdrawing, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "13800000002";
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin(PHONE);
    }

    /**
     * The wallet record for user 10001, which holds the pay password hash.
     */
    private JsonObject purse() {
        return store.find("purses", "userId", "10001");
    }

    /**
     * Withdrawal flows stored for account 30001, the account the tests withdraw to.
     */
    private List<JsonObject> withdrawals() {
        return store.where("flows", "accountId", "30001");
    }

    @Test
    public void walletShowsBalanceAndAsksForAPayPasswordFirst() {
        IncomeActivity a = Screens.open(IncomeActivity.class);
        // Both the balance and the tip are awaited before tapping, since what the tap does depends
        // on loaded data.
        Screens.until(() -> text(a, R.id.tv_money).equals("880.00") && !text(a, R.id.tv_tip).isEmpty());
        assertEquals("提现金额最低10元，1-3个工作日内到账", text(a, R.id.tv_tip));

        click(a, R.id.tv_draw_money);
        assertTrue(String.join("|", Screens.texts(dialog())).contains("您还未设置支付密码"));
        clickInDialog(R.id.tv_sure);
        // The extra defaults to true here, so reading false proves the wallet set it.
        assertFalse(next(a, SetPayPwdActivity.class).getBooleanExtra("hasPayPwd", true));
    }

    @Test
    public void withdrawalStartsOnlyWhenTheServerAllowsIt() {
        // The hash is stored the way HashUtil makes it, so the typed password 123456 matches.
        purse().addProperty("payPassword", HashUtil.md5("123456"));
        IncomeActivity a = Screens.open(IncomeActivity.class);
        Screens.until(() -> text(a, R.id.tv_money).equals("880.00") && !text(a, R.id.tv_tip).isEmpty());
        click(a, R.id.tv_draw_money);
        next(a, WithdrawActivity.class);

        // Turning off the first withdrawal rule makes a new wallet refuse to start and show the
        // allowed days instead.
        store.list("withdrawRules").get(0).addProperty("state", false);
        IncomeActivity b = Screens.open(IncomeActivity.class);
        Screens.until(() -> text(b, R.id.tv_money).equals("880.00") && !text(b, R.id.tv_tip).isEmpty());
        click(b, R.id.tv_draw_money);
        assertTrue(String.join("|", Screens.texts(dialog())).contains("每月1日至25日可申请提现"));
        assertEquals(null, Screens.nextStarted(b));
    }

    @Test
    public void withdrawToAPickedAccount() throws Exception {
        purse().addProperty("payPassword", HashUtil.md5("123456"));
        WithdrawActivity w = Screens.open(WithdrawActivity.class);
        // The withdraw screen shows 800.00 available, while the wallet shows 880.00 in all.
        Screens.until(() -> text(w, R.id.tv_money).equals("可用余额800.00元"));

        click(w, R.id.tv_account);
        Intent pick = next(w, AccountListActivity.class);
        Activity list = Screens.openNext(w, pick);
        // Opened for picking, the list has its own title and finishes with a result when a row is
        // tapped.
        assertTrue(Screens.texts(list).contains("选择提现账户"));
        Screens.until(() -> Screens.count(list) == 2);
        Screens.row(list, 0).performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not route results between activities, so the list's result intent is
        // handed back by hand.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("中国工商银行(5679)", text(w, R.id.tv_account));

        ((EditText) w.findViewById(R.id.et_money)).setText("12.5");
        click(w, R.id.tv_sure);
        ((EditText) dialog().findViewById(R.id.input_code)).setText("123456");
        // Entering six digits in the password dialog sends the request; 123456 matches the stored
        // hash.
        Screens.until(() -> "提现申请成功".equals(Screens.lastToast()));
        Activity done = Screens.openNext(w, next(w, CashWithdrawalSuccessActivity.class));
        assertTrue(Screens.texts(done).containsAll(java.util.Arrays.asList("¥12.5", "中国工商银行")));

        // 12.5 is stored as 12.50, and the wallet total falls from 880.00 to 867.50.
        assertEquals("12.50", withdrawals().get(0).get("price").getAsString());
        IncomeActivity wallet = Screens.open(IncomeActivity.class);
        Screens.until(() -> text(wallet, R.id.tv_money).equals("867.50"));
    }

    @Test
    public void withdrawRules() {
        purse().addProperty("payPassword", HashUtil.md5("123456"));
        WithdrawActivity w = Screens.open(WithdrawActivity.class);
        Screens.until(() -> text(w, R.id.tv_money).equals("可用余额800.00元"));
        EditText money = w.findViewById(R.id.et_money);

        money.setText("20");
        click(w, R.id.tv_sure);
        // The account is checked first: an amount of 20 still fails without one.
        assertEquals("请选择提现账户", Screens.lastToast());

        // The picked account is built as the list returns it: the store record as a bean under the
        // AccountListModel key.
        Intent picked = new Intent().putExtra("AccountListModel",
                new Gson().fromJson(store.byId("payAccounts", "30001"), AccountListModel.BankListBean.class));
        click(w, R.id.tv_account);
        shadowOf(w).receiveResult(next(w, AccountListActivity.class), Activity.RESULT_OK, picked);
        money.setText("9.99");
        click(w, R.id.tv_sure);
        // 9.99 falls under the 10 minimum.
        assertEquals("最低提现金额10元", Screens.lastToast());
        money.setText("800.01");
        click(w, R.id.tv_sure);
        // 800.01 exceeds the 800.00 available, even though it is under the 880.00 total.
        assertEquals("提现金额不能大于余额", Screens.lastToast());

        money.setText("20");
        click(w, R.id.tv_sure);
        ((EditText) dialog().findViewById(R.id.input_code)).setText("654321");
        // A wrong password writes no flow and leaves the screen open.
        Screens.until(() -> "支付密码错误".equals(Screens.lastToast()));
        assertTrue(withdrawals().isEmpty());
        assertFalse(w.isFinishing());
    }

    @Test
    public void setPayPasswordWithSmsCode() {
        SetPayPwdActivity p = Screens.open(SetPayPwdActivity.class, new Intent().putExtra("hasPayPwd", false));
        assertTrue(Screens.texts(p).contains("设置支付密码"));
        assertEquals(PHONE, text(p, R.id.et_phone));

        click(p, R.id.tv_code);
        Screens.until(() -> store.lastSmsCode(PHONE) != null);
        String code = store.lastSmsCode(PHONE);
        EditText et_code = p.findViewById(R.id.et_code);
        // The ternary makes sure the typed code differs from the real one.
        et_code.setText(code.equals("000000") ? "111111" : "000000");
        click(p, R.id.tv_next);
        Screens.until(() -> "验证码错误".equals(Screens.lastToast()));
        et_code.setText(code);
        click(p, R.id.tv_next);
        // The second part, password entry, appears only once the code is accepted.
        Screens.until(() -> p.findViewById(R.id.ll_part2).getVisibility() == View.VISIBLE);

        EditText pwd = p.findViewById(R.id.input_code);
        pwd.setText("123456");
        // The first six digits move the form to its confirm step.
        assertEquals("再次输入，以确认密码", text(p, R.id.tv_pay_tip));
        pwd.setText("654321");
        // A mismatch toasts at once, with no wait needed.
        assertEquals("两次密码不一致", Screens.lastToast());
        pwd.setText("123456");
        Screens.until(() -> "设置成功".equals(Screens.lastToast()));
        assertTrue(p.isFinishing());
        // The store keeps the MD5 hash of the confirmed password.
        assertEquals(HashUtil.md5("123456"), purse().get("payPassword").getAsString());
    }
}

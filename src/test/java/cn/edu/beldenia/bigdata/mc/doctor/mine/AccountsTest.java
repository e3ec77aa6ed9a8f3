/*
 * Robolectric tests for withdrawal accounts, the bank card and Alipay forms, and income records,
 * run against a stub server whose data the tests seed and read back. Each test starts from a fresh
 * store and a logged-in user, opens screens through the Screens helpers, taps views, waits with
 * until for async replies, then checks texts, started intents and stored records. The forms share
 * one shape: the intent's state extra picks add (1) or edit (2), and edit mode carries the account
 * as an AccountListModel bean built by edit. Lists load ten rows at first and more when scrolled.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountBindingSuccessActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListModel;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.AliPayInfoActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.BankCardInfoActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.IncomeListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.IncomeListDetailsActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.click;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.clickInDialog;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.count;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.next;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.row;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static cn.edu.beldenia.bigdata.mc.doctor.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W4-W7: withdrawal accounts, bank card and Alipay forms, income records. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Card numbers that pass the form's own check and that the stub's card lookup names as two
     * different banks, so switching from one to the other after a lookup needs a fresh lookup.
     */
    private static final String CCB = "6217001234567890122";
    private static final String ABC = "6228480012345678903";
    /**
     * Fresh stub-server data for each test; tests add records to it, then read it back to see what
     * the screens saved or removed.
     */
    private Store store;

    @Before
    public void setUp() {
        // A new store per test keeps records added or deleted in one test out of the next; records
        // checked in these tests carry userId 10001.
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    /**
     * Opens the wallet, taps the entry with the given id, asserts that the started intent targets
     * type, then launches that intent as a live activity the caller can drive.
     */
    private Activity openFromWallet(int id, Class<?> type) throws Exception {
        IncomeActivity wallet = Screens.open(IncomeActivity.class);
        click(wallet, id);
        return Screens.openNext(wallet, next(wallet, type));
    }

    /**
     * Builds the intent that opens a bank card or Alipay form on an existing account: state 2
     * selects edit mode, and Gson turns the store record into the bean the forms read.
     */
    private Intent edit(String id) {
        AccountListModel.BankListBean bean = new Gson().fromJson(store.byId("payAccounts", id), AccountListModel.BankListBean.class);
        return new Intent().putExtra("state", 2).putExtra("AccountListModel", bean);
    }

    /** What a row's icon shows: its image, or its background where it has none. */
    private static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was built from, so the result
        // compares directly with an R.mipmap id.
        ImageView iv = row.findViewById(R.id.iv_account_head);
        return shadowOf(iv.getDrawable() != null ? iv.getDrawable() : iv.getBackground()).getCreatedFromResId();
    }

    @Test
    public void accountListManagesAndPages() throws Exception {
        // Eleven Alipay accounts (type 1) join the two the fresh store already holds for this
        // user, 13 in all: a first page of 10, then 3 more after scrolling.
        for (int i = 0; i < 11; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("userId", "10001");
            a.addProperty("type", 1);
            a.addProperty("number", "zfb" + i + "@example.com");
            store.add("payAccounts", a);
        }
        Activity list = openFromWallet(R.id.ll_account, AccountListActivity.class);
        assertTrue(Screens.texts(list).contains("我的提现账户"));
        Screens.until(() -> count(list) == 10);
        // The first row is the stored account 30001, a bank card, shown by bank name with a short
        // number in brackets.
        assertEquals(Arrays.asList("中国工商银行(5679)"), Screens.texts(row(list, 0)));
        // Scrolling far past the end makes the list ask for its next page.
        Screens.recycler(list.getWindow().getDecorView()).scrollBy(0, 5000);
        Screens.until(() -> count(list) == 13);
        RecyclerView rv = Screens.recycler(list.getWindow().getDecorView());
        // After that scroll the bank row is off screen, so every attached child should be an
        // Alipay row; a view still showing the bank icon after rebinding would fail here.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(R.mipmap.ic_ai_play, icon(rv.getChildAt(i)));   // Alipay rows, the bank row's recycled one too
        }

        // Tapping a bank row opens the card form in edit mode, carrying that account's bean.
        row(list, 0).performClick();
        Intent edit = next(list, BankCardInfoActivity.class);
        assertEquals(2, edit.getIntExtra("state", 0));
        assertEquals("30001", ((AccountListModel.BankListBean) edit.getSerializableExtra("AccountListModel")).getId());
        // Adding goes through a type-choice dialog; picking the Alipay option opens the Alipay
        // form in add mode.
        click(list, R.id.tv_add_count);
        clickInDialog(R.id.tv_zfb);
        assertEquals(1, next(list, AliPayInfoActivity.class).getIntExtra("state", 0));
    }

    @Test
    public void addBankCardAfterTheCardLookup() {
        BankCardInfoActivity a = Screens.open(BankCardInfoActivity.class, new Intent().putExtra("state", 1));
        // Moving focus from the number field to the owner field is what starts the card lookup;
        // the bank name field fills in when its reply arrives.
        a.findViewById(R.id.et_card_number).requestFocus();
        type(a, R.id.et_card_number, CCB);
        a.findViewById(R.id.et_card_owner).requestFocus();
        Screens.until(() -> text(a, R.id.tv_bank_name).equals("中国建设银行"));
        type(a, R.id.et_card_owner, "张医生");
        click(a, R.id.tv_save);
        Screens.until(() -> "添加成功".equals(Screens.lastToast()));
        assertTrue(a.isFinishing());
        // The record's fields are joined into one string so a single assertion checks bank name,
        // card kind, type 3 for a bank card, owner and userId together.
        JsonObject saved = store.find("payAccounts", "number", CCB);
        assertEquals("中国建设银行|借记卡|3|张医生|10001", saved.get("bankName").getAsString() + "|" + saved.get("bankCardType").getAsString()
                + "|" + saved.get("type").getAsString() + "|" + saved.get("name").getAsString() + "|" + saved.get("userId").getAsString());
    }

    @Test
    public void bankCardFormChecks() {
        BankCardInfoActivity a = Screens.open(BankCardInfoActivity.class, new Intent().putExtra("state", 1));
        // The checks run in order: empty number, a number the form rejects, empty owner; each
        // fails with its own toast.
        click(a, R.id.tv_save);
        assertEquals("请填写账号", Screens.lastToast());
        type(a, R.id.et_card_number, "6217001234567890123");
        click(a, R.id.tv_save);
        assertEquals("请填写正确账号", Screens.lastToast());
        type(a, R.id.et_card_number, "4111111111111111");
        click(a, R.id.tv_save);
        assertEquals("请填写持卡人", Screens.lastToast());
        type(a, R.id.et_card_owner, "张医生");
        click(a, R.id.tv_save);   // no lookup yet: it runs now, nothing is saved
        Screens.until(() -> "无法识别该银行卡".equals(Screens.lastToast()));
        // With a valid number and no lookup yet, the save only runs the lookup; the null check
        // below shows no record was written.
        type(a, R.id.et_card_number, CCB);
        click(a, R.id.tv_save);
        Screens.until(() -> text(a, R.id.tv_bank_name).equals("中国建设银行"));
        assertNull(store.find("payAccounts", "number", CCB));
        type(a, R.id.et_card_number, ABC);   // changed after the lookup: looked up again
        click(a, R.id.tv_save);
        Screens.until(() -> text(a, R.id.tv_bank_name).equals("中国农业银行"));
        // With the lookup now matching the current number, this save writes the record with the
        // second lookup's bank name.
        click(a, R.id.tv_save);
        Screens.until(() -> "添加成功".equals(Screens.lastToast()));
        assertEquals("中国农业银行", store.find("payAccounts", "number", ABC).get("bankName").getAsString());
    }

    @Test
    public void editAndDeleteBankCard() throws Exception {
        // Edit mode fills the form from account 30001 and gives it the card-management title.
        BankCardInfoActivity a = Screens.open(BankCardInfoActivity.class, edit("30001"));
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("管理银行卡", "中国工商银行", "张医生")));
        type(a, R.id.et_card_owner, "张三");
        click(a, R.id.tv_save);
        Screens.until(() -> "保存成功".equals(Screens.lastToast()));
        assertEquals("张三", store.byId("payAccounts", "30001").get("name").getAsString());

        // A fresh form on the same, now renamed, account for the delete path.
        BankCardInfoActivity b = Screens.open(BankCardInfoActivity.class, edit("30001"));
        click(b, R.id.tv_delete);
        clickInDialog(R.id.tv_sure_delete);
        Screens.until(() -> "删除成功".equals(Screens.lastToast()));
        assertNull(store.byId("payAccounts", "30001"));
        // Deleting leads to the account list, where only 30002 is left; tapping it opens the
        // Alipay form, so that account is an Alipay one.
        Activity list = Screens.openNext(b, next(b, AccountListActivity.class));
        assertTrue(Screens.texts(list).contains("我的提现账户"));
        Screens.until(() -> count(list) == 1);
        row(list, 0).performClick();
        next(list, AliPayInfoActivity.class);

        store.remove("payAccounts", "30002");   // the last account gone: the list empties
        ((AccountListActivity) list).onRefresh();
        Screens.until(() -> list.findViewById(R.id.icl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }

    @Test
    public void bindingSuccessReturnsToTheListAfterItsCountdown() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("state", 1);
        // The data map given here is passed on, with its state key, to the account list this
        // screen opens as it closes.
        AccountBindingSuccessActivity a = Screens.open(AccountBindingSuccessActivity.class, new Intent().putExtra("data", data));
        // Waits for the screen to finish by itself, with no tap.
        Screens.until(a::isFinishing);
        assertEquals(1, ((Map<?, ?>) next(a, AccountListActivity.class).getSerializableExtra("data")).get("state"));
    }

    @Test
    public void alipayAddEditDelete() throws Exception {
        // The Alipay form checks the account, then the name, each failing with a toast before
        // anything is saved.
        AliPayInfoActivity a = Screens.open(AliPayInfoActivity.class, new Intent().putExtra("state", 1));
        click(a, R.id.tv_save);
        assertEquals("请填写账号", Screens.lastToast());
        type(a, R.id.et_card_number, "zhang@example.com");
        click(a, R.id.tv_save);
        assertEquals("请填写姓名", Screens.lastToast());
        type(a, R.id.et_card_owner, "张医生");
        click(a, R.id.tv_save);
        Screens.until(() -> "添加成功".equals(Screens.lastToast()));
        JsonObject added = store.find("payAccounts", "number", "zhang@example.com");
        // An Alipay record gets a fixed bank name and type 1, against type 3 for bank cards.
        assertEquals("支付宝|1", added.get("bankName").getAsString() + "|" + added.get("type").getAsString());

        AliPayInfoActivity b = Screens.open(AliPayInfoActivity.class, edit(added.get("id").getAsString()));
        assertTrue(Screens.texts(b).contains("管理支付宝"));
        type(b, R.id.et_card_number, "zhang2@example.com");
        click(b, R.id.tv_save);
        Screens.until(() -> "保存成功".equals(Screens.lastToast()));
        assertEquals("zhang2@example.com", added.get("number").getAsString());

        AliPayInfoActivity c = Screens.open(AliPayInfoActivity.class, edit(added.get("id").getAsString()));
        click(c, R.id.tv_delete);
        clickInDialog(R.id.tv_sure_delete);
        Screens.until(() -> "删除成功".equals(Screens.lastToast()));
        assertNull(store.byId("payAccounts", added.get("id").getAsString()));
        // After an Alipay delete, the list intent carries state 1 in its data map, as after a
        // binding success.
        assertEquals(1, ((java.util.Map<?, ?>) next(c, AccountListActivity.class).getSerializableExtra("data")).get("state"));
    }

    @Test
    public void incomeRecordsPageAndOpenTheirDetail() throws Exception {
        // Income records open from the wallet's detail entry; twelve records make a page of 10 and
        // then 2 more.
        Activity list = openFromWallet(R.id.ll_detail, IncomeListActivity.class);
        Screens.until(() -> count(list) == 10);
        // A row shows kind, time and signed amount: income carries a plus sign, while row 7
        // carries a minus one.
        assertEquals(Arrays.asList("分享收益", "2024-05-12 09:00:00", "+80.00"), Screens.texts(row(list, 0)));
        assertTrue(Screens.texts(row(list, 7)).contains("-200.00"));
        Screens.recycler(list.getWindow().getDecorView()).scrollBy(0, 5000);
        Screens.until(() -> count(list) == 12);

        // Row 11 is the last record, present only after the second load; its detail screen shows
        // direction, kind, amount, time and status.
        row(list, 11).performClick();
        Activity detail = Screens.openNext(list, next(list, IncomeListDetailsActivity.class));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("收入", "预约挂号", "100.00", "2024-05-01 09:00:00", "交易完成")));
    }
}

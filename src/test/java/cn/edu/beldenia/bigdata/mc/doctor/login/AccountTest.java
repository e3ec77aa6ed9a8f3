/*
 * Checks the settings screen's password row for a signed-in doctor. With no stored password, the
 * row offers to set one and leads through the set-password screen. With a password, it leads to
 * the change-password form, which is exercised check by check. Each outcome is verified by reading
 * the user's stored hash from the stub store, using helpers and the doctor phone shared from
 * LoginTest.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.ModifyPasswordActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.SetPasswordActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.SetUpActivity;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.DOCTOR;
import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.click;
import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.next;
import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.password;
import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.toast;
import static cn.edu.beldenia.bigdata.mc.doctor.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L8 from the settings screen and L9: the password screens of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh store per test, so a password changed in one test does not leak into another.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
    }

    /**
     * The row's text shows which of the two flows the settings screen currently offers.
     */
    private static String label(Activity setUp) {
        return ((TextView) setUp.findViewById(R.id.tv_change_password)).getText().toString();
    }

    @Test
    public void settingsSetFirstPassword() throws Exception {
        // Drops the seeded password before login, so the account reads as having none.
        store.find("users", "phone", DOCTOR).remove("password");
        Screens.storeLogin(DOCTOR);
        SetUpActivity setUp = Screens.open(SetUpActivity.class);
        assertEquals("设置密码", label(setUp));
        click(setUp, R.id.rl_change_password);
        Activity setPwd = Screens.openNext(setUp, next(setUp, SetPasswordActivity.class));
        type(setPwd, R.id.et_password1, "abc123");
        click(setPwd, R.id.tv_login);
        next(setPwd, HomeActivity.class);
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", password(DOCTOR));   // MD5 of "abc123"
        // A newly opened settings screen must show the switched label, proving the saved password
        // changed what the row reads.
        assertEquals("修改密码", label(Screens.open(SetUpActivity.class)));
    }

    @Test
    public void changePassword() throws Exception {
        Screens.storeLogin(DOCTOR);
        // Marks locally that a password exists, which routes the settings row to the change form.
        LoginManager.saveHasPassword(true);
        SetUpActivity setUp = Screens.open(SetUpActivity.class);
        click(setUp, R.id.rl_change_password);
        Activity modify = Screens.openNext(setUp, next(setUp, ModifyPasswordActivity.class));
        toast(modify, R.id.tv_confirm, "请输入旧密码");
        type(modify, R.id.et_old_password, "111111");
        toast(modify, R.id.tv_confirm, "请输入新密码");
        type(modify, R.id.et_new_password, "888888");
        // The old password typed here is wrong; the seeded one is 123456. The screen must stay
        // open after this refusal.
        toast(modify, R.id.tv_confirm, "旧密码错误");
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_old_password, "123456");
        toast(modify, R.id.tv_confirm, "修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("2121d81000784cbd8761223a18abdfeb", password(DOCTOR));   // MD5 of "888888"
    }
}

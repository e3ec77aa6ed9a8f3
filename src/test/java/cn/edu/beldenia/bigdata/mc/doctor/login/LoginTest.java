/*
 * Covers choosing a role and each way of signing in: password, SMS code, WeChat, forgotten
 * password, and the instant-messaging login at start. Each test drives real activities under
 * Robolectric against the stub server's store and starts from a fresh store with the push alias
 * cleared. The static helpers are shared with AccountTest. One waits for and checks the next
 * started screen, one clears earlier toasts before clicking so a repeated message cannot end the
 * wait, and one returns the code the store recorded for a phone. Tests read results back through
 * LoginManager and the store's user records.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.StartupActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.WebViewActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.Init;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.UmengPush;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityFragment;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.SetPasswordActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** L1-L7, K12, K13: choosing a role and every way of signing in, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The seeded doctor phone; in these tests it signs in as user 10001 with password 123456.
     */
    static final String DOCTOR = "13800000002";
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        // Clears the push alias, so the alias assertion after a sign-in can only pass through that
        // test's own login.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setAlias(null, UmengPush.UM_ALIAS, null);
    }

    /** Waits for the next screen the activity starts and checks its class. */
    static Intent next(Activity a, Class<?> type) {
        // The lambda cannot assign a local, so a one-slot array carries the intent out of the
        // wait.
        Intent[] next = new Intent[1];
        Screens.until(() -> (next[0] = Screens.nextStarted(a)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and expects the toast at once or after the server's answer. */
    static void toast(Activity a, int id, String message) {
        ShadowToast.reset();
        click(a, id);
        Screens.until(() -> message.equals(Screens.lastToast()));
    }

    /** The code the server texted to the phone after a tap on the screen's send button. */
    static String sendCode(Activity a, String phone) {
        click(a, R.id.tv_code);
        // Waits first for the store to record a code, then for the send button to become disabled.
        // This confirms the screen has handled the reply as well.
        Screens.until(() -> Screens.store().lastSmsCode(phone) != null);
        Screens.until(() -> !((TextView) a.findViewById(R.id.tv_code)).isEnabled());
        return Screens.store().lastSmsCode(phone);
    }

    static String password(String phone) {
        return Screens.store().find("users", "phone", phone).get("password").getAsString();
    }

    @Test
    public void freshInstallPicksRoleThenLogin() throws Exception {
        StartupActivity start = Screens.open(StartupActivity.class);
        Activity choice = Screens.openNext(start, next(start, ChoiceStatusActivity.class));
        click(choice, R.id.layout_nurse);
        // The nurse tile stores login type 4, the value later tests use for nurse logins.
        assertEquals(4, LoginManager.getLoginType());
        assertTrue(choice.isFinishing());
        Activity login = Screens.openNext(choice, next(choice, LoginAccountActivity.class));
        assertEquals("我是护士", ((TextView) login.findViewById(R.id.tv_role)).getText().toString());
    }

    /** L2, K12, and the certification state the doctor's info gives: a certified doctor's gates open. */
    @Test
    public void passwordLoginEntersHomeCertified() throws Exception {
        JsonObject doctor = store.find("users", "phone", DOCTOR);
        // Marks the seeded doctor as certified and audited with state 2, so the app's gates open
        // after login.
        doctor.addProperty("certifiStatus", 2);
        doctor.addProperty("auditState", 2);
        LoginManager.saveLoginType(2);
        LoginAccountActivity login = Screens.open(LoginAccountActivity.class);
        type(login, R.id.et_account, DOCTOR);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        Intent home = next(login, HomeActivity.class);
        // The clear-task flag removes the login screens from the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("10001", LoginManager.getUserId());
        assertTrue(LoginManager.isHasPassword());
        assertEquals("doc10001", LoginManager.getImAcc());
        assertEquals("10001", PushAgent.getInstance(login).getAlias());
        // These states are waited for because they come from a separate info request after the
        // login reply.
        Screens.until(() -> LoginManager.getCertifiState() == 2 && LoginManager.getReviewStatus() == 2);

        HomeActivity main = (HomeActivity) Screens.openNext(login, home);
        click(main, R.id.ll_community);
        Screens.settle(300);
        boolean shown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Passes only if some CommunityFragment is attached and not hidden after the tab tap.
            shown |= f instanceof CommunityFragment && !f.isHidden();
        }
        assertTrue(shown);
    }

    @Test
    public void passwordLoginChecks() {
        LoginManager.saveLoginType(2);
        LoginAccountActivity login = Screens.open(LoginAccountActivity.class);
        // The checks run in order: empty phone, fewer than 11 digits, a number starting with 2,
        // empty password, then a wrong password from the server.
        toast(login, R.id.tv_login, "请输入手机号");
        type(login, R.id.et_account, "1380000000");
        toast(login, R.id.tv_login, "请输入11位手机号");
        type(login, R.id.et_account, "23800000002");
        toast(login, R.id.tv_login, "请输入正确的手机号码");
        type(login, R.id.et_account, DOCTOR);
        toast(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_password, "654321");
        toast(login, R.id.tv_login, "手机号或密码错误");
        // the doctor's phone has no nurse account
        LoginManager.saveLoginType(4);
        type(login, R.id.et_password, "123456");
        toast(login, R.id.tv_login, "手机号或密码错误");
        // Two refusals leave no screen started and no user id stored.
        assertNull(Screens.nextStarted(login));
        assertEquals("", LoginManager.getUserId());
    }

    @Test
    public void codeLoginOfNewPhoneSetsPasswordAndLandsHome() throws Exception {
        String phone = "13800000009";
        LoginManager.saveLoginType(4);
        // This phone has no account in the store, so the code login creates one, with source 4
        // matching the saved login type.
        LoginPhoneActivity login = Screens.open(LoginPhoneActivity.class, new Intent().putExtra("phone", phone));
        String code = sendCode(login, phone);
        type(login, R.id.et_code, code);
        click(login, R.id.ll_select_agreement);
        click(login, R.id.tv_next);
        Intent set = next(login, SetPasswordActivity.class);
        assertEquals(phone, set.getStringExtra("phone"));
        assertEquals(code, set.getStringExtra("code"));
        JsonObject user = store.find("users", "phone", phone);
        assertEquals(4, user.get("source").getAsInt());
        assertEquals(user.get("id").getAsString(), LoginManager.getUserId());
        assertFalse(LoginManager.isHasPassword());

        Activity setPwd = Screens.openNext(login, set);
        // Five characters are refused, so the minimum is six.
        type(setPwd, R.id.et_password1, "12345");
        toast(setPwd, R.id.tv_login, "请输入不少于6位的密码");
        type(setPwd, R.id.et_password1, "abcdef");
        click(setPwd, R.id.tv_login);
        next(setPwd, HomeActivity.class);
        assertEquals("e8d034891255c3290cfb2a369f7cf5a2", password(phone));   // MD5 of "abcdef"
        assertTrue(LoginManager.isHasPassword());
        // The code is cleared from the store once the password is set, so it cannot be used twice.
        assertNull(store.lastSmsCode(phone));
    }

    @Test
    public void codeLoginChecks() {
        LoginManager.saveLoginType(2);
        LoginPhoneActivity login = Screens.open(LoginPhoneActivity.class);
        toast(login, R.id.tv_code, "请输入手机号");
        type(login, R.id.et_phone, "1380000000");
        toast(login, R.id.tv_next, "请输入11位手机号");
        type(login, R.id.et_phone, "2380000000a");
        toast(login, R.id.tv_code, "请输入正确的手机号码");
        type(login, R.id.et_phone, DOCTOR);
        assertNull(store.lastSmsCode(DOCTOR));
        String code = sendCode(login, DOCTOR);
        type(login, R.id.et_code, code);
        toast(login, R.id.tv_next, "请勾选服务协议");
        click(login, R.id.ll_select_agreement);
        // Picks whichever of the two strings differs from the real code, so the entry is always
        // wrong.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        toast(login, R.id.tv_next, "验证码错误");
        assertEquals("", LoginManager.getUserId());
        // an account with a password goes straight home
        type(login, R.id.et_code, code);
        click(login, R.id.tv_next);
        next(login, HomeActivity.class);
        assertEquals("10001", LoginManager.getUserId());
    }

    @Test
    public void agreementPageAndTick() {
        LoginPhoneActivity login = Screens.open(LoginPhoneActivity.class);
        View tick = login.findViewById(R.id.iv_select_agreement);
        assertEquals(View.GONE, tick.getVisibility());
        click(login, R.id.ll_select_agreement);
        assertEquals(View.VISIBLE, tick.getVisibility());
        click(login, R.id.tv_agreement);
        // The web screen gets its title and address in a map under the "data" extra.
        Map<?, ?> data = (Map<?, ?>) next(login, WebViewActivity.class).getSerializableExtra("data");
        assertEquals("服务协议", data.get("title"));
        assertEquals(RequestUrl.URL_AGREEMENT, data.get("url"));
        click(login, R.id.tv_agreement_new);
        next(login, WebViewActivity.class);
    }

    @Test
    public void wechatLoginBindsPhoneOnceThenSignsIn() throws Exception {
        LoginManager.saveLoginType(2);
        LoginAccountActivity login = Screens.open(LoginAccountActivity.class);
        type(login, R.id.et_account, DOCTOR);
        click(login, R.id.iv_login_wx);
        Intent bindIntent = next(login, LoginAuthorizeActivity.class);
        // The openid comes from the stub WeChat login and is what binding must save on the user.
        assertEquals("test-openid-0001", bindIntent.getStringExtra("openId"));
        Activity bind = Screens.openNext(login, bindIntent);
        assertEquals(DOCTOR, ((TextView) bind.findViewById(R.id.et_phone)).getText().toString());
        String code = sendCode(bind, DOCTOR);
        // Contains the real code yet is still refused, so the whole entry is compared.
        type(bind, R.id.et_code, "x" + code);
        toast(bind, R.id.tv_next, "验证码错误");
        type(bind, R.id.et_code, code);
        click(bind, R.id.tv_next);
        next(bind, HomeActivity.class);
        assertEquals("test-openid-0001", store.find("users", "phone", DOCTOR).get("wxOpenId").getAsString());
        assertEquals("10001", LoginManager.getUserId());

        // signed out: the bound WeChat user now signs in at once
        LoginManager.clearAllDataButNumber();
        LoginPhoneActivity again = Screens.open(LoginPhoneActivity.class);
        click(again, R.id.iv_login_wx);
        next(again, HomeActivity.class);
        assertEquals("10001", LoginManager.getUserId());
    }

    @Test
    public void forgotPasswordSetsNewOneAndSignsIn() throws Exception {
        LoginManager.saveLoginType(2);
        LoginAccountActivity login = Screens.open(LoginAccountActivity.class);
        type(login, R.id.et_account, "13800000008");
        click(login, R.id.tv_forget_password);
        Activity reset = Screens.openNext(login, next(login, ResetPwdActivity.class));
        // The phone typed on the login screen has no account, so sending a code is refused before
        // the phone is changed.
        toast(reset, R.id.tv_code, "该手机号未注册");
        type(reset, R.id.et_phone, DOCTOR);
        String code = sendCode(reset, DOCTOR);
        toast(reset, R.id.tv_next, "请输入验证码");
        type(reset, R.id.et_code, code);
        click(reset, R.id.tv_next);
        Activity setPwd = Screens.openNext(reset, next(reset, SetPasswordActivity.class));
        // The reset screen stays open beneath the set-password screen instead of finishing.
        assertFalse(reset.isFinishing());
        type(setPwd, R.id.et_password1, "654321");
        click(setPwd, R.id.tv_login);
        next(setPwd, HomeActivity.class);
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", password(DOCTOR));   // MD5 of "654321"
        assertEquals("10001", LoginManager.getUserId());
    }

    @Test
    public void imSignsInWithStoredAccountAtStart() {
        Screens.storeLogin(DOCTOR);
        // Init runs without a login flow, so the IM account can only come from the login stored
        // just before.
        new Init(RuntimeEnvironment.getApplication()).init();
        assertEquals("doc10001", NIMClient.getLoginInfo().getAccount());
    }
}

/*
 * Robolectric tests that drive the account screens against the test server that api() and server
 * reach. Each test types into a screen's fields, taps its buttons, and then checks three things:
 * the toast, the next started Intent, and what ends up in preferences or on the server. account()
 * supplies a registered account, and the assertions compare a[1], a[2] and a[3] with the stored
 * uid, uuid and real name. checks() runs a table of inputs and expected toasts in order on one
 * screen. Each row overwrites the previous row's fields. The WeChat tests first call
 * unlinkWeChat() so the flow starts from an unlinked account.
 */
package com.zalbero.hailuo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.BindActivity;
import com.zalbero.hailuo.activity.ChangePasswordActivity;
import com.zalbero.hailuo.activity.CommonWebActivity;
import com.zalbero.hailuo.activity.FindPasswordActivity;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.RegisterActivity;
import com.zalbero.hailuo.activity.SettingActivity;
import com.zalbero.hailuo.activity.ThirdLoginActivity;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Signing in and out: password and WeChat log-in, register, find and change password, log out. */
public class AccountTest extends AccountBase {

    /**
     * A fresh LoginActivity on each call means no earlier attempt's text or state carries over.
     * Returning it lets the caller wait for the Intent it starts or check whether it finished.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.activity_login_editText_username, phone);
        type(login, R.id.activity_login_editText_password, password);
        click(login, R.id.activity_login_button_login);
        return login;
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String[] a = account();
        // toastOf() scopes the comparison to the toast this one wrong-password attempt raises, so
        // a toast left from earlier cannot pass the check.
        assertEquals("密码错误", toastOf(() -> login(a[0], "wrong1")));
        LoginActivity login = login(a[0], PWD);
        // The success path must start MainActivity and finish the login screen. waitForNext()
        // waits for that start because the server reply arrives asynchronously.
        Intent main = waitForNext(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("登录成功！", toast());
        assertTrue(login.isFinishing());
        // The login reply must be written to preferences: uid, uuid and real name equal the
        // account's a[1], a[2] and a[3].
        assertEquals(a[1], prefs().readUserId());
        assertEquals(a[2], prefs().readUUId());
        assertEquals(a[3], prefs().readRealname());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String taken = account()[0];
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        type(reg, R.id.activity_register_editText_username, taken);
        // A phone that is already registered is refused at the code request, before any SMS code
        // is issued.
        assertEquals("该手机号已注册，请直接登录", toastOf(() -> click(reg, R.id.activity_register_button_getValidate)));

        click(reg, R.id.activity_register_textView_agreement);
        Intent web = next(reg);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Besides naming the web screen, the "url" extra is fetched and must serve the agreement
        // page title, so a wrong URL fails here too.
        assertTrue(get(web.getStringExtra("url")).contains("<title>服务协议及隐私条款</title>"));

        String phone = register(reg);
        assertEquals("注册成功", toast());
        // Logging in through the API with the MD5 of PWD must return the uid that registration
        // stored, which shows the account was created with that password.
        assertEquals(prefs().readUserId(), api("login", "username", phone, "password", MD5Util.toMD5_32(PWD)).getJSONObject("rst").getString("uid"));
    }

    @Test
    public void findPasswordWithSmsCode() throws Exception {
        String[] a = account();
        FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
        type(find, R.id.activity_find_password_editText_username, newPhone());
        click(find, R.id.activity_find_password_button_getValidate);
        // An unknown phone (newPhone()) must be met with the not-registered message.
        answer("该手机号尚未注册");

        type(find, R.id.activity_find_password_editText_username, a[0]);
        toastOf(() -> click(find, R.id.activity_find_password_button_getValidate));
        // Type "2" selects the code sent for finding a password; registration reads its codes with
        // type "1".
        type(find, R.id.activity_find_password_editText_validate, server.smsCode("2", a[0]));
        type(find, R.id.activity_find_password_editText_password, "new456");
        click(find, R.id.activity_find_password_button_commit);
        waitFor(find::isFinishing);
        assertEquals("密码已重置，请重新登录", toast());
        // The finishing screen hands the phone back under "username" in its result Intent.
        assertEquals(a[0], shadowOf(find).getResultIntent().getStringExtra("username"));

        // After the reset, the old PWD must fail and "new456" must reach MainActivity.
        assertEquals("密码错误", toastOf(() -> login(a[0], PWD)));
        assertEquals(MainActivity.class.getName(), waitForNext(login(a[0], "new456")).getComponent().getClassName());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String[] a = loggedIn();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.activity_setting_linearLayout_changePassword);
        // Building ChangePasswordActivity from the Intent that settings started keeps whatever
        // extras settings put on it.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next(settings)).setup().get();
        changePassword(change, "wrong1", "new456", "new456");
        // This first attempt passes the local checks but carries a wrong current password, so only
        // the server can refuse it.
        answer("当前密码不正确");
        changePassword(change, PWD, "new456", "new456");
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());
        // errno "0" from a login with the MD5 of "new456" confirms the change reached the server,
        // not just the screen.
        assertEquals("0", api("login", "username", a[0], "password", MD5Util.toMD5_32("new456")).getString("errno"));
    }

    /**
     * Fills current, new and confirm in that order, then submits through the button whose id is
     * exit_button.
     */
    private static void changePassword(ChangePasswordActivity change, String old, String neu, String again) {
        type(change, R.id.change_pwd_et, old);
        type(change, R.id.change_pwd_et_new, neu);
        type(change, R.id.change_pwd_et_next, again);
        click(change, R.id.exit_button);
    }

    @Test
    public void logOutFromSettings() throws Exception {
        loggedIn();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.activity_setting_button_logout);
        answer("是否确定退出登录");
        Intent main = next(settings);
        assertEquals("退出成功！", toast());
        assertTrue(settings.isFinishing());
        // Logging out resets the stored uid to "0" and the real name to "".
        assertEquals("0", prefs().readUserId());
        assertEquals("", prefs().readRealname());

        // MainActivity is built from the Intent the logout started. Tab index 2 is the My tab, and
        // the looper is idled so its fragment is attached before the logged-out layout is checked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        ((RadioGroup) c.get().findViewById(R.id.radioGroup1)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.fragment_my_relativeLayout_logout).getVisibility());
        // Destroying the controller ends MainActivity before the next test runs.
        c.destroy();
    }

    /**
     * With WeChat unlinked, the WeChat icon leads to ThirdLoginActivity, and its "id" extra must
     * equal WX. The screen is built from that Intent for the caller to continue on.
     */
    private static ThirdLoginActivity weChatNotLinked() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_img_weixin);
        Intent third = waitForNext(login);
        assertEquals(WX, third.getStringExtra("id"));
        return Robolectric.buildActivity(ThirdLoginActivity.class, third).setup().get();
    }

    @Test
    public void weChatLoginRegistersNewAccount() throws Exception {
        unlinkWeChat();
        ThirdLoginActivity third = weChatNotLinked();
        click(third, R.id.activity_third_login_button_register);
        register(Robolectric.buildActivity(RegisterActivity.class, next(third)).setup().get());
        String uid = prefs().readUserId(), uuid = prefs().readUUId();
        // The new account's uid must now be the one linked to WeChat.
        assertEquals(uid, weChatUid());

        // Setting uid and uuid to "0" mirrors the logged-out state. The second WeChat tap must
        // then log in through the link and restore the same uid and uuid.
        prefs().saveUserId("0");
        prefs().saveUUId("0");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_img_weixin);
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        assertEquals(uid, prefs().readUserId());
        assertEquals(uuid, prefs().readUUId());
    }

    @Test
    public void weChatLoginBindsExistingAccount() throws Exception {
        unlinkWeChat();
        String[] a = account();
        ThirdLoginActivity third = weChatNotLinked();
        click(third, R.id.activity_third_login_button_bind);
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, next(third)).setup().get();
        type(bind, R.id.activity_bind_editText_username, a[0]);
        type(bind, R.id.activity_bind_editText_password, PWD);
        click(bind, R.id.activity_bind_button_bind);
        // Binding with an existing phone and PWD must land on MainActivity with that account's uid
        // and uuid stored, and link WeChat to a[1].
        assertEquals(MainActivity.class.getName(), waitForNext(bind).getComponent().getClassName());
        assertEquals("绑定成功", toast());
        assertEquals(a[1], prefs().readUserId());
        assertEquals(a[2], prefs().readUUId());
        assertEquals(a[1], weChatUid());
    }

    /** Fills the fields and taps the button, row by row: each row is one mistake and the toast it brings. */
    private static void checks(Activity a, int button, int[] fields, String[][] rows) {
        // Each row holds one value per field, followed by the expected toast at index
        // fields.length. For example, the login row {"1380000000", PWD, "手机号格式不正确！"} types 10
        // digits and PWD, then expects the toast in r[2].
        for (String[] r : rows) {
            for (int i = 0; i < fields.length; i++) type(a, fields[i], r[i]);
            assertEquals(r[fields.length], toastOf(() -> click(a, button)));
        }
    }

    @Test
    public void logInAndBindCheckPhoneAndPassword() {
        // a tap while no field holds the focus
        assertEquals("请输入手机号！", toastOf(() -> click(Robolectric.setupActivity(LoginActivity.class), R.id.activity_login_button_login)));
        // LoginActivity and BindActivity share these rows. Both must check an empty phone, a
        // 10-digit phone, an empty password and a 3-character password, in that order.
        String[][] rows = {{"", PWD, "请输入手机号！"}, {"1380000000", PWD, "手机号格式不正确！"}, {"13800000000", "", "请输入密码！"},
                {"13800000000", "abc", "密码格式不正确！"}};
        checks(Robolectric.setupActivity(LoginActivity.class), R.id.activity_login_button_login,
                new int[]{R.id.activity_login_editText_username, R.id.activity_login_editText_password}, rows);
        checks(Robolectric.setupActivity(BindActivity.class), R.id.activity_bind_button_bind,
                new int[]{R.id.activity_bind_editText_username, R.id.activity_bind_editText_password}, rows);
    }

    /** The checks before sending a code and before using it, the same on both SMS code screens: {phone, code, wrong code}. */
    private static String[] codeChecks(Activity a, String t, String phone, int[] fields, int send, int commit) {
        // The send button is checked on the phone field alone, since no code or password is needed
        // to ask for a code.
        checks(a, send, new int[]{fields[0]}, new String[][]{{"", "请输入手机号！"}, {"1380000000", "手机号格式不正确！"}});
        // Even a well-formed phone is stopped with "请先获取验证码！" while no code has been requested on
        // this screen.
        checks(a, commit, fields, new String[][]{{"", "", "", "请输入手机号！"}, {"1380000000", "", "", "手机号格式不正确！"},
                {phone, "", "", "请先获取验证码！"}});
        type(a, fields[0], phone);
        // The real code request. Its toast is consumed here so later checks() rows read only their
        // own toasts.
        toastOf(() -> click(a, send));
        // The wrong code only has to differ from the real one: "000000" unless the real code is
        // "000000", in which case "111111".
        String code = server.smsCode(t, phone), wrong = code.equals("000000") ? "111111" : "000000";
        // With a code now sent, the local format checks follow: empty code, 2-digit code, empty
        // password, 3-character password.
        checks(a, commit, fields, new String[][]{{phone, "", PWD, "请输入验证码！"}, {phone, "12", PWD, "验证码格式不正确！"},
                {phone, code, "", "请输入密码！"}, {phone, code, "abc", "密码格式不正确！"}});
        return new String[]{phone, code, wrong};
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        int[] fields = {R.id.activity_register_editText_username, R.id.activity_register_editText_validate, R.id.activity_register_editText_password};
        // Type "1" reads registration codes.
        String[] good = codeChecks(reg, "1", newPhone(), fields, R.id.activity_register_button_getValidate, R.id.activity_register_button_register);
        // the server checks the code
        checks(reg, R.id.activity_register_button_register, fields, new String[][]{{good[0], good[2], PWD, "验证码不正确！"}});
        // The agreement starts out accepted, since the wrong-code row above reached the server.
        // One tap clears it, so even the right code is then stopped by the agreement check.
        click(reg, R.id.activity_register_imageView_agree);
        checks(reg, R.id.activity_register_button_register, fields, new String[][]{{good[0], good[1], PWD, "请先阅读并接受《服务协议及隐私条款》！"}});
    }

    @Test
    public void findPasswordChecksItsFields() throws Exception {
        FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
        String phone = account()[0];
        // with no network the code button comes back for another try
        type(find, R.id.activity_find_password_editText_username, phone);
        // The active network is removed only around the tap and then restored, so the code checks
        // below run with a network again.
        ConnectivityManager cm = (ConnectivityManager) find.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(find, R.id.activity_find_password_button_getValidate);
        shadowOf(cm).setActiveNetworkInfo(net);
        // After the failed request, the send button must still be clickable.
        assertTrue(find.findViewById(R.id.activity_find_password_button_getValidate).isClickable());
        String[] good = codeChecks(find, "2", phone, new int[]{R.id.activity_find_password_editText_username, R.id.activity_find_password_editText_validate,
                R.id.activity_find_password_editText_password}, R.id.activity_find_password_button_getValidate, R.id.activity_find_password_button_commit);
        // the server checks the code
        type(find, R.id.activity_find_password_editText_validate, good[2]);
        type(find, R.id.activity_find_password_editText_password, PWD);
        click(find, R.id.activity_find_password_button_commit);
        // good[2] differs from the sent code, so the refusal comes from the server's check.
        answer("验证码不正确！");
    }

    @Test
    public void changePasswordChecksItsFields() {
        // Rows walk the change-password checks in order: empty or 2-character current, empty or
        // short new, missing confirm, mismatched confirm, and a new password equal to the current
        // one.
        checks(Robolectric.setupActivity(ChangePasswordActivity.class), R.id.exit_button,
                new int[]{R.id.change_pwd_et, R.id.change_pwd_et_new, R.id.change_pwd_et_next},
                new String[][]{{"", "", "", "请输入当前密码！"}, {"ab", "", "", "当前密码格式不正确！"}, {PWD, "", "", "请输入新密码！"},
                        {PWD, "ab", "", "新密码格式不正确！"}, {PWD, "new456", "", "请输入确认密码！"}, {PWD, "new456", "new457", "两次密码输入不统一！"},
                        {PWD, PWD, PWD, "新密码与当前密码一致！"}});
    }
}

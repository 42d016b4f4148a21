/*
 * Robolectric tests that drive the app through Driver step strings such as "tap", "type", "code"
 * and "back". After each step they check the top activity, the last toast, the screen text or the
 * stored login. Before every test a fresh Driver launches the app and waits 3.5 s, and after it
 * the Driver is stopped. Accounts are made over HTTP with Api.register and then logged in through
 * the login screen. Each test registers its own phone numbers.
 */
package com.hl.xinerqian;

import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonObject;
import com.hl.mushroomcredit.Exception.ExceptionActivity;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Mine.AboutUsActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hl.xinerqian.UI.SettingActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.common.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs from the start: register, log in, reset and change passwords, settings, log out, crash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * Rebuilt for every test in setUp and stopped in tearDown, so no activity outlives a test.
     */
    private Driver d;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
        d.launch();
        // The same 3.5 s wait is repeated after the relaunch in storedLoginSkipsTheLoginScreen.
        d.waitMs(3500);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private String url() {
        // The cast needs the top activity to be a BaseActivity, or a ClassCastException is thrown.
        // The "C_FLAG" extra holds the address a web screen was opened with.
        return ((BaseActivity) d.top()).getBundle().getString("C_FLAG");
    }

    private void login(String phone, String pwd) throws Exception {
        // Asserts nothing itself: callers check the toast, the screen text or the top activity to
        // tell success from failure.
        d.steps("type edit_phone " + phone, "type edit_pwd " + pwd, "tap btn_login");
    }

    /** Registers phone over HTTP, logs in through the app and opens the settings; returns the token. */
    private String settings(String phone) throws Exception {
        // The fixed password "abc12345" is what changeLoginPasswordThenLogOutAndBackIn uses as the
        // old one.
        String token = Api.register(d, phone, "abc12345");
        login(phone, "abc12345");
        d.steps("tap 我的", "tap kv_setting");
        return token;
    }

    @Test
    public void registerWithSmsCodeOpensMain() throws Exception {
        d.steps("tap txt_register", "tap txt_web");
        assertTrue(d.top() instanceof X5WebActivity);
        assertEquals("http://wap.lender.example/#u=member%2Fuserreg", url());
        // The "code" step names the phone the code was sent to, so it must follow "tap login_code"
        // for the same number.
        d.steps("back", "type edit_phone 13900000001", "tap login_code", "code edit_code 13900000001",
                "type edit_pwd abc12345", "tap txt_commit");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("账号注册成功", d.lastToast());
        assertTrue(ComUtil.isLogin(d.top()));
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        d.step("tap btn_login");
        assertEquals("请输入手机号码", d.lastToast());
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void loginByPasswordShowsTheServerMessageOnAWrongOne() throws Exception {
        Api.register(d, "13900000002", "abc12345");
        // 13900000009 is never registered, so this first attempt fails the same way a wrong
        // password does.
        login("13900000009", "abc12345");
        assertEquals("用户不存在或密码错误", d.lastToast());
        login("13900000002", "abc00000");
        // The second failure is checked through screen text, where the server message shows as the
        // btn_login entry, not through the toast.
        assertTrue(d.screenText().contains("btn_login: 用户不存在或密码错误"));
        login("13900000002", "abc12345");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void loginBySmsCode() throws Exception {
        Api.register(d, "13900000003", "abc12345");
        // After tapping txt_pwdlogin, the code goes into edit_pwd, the field the password login
        // also uses.
        d.steps("tap txt_pwdlogin", "type edit_phone 13900000003", "tap login_code");
        assertEquals("发送成功", d.lastToast());
        d.steps("code edit_pwd 13900000003", "tap btn_login");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void storedLoginSkipsTheLoginScreen() throws Exception {
        Api.register(d, "13900000004", "abc12345");
        login("13900000004", "abc12345");
        // Relaunching inside the same Driver keeps the stored token, so the app opens on
        // MainActivity with no login step.
        d.launch();
        d.waitMs(3500);
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsReplacedThenLogsIn() throws Exception {
        Api.register(d, "13900000005", "abc12345");
        d.steps("tap txt_forgetpwd", "type edit_phone 13900000005", "tap login_code", "code edit_code 13900000005",
                "type edit_pwd new12345", "tap btn_commit");
        assertTrue(d.top() instanceof LoginActivity);
        assertEquals("密码修改成功", d.lastToast());
        login("13900000005", "new12345");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void changeLoginPasswordThenLogOutAndBackIn() throws Exception {
        settings("13900000006");
        d.steps("tap kv_loginpwd", "type edit_oldpwd abc12345",
                "type edit_newpwd new12345", "type edit_ensurepwd new12345", "tap txt_commit");
        assertTrue(d.top() instanceof SettingActivity);
        d.steps("tap txt_loginout", "tap txt_ensure");
        assertTrue(d.top() instanceof LoginActivity);
        // Logging out clears the stored token, so getUserToken returns null.
        assertNull(ComUtil.getUserToken(d.top()));
        login("13900000006", "abc12345");
        // The old password no longer works after the change, so the app stays on LoginActivity.
        assertTrue(d.top() instanceof LoginActivity);
        login("13900000006", "new12345");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void changePayPasswordWithSmsCode() throws Exception {
        settings("13900000007");
        d.steps("tap kv_paypwd", "tap btn_code", "code edit_code 13900000007",
                "type edit_newpwd 12345", "tap btn_commit");
        // "12345" has five digits, so the app refuses it with a toast. Retyping six digits then
        // returns to SettingActivity.
        assertEquals("密码为6位数字", d.lastToast());
        d.steps("type edit_newpwd 123456", "tap btn_commit");
        assertTrue(d.top() instanceof SettingActivity);
    }

    @Test
    public void settingsShowFaqAboutAndChangeThePhone() throws Exception {
        String token = settings("13900000008");
        d.step("tap kv_problem");
        assertEquals(WebConstants.NORMALPROBLEM, url());
        d.steps("back", "tap kv_aboutus");
        assertTrue(d.top() instanceof AboutUsActivity);
        assertTrue(d.screenText().contains("版本 1.0"));
        d.steps("back", "tap kv_changephone", "type edit_phone 13900000018", "tap login_code",
                "code edit_code 13900000018", "type edit_pwd abc12345", "tap txt_commit");
        // Checked on the server: the token from registration still works after the phone change,
        // and PIF reports the new number as mpno.
        JsonObject pif = Api.post(token, "PIF").getAsJsonObject("data");
        assertEquals("13900000018", pif.get("mpno").getAsString());
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreen() throws Exception {
        // Calls the installed default handler directly on the test thread instead of throwing.
        // settle then lets the crash screen open.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        d.settle();
        assertTrue(d.top() instanceof ExceptionActivity);
        assertTrue(d.screenText().contains("java.lang.IllegalStateException: boom"));
        // Save the log: the device has its card mounted; the log is written and read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.step("tap txt_upload");
        File log = new File("/mnt/sdcard/crash/", ((ExceptionActivity) d.top()).getFileName());
        // A successful delete proves the log file exists and also removes it for later tests.
        assertTrue(log.delete());
        boolean echoed = false;
        // Any error-level entry whose message starts with the log prefix counts, so the order of
        // log entries doesn't matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) echoed |= item.type == Log.ERROR && item.msg.startsWith("错误日志");
        assertTrue(echoed);
        // No account was logged in during this test, so restarting lands on LoginActivity.
        d.step("tap txt_restart");
        assertTrue(d.top() instanceof LoginActivity);
    }
}

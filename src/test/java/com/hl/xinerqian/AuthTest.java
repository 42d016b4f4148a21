/*
 * UI tests of identity features, run under Robolectric against the local backend that Api talks
 * to. Each test gets its own Driver in setUp, which tearDown stops. The static login helper
 * creates the account over HTTP and then signs in through the real login screen; CreditTest reuses
 * it. The tests then script taps and typing, check toasts, the top activity and screen text, and
 * use me() to read the backend's profile and confirm what the UI saved.
 */
package com.hl.xinerqian;

import com.google.gson.JsonObject;
import com.hl.xinerqian.UI.Auth.CFCAActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Mine.UserDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Identity jobs: real-name authentication, e-signature, re-drawn signature, migrated accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuthTest {
    /**
     * Identity number used for real-name checks here and by CreditTest.realName, so several test
     * users share it.
     */
    static final String ID = "110101199003071233";
    private Driver d;

    @Before
    public void setUp() throws Exception {
        // Output goes to the console; a fresh Driver per test keeps the screens and server state
        // of tests apart.
        d = new Driver(System.out);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** Registers phone over HTTP, then logs in on the login screen; returns the token. */
    static String login(Driver d, String phone) throws Exception {
        // The account must exist before the login screen is used, and the password typed below
        // must match this one.
        String token = Api.register(d, phone, "abc12345");
        d.launch();
        // Waits past the splash screen so that edit_phone exists before it is typed into.
        d.waitMs(3500);
        d.steps("type edit_phone " + phone, "type edit_pwd abc12345", "tap btn_login");
        return token;
    }

    static JsonObject me(String token) throws Exception {
        // Profile of the token's user; the tests read its rif object (name, mail) and its seal
        // field.
        return Api.post(token, "PIF").getAsJsonObject("data");
    }

    @Test
    public void realNameThenESignature() throws Exception {
        String token = login(d, "13800000011");
        d.steps("tap 我的", "tap img_head", "tap kv_shimingstatus",
                "type edit_name 张三", "type edit_idcard " + ID, "type edit_bankcard 6222020200112233445",
                "type edit_phone 13900000011", "tap btn_code", "code edit_code 13900000011",
                "type edit_pwd 123456", "type edit_ensurepwd 123456", "tap txt_commit");
        // A successful real-name check moves straight on to the CFCA screen, and the backend
        // already holds the name.
        assertEquals("认证成功", d.lastToast());
        assertTrue(d.top() instanceof CFCAActivity);
        assertEquals("张三", me(token).getAsJsonObject("rif").get("name").getAsString());

        // The second SMS code is requested for the login phone, not for the phone typed into the
        // real-name form.
        d.steps("draw pathView", "type edit_email zs@mail.example", "tap btn_code", "code edit_code 13800000011",
                "tap btn_commit");
        assertTrue(d.top() instanceof UserDataActivity);
        JsonObject u = me(token);
        assertEquals("zs@mail.example", u.getAsJsonObject("rif").get("mail").getAsString());
        // The seal field appears only once the drawn signature has been uploaded with the
        // authorisation.
        assertNotNull(u.get("seal"));
    }
    @Test
    public void bankCardOfTheRealNameIsListedMadeDefaultAndDeleted() throws Exception {
        String token = login(d, "13800000015");
        // Api.ready binds the bank card ending 3445 along with the real name, so the list has one
        // card, already marked default.
        Api.ready(d, token, "13800000015", "张三", ID);
        d.steps("tap 我的", "tap kv_bank");
        String s = d.screenText();
        assertTrue(s, s.contains("＊＊＊＊ 3445") && s.contains("手机尾号0015") && s.contains("默认"));
        d.steps("tap lly_click", "tap btn_def");
        assertTrue(d.screenText().contains("默认"));
        // Deleting, leaving and reopening the list reloads it from the backend, which must then
        // report no cards.
        d.steps("tap lly_click", "tap btn_del", "back", "tap kv_bank");
        assertTrue(d.screenText().contains("暂无银行卡"));
    }

    @Test
    public void realNameRulesAsTheFormAndServerCheckThem() throws Exception {
        login(d, "13800000012");
        // Each form rule is hit in turn (non-Chinese name, one-character name, short ID) before
        // the server is ever asked.
        d.steps("tap 我的", "tap img_head", "tap kv_shimingstatus", "type edit_name Zhang", "tap txt_commit");
        assertEquals("姓名只能为中文", d.lastToast());
        d.steps("type edit_name 张", "tap txt_commit");
        assertEquals("姓名至少为两个字", d.lastToast());
        d.steps("type edit_name 张三", "type edit_idcard 1101011990", "tap txt_commit");
        assertEquals("请输入正确的身份证号码", d.lastToast());
        // A wrong check digit passes the form but not the identity check.
        d.steps("type edit_idcard 110101199003071234", "type edit_bankcard 6222020200112233445",
                "type edit_phone 13900000012", "type edit_code 123456", "type edit_pwd 123456",
                "type edit_ensurepwd 654321", "tap txt_commit");
        // The password mismatch is caught on the form, and the payment password field is expected
        // to show its hint again.
        assertEquals("两次密码输入不一致", d.lastToast());
        assertTrue(d.screenText().contains("edit_pwd: (请设置6位数字支付密码)"));
        d.steps("type edit_pwd 123456", "type edit_ensurepwd 123456", "tap txt_commit");
        // Only the backend's identity check rejects the wrong check digit, and the user stays on
        // the real-name screen.
        assertEquals("实名信息验证失败", d.lastToast());
        assertTrue(d.top() instanceof ShimingActivity);
    }

    @Test
    public void redrawTheSignatureFromTheProfile() throws Exception {
        String token = login(d, "13800000013");
        d.steps("tap 我的", "tap img_head", "tap kv_shouxiesign", "tap txt_commit");
        // Committing before anything is drawn is refused with a toast.
        assertEquals("您还没有签名，请先进行签名", d.lastToast());
        d.steps("draw pathView", "tap txt_commit");
        assertEquals("签名成功", d.lastToast());
        assertTrue(d.top() instanceof UserDataActivity);
        assertTrue(d.screenText().contains("已手签"));
        // The redrawn signature is stored as a .png path in the profile's seal field.
        assertTrue(me(token).get("seal").getAsString().endsWith(".png"));
    }

    @Test
    public void migratedAccountCompletesItsDataAndSignature() throws Exception {
        // Seeds the backend with a migrated account that has a name and ID but lacks a password,
        // payment password and seal.
        d.server.addMigrated("13800000014", "李四", "440306198505123456");
        d.launch();
        d.waitMs(3500);
        d.steps("tap txt_pwdlogin", "type edit_phone 13800000014", "tap login_code", "code edit_pwd 13800000014",
                "tap btn_login", "tap 我的", "tap img_head", "tap kv_buzu",
                "type edit_resetpwd newpass1", "type edit_resetpaypwd 654321", "type edit_email ls@mail.example",
                "tap login_code", "type edit_code 000000", "tap btn_next");
        // The wrong code is rejected with a toast before any dialog opens; the correct code then
        // lets the signature step follow.
        assertEquals("验证码错误", d.lastToast());
        assertNull(d.dialog());
        d.steps("code edit_code 13800000014", "tap btn_next", "draw pathView", "tap txt_commit");
        assertTrue(d.top() instanceof UserDataActivity);
        assertTrue(d.screenText().contains("资料已补足"));
        // The password set while completing the data works for a password login, which answers
        // code 0.
        assertEquals(0, Api.post(null, "LOGINPWD", "mpno", "13800000014", "password", "newpass1").get("code").getAsInt());
    }
}

package com.hl.xinerqian;

import com.hl.xinerqian.UI.Auth.Center.CreditAuthListActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The vendored SDKs reached from the credit authorisation list: face and ID verification, the
 * Moxie and Octopus data authorisations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SdkFlowTest {
    private static final String PHONE = "13800000010", PWD = "abc12345";
    private Driver d;
    private String token;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
        token = Api.register(d, PHONE, PWD);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** A user with a paid authorisation order logs in and opens the credit authorisation list. */
    private void openCreditList() throws Exception {
        d.server.markPaid(Api.post(token, "LIANLIANPAY2").getAsJsonObject("data").get("pid").getAsString());
        d.launch();
        for (int i = 0; i < 20 && !(d.top() instanceof LoginActivity); i++) d.waitMs(500);
        d.steps("type edit_phone " + PHONE, "type edit_pwd " + PWD, "tap btn_login", "wait 1000", "tap 我的",
                "tap kv_renzheng", "tap txt_renzheng", "wait 500");
        assertTrue(d.top() instanceof CreditAuthListActivity);
    }

    /** The real-name record whose card the verification service reads. */
    private void realName() throws Exception {
        Api.post(token, "REALNAMESMSCODE", "mpno", PHONE);
        Api.post(token, "REALNAME", "name", "张三", "idno", "11010519491231002X", "bankid", "6222020200112233445",
                "mpno", PHONE, "code", d.server.lastSmsCode(PHONE), "paypwd", "123456");
    }

    @Test
    public void faceVerificationScansTheCardConfirmsTheNameAndPassesLiveness() throws Exception {
        realName();
        openCreditList();
        d.steps("tap 肖像认证", "camera card", "wait 1500");
        assertTrue(d.screenText().contains("et_name: 张三"));
        d.steps("camera off", "tap tv_next", "camera face");
        for (int i = 0; i < 40 && !(d.top() instanceof CreditAuthListActivity); i++) d.waitMs(500);
        assertTrue(d.top() instanceof CreditAuthListActivity);
        // the list reloads with the face item verified
        assertTrue(d.screenText().contains("txt_shiming: 已认证"));
    }

    /** Leaving after the card is read tells the app the user cancelled; a new check starts from the card scan. */
    @Test
    public void leavingTheCardScanReportsTheUserCancelled() throws Exception {
        realName();
        openCreditList();
        d.steps("tap 肖像认证", "camera card", "wait 1500", "back");
        assertTrue(d.screenText().contains("确认退出？"));
        d.steps("tap 确定退出");
        assertEquals("用户取消操作", d.lastToast());
        assertTrue(d.top() instanceof CreditAuthListActivity);
        assertFalse(d.screenText().contains("已认证"));
        d.steps("tap 肖像认证", "camera card", "wait 1500");
        assertTrue(d.screenText().contains("et_name: 张三"));
    }

    @Test
    public void moxieItemOpensItsScreenAndReportsTheServiceError() throws Exception {
        openCreditList();
        d.steps("tap 淘宝认证");
        assertEquals("导入失败(魔蝎数据服务异常)", d.lastToast());
        assertTrue(d.top() instanceof CreditAuthListActivity);
    }

    @Test
    public void octopusItemOpensItsScreenAndReportsFailure() throws Exception {
        openCreditList();
        // The failure row shows for two seconds before the screen reports and closes.
        d.steps("tap 京东认证", "wait 2500");
        assertEquals("授权失败", d.lastToast());
        assertTrue(d.top() instanceof CreditAuthListActivity);
    }
}

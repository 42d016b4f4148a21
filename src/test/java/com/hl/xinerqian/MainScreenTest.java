/*
 * Robolectric tests, with native graphics, of the main screen's four tabs, its unread badge, the
 * home tab's stored banners and modules, the credit report from the Me tab, and the profile
 * screen. login registers over HTTP, then signs in through the login form and returns the token,
 * so a test can also check the server. url reads the address a web screen was opened with from its
 * C_FLAG argument.
 */
package com.hl.xinerqian;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.hl.xinerqian.Bean.Main.BannerBean;
import com.hl.xinerqian.Bean.Main.ModuleBean;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Mine.UserDataActivity;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.common.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen and its tabs, the Me tab's report and the profile, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * A new Driver per test, stopped after it.
     */
    private Driver d;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** Registers phone over HTTP, then logs in through the app; returns the token. */
    private String login(String phone) throws Exception {
        String token = Api.register(d, phone, "abc12345");
        d.launch();
        // Waits 3500 ms before typing into the login form.
        d.waitMs(3500);
        d.steps("type edit_phone " + phone, "type edit_pwd abc12345", "tap btn_login");
        return token;
    }

    private String url() {
        // The C_FLAG argument of the top BaseActivity, which web screens carry as their address.
        return ((BaseActivity) d.top()).getBundle().getString("C_FLAG");
    }

    @Test
    public void tabsShowAndBackGoesToMessagesThenAsksToExit() throws Exception {
        login("13700000001");
        // Each tab is recognised by one item of its content; the Me tab shows the user's phone.
        d.step("tap 消息");
        assertTrue(d.screenText().contains(": 借条消息"));
        d.step("tap 好友");
        assertTrue(d.screenText().contains(": 新的朋友"));
        d.step("tap 发现");
        assertTrue(d.screenText().contains("txt_title: 逾期查询"));
        d.step("tap 我的");
        assertTrue(d.screenText().contains("txt_phone: 13700000001"));
        // A page switch sent to the running screen opens the tab that the new intent names.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(d.top(), new Intent()
                .putExtra("C_FLAG", MainActivity.CHANGE_PAGER).putExtra("C_FLAG2", 1));
        // settle lets the tab change finish before the screen is read.
        d.settle();
        // Extra 1 selects the friends tab.
        assertTrue(d.screenText().contains(": 新的朋友"));
        // Back from the friends tab returns to messages; back on messages shows the
        // press-again-to-exit toast instead of closing.
        d.step("back");
        assertTrue(d.screenText().contains(": 借条消息"));
        d.step("back");
        assertEquals("再按一次退出程序", d.lastToast());
    }

    @Test
    public void badgeCountsUnreadMessages() throws Exception {
        String other = Api.register(d, "13700000012", "abc12345");
        Api.register(d, "13700000002", "abc12345");
        // Another user's friend request is already waiting before this user logs in.
        Api.post(other, "FRIENDADD", "mpno", "13700000002");
        d.launch();
        d.waitMs(3500);
        d.steps("type edit_phone 13700000002", "type edit_pwd abc12345", "tap btn_login");
        // The newline makes the badge read exactly 1, not a number starting with 1.
        assertTrue(d.screenText().contains("txt_msgnum: 1\n"));
    }

    @Test
    public void homeTabStoresBannerAndModulesAndOpensOne() throws Exception {
        login("13700000003");
        // On first load the home tab saved 3 banners and 4 modules with LitePal.
        assertEquals(3, DataSupport.findAll(BannerBean.class).size());
        assertEquals(4, DataSupport.findAll(ModuleBean.class).size());
        d.step("tap 借款指南");
        assertTrue(d.top() instanceof X5WebActivity);
        // The module opens the web screen with the guide page address as C_FLAG.
        assertEquals("http://127.0.0.1:8787/page/guide", url());
    }

    @Test
    public void creditReportOpensFromMe() throws Exception {
        login("13700000004");
        d.steps("tap 我的", "tap txt_baogao");
        // With no report yet a toast shows; addReport then creates one on the server and returns
        // its sid.
        assertEquals("暂时没有信用报告", d.lastToast());
        String sid = d.server.addReport("13700000004");
        d.step("tap txt_baogao");
        assertTrue(d.top() instanceof X5BaogaoWebActivity);
        // The address is built by WebConstants from the sid and the logged-in token.
        assertEquals(WebConstants.XinyongbaogaoMeUrl(sid, ComUtil.getUserToken(d.top())), url());
    }

    @Test
    public void profileUploadsAvatarSetsEmailAndSignatureAndShowsVerification() throws Exception {
        String token = login("13700000005");
        // Real name is set over the API after login, and the profile must show it as 已实名 when
        // opened.
        Api.post(token, "REALNAMESMSCODE", "mpno", "13700000005");
        Api.post(token, "REALNAME", "name", "张三", "idno", "11010519491231002X", "bankid", "6222020200112233445",
                "paypwd", "123456", "mpno", "13700000005", "code", d.server.lastSmsCode("13700000005"));
        d.steps("tap 我的", "tap img_head");
        assertTrue(d.top() instanceof UserDataActivity);
        assertTrue(d.screenText().contains(": 已实名"));
        // The camera button of the picture dialog uploads the avatar.
        d.steps("tap img_head", "tap pictrue_btnCamera");
        assertEquals("头像上传成功", d.lastToast());
        d.steps("tap kv_email", "type edit_msg a@b.cn", "tap txt_ensure");
        assertEquals("邮箱修改成功", d.lastToast());
        d.steps("tap txt_sign", "type edit_sign 言而有信", "tap txt_commit");
        // The signature shows on the profile and, after back, on the Me tab.
        assertTrue(d.screenText().contains("txt_sign: 言而有信"));
        d.step("back");
        assertTrue(d.screenText().contains("txt_qianming: 言而有信"));
        JsonObject pif = Api.post(token, "PIF").getAsJsonObject("data");
        assertEquals("a@b.cn", pif.getAsJsonObject("rif").get("mail").getAsString());
        // The avatar is fetched from the image host plus the face path the server stores, and must
        // be 256 pixels wide.
        BufferedImage face = ImageIO.read(new URL(d.top().getString(R.string.IMG_HOST) + pif.get("face").getAsString()));
        assertEquals(256, face.getWidth());
        // ComUtil also keeps the new email on the device.
        assertEquals(ComUtil.getEmail(d.top()), "a@b.cn");
    }
}

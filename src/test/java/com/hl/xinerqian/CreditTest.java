/*
 * UI tests of the authorisation centre: its fee dialog and payment page, the credit authorisation
 * list, each item's form, and report generation. openList logs a fresh user in through
 * AuthTest.login, creates a payment order over HTTP, marks it paid on the test server and opens
 * the list. That order must be paid before the list opens instead of the fee dialog. shows()
 * matches an item's title and its state as consecutive lines of the screen text. Some tests fill
 * items through the UI and read the stored record back through the API; the report test fills
 * every item through the API and triggers the external services by fetching their URLs.
 */
package com.hl.xinerqian;

import com.google.gson.JsonObject;
import com.hl.xinerqian.UI.Auth.Center.AuthActivity;
import com.hl.xinerqian.UI.Auth.Center.CreditAuthListActivity;
import com.hl.xinerqian.UI.Auth.Center.MyReportActivity;
import com.hl.xinerqian.UI.Auth.Center.WorkActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The authorisation centre: its fee, the credit authorisation list and its items, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreditTest {
    /**
     * A fresh Driver per test keeps each user's screens apart.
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

    /** The address the web screen on top was opened with. */
    private String url() {
        // Web screens get their address in the intent bundle TAG_BUNDLE under C_FLAG; calling this
        // when the top activity has no such bundle throws.
        return d.top().getIntent().getBundleExtra("TAG_BUNDLE").getString("C_FLAG");
    }

    private boolean shows(String item, String state) {
        // Needs the item's content line to be followed directly by its status line, so that a
        // state is matched only to its own item.
        return d.screenText().contains("txt_content: " + item + "\ntxt_shiming: " + state);
    }

    /** Logs a new user in with a paid authorisation order and opens the authorisation list. */
    private String openList(String phone) throws Exception {
        // AuthTest.login registers with password abc12345 and leaves the app on the screen after
        // login.
        String token = AuthTest.login(d, phone);
        // LIANLIANPAY2 creates the authorisation order and returns its pid; marking it paid stands
        // in for the payment page.
        d.server.markPaid(Api.post(token, "LIANLIANPAY2").getAsJsonObject("data").get("pid").getAsString());
        // With a paid order, the authorisation button opens the list directly instead of the fee
        // dialog.
        d.steps("tap 我的", "tap kv_renzheng", "tap txt_renzheng");
        assertTrue(d.top() instanceof CreditAuthListActivity);
        return token;
    }

    private void realName(String token, String phone) throws Exception {
        // Real name is done over HTTP with payment password 123456, skipping the form that
        // AuthTest covers.
        Api.post(token, "REALNAMESMSCODE", "mpno", phone);
        Api.post(token, "REALNAME", "paypwd", "123456", "idno", AuthTest.ID, "name", "张三",
                "bankid", "6222020200112233445", "mpno", phone, "code", d.server.lastSmsCode(phone));
    }

    @Test
    public void authCentreChargesItsFeeAndOpensTheListOncePaid() throws Exception {
        AuthTest.login(d, "13800000021");
        d.steps("tap 我的", "tap kv_renzheng", "tap txt_renzheng");
        // Without a paid order, the authorisation button first shows the fee dialog.
        assertTrue(d.screenText().contains("txt_money: ￥19.9"));
        d.steps("tap txt_ensure");
        assertTrue(d.top() instanceof X5WebActivity);
        // The order id sits between "/pay/" and '#': for a URL ending in /pay/X1#a, indexOf plus 5
        // (the length of "/pay/") gives the start and the cut returns X1.
        String pid = url().substring(url().indexOf("/pay/") + 5, url().indexOf('#'));
        // Unpaid, the order opens nothing: the fee is asked again.
        d.steps("back", "tap txt_renzheng");
        // Leaving the payment page without paying leaves the order unpaid, so the fee is asked
        // again.
        assertTrue(d.screenText().contains("txt_money: ￥19.9"));
        d.steps("tap txt_cancle");
        // markPaid must find the order taken from the payment URL, which confirms the id was
        // extracted correctly.
        assertTrue(d.server.markPaid(pid));
        d.steps("tap txt_renzheng");
        assertTrue(d.top() instanceof CreditAuthListActivity);
    }

    @Test
    public void getMyReportChargesTheReportFee() throws Exception {
        AuthTest.login(d, "13800000022");
        d.steps("tap 我的", "tap kv_renzheng", "tap txt_checkreport");
        // The report has its own fee, different from the authorisation fee.
        assertTrue(d.screenText().contains("txt_money: ￥5.0"));
        d.steps("tap txt_ensure");
        assertTrue(d.top() instanceof X5WebActivity);
        assertTrue(url().contains("/pay/"));
    }

    @Test
    public void workInfoSavesTheSalaryAsItShowsIt() throws Exception {
        String token = openList("13800000023");
        assertTrue(shows("工作信息", "未认证"));
        // The address picker is accepted at its first choice, which the region checks below expect
        // to be 北京市 / 东城区.
        d.steps("tap 工作信息", "type edit_comanyname 某某科技", "tap txt_comanyaddr", "tap 确定",
                "type edit_addrdetail 科技园1号", "type edit_workname 工程师", "type edit_xinzi 8000", "tap txt_commit");
        assertEquals("工作信息设置成功", d.lastToast());
        assertTrue(shows("工作信息", "已认证"));
        JsonObject job = Api.post(token, "JOB").getAsJsonArray("data").get(0).getAsJsonObject();
        // Saved regions are read back from the JOB record; the city level (region1) is not
        // checked.
        assertEquals("北京市", job.get("region0").getAsString());
        assertEquals("东城区", job.get("region2").getAsString());
        d.steps("tap 工作信息");
        assertTrue(d.top() instanceof WorkActivity);
        assertTrue(d.screenText().contains("txt_comanyaddr: 北京市东城区"));
        // Reopening the form loads the saved record; the salary must come back as 8000, while the
        // API call later in this class posts wages as 800000.
        assertTrue(d.screenText().contains("edit_xinzi: 8000"));
    }

    @Test
    public void emergencyContactsComeFromTheDeviceAndFollowTheRules() throws Exception {
        // Device contacts are added before launch; the second number carries spaces that must be
        // gone when the number is shown.
        d.steps("contact 张父 13900000031", "contact 李亲 139 0000 0032");
        openList("13800000024");
        d.steps("tap 紧急联系人", "type edit_fatherinfo 张父", "tap txt_fatherphone", "tap 张父", "tap txt_commit");
        // Only one relation is filled, so the form asks for at least two.
        assertEquals("至少选择两个关系人", d.lastToast());
        d.steps("type edit_mothnerinfo 李亲", "tap txt_mothnerphone", "tap 张父", "tap txt_commit");
        // Choosing the same contact for both relations is refused as a duplicate number.
        assertEquals("父母和亲戚电话号码不能相同，请检查并修改", d.lastToast());
        d.steps("tap txt_mothnerphone", "tap 重新选择联系人", "tap 李亲", "tap txt_commit");
        assertEquals("联系人信息添加成功", d.lastToast());
        assertTrue(shows("紧急联系人", "已认证"));
        d.steps("tap 紧急联系人");
        // The contact's spaced number is saved and shown without spaces.
        assertTrue(d.screenText().contains("txt_mothnerphone: 13900000032"));
    }

    @Test
    public void homeAddressIsSavedWithItsHousingType() throws Exception {
        String token = openList("13800000025");
        d.steps("tap 家庭住址", "tap txt_commit");
        // Submitting with no housing type chosen is refused first.
        assertEquals("请选择您的房屋性质", d.lastToast());
        d.steps("tap kv_hometype", "tap 租房", "tap kv_homeaddress", "tap 确定", "type edit_detailaddress 幸福路2号",
                "tap txt_commit");
        assertTrue(shows("家庭住址", "已认证"));
        JsonObject house = Api.post(token, "HOUSEING").getAsJsonArray("data").get(0).getAsJsonObject();
        // Choosing 租房 is stored as housing type 2.
        assertEquals(2, house.get("type").getAsInt());
        assertEquals("幸福路2号", house.get("addr").getAsString());
    }

    @Test
    public void tongdunAsksForRealNameFirst() throws Exception {
        String token = openList("13800000026");
        // Without a real name, confirming the Tongdun dialog leads to the real-name screen.
        d.steps("tap 同盾认证", "tap txt_ensure");
        assertTrue(d.top() instanceof ShimingActivity);
        realName(token, "13800000026");
        d.steps("back", "tap 同盾认证");
        // After the real name is set over HTTP, the Tongdun dialog shows the stored name.
        assertTrue(d.screenText().contains("txt_name: 张三"));
        d.steps("tap txt_ensure");
        assertEquals("认证成功", d.lastToast());
        assertTrue(shows("同盾认证", "已认证"));
    }

    @Test
    public void carrierDataOpensItsPageInTheWebScreen() throws Exception {
        openList("13800000027");
        d.steps("tap 运营商认证");
        assertTrue(d.top() instanceof X5WebActivity);
        // The carrier item opens the web screen on the carrier page, with a box_token query
        // parameter.
        assertTrue(url().contains("h5/yys?box_token="));
    }

    @Test
    public void reportIsRefusedUntilEveryItemIsDoneThenListed() throws Exception {
        String phone = "13800000028";
        // Every item except the face check is completed through the API, so the refusal below
        // comes from that single missing item.
        String token = openList(phone);
        realName(token, phone);
        Api.post(token, "TONGDUN");
        Api.post(token, "JOBSET", "company", "某某科技", "addr", "1号", "region0", "北京市", "region1", "北京市",
                "region2", "东城区", "job", "工程师", "wages", "800000");
        Api.post(token, "CONTACTSET", "name0", "张父", "mpno0", "13900000031", "relation0", "1",
                "name1", "李亲", "mpno1", "13900000032", "relation1", "2");
        Api.post(token, "HOUSESET", "type", "1", "region0", "北京市", "region1", "北京市", "region2", "东城区", "addr", "2号");
        // The carrier's page and the face service's notice, as those services deliver them.
        new URL(Api.post(token, "MOHEH5").get("data").getAsString()).openStream().close();
        d.steps("tap 生成报告");
        // The face check is still missing, so report generation is refused.
        assertEquals("您还有项目未认证，请先认证完全", d.lastToast());
        // Fetching the face service's notification URL with result_auth=T reports a passed face
        // check.
        new URL(Api.post(token, "FACE8LIVE").getAsJsonObject("data").get("notificationUrl").getAsString()
                + "&result_auth=T").openStream().close();
        // Going back and reopening the list reloads the item states before the report is generated
        // again.
        d.steps("back", "tap txt_renzheng", "tap 生成报告");
        assertEquals("报告生成成功", d.lastToast());
        assertTrue(d.top() instanceof MyReportActivity);
        // The first entry of report list page 0 is the report just generated.
        String sid = Api.post(token, "REPORTLST", "p", "0").getAsJsonArray("data").get(0).getAsJsonObject().get("sid").getAsString();
        d.steps("tap nav_state");
        assertTrue(d.top() instanceof X5BaogaoWebActivity);
        // The report opens in the report web screen at an address carrying the same sid.
        assertTrue(url().startsWith("https://wap.app.example/index.php/member/report.html?id=" + sid));
        // "Get my report" now opens the valid report.
        d.steps("back", "back", "tap txt_checkreport");
        // Once a report exists, "get my report" opens it directly instead of charging the report
        // fee.
        assertTrue(url().contains("myreport.html?id=" + sid));
    }
}

/*
 * Robolectric tests of the loan forms, IOU signing, the overdue fee, sharing, revoking and the
 * friend's own signature. setUp gives A and B real name, authorisation and a seal, then makes them
 * friends, all over Api before any screen opens. Each test then logs one of them in and drives the
 * forms, while iou creates IOUs directly when the form itself is not under test. Results are
 * checked in the parcel an activity receives (bundle), the address its web view loaded (webUrl),
 * toasts, and server lists read with data.
 */
package com.hl.xinerqian;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hl.xinerqian.Bean.EnterJiekuanBean;
import com.hl.xinerqian.UI.JieKuan.Chat.Chat_DebitDetailActivity;
import com.hl.xinerqian.UI.JieKuan.Chat.Chat_Loan_ElecSignActivity;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hl.xinerqian.UI.Loan.Loan_DetailActivity;
import com.hl.xinerqian.UI.Loan.Loan_ElecSignActivity;
import com.hl.xinerqian.UI.Loan.Loan_FenqiDetailActivity;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating an IOU with a friend, signing it, its fee, sharing it, revoking it, and the friend signing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanTest {
    /**
     * PWD is not a login password but six keypad taps entering 123456, the pay password that iou
     * sends over the API.
     */
    static final String A = "13800000001", B = "13800000002", PWD = "tap 1,tap 2,tap 3,tap 4,tap 5,tap 6";
    /** A 1x1 PNG, the seal both users start with. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYGD4DwABBAEAX+XDSwAAAABJRU5ErkJggg==";
    private Driver d;
    /**
     * A's and B's tokens, made in setUp.
     */
    private String ta, tb;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
        // Both have real name, e-signature and seal (the backend checks them), and are friends.
        ta = ready(A, "张三", "110101199003074477");
        tb = ready(B, "李四", "110101199205123011");
        // A asks first, so when B takes entry 0 of its request list, that entry is A's.
        Api.post(ta, "FRIENDADD", "mpno", B);
        String id = Api.post(tb, "FRIENDADDLIST").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Api.post(tb, "FRIENDPOK", "id", id, "no", "0");
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private String ready(String phone, String name, String idno) throws Exception {
        // The login password is abc123, the one login types.
        String t = Api.register(d, phone, "abc123");
        Api.ready(d, t, phone, name, idno);
        // The seal is decoded from PNG and uploaded as image bytes.
        Api.upload(t, "SEALSET", "img", java.util.Base64.getDecoder().decode(PNG));
        return t;
    }

    private void login(String phone) throws Exception {
        d.launch();
        d.waitMs(3500);
        d.steps("type edit_phone " + phone, "type edit_pwd abc123", "tap btn_login");
        // Every test expects login to land on MainActivity and fails here otherwise.
        assertTrue(d.top() instanceof MainActivity);
    }

    private void pwd() throws Exception {
        // Each comma-separated step taps one key, in order.
        d.steps(PWD.split(","));
    }

    /** An IOU A makes with B over the API; returns its id. */
    private String iou(String type, String... more) throws Exception {
        // Defaults: a one-off IOU with 李四 of 100000 fen (1000) at rate 12, usage 2, starting today
        // and due in ten days, with pay password 123456.
        String[] kv = {"paypwd", "123456", "pay", "1", "type", type, "name", "李四", "cash", "100000", "rate", "12", "usage", "2",
                "date0", java.time.LocalDate.now().toString(), "date1", java.time.LocalDate.now().plusDays(10).toString()};
        // Extra pairs are appended after the defaults; when any are present, IOUCREATAMT is called
        // instead of IOUCREAT, as for amortization 4.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return Api.post(ta, more.length > 0 ? "IOUCREATAMT" : "IOUCREAT", all).get("data").getAsString();
    }

    private static Bundle bundle(android.app.Activity a) {
        // Reads the screen's arguments from the TAG_BUNDLE extra of its intent; tests take C_FLAG
        // and C_FLAG3 from it.
        return a.getIntent().getBundleExtra("TAG_BUNDLE");
    }

    /** The address the web view on screen loaded. */
    private String webUrl() {
        return webView(d.top().getWindow().getDecorView()).getUrl();
    }

    private static android.webkit.WebView webView(android.view.View v) {
        // Searches the view tree depth first from the decor view and returns the first WebView
        // found, or null when there is none.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private JsonArray data(String token, String endpoint, String... kv) throws Exception {
        JsonObject r = Api.post(token, endpoint, kv);
        // A data field that is not an array counts as an empty list, so an empty server list gives
        // size 0.
        return r.get("data").isJsonArray() ? r.getAsJsonArray("data") : new JsonArray();
    }

    @Test
    public void oneOffIouFromTheHomeTab() throws Exception {
        login(A);
        // img3 opens the lending form; the loopView drag picks the rate that the bean later shows
        // as 12.
        d.steps("tap img3", "tap kv_nianlihualv", "drag loopView 845", "tap txt_ensure", "type edit_price 1000",
                "tap kv_jiekuanuse", "tap 生意周转", "type edit_name 李四");
        // 1000 × 12% × 6 / 365 ≈ 1.973, but the text expects 1.98, so the interest is carried up
        // to the next fen.
        assertTrue(d.screenText().contains("txt_content: 借款6天,到期应付本金1000,利息1.98,本息和为1001.98"));
        d.step("tap 发起出借");
        assertTrue(d.top() instanceof Loan_ElecSignActivity);
        EnterJiekuanBean bean = bundle(d.top()).getParcelable("C_FLAG");
        // The bean holds type 1 for lending, cash in fen, usage 2 for 生意周转 and amortization 0 for
        // a one-off loan.
        assertEquals("1|李四|100000|12|2|1001.98|0", bean.getType() + "|" + bean.getName() + "|" + bean.getCash() + "|"
                + bean.getRate() + "|" + bean.getUsageid() + "|" + bean.getBenxihe() + "|" + bean.getAmortization());
    }

    @Test
    public void weeklyIouFromAFriendsProfileWithItsPlan() throws Exception {
        login(A);
        // From B's profile, 我要向TA借款 opens the borrowing form with 李四 filled in; the second drag
        // picks the 4-week term.
        d.steps("tap 好友", "tap 李四", "tap btn_jiekuan", "tap 我要向TA借款", "tap 按周分期", "type edit_price 1000",
                "tap kv_nianlihualv", "drag loopView 845", "tap txt_ensure", "tap kv_jiekuandate", "drag loopView 141", "tap txt_ensure");
        String form = d.screenText();
        // 4 × 252.31 = 1009.24, which is why the form shows interest 9.24 and the bean carries
        // benxihe 1009.24.
        assertTrue(form, form.contains("edit_name: 李四") && form.contains(": 4周") && form.contains(": 本金1000,利息9.24"));
        d.step("tap kv_huankuanplan");
        assertTrue(d.top() instanceof Loan_FenqiDetailActivity);
        // The server's instalment: ceil((100000 + 100000 * 12% * 28 / 365) / 4) fen.
        assertEquals(4, d.screenText().split("￥252.31\n", -1).length - 1);
        d.steps("back", "tap 发起借款");
        // The plan can be opened before a usage is chosen, but the loan cannot be sent.
        assertEquals("请选择借款用途", d.lastToast());
        d.steps("tap kv_jiekuanuse", "tap 个人消费", "tap 发起借款");
        EnterJiekuanBean bean = bundle(d.top()).getParcelable("C_FLAG");
        // type 0 for borrowing, usage 1 for 个人消费, amortization 4.
        assertEquals("0|李四|100000|12|1|4|1009.24", bean.getType() + "|" + bean.getName() + "|" + bean.getCash() + "|"
                + bean.getRate() + "|" + bean.getUsageid() + "|" + bean.getAmortization() + "|" + bean.getBenxihe());
    }

    @Test
    public void largeLoansShowTheirWholeInterest() throws Exception {
        login(A);
        // 150000 × 24% × 600 / 365 = 59178.08, the full interest the text must show.
        d.steps("tap img3", "type edit_price 150000", "tap kv_nianlihualv", "drag loopView 5000", "tap txt_ensure",
                "tap kv_huankuandate", "days 600", "tap 确定");
        assertTrue(d.screenText(), d.screenText().contains("txt_content: 借款600天,到期应付本金150000,利息59178.08,"));
        d.steps("back", "tap img2", "tap 按周分期", "type edit_price 160000", "tap kv_nianlihualv", "drag loopView 5000",
                "tap txt_ensure", "tap kv_jiekuandate", "drag loopView 9000", "tap txt_ensure");
        // 100 instalments of ceil((16000000 + 16000000 * 24% * 700 / 365) / 100) fen, as the server counts them.
        assertTrue(d.screenText(), d.screenText().contains(": 100周") && d.screenText().contains(": 本金160000,利息73644.0"));
    }

    @Test
    public void agreementPreviewOpensInTheWebScreen() throws Exception {
        login(A);
        // img2 opens the borrowing form; txt_web previews the agreement before anything is signed.
        d.steps("tap img2", "tap 按周分期", "type edit_price 1000", "tap kv_jiekuanuse", "tap 个人消费", "type edit_name 李四", "tap txt_web");
        assertTrue(d.top() instanceof X5WebActivity);
        String url = webUrl();
        // When A borrows, the friend is party a with no ID (--), and A is party b with A's ID; the
        // amount goes in as 1000.
        assertTrue(url, url.startsWith("https://wap.app.example/#u=member%2Floan&partyanm=李四&partyano=--&")
                && url.contains("&partybnm=张三&partybno=110101199003074477&") && url.contains("&amount=1000&"));
    }

    @Test
    public void signingStoresTheIouAwaitingTheFriend() throws Exception {
        // The seal before signing, to compare with the one stored afterwards.
        String seal = Api.post(ta, "SEALGET").get("data").getAsString();
        login(A);
        d.steps("tap img3", "type edit_price 1000", "tap kv_jiekuanuse", "tap 生意周转", "type edit_name 李四", "tap 发起出借");
        // When A lends, A is party a with A's ID and 李四 is party b, the reverse of the borrowing
        // preview.
        assertTrue(webUrl(), webUrl().contains("partyanm=张三&partyano=110101199003074477&") && webUrl().contains("&partybnm=李四&"));
        // A signature is drawn on pathView before confirming, then pwd taps the pay password.
        d.steps("draw pathView", "tap 确认签署");
        pwd();
        assertEquals("合同签署成功，请发送给对方签署借款协议", d.lastToast());
        assertTrue(d.top() instanceof Loan_DetailActivity);
        // After signing, SEALGET returns a different seal from the one read before.
        assertTrue(!seal.equals(Api.post(ta, "SEALGET").get("data").getAsString()));
        // The new IOU is A's LSTNEW entry of type 1, waiting for 李四.
        JsonObject iou = data(ta, "LSTNEW", "type", "1", "p", "0").get(0).getAsJsonObject();
        assertEquals("李四|100000|借出,待对方签署", iou.get("name").getAsString() + "|" + iou.get("cash").getAsString() + "|"
                + iou.get("type_str").getAsString());
        d.step("back");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void aBorrowerWithAnOverdueIouPaysTheFeeFirst() throws Exception {
        // A borrows, B accepts, and 20 days pass on a ten-day term, which makes A a borrower with
        // an overdue loan.
        String old = iou("0");
        Api.post(tb, "IOUOK", "paypwd", "123456", "id", old);
        d.server.passDays(old, 20);
        login(A);
        d.steps("tap img2", "type edit_price 1000", "tap kv_jiekuanuse", "tap 生意周转", "type edit_name 李四", "tap 发起借款",
                "tap 确认签署");
        pwd();
        // Signing stops at a fee: a toast, then the web screen on a /pay/ page, whose payment id
        // is in C_FLAG3.
        assertEquals("未支付，请先支付", d.lastToast());
        assertTrue(d.top() instanceof X5WebActivity);
        assertTrue(webUrl(), webUrl().contains("/pay/"));
        String pid = bundle(d.top()).getString("C_FLAG3");
        // The billing stand-in answers unpaid: signing again asks again.
        d.steps("back", "tap 确认签署");
        pwd();
        assertTrue(d.top() instanceof X5WebActivity);
        // Nothing is stored while unpaid, and the old accepted IOU is not in this list either.
        assertEquals(0, data(ta, "LSTNEW", "type", "0", "p", "0").size());
        // Once that payment id is marked paid on the server, the next signing reaches the detail
        // screen with one new IOU.
        assertTrue(d.server.markPaid(pid));
        d.steps("back", "tap 确认签署");
        pwd();
        assertTrue(d.top() instanceof Loan_DetailActivity);
        assertEquals(1, data(ta, "LSTNEW", "type", "0", "p", "0").size());
    }

    @Test
    public void sharingTellsThereIsNoWeChatOrQqAndCopiesTheLink() throws Exception {
        iou("1");
        // The sid comes from INFONEW for the id listed first in LSTNEW, the lending IOU just made.
        String sid = Api.post(ta, "INFONEW", "id", data(ta, "LSTNEW", "type", "1", "p", "0").get(0).getAsJsonObject()
                .get("id").getAsString()).getAsJsonObject("data").get("sid").getAsString();
        login(A);
        d.steps("tap img1", "tap 出借", "tap txt_name", "tap hy_header_right", "tap 微信");
        // Neither WeChat nor QQ is installed on the test device, so each share reports the failure
        // in a toast.
        assertEquals("失败WEIXIN app is not installed", d.lastToast());
        d.steps("tap hy_header_right", "tap QQ");
        assertEquals("失败QQ app is not installed", d.lastToast());
        d.steps("tap hy_header_right", "tap 复制链接");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the share page link, ending in #id= and the sid, on the clipboard.
        assertEquals("http://share.example/singername/index.html#id=" + sid, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void iousAwaitingSignatureTheirDetailAndRevoking() throws Exception {
        iou("0");
        // A borrowing one-off IOU, and a lending one in 4 weekly parts made through IOUCREATAMT.
        iou("1", "amortization", "4");
        login(A);
        d.steps("tap img1");
        // The borrowing IOU appears on the IOU tab as 借入, waiting for the friend.
        assertTrue(d.screenText().contains("txt_status: 借入|待对方签署"));
        d.steps("tap 出借", "tap txt_name");
        String detail = d.screenText();
        // The weekly detail shows 4 周, both parties and the total 1009.24, the same plan as in the
        // weekly form test.
        assertTrue(detail, detail.contains(": 4\n: 周") && detail.contains("txt_chujieperson: 张三") && detail.contains("txt_jiekuanperson: 李四")
                && detail.contains(": 1009.24"));
        // Revoking asks for confirmation, empties the lending list on screen and removes the IOU
        // from the server's LSTNEW.
        d.steps("tap 撤销重新发起", "tap 确定");
        assertEquals("撤销成功", d.lastToast());
        assertTrue(d.screenText().contains("没有数据"));
        assertEquals(0, data(ta, "LSTNEW", "type", "1", "p", "0").size());
    }

    @Test
    public void theFriendSignsFromTheIouMessageAndBothSeeItActive() throws Exception {
        // A's borrowing IOU reaches B as a message, which B opens from the message tab.
        iou("0");
        login(B);
        d.steps("tap 消息", "tap txt_content");
        assertTrue(d.top() instanceof Chat_DebitDetailActivity);
        // B has not signed yet, so the detail offers 立即签署.
        assertTrue(d.screenText().contains("txt_share: 立即签署"));
        // A one-off IOU has no instalment plan to open.
        d.step("tap lly_click");
        assertTrue(d.top() instanceof Chat_DebitDetailActivity);
        d.step("tap 借款协议");
        assertTrue(d.top() instanceof Chat_Loan_ElecSignActivity);
        // In B's agreement, B (李四) is party a with B's ID, and the rate 12 from iou is passed.
        assertTrue(webUrl(), webUrl().contains("partyanm=李四&partyano=110101199205123011&") && webUrl().contains("&rate=12&"));
        // The stored seal shows (the failure image is a colour).
        android.widget.ImageView seal = (android.widget.ImageView) d.find("img_back");
        assertTrue(String.valueOf(seal.getDrawable()), seal.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // B signs the agreement first, then the IOU itself with the pay password keypad.
        d.steps("draw pathView", "tap 提交签名");
        assertEquals("协议签署成功", d.lastToast());
        d.step("tap 立即签署");
        pwd();
        assertEquals("借条签署成功", d.lastToast());
        // Afterwards each side has one IOU in LST0, read with type 1 for A and type 0 for B.
        assertEquals(1, data(ta, "LST0", "type", "1", "p", "0").size());
        assertEquals(1, data(tb, "LST0", "type", "0", "p", "0").size());
    }

    @Test
    public void formsCheckTheirFieldsAsTheCodeDoes() throws Exception {
        login(A);
        // Each row is a step list and the toast expected when 发起出借 is tapped after it. The rows
        // build on each other, so the form keeps earlier input: empty, 0, 1005 (not a multiple of
        // 10), 1000 with no usage, then a Latin name.
        String[][] checks = {{"tap 发起出借", "请输入金额"}, {"type edit_price 0", "出借金额不能为0"}, {"type edit_price 1005", "借款金额必须为10的倍数"},
                {"type edit_price 1000", "请选择出借用途"}, {"tap kv_jiekuanuse,tap 其他,type edit_name Li", "姓名只能输入汉字"}};
        d.step("tap img3");
        for (String[] c : checks) {
            // Step lists are comma-separated, with 发起出借 appended to each.
            d.steps((c[0] + ",tap 发起出借").split(","));
            assertEquals(c[1], d.lastToast());
        }
        // Above 200000 the form warns and sends nothing.
        d.steps("type edit_name 李四", "type edit_price 300000", "tap 发起出借");
        assertEquals("金额不能大于200000", d.lastToast());
        // The form stays on LoanActivity.
        assertTrue(d.top() instanceof LoanActivity);
        // The weekly tab checks the usage and the same 200000 cap.
        d.steps("tap 按周分期", "type edit_price 1000", "type edit_name 李四", "tap 发起出借");
        assertEquals("请选择出借用途", d.lastToast());
        d.steps("tap kv_jiekuanuse", "tap 其他", "type edit_price 300000", "tap 发起出借");
        assertEquals("金额不能大于200000", d.lastToast());
        assertTrue(d.top() instanceof LoanActivity);
    }
}

/*
 * UI tests of managing signed IOUs between lender A and borrower B: lists, detail buttons,
 * instalments, history, repayment, and a scripted end-to-end run. setUp registers both users over
 * HTTP unless the test's name starts with stepsFile. The Driver writes into an in-memory log,
 * which tearDown prints; the steps-file test also searches that log for what screens showed.
 * Helpers create IOUs and record repayments through the API, and login/openList drive the UI to
 * the lists that the assertions read through shows().
 */
package com.hl.xinerqian;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hl.xinerqian.UI.JieKuan.Mine.DebitListActivity;
import com.hl.xinerqian.UI.JieKuan.XiaoZhang.RepaymentActivity;
import com.hl.xinerqian.UI.JieKuan.XiaoZhang.XiaozhangActivity;
import com.hl.xinerqian.UI.TouSu.TousuActivity;
import com.hl.xinerqian.UI.Web.PDFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Managing active IOUs: lists, detail, instalments, history, repayment, confirmation, write-off, extension. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebitTest {
    /**
     * A is always the lender and B the borrower in these tests.
     */
    private static final String A = "13800000001", B = "13800000002";
    private Driver d;
    /**
     * Collects everything the Driver prints so that a test can search it; tearDown then copies it
     * to the console.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /** Tokens of lender A (张三) and borrower B (李四). */
    private String a, b;
    /**
     * Lets setUp read the running test's name and skip user setup for the steps-file test.
     */
    @Rule
    public final TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        // Autoflushed UTF-8 stream, so the log holds every line as soon as the Driver prints it.
        d = new Driver(new PrintStream(log, true, "UTF-8"));
        // The steps file sets both users up itself, through the UI.
        if (test.getMethodName().startsWith("stepsFile")) return;
        // Tokens for the API helpers; A's name must be 李四's counterpart, because create() names 李四
        // as borrower.
        a = ready(A, "张三", "110101199003074477");
        b = ready(B, "李四", "110101198505121232");
    }

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so the screen log is printed for failed tests too.
        System.out.print(log.toString("UTF-8"));
        d.stop();
    }

    /** Registers a user who is real-named, CFCA-authorised and has a seal, as the phone would. */
    private String ready(String phone, String name, String idno) throws Exception {
        String t = Api.register(d, phone, "abc12345");
        // Both users end up real-named, CFCA-authorised and with a seal, which creating and
        // signing IOUs requires.
        Api.ready(d, t, phone, name, idno);
        return t;
    }

    /** A lends B fen at 10 %: one-off due in 30 days (weeks 0) or weekly; B signs. Returns the id. */
    private String iou(long fen, int weeks) throws Exception {
        String id = create(fen, weeks);
        // Until the borrower signs with IOUOK the IOU is only created, as
        // planPreviewCountsWeeksFromTheIousDate relies on.
        Api.post(b, "IOUOK", "paypwd", "123456", "id", id);
        return id;
    }

    private String create(long fen, int weeks) throws Exception {
        LocalDate now = LocalDate.now();
        // weeks 0 gives a one-off IOU due in 30 days; otherwise an instalment IOU with that many
        // weekly instalments. cash is in fen, so 100000 is shown as ￥1000.0.
        JsonObject r = weeks == 0
                ? Api.post(a, "IOUCREAT", "paypwd", "123456", "pay", "1", "type", "1", "name", "李四", "cash", "" + fen,
                "rate", "10", "usage", "1", "date0", now.toString(), "date1", now.plusDays(30).toString())
                : Api.post(a, "IOUCREATAMT", "paypwd", "123456", "pay", "1", "type", "1", "name", "李四", "cash", "" + fen,
                "rate", "10", "usage", "1", "amortization", "" + weeks);
        // The data field of the creation answer is the new IOU's id.
        return r.get("data").getAsString();
    }

    /** B records a repayment (all "1", or "0" the current instalment) and A confirms it. */
    private void repaid(String id, String all) throws Exception {
        // The borrower's request leaves the IOU waiting; only the lender's WRITEOFF_OK confirms
        // the repayment.
        Api.post(b, "WRITEOFF_REQ", "id", id, "paypwd", "123456", "ctt", "现金", "all", all);
        Api.post(a, "WRITEOFF_OK", "id", id, "paypwd", "123456");
    }

    private JsonObject info(String token, String id) throws Exception {
        return Api.post(token, "IOUINFO", "id", id).getAsJsonObject("data");
    }

    private void login(String phone) throws Exception {
        d.launch();
        d.waitMs(3500);
        // The pause after login lets the home screen load before the Me tab is tapped.
        d.steps("type edit_phone " + phone, "type edit_pwd abc12345", "tap btn_login", "wait 1000");
    }

    /** Logs in and opens the Me tab's borrowing (B) or lending (A) list. */
    private void openList(String phone) throws Exception {
        login(phone);
        // B's IOUs appear under borrowing (kv_jieru) and A's under lending (kv_jiechu).
        d.steps("tap 我的", "tap " + (phone.equals(B) ? "kv_jieru" : "kv_jiechu"), "wait 500");
    }

    private void pay(String pwd) throws Exception {
        // Each digit is tapped on the payment keypad by its label.
        for (char c : pwd.toCharArray()) d.step("tap " + c);
        d.waitMs(500);
    }

    private boolean shows(String line) {
        return d.screenText().contains(line);
    }

    @Test
    public void borrowingListHasTabsTotalsAndSearch() throws Exception {
        iou(100000, 0);
        String weekly = iou(200000, 4);
        // Passing 40 days makes this 30-day IOU ten days overdue, so it leaves the open tab.
        d.server.passDays(iou(30000, 0), 40);
        openList(B);
        // Open: 1008.22 + 2015.36; within seven days only the first instalment, 503.84.
        assertTrue(shows("txt_content1: 3023.58") && shows("txt_content2: 503.84"));
        // The overdue IOU is not on the open tab.
        assertTrue(shows("￥1000.0") && shows("￥2000.0") && !shows("￥300.0"));
        d.steps("tap 逾期中", "wait 500");
        // The overdue tab totals only the overdue IOU, and shows 10 days.
        assertTrue(shows("txt_content1: 303.3") && shows("txt_content2: 10") && shows("txt_content: 已逾期10天"));
        // The search uses the weekly IOU's number, taken from the API.
        d.steps("tap 待还款", "wait 500", "type edit_content " + info(b, weekly).get("no").getAsString());
        ((TextView) d.find("edit_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle();
        assertTrue(shows("￥2000.0") && !shows("￥1000.0"));
    }

    @Test
    public void detailShowsTheLendersButtonsPerState() throws Exception {
        iou(100000, 0);
        Api.post(b, "WRITEOFF_REQ", "id", iou(50000, 0), "paypwd", "123456", "ctt", "现金", "all", "1");
        Api.post(b, "COMPLAINT", "id", iou(30000, 0), "ctt", "金额有误");
        openList(A);
        d.steps("tap ￥1000.0", "wait 500");
        // An active IOU gives the lender extend and write-off buttons, and no complaint entry.
        assertTrue(shows("txt_name: 已借给李四") && shows("btn1: 展期") && shows("btn2: 立即销账") && d.find("txt_tousu") == null);
        // The write-off screen names the borrower, not the lender himself.
        d.steps("tap btn2");
        // 1008.22 is the principal plus 30 days' interest, matching 1000 × 10% × 30/365 = 8.22.
        assertTrue(d.top() instanceof XiaozhangActivity && shows("txt_name: 李四") && shows("￥1008.22"));
        // Its agreement page opens with the token, so over https.
        d.steps("tap txt_web");
        assertTrue(d.top().getIntent().getBundleExtra("TAG_BUNDLE").getString("C_FLAG").startsWith("https://"));
        d.steps("back", "back", "back", "tap ￥500.0", "wait 500");
        // With a write-off request pending, the lender gets confirm-write-off and extend.
        assertTrue(shows("btn1: 确认销账") && shows("btn2: 立即展期"));
        d.steps("back", "tap ￥300.0", "wait 500", "tap btn1");
        // An IOU under complaint refuses extension with a toast.
        assertEquals("当前订单为争议状态，无法展期", d.lastToast());
    }

    @Test
    public void instalmentDetailShowsTheNextInstalmentAndEachOne() throws Exception {
        String id = iou(200000, 4);
        repaid(id, "0");
        openList(B);
        d.steps("tap ￥2000.0", "wait 500");
        // With one weekly instalment repaid, the next is the second (2/4), due 14 days from now.
        assertTrue(shows(": 还款日期 " + LocalDate.now().plusDays(14)) && shows(": 查看 2/4 期") && shows("btn1: 立即还款"));
        d.steps("tap kv_three");
        String s = d.screenText();
        assertTrue(s.contains(LocalDate.now().plusDays(28) + "") && s.contains("txt_lixi: 应收利息15.36元"));
        // Counts occurrences by splitting, which is right as long as the marker is not the last
        // text on the screen.
        assertEquals(1, s.split("txt_sign: 已还款").length - 1);
        assertEquals(3, s.split("txt_sign: 待还款").length - 1);
        // With three of the four repaid, the last one is still due.
        repaid(id, "0");
        repaid(id, "0");
        d.steps("back", "back", "tap ￥2000.0", "wait 500");
        // After three repayments the detail shows the last instalment, 4/4, due at day 28.
        assertTrue(shows(": 还款日期 " + LocalDate.now().plusDays(28)) && shows(": 查看 4/4 期"));
    }

    @Test
    public void planPreviewCountsWeeksFromTheIousDate() throws Exception {
        // The unsigned IOU is moved three days into the past, so instalments fall at days 7 to 28
        // of its date: 4 to 25 days from now.
        d.server.passDays(create(200000, 4), 3);
        login(A);
        d.steps("tap img1", "wait 500", "tap 出借", "wait 500", "tap lly_click", "wait 500", "tap lly_click");
        assertTrue(shows(": " + LocalDate.now().plusDays(4)) && shows(": " + LocalDate.now().plusDays(25)));
        // A plan counted from today would show day 7; it must not be there.
        assertFalse(shows(": " + LocalDate.now().plusDays(7)));
    }

    @Test
    public void historyListsEachRepayment() throws Exception {
        String id = iou(100000, 0);
        repaid(id, "1");
        openList(B);
        d.steps("tap 已还款", "wait 500", "tap ￥1000.0", "wait 500");
        assertTrue(shows("btn1: 已结清"));
        d.steps("tap hy_header_right_txt", "wait 500");
        // The history splits 1008.22 into 1000.0 principal and 8.22 interest, at the due date 30
        // days out.
        assertTrue(shows("txt_money: ￥1008.22") && shows(": ￥1000.0") && shows(": ￥8.22") && shows(": " + LocalDate.now().plusDays(30)));
    }

    @Test
    public void borrowerRepaysTheCurrentInstalment() throws Exception {
        String id = iou(200000, 4);
        openList(B);
        d.steps("tap ￥2000.0", "wait 500", "tap 立即还款");
        assertTrue(shows("txt_title: 还款") && shows("txt_total: 全部还款(剩余)"));
        d.steps("tap 立即还款(当前)");
        // 503.84 is a quarter of the weekly IOU's 2015.36.
        assertTrue(d.top() instanceof RepaymentActivity && shows(": 503.84"));
        d.step("tap txt_commit");
        pay("111111");
        // A wrong payment password is refused, and the commit must be tapped again before the
        // keypad reappears.
        assertEquals("交易密码错误", d.lastToast());
        d.step("tap txt_commit");
        pay("123456");
        assertEquals("还款成功申请提交成功，待确认", d.lastToast());
        assertTrue(d.top() instanceof DebitListActivity);
        // After B's request the backend's stat field for the IOU becomes "16", and the detail then
        // waits for A.
        assertEquals("16", info(a, id).get("stat").getAsString());
        d.steps("tap ￥2000.0", "wait 500");
        assertTrue(shows("btn1: 等待对方操作"));
    }

    /** Runs src/start/steps/manage-ious.txt: both set up, A lends B three IOUs; B repays, A confirms, extends one, writes one off;
     * forty days on, the extended one is overdue. */
    @Test
    public void stepsFileRepayConfirmExtendWriteOff() throws Exception {
        // The steps file sets up users and IOUs itself, so setUp left a and b unset.
        d.launch();
        String settledTab = "", before = "";
        for (String l : Files.readAllLines(Paths.get("src/start/steps/manage-ious.txt"), java.nio.charset.StandardCharsets.UTF_8)) {
            // Before a pass step runs, the screen and the log so far are kept; if there are
            // several pass lines, the last one wins.
            if (l.startsWith("pass")) {
                settledTab = d.screenText();
                before = log.toString("UTF-8");
            }
            // Blank lines and lines starting with # are skipped; each other line is trimmed and
            // run as one Driver step.
            if (!l.trim().isEmpty() && !l.startsWith("#")) d.step(l.trim());
        }
        // B was asked for principal and interest; B's list then holds both settled IOUs (1008.22 + 302.47).
        assertTrue(before.substring(before.indexOf("== RepaymentActivity")).contains(": 1008.22\n"));
        // 1310.69 = 1008.22 + 302.47, the two settled IOUs; the 500 IOU is the one extended, so it
        // is not listed.
        assertTrue(settledTab.contains("txt_content1: 1310.69") && settledTab.contains("￥1000.0") && settledTab.contains("￥300.0")
                && !settledTab.contains("￥500.0"));
        // Forty days on, the IOU extended to day 31 is nine days overdue, in B's list and in the overdue check.
        String later = log.toString("UTF-8").substring(before.length());
        assertTrue(later.contains("txt_content: 已逾期9天") && later.contains(": 信而签历史最大逾期天数9天"));
        // Tokens are fetched by password login here, because setUp skipped registration for this
        // test.
        a = Api.post(null, "LOGINPWD", "mpno", A, "password", "abc12345").getAsJsonObject("data").get("token").getAsString();
        b = Api.post(null, "LOGINPWD", "mpno", B, "password", "abc12345").getAsJsonObject("data").get("token").getAsString();
        String settled = Api.post(a, "LST1", "type", "0", "p", "0", "asc", "1").get("data").toString();
        assertTrue(settled.contains("\"cash\":\"100000\"") && settled.contains("\"cash\":\"30000\""));
        // The first entry of LST2 page 0 is taken as the extended IOU.
        String extended = Api.post(a, "LST2", "type", "0", "p", "0").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(Api.post(b, "MSGLST", "type", "1", "p", "0").toString().contains("张三已为您销账（自愿放弃债权）"));
        JsonObject e = info(a, extended);
        // The extended IOU's stat is "6" and its due date has moved with the 40 days passed.
        assertEquals("6", e.get("stat").getAsString());
        // Due at day 31, viewed 40 days on: now plus (31 − 40) = nine days ago.
        assertEquals(LocalDate.now().plusDays(31 - 40).toString(), e.get("date1").getAsString());
    }

    @Test
    public void agreementAndComplaintOpenTheirScreens() throws Exception {
        iou(100000, 0);
        openList(B);
        d.steps("tap ￥1000.0", "wait 500", "tap 查看协议");
        // 查看协议 opens the agreement as a PDF screen, and 投诉 opens the complaint form.
        assertTrue(d.top() instanceof PDFActivity);
        d.steps("back", "tap 投诉");
        assertTrue(d.top() instanceof TousuActivity);
    }
}

/*
 * End-to-end Robolectric tests of the friend screens, the contact pickers, and the overdue and
 * credit-report checks, each starting from a new Driver. Helpers register users and build
 * friendships, real-name data and loans over Api calls first. Only then does login drive the login
 * form, so the app loads state that already exists. Some tests change server state while a screen
 * is open, to check what that screen shows without a refresh. Screen results are read through
 * Driver's screenText, lastToast, top and lastOutside, and server results are read back over Api.
 */
package com.hl.xinerqian;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hl.xinerqian.Bean.DiscreditBean;
import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Dialog.JiekuanShareDialog;
import com.hl.xinerqian.UI.Auth.Center.EmeContactActivity;
import com.hl.xinerqian.UI.DiscreditReportActivity;
import com.hl.xinerqian.UI.Friend.FriendChatInfoActivity;
import com.hl.xinerqian.UI.Friend.FriendInfoActivity;
import com.hl.xinerqian.UI.Friend.FriendListActivity;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.Unuse.UnuseFriendInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Friend jobs and credit checks, run from the start with the other users set up over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendTest {
    /**
     * Every user shares PWD, and the four phones are distinct, so one test can register up to four
     * accounts.
     */
    static final String A = "13800000001", B = "13800000002", C = "13800000003", D = "13800000004", PWD = "abc12345";
    /**
     * A fresh Driver is built before each test and stopped after it; its server field supplies SMS
     * codes and test data.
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

    /** Registers a user over HTTP; a nickname, when given, is the name friends see. */
    private String user(String phone, String nickname) throws Exception {
        // Api.register returns the token that every later Api.post for this user needs.
        String t = Api.register(d, phone, PWD);
        // Without a nickname, friend screens show the real name set by ready instead, as with 王五
        // in the profile test.
        if (nickname != null) Api.post(t, "CHGNICKNAME", "nickname", nickname);
        return t;
    }

    /** Starts the app and logs in through the login screen. */
    private void login(String phone) throws Exception {
        d.launch();
        // Waits 3500 ms after launch before typing into the login fields.
        d.waitMs(3500);
        d.steps("type edit_phone " + phone, "type edit_pwd " + PWD, "tap btn_login");
    }

    /** x asks y (phone) to be friends and y agrees; returns the id of x's first friendship. */
    private String befriend(String x, String y, String phone) throws Exception {
        Api.post(x, "FRIENDADD", "mpno", phone);
        // Takes entry 0 of y's request list, so x's request must be y's newest or only pending
        // one; FRIENDPOK with that id and no 0 is the acceptance the tests rely on.
        String id = Api.post(y, "FRIENDADDLIST").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Api.post(y, "FRIENDPOK", "id", id, "no", "0");
        // Returns entry 0 of x's own friendship list, not y's request id; tests later pass it to
        // FRIENDDEL and AUTH_REQ.
        return firstFriendship(x);
    }

    private String firstFriendship(String t) throws Exception {
        return Api.post(t, "FRIENDPS").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    private String userId(String t) throws Exception {
        // data.id from PIF is the user id that FriendChatInfoActivity is opened with as C_FLAG.
        return Api.post(t, "PIF").getAsJsonObject("data").get("id").getAsString();
    }

    /** A with the friends 张三 (B), Alice (C) and 王五 (D), made in that order, logged in. */
    private void loginWithThreeFriends() throws Exception {
        String a = user(A, null);
        // A accepts each time, so each new request is the one at entry 0 of A's list when befriend
        // reads it.
        befriend(user(B, "张三"), a, A);
        befriend(user(C, "Alice"), a, A);
        befriend(user(D, "王五"), a, A);
        // Login comes last, so the friend list loads all three friends at once.
        login(A);
    }

    /** Real name, CFCA authorisation and hand seal, which lending and signing need. */
    private void ready(String t, String phone, String name, String idno) throws Exception {
        // Each code is requested before lastSmsCode reads it, so REALNAMESMSCODE must come before
        // REALNAME, and AUTHSMS before AUTHORIZE.
        Api.post(t, "REALNAMESMSCODE", "mpno", phone);
        // The pay password 123456 set here is the one IOUCREAT and IOUOK send later.
        Api.post(t, "REALNAME", "paypwd", "123456", "name", name, "idno", idno, "bankid", "6222020200112233445",
                "mpno", phone, "code", d.server.lastSmsCode(phone));
        Api.post(t, "AUTHSMS");
        Api.post(t, "AUTHORIZE", "mail", phone + "@example.com", "code", d.server.lastSmsCode(phone));
        Api.upload(t, "SEALSET", "img", new byte[]{1, 2, 3});
    }

    /** A (李雷) lends 1000.00 to B (王五), due ten days ago and not repaid; returns both tokens. */
    private String[] overdueLoan() throws Exception {
        // Neither user has a nickname, so friend screens show B by the real name 王五.
        String a = user(A, null), b = user(B, null);
        ready(a, A, "李雷", "110101199001010015");
        ready(b, B, "王五", "110101198506150027");
        LocalDate now = LocalDate.now();
        // cash is in fen: 100000 is the 1000.00 that the profile reads back as 1000.0. The term
        // runs from 40 days ago to 10 days ago at rate 0, so the loan is already 10 days past due,
        // the figure the overdue report shows.
        String id = Api.post(a, "IOUCREAT", "type", "1", "name", "王五", "cash", "100000", "rate", "0", "usage", "1",
                "date0", now.minusDays(40).toString(), "date1", now.minusDays(10).toString(), "paypwd", "123456")
                .get("data").getAsString();
        // B confirms with the pay password set in ready; the profile and overdue tests read this
        // loan as B's.
        Api.post(b, "IOUOK", "id", id, "paypwd", "123456");
        return new String[]{a, b};
    }

    /** The latest request the endpoint lists for the user of token t came from A and is unanswered. */
    private void assertPendingFromA(String t, String endpoint) throws Exception {
        // Entry 0 is taken as the latest; uif.mpno is the asker's phone. After an agree and a
        // refuse, the same lists show stat 1 and 2.
        JsonObject req = Api.post(t, endpoint).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(A, req.getAsJsonObject("uif").get("mpno").getAsString());
        assertEquals("0", req.get("stat").getAsString());
    }

    /** Puts a finger down on v at a fraction of its height. */
    private void touch(View v, float fractionY) {
        // Down time and event time are both now, on the uptime clock MotionEvent uses.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() * fractionY;
        // Only ACTION_DOWN is sent, at the horizontal centre, with no UP, so the tests expect the
        // view to react to the press alone.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void addFriendByPhoneReachesTheOtherUserAndRefreshesTheList() throws Exception {
        // B and C are registered before A; only C gets a nickname, and only C becomes A's friend
        // here.
        String b = user(B, null), c = user(C, "张三");
        String a = user(A, null);
        login(A);
        d.step("tap 好友");
        befriend(c, a, A); // made elsewhere while the list shows
        // The open list is not reloaded by the server change alone, so 张三 stays absent until the
        // add flow returns to MainActivity.
        assertFalse(d.screenText().contains("张三"));
        // Adds B by phone from the contact screen; txt_ensure confirms the request.
        d.steps("tap lly_addcontact", "tap nav_add", "type edit_phone " + B, "tap btn_add", "tap txt_ensure");
        assertEquals("好友申请添加成功", d.lastToast());
        assertTrue(d.top() instanceof MainActivity);
        // Back on MainActivity the list has been reloaded and now shows the friendship with C made
        // earlier.
        assertTrue(d.screenText().contains("tv_contact_name: 张三"));
        assertPendingFromA(b, "FRIENDADDLIST");
    }

    @Test
    public void invitingAPhoneContactOpensAnSms() throws Exception {
        // Device contacts are added before the app starts, one of them with a spaced +86 number.
        d.step("contact 王五 13800000007");
        d.step("contact Alice +86 138 0000 0008");
        user(A, null);
        login(A);
        d.steps("tap 好友", "tap lly_addcontact");
        String s = d.screenText();
        // Alice sorts before 王五 (pinyin wang), and 王五 sits under the W index header.
        assertTrue(s.indexOf("Alice") < s.indexOf("王五") && s.contains("tv_index: W"));
        // 13800000007 belongs to no registered user, so tapping it asks to invite, and confirming
        // hands an SMS intent out of the app.
        d.steps("tap 王五", "tap txt_ensure");
        Intent sms = d.lastOutside();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000007", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("下载地址"));
    }

    @Test
    public void contactPickerReturnsTheMobileNumber() throws Exception {
        // One mobile with a +86 prefix and spaces, and one landline.
        d.step("contact Alice +86 138 0000 0008");
        d.step("contact 王五 010-12345678");
        user(A, null);
        login(A);
        d.open(EmeContactActivity.class, null);
        // The search wang matches 王五 by pinyin and hides Alice.
        d.steps("tap txt_fatherphone", "type edit_search wang");
        assertFalse(d.screenText().contains("Alice"));
        d.steps("tap 王五");
        // 010-12345678 is not accepted as a mobile number, so picking it gives a toast and the
        // picker stays open.
        assertEquals("请选择正确的电话号码", d.lastToast());
        // Clearing the search brings Alice back; her +86 138 0000 0008 comes back into
        // txt_fatherphone as 13800000008, with the prefix and spaces dropped.
        d.steps("type edit_search", "tap Alice");
        assertTrue(d.top() instanceof EmeContactActivity);
        assertTrue(d.screenText().contains("txt_fatherphone: 13800000008"));
    }

    @Test
    public void friendListSortsByPinyinAndSearches() throws Exception {
        // The friends were made in the order 张三, Alice, 王五 but appear by pinyin: Alice, wang,
        // zhang.
        loginWithThreeFriends();
        d.step("tap 好友");
        String s = d.screenText();
        assertTrue(s.indexOf("Alice") < s.indexOf("王五") && s.indexOf("王五") < s.indexOf("张三"));
        assertTrue(s.contains("tv_index: W"));
        // No name matches xyz, so the empty-search text shows.
        d.step("type edit_search xyz");
        assertTrue(d.screenText().contains("没有搜索到好友哦"));
        // wang finds 王五 by pinyin, and the profile that opens holds D's phone.
        d.steps("type edit_search wang", "tap 王五");
        assertTrue(d.top() instanceof FriendInfoActivity);
        assertTrue(d.screenText().contains("txt_phone: " + D));
        // A refresh shows the whole list again with the search text kept; the tapped row opens.
        d.steps("back", "pull refreshLayout", "tap Alice");
        // Alice's profile shows C's phone, so the row tapped after the refresh maps to the right
        // friend.
        assertTrue(d.screenText().contains("txt_phone: " + C));
    }

    @Test
    public void jurFlaggedAccountOpensTheOldProfileWhichDeletesTheFriend() throws Exception {
        String a = user(A, null);
        befriend(user(B, "张三"), a, A);
        // Sets A's jur value on the server before login; with it, a friend row opens
        // UnuseFriendInfoActivity rather than FriendInfoActivity.
        d.server.setJur(A, "2147483648");
        login(A);
        d.steps("tap 好友", "tap 张三");
        assertTrue(d.top() instanceof UnuseFriendInfoActivity);
        assertTrue(d.screenText().contains("txt_phone: " + B));
        // Deleting from the header menu returns to MainActivity, drops 张三 from the list and
        // empties A's friendship list on the server.
        d.steps("tap hy_header_right", "tap 删除好友");
        assertEquals("好友删除成功", d.lastToast());
        assertTrue(d.top() instanceof MainActivity);
        assertFalse(d.screenText().contains("张三"));
        assertEquals(0, Api.post(a, "FRIENDPS").getAsJsonArray("data").size());
    }

    @Test
    public void friendProfileShowsLoanRecordOverduesAndCalls() throws Exception {
        String[] ab = overdueLoan();
        // ab[0] is A and ab[1] is B; A asks B to be friends after the loan already exists.
        befriend(ab[0], ab[1], B);
        login(A);
        d.steps("tap 好友", "tap 王五");
        String s = d.screenText();
        // B went through ready, so the profile shows 已实名.
        assertTrue(s.contains("txt_sign: 已实名"));
        // 100000 fen shows as 1000.0 borrowed in one loan, and the same amount and count show
        // again as overdue, because the due date was ten days ago.
        assertTrue(s.contains("txt_dangqianjieru: 1000.0") && s.contains("txt_jierubishu: 1"));
        assertTrue(s.contains("txt_dangqianyuqijieru: 1000.0") && s.contains("txt_dangqianyuqijiechu: 1"));
        // Calling asks for confirmation, then sends a dial intent with B's number out of the app.
        d.steps("tap img_call", "tap txt_ensure");
        assertEquals(Intent.ACTION_DIAL, d.lastOutside().getAction());
        assertEquals("tel:" + B, d.lastOutside().getDataString());
    }

    @Test
    public void profileOfAFriendWhoLeftSaysSo() throws Exception {
        String a = user(A, null), b = user(B, "王五");
        // id is A's friendship id; B deletes with it after A's list is on screen, so 王五 is still
        // shown when tapped.
        String id = befriend(a, b, B);
        login(A);
        d.step("tap 好友");
        Api.post(b, "FRIENDDEL", "id", id);
        d.step("tap 王五");
        assertTrue(d.top() instanceof FriendInfoActivity);
        assertTrue(d.screenText().contains("好友不存在"));
    }

    @Test
    public void askingForTheReportReachesTheOwner() throws Exception {
        String a = user(A, null), b = user(B, "王五");
        befriend(a, b, B);
        login(A);
        // From B's profile, A opens the credit report and asks for access; the button then shows
        // that it waits on B.
        d.steps("tap 好友", "tap 王五", "tap 信用报告", "tap txt_shenqing", "tap txt_ensure");
        assertEquals("申请授权成功", d.lastToast());
        assertTrue(d.screenText().contains("txt_shenqing: 等待对方处理"));
        // The request sits unanswered in B's AUTH_LST and came from A.
        assertPendingFromA(b, "AUTH_LST");
    }

    @Test
    public void overdueCheckByPhone() throws Exception {
        // A lends to B, so only B is overdue.
        overdueLoan();
        login(A);
        d.step("tap 发现");
        // The Discover tab stores its entries with LitePal, and row id 1 holds 逾期查询.
        assertEquals("逾期查询", DataSupport.find(DiscreditBean.class, 1).getTitle());
        d.steps("tap lly_click", "type edit_phone " + A, "tap btn");
        // A is the lender and owes nothing, so only a toast shows.
        assertEquals("当前用户无逾期情况", d.lastToast());
        d.steps("type edit_phone " + B, "tap btn");
        assertTrue(d.top() instanceof DiscreditReportActivity);
        String s = d.screenText();
        // B's report shows the real name and 10 days as the largest overdue. The ID
        // 110101198506150027 is masked: the first four and last four digits stay, and the ten
        // between become asterisks.
        assertTrue(s.contains("王五") && s.contains("信而签历史最大逾期天数10天") && s.contains("1101**********0027"));
    }

    @Test
    public void friendListScreenIndexesAndOpensTheTappedFriend() throws Exception {
        loginWithThreeFriends();
        // Opened directly with no bundle, as the plain friend list.
        d.open(FriendListActivity.class, null);
        // 25.5/27 of the height is the middle of the 26th of 27 equal bands on the index bar; the
        // test expects that band to pick Z.
        touch(d.find("index_main"), 25.5f / 27);
        assertTrue(d.screenText().contains("txt_index: Z"));
        d.step("tap 王五");
        assertTrue(d.top() instanceof FriendInfoActivity);
        assertTrue(d.screenText().contains("txt_phone: " + D));
        Bundle share = new Bundle();
        share.putString("C_FLAG", "jiekuan");
        share.putParcelable("C_FLAG2", new MainJietiaoBean());
        // With C_FLAG jiekuan and a MainJietiaoBean in C_FLAG2, the same screen opens for sharing
        // an IOU, so tapping a friend shows JiekuanShareDialog instead of a profile.
        d.open(FriendListActivity.class, share);
        d.step("tap Alice");
        assertTrue(d.dialog() instanceof JiekuanShareDialog);
    }

    @Test
    public void friendRequestsAndReportRequestsAreAnswered() throws Exception {
        // A (李雷) asks B before login; C (张三) becomes B's friend and asks for B's report with C's
        // own friendship id.
        String a = user(A, "李雷"), b = user(B, null), c = user(C, "张三");
        Api.post(a, "FRIENDADD", "mpno", B);
        String ca = befriend(c, b, B);
        Api.post(c, "AUTH_REQ", "auth", "1", "id", ca);
        login(B);
        // B agrees to A's request on the new-friends screen, and the list then shows 李雷.
        d.steps("tap 好友", "tap nav_newfriend", "tap 李雷", "tap 同意");
        assertEquals("操作成功", d.lastToast());
        assertTrue(d.screenText().contains("tv_contact_name: 李雷"));
        // A's report request needs A's friendship with B, which exists only after B agreed, so it
        // is sent at this point.
        Api.post(a, "AUTH_REQ", "auth", "1", "id", firstFriendship(a));
        Bundle chat = new Bundle();
        // The chat info screen takes the asker's user id in C_FLAG and chat in C_FLAG2.
        chat.putString("C_FLAG", userId(a));
        chat.putString("C_FLAG2", "chat");
        d.open(FriendChatInfoActivity.class, chat);
        d.steps("tap txt_agree", "tap txt_ensure");
        assertTrue(d.screenText().contains("txt_status: 已处理当前申请"));
        // The same bundle, with only C_FLAG changed to C's id, opens C's request, which B refuses.
        chat.putString("C_FLAG", userId(c));
        d.open(FriendChatInfoActivity.class, chat);
        d.steps("tap txt_refuse", "tap txt_ensure");
        assertTrue(d.screenText().contains("txt_status: 已处理当前申请"));
        String stats = Api.post(b, "AUTH_LST").getAsJsonArray("data").toString();
        // After one agree and one refuse, the list holds both stat 1 and stat 2.
        assertTrue(stats.contains("\"stat\":\"1\"") && stats.contains("\"stat\":\"2\""));
    }
}

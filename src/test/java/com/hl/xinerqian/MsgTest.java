/*
 * Drives the app's message screens under Robolectric through a Driver, while other users act over
 * Api calls against the Driver's server. Each test registers A and B in setUp and builds server
 * state over the API: friend requests, signed IOUs, complaints and report requests. It then logs B
 * in through the login screen and checks the message badge, list rows, the screens opened by
 * simulated notifications, and the push state. Server state is built before login() so that the
 * badge counts it on arrival. Only the last badge check sends a request after login, followed by a
 * broadcast.
 */
package com.hl.xinerqian;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Msg.MsgFriendActivity;
import com.hl.xinerqian.UI.Msg.MsgSHouquanActivity;
import com.hl.xinerqian.UI.Msg.OsMsgActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hy.frame.common.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import cn.jpush.android.api.JPushInterface;
import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message and push jobs: user B on the phone, user A (and others) on their own phones over the
 * API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MsgTest {
    /**
     * These are the phone numbers the accounts log in with. PWD is used both as the login password
     * and, in verified() and iou(), as the pay password.
     */
    private static final String A = "13800000001", B = "13800000002", PWD = "123456";
    private Driver d;
    /**
     * These are the tokens returned by Api.register. Passing one as Api.post's first argument
     * makes the call as that user.
     */
    private String a, b;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
        a = Api.register(d, A, PWD);
        b = Api.register(d, B, PWD);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** B logs in on the phone, from the start. */
    private void login() throws Exception {
        // The wait of 3500 ms lets the splash screen hand over to the login screen before the
        // fields are typed, as StartTest also relies on.
        d.launch();
        d.waitMs(3500);
        d.steps("type edit_phone " + B, "type edit_pwd " + PWD, "tap btn_login");
    }

    /** n other users ask B to be friends, each leaving B a system message. */
    private void strangersAsk(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // The %04d pads i to four digits, so n = 11 registers 13900000000 through 13900000010.
            // Each new user's token is used once, to send B a friend request.
            Api.post(Api.register(d, String.format("1390000%04d", i), PWD), "FRIENDADD", "mpno", B);
        }
    }

    /** A asks, B agrees over the API; returns the friendship's id on A's side. */
    private String friends() throws Exception {
        Api.post(a, "FRIENDADD", "mpno", B);
        // B accepts the first entry of its pending list with no = 0. That is A's request only when
        // no other request is pending.
        Api.post(b, "FRIENDPOK", "id", first(Api.post(b, "FRIENDADDLIST")), "no", "0");
        // The id returned is the first entry of A's friend list after B agrees.
        return first(Api.post(a, "FRIENDPS"));
    }

    private static String first(JsonObject answer) {
        // This reads data[0].id from the answer, so an empty data array throws instead of
        // returning.
        return answer.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Each SMS code is read right after the request that sends it. That makes lastSmsCode return
     * the real-name code for REALNAME and the newer authorisation code for AUTHORIZE.
     */
    private void verified(String token, String phone, String name, String idno) throws Exception {
        Api.post(token, "REALNAMESMSCODE", "mpno", phone);
        Api.post(token, "REALNAME", "name", name, "idno", idno, "bankid", "6222020200112233445", "mpno", phone,
                "code", d.server.lastSmsCode(phone), "paypwd", PWD);
        Api.post(token, "AUTHSMS");
        Api.post(token, "AUTHORIZE", "mail", phone + "@example.com", "code", d.server.lastSmsCode(phone));
        Api.upload(token, "SEALSET", "img", new byte[]{1, 2, 3});
    }

    /** B lends 1000 to A (张三): B writes the IOU, A signs it. Returns the IOU's id. */
    private String iou() throws Exception {
        verified(a, A, "张三", "110101199003070011");
        verified(b, B, "李四", "110101198506150027");
        // The loan runs from today to 30 days later, and the IOU id is read from the answer's data
        // field.
        String id = Api.post(b, "IOUCREAT", "type", "1", "name", "张三", "cash", "100000", "rate", "10",
                "date0", LocalDate.now().toString(), "date1", LocalDate.now().plusDays(30).toString(), "paypwd", PWD)
                .get("data").getAsString();
        // A signing with the pay password is what leaves B the "signed" IOU message.
        Api.post(a, "IOUOK", "id", id, "paypwd", PWD);
        return id;
    }

    private int rows() {
        // The main screen's list has the id recycler and other screens use recyclerView. The count
        // is of adapter items, so it includes rows loaded but off screen.
        return ((RecyclerView) d.find(d.top() instanceof MainActivity ? "recycler" : "recyclerView")).getAdapter().getItemCount();
    }

    @Test
    public void messagesTabPagesMessagesAndReadingOneDropsTheBadge() throws Exception {
        strangersAsk(11);
        String id = iou();
        Api.post(a, "COMPLAINT", "id", id, "ctt", "金额不对");
        login();
        assertTrue(d.screenText().contains("txt_msgnum: 13")); // 11 system + signed + complaint

        d.step("tap 消息"); // IOU messages: the signed IOU, not the complaint, which its rows can't open
        String today = LocalDate.now().toString();
        assertTrue(d.screenText().contains("txt_content: 张三已签署您发起的借条"));
        assertTrue(d.screenText().contains(today + " "));
        // Only the signed IOU is listed here; the complaint appears under 交易消息.
        assertEquals(1, rows());
        d.step("tap 张三已签署您发起的借条");
        assertTrue(d.top() instanceof Debit_DetailActivity);
        d.step("back");
        // Opening the signed IOU message lowers the badge from 13 to 12.
        assertTrue(d.screenText().contains("txt_msgnum: 12"));

        d.step("tap 交易消息");
        assertTrue(d.screenText().contains("投诉了借条"));
        d.step("tap 系统消息");
        // Of the 11 friend-request messages, the first load shows a page of 10, and loading more
        // brings the count to 11.
        assertEquals(10, rows());
        assertTrue(d.screenText().contains(": " + today + "\n"));
        d.step("more refresh");
        assertEquals(11, rows());
    }

    @Test
    public void friendRequestAcceptedInMessagesTabMakesBothFriends() throws Exception {
        Api.post(a, "FRIENDADD", "mpno", B);
        login();
        d.steps("tap 消息", "tap 新的朋友", "tap " + A, "tap 同意");
        // The row's status switches to agreed, and both friend lists are then checked over the
        // API.
        assertTrue(d.screenText().contains(": 已同意"));
        assertTrue(Api.post(a, "FRIENDPS").toString().contains(B));
        assertTrue(Api.post(b, "FRIENDPS").toString().contains(A));
    }

    @Test
    public void reportRequestGrantedInMessagesTabAnswersTheFriend() throws Exception {
        // A asks to see B's credit report, using the friendship id from A's side.
        Api.post(a, "AUTH_REQ", "auth", "1", "id", friends());
        login();
        d.steps("tap 消息", "tap 授权申请", "tap " + A, "tap 同意");
        assertTrue(d.screenText().contains(": 已同意"));
        // The answer reaches A as a message in A's own list, type 0, page 0.
        assertTrue(Api.post(a, "MSGLST", "type", "0", "p", "0").toString().contains("已同意您查看信用报告的申请"));
    }

    @Test
    public void officialMessagesPageFromTheirNotification() throws Exception {
        strangersAsk(11);
        login();
        d.step("push 10 0 0");
        assertTrue(d.top() instanceof OsMsgActivity);
        // The notification opens the official message list with its first page of 10 of the 11
        // messages.
        assertEquals(10, rows());
        d.step("more refreshLayout");
        assertEquals(11, rows());
        d.step("more refreshLayout");
        // A further load finds nothing, shows the toast and leaves the 11 rows as they are.
        assertEquals("没有更多数据哦", d.lastToast());
        assertEquals(11, rows());
    }

    @Test
    public void friendRequestsFromTheirNotificationLoadMoreWithoutRepeating() throws Exception {
        Api.post(a, "FRIENDADD", "mpno", B);
        login();
        d.step("push 40 1 0");
        assertTrue(d.top() instanceof MsgFriendActivity);
        d.step("more refreshLayout");
        // Loading more on a one-request list must not append the same request again.
        assertEquals(1, rows());
        assertTrue(d.screenText().contains(": " + A));
    }

    @Test
    public void openedNotificationsOpenTheScreenTheirPtNames() throws Exception {
        String id = iou();
        Api.post(a, "AUTH_REQ", "auth", "1", "id", friends());
        login();
        assertTrue(d.screenText().contains("txt_msgnum: 3")); // A asked to be friends, to see the report; A signed

        d.step("push 20 3 " + id);
        assertTrue(d.top() instanceof Debit_DetailActivity);
        // The IOU id carried by the notification reaches the detail screen's bundle under C_FLAG.
        assertEquals(id, ((BaseActivity) d.top()).getBundle().getString("C_FLAG"));
        assertTrue(d.screenText().contains("张三"));
        d.steps("back", "push 40 1 0");
        assertTrue(d.top() instanceof MsgFriendActivity);
        // The friend request was already accepted inside friends(), so its row shows agreed.
        assertTrue(d.screenText().contains(": 已同意"));
        d.steps("back", "push 50 0 0");
        assertTrue(d.top() instanceof MsgSHouquanActivity);
        // The report request is still pending, so its row offers handling.
        assertTrue(d.screenText().contains(": 点击处理"));
        d.step("back");

        // A notification arriving refreshes the badge.
        Api.post(Api.register(d, "13900000000", PWD), "FRIENDADD", "mpno", B);
        // The JPush notification-received broadcast goes to the app's own package, and settle()
        // lets it be handled. The new stranger's request then raises the badge from 3 to 4.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.hl.xinerqian").setPackage("com.hl.xinerqian").putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        d.settle();
        assertTrue(d.screenText().contains("txt_msgnum: 4"));
    }

    @Test
    public void logoutStopsPushAndTheNextLoginSetsTheUserAsAlias() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        login();
        d.steps("tap 我的", "tap kv_setting", "tap txt_loginout", "tap txt_ensure");
        assertTrue(d.top() instanceof LoginActivity);
        // This reads the stopped flag that JPushInterface keeps in SharedPreferences after logout.
        assertTrue(JPushInterface.isPushStopped(app));

        d.steps("type edit_phone " + B, "type edit_pwd " + PWD, "tap btn_login");
        // Logging in again clears the stopped flag.
        assertFalse(JPushInterface.isPushStopped(app));
        String userId = Api.post(b, "PIF").getAsJsonObject("data").get("id").getAsString();
        // The alias stored by setAliasAndTags must equal B's server-side user id, which is read
        // from PIF.
        assertEquals(userId, app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
    }
}

package com.hl.xinerqian;

import android.widget.ImageView;

import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.UI.TouSu.TousuLiuchenDetailActivity;
import com.hl.xinerqian.Util.PicUtil.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Complaints about an IOU: filing one with a photo, the list, the detail and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplaintTest {
    static final String LENDER = "13900000001", BORROWER = "13900000002", PWD = "abc123", PAY = "112233";
    private Driver d;

    @Before
    public void setUp() throws Exception {
        d = new Driver(System.out);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** A user with real name, e-sign authorisation and seal, as the IOU endpoints require. */
    static String verified(Driver d, String phone, String name, String idno) throws Exception {
        String t = Api.register(d, phone, PWD);
        Api.post(t, "REALNAMESMSCODE", "mpno", phone);
        Api.post(t, "REALNAME", "paypwd", PAY, "name", name, "idno", idno, "bankid", "6222020200112233445",
                "mpno", phone, "code", d.server.lastSmsCode(phone));
        Api.post(t, "AUTHSMS");
        Api.post(t, "AUTHORIZE", "mail", phone + "@mail.example", "code", d.server.lastSmsCode(phone));
        Api.upload(t, "SEALSET", "img", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return t;
    }

    /** The lender writes an IOU to the borrower, who signs it; returns the two phones' tokens and the IOU id. */
    static String[] activeIou(Driver d) throws Exception {
        String lender = verified(d, LENDER, "李四", "110101198506151230");
        String borrower = verified(d, BORROWER, "张三", "110101199003074477");
        String id = Api.post(lender, "IOUCREAT", "type", "1", "name", "张三", "cash", "100000", "rate", "10", "usage", "1",
                "date0", LocalDate.now().toString(), "date1", LocalDate.now().plusDays(30).toString(), "paypwd", PAY)
                .get("data").getAsString();
        Api.post(borrower, "IOUOK", "id", id, "paypwd", PAY);
        return new String[]{lender, borrower, id};
    }

    /** From the start: logs in as phone and opens the Me tab. */
    static void login(Driver d, String phone) throws Exception {
        d.launch();
        for (int i = 0; i < 10 && d.find("edit_phone") == null; i++) d.waitMs(500); // the splash waits 3 s after the version check
        d.steps("type edit_phone " + phone, "type edit_pwd " + PWD, "tap btn_login", "tap 我的");
    }

    @Test
    public void borrowerFilesComplaintWithPhotoSeesItAndRevokesIt() throws Exception {
        activeIou(d);
        login(d, BORROWER);
        d.steps("tap kv_jieru", "tap 李四");
        assertTrue(d.top() instanceof Debit_DetailActivity);
        d.steps("tap txt_tousu", "type edit_content 对方催收时辱骂我", "tap img_add1", "tap 拍照", "tap btn_commit");
        d.waitMs(1000);
        assertEquals("投诉成功", d.lastToast());
        // Pulling up at the end of the list finds no more; the list still reloads after the revoke.
        d.steps("back", "back", "tap kv_tousu", "drag refreshLayout 500", "tap 李四");
        assertTrue(d.screenText().contains("txt_content: 对方催收时辱骂我"));
        assertNotNull(((ImageView) d.find("img1")).getDrawable()); // the photo, served back by the backend
        assertNull(((ImageView) d.find("img2")).getDrawable());
        d.steps("tap img1");
        assertTrue(d.top() instanceof ImagePagerActivity && d.screenText().contains("1/1"));
        d.steps("back");
        d.steps("tap btn_one", "tap txt_ensure");
        assertEquals("撤销投诉成功", d.lastToast());
        assertTrue(d.screenText().contains("暂无投诉"));
        d.steps("tap 已完成");
        assertTrue(d.screenText().contains("txt_status: 已完成"));
    }

    @Test
    public void lenderOpensComplaintLogAndAsksCustomerService() throws Exception {
        String[] t = activeIou(d);
        Api.post(t[1], "COMPLAINT", "id", t[2], "ctt", "利息算错了");
        login(d, LENDER);
        d.steps("tap kv_tousu", "tap 张三", "tap nav_statuscontent");
        assertTrue(d.top() instanceof TousuLiuchenDetailActivity);
        d.show();
        d.steps("back", "tap kv_hetongnum");
        assertTrue(d.top() instanceof Debit_DetailActivity);
        d.steps("back", "tap btn_two", "tap txt_ensure");
        assertEquals("申请客服介入成功", d.lastToast());
        d.steps("tap 张三");
        assertTrue(d.screenText().contains("txt_status: 客服介入中"));
    }
}

/*
 * Robolectric tests, run with native graphics, for the loan agreement and the web screens. Unlike
 * AccountTest, setUp only builds the Driver. Each test registers or sets up its account through
 * Api and ComplaintTest's static helpers, then logs in. They check the PDF saved to external
 * storage, the link copied to the clipboard, the mail toast, the template list opening the loan
 * form, and the address and token header of each web screen.
 */
package com.hl.xinerqian;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.hl.xinerqian.UI.HeTongActivity;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hl.xinerqian.UI.Web.PDFActivity;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import start.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan agreement (PDF, link, mail), the agreement templates and the web screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgreementTest {
    /**
     * Built fresh per test but not launched in setUp; the login helpers bring up the app.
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

    @Test
    public void borrowerReadsCopiesAndMailsTheAgreement() throws Exception {
        ComplaintTest.activeIou(d);
        ComplaintTest.login(d, ComplaintTest.BORROWER);
        d.steps("tap kv_jieru", "tap 李四", "tap txt_xieyi");
        assertTrue(d.top() instanceof PDFActivity);
        // Gives the PDF download 500 ms to finish before its saved file is read.
        d.waitMs(500);
        // The PDF comes from the agreement's https host (the stand-in); pdfium can't load here, so
        // the viewer logs its load error, as it does when no error listener is set.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xinerQian").listFiles();
        // ISO-8859-1 maps each byte to one char, so the binary file's "%PDF" header compares
        // exactly.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertTrue(ShadowLog.getLogsForTag("PDFView").get(0).msg.equals("load pdf error"));
        d.steps("tap hy_header_right_txt", "tap 合同地址复制");
        ClipboardManager cm = (ClipboardManager) d.top().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be the agreement's https PDF link carrying an id parameter.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://api.app.example/index.php/iou/pdf?id="));
        d.steps("tap hy_header_right_txt", "tap 发送邮箱", "tap txt_ensure");
        assertEquals("发送成功", d.lastToast());
    }

    @Test
    public void templateListOpensTheLoanForm() throws Exception {
        Api.register(d, ComplaintTest.BORROWER, ComplaintTest.PWD);
        ComplaintTest.login(d, ComplaintTest.BORROWER);
        // Opens the template list directly with no extras instead of navigating to it.
        d.open(HeTongActivity.class, null);
        assertTrue(d.screenText().contains("txt_title: 出借"));
        d.steps("tap 出借");
        assertTrue(d.top() instanceof LoanActivity);
        assertTrue(d.screenText().contains("hy_header_title: 出借"));
    }

    @Test
    public void webScreensLoadTheUrlsTheAppBuildsWithTheToken() throws Exception {
        Api.register(d, ComplaintTest.BORROWER, ComplaintTest.PWD);
        ComplaintTest.login(d, ComplaintTest.BORROWER);
        d.steps("tap kv_problem");
        assertTrue(d.top() instanceof X5WebActivity);
        assertTrue(d.screenText().contains("hy_header_title: 常见问题"));
        assertEquals(WebConstants.NORMALPROBLEM, ((WebView) d.find("x5_webview")).getUrl());
        // The FAQ page loads over https, matching the constant above.
        assertTrue(((WebView) d.find("x5_webview")).getUrl().startsWith("https://"));
        // The authorisation centre's sample report goes with the token too, so over https.
        d.steps("back", "tap kv_renzheng");
        assertTrue(((WebView) d.find("x5_webview")).getUrl().startsWith("https://wap.lender.example/"));
        // The report is added after the authorisation screen is left and before txt_baogao is
        // tapped. Its returned sid is needed to build the expected address.
        String sid = d.server.addReport(ComplaintTest.BORROWER);
        d.steps("back", "tap txt_baogao");
        assertTrue(d.top() instanceof X5BaogaoWebActivity);
        String token = ComUtil.getUserToken(d.top());
        WebView web = (WebView) d.find("x5_webview");
        // The expected address is built with the same WebConstants call, from the sid and the
        // token stored at login.
        assertEquals(WebConstants.XinyongbaogaoMeUrl(sid, token), web.getUrl());
        // getView exposes the underlying Android WebView, whose shadow records the headers of its
        // last load. The token must go in "XEQToken".
        assertEquals(token, shadowOf((android.webkit.WebView) web.getView()).getLastAdditionalHttpHeaders().get("XEQToken"));
    }
}

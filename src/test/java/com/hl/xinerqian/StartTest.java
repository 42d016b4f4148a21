/*
 * Checks the splash-to-login path under Robolectric. Each test makes a new Driver, launches the
 * app, waits past the splash delay and inspects the top activity or dialog, and the Driver is
 * stopped afterwards.
 */
package com.hl.xinerqian;

import com.hl.xinerqian.Dialog.UpdatingDialog;
import com.hl.xinerqian.UI.GuideActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Driver;

import static org.junit.Assert.assertTrue;

/** The start job: the splash screen checks the version with the backend, then opens login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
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
    public void guideChecksVersionThenOpensLogin() throws Exception {
        d.launch();
        // settle() runs pending work so that the guide screen is on top before the 3500 ms wait
        // moves on to login.
        d.settle();
        assertTrue(d.top() instanceof GuideActivity);
        d.waitMs(3500);
        assertTrue(d.top() instanceof LoginActivity);
        assertTrue(d.screenText().contains("btn_login: 登录"));
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        // Once the server reports version code 2 as newer, the launch stops on the guide screen
        // with the update dialog instead of opening login.
        d.server.setVersion(2, "1.1.0", "修复部分问题", "http://127.0.0.1:8787/app.apk", "0");
        d.launch();
        d.waitMs(3500);
        assertTrue(d.dialog() instanceof UpdatingDialog);
        assertTrue(d.top() instanceof GuideActivity);
    }
}

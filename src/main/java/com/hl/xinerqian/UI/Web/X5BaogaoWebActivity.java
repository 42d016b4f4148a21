/*
 * Shows a web page full-screen in the X5 WebView, with no header and with the layout extended
 * under a transparent status bar. The address comes from C_FLAG and passes through
 * ComUtil.checkPath. When a user token exists, the page is loaded with that token as a cookie and
 * as an XEQToken header. Page progress goes from the WebChromeClient to a Handler that shows or
 * hides the bar. The back key walks web history before leaving, and onDestroy clears and frees the
 * view.
 */
package com.hl.xinerqian.UI.Web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.X5WebView;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public class X5BaogaoWebActivity extends BaseActivity {

    private X5WebView mX5WebView;
    private String url;
    private ProgressBar bar;
    private Handler handler;

    @Override
    public int initLayoutId() {
        return R.layout.act_baogaoweb;
    }

    @Override
    public void initView() {
        Bundle bundle = getBundle();
        hideHeader();

        // On API 21 and above, content is drawn under a transparent status bar; hideHeader above
        // removes the app header as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 透明状态栏，布局延伸到状态栏下
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Without C_FLAG, the return stops all setup, so none of the views or clients below are
        // wired.
        if (bundle != null && bundle.containsKey("C_FLAG")) {
        } else {
            finish();
            return;
        }

        url = bundle.getString("C_FLAG");
        // Every later use, including the cookie and the first load, gets the address returned by
        // checkPath.
        url = ComUtil.checkPath(context, url);

        setOnClickListener(R.id.lly_back);
        mX5WebView = getView(R.id.x5_webview);
        bar = (ProgressBar) getView(R.id.web_pbBar);
        // Created only once. The callback returns false after handling the message, so the message
        // also goes on to the Handler's own handleMessage.
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (bar != null) {
                        // For example, what = 45 shows the bar at 45, while 0 or 100 hides it.
                        if (msg.what == 0 || msg.what == 100) {
                            bar.setVisibility(View.GONE);
                        } else {
                            bar.setVisibility(View.VISIBLE);
                            bar.setProgress(msg.what);
                        }
                    }
                    return false;
                }
            });
        }

        initHardwareAccelerate();

        // Every link is loaded again in the same view. These loads use loadUrl(url) without the
        // header map, so only the cookie set below carries the token on them.
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                view.loadUrl(url);

                return true;
            }
        });
        mX5WebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int newProgress) {
                MyLog.i(newProgress + "");
                if (handler != null) {
                    handler.sendEmptyMessage(newProgress);
                }

            }
        });
        // With a token, it is set as a cookie for this address and also sent as the XEQToken
        // header on the first load.
        if (HyUtil.isNoEmpty(ComUtil.getUserToken(context))) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, ComUtil.getUserToken(context));
            Map<String, String> map = new HashMap<>();
            map.put("XEQToken", ComUtil.getUserToken(context));
            mX5WebView.loadUrl(url, map);
        } else {
            mX5WebView.loadUrl(url);
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.lly_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history; only when there is none does the activity handle
        // the key itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mX5WebView != null && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Build.VERSION.SDK is parsed as a string. Any exception is swallowed, which leaves the window
     * flags unchanged.
     */
    private void initHardwareAccelerate() {
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads about:blank before freeMemory, then nulls the field so later canGoBack checks see
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mX5WebView != null) {
            mX5WebView.clearHistory();
            mX5WebView.clearCache(true);
            mX5WebView.loadUrl("about:blank");
            mX5WebView.freeMemory();
            mX5WebView = null;
        }
    }

}

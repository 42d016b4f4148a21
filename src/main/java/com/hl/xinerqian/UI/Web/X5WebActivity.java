/*
 * Shows a web page in the X5 WebView and closes itself when navigation reaches a return address
 * derived from the launch URL. initView reads C_FLAG and the optional C_FLAG2 and C_FLAG_TITLE,
 * and passes the address through ComUtil.checkPath. It then fills key and type from the URL. The
 * WebViewClient compares each navigation with key. shouldOverrideUrlLoading returns RESULT_OK on a
 * match, and onPageStarted reacts to the req_data case according to flag. Page progress drives the
 * bar through a Handler, and onDestroy clears and frees the view.
 */
package com.hl.xinerqian.UI.Web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.Center.CreditAuthListActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.X5WebView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("Registered")
public class X5WebActivity extends BaseActivity {

    private X5WebView mX5WebView;
    private String url;
    private ProgressBar bar;
    private Handler handler;
    /**
     * flag comes from C_FLAG2 and chooses what a req_data match does; type and key are filled only
     * by the URL parsing in initView.
     */
    private String flag = "";
    private String type = "";
    private String key = "";

    @Override
    public int initLayoutId() {
        return R.layout.act_web;
    }

    @Override
    public void initView() {
        Bundle bundle = getBundle();
        if (bundle != null && bundle.containsKey("C_FLAG")) {
        } else {
            finish();
            return;
        }
        url = bundle.getString("C_FLAG");
        MyLog.e(url);

        if (bundle != null && bundle.getString("C_FLAG2") != null) {
            flag = getBundle().getString("C_FLAG2");
        }

        // A title shows the header with a back icon; otherwise the header is hidden.
        if (bundle.getString("C_FLAG_TITLE") != null) {
            setTitle(bundle.getString("C_FLAG_TITLE"));
            setHeaderLeft(R.mipmap.app_ico_back_black);
        } else {
            hideHeader();
        }

        url = ComUtil.checkPath(context, url);

        if (url.contains("?box_token")) {
            key = url.substring(0, url.indexOf("?box_token"));
        } else if (url.contains("#req_data")) {
            // type is the text between the first '#' and the next '='. For x#req_data=<URL-encoded
            // {"url_return":"y"}>, type is req_data and key is y.
            type = url.substring(url.indexOf("#") + 1, url.indexOf("=", url.indexOf("#")));

            String content = url.substring(url.indexOf("=", url.indexOf("#")) + 1, url.length());
            try {
                String decode = URLDecoder.decode(content, "utf-8");
                JSONObject jsonObject = new JSONObject(decode);
                // optString returns an empty string when url_return is missing, so key becomes
                // empty in that case.
                if (jsonObject.optString("url_return") != null) {
                    key = jsonObject.optString("url_return");
                }
                MyLog.e(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mX5WebView = getView(R.id.x5_webview);
        bar = (ProgressBar) getView(R.id.web_pbBar);
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (bar != null) {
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

        mX5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                MyLog.e("onPageFinished=" + s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Acts only when type is set and the page that starts is exactly key.
                if (HyUtil.isNoEmpty(type) && s.equals(key)) {
                    if (type.equals("req_data")) {
                        if (flag.equals("creat_jiekuan")) {
                            // 666 is handed back to the caller as the result code before closing.
                            setResult(666);
                            finish();
                        } else if (flag.equals("renzhengpay")) {
                            // finish() does not return from this method, so the next activity is
                            // still started.
                            finish();
                            startAct(CreditAuthListActivity.class);
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                MyLog.e(url);
                // Any address containing tel: goes whole to Uri.parse in callPhone and is not
                // loaded in the view.
                if (url.contains("tel:")) {
                    callPhone(url);
                } else if (url.equals(key)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    view.loadUrl(url);
                }
                // Returning true means every navigation is handled here and never by the WebView's
                // default handling.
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

    @SuppressLint("MissingPermission")
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse(phoneNum);
        intent.setData(data);
        startActivity(intent);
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

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 999 are passed through: RESULT_OK from the child becomes this
        // activity's result and closes it.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Build.VERSION.SDK is parsed as a string; any exception leaves the window flags unchanged.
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
     * about:blank is loaded before freeMemory, and the field is then nulled so no later code uses
     * the freed view.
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

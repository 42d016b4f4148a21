/*
 * Shows a web page with a progress bar and reports load failure or success to one
 * LoadResultListener. The chrome client reports each received title as error or success and hides
 * the bar at full progress, while the web view client tracks hasLoadError across a page load and
 * reports an error when the page finishes.
 */
package com.lorritor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    LoadResultListener loadListener;
    boolean hasLoadError;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor preview the bar, clients and settings are skipped.
        if(!isInEditMode()){
            progressBar = new ProgressBar(context, null,
                    android.R.attr.progressBarStyle);
            // AbsoluteLayout params place the bar at (0, 0) across the full width.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    0, 0));
            addView(progressBar);
            setWebChromeClient(new ProgressChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (loadListener != null) {
                        // A non-empty title counts as an error when it contains "error" in any
                        // case or lacks the fixed marker text; an empty title counts as success.
                        if(!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error")||!title.contains("用户协议"))){
                            hasLoadError=true;
                            loadListener.onLoadError();
                        }else{
                            hasLoadError=false;
                            loadListener.onLoadSuccess();
                        }
                    }
                }
            });
            setWebViewClient(new ProgressWebViewClient());
            WebSettings settings = getSettings();
            // Pages are always fetched from the network, bypassing the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
        }
    }

    /**
     * Replaces any previous listener; with none set, no results are reported.
     */
    public void setOnLoadError(LoadResultListener listener) {
        this.loadListener = listener;
    }

    /**
     * hasLoadError is cleared when a page starts, set by a main-frame network or HTTP error, and
     * reported when the page finishes. Success is reported only from the title check.
     */
    class ProgressWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures are ignored; only the page itself marks the load as failed.
            if (request.isForMainFrame()) {
                hasLoadError=true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                hasLoadError=true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasLoadError=false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An error can be reported twice per page, once here and once from the title check.
            if(hasLoadError && loadListener != null){
                loadListener.onLoadError();
            }
        }
    }

    public interface LoadResultListener {
        void onLoadError();
        void onLoadSuccess();
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and nothing here shows it again for later loads.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

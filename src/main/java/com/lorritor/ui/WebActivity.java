/*
 * Shows a web page in a ProgressWebView under a title; both arrive as intent extras set by
 * createIntent. The page loads only when the network is available; otherwise the error view is
 * shown at once. Load errors reported by the view show that error view, and successful loads hide
 * it after half a second. reload retries the same URL, and only when the network is up.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.util.CameraHelper;

public class WebActivity extends Activity implements ProgressWebView.LoadResultListener {
    ProgressWebView webView;
    String url;

    public static Intent createIntent(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_help);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (ProgressWebView) findViewById(R.id.wv_help);
        url = getIntent().getStringExtra("url");
        // Registered before loading, so the outcome of the first load reaches this activity.
        webView.setOnLoadError(this);
        String title = getIntent().getStringExtra("title");

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        if (CameraHelper.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            onLoadError();
        }
    }

    @Override
    public void onLoadError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess() {
        final View view = findViewById(R.id.error_view);
        // After 500 ms the error view is made invisible rather than gone, so it keeps its place in
        // the layout.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    public void reload(View view) {
        // With no network nothing happens, and the error view stays as it is.
        if (webView != null && CameraHelper.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        }
    }
}

/*
 * Shows the loan agreement page in an X5 web view and collects a handwritten signature to upload.
 * initUrl loads the URL passed as C_FLAG and relays page progress through handler to the progress
 * bar. initData posts SEALGET to fetch any saved signature image and shows it in img_back.
 * Touching that image swaps in the drawable pathView, and cancel swaps back and clears the
 * drawing. Commit saves the drawing as a PNG in the crop cache and posts it as SEALSET, and
 * success closes the screen.
 */
package com.hl.xinerqian.UI.JieKuan.Chat;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.LinePathView;
import com.hl.xinerqian.View.X5WebView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yolanda.nohttp.FileBinary;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 电子签名
 */
public class Chat_Loan_ElecSignActivity extends BaseActivity {

	/**
	 * Created once; carries web progress values (0–100) as message codes to the bar.
	 */
	private Handler handler;
	private X5WebView mX5WebView;
	private String url;
	private ProgressBar bar;

	private LinePathView pathView;
	private FrameLayout frameLayout;
	private int width;
	private LoadingDialog loadingDialog;
	private String filepath;
	private ImageView img_back;
	/**
	 * Image path returned by SEALGET, passed to displayImage in updateUI.
	 */
	private String qianmingimg;

	@Override
	public int initLayoutId() {
		return R.layout.act_chat_loan_elecsign;
	}

	@Override
	public void initView() {
		initUrl();
		initHeaderBack(R.string.title_jiekaunxieyi, 0);

		pathView = (LinePathView) getView(R.id.pathView);
		img_back = (ImageView) getView(R.id.img_back);
		setOnClickListener(R.id.btn_commit);
		frameLayout = (FrameLayout) getView(R.id.frame);
		width = getResources().getDisplayMetrics().widthPixels;
		// The signature frame is half the screen width tall, e.g. 1080 px wide gives 540 px.
		frameLayout.getLayoutParams().height = width / 2;

		setOnClickListener(R.id.txt_cancle);
		// 触摸已有的签名图片时将图片隐藏，直接进入手写签名
		img_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				img_back.setVisibility(View.GONE);
				pathView.setVisibility(View.VISIBLE);
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
	}

	/**
	 * 初始化URl
	 */
	private void initUrl() {
		// Without a URL the screen closes, and return skips the web view setup.
		if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
			finish();
			return;
		}
		url = getBundle().getString("C_FLAG");
		url = ComUtil.checkPath(context, url);
		MyLog.e("url=" + url);
		mX5WebView = (X5WebView) getView(R.id.x5_webview);
		bar = (ProgressBar) getView(R.id.web_pbBar);
		if (handler == null) {
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (bar != null) {
						// A value of 0 or 100 hides the bar. Any other value shows it at that
						// progress, e.g. 45 shows the bar at 45.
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
		// 开启硬件加速
		initHardwareAccelerate();
		// x5浏览器
		mX5WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLog.e("拦截url==" + url);
				view.loadUrl(url);
				return true;
			}
		});
		mX5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				MyLog.i(newProgress + "");
				if (handler != null) {
					handler.sendEmptyMessage(newProgress);
				}
			}
		});
		// A stored token is set as a cookie for the URL and also sent as the XEQToken header.
		// Without one the page loads plainly.
		if (HyUtil.isNoEmpty(ComUtil.getUserToken(context))) {
			CookieManager.getInstance().setCookie(url, ComUtil.getUserToken(context));
			Map<String, String> map = new HashMap<String, String>();
			map.put("XEQToken", ComUtil.getUserToken(context));
			mX5WebView.loadUrl(url, map);
		} else {
			mX5WebView.loadUrl(url);
		}
	}

	/**
	 * 开启硬件加速
	 */
	private void initHardwareAccelerate() {
		try {
			// Build.VERSION.SDK is a string, so it is parsed before comparing with API 11. Any
			// exception is swallowed and the window keeps its default flags.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestSuccess(ResultInfo result) {
		super.onRequestSuccess(result);
		switch (result.getRequestCode()) {
		case R.string.SEALGET:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// A null result keeps img_back as it was.
			if (result.getObj() != null) {
				qianmingimg = (String) result.getObj();
				updateUI();
			}
			break;
		case R.string.SEALSET:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			MyToast.show(context, "协议签署成功");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(ResultInfo result) {
		super.onRequestError(result);
		// The server message is toasted for every failed request before the matching dialog is
		// dismissed.
		MyToast.show(context, result.getMsg());
		switch (result.getRequestCode()) {
		case R.string.SEALGET:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			break;
		case R.string.SEALSET:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		requestData();
	}

	@Override
	public void requestData() {
		AjaxParams params = new AjaxParams();
		// A new dialog is made per request; the success and error handlers dismiss it.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		getClient().post(R.string.SEALGET, params, String.class);
	}

	@Override
	public void updateUI() {
		MyLog.e(getString(R.string.IMG_HOST) + qianmingimg);
		// displayImage puts IMG_HOST in front of the path itself.
		ComUtil.displayImage(context, img_back, qianmingimg);
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Only a signature drawn on pathView is submitted; an untouched pad shows a toast
			// instead.
			if (pathView.getTouched()) {
				//签名先保存为图片文件再上传
		        try {
		        	// The current time in milliseconds keeps each saved file name distinct, e.g.
		        	// "<millis>qm.png".
		        	filepath = ComUtil.getCachePathCrop()+File.separator+System.currentTimeMillis()+"qm.png";
		            // If saving throws an IOException, it is caught below and nothing is uploaded.
		            pathView.save(filepath, false, 10);
		            
		            File file = new File(filepath);
					if (file != null) {
						uploadImg(file);
					}
		        } catch (IOException e) {
					e.printStackTrace();
		        }
			} else {
				MyToast.show(context, "没有签署或修改签名，提交失败");
			}
			break;
		case R.id.txt_cancle:
			// Cancel discards the drawing and shows the previously loaded signature image again.
			pathView.setVisibility(View.GONE);
			img_back.setVisibility(View.VISIBLE);
			pathView.clear();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上传图片
	 * @param file
	 */
	private void uploadImg(File file) {
		AjaxParams params = new AjaxParams();
		// The PNG goes as the multipart part "img" with its own file name.
		params.put("img", new FileBinary(file, file.getName(),"image/png"));
		loadingDialog = new LoadingDialog(context);
		loadingDialog.updateMsg("正在上传手签签名...");
		loadingDialog.show();
		getClient().post(R.string.SEALSET, params, String.class);
	}

	@Override
	protected void onDestroy() {
		// Clears the web view's history and cache, loads a blank page and frees its memory before
		// dropping the reference.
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

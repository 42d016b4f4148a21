/*
 * Shows either a friend's credit report in a WebView or a button that asks the friend for
 * permission to view it. initView picks the panel from the bean's Creditaut_report. A non-empty
 * sid loads the report page, and any other case shows the apply button, whose state depends on
 * Aid0. Page progress travels from the WebChromeClient through a Handler to a ProgressBar. The
 * apply button asks for confirmation, then posts AUTH_REQ, and the success and error callbacks
 * update the button text.
 */
package com.hl.xinerqian.UI.Friend.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class XinyongFragment extends BaseFragment {
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private WebView mX5WebView;
    private ProgressBar bar;
    private LinearLayout lly_apply, lly_web;
    private Handler handler;
    /**
     * Static and shared by all instances. getInstance sets it, and initView reads it.
     */
    static FriendInfoBean bean;
    /**
     * Friend id sent in the AUTH_REQ post. It is set only by getInstance.
     */
    static String ids;
    private String url = "";

    private ShimmerTextView txt_shenqing;
    private TextView txt_content;

    public static XinyongFragment getInstance(int title, FriendInfoBean beans, String id) {
        bean = beans;
        ids = id;
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        XinyongFragment fra = new XinyongFragment();
        fra.setArguments(args);
        return fra;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_friend_xinyong;
    }

    @Override
    public void initView() {
        hideHeader();
        txt_shenqing = (ShimmerTextView) getViewAndClick(R.id.txt_shenqing);
        mX5WebView = (WebView) getView(R.id.x5_webview);

        lly_apply = (LinearLayout) getView(R.id.lly_apply);
        lly_web = (LinearLayout) getView(R.id.lly_web);

        // When the bean or its report is null, neither panel's visibility is changed, so the
        // layout defaults apply.
        if (bean != null && bean.getCreditaut_report() != null) {
            if (HyUtil.isNoEmpty(bean.getCreditaut_report().getSid())) {
                lly_apply.setVisibility(View.GONE);
                lly_web.setVisibility(View.VISIBLE);
                String sid = bean.getCreditaut_report().getSid();
                String url = WebConstants.XinyongbaogaoOtherUrl(sid);
                initWeb(url);
            } else {
                lly_apply.setVisibility(View.VISIBLE);
                lly_web.setVisibility(View.GONE);
                // Aid0 equal to "0" makes the button active with the theme color. Any other value
                // shows it disabled in gray with the waiting text.
                if (bean.getCreditaut_report().getAid0().equals("0")) {
                    txt_shenqing.setText("立即申请");
                    txt_shenqing.setClickable(true);
                    txt_shenqing.setBackgroundColor(getResources().getColor(R.color.txt_theme));
                } else {
                    txt_shenqing.setClickable(false);
                    txt_shenqing.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    txt_shenqing.setText("等待对方处理");
                }
            }
        }
    }

    private void initWeb(String url) {
        // The bar is looked up only here. That is why the handler checks it for null before using
        // it.
        bar = (ProgressBar) getView(R.id.web_pbBar);

        // The handler is created once and reused if initWeb runs again. It is bound to the looper
        // of the thread that first ran initWeb.
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    if (bar != null) {
                        // Progress 0 or 100 hides the bar, and any value in between shows it. For
                        // example, 45 makes it visible at 45, and the later 100 hides it.
                        if (msg.what == 0 || msg.what == 100) bar.setVisibility(View.GONE);
                        else {
                            bar.setVisibility(View.VISIBLE);
                            bar.setProgress(msg.what);
                        }
                    }
                    // Returning false lets Handler.handleMessage run after this callback.
                    return false;
                }
            });
        }

        initHardwareAccelerate();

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
            public void onProgressChanged(WebView webView, int i) {
                MyLog.i(i + "");
                // Progress is passed as the message what, so the bar changes happen on the
                // handler's looper and not inside the WebView callback.
                if (handler != null) handler.sendEmptyMessage(i);
            }
        });
        mX5WebView.loadUrl(url);
    }

    // 开启硬件加速
    private void initHardwareAccelerate() {
        // Build.VERSION.SDK is parsed as a string, and the flag is set for API level 11 or higher.
        // It sets the flag on the host activity's window, so it affects the whole activity. Any
        // exception is swallowed, and the window flags are left unchanged.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getActivity().getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_shenqing:

                // The request is sent only when the user confirms. Dismissing the dialog sends
                // nothing.
                final WarnDialog dialog = new WarnDialog(context, "是否申请查看授权?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        AuthRequest();
                    }
                });
                dialog.show();
                break;
        }
    }

    private void AuthRequest() {
        // Puts the shimmer button into its in-progress state before the post. The response is
        // routed by the request code R.string.AUTH_REQ to onRequestSuccess or onRequestError.
        txt_shenqing.StartToClick("申请查看中,请稍后");
        AjaxParams params = new AjaxParams();
        params.put("auth", 1);
        params.put("id", ids);
        getClient().post(R.string.AUTH_REQ, params, String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        // The base handling runs first, and the switch then acts only on AUTH_REQ.
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.AUTH_REQ:

                MyToast.show(context, "申请授权成功");
                txt_shenqing.SuccessToClick("等待对方处理");
                // Gives the button the same gray as the waiting state that initView shows for a
                // non-"0" Aid0.
                txt_shenqing.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.AUTH_REQ:
                MyToast.show(context, result.getMsg());
                // Puts the button into its failed state with a retry message, so the user can tap
                // it and go through the confirmation dialog again.
                txt_shenqing.FailedToClick("申请失败，请重新申请");
                break;
        }
    }

    @Override
    public void sendMsg(int flag, Object Bean) {

    }
}

/*
 * Runs two request chains from two shimmer buttons and loads a token-bearing page into an embedded
 * X5 web view when the screen is built. The report chain asks for the order list (REPORTLST). An
 * entry with stat 0 and a sid opens the report page. Otherwise it fetches a fee (IOUFEE), shows a
 * PayDialog and posts LIANLIANPAY to get a payment page. The auth chain first asks for the latest
 * order (LATESTORDER), then the order list (REPORTLST2), then the fee (IOUFEE2) and payment
 * (LIANLIANPAY2). Each click disables the other button, and every handler that ends a chain
 * re-enables it, so only one chain runs at a time.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.hl.xinerqian.Bean.PayBean;
import com.hl.xinerqian.Bean.RenzhengCenterBean;
import com.hl.xinerqian.Bean.ReportBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.CheckReportDialog;
import com.hl.xinerqian.Dialog.PayDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.X5WebView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthActivity extends BaseActivity{
    /**
     * Starts the auth chain (LATESTORDER first); txt_checkreport below starts the report chain
     * (REPORTLST first).
     */
    private ShimmerTextView txt_renzheng;
    private ShimmerTextView txt_checkreport;

    @Override
    public int initLayoutId() {
        return R.layout.act_renzheng;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_renzhengcenter,0);
        txt_renzheng = (ShimmerTextView) getViewAndClick(R.id.txt_renzheng);
        txt_checkreport = (ShimmerTextView) getViewAndClick(R.id.txt_checkreport);
        // The web view is loaded once here, during view setup, and works apart from the two
        // buttons.
        initUrl();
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
    public void onViewClick(View v) {
        // Disabling the opposite button first stops the two chains from running at once; it is
        // made clickable again in onRequestSuccess, onRequestError or a dialog's cancel callback.
        switch (v.getId()){
            case R.id.txt_renzheng:
                //服务认证请求
                txt_checkreport.setClickable(false);
                txt_renzheng.StartToClick("获取中...");
                renzhengRequest();
                break;
            case R.id.txt_checkreport:
                //信用报告请求
                txt_renzheng.setClickable(false);
                txt_checkreport.StartToClick("获取中...",R.color.white,R.color.black);
                RequestYouxiaoReport();
                break;
        }
    }

    private void RequestYouxiaoReport() {
        AjaxParams params = new AjaxParams();
        // Sends p=0 to the list endpoint; the response is routed by the REPORTLST code, which
        // differs from the auth chain's REPORTLST2.
        params.put("p",0);
        getClient().post(R.string.REPORTLST,params, ReportBean.class,true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // The request code is the string resource id that was passed to post, so each case matches
        // exactly one request method below.
        switch (result.getRequestCode()){
            case R.string.IOUFEE:
                txt_checkreport.SuccessToClick("获取成功",R.color.white,R.color.txt_theme);
                if(result.getObj() != null){
                    // IOUFEE was posted with String.class, so the result object is the fee text
                    // shown in the dialog.
                    String money = (String) result.getObj();
                    //显示对话框
                    PayDialog dialog = new PayDialog(context);
                    dialog.setMoney(money);
                    // Cancel puts the report button back to its idle label and frees the auth
                    // button; confirm moves on to renzhengPay, which posts LIANLIANPAY.
                    dialog.setLisenter(new PayDialog.ClickListener() {
                        @Override
                        public void cancle() {
                            txt_checkreport.Reset("获取报告",R.color.white,R.color.txt_theme);
                            txt_renzheng.setClickable(true);
                        }

                        @Override
                        public void ensure() {
                            renzhengPay();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.string.IOUFEE2:
                txt_renzheng.SuccessToClick("获取成功",R.color.white,R.color.txt_theme);
                if(result.getObj() != null){
                    String money = (String) result.getObj();
                    //显示对话框
                    PayDialog dialog = new PayDialog(context);
                    dialog.setMoney(money);
                    // Same dialog flow as IOUFEE, but cancel restores the auth button and confirm
                    // calls renzhengPay2 (LIANLIANPAY2).
                    dialog.setLisenter(new PayDialog.ClickListener() {
                        @Override
                        public void cancle() {
                            txt_renzheng.Reset("认证",R.color.txt_theme,R.color.white);
                            txt_checkreport.setClickable(true);
                        }

                        @Override
                        public void ensure() {
                            renzhengPay2();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.string.LATESTORDER:
                // A non-null object means an existing service, so the chain ends here and opens
                // the list screen; a null object falls through to the order-list query REPORTLST2.
                if(result.getObj() != null){//表示有审核服务   跳转获取报告页面
                    txt_renzheng.Reset("认证",R.color.txt_theme,R.color.white);
                    txt_checkreport.setClickable(true);
                    startAct(CreditAuthListActivity.class);
                }else{//没有服务
                   renzhengRequest2();
                }
                break;
            case R.string.LIANLIANPAY:
                // Both buttons are restored before the payment page opens, so the screen is usable
                // when the user returns from it.
                txt_renzheng.setClickable(true);
                txt_checkreport.Reset("获取报告",R.color.white,R.color.txt_theme);
                if(result.getObj() != null){
                    PayBean bean = (PayBean) result.getObj();
                    if(bean == null || bean.getUrl() == null){
                        return;
                    }else{
                        // C_FLAG carries the payment URL and C_FLAG2 the tag "renzhengpay"; the
                        // activity is started for result with request code 999.
                        Bundle bundle = new Bundle();
                        bundle.putString("C_FLAG_TITLE","订单支付");
                        bundle.putString("C_FLAG",bean.getUrl());
                        bundle.putString("C_FLAG2","renzhengpay");
                        startActForResult(X5WebActivity.class,bundle,999);
                    }
                }else{
                    txt_renzheng.setClickable(true);
                    txt_checkreport.Reset("重新获取",R.color.white,R.color.txt_theme);
                }
                break;
            case R.string.LIANLIANPAY2:
                // Mirrors LIANLIANPAY for the auth chain: the report button is freed and the auth
                // button reset before the payment page opens.
                txt_checkreport.setClickable(true);
                txt_renzheng.Reset("认证",R.color.txt_theme,R.color.white);
                if(result.getObj() != null){
                    PayBean bean = (PayBean) result.getObj();
                    if(bean == null || bean.getUrl() == null){
                        return;
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("C_FLAG_TITLE","订单支付");
                        bundle.putString("C_FLAG",bean.getUrl());
                        bundle.putString("C_FLAG2","renzhengpay");
                        startActForResult(X5WebActivity.class,bundle,999);
                    }
                }else{
                    txt_checkreport.setClickable(true);
                    txt_renzheng.Reset("重新获取",R.color.white,R.color.txt_theme);
                }
                break;
            case R.string.REPORTLST://订单列表
                txt_checkreport.SuccessToClick("获取成功",R.color.white,R.color.black);
                if(result.getObj() != null){//获取到订单列表
                    List<ReportBean> datas = (List<ReportBean>) result.getObj();
                    boolean hasyouxiao = false;
                    String sid = "";
                    if(HyUtil.isNoEmpty(datas)){
                        // The loop does not break, so the last matching entry wins. For entries
                        // (stat 0, sid A), (stat 1, sid B), (stat 0, sid C), sid becomes C. A null
                        // or empty list leaves hasyouxiao false and leads to requestIoufee.
                        for (ReportBean bean : datas){
                            if(bean.getStat() == 0 && HyUtil.isNoEmpty(bean.getSid())){
                                //查看的时候不用判断 只要生成了sid 即可跳转
                                hasyouxiao = true;
                                sid = bean.getSid();
                            }
                        }
                    }
                    if(hasyouxiao){//有有效订单
                        txt_checkreport.Reset("获取报告",R.color.white,R.color.txt_theme);
                        txt_renzheng.setClickable(true);
                        // The report URL is built from the chosen sid and the current user token,
                        // then opened in X5BaogaoWebActivity.
                        String url = WebConstants.XinyongbaogaoMeUrl(sid, ComUtil.getUserToken(context));
                        Bundle bundle = new Bundle();
                        bundle.putString("C_FLAG",url);
                        startAct(X5BaogaoWebActivity.class,bundle);
                    }else{//没有有效订单，则去支付
                        requestIoufee();
                    }
                }else{
                    requestIoufee();
                }
                break;
            case R.string.REPORTLST2://订单列表
                txt_renzheng.SuccessToClick("获取成功");
                if(result.getObj() != null){//获取到订单列表
                    // Uses the same scan as REPORTLST, but a match shows CheckReportDialog instead
                    // of opening the report directly.
                    List<ReportBean> datas = (List<ReportBean>) result.getObj();
                    boolean hasyouxiao = false;
                    String sid = "";
                    if(HyUtil.isNoEmpty(datas)){
                        for (ReportBean bean : datas){
                            if(bean.getStat() == 0 && HyUtil.isNoEmpty(bean.getSid())){
                                //查看的时候不用判断 只要生成了sid 即可跳转
                                hasyouxiao = true;
                                sid = bean.getSid();
                            }
                        }
                    }
                    if(hasyouxiao){//有有效订单
                        txt_renzheng.Reset("认证",R.color.txt_theme,R.color.white);
                        txt_checkreport.setClickable(true);
                        //弹框
                        updateReport(sid);
                    }else{//没有有效订单，则去支付
                        requestIoufee2();
                    }
                }else{
                    requestIoufee2();
                }
                break;
        }
    }

    /**
     * The dialog offers two ways out: view the report for this sid, or start a new paid report
     * through requestIoufee2.
     */
    private void updateReport(final String sid) {
        CheckReportDialog dialog = new CheckReportDialog(context);
        dialog.setListener(new CheckReportDialog.EnsureListener() {
            @Override
            public void checkreport() {
                //就是跳转到sid所对应的报告中
                String url = WebConstants.XinyongbaogaoMeUrl(sid, ComUtil.getUserToken(context));
                Bundle bundle = new Bundle();
                bundle.putString("C_FLAG",url);
                startAct(X5BaogaoWebActivity.class,bundle);
            }

            @Override
            public void resetreport() {
                requestIoufee2();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // A resultcode of 0 is read as "no data" rather than a failure, so the chain continues;
        // any other code puts the clicked button into the orange retry state and frees the other
        // button.
        switch (result.getRequestCode()){
            case R.string.IOUFEE:
                MyToast.show(context,result.getMsg());
                txt_renzheng.setClickable(true);
                txt_checkreport.FailedToClick("请重试",R.color.darkorange,R.color.white);
                break;
            case R.string.IOUFEE2:
                MyToast.show(context,result.getMsg());
                txt_checkreport.setClickable(true);
                txt_renzheng.FailedToClick("请重试",R.color.darkorange,R.color.white);
                break;
            case R.string.LATESTORDER:
                // For example, LATESTORDER failing with resultcode 0 (no order, or the order has
                // expired) goes on to renzhengRequest2, just like a null success object.
                if(result.getResultcode() == 0){
                    //无订单  或者订单已到期  查询报告列表
                    renzhengRequest2();
                }else{
                    txt_checkreport.setClickable(true);
                    txt_renzheng.FailedToClick("请重试",R.color.darkorange,R.color.white);
                }
                break;
            case R.string.LIANLIANPAY:
                txt_renzheng.setClickable(true);
                txt_checkreport.FailedToClick("请重试",R.color.darkorange,R.color.white);
                break;
            case R.string.REPORTLST://获取订单列表出现错误    获取信用报告
                if(result.getResultcode() == 0){
                    requestIoufee();
                }else{ //服务器  或者网络错误 等
                    txt_renzheng.setClickable(true);
                    txt_checkreport.FailedToClick("请重试",R.color.darkorange,R.color.white);
                }
                break;
            case R.string.REPORTLST2://获取订单列表出现错误  提交认证
                if(result.getResultcode() == 0){
                    requestIoufee2();
                }else{ //服务器  或者网络错误 等
                    txt_checkreport.setClickable(true);
                    txt_renzheng.FailedToClick("请重试",R.color.darkorange,R.color.white);
                }
                break;
        }
    }

    /**
     * Relabels the report button while the payment request, sent with no params, is in flight; the
     * response arrives under LIANLIANPAY.
     */
    private void renzhengPay() {
        txt_checkreport.Reset("获取支付页面",R.color.white,R.color.txt_theme);
        getClient().post(R.string.LIANLIANPAY,null,PayBean.class);
    }

    private void renzhengPay2() {
        txt_renzheng.Reset("获取支付页面",R.color.white,R.color.txt_theme);
        getClient().post(R.string.LIANLIANPAY2,null,PayBean.class);
    }

    /**
     * Sent with String.class so that the success handler can cast the result to the fee text.
     */
    private void requestIoufee() {
        txt_checkreport.Reset("获取手续费",R.color.white,R.color.txt_theme);
        getClient().post(R.string.IOUFEE,null,String.class);
    }
    private void requestIoufee2() {
        txt_renzheng.Reset("获取手续费",R.color.white,R.color.txt_theme);
        getClient().post(R.string.IOUFEE2,null,String.class);
    }
    /**审核信用报告身份请求*/
    public void renzhengRequest() {
        getClient().post(R.string.LATESTORDER,null, RenzhengCenterBean.class,true);
    }
    /**
     * Sends the same list request as RequestYouxiaoReport, but under REPORTLST2, so the response
     * takes the auth branches.
     */
    private void renzhengRequest2() {
        AjaxParams params = new AjaxParams();
        params.put("p",0);
        getClient().post(R.string.REPORTLST2,params, ReportBean.class,true);
    }

    private X5WebView mX5WebView;
    /**
     * Passed through ComUtil.checkPath in initUrl before it is loaded; the cookie is set for the
     * same URL.
     */
    private String url = "https://wap.lender.example/index.php/member/reporteg.html";
    private ProgressBar bar;

    private void initUrl() {
        url = ComUtil.checkPath(context,url);
        MyLog.e("url="+url);
        mX5WebView = (X5WebView) getView(R.id.x5_webview);
        bar = (ProgressBar) getView(R.id.web_pbBar);

        Handler handler = null;
        if (handler == null) {
            // Progress values arrive as msg.what: 0 and 100 hide the bar, and any other value
            // shows it at that progress. For example, 40 shows the bar at 40 and 100 hides it.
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
                    // Returns false, so the message is not marked as handled by this callback.
                    return false;
                }
            });
        }

        initHardwareAccelerate();

        mX5WebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e("拦截url=="+url);
                view.loadUrl(url);
                return true;
            }
        });

        final Handler finalHandler = handler;
        mX5WebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                MyLog.i(""+newProgress);
                if (finalHandler != null) {
                    finalHandler.sendEmptyMessage(newProgress);
                }
            }
        });

        // With a token, it is set as a cookie for the page URL and also sent as the XEQToken
        // request header; without one, the page loads with neither.
        if(HyUtil.isNoEmpty(ComUtil.getUserToken(context))){
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, ComUtil.getUserToken(context));
            Map<String,String > map = new HashMap<>();
            map.put("XEQToken",ComUtil.getUserToken(context));
            mX5WebView.loadUrl(url,map);
        }else{
            mX5WebView.loadUrl(url);
        }

    }

    /* 开启硬件加速 */
    private void initHardwareAccelerate(){
        try {
            // Build.VERSION.SDK is a string, so it is parsed before the check against 11; any
            // exception is swallowed and the window flag is simply left unset.
            if(Integer.parseInt(Build.VERSION.SDK) >= 11){
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch(Exception e){
        }
    }

    @Override
    protected void onDestroy() {
        // Clears history and cache, loads a blank page and frees memory before dropping the
        // reference, all before the base class tears down the activity.
        if(mX5WebView != null){
            mX5WebView.clearHistory();
            mX5WebView.clearCache(true);
            mX5WebView.loadUrl("about:blank");
            mX5WebView.freeMemory();
            mX5WebView = null;
        }
        super.onDestroy();
    }
}

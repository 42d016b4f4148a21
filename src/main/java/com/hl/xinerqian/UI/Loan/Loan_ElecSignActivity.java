/*
 * Lets the user sign a loan agreement, either by drawing a new signature or by reusing one stored
 * on the server, and then submits the loan after a payment password is entered. On start it
 * fetches the stored signature image (SEALGET) into img_back and the user profile (PIF). The
 * profile fields are merged with the passed EnterJiekuanBean into an agreement URL, which is shown
 * in the X5 web view. On commit, a fresh drawing is saved to a PNG and uploaded (SEALSET) before
 * the loan is created; with no drawing, the stored signature is used and the loan is created
 * directly. The password dialog callback reads hasqianming to pick between these paths. A creation
 * error with code 30 requests a pay URL and opens a web payment page, and a 666 result from that
 * page resubmits the loan.
 */
package com.hl.xinerqian.UI.Loan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.hl.xinerqian.Bean.EnterJiekuanBean;
import com.hl.xinerqian.Bean.GarlevelPaybean;
import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Http.DataCallBack;
import com.hl.xinerqian.Http.OkHttpManager;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hl.xinerqian.View.LinePathView;
import com.hl.xinerqian.View.X5WebView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yolanda.nohttp.FileBinary;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Loan_ElecSignActivity extends BaseActivity
{

    private LinePathView pathView;
    private ImageView img_back;
    private ShimmerTextView txt_commit;
    /**
     * Cache path of the PNG written from the drawing pad on the latest commit; finishPwd uploads
     * this file.
     */
    private String filepath;
    private FrameLayout frameLayout;
    private int width;
    /**
     * True when the stored signature is reused. Set in onViewClick just before the password dialog
     * opens, and read in finishPwd to choose between uploading the drawn file and creating the
     * loan directly.
     */
    private boolean hasqianming = false;
    private ProgressBar bar;
    /**
     * Server-relative path of the stored signature returned by SEALGET; it is appended to IMG_HOST
     * for display, and an empty value means no saved signature exists.
     */
    private String qianmingimg;
    private MyInputPwdUtil myInputPwdUtil;
    /**
     * Payment password from the dialog, kept for later JiekuanRequest calls after an upload or
     * after the payment page returns 666.
     */
    private String pwds;

    /**
     * Loan details passed under C_FLAG; the flag picks a single or instalment loan, and the fields
     * fill both the request and the agreement URL.
     */
    private EnterJiekuanBean bean;
    private OkHttpManager okHttpManager;

    private X5WebView mX5WebView;
    /**
     * Starts empty and is replaced by the agreement URL built in requestUesrinfo before initUrl
     * loads it.
     */
    private String url = "";
    private Handler handler;

    @Override
    public int initLayoutId()
    {
        return R.layout.act_loan_elecsign;
    }

    @Override
    public void initView()
    {
        // Without a loan bean under C_FLAG the activity is finished.
        if (getBundle() == null || getBundle().getParcelable("C_FLAG") == null)
        {
            finish();
        }
        bean = (EnterJiekuanBean) getBundle().getParcelable("C_FLAG");

        initHeaderBack(R.string.title_dianzisign, 0);
        setOnClickListener(R.id.txt_cancle);

        pathView = (LinePathView) getView(R.id.pathView);
        img_back = (ImageView) getView(R.id.img_back);
        txt_commit = (ShimmerTextView) getViewAndClick(R.id.txt_commit);
        frameLayout = (FrameLayout) getView(R.id.frame);

        // Screen width drives the signing area's height; for example, a 1080 px wide screen gives
        // a frame 540 px tall.
        width = getResources().getDisplayMetrics().widthPixels;
        // 设置显示图片控件的高度
        frameLayout.getLayoutParams().height = (width / 2);


        initInputtype();

        // Touching the stored signature image hides it and reveals the drawing pad so the user can
        // sign anew; returning false leaves the touch event unconsumed.
        img_back.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                img_back.setVisibility(View.GONE);
                pathView.setVisibility(View.VISIBLE);
                return false;
            }
        });


    }

    private void initInputtype()
    {
        myInputPwdUtil = new MyInputPwdUtil(this);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener()
        {
            @Override
            public void hide()
            {
                myInputPwdUtil.hide();
            }

            @Override
            public void forgetPwd()
            {

            }

            @Override
            public void finishPwd(String s)
            {
                // The password is stored first, so either path can send it. The upload path
                // reaches JiekuanRequest later, through the SEALSET success branch.
                pwds = s;
                if (!hasqianming)
                {
                    File file = new File(filepath);
                    if (file != null)
                    {
                        uploadImg(file);
                    }
                } else
                {
                    JiekuanRequest();
                }
                myInputPwdUtil.hide();
            }
        });

    }

    /**
     * Dispatches responses by request code. Loan creation opens the detail page, the pay-URL
     * response opens the payment web page, a signature upload continues to loan creation, and the
     * signature fetch shows the stored image.
     */
    @Override
    public void onRequestSuccess(ResultInfo result)
    {
        super.onRequestSuccess(result);
        switch (result.getRequestCode())
        {
            case R.string.IOUCREAT:
            case R.string.IOUCREATAMT:
                txt_commit.Reset("确认签署");
                if (result.getObj() != null)
                {
                    String id = (String) result.getObj();
                    MyToast.show(context, "合同签署成功，请发送给对方签署借款协议");
                    Bundle bundle = new Bundle();
                    bundle.putString("C_FLAG", id);
                    bundle.putString("C_FLAG2", "dianzisn");
                    // Request code 999 is shared with the payment page, so onActivityResult
                    // handles both returns the same way.
                    startActForResult(Loan_DetailActivity.class, bundle, 999);
                }
                break;
            case R.string.IOULIANLIANPAY:
                txt_commit.Reset("确认签署");
                if (result.getObj() != null)
                {
                    GarlevelPaybean garlevelPaybean = (GarlevelPaybean) result.getObj();
                    if (garlevelPaybean != null)
                    {
                        if (garlevelPaybean.getUrl() != null)
                        {
                            String url = garlevelPaybean.getUrl();
                            Bundle bundle = new Bundle();
                            bundle.putString("C_FLAG_TITLE", "服务费支付");
                            bundle.putString("C_FLAG", url);
                            bundle.putString("C_FLAG2", "creat_jiekuan");
                            bundle.putString("C_FLAG3", garlevelPaybean.getPid());
                            startActForResult(X5WebActivity.class, bundle, 999);
                        }
                    }
                }
                break;
            case R.string.SEALSET:
                // A successful upload continues to loan creation, using the password saved in
                // pwds.
                JiekuanRequest();
                break;
            case R.string.SEALGET:
                if (result.getObj() != null)
                {
                    qianmingimg = (String) result.getObj();
                    // updateUI is reached only when SEALGET returns a non-null path.
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result)
    {
        super.onRequestError(result);
        switch (result.getRequestCode())
        {
            case R.string.IOUCREAT:
            case R.string.IOUCREATAMT:
                // Result code 30 is treated as unpaid. The button is disabled and the pay URL is
                // requested, which leads to the payment page and, on result 666, a resubmission.
                if (result.getResultcode() == 30)
                {
                    txt_commit.setText("获取支付");
                    MyToast.show(context, "未支付，请先支付");
                    txt_commit.setClickable(false);
                    requestPayUrl();
                } else
                {
                    txt_commit.Reset("确认签署");
                    MyToast.show(context, result.getMsg());
                }
                break;
            // A failed pay-URL request or signature upload puts the button in its failed state
            // instead of resetting it.
            case R.string.IOULIANLIANPAY:
            case R.string.SEALSET:
                txt_commit.FailedToClick("签署失败");
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    private void requestPayUrl()
    {
        getClient().post(R.string.IOULIANLIANPAY, null, GarlevelPaybean.class);
    }

    /**
     * Builds the creation request from pwds and bean. Flag "jiekuan" posts IOUCREAT with start and
     * end dates; any other flag posts IOUCREATAMT with the instalment count instead. Both parse
     * the reply as a String id.
     */
    private void JiekuanRequest()
    {
        txt_commit.StartToClick("正在签署中,请稍后");
        AjaxParams params = new AjaxParams();
        params.put("paypwd", pwds);
        params.put("pay", 1);
        //'借款类型',
        params.put("type", bean.getType());
        if (bean.getFlag().equals("jiekuan"))
        {
            //'借款人姓名',
            params.put("name", bean.getName());
            //'借款金额',
            params.put("cash", bean.getCash());
            //'年利率',
            params.put("rate", bean.getRate());
            params.put("usage", bean.getUsageid());
            //'起始时间'
            params.put("date0", bean.getDate0());
            //'结束日期'
            params.put("date1", bean.getDate1());
            getClient().post(R.string.IOUCREAT, params, String.class);
        } else  //分期借款
        {
            params.put("name", bean.getName());
            params.put("cash", bean.getCash());
            params.put("rate", bean.getRate());
            params.put("usage", bean.getUsageid());
            //'分期期数'
            params.put("amortization", bean.getAmortization());
            getClient().post(R.string.IOUCREATAMT, params, String.class);
        }
    }

    /**
     * Loads the agreement URL into the web view; it runs only from the profile callback, after url
     * has been built.
     */
    private void initUrl()
    {
        url = ComUtil.checkPath(context, url);
        MyLog.e("url=" + url);
        mX5WebView = (X5WebView) getView(R.id.x5_webview);
        bar = (ProgressBar) getView(R.id.web_pbBar);
        // The handler is created once. It hides the progress bar at 0 and 100 and otherwise shows
        // it at the given value; for example, 45 shows the bar at 45.
        if (handler == null)
        {
            handler = new Handler(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message msg)
                {
                    if (bar != null)
                    {
                        if (msg.what != 0 && msg.what != 100)
                        {
                            bar.setVisibility(View.VISIBLE);
                            bar.setProgress(msg.what);
                        } else
                        {
                            bar.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }
        initHardwareAccelerate();
        mX5WebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every navigation is loaded inside this same view.
                MyLog.e("拦截url==" + url);
                view.loadUrl(url);
                return true;
            }
        });
        mX5WebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView webView, int i)
            {
                MyLog.i("" + i);
                if (handler != null)
                {
                    // Page progress is passed to the handler as the message's what value.
                    handler.sendEmptyMessage(i);
                }
            }
        });
        // With a user token, the token is set as a cookie for the URL and also sent as an XEQToken
        // header on the first load.
        if (HyUtil.isNoEmpty(ComUtil.getUserToken(context)))
        {
            CookieManager.getInstance().setCookie(url, ComUtil.getUserToken(context));
            Map<String, String> map = new HashMap<String, String>();
            map.put("XEQToken", ComUtil.getUserToken(context));
            mX5WebView.loadUrl(url, map);
        } else
        {
            mX5WebView.loadUrl(url);
        }

    }

    private void initHardwareAccelerate()
    {
        try
        {
            // Build.VERSION.SDK is the API level as a string. A parse or window failure is
            // swallowed, and the page loads without the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11)
            {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e)
        {
        }
    }

    @Override
    public void initData()
    {
        // Starts both requests: SEALGET goes through the base client into onRequestSuccess, while
        // the profile uses OkHttpManager with its own callback.
        requestData();
        requestUesrinfo();
    }

    private void requestUesrinfo()
    {
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.postRequest(context, R.string.PIF, null, new DataCallBack()
        {
            @Override
            protected void onFailure(String errmsg, String errcode)
            {

            }

            @Override
            protected void onSuccess(String data, String msg)
            {
                // The profile is stored through ComUtil.login before the null check. The agreement
                // is built only when getRif is present; otherwise the web view is never loaded.
                Gson gson = new Gson();
                if (HyUtil.isNoEmpty(data))
                {
                    UserBean userBean = gson.fromJson(data, UserBean.class);
                    ComUtil.login(getApp(), userBean);
                    if (userBean != null)
                    {
                        if (userBean.getRif() != null)
                        {
                            // 按借款类型决定当前用户信息填在协议的哪一方
                            if (bean.getType().equals("0"))
                            {
                                // For type "0" the current user fills the second party and the
                                // bean's name the first; other types swap them. Cash passes
                                // through ComUtil.fenToYuan, with an empty amount sent as "0", and
                                // the current time becomes the signing date.
                                url = WebConstants.UserXieyi(bean.getName(), null, null, null, null,
                                        userBean.getRif().getName(), userBean.getRif().getIdno(),
                                        userBean.getRif().getMail(), userBean.getMpno(), userBean.getSeal(),
                                        ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"),
                                        bean.getDate0(), bean.getRate(), bean.getDate1(), bean.getUsage(),
                                        bean.getBenxihe(), DateUtil.getDateToStringNOS(System.currentTimeMillis() + ""));

                            } else
                            {
                                url = WebConstants.UserXieyi(userBean.getRif().getName(), userBean.getRif().getIdno(),
                                        userBean.getRif().getMail(), userBean.getMpno(), userBean.getSeal(),
                                        bean.getName(), null, null, null, null,
                                        ComUtil.fenToYuan(HyUtil.isNoEmpty(bean.getCash()) ? bean.getCash() : "0"),
                                        bean.getDate0(), bean.getRate(), bean.getDate1(), bean.getUsage(),
                                        bean.getBenxihe(), DateUtil.getDateToStringNOS(System.currentTimeMillis() + ""));

                            }
                            initUrl();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void requestData()
    {
        AjaxParams params = new AjaxParams();
        getClient().post(R.string.SEALGET, params, String.class);
    }

    @Override
    public void updateUI()
    {
        // Shows the stored signature by prefixing its server path with the IMG_HOST string.
        MyLog.e(getString(R.string.IMG_HOST) + qianmingimg);
        ImageLoader.getInstance().displayImage(getString(R.string.IMG_HOST) + qianmingimg, img_back);
    }

    @Override
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.txt_commit:
                // A fresh drawing takes priority over a stored signature. It is saved to a
                // timestamped PNG in the crop cache, and the password dialog opens only if the pad
                // then yields a bitmap.
                if (pathView.getTouched())
                {
                    try
                    {
                        filepath = ComUtil.getCachePathCrop() + File.separator
                                + System.currentTimeMillis() + "qm.png";
                        pathView.save(filepath, false, 10);// 保存
                        hasqianming = false;
                        if (pathView.getBitMap() != null)
                        {
                            myInputPwdUtil.show();
                        } else
                        {
                            MyToast.show(context, "签名失败，请重新签名并提交");
                        }

                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        MyToast.show(context, "签名保存异常");
                    }
                } else if (HyUtil.isEmpty(qianmingimg))
                {
                    MyToast.show(context, "您还没有签名");
                } else
                {
                    // Otherwise the stored signature is reused and nothing is uploaded.
                    hasqianming = true;
                    myInputPwdUtil.show();
                }
                break;
            case R.id.txt_cancle:
                // Cancel clears the pad and, when a stored signature exists, switches back to
                // showing it.
                if (HyUtil.isNoEmpty(qianmingimg))
                {
                    pathView.setVisibility(View.GONE);
                    img_back.setVisibility(View.VISIBLE);
                }
                pathView.clear();
                break;
        }
    }

    private void uploadImg(File file)
    {
        txt_commit.StartToClick("正在签署中,请稍后");
        AjaxParams params = new AjaxParams();
        // Sends the PNG as a file field named img with an image/png type.
        params.put("img", new FileBinary(file, file.getName(), "image/png"));
        getClient().post(R.string.SEALSET, params, String.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either the loan detail page or the payment page ends this screen with
        // RESULT_OK.
        if (requestCode == 999 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        // Result 666 from the payment page resubmits the loan with the saved password.
        if (requestCode == 999 && resultCode == 666)
        {
            txt_commit.StartToClick("支付成功,正在签署借条");
            JiekuanRequest();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The web view is null when the profile lacked getRif and initUrl never ran; otherwise its
        // history, cache and page memory are dropped before release.
        if (mX5WebView != null)
        {
            mX5WebView.clearHistory();
            mX5WebView.clearCache(true);
            mX5WebView.loadUrl("about:blank");
            mX5WebView.freeMemory();
            mX5WebView = null;
        }
        super.onDestroy();
    }
}

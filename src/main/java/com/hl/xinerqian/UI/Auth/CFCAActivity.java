/*
 * Collects a handwritten signature, an email address and an SMS code, then stores them with the
 * server in two steps. Tapping the code button posts AUTHSMS, and a 60-second countdown starts
 * only when that succeeds. Tapping commit first saves the drawn signature as a PNG, then checks
 * the code and email and posts AUTHORIZE. When AUTHORIZE succeeds, the saved PNG is uploaded with
 * SEALSET, and only SEALSET success returns RESULT_OK and closes the screen. The filepath field
 * links the commit click to the AUTHORIZE callback, so it must be set before requestData runs.
 */
package com.hl.xinerqian.UI.Auth;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.View.LinePathView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;
import com.yolanda.nohttp.FileBinary;

import java.io.File;
import java.io.IOException;

public class CFCAActivity extends BaseActivity {

    private EditText edit_email;
    private EditText edit_code;
    private TimerButton timerButton;
    private LinearLayout lly;
    /**
     * Screen width in pixels, used to size the signature pad.
     */
    private int width;

    private LinePathView pathView;
    private ScrollView scrollView;
    /**
     * Path of the signature PNG saved by the latest commit. It is written before requestData and
     * read back when AUTHORIZE succeeds.
     */
    private String filepath;
    /**
     * A new dialog is created for each request, so a later dismiss acts on the most recent one.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_cfca;
    }


    @Override
    public void initView() {
        initHeaderBack(R.string.title_cfcaauth, 0);
        lly = (LinearLayout) getView(R.id.lly);
        width = getResources().getDisplayMetrics().widthPixels;
        scrollView = (ScrollView) getView(R.id.scrollView);
        pathView = (LinePathView) getView(R.id.pathView);
        // Makes the pad half as tall as the screen is wide; for example, a 1080-pixel-wide screen
        // gives a 540-pixel-tall pad.
        pathView.getLayoutParams().height = width / 2;
        // While a finger is down on the pad, the enclosing ScrollView is told not to intercept
        // touches, so strokes draw instead of scrolling. ACTION_UP turns interception back on.
        // Returning false leaves the event to the pad's own drawing.
        pathView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


        edit_code = (EditText) getView(R.id.edit_code);
        edit_email = (EditText) getView(R.id.edit_email);
        timerButton = (TimerButton) getViewAndClick(R.id.btn_code);
        setOnClickListener(R.id.btn_commit);
        setOnClickListener(R.id.kv_cancle);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // The code is checked before the email. If either check fails, no dialog is shown and
        // nothing is posted.
        String code = edit_code.getText().toString();
        if (ViewCheckUtils.checkUserCode(context, code)) {
            String email = edit_email.getText().toString();
            if (ViewCheckUtils.checkEmail(context, email)) {
                AjaxParams params = new AjaxParams();
                params.put("mail", email);
                params.put("code", code);
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                getClient().post(R.string.AUTHORIZE, params, String.class);
            }
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.kv_cancle:
                pathView.clear();
                break;
            case R.id.btn_code:
                CodeRequest();
                break;
            case R.id.btn_commit:
                // The signature must be saved before any request. If the pad is untouched or the
                // save throws, a toast is shown and break skips requestData, so AUTHORIZE is never
                // posted without a file.
                if (pathView.getTouched()) {
                    try {
                        // The name is the current time in milliseconds followed by "qm.png", so
                        // each commit writes a new file in the crop cache directory.
                        filepath = ComUtil.getCachePathCrop() + File.separator + System.currentTimeMillis() + "qm.png";
                        pathView.save(filepath, false, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyToast.show(context, "签名保存失败，请重试");
                        break;
                    }

                } else {
                    MyToast.show(context, "您还没有签名，请先进行签名");
                    break;
                }
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            // Chains the second step. After AUTHORIZE succeeds, the PNG saved at commit time is
            // uploaded, but only if the pad still holds a bitmap.
            case R.string.AUTHORIZE:
                File file = new File(filepath);
                if (file != null && pathView.getBitMap() != null) {
                    uploadImg(file);
                }
                break;
            case R.string.AUTHSMS:
                loadingDialog.dismiss();
                MyToast.show(context, "短信发送成功");
                // The code button counts down 60 seconds before it can be used again.
                timerButton.start(60);
                break;
            case R.string.SEALSET:
                // Only the SEALSET upload ends the flow. RESULT_OK tells the caller that both
                // steps went through.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // Any failed request, from any of the three steps, shows the server's message and then
        // dismisses the current loading dialog.
        MyToast.show(context, result.getMsg());

        super.onRequestError(result);
        switch (result.getRequestCode()) {

            default:
                break;
        }
        loadingDialog.dismiss();
    }

    /**
     * 上传文件
     */
    private void uploadImg(File file) {
        // Sends the PNG as a part named "img" with type image/png. It is tagged SEALSET so that
        // onRequestSuccess can tell it from the other two requests.
        AjaxParams params = new AjaxParams();
        params.put("img", new FileBinary(file, file.getName(), "image/png"));
        getClient().post(R.string.SEALSET, params, String.class);
    }

    /**
     * Posts AUTHSMS with no parameters. The countdown starts in onRequestSuccess, not here, so a
     * failed send leaves the button usable.
     */
    private void CodeRequest() {
        AjaxParams params = new AjaxParams();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.updateMsg("正在获取验证码...");
        loadingDialog.show();
        getClient().post(R.string.AUTHSMS, params, String.class);
    }
}

/*
 * Lets the user draw a handwritten signature and upload it on its own, with no email or SMS step.
 * Tapping the commit text saves the pad to a timestamped PNG in the crop cache and uploads it
 * right away with SEALSET. The shimmer text shows the upload's progress, success or failure. On
 * success the screen returns RESULT_OK and closes; DataBuquanActivity waits for that result.
 */
package com.hl.xinerqian.UI.Auth;

import android.view.View;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.LinePathView;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.yolanda.nohttp.FileBinary;

import java.io.File;
import java.io.IOException;

public class CFCArestartActivity extends BaseActivity {

    private LinePathView pathView;
    private int width;
    private String filepath;
    private ShimmerTextView textView;

    @Override
    public int initLayoutId() {
        return R.layout.act_cfcarestart;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_shouqian, 0);

        setOnClickListener(R.id.kv_cancle);
        width = getResources().getDisplayMetrics().widthPixels;
        pathView = (LinePathView) getView(R.id.pathView);
        // The pad is half as tall as the screen is wide, for example 540 pixels on a
        // 1080-pixel-wide screen.
        pathView.getLayoutParams().height = width / 2;
        textView = (ShimmerTextView) getViewAndClick(R.id.txt_commit);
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
        switch (v.getId()) {
            case R.id.kv_cancle:
                pathView.clear();
                break;
            case R.id.txt_commit:
                // An untouched pad only shows a toast, and nothing is saved or uploaded.
                if (pathView.getTouched()) {
                    try {
                        filepath = ComUtil.getCachePathCrop() + File.separator + System.currentTimeMillis() + "qm.png";
                        // The file is written first and then opened by the same path for upload.
                        // If the save throws IOException, the stack trace is printed and no upload
                        // starts; the user sees no message.
                        pathView.save(filepath, false, 10);

                        File file = new File(filepath);
                        if (file != null && pathView.getBitMap() != null) {
                            uploadImg(file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    MyToast.show(context, "您还没有签名，请先进行签名");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件
     */
    private void uploadImg(File file) {
        // Switches the commit text to an in-progress label before the request is posted.
        textView.SuccessToClick("正在上传手签");
        AjaxParams params = new AjaxParams();
        MyLog.e(file.getName());
        params.put("img", new FileBinary(file, file.getName(), "image/png"));
        getClient().post(R.string.SEALSET, params, String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.SEALSET:
                textView.SuccessToClick("签名成功");
                MyToast.show(context, "签名成功");
                // RESULT_OK lets the calling screen close itself as well.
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
        switch (result.getRequestCode()) {
            case R.string.SEALSET:
                // Only SEALSET failures show this retry text. A new tap saves a fresh file and
                // uploads again.
                textView.FailedToClick("签名失败,请重试");
                MyToast.show(context, result.getMsg());
                break;
            default:
                break;
        }

    }
}

/*
 * Holds the views of a loading area and switches between a loading indicator and a no-data panel
 * with buttons. Callers assign the public view fields before calling any method, or the calls fail
 * on null. showLoading shows the indicator and hides the panel, and each showNoData overload does
 * the reverse. Both overloads change the image and texts only when given a non-zero id or
 * non-empty text, so earlier content otherwise stays.
 */
package com.hy.frame.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.frame.view.LoadingView;

public class LoadCache {
    public LinearLayout lly_back;
    public ImageView img_nodata;
    public TextView txt_right, txt_left, txt_nodata;
    public LoadingView loadingView;
    
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        lly_back.setVisibility(View.GONE);
    }
    
    /**
     * 显示无数据的页面
     *
     * @param msg          显示文字信息
     * @param resourceId   显示图片ID 为0时不更换
     * @param quesionRight 左侧按钮文字 为空时不更换
     * @param btnMsg       右侧按钮文字 为空时不更换
     */
    public void showNoData(String msg, int resourceId, String quesionRight, String btnMsg) {

        // This overload never makes txt_right visible again, so once the other overload has hidden
        // it, it stays hidden.
        lly_back.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (resourceId != 0) {
            img_nodata.setImageResource(resourceId);
        }
        if (!TextUtils.isEmpty(msg)) {
            txt_nodata.setText(msg);
        }
        if (!TextUtils.isEmpty(quesionRight)) {
            txt_left.setText(quesionRight);
        }
        if (!TextUtils.isEmpty(btnMsg)) {
            txt_right.setText(btnMsg);
        }
    }

    /**
     * 显示无数据的页面，隐藏右侧按钮
     *
     * @param msg        显示文字信息
     * @param resourceId 显示图片ID 为0时不更换
     * @param btnMsg     左侧按钮文字 为空时不更换
     * @param gone       是否隐藏左侧按钮
     */
    public void showNoData(String msg, int resourceId, String btnMsg, boolean gone) {
        lly_back.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The right button is hidden on every call.
        txt_right.setVisibility(View.GONE);
        if (resourceId != 0) {
            img_nodata.setImageResource(resourceId);
        }
        if (!TextUtils.isEmpty(msg)) {
            txt_nodata.setText(msg);
        }
        if (!TextUtils.isEmpty(btnMsg)) {
            txt_left.setText(btnMsg);
        }
        // The left button's visibility is set on every call, so passing false re-shows it after an
        // earlier hide.
        txt_left.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}

/*
 * Collects a mobile number, checks it and posts it to the CREDITAUT endpoint to query overdue
 * records, showing a loading dialog while it waits. The reply's overdueMaxDays decides between a
 * short toast and opening DiscreditReportActivity with the returned bean.
 */
package com.hl.xinerqian.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Bean.DiscreditInquiryBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

/**
 * 个人征信查询
 */
public class DiscreditActivity extends BaseActivity {
    private EditText edit_phone;
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_discredit;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_discre, 0);
        edit_phone = (EditText) getView(R.id.edit_phone);
        setOnClickListener(R.id.btn);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        String phone = edit_phone.getText().toString();
        // Empty input and numbers failing HyUtil.isMobile are rejected with a toast before any
        // request; a new LoadingDialog is made for each request that is sent.
        if (HyUtil.isEmpty(phone)) {
            MyToast.show(context, "请输入您的电话号码");
        } else if (!HyUtil.isMobile(phone)) {
            MyToast.show(context, "请输入正确的电话号码");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mpno", phone);
            loadingDialog = new LoadingDialog(context, "正在查询中...");
            loadingDialog.show();
            // R.string.CREDITAUT is also the request code matched in the success and error
            // callbacks, and the reply is parsed into DiscreditInquiryBean.
            getClient().post(R.string.CREDITAUT, params, DiscreditInquiryBean.class);
        }
    }


    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.CREDITAUT:
                if (result.getObj() != null) {
                    loadingDialog.dismiss();
                    DiscreditInquiryBean bean = (DiscreditInquiryBean) result.getObj();
                    // overdueMaxDays is parsed as an integer: 1 to 6 gives the "no overdue over 7
                    // days" toast, 0 gives "no overdue", and any other value, such as 7 or 30,
                    // opens the report.
                    if (Integer.parseInt(bean.getOverdueMaxDays()) < 7 && Integer.parseInt(bean.getOverdueMaxDays()) > 0) {
                        MyToast.show(context, "当前用户无大于7天的逾期情况");
                    } else if (Integer.parseInt(bean.getOverdueMaxDays()) == 0) {
                        MyToast.show(context, "当前用户无逾期情况");
                    } else {
                        Bundle bundle = new Bundle();
                        // DiscreditReportActivity reads the bean from this same "C_FLAG" key.
                        bundle.putParcelable("C_FLAG", bean);
                        startAct(DiscreditReportActivity.class, bundle);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.CREDITAUT:
                // The dialog is closed on failure and the server's message shown.
                loadingDialog.dismiss();
                MyToast.show(context, result.getMsg());
                break;

            default:
                break;
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                requestData();
                break;
            default:
                break;
        }

    }
}

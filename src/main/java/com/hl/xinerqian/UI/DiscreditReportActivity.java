/*
 * Shows one credit-inquiry result, passed in the launching bundle under "C_FLAG", as label and
 * value rows. It closes itself when no bean is supplied and otherwise fills every row once from
 * initView.
 */
package com.hl.xinerqian.UI;

import android.view.View;

import com.hl.xinerqian.Bean.DiscreditInquiryBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;

public class DiscreditReportActivity extends BaseActivity {

    private KeyValueView kv_name;
    private KeyValueView kv_age;
    private KeyValueView kv_tel;
    private KeyValueView kv_idcard;
    private KeyValueView kv_day;
    private KeyValueView kv_status;
    private DiscreditInquiryBean bean;

    @Override
    public int initLayoutId() {
        return R.layout.act_discredit_report;
    }

    @Override
    public void initView() {
        initHeaderBackTxt(R.string.title_discrereport, 0);
        // Without the bean there is nothing to show, so the screen finishes before any view is
        // bound.
        if (getBundle() == null || getBundle().getParcelable("C_FLAG") == null) {
            finish();
            return;
        }
        bean = getBundle().getParcelable("C_FLAG");
        kv_name = (KeyValueView) getView(R.id.kv_name);
        kv_age = (KeyValueView) getView(R.id.kv_age);
        kv_tel = (KeyValueView) getView(R.id.kv_tel);
        kv_idcard = (KeyValueView) getView(R.id.kv_idcard);
        kv_day = (KeyValueView) getView(R.id.kv_day);
        kv_status = (KeyValueView) getView(R.id.kv_status);
        if (bean != null)
            updateUI();
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {
        // Empty fields show "--" instead of a blank value.
        kv_name.getTxtValue().setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "--");
        kv_age.getTxtValue().setText(HyUtil.isNoEmpty(bean.getAge()) ? bean.getAge() : "--");
        kv_tel.getTxtValue().setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");
        kv_idcard.getTxtValue().setText(HyUtil.isNoEmpty(bean.getIdno()) ? bean.getIdno() : "--");
        // The day count is placed inside a sentence; a missing count puts "--" there.
        kv_day.getTxtValue().setText(String.format("信而签历史最大逾期天数%s天", HyUtil.isNoEmpty(bean.getOverdueMaxDays()) ? bean.getOverdueMaxDays() : "--"));
        // An overdue flag of "1" shows 是 (yes); any other value shows 否 (no).
        kv_status.getTxtValue().setText(bean.getOverdue().equals("1") ? "是" : "否");
    }

    @Override
    public void onViewClick(View v) {

    }

}

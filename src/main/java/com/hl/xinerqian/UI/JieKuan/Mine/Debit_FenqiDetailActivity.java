/*
 * Shows a loan's instalment breakdown using only the extras: principal under C_FLAG, interest
 * under C_FLAG2 and the instalment list under C_FLAG3, with no network request. initView reads and
 * displays them, then calls updateUI, which builds the list adapter.
 */
package com.hl.xinerqian.UI.JieKuan.Mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.BorrowFenqiDetailAdapter;
import com.hl.xinerqian.Bean.BorrowDetailBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款分期详情
 */
public class Debit_FenqiDetailActivity extends BaseActivity {
    private ListView my_list;
    private TextView txt_benjin, txt_lixi;
    private BorrowFenqiDetailAdapter adapter;
    private List<BorrowDetailBean.AmtInfoBean> datas = new ArrayList<>();
    private double benjin;
    private double lilv;

    @Override
    public int initLayoutId() {
        return R.layout.act_debit_fenqidetail;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_fenqidetail, 0);
        if (getBundle() == null) {
            finish();
            return;
        }
        // getDouble returns 0.0 when the key is missing, so an absent amount shows as 0.0.
        benjin = getBundle().getDouble("C_FLAG");//本金
        lilv = getBundle().getDouble("C_FLAG2");//应收利息
        datas = getBundle().getParcelableArrayList("C_FLAG3");
        txt_benjin = (TextView) getView(R.id.txt_benjin);
        txt_lixi = (TextView) getView(R.id.txt_lixi);
        my_list = (ListView) getView(R.id.my_list);

        txt_benjin.setText("" + benjin);
        // %1$s prints the double in Java's default text form, so 12.5 gives 应收利息12.5元.
        txt_lixi.setText(String.format("应收利息%1$s元", lilv));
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
        adapter = new BorrowFenqiDetailAdapter(context, datas);
        my_list.setAdapter(adapter);
    }

    @Override
    public void onViewClick(View v) {

    }
}

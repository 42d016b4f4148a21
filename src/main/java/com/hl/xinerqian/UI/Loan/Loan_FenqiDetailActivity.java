/*
 * Shows an instalment schedule built from a principal, an interest amount and a number of weekly
 * periods passed in the bundle. updateUI splits principal plus interest evenly across the periods
 * and lists one due date per week, starting one week after the given date or now. The type string
 * controls whether the summary row is visible and is also passed to the adapter.
 */
package com.hl.xinerqian.UI.Loan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.FenqiDetailAdapter;
import com.hl.xinerqian.Bean.FenqiDetailBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.DateUtil;
import com.hy.frame.util.HyUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Loan_FenqiDetailActivity extends BaseActivity
{
    /**
     * Number of instalments, read as a double; zero gives an empty schedule.
     */
    private double week;
    private double benjin;
    /**
     * Interest amount: it is added to the principal and shown as interest due.
     */
    private double lilv;
    private List<FenqiDetailBean> datas = new ArrayList<>();
    private ListView my_list;
    private FenqiDetailAdapter adapter;
    private LinearLayout lly;
    private String date0;
    private TextView txt_benjin;
    private TextView txt_lixi;
    private String type;

    @Override
    public int initLayoutId()
    {
        return R.layout.act_loan_fenqidetail;
    }

    @Override
    public void initView()
    {
        initHeaderBack(R.string.title_fenqidetail, 0);
        if (getBundle() == null)
        {
            finish();
        }
        benjin = getBundle().getDouble("C_FLAG");
        lilv = getBundle().getDouble("C_FLAG2");
        week = getBundle().getDouble("C_FLAG3");
        type = getBundle().getString("C_FLAG4");
        if (getBundle().getString("date") != null)
        {
            date0 = getBundle().getString("date");
        }

        txt_benjin = (TextView) getView(R.id.txt_benjin);
        txt_lixi = (TextView) getView(R.id.txt_lixi);
        txt_benjin.setText("" + benjin);
        txt_lixi.setText(String.format("应收利息%1$s元", lilv));
        my_list = (ListView) getView(R.id.my_list);
        lly = (LinearLayout) getView(R.id.lly);
        setOnClickListener(R.id.btn_back);
        // The summary row stays visible only for type FENQIDETAIL.
        if (!type.equals("FENQIDETAIL"))
        {
            lly.setVisibility(View.GONE);
        }
        updateUI();
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void requestData()
    {

    }

    @Override
    public void updateUI()
    {
        long nowdate = 0;
        if (HyUtil.isNoEmpty(date0))
        {
            // Times are kept in seconds, hence the division by 1000.
            nowdate = DateUtil.getStringToDate(date0) / 1000;
        } else
        {
            nowdate = System.currentTimeMillis() / 1000;
        }
        // Each instalment is rounded up to cents, so the periods never total less than principal
        // plus interest; for example, 1000 + 1 over 3 weeks gives 333.67 each.
        double everymoney = week == 0 ? 0 : BigDecimal.valueOf(benjin + lilv).divide(BigDecimal.valueOf(week), 2, BigDecimal.ROUND_UP).doubleValue();
        for (int i = 0; i < week; i++)
        {
            // Entry i falls (i+1)*604800 seconds after the start, so the first instalment is due
            // one week in.
            FenqiDetailBean bean = new FenqiDetailBean();
            // 每期间隔一周
            bean.setTime(DateUtil.getDateStr(nowdate + ((i + 1) * 7 * 24 * 60 * 60)));
            bean.setMoney("" + everymoney);
            datas.add(bean);
        }
        // The adapter is created on the first call and refreshed with the list on later calls.
        if (adapter == null)
        {
            adapter = new FenqiDetailAdapter(context, datas);
            adapter.setType(type);
            my_list.setAdapter(adapter);
        } else
        {
            adapter.setType(type);
            adapter.refresh(datas);
        }

    }

    @Override
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}

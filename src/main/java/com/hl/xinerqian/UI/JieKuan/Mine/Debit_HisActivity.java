/*
 * Shows the repayment history of one loan, whose id arrives under C_FLAG. initData calls
 * requestData, which posts that id to WRITEOFFLST. onRequestSuccess replaces datas, and updateUI
 * creates the adapter once and refreshes it on later results. Only pull-to-refresh is offered, and
 * it reruns the same request.
 */
package com.hl.xinerqian.UI.JieKuan.Mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.HuanKuanHisAdapter;
import com.hl.xinerqian.Bean.HuankuanHisBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.FullyLinearLayoutManager;
import com.hy.frame.bean.ResultInfo;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class Debit_HisActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<HuankuanHisBean> datas = new ArrayList<>();
    private HuanKuanHisAdapter adapter;
    private String id;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_jiekuanhis, 0);
        if (getBundle() == null || getBundle().getString("C_FLAG") == null)
            finish();
        id = getBundle().getString("C_FLAG");
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Load more is turned off, which is why onLoadmore is left empty.
        refreshLayout.setEnableLoadmore(false);
        recyclerView = (RecyclerView) getView(R.id.rc_recyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));//适用于内部嵌套多个滚动条
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // During pull-to-refresh the layout shows its own progress header, so showLoading runs
        // only when no refresh is in progress.
        if (!refreshLayout.isRefreshing()) {
            showLoading();
        }
        AjaxParams params = new AjaxParams();
        params.put("id", id);//借款标的id
        getClient().post(R.string.WRITEOFFLST, params, HuankuanHisBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.WRITEOFFLST:
                // A null result leaves the old list and the current screen state as they are.
                if (result.getObj() != null) {
                    datas = (List<HuankuanHisBean>) result.getObj();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.WRITEOFFLST:
                refreshLayout.finishRefresh();
                // The server message is passed to showNoListData, and the refresh indicator is
                // stopped first.
                showNoListData(result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        // showCView switches back to the content after showLoading or showNoListData. The adapter
        // is built on the first success and refreshed with each new list after that.
        showCView();
        if (adapter == null) {
            adapter = new HuanKuanHisAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else
            adapter.refresh(datas);
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }
}

/*
 * Shows the user's reports as a paged list with pull-to-refresh and load-more, and opens a tapped
 * report in a web page. PAGE_INDEX drives the paging: refresh resets it to 0 and load-more
 * increments it, and both then call requestData. The REPORTLST reply replaces the list on page 0
 * and is appended on later pages, and updateUI pushes the list into one adapter.
 */
package com.hl.xinerqian.UI.Auth.Center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.ReporterAdapter;
import com.hl.xinerqian.Bean.ReportBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyReportActivity extends BaseActivity implements OnRefreshLoadmoreListener, IAdapterListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ReporterAdapter adapter;
    private List<ReportBean> datas = new ArrayList<>();
    /**
     * Zero-based page number sent as "p"; it starts at 0, so initData loads the first page.
     */
    private int PAGE_INDEX;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_mybaogao, 0);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) getView(R.id.rfl_Refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("p", PAGE_INDEX);
        // The blocking loading view appears only on the first load, because during a pull the
        // refresh header already shows progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            showLoading();
        }
        getClient().post(R.string.REPORTLST, params, ReportBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both are finished because either gesture may have started this request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()) {
            case R.string.REPORTLST:
                List<ReportBean> tempdatas = new ArrayList<>();
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    tempdatas = (List<ReportBean>) result.getObj();
                    // On page 0 the reply replaces datas outright, so a refresh drops earlier
                    // pages; e.g. if pages 0 and 1 held 20 items and a refresh returns 10, 10
                    // remain.
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }
                }
                // Runs even when the reply has no list, so the content view is still shown.
                updateUI();
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.REPORTLST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed first page shows the empty-list view with the server message; a failed
                // later page only shows a toast.
                if (PAGE_INDEX == 0) {
                    showNoListData(result.getMsg());
                } else {
                    MyToast.show(context, "没有更多了哦");
                }
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        if (adapter == null) {
            // The adapter is built once; later calls hand datas over again because a page-0 reply
            // swaps in a new list object.
            adapter = new ReporterAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 0;
        requestData();
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.lly_click:
                // Guards against a tap on an empty list or a null item before the report's sid is
                // read.
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null) {
                    ReportBean bean = datas.get(position);
                    // The report page is addressed by the report sid plus the current user token,
                    // and the web activity reads the address from the C_FLAG extra.
                    String url = String.format("https://wap.app.example/index.php/member/report.html?id=%1$s&token=%2$s", bean.getSid(), ComUtil.getUserToken(context));
                    bundle.putString("C_FLAG", url);
                    startAct(X5BaogaoWebActivity.class, bundle);
                }
                break;
        }
    }
}

/*
 * Shows the list of templates loaded from the TPL request and, when one is tapped, opens
 * LoanActivity in a mode chosen by the template's type. initData triggers the request on entry. A
 * successful result replaces the list, and updateUI creates the adapter the first time and
 * refreshes it after that. Pull-to-refresh and load-more are both turned off, so the list loads
 * once each time the screen opens.
 */
package com.hl.xinerqian.UI;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.TplModleAdapter;
import com.hl.xinerqian.Bean.HetongBean.ModelBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HeTongActivity extends BaseActivity implements IAdapterListener {
    private RecyclerView recyclerView;
    /**
     * Replaced, not appended to, by each TPL result. Row positions from the adapter index into
     * this list.
     */
    private List<ModelBean> datas = new ArrayList<>();
    private TplModleAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_selectmoban, 0);
        recyclerView = (RecyclerView) getView(R.id.recycler_bean);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The full loading view is skipped only during a pull refresh. Refresh is disabled, so in
        // practice it is always shown.
        if (!refreshLayout.isRefreshing()) {
            showLoading();
        }
        // The result is parsed as ModelBean items and read back as a List in onRequestSuccess.
        getClient().post(R.string.TPL, ModelBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.TPL:
                // A null result keeps the previous list and view unchanged.
                if (result.getObj() != null) {
                    datas = (List<ModelBean>) result.getObj();
                    updateUI();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        refreshLayout.finishRefresh();
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.TPL:
                // On failure, the empty-list state is shown with the server's message.
                showNoListData(result.getMsg());
                break;

            default:
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        // The adapter is built once, with this activity as its listener, so row taps arrive in
        // onViewClick(int, Object, int).
        if (adapter == null) {
            adapter = new TplModleAdapter(context, datas);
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
    public void onViewClick(int id, Object obj, int position) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.lly_click:
                // Type "0" sends C_FLAG "JIEKUAN", and any other type sends "CHUEJIE". Both open
                // LoanActivity for a result with code 999.
                if (datas.get(position).getType().equals("0")) {
                    bundle.putString("C_FLAG", "JIEKUAN");
                    startActForResult(LoanActivity.class, bundle, 999);
                } else {
                    bundle.putString("C_FLAG", "CHUEJIE");
                    startActForResult(LoanActivity.class, bundle, 999);
                }
                break;

            default:
                break;
        }
    }
}

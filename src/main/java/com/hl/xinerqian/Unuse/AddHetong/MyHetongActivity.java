/*
 * Shows a list of contracts in a RecyclerView. initData calls requestData, which shows a loading
 * view unless a pull refresh is running and posts the NORMALLST request through the base client,
 * which parses the reply into HetongListBean items. On success the refresh indicators stop, datas
 * is replaced by the returned list, and updateUI builds the adapter the first time or refreshes it
 * later. On error the message is shown in the empty-list view.
 */
package com.hl.xinerqian.Unuse.AddHetong;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MyHetongAdapter;
import com.hl.xinerqian.Bean.HetongListBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.view.refresh.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyHetongActivity extends BaseActivity implements OnRefreshListener, IAdapterListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<HetongListBean> datas = new ArrayList<>();
    private MyHetongAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_myhetong, 0);
        refreshLayout = getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is disabled, so onRefresh stays idle unless it is enabled again, even
        // though the listener is registered.
        refreshLayout.setEnableRefresh(false);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1));
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The loading overlay appears only when no refresh spinner is showing, so two indicators
        // never appear together.
        if(!refreshLayout.isRefreshing()){
            showLoading();
        }
        getClient().post(R.string.NORMALLST,HetongListBean.class,true);
    }



    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both indicators are stopped before the request code is checked, so they stop on any
        // successful request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()){
            case R.string.NORMALLST:
                // A null result keeps the previous list and skips updateUI.
                if(result.getObj()!=null){
                    // The list reference is replaced, not merged, so each response shows exactly
                    // the returned items.
                    datas = (List<HetongListBean>) result.getObj();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.NORMALLST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                showNoListData(result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
            showCView();
            // The adapter is created once with the first data; later responses go through refresh
            // with the new list.
            if(adapter==null){
                adapter = new MyHetongAdapter(context,datas);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.refresh(datas);
            }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onViewClick(int id, Object obj, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }
}

/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. requestData posts type
 * 0 and the page number to MSGLST. A non-null result replaces datas on page 0 or is appended on
 * later pages, and only then does updateUI build or refresh the adapter. Rows have no click
 * handling here, because no listener is set on the adapter.
 */
package com.hl.xinerqian.UI.Msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgAdapter;
import com.hl.xinerqian.Bean.MsgBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息-系统消息界面
 */

public class OsMsgActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    /**
     * This is the page sent as "p". Refresh sets it to 0, and each load-more adds one before
     * requesting.
     */
    private int PAGE_INDEX = 0;

    private RecyclerView recyclerView;
    private MsgAdapter adapter;
    private List<MsgBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_osmsg, 0);
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params=new AjaxParams();
        params.put("type",0);
        params.put("p",PAGE_INDEX);
        // Loading is shown for the first load only; pull-to-refresh and load-more have their own
        // indicators.
        if(!refreshLayout.isRefreshing() && !refreshLayout.isLoading()){
            showLoading();
        }
        getClient().post(R.string.MSGLST,params, MsgBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()) {
            case R.string.MSGLST:
                // A null result changes nothing on screen: neither datas nor the adapter is
                // touched.
                if (result.getObj() != null) {
                    // For example, after two load-mores PAGE_INDEX is 2, and the third page is
                    // appended behind the first two.
                    if (PAGE_INDEX == 0) {
                        datas = (List<MsgBean>) result.getObj();
                    } else {
                        datas.addAll((List<MsgBean>) result.getObj());
                    }
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // Only MSGLST errors are handled here; any other request code gets only the base class
        // handling.
        switch (result.getRequestCode()) {
            case R.string.MSGLST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 0 the empty-state view shows the server message; on later pages a toast
                // says there is no more data.
                if(PAGE_INDEX==0){
                    showNoListData(result.getMsg());
                }else{
                    MyToast.show(context,"没有更多数据哦");
                }
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        // The adapter is created on the first non-null result and reused after that, receiving
        // each new list through refresh.
        if (adapter == null) {
            adapter = new MsgAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX=0;
        requestData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX++;
        requestData();
    }

}

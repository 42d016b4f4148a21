/*
 * Lists authorization requests page by page and lets the user approve or refuse pending ones.
 * requestData posts PAGE_INDEX as "p" to AUTH_LST. A non-null result replaces datas on page 0 and
 * is appended on later pages, while a null result switches load-more off. updateUI builds the
 * adapter once and refreshes it afterwards. Tapping a pending row opens the shared AgreeDialog,
 * its choice goes to AUTH_OK, and that success reloads the list.
 */
package com.hl.xinerqian.UI.Msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgShouquanAdapter;
import com.hl.xinerqian.Bean.AddFriendBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.AgreeDialog;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.IAdapterListener;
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
 * 消息-授权申请界面
 */

public class MsgSHouquanActivity extends BaseActivity implements
        IAdapterListener, OnRefreshLoadmoreListener {
    /**
     * This is the page sent as "p". While it is 0, a successful response replaces datas; otherwise
     * the response is appended.
     */
    private int PAGE_INDEX = 0;
    /**
     * Shared by all rows; each tap on a pending row replaces its listener before the dialog is
     * shown.
     */
    private AgreeDialog dialog;

    private RecyclerView recyclerView;
    private MsgShouquanAdapter adapter;
    private List<AddFriendBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_msgshouquanlist, 0);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        // Both pull-to-refresh and load-more report to this activity through onRefresh and
        // onLoadmore.
        refreshLayout.setOnRefreshLoadmoreListener(this);
       dialog=new AgreeDialog(context);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("p",PAGE_INDEX);
        // The full-screen loading view is shown only when neither the refresh indicator nor the
        // load-more indicator is already running.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            showLoading();
        }
        getClient().post(R.string.AUTH_LST, params, AddFriendBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()) {
            case R.string.AUTH_LST:
                List<AddFriendBean> tempdatas = new ArrayList<>();
                // For example, a load-more that returns null stops further load-more until a later
                // non-null page turns it back on.
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    tempdatas = (List<AddFriendBean>) result.getObj();
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }
                } else {
                    refreshLayout.setEnableLoadmore(false);
                }
                updateUI();
                break;
            case R.string.AUTH_OK:
                // After a decision is posted, the list is requested again from the first page.
                PAGE_INDEX = 0;
                requestData();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.AUTH_LST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A first-page failure shows the empty-state view with the server message; a later
                // page only toasts that there is no more data.
                if (PAGE_INDEX == 0) {
                    showNoListData(result.getMsg());
                } else {
                    MyToast.show(context, "没有更多数据哦");
                }
                break;
            // AUTH_OK failures land here and show the server message without reloading the list.
            default:
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        if (adapter == null) {
            adapter = new MsgShouquanAdapter(context, datas);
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
    public void onViewClick(int id, Object obj, final int position) {
        switch (id) {
            case R.id.lly_click: // 未处理的申请弹出同意/拒绝对话框
                // Only stat "0" rows open the dialog; taps on other rows do nothing.
                if(datas.get(position).getStat().equals("0")){
                    dialog.setListener(new AgreeDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // The dialog callbacks look up the row by the captured position when a
                            // button is pressed. ensure posts "no"="0" and refuse posts "1".
                            dealRequest(datas.get(position).getId(),"0");
                        }

                        @Override
                        public void refuse() {
                            dealRequest(datas.get(position).getId(),"1");
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 提交授权申请
     * */
    private void dealRequest(String id, String status){
        AjaxParams params = new AjaxParams();
        params.put("id",id);
        params.put("no",status);
        getClient().post(R.string.AUTH_OK,params,String.class);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incrementing first means the response is appended, because PAGE_INDEX is no longer 0.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 0 makes the next success replace the whole list.
        PAGE_INDEX = 0;
        requestData();
    }
}

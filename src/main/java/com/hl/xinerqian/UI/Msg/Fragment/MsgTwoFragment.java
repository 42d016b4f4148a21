/*
 * Shows one page of messages in a pull-to-refresh list, filtered by the int passed to getInstance,
 * which is stored in the arguments and sent as type with every list and mark-read request. Refresh
 * resets PAGE_INDEX to 0 and load-more increments it; onRequestSuccess replaces datas on page 0
 * and appends on later pages, then updateUI switches between the list and the empty view. Tapping
 * an item opens one of two detail screens, and unread items of the second kind are marked read
 * first. A successful read, a RESULT_OK return from either screen, or a READSTATE broadcast
 * reloads from page 0, and the receiver for that broadcast is registered in initView and
 * unregistered in onDestroy.
 */
package com.hl.xinerqian.UI.Msg.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgJietiaoAdapter;
import com.hl.xinerqian.Bean.MsgBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
import com.hl.xinerqian.UI.TouSu.TousuDetailActivity;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MsgTwoFragment extends BaseFragment implements OnRefreshLoadmoreListener, IAdapterListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page number sent as p; onRefresh and the reload paths set it to 0 and onLoadmore
     * increments it.
     */
    private int PAGE_INDEX = 0;
    /**
     * Replaced outright when page 0 arrives and appended to for later pages, so updateUI must hand
     * the current reference to the adapter.
     */
    private List<MsgBean> datas = new ArrayList<>();
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private MsgJietiaoAdapter adapter;
    private RecyclerView recycler;
    private LoadingView loadingView;
    private NavView navView;
    private boolean twoload = false;

    /**
     * Counts every setUserVisibleHint call, visible or not, and is never reset.
     */
    private int flag;
    /**
     * Message category read from the fragment arguments; both the list and the read request send
     * it.
     */
    private int type;

    /**
     * The int goes into the arguments bundle so initView can read it back as type, since Android
     * keeps fragment arguments when it recreates a fragment.
     */
    public static MsgTwoFragment getInstance(int name) {
        MsgTwoFragment pageFragment = new MsgTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_NAME_KEY, name);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_msgtwo;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        flag++;
        // Requests data only on the call that brings the counter to exactly 4 while visible; later
        // calls leave it above 4, so this branch does not fire again.
        if (isVisibleToUser && flag == 4) {
            requestData();
        }
    }

    @Override
    public void initView() {
        hideHeader();
        // requestData sends this value, so it has to be read before the first request.
        type = getArguments().getInt(PAGE_NAME_KEY);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        loadingView=(LoadingView)getView(R.id.loading);
        navView=(NavView)getView(R.id.nav_nodata);
        recycler=(RecyclerView)getView(R.id.recyclerView);
        // The mReceiverTag guard means repeated initView calls register the receiver only once.
        initRegister();
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        params.put("p", PAGE_INDEX);
        getClient().post(R.string.MSGLST, params, MsgBean.class,true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both animations are stopped for every successful request, whichever gesture started it.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.MSGLST:
                loadingView.setVisibility(View.GONE);
                if (result.getObj() != null) {
                    // A non-null page keeps load-more on; for example, page 0 with 10 items sets
                    // datas to those 10, and a following page 1 with 5 items brings it to 15.
                    refreshLayout.setEnableLoadmore(true);
                    List<MsgBean> tempdatas =   (List<MsgBean>) result.getObj();
                    if (PAGE_INDEX == 0)
                        datas = tempdatas;
                    else
                        datas.addAll(tempdatas);
                } else {
                    // A null result is taken as the end of the list; datas is left unchanged and
                    // load-more is turned off.
                    refreshLayout.setEnableLoadmore(false);
                }
                updateUI();
                break;
            // After a message is marked read, READSTATE is broadcast and the list is fetched
            // again from page 0. This fragment's own receiver matches that action too.
            case R.string.MSGREAD:
                sendBroad();
                PAGE_INDEX = 0;
                requestData();
                break;
        }
    }

    private void sendBroad() {
        Intent intent = new Intent();
        intent.setAction("READSTATE");
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.MSGLST:
                loadingView.setVisibility(View.GONE);
                // A failed first page clears the list so updateUI shows the empty view; a failed
                // later page keeps the loaded items and only turns load-more off.
                if (PAGE_INDEX == 0) {
                    datas = new ArrayList<>();
                    updateUI();
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    refreshLayout.setEnableLoadmore(false);
                }
                break;
            case R.string.MSGREAD:
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        // Exactly one of the empty view and the list is visible, chosen by whether datas is empty.
        navView.setVisibility(HyUtil.isEmpty(datas)?View.VISIBLE: View.GONE);
        recycler.setVisibility(!HyUtil.isEmpty(datas)?View.VISIBLE: View.GONE);
        // The adapter is built once on the first update; later updates pass datas again because
        // page 0 swaps in a new list object.
        if (adapter == null) {
            adapter = new MsgJietiaoAdapter(context, datas);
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
    public void onViewClick(int viewId, Object obj, int postion) {
        switch (viewId) {
            case R.id.frame:
                // Items of type 9 or 10 open TousuDetailActivity with no read request; all others
                // open Debit_DetailActivity and are marked read first when stat is 0. Both screens
                // get the item's tid as C_FLAG and request code 999, which onActivityResult
                // matches.
                if (datas.get(postion).getType().equals("9") || datas.get(postion).getType().equals("10")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("C_FLAG", datas.get(postion).getTid());
                    startActForResult(TousuDetailActivity.class, bundle, 999);
                } else {
                    if (datas.get(postion).getStat().equals("0")) {
                        // The read request is sent while the screen opens; its success broadcasts
                        // READSTATE and reloads page 0, and its failure shows the server message.
                        ReadRequest(postion);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("C_FLAG", datas.get(postion).getTid());
                    startActForResult(Debit_DetailActivity.class, bundle, 999);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a detail screen opened with 999 triggers a reload from page 0.
        if (requestCode == 999) {
            if (resultCode == getActivity().RESULT_OK) {
                PAGE_INDEX = 0;
                requestData();
            }
        }
    }

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the next page, which onRequestSuccess appends to datas.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 0;
        requestData();
    }

    /**
     * Sends the item's id with this fragment's type; the reply is routed by the MSGREAD request
     * code in the request callbacks.
     */
    private void ReadRequest(int position) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", datas.get(position).getId());
        ajaxParams.put("type", type);
        getClient().post(R.string.MSGREAD, ajaxParams, String.class);
    }

    private boolean mReceiverTag = false;   //广播接受者标识
    /**
     * 注册广播
     */
    private void initRegister() {
        if (!mReceiverTag){
            mReceiverTag = true;
            //注册广播接收者
            final IntentFilter filter = new IntentFilter();
            filter.addAction("READSTATE");
            filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
            getActivity().registerReceiver(receivers, filter);
        }
    }

    /**
     * Handles only READSTATE, the action sendBroad emits, by reloading the list from page 0.
     */
    private BroadcastReceiver receivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("READSTATE")){
                PAGE_INDEX = 0;
                requestData();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters only if initRegister ran, because unregistering a receiver that was never
        // registered throws.
        if (mReceiverTag) {
            mReceiverTag = false;
            getActivity().unregisterReceiver(receivers);
        }
        super.onDestroy();
    }
}

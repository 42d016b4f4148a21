/*
 * Shows the list of incoming friend requests from FRIENDADDLIST, where the user can accept or
 * refuse a pending one through AgreeDialog, which posts FRIENDPOK. The first fetch happens the
 * first time the host reports the page visible, and pull-to-refresh fetches again. List replies
 * replace or extend the rows according to PAGE_INDEX and then run updateUI. updateUI shows either
 * the NavView placeholder or the list and builds the adapter once. A successful FRIENDPOK reloads
 * from page 0, and a failed one shows the server message.
 */
package com.hl.xinerqian.UI.Msg.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgFriendAdapter;
import com.hl.xinerqian.Bean.AddFriendBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.AgreeDialog;
import com.hl.xinerqian.R;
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

public class MsgThreeFragment extends BaseFragment implements IAdapterListener, OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    /**
     * 0 makes the next list reply replace datas and larger values append. requestData does not
     * send it.
     */
    private int PAGE_INDEX = 0;
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private MsgFriendAdapter adapter;
    private LoadingView loadingView;
    private NavView navView;
    private int type;
    /**
     * Rows shown. The whole object can be swapped on page 0 or on error, which is why updateUI
     * hands the current list to the adapter.
     */
    private List<AddFriendBean> datas = new ArrayList<>();
    /**
     * One-shot guard: only the first visible call requests the list.
     */
    private boolean threeload = false;
    private SmartRefreshLayout refreshLayout;
    /**
     * Same view id as recyclerView; updateUI toggles visibility through this reference and
     * attaches the adapter through the other.
     */
    private RecyclerView recycler;
    /**
     * Shared dialog whose listener is replaced on every qualifying tap, so its buttons act on the
     * latest row.
     */
    private AgreeDialog dialog;

    /**
     * The int goes into arguments, so a recreated fragment still finds it under PAGE_NAME_KEY.
     */
    public static MsgThreeFragment getInstance(int title) {
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        MsgThreeFragment pageFragment = new MsgThreeFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once threeload is set, returning to the page does not fetch again; only pull-to-refresh
        // does.
        if (isVisibleToUser && !threeload) {
            threeload = true;
            requestData();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_msgthree;
    }

    @Override
    public void initView() {

        hideHeader();
        type = getArguments().getInt(PAGE_NAME_KEY);

        recyclerView = (RecyclerView) getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (SmartRefreshLayout) getView(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // Load-more starts disabled, and the only other call also passes false, so it never turns
        // on.
        refreshLayout.setEnableLoadmore(false);

        dialog = new AgreeDialog(context);

        loadingView = (LoadingView) getView(R.id.loading);
        navView = (NavView) getView(R.id.nav_nodata);
        recycler = (RecyclerView) getView(R.id.recycler);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void requestData() {

        // Posts without parameters; the reply is parsed into AddFriendBean and routed back by this
        // resource id.
        getClient().post(R.string.FRIENDADDLIST, AddFriendBean.class, true);

    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both finish calls run for every reply, so whichever gesture started the request stops
        // its animation.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        switch (result.getRequestCode()) {
            case R.string.FRIENDADDLIST:

                loadingView.setVisibility(View.GONE);

                // A null list keeps the current rows and disables load-more before updateUI
                // redraws.
                if (result.getObj() != null) {

                    List<AddFriendBean> tempdatas = (List<AddFriendBean>) result.getObj();

                    // Page 0 adopts the returned list object, and later pages are appended into
                    // the current one.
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


            case R.string.FRIENDPOK:

                // After accept or refuse succeeds, the list is fetched again from the first page so
                // the row shows its new stat.
                PAGE_INDEX = 0;
                requestData();
                break;

            default:
                break;
        }

    }



    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        switch (result.getRequestCode()) {
            case R.string.FRIENDADDLIST:

                loadingView.setVisibility(View.GONE);

                // Page 0 failing clears the rows so the placeholder shows. A later page failing
                // keeps the rows and stops load-more.
                if (PAGE_INDEX == 0) {
                    datas = new ArrayList<AddFriendBean>();

                    updateUI();
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    refreshLayout.setEnableLoadmore(false);
                }
                break;
            case R.string.FRIENDPOK:

                // A failed accept or refuse only shows the server message; the list and dialog
                // state are left as they were.
                MyToast.show(context, result.getMsg());

                break;

            default:
                break;
        }

    }

    @Override
    public void updateUI() {

        // Empty rows show the NavView and hide the list; any rows do the reverse.
        navView.setVisibility(HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);
        recycler.setVisibility(!HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);

        // The adapter and its click listener are set on the first update only; later updates call
        // refresh with the current datas.
        if (adapter == null) {
            adapter = new MsgFriendAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }


    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raises the page before requesting, e.g. 0 becomes 1, so the reply is appended.
        PAGE_INDEX++;
        requestData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Returns to page 0 so the next reply replaces the rows.
        PAGE_INDEX = 0;
        requestData();

    }

    @Override
    public void sendMsg(int flag, Object obj) {
    }



    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click:

                // Only stat "0" rows open the dialog; taps on rows with any other stat are
                // ignored.
                if (datas.get(position).getStat().equals("0")) {
                    dialog.setListener(new AgreeDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // The row id is read when a button is pressed, using the position
                            // captured at tap time; accept sends "0" and refuse sends "1".
                            dealRequest(datas.get(position).getId(), "0");
                        }

                        @Override
                        public void refuse() {
                            dealRequest(datas.get(position).getId(), "1");
                        }
                    });
                    dialog.show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Posts FRIENDPOK with the request id and the decision under "no", and asks for a String
     * reply; success reloads from page 0.
     */
    private void dealRequest(String id, String no) {

        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("no", no);
        getClient().post(R.string.FRIENDPOK, params, String.class);

    }

}

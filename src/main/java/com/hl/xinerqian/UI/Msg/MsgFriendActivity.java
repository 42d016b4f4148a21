/*
 * Shows friend requests as a paged list and lets the user accept or decline pending ones. initData
 * fetches page PAGE_INDEX from FRIENDADDLIST. Each success either replaces datas (page 0) or
 * appends to it, and updateUI then creates the adapter once or hands it the new list. Load-more
 * raises PAGE_INDEX and fetches again. Tapping a pending row opens the shared AgreeDialog, whose
 * choice is posted to FRIENDPOK; that success resets to page 0 and reloads the whole list.
 */
package com.hl.xinerqian.UI.Msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgFriendAdapter;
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
 * 消息-好友申请界面
 */

public class MsgFriendActivity extends BaseActivity implements
        IAdapterListener, OnRefreshLoadmoreListener {
    /**
     * Page sent as "p". 0 also means a response replaces datas rather than being appended to it.
     */
    private int PAGE_INDEX;
    /**
     * One dialog is reused for every row; each tap installs a new listener bound to that row's
     * position.
     */
    private AgreeDialog dialog;

    private RecyclerView recyclerView;
    private MsgFriendAdapter adapter;
    private List<AddFriendBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_addfriendlist, 0);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // Pull-to-refresh is switched off on this screen; load-more is switched on again after
        // each non-null page.
        refreshLayout.setEnableRefresh(false);
        dialog=new AgreeDialog(context);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // PAGE_INDEX starts at 0, so the first call asks for p=0, and two load-mores later the
        // call asks for p=2.
        params.put("p", PAGE_INDEX);
        getClient().post(R.string.FRIENDADDLIST, params, AddFriendBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both indicators are finished on every success, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()) {
            case R.string.FRIENDADDLIST:
                List<AddFriendBean> tempdatas = new ArrayList<>();
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    tempdatas = (List<AddFriendBean>) result.getObj();
                    // For example, after one load-more PAGE_INDEX is 1, so the second page is
                    // appended to the first rather than replacing it.
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }
                } else if (PAGE_INDEX == 0) {
                    // A null first page clears the list, so updateUI shows an empty adapter.
                    datas = new ArrayList<>();
                }
                // Also called when a later page came back null, and then the list is shown
                // unchanged.
                updateUI();
                break;
            case R.string.FRIENDPOK:
                PAGE_INDEX = 0;
                requestData();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDADDLIST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed first page shows the empty-state view, a later one the end of the list.
                // Other failures only toast.
                if (PAGE_INDEX == 0) showNoListData(result.getMsg());
                else MyToast.show(context, "没有更多数据哦");
                break;
            // FRIENDPOK failures land here, so a rejected decision only shows the server message.
            default:
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        if (adapter == null) {
            adapter = new MsgFriendAdapter(context, datas);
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
                // Only rows with stat "0" react to taps; rows with other statuses open nothing.
                if(datas.get(position).getStat().equals("0")){
                    dialog.setListener(new AgreeDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // The row is looked up again when a button is pressed, using the
                            // position captured at tap time. ensure sends "no"="0" and refuse
                            // sends "1".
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
     * 提交好友同意申请
     * */
    private void dealRequest(String id, String status){
        AjaxParams params = new AjaxParams();
        params.put("id",id);
        params.put("no",status);
        getClient().post(R.string.FRIENDPOK,params,String.class);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raising the page before requesting makes the success handler append, because PAGE_INDEX
        // is no longer 0.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 0 makes the next success replace datas instead of appending to it.
        PAGE_INDEX = 0;
        requestData();
    }
}

/*
 * Shows incoming friend requests in a pull-to-refresh RecyclerView loaded from FRIENDADDLIST.
 * Tapping a pending request, stat "0", opens a dialog whose accept or refuse choice posts
 * FRIENDPOK with "no" set to "0" or "1". When that request succeeds, the screen shows a toast,
 * returns RESULT_OK to its caller and closes. The list is replaced wholesale on each load, and
 * click positions index into it.
 */
package com.hl.xinerqian.UI.Friend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.Adapter.AddFriendAdapter;
import com.hl.xinerqian.Bean.AddFriendBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.AgreeDialog;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.refresh.DividerItemDecoration;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FriendMsgListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView txt_nodata;
    private AddFriendAdapter adapter;
    /**
     * Replaced by each FRIENDADDLIST response; onViewClick reads entries by adapter position, so
     * the adapter must show this same list.
     */
    private List<AddFriendBean> datas = new ArrayList<>();

    /**
     * Created once and reused; its listener is replaced on every tap so it always acts on the
     * tapped request.
     */
    private AgreeDialog dialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_receyle;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_newfriend, 0);
        refreshLayout = (SmartRefreshLayout)getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Loading more is disabled and onLoadmore is empty; every load fetches the whole list.
        refreshLayout.setEnableLoadmore(false);

        recyclerView = (RecyclerView)getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        dialog = new AgreeDialog(context);

    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The full-screen loading view is skipped during pull-to-refresh, which already shows its
        // own indicator.
        if(!refreshLayout.isRefreshing()){
            showLoading();
        }
        getClient().post(R.string.FRIENDADDLIST, AddFriendBean.class,true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both indicators are stopped before the switch, whatever request finished, so a FRIENDPOK
        // reply also ends any running refresh.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch(result.getRequestCode()){
            case R.string.FRIENDADDLIST:
                if(result.getObj() != null){
                    datas = (List<AddFriendBean>) result.getObj();
                    updateUI();
                }
                break;
            case R.string.FRIENDPOK:
                MyToast.show(context,"操作成功");
                // RESULT_OK tells the caller that a request was accepted or refused, and the
                // screen closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch(result.getRequestCode()){
            case R.string.FRIENDADDLIST:
                showNoListData(result.getMsg());
                break;
            case R.string.FRIENDPOK:
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        showCView();
        if(adapter == null){
            adapter = new AddFriendAdapter(context,datas);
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
        switch (id){
            case R.id.lly_click:
                // Only requests with stat "0" react; other entries ignore taps. getStat must be
                // non-null.
                if(datas.get(position).getStat().equals("0")){
                    dialog.setListener(new AgreeDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // Accepting sends "no" = "0" and refusing sends "no" = "1" for the
                            // tapped request id.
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

    private void dealRequest(String id,String status){
        AjaxParams params = new AjaxParams();
        params.put("id",id);
        params.put("no",status);
        getClient().post(R.string.FRIENDPOK,params,String.class);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reruns the same full request; since isRefreshing is then true,
        // requestData skips the loading view.
        requestData();
    }
}

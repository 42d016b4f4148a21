/*
 * Shows the complaint process screen as a list drawn by TousuRizhiAdapter, opened from the detail
 * screen's status row. initData draws a fixed list of nine entries directly. A REPORTLST response,
 * when one arrives, replaces that list and redraws it, while a REPORTLST error shows the server
 * message in the empty-list state.
 */
package com.hl.xinerqian.UI.TouSu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.TousuRizhiAdapter;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hy.frame.bean.ResultInfo;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class TousuLiuchenDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TousuRizhiAdapter adapter;
    /**
     * A REPORTLST response replaces this list as a whole rather than adding to it.
     */
    private List<String> datas = new ArrayList<>();
    @Override
    public int initLayoutId() {
        return R.layout.act_tousu_liuchen;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_tousulist, 0);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        datas.add("");
        updateUI();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        showLoading();
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.REPORTLST:
                if (result.getObj() != null){
                    datas = (List<String>) result.getObj();
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.REPORTLST:
                showNoListData(result.getMsg());
                break;
        }

    }

    @Override
    public void updateUI() {
        showCView();
        // The adapter is created on the first draw and refreshed with the current list after that.
        if (adapter == null){
            adapter = new TousuRizhiAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {

    }
}

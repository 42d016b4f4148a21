package com.hl.xinerqian.UI.Bank;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.BankAdapter;
import com.hl.xinerqian.Bean.BankBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.BankDialog;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.util.HyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * My bank cards, listed with BankAdapter; a tap opens BankDialog. The app names no endpoint that
 * lists, deletes or sets a default card, so nothing is requested, the list stays empty and the
 * dialog has no listener (its buttons only close it).
 */
public class BankActivity extends BaseActivity implements IAdapterListener {
    private RecyclerView recyclerView;
    private List<BankBean> datas = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.act_bank;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_bank, 0);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        BankAdapter adapter = new BankAdapter(context, datas);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        updateUI();
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            showNoListData(getString(R.string.bank_nodata));
        } else {
            showCView();
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click:
                new BankDialog(context).show();
                break;
            default:
                break;
        }
    }
}

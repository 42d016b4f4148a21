/*
 * Lists the user's bank cards and lets a tapped card be deleted or made the default. initData
 * binds the adapter to the datas list and fires the list request. The two result handlers route by
 * request code: the list code replaces datas and redraws, while the delete and default codes start
 * a fresh list request. The screen therefore shows what the server holds rather than a local edit.
 */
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
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

/**
 * My bank cards (BANKLST), listed with BankAdapter. A tap opens BankDialog, which deletes the card
 * (BANKDEL) or makes it the default (BANKDEF); the list reloads after each answer.
 */
public class BankActivity extends BaseActivity implements IAdapterListener {
    private RecyclerView recyclerView;
    private BankAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first reply. Each answer replaces the list
     * instead of changing it in place.
     */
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
        adapter = new BankAdapter(context, datas);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        requestData();
    }

    @Override
    public void requestData() {
        // The string resource id serves both as the URL and as the request code that the result
        // handlers switch on.
        getClient().post(R.string.BANKLST, null, BankBean.class, true);
    }

    /** Deletes the card or makes it the default, by its number. */
    private void requestCard(int requestCode, BankBean bean) {
        AjaxParams params = new AjaxParams();
        params.put("no", bean.getNo());
        // Passing BANKDEL or BANKDEF here routes the reply into the reload branch of
        // onRequestSuccess.
        getClient().post(requestCode, params, String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.BANKLST:
                // This cast relies on the list request having named BankBean as its item class.
                datas = (List<BankBean>) result.getObj();
                updateUI();
                break;
            case R.string.BANKDEL:
            case R.string.BANKDEF:
                // The full list is fetched again, so the default mark shown comes from the server.
                requestData();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.BANKLST:
                // No card answers without data, which leaves the empty view.
                datas = new ArrayList<>();
                updateUI();
                break;
            default:
                // A failed delete or default change only shows the message and leaves the list as
                // it was.
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {
        adapter.refresh(datas);
        // An empty list swaps in the empty view; otherwise the content view is restored.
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
                // The card is captured here because the dialog's callbacks run later, after the
                // user chooses.
                final BankBean bean = (BankBean) obj;
                BankDialog dialog = new BankDialog(context);
                dialog.setListener(new BankDialog.EnsureListener() {
                    @Override
                    public void Del() {
                        requestCard(R.string.BANKDEL, bean);
                    }

                    @Override
                    public void Def() {
                        requestCard(R.string.BANKDEF, bean);
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }
}

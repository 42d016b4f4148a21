/*
 * Bottom sheet that shows UseAgeBean entries in a grid through ZijinYongtuAdapter and reports the
 * tapped entry's position to EnsureListener before closing. Tapping a grid item is the only path
 * that calls the listener; the cancel and ensure labels both just dismiss. updateUI builds the
 * adapter on first use, passes the list to refresh on later calls, and binds the item click
 * handler again each time.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hl.xinerqian.Adapter.ZijinYongtuAdapter;
import com.hl.xinerqian.Bean.UseAgeBean;
import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

import java.util.List;

/**
 * Description: 资金用途
 */
public class ZijinyongtuDialog extends BaseDialog {
    /**
     * Kept from the constructor and handed to the adapter whenever updateUI runs.
     */
    private List<UseAgeBean> datas;

    private GridView grid;
    private ZijinYongtuAdapter adapter;
    private EnsureListener listener;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }
    public ZijinyongtuDialog(Context context, List<UseAgeBean> datas) {
        super(context);
        this.datas=datas;
    }
    @Override
    protected int initLayoutId() {
        return R.layout.dlg_zijinyongtu;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
       setOnClickListener(R.id.txt_cancle);
       setOnClickListener(R.id.txt_ensure);
        grid=getView(R.id.grid);
        updateUI();
    }

    private void updateUI() {
        // The first call creates and attaches the adapter; later calls pass datas to refresh on
        // the existing adapter instead of attaching a new one.
        if(adapter==null){
            adapter=new ZijinYongtuAdapter(getContext(),datas);
            grid.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
        // Replaces the grid's default press highlight with a transparent drawable.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The selection is marked and the grid redrawn before the callback; for example,
                // tapping the third cell passes 2 to ensure, and then the dialog closes.
                adapter.setSeclection(postion);
                adapter.notifyDataSetChanged();
                listener.ensure(postion);
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_ensure:
                dismiss();
                break;
        }
    }
    public interface EnsureListener{
        void ensure(int postion);
    }

}

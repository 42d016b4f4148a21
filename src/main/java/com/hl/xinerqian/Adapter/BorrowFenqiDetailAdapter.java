/*
 * Fills one adapter row per instalment (AmtInfoBean) with its date, its amount and a repayment
 * status read from a bit field. getView inflates item_fenqiborrowdetail only when no row is passed
 * in for reuse. ViewCache stores itself as the row's tag, so later calls reuse the views it found.
 * The setters store index and type, but getView does not read them.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.xinerqian.Bean.BorrowDetailBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;

import java.util.List;

public class BorrowFenqiDetailAdapter extends MyBaseAdapter<BorrowDetailBean.AmtInfoBean> {

    private int index;
    private String type;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BorrowFenqiDetailAdapter(Context context, List<BorrowDetailBean.AmtInfoBean> datas) {
        super(context, datas);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = inflate(R.layout.item_fenqiborrowdetail);
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();

        BorrowDetailBean.AmtInfoBean item = getItem(position);

        h.kv_detail.getTxtKey().setText(HyUtil.isNoEmpty(item.getDate1()) ? item.getDate1() : "--");
        // Cash goes through ComUtil.fenToYuan before display, and empty cash shows ￥0.
        h.kv_detail.getTxtValue().setText(String.format("￥%1$s", HyUtil.isNoEmpty(item.getCash()) ? ComUtil.fenToYuan(item.getCash()) : "0"));

        //1已还款 2已逾期
        int repaidBit = item.getStat() & 1; //已还款
        int overdueBit = item.getStat() & 1 << 1;
        // Bit 0 is tested before bit 1, so stat 3 shows 已还款, stat 2 shows 已逾期 and stat 0 shows
        // 待还款.
        if (repaidBit == (1)) {
            h.txt_sign.setText("已还款");
        } else if (overdueBit == (1 << 1)) {
            h.txt_sign.setText("已逾期");
        } else {
            h.txt_sign.setText("待还款");
        }
        return v;
    }

    class ViewCache {
        private KeyValueView kv_detail;
        private TextView txt_sign;

        public ViewCache(View v) {
            // Setting the tag first is what lets getView cast v.getTag() back to ViewCache on
            // reused rows.
            v.setTag(this);
            kv_detail = getView(v, R.id.kv_detail);
            txt_sign = getView(v, R.id.txt_sign);
        }
    }
}

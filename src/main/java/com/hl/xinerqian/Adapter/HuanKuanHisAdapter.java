/*
 * Binds repayment-history records into a RecyclerView. Each row shows the actual repayment time,
 * the due date, the total paid, and its split into principal, interest and penalty. end_time is
 * formatted through DateUtil, while date1 is shown as received. Every present amount goes through
 * ComUtil.fenToYuan.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.xinerqian.Bean.HuankuanHisBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class HuanKuanHisAdapter extends BaseRecyclerAdapter<HuankuanHisBean> {



    public HuanKuanHisAdapter(Context context, List<HuankuanHisBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(this.inflate(parent, R.layout.item_jiekuanhis));
    }

    /**
     * Blank time fields show "--". Blank amounts show a bare "0" without "￥". Present amounts are
     * passed through ComUtil.fenToYuan and prefixed with "￥".
     */
    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        final HuankuanHisBean item = this.getItem(position);
        //实际还款时间
        h.txt_time.setText(HyUtil.isNoEmpty(item.getEnd_time()) ? DateUtil.getDateToStringNo1000(item.getEnd_time()) : "--");
        //应还时间 date1
        h.kv_yinghuandate.getTxtValue().setText(HyUtil.isNoEmpty(item.getDate1()) ? item.getDate1() : "--");
        //实还款
        h.txt_money.setText(HyUtil.isNoEmpty(item.getTotal()) ? "￥" + ComUtil.fenToYuan(item.getTotal()) : "0");
        //实还本金
        h.kv_benjin.getTxtValue().setText(HyUtil.isNoEmpty(item.getCash()) ? "￥" + ComUtil.fenToYuan(item.getCash()) : "0");
        //利息
        h.kv_lixi.getTxtValue().setText(HyUtil.isNoEmpty(item.getInterest()) ? "￥" + ComUtil.fenToYuan(item.getInterest()) : "0");
        //罚息
        h.kv_faxi.getTxtValue().setText(HyUtil.isNoEmpty(item.getPenalty()) ? "￥" + ComUtil.fenToYuan(item.getPenalty()) : "0");

    }


    /**
     * 定义ViewHolder
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        /**
         * txt_time and txt_money are set directly. The KeyValueViews only get their value text, so
         * their keys stay as the layout defines them.
         */
        private TextView txt_time, txt_money;
        private KeyValueView kv_benjin, kv_lixi, kv_faxi,kv_yinghuandate;

        public ItemHolder(View v) {
            super(v);
            txt_time = (TextView) getView(v, R.id.txt_time);
            txt_money = (TextView) getView(v, R.id.txt_money);
            kv_benjin = (KeyValueView) getView(v, R.id.kv_benjin);
            kv_lixi = (KeyValueView) getView(v, R.id.kv_lixi);
            kv_faxi = (KeyValueView) getView(v, R.id.kv_faxi);
            kv_yinghuandate = (KeyValueView)getView(v,R.id.kv_yinghuandate);
        }

        /**
         * getAdapterPosition is read at tap time, so the reported item and position match the
         * current list rather than the list as it was at bind time.
         */
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }



}

/*
 * Lists ReportBean entries in item_report rows. Each row shows the contract number and a valid or
 * expired state in nav_state, and the formatted due time in nav_time. createView wraps the
 * inflated row in ItemHolder, bindViewData fills it, and taps on lly_click reach the base
 * adapter's listener.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hl.xinerqian.Bean.ReportBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.DateUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class ReporterAdapter extends BaseRecyclerAdapter<ReportBean> {

    public ReporterAdapter(Context mcontext, List<ReportBean> datas) {
        super(mcontext, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_report));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        ReportBean bean = getItem(position);

        // The bean's id is shown as the contract number, with "unknown" when it is empty.
        h.nav_state.getTxtKey().setText(String.format("合同编号:%s", HyUtil.isNoEmpty(bean.getId()) ? bean.getId() : "未知"));
        // stat is numeric here. Exactly 0 means "valid", and any other value, negative ones
        // included, shows "expired".
        if (bean.getStat() == 0) {
            h.nav_state.getTxtValue().setText("有效");
        } else {
            h.nav_state.getTxtValue().setText("已失效");
        }
        // ok_time is formatted only when it is non-empty. Otherwise the due time reads "unknown"
        // rather than calling DateUtil on an empty value.
        h.nav_time.getTxtKey().setText(String.format("到期时间:%s", HyUtil.isNoEmpty(bean.getOk_time()) ? DateUtil.getDateToStringNo1000(bean.getOk_time()) : "未知"));


    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private KeyValueView nav_state;
        private KeyValueView nav_time;
        private LinearLayout lly_click;

        public ItemHolder(View v) {
            super(v);
            nav_state = getView(v, R.id.nav_state);
            nav_time = getView(v, R.id.nav_time);
            lly_click = getView(v, R.id.lly_click);
            // Clicks on lly_click report R.id.lly_click together with the item and position taken
            // at click time.
            lly_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

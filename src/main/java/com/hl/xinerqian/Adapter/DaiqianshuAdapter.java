/*
 * Binds loan-note summaries into a list: name, days remaining, a status badge, amount, term and
 * rate. Each field falls back to a placeholder when blank, so a sparse record still renders a full
 * row. The type field chooses the badge colors, and the amortization field chooses whether the
 * term is shown in days or weeks. Taps on lly_click go to the listener with the view id, the item
 * and its adapter position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class DaiqianshuAdapter extends BaseRecyclerAdapter<MainJietiaoBean> {

    public DaiqianshuAdapter(Context context, List<MainJietiaoBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(this.inflate(parent, R.layout.item_daqianshu));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        final MainJietiaoBean item = this.getItem(position);
        h.txt_name.setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--");
        // A blank countdown still yields a full sentence, "剩余0天", rather than an empty label.
        h.txt_num.setText(String.format("剩余%1$s天",HyUtil.isNoEmpty(item.getCountdown()) ? item.getCountdown() : "0"));
        // The status stays "状态未知" only when type_str is null or empty. Otherwise each comma
        // becomes "|", e.g. "a,b" → "a|b", and a single status without a comma is shown as it is.
        String status = "状态未知";
        if(item.getType_str()!=null){
            if(!item.getType_str().isEmpty()){
                status = item.getType_str().replace(",", "|");
            }
        }
        h.txt_status.setText(status);
        // Only type "1" gets the orange outline and text. Every other value falls back to the
        // theme style.
        if(item.getType().equals("1")){
            h.txt_status.setBackground(getContext().getResources().getDrawable(R.drawable.ll_line_orange_cir5));
            h.txt_status.setTextColor(getContext().getResources().getColor(R.color.orange));
        }else {
            h.txt_status.setBackground(getContext().getResources().getDrawable(R.drawable.ll_line_theme_cir5));
            h.txt_status.setTextColor(getContext().getResources().getColor(R.color.txt_theme));
        }
        // cash is parsed as a whole number and then divided by 100 with integer division. So
        // "12345" shows "123" and the remainder is dropped, while a blank cash shows "0". A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        int cashs =0;
        if(HyUtil.isNoEmpty(item.getCash())){
            cashs = Integer.parseInt(item.getCash());
        }
        h.kv_price.getTxtKey().setText(cashs/100+"");
        // An amortization of "0" means the term is counted in days, so the days field is shown
        // with "天". Any other value is itself shown as the count with "周"; for example, "4"
        // displays 4 weeks.
        if(item.getAmortization().equals("0")){
            //按天
            h.kv_timelong.getTxtValue().setText("天");
            h.kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(item.getDays()) ? item.getDays() : "--");
        }else {
            h.kv_timelong.getTxtValue().setText("周");
            h.kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(item.getAmortization()) ? item.getAmortization() : "--");
        }
        // The rate is shown exactly as received, with no conversion; a blank rate shows "--".
        h.kv_percent.getTxtKey().setText(
                HyUtil.isNoEmpty(item.getRate()) ? item.getRate() : "--");

    }


    /**
     * 定义ViewHolder
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private ImageView img_head;
        private TextView txt_name, txt_num,txt_status;
        private KeyValueView kv_price, kv_timelong, kv_percent;
        private LinearLayout lly_click;

        public ItemHolder(View v) {
            super(v);
            img_head = (ImageView) getView(v, R.id.img_head);
            txt_name = (TextView) getView(v, R.id.txt_name);
            txt_num = (TextView) getView(v, R.id.txt_num);
            txt_status = (TextView) getView(v, R.id.txt_status);
            kv_price = (KeyValueView) getView(v, R.id.kv_price);
            kv_timelong = (KeyValueView) getView(v, R.id.kv_timelong);
            kv_percent = (KeyValueView) getView(v, R.id.kv_percent);
            lly_click = (LinearLayout) getView(v, R.id.lly_click);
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

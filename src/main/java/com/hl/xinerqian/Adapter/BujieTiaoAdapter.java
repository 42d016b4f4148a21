/*
 * Fills one adapter row per MainJietiaoBean with the name, days left, a status badge, the amount,
 * the term and the rate. getView inflates item_main_bujietiao only when no row is passed in for
 * reuse. The ViewCache stored as the row's tag keeps the row's views for later calls. Every call
 * registers lly_click again with the current position through setOnClickListener.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;

import java.util.List;

public class BujieTiaoAdapter extends MyBaseAdapter<MainJietiaoBean> {

    public BujieTiaoAdapter(Context context, List<MainJietiaoBean> datas) {
        super(context, datas);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = inflate(R.layout.item_main_bujietiao);
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();

        MainJietiaoBean item = getItem(position);

        setOnClickListener(h.lly_click, position);

        h.txt_name.setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--");
        // An empty countdown shows 剩余0天.
        h.txt_num.setText(String.format("剩余%1$s天", HyUtil.isNoEmpty(item.getCountdown()) ? item.getCountdown() : "0"));
        String status = "状态未知";
        // A non-empty status is shown with its commas turned into bars, e.g. "a,b" becomes "a|b".
        // A single value without a comma is shown as it is; a null or empty one shows 状态未知.
        if (item.getType_str() != null && !item.getType_str().isEmpty()){
            status = item.getType_str().replace("," , "|");
        }
        h.txt_status.setText(status);
        // Type "1" draws the status with the orange outline drawable; any other type uses the
        // theme one.
        if (item.getType().equals("1")) {
            h.txt_status.setBackground(getContext().getResources().getDrawable(R.drawable.ll_line_orange_cir5));
        } else {
            h.txt_status.setBackground(getContext().getResources().getDrawable(R.drawable.ll_line_theme_cir5));
        }
        String cash = "0";
        if (HyUtil.isNoEmpty(item.getCash())) {
            cash = item.getCash();
        }
        // Cash is divided by 100 in integer arithmetic, so "12999" shows 129 and the remainder is
        // dropped; empty cash shows 0.
        int cashs = Integer.parseInt(cash) / 100;
        h.kv_price.getTxtKey().setText(cashs + "");

        // Amortization "0" shows the day count followed by 天; otherwise the amortization value
        // itself is shown, followed by 周.
        if (item.getAmortization().equals("0")) {
            h.kv_timelong.getTxtValue().setText("天");
            h.kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(item.getDays()) ? item.getDays() : "--");
        } else {
            h.kv_timelong.getTxtValue().setText("周");
            h.kv_timelong.getTxtKey().setText(HyUtil.isNoEmpty(item.getAmortization()) ? item.getAmortization() : "--");
        }

        // An empty rate shows --.
        h.kv_percent.getTxtKey().setText(HyUtil.isNoEmpty(item.getRate()) ? item.getRate() : "--");
        return v;
    }

    class ViewCache {
        private ImageView img_head;
        private TextView txt_name;
        private TextView txt_num;
        private TextView txt_status;
        private KeyValueView kv_price;
        private KeyValueView kv_timelong;
        private KeyValueView kv_percent;
        private LinearLayout lly_click;

        public ViewCache(View v) {
            v.setTag(this);
            img_head = getView(v, R.id.img_head);
            txt_name = getView(v, R.id.txt_name);
            txt_num = getView(v, R.id.txt_num);
            txt_status = getView(v, R.id.txt_status);
            kv_price = getView(v, R.id.kv_price);
            kv_timelong = getView(v, R.id.kv_timelong);
            kv_percent = getView(v, R.id.kv_percent);
            lly_click = getView(v, R.id.lly_click);
        }
    }
}

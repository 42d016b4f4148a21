/*
 * Binds BorrowListlBean loan records to RecyclerView rows whose labels and countdown line depend
 * on two settings made through the setters. setBorrow chooses the borrowed or lent wording, and
 * setBorrowpos chooses which of the due, overdue or repaid layouts the rows use. Both settings
 * apply to every row at its next bind. bindViewData reads the item's amortization flag, a stat bit
 * field, amounts divided by 100, and dates, and fills the holder inflated from item_borrowdetail.
 * Taps on lly_click are forwarded to the adapter listener with the view id, the item and its
 * position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.BorrowListlBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class BorrowDetailAdapter extends BaseRecyclerAdapter<BorrowListlBean> {

    private boolean borrowin; //true借入 false借出列表
    /**
     * A borrowpos outside 0..5 matches no branch in bindViewData, so img_sign and txt_content keep
     * whatever they last showed.
     */
    private int borrowpos; //0、3 距离到期  1、4 已逾期  2、5 已还清

    public void setBorrow(boolean borrow) {
        this.borrowin = borrow;
    }

    public void setBorrowpos(int borrowpos) {
        this.borrowpos = borrowpos;
    }

    public BorrowDetailAdapter(Context context, List<BorrowListlBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_borrowdetail));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        BorrowListlBean item = getItem(position);

        // Amortization "0" hides the txt_fenqi tag; any other value shows it.
        if (item.getAmortization().equals("0")) {
            h.txt_fenqi.setVisibility(View.GONE);
        } else {
            h.txt_fenqi.setVisibility(View.VISIBLE);
        }
        //64 有争议
        if (HyUtil.isNoEmpty(item.getStat())) {
            // The stat string is parsed as an integer and bit 6 is tested. For example, "65" gives
            // 65 & 64 = 64, which shows txt_zhengyistat, while "1" gives 0, which hides it.
            int stat = Integer.parseInt(item.getStat());
            int bit6 = stat & 1 << 6;
            boolean zhengyi = bit6 == 1 << 6;
            h.txt_zhengyistat.setVisibility(zhengyi ? View.VISIBLE : View.GONE);
        } else {
            h.txt_zhengyistat.setVisibility(View.GONE);
        }

        // Both branches set txt_title to the same text; only the amount heading and the
        // counterparty key differ.
        if (borrowin) {
            h.txt_title1.setText("待还金额");
            h.kv_chujie.getTxtKey().setText("出借人");
            h.txt_title.setText("距离到期");
        } else {
            h.txt_title1.setText("借出金额");
            h.kv_chujie.getTxtKey().setText("借款人");
            h.txt_title.setText("距离到期");
        }

        if (borrowpos == 0 || borrowpos == 3) {  //距离到期
            h.img_sign.setVisibility(View.GONE);
            h.txt_content.setText(String.format("还有%1$s天还款", HyUtil.isNoEmpty(item.getTime()) ? item.getTime() : "0"));
            // An empty time shows 还有0天还款 rather than 今天还款, because only the literal "0" triggers
            // this override.
            if ("0".equals(item.getTime())) {
                h.txt_content.setText("今天还款");
            }
        } else if (borrowpos == 1 || borrowpos == 4) { //逾期
            h.img_sign.setVisibility(View.VISIBLE);
            h.img_sign.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_gantanhao));
            h.txt_content.setText(String.format("已逾期%1$s天", HyUtil.isNoEmpty(item.getTime()) ? item.getTime() : "0"));
        } else if (borrowpos == 2 || borrowpos == 5) { //还清
            h.img_sign.setVisibility(View.VISIBLE);
            h.img_sign.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_gouxuan));
            h.txt_content.setText(String.format("已还清%1$s", HyUtil.isNoEmpty(item.getTime()) ? item.getTime() : "0"));
        }
        // Cash is divided by 100 as a double, so "12345" shows ￥123.45 and "100" shows ￥1.0; empty
        // cash shows ￥0.
        h.txt_daihuanmoney.setText(HyUtil.isNoEmpty(item.getCash()) ? "￥" + (double) Double.parseDouble(item.getCash()) / 100 : "￥0"); //待还金额
        h.kv_chujie.getTxtValue().setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--"); //出借人
        h.kv_fabudate.getTxtKey().setText(String.format("发布日%1$s", HyUtil.isNoEmpty(item.getDate0()) ? item.getDate0() : "--"));
        // The rate gets a percent sign appended, so "12" shows 利率12%.
        h.kv_fabudate.getTxtValue().setText("利率" + String.format("%1$s", HyUtil.isNoEmpty(item.getRate()) ? item.getRate() + "%" : "0%"));
        h.kv_huankuandate.getTxtKey().setText(String.format("还款日%1$s", HyUtil.isNoEmpty(item.getDate1()) ? item.getDate1() : "--"));
        // Interest uses the same division, so "250" shows 利息2.5.
        h.kv_huankuandate.getTxtValue().setText(String.format("利息%1$s", HyUtil.isNoEmpty(item.getInterest()) ? (double) Double.parseDouble(item.getInterest()) / 100 : "0"));
    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private TextView txt_title1;
        private TextView txt_zhengyistat;
        private TextView txt_daihuanmoney;
        private TextView txt_fenqi;
        private KeyValueView kv_chujie;
        private KeyValueView kv_fabudate;
        private KeyValueView kv_huankuandate;
        private TextView txt_title;
        private ImageView img_sign;
        private TextView txt_content;
        private LinearLayout lly_click;


        public ItemHolder(View v) {
            super(v);
            txt_title1 = getView(v, R.id.txt_title1);
            txt_zhengyistat = getView(v, R.id.txt_zhengyistat);
            txt_daihuanmoney = getView(v, R.id.txt_daihuanmoney);
            txt_fenqi = getView(v, R.id.txt_fenqi);
            kv_chujie = getView(v, R.id.kv_chujie);
            kv_fabudate = getView(v, R.id.kv_fabudate);
            kv_huankuandate = getView(v, R.id.kv_huankuandate);
            txt_title = getView(v, R.id.txt_title);
            img_sign = getView(v, R.id.img_sign);
            txt_content = getView(v, R.id.txt_content);
            lly_click = getView(v, R.id.lly_click);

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

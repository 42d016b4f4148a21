/*
 * Binds BankBean records to RecyclerView rows showing a default marker, a masked card number and
 * the last digits of a phone number. createView inflates item_bank into an ItemHolder, and
 * bindViewData fills it for each position. Taps on lly_click go to the adapter listener with the
 * view id, the item and its position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.BankBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class BankAdapter extends BaseRecyclerAdapter<BankBean> {

    public BankAdapter(Context context, List<BankBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_bank));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        BankBean item = getItem(position);

        // Stat "2" marks the default card: the value text shows 默认 and the row is drawn selected.
        // Any other stat clears both, which a reused holder needs so it does not keep a previous
        // row's state.
        if (item.getStat().equals("2")) {
            h.kv_def.getTxtValue().setText("默认");
            h.lly_click.setSelected(true);
        }else{
            h.kv_def.getTxtValue().setText("");
            h.lly_click.setSelected(false);
        }
        String bankid = "";
        if (HyUtil.isNoEmpty(item.getNo())){
            bankid = item.getNo();
        }
        // Keeps the last four characters and puts four groups of full-width asterisks in front.
        // For example, "6222021234" becomes "＊＊＊＊ ＊＊＊＊ ＊＊＊＊ ＊＊＊＊ 1234". A number of four
        // characters or fewer leaves txt_bankname unchanged.
        if (HyUtil.isNoEmpty(bankid) && bankid.length() > 4){
            bankid = bankid.substring(bankid.length() - 4 , bankid.length());
            String jiamipingjie = "";
            for (int i=0;i<4;i++){
                jiamipingjie += "＊＊＊＊ ";
            }
            jiamipingjie += bankid;
            h.txt_bankname.setText(jiamipingjie);
        }
        String mpno = "";
        if (HyUtil.isNoEmpty(item.getMpno())){
            mpno = item.getMpno();
        }
        // The phone follows the same rule: "13800001111" shows as 手机尾号1111, and a phone of four
        // characters or fewer leaves txt_phone unchanged.
        if (HyUtil.isNoEmpty(mpno) && mpno.length() > 4){
            mpno = mpno.substring(mpno.length() - 4 , mpno.length());
            String jiamipingjie = String.format("手机尾号%s" , mpno);
            h.txt_phone.setText(jiamipingjie);
        }
    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {

        private KeyValueView kv_def;
        private TextView txt_bankname;
        private TextView txt_phone;
        private LinearLayout lly_click;

        public ItemHolder(View v) {
            super(v);
            kv_def = getView(v, R.id.kv_def);
            txt_bankname = getView(v, R.id.txt_bankname);
            txt_phone = getView(v, R.id.txt_phone);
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

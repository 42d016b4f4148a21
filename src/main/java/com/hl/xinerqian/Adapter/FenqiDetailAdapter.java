/*
 * Lists installment entries for an AdapterView, each row a KeyValueView with the entry's time as
 * the key and its amount as the value. It uses the convert-view pattern: a row is inflated only
 * when no view is offered for reuse, and its ViewCache travels as the view's tag.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.hl.xinerqian.Bean.FenqiDetailBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;

import java.util.List;

public class FenqiDetailAdapter extends MyBaseAdapter<FenqiDetailBean> {
    private String type;
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FenqiDetailAdapter(Context context, List<FenqiDetailBean> datas) {
        super(context, datas);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = this.inflate(R.layout.item_fenqidetail);
            // The ViewCache constructor stores itself as the tag, so the cast on getTag() below
            // works for both fresh and reused views.
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();
        final  FenqiDetailBean item =  this.getItem(position);
        h.kv_detail.getTxtKey().setText(HyUtil.isNoEmpty(item.getTime())?item.getTime():"--");
        // A blank amount shows as "￥0", and a blank time shows "--".
        h.kv_detail.getTxtValue().setText(String.format("￥%1$s",HyUtil.isNoEmpty(item.getMoney())?item.getMoney():"0"));
        return v;
    }

    /**
     * 定义ViewCache,保存View引用
     */
    class ViewCache {

        private KeyValueView kv_detail;
        public ViewCache(View v) {
            v.setTag(this);
            kv_detail = (KeyValueView) getView(v, R.id.kv_detail);
        }
    }

}

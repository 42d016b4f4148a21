/*
 * Draws the same friend rows as LinksAdapter, but for an AdapterView, with a ViewCache kept in the
 * row view's tag. Headers group rows by phonebook label. A header shows at position 0 and wherever
 * the label changes from the previous friend in the setDatas list, and is hidden where the label
 * repeats.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.UifBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;

import java.util.List;

public class LinkslistAdapter extends MyBaseAdapter<FriendBean> {
    private List<FriendBean> datas;

    public void setDatas(List<FriendBean> datas) {
        this.datas = datas;
    }

    public LinkslistAdapter(Context context, List<FriendBean> datas) {
        super(context, datas);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = this.inflate(R.layout.item_friend);
            // ViewCache tags itself onto the view, which is why getTag() can be cast right after.
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();
        final  FriendBean item =  this.getItem(position);
        // The click is rebound on every getView, so a reused view reports the current position
        // rather than the one it was first built for.
        setOnClickListener(h.lly_click,position);
        if(item.getUif()!=null){
            UifBean bean = item.getUif();
            ComUtil.displayHead(getContext(),h.img_head,bean.getFace());
            h.tv_contact_name.setText(HyUtil.isNoEmpty(bean.getName())?bean.getName():"--");
            h.tv_index.setText(bean.getPhonebookLabel().toUpperCase());
            if (position == 0) {
                h.tv_index.setVisibility(View.VISIBLE);
            }else {
                // Without a setDatas list the header visibility is not touched, so a reused view
                // keeps the header state of the row it last showed.
                if(HyUtil.isNoEmpty(datas)){
                    UifBean preUif = datas.get(position-1).getUif();
                    String preWord = preUif != null ? preUif.getPhonebookLabel() : null;
                    if(bean.getPhonebookLabel().equals(preWord)){
                        h.tv_index.setVisibility(View.GONE);
                    }else {
                        h.tv_index.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        return v;
    }

    /**
     * 定义ViewCache,保存View引用
     */
    class ViewCache {
        private  TextView tv_index,tv_contact_name;
        private ImageView img_head;
        private ConstraintLayout lly_click;
        public ViewCache(View v) {
            v.setTag(this);
            tv_index = (TextView) getView(v, R.id.tv_index);
            tv_contact_name = (TextView) getView(v, R.id.tv_contact_name);
            img_head = (ImageView) getView(v, R.id.img_head);
            lly_click = (ConstraintLayout) getView(v, R.id.lly_click);
        }
    }


}

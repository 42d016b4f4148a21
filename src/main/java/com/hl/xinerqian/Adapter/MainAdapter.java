/*
 * Fills an AdapterView with modules, each a NavView showing the module's title and image. Rows are
 * reused through a ViewCache kept in the view's tag. The NavView's click is rebound on every call
 * so that taps report the current position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.hl.xinerqian.Bean.Main.ModuleBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.NavView;

import java.util.List;

public class MainAdapter extends MyBaseAdapter<ModuleBean> {
    public MainAdapter(Context context, List<ModuleBean> datas) {
        super(context, datas);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = this.inflate(R.layout.item_mainmoudle);
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();
        final ModuleBean item = this.getItem(position);
        // A blank title shows "--". The image is loaded by ComUtil.displayHead into the NavView's
        // key icon.
        h.nav.getTxtKey().setText(HyUtil.isNoEmpty(item.getTitle())?item.getTitle():"--");
        ComUtil.displayHead(getContext(),h.nav.getIcoKey(),item.getImg());
        setOnClickListener(h.nav,position);
        return v;
    }


    /**
     * 定义ViewCache,保存View引用
     */
    class ViewCache {
        private NavView nav;
        public ViewCache(View v) {
            v.setTag(this);
            nav = (NavView) getView(v, R.id.nav);
        }
    }
}

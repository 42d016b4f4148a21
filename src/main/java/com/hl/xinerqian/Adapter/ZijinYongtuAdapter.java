/*
 * Shows UseAgeBean titles as grid cells in which exactly one index is highlighted as selected.
 * clickStatus holds that index. getView gives the matching cell the theme background with white
 * text and every other cell a white background with black text. Cell views are cached in a
 * ViewCache stored as the view's tag, and each label reports clicks with its position through the
 * base adapter.
 */
package com.hl.xinerqian.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UseAgeBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;

import java.util.List;

public class ZijinYongtuAdapter extends MyBaseAdapter<UseAgeBean> {

    /**
     * Starts at 0, so the first cell is highlighted until setSeclection is called.
     */
    private int clickStatus = 0;

    public ZijinYongtuAdapter(Context context, List<UseAgeBean> datas) {
        super(context, datas);
    }

    /**
     * Only stores the index; cells change their look the next time getView runs for them.
     */
    public void setSeclection(int position) {
        clickStatus = position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View v, ViewGroup group) {
        ViewCache c = null;
        if (v == null) {
            v = inflate(R.layout.item_car_list_grid2);
            c = new ViewCache(v);
        }
        // Always read from the tag that the ViewCache constructor set, whether the view is new or
        // recycled.
        c = (ViewCache) v.getTag();

        UseAgeBean model = getItem(position);

        // A title that is empty falls back to "未知".
        c.txtLable.setText(HyUtil.isNoEmpty(model.getTitle()) ? model.getTitle() : "未知");

        setOnClickListener(c.txtLable, position);

        // Background and text color are set in both branches, so a recycled cell drops its earlier
        // highlight. Example: with clickStatus 2, only position 2 gets shape_fulltheme and white
        // text.
        if (clickStatus == position) {
            c.txtLable.setBackground(getContext().getResources().getDrawable(R.drawable.shape_fulltheme));
            c.txtLable.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            c.txtLable.setBackground(getContext().getResources().getDrawable(R.drawable.shape_fullwhite));
            c.txtLable.setTextColor(getContext().getResources().getColor(R.color.black));
        }

        return v;
    }

    class ViewCache {
        TextView txtLable;

        public ViewCache(View v) {
            v.setTag(this);

            this.txtLable = (TextView) getView(v, R.id.circles_gdv_i_txtLabel);
        }
    }

}

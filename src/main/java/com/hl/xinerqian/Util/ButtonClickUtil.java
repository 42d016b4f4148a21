/*
 * Wraps a ShimmerTextView and a Context given to the constructor, together with a Shimmer object
 * created for each instance.
 */
package com.hl.xinerqian.Util;

import android.content.Context;

import com.hl.xinerqian.View.shimmer.Shimmer;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;

public class ButtonClickUtil {
    private ShimmerTextView view;
    private Context context;
    private Shimmer shimmer=new Shimmer();

    public ButtonClickUtil(Context context, ShimmerTextView view) {
        this.view = view;
        this.context = context;
    }

}

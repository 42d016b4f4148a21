package com.hy.frame.view.recycler;

import android.view.View;

/**
 * Holder of a list header, see IHeaderViewListner.
 */
@Deprecated
public class HeaderHolder extends BaseHolder {

    public HeaderHolder(View v) {
        super(v);
    }
}

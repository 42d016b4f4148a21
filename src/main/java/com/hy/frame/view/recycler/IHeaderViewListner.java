/*
 * Deprecated callbacks that create a HeaderHolder from a view and bind data to it by position.
 */
package com.hy.frame.view.recycler;

import android.view.View;

@Deprecated
public interface IHeaderViewListner {

    void bindHearderData(HeaderHolder headerHolder, int position);

    HeaderHolder createHeaderView(View view);
}

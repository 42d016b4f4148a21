package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout 1.0.x refresh callback, called when a pull at the top is
 * released far enough.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

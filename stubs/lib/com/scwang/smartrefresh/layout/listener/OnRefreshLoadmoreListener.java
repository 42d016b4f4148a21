package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for the SmartRefreshLayout 1.0.x listener that takes both refresh and load-more.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}

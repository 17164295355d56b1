package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's refresh footer type. */
public interface RefreshFooter {
}

package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's refresh header type. */
public interface RefreshHeader {
}
